/*
 * Modal dialog shell. Subclasses add content with addPanel and override the three handler methods,
 * which init wires to the buttons. The default OK and Cancel handlers dispose the dialog, and
 * Apply does nothing. Enter triggers OK unless setEnterKeyEnable(false) is called, and the
 * component given to setFocusComponent gets focus when the window opens.
 */
package om.extern.common.utilcomponent;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import om.extern.common.util.OperationException;

/**
 * 对话框基类：模态，内容面板在上，下方为“确定”(1)、“取消”(2)、“应用”(3，缺省隐藏)按钮。
 * 子类覆盖 okButton_actionPerformed 等方法；确定时抛出的 OperationException
 * 由基类提示，对话框保持打开。
 */
public class BaseDialog extends JDialog {
    /**
     * The button labels come from this bundle, so it must define the three BaseDialog button keys.
     */
    private static final ResourceBundle RES = ResourceBundle.getBundle("om.extern.common.utilcomponent.Res");

    private final JPanel contentPanel = new JPanel(new BorderLayout());

    /**
     * Array index 0 is OK, 1 is Cancel and 2 is Apply; getButton converts the public 1-based
     * numbers.
     */
    private final JButton[] buttons = {new JButton(RES.getString("BaseDialog.okButton")),
        new JButton(RES.getString("BaseDialog.cancelButton")), new JButton(RES.getString("BaseDialog.applyButton"))};

    private JComponent focusComponent;

    public BaseDialog() {
        super();
        init();
    }

    public BaseDialog(Frame owner, String title) {
        super(owner, title, true);
        init();
    }

    public BaseDialog(Dialog owner, String title) {
        super(owner, title, true);
        init();
    }

    private void init() {
        // Needed for the owner-less constructor, which does not pass modal=true.
        setModal(true);
        // Closing from the window frame disposes directly, without calling
        // cancelButton_actionPerformed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < buttons.length; i++) {
            buttonPanel.add(buttons[i]);
        }
        buttons[2].setVisible(false);
        buttons[0].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    okButton_actionPerformed(e);
                } catch (OperationException ex) {
                    ex.displayMessage(BaseDialog.this);
                }
            }
        });
        buttons[1].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        buttons[2].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyButton_actionPerformed(e);
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter presses OK from the start; setEnterKeyEnable can change this later.
        getRootPane().setDefaultButton(buttons[0]);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                if (null != focusComponent) {
                    // Focus is requested once the window has opened, because a component cannot
                    // take focus before its window is showing.
                    focusComponent.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Added at the centre of a BorderLayout, so a later call takes over that position.
     */
    public void addPanel(JComponent panel) {
        contentPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * @param index 1 确定，2 取消，3 应用
     */
    public JButton getButton(int index) {
        // An index outside 1 to 3 throws ArrayIndexOutOfBoundsException.
        return buttons[index - 1];
    }

    /**
     * A null mnemonic leaves the button's current mnemonic unchanged.
     */
    public void setButtonText(int index, String text, Character mnemonic) {
        getButton(index).setText(text);
        if (null != mnemonic) {
            getButton(index).setMnemonic(mnemonic.charValue());
        }
    }

    public void setButtonVisible(int index, boolean visible) {
        getButton(index).setVisible(visible);
    }

    public void setButtonEnable(int index, boolean enable) {
        getButton(index).setEnabled(enable);
    }

    public void setEnterKeyEnable(boolean enable) {
        // false removes the default button so Enter no longer triggers OK; true makes OK the
        // default again, even if it had been changed elsewhere.
        getRootPane().setDefaultButton(enable ? buttons[0] : null);
    }

    public void setFocusComponent(JComponent component) {
        focusComponent = component;
    }

    /**
     * Overrides that validate should throw OperationException to keep the dialog open, and dispose
     * themselves or call super when input is accepted.
     */
    public void okButton_actionPerformed(ActionEvent e) throws OperationException {
        dispose();
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Empty by default, and Apply stays hidden until setButtonVisible(3, true) is called.
     */
    public void applyButton_actionPerformed(ActionEvent e) {
    }
}
