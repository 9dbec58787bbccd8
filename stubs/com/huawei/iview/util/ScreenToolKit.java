/*
 * Stand-in for the outside library's screen helpers: centring windows, popups kept on screen,
 * default buttons, common button sizes and pixel-width line wrapping.
 */
package com.huawei.iview.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ScreenToolKit {
    public static void centerLocateToScreen(Component c) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = c.getSize();
        c.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    public static void showPopupMenu(JPopupMenu menu, MouseEvent e) {
        Point p = e.getPoint();
        SwingUtilities.convertPointToScreen(p, e.getComponent());
        showPopupMenu(menu, e, p);
    }

    public static void showPopupMenu(JPopupMenu menu, MouseEvent e, Point screenPoint) {
        Component invoker = e.getComponent();
        if (null == invoker || !invoker.isShowing()) {
            return;
        }
        Dimension size = menu.getPreferredSize();
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int x = Math.max(bounds.x, Math.min(screenPoint.x, bounds.x + bounds.width - size.width));
        int y = Math.max(bounds.y, Math.min(screenPoint.y, bounds.y + bounds.height - size.height));
        // Placed at the screen point itself: menus of the panels that override show take x, y
        // as screen coordinates, so show is left to them.
        menu.setInvoker(invoker);
        menu.setLocation(x, y);
        menu.setVisible(true);
    }

    public static void setDefaultButtons(JButton defaultButton, JButton cancelButton) {
        setDefaultButtons(null, defaultButton, cancelButton);
    }

    public static void setDefaultButtons(JComponent comp, final JButton defaultButton, final JButton cancelButton) {
        JRootPane root = SwingUtilities.getRootPane(null != defaultButton ? defaultButton : cancelButton);
        if (null != root && null != defaultButton) {
            root.setDefaultButton(defaultButton);
        }
        JComponent[] targets = {root, comp};
        for (int i = 0; i < targets.length; i++) {
            if (null == targets[i] || null == cancelButton) {
                continue;
            }
            int when = targets[i] == root ? JComponent.WHEN_IN_FOCUSED_WINDOW : JComponent.WHEN_FOCUSED;
            targets[i].getInputMap(when).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "stub.cancel");
            targets[i].getActionMap().put("stub.cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    cancelButton.doClick();
                }
            });
        }
        if (null != comp && null != defaultButton) {
            comp.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "stub.ok");
            comp.getActionMap().put("stub.ok", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    defaultButton.doClick();
                }
            });
        }
    }

    public static void setPreferredSizeofButtons(JButton[] buttons, int height) {
        int width = 0;
        for (int i = 0; i < buttons.length; i++) {
            if (null != buttons[i]) {
                buttons[i].setPreferredSize(null);
                width = Math.max(width, buttons[i].getPreferredSize().width);
            }
        }
        for (int i = 0; i < buttons.length; i++) {
            if (null != buttons[i]) {
                buttons[i].setPreferredSize(new Dimension(width, height));
            }
        }
    }

    public static String getLineWrapString(String text, int width, Font font) {
        if (null == text || null == font) {
            return null;
        }
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
        StringBuffer sb = new StringBuffer();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0) {
                sb.append('\n');
            }
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < paragraphs[p].length(); i++) {
                char c = paragraphs[p].charAt(i);
                if (line.length() > 0 && fm.stringWidth(line.toString() + c) > width) {
                    sb.append(line).append('\n');
                    line.setLength(0);
                }
                line.append(c);
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
