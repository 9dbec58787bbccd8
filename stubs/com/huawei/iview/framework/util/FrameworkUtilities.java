/*
 * Stand-in for the host framework's utilities: the main window is the host's JFrame, found among
 * the open frames, and the window manager reports the selected internal window.
 */
package com.huawei.iview.framework.util;

import java.awt.Frame;

import javax.swing.JFrame;

import com.huawei.iview.framework.windowmanagement.WindowManager;

public class FrameworkUtilities {
    private static final WindowManager WINDOW_MANAGER = new WindowManager();

    public static JFrame getMainFrame() {
        Frame[] frames = Frame.getFrames();
        JFrame found = null;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof JFrame && frames[i].isDisplayable()) {
                if (frames[i].isShowing()) {
                    return (JFrame) frames[i];
                }
                if (null == found) {
                    found = (JFrame) frames[i];
                }
            }
        }
        return found;
    }

    public static WindowManager getWindowManager() {
        return WINDOW_MANAGER;
    }
}
