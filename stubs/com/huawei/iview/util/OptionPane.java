/*
 * Stand-in for the outside library's option pane: JOptionPane with the message helpers the panels call.
 */
package com.huawei.iview.util;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class OptionPane extends JOptionPane {
    private static final int DIALOG_WIDTH = 400;

    public OptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options,
            Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
    }

    public static void showErrorDialog(Component parent, Object message) {
        showMessageDialog(parent, String.valueOf(message), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningDialog(Component parent, Object message) {
        showMessageDialog(parent, String.valueOf(message), "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static int showQuestionDialog(Component parent, Object message) {
        return showConfirmDialog(parent, String.valueOf(message), "Question", JOptionPane.YES_NO_OPTION);
    }

    public static int showQuestionDialog(Component parent, Object message, int defaultButton, boolean b) {
        return showQuestionDialog(parent, message);
    }

    public static void showLineWrapOptionDialog(Component parent, String message, int messageType) {
        showMessageDialog(parent, separateStringWith(message, "\n").toString(), "Information", messageType);
    }

    public static StringBuffer separateStringWith(String text, String separator) {
        StringBuffer sb = new StringBuffer();
        List lines = separateString(text, DIALOG_WIDTH);
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(lines.get(i));
        }
        return sb;
    }

    public static List separateString(String text, int width) {
        List result = new ArrayList();
        if (null == text) {
            return result;
        }
        Font font = UIManager.getFont("OptionPane.messageFont");
        String wrapped = ScreenToolKit.getLineWrapString(text, width, null == font ? new Font("Dialog", 0, 12) : font);
        String[] lines = (null == wrapped ? text : wrapped).split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            result.add(lines[i]);
        }
        return result;
    }
}
