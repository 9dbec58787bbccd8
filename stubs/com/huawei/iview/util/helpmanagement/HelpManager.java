/*
 * Stand-in for the outside library's help manager: F1 on a component shows the help topic's id,
 * since the host's help system is not here.
 */
package com.huawei.iview.util.helpmanagement;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class HelpManager {
    private static final HelpManager INSTANCE = new HelpManager();

    public static HelpManager getInstance() {
        return INSTANCE;
    }

    public void enableHelpKey(final JComponent comp, final String helpId) {
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "stub.help");
        comp.getActionMap().put("stub.help", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(comp, "Help topic: " + helpId);
            }
        });
    }
}
