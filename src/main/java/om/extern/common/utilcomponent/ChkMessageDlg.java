/*
 * Confirmation prompt that places a message label above a checkbox inside a JOptionPane question
 * dialog. The same checkbox is reused across calls to show, so its state carries over, and
 * isChecked reads it after show returns.
 */
package om.extern.common.utilcomponent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 带复选框的确认对话框
 */
public class ChkMessageDlg {
    private final String message;

    private final int buttons;

    private final JCheckBox checkBox;

    /**
     * @param message 提示信息
     * @param buttons 2：是/否；3：是/否/取消
     * @param checkText 复选框文字
     * @param mnemonic 复选框助记符
     */
    public ChkMessageDlg(String message, int buttons, String checkText, char mnemonic) {
        this.message = message;
        this.buttons = buttons;
        // Created once here so the caller's choice survives the dialog and is still there on the
        // next show.
        checkBox = new JCheckBox(checkText);
        checkBox.setMnemonic(mnemonic);
    }

    /**
     * @return 0 是，1 否，其它为取消
     */
    public int show(Component parent) {
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(new JLabel(message), BorderLayout.CENTER);
        panel.add(checkBox, BorderLayout.SOUTH);
        // Any value other than 3 gives Yes/No. The title is null, and closing the window returns
        // JOptionPane.CLOSED_OPTION.
        return JOptionPane.showConfirmDialog(parent, panel, null, 3 == buttons ? JOptionPane.YES_NO_CANCEL_OPTION
                : JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    public boolean isChecked() {
        return checkBox.isSelected();
    }
}
