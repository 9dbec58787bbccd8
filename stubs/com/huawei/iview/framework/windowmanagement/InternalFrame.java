/*
 * Stand-in for the host framework's internal window: a JInternalFrame the host puts its panels in.
 */
package com.huawei.iview.framework.windowmanagement;

import javax.swing.JInternalFrame;

public class InternalFrame extends JInternalFrame {
    public InternalFrame(String title) {
        super(title, true, false, true, true);
    }
}
