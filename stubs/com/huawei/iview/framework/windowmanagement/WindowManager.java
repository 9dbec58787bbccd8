/*
 * Stand-in for the host framework's window manager: the active window is the selected internal
 * window of the main frame's desktop, or the main frame itself when it has none.
 */
package com.huawei.iview.framework.windowmanagement;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDesktopPane;

import com.huawei.iview.framework.util.FrameworkUtilities;

public class WindowManager {
    public Object getActiveWindow() {
        Container main = FrameworkUtilities.getMainFrame();
        if (null == main) {
            return this;
        }
        JDesktopPane desktop = findDesktop(main);
        if (null != desktop && null != desktop.getSelectedFrame()) {
            return desktop.getSelectedFrame();
        }
        return main;
    }

    private static JDesktopPane findDesktop(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JDesktopPane) {
                return (JDesktopPane) children[i];
            }
            if (children[i] instanceof Container) {
                JDesktopPane d = findDesktop((Container) children[i]);
                if (null != d) {
                    return d;
                }
            }
        }
        return null;
    }
}
