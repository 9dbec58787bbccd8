package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.OptionPane;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import om.business.mml.MMLUtility;
import om.extern.common.util.LmtFrameworkUtilities;

/**
 * 该类重写了JTextField, 用于可以直接写值的输入文本框；
 * 支持十进制、十六进制(h')和八进制(o')的输入；
 *
 *
 */
public class JIntTextField extends JTextField implements InterfaceDefaultValue {
    private ResourceBundle res = ResourceBundle.getBundle(
            "om.business.mml.immws.Res");

    // 是否有默认值
    private boolean hasDefaultValue = false;

    private String defaultValue = null; //默认参数值

    private MutilNumericDocument document = new MutilNumericDocument();

    // 进制前缀(h' 或 o')的长度
    private static final int PREFIX_LENGTH = 2;

    private MultiRowToolTip tip = null;

    protected ActionListener actionListener;

    /**
     * This method initializes
     */
    public JIntTextField() {
        super();

        setSize(434, 274);
        // The same document instance is used for validation in isValidValue, so replacing the
        // document here would separate input filtering from validation.
        setDocument(document);

        // Add Focus Handle
        addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    this_FocusLost(e);
                }

                public void focusGained(FocusEvent e) {
                    selectAll();
                }
            });
        getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    setEditorBg();
                }

                public void removeUpdate(DocumentEvent e) {
                    setEditorBg();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
    }

    /**
     * 设置参数值
     *
     * @param value
     */
    public void setValue(String value) {
        setText(value);
    }

    /**
     * 设置字符型默认值
     *
     * @param value
     */
    public void setDefaultValue(String value) {
        hasDefaultValue = true;
        // The default is stored before setText, because the document listener colours the field
        // during setText by comparing with it.
        this.defaultValue = value;

        setText(value);
    }

    /**
     * 判断内容是否合法
     *
     * @return
     */
    public boolean isValidValue() {
        // 获取输入值并且过滤为小写
        String inputValue = getText().toLowerCase();

        // Empty text counts as valid. Input is lower-cased, so "H'1F" is checked as "1f" in base
        // 16. A bare prefix such as "h'" is invalid.
        if (0 == inputValue.length()) {
            return true;
        } else if (inputValue.startsWith("h'")) { // HEX

            if (PREFIX_LENGTH == inputValue.length()) {
                // 只有前缀，不算正确
                return false;
            } else {
                return document.isInputValid(16,
                    inputValue.substring(PREFIX_LENGTH), false);
            }
        } else if (inputValue.startsWith("o'")) { // OCT

            if (PREFIX_LENGTH == inputValue.length()) {
                // 只有前缀，不算正确
                return false;
            } else {
                return document.isInputValid(8,
                    inputValue.substring(PREFIX_LENGTH), false);
            }
        } else { //TEN
            // 直接用十进制处理
            return document.isInputValid(10, inputValue, false);
        }
    }

    /**
     * 弹出错误提示框
     *
     */
    public void showErrorMessage() {

        // If this field's internal frame is not the active window, the text is cleared without a
        // dialog and focus is not requested.
        Object obj=MMLUtility.getIntermalFrameForComponent(this);
        if (!(FrameworkUtilities.getWindowManager().getActiveWindow().equals(obj))) {
            setText("");
            return;
        }
        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
            res.getString("VALUE_OUTOF_RANG"));

        // After the dialog, the String default is restored if one was set, otherwise the field is
        // emptied.
        if (null != getDefaultValue()) {
            setText(getDefaultValue());
        } else {
            setText("");
        }
        requestFocus();
    }

    /**
     * 取得默认值
     *
     * @return
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * 设置默认值时的背景色
     *
     */
    private void setEditorBg() {
        // Grey marks text equal to the recorded String default; any other text gets the normal
        // background.
        if (getText().equals(getDefaultValue())) {
            setBackground(new Color(182, 182, 182));
            setForeground(Color.black);
        } else {
            setBackground(new Color(227, 232, 233));
            setForeground(Color.black);
        }
    }

    /**
     * 设置整型默认值
     *
     * @param value
     */
    public void setDefaultValue(int value) {
        setText(String.valueOf(value));
        hasDefaultValue = true;
    }

    /**
     * 设置long型默认值
     *
     * @param value
     */
    public void setDefaultValue(long value) {
    }

    /**
     * 设置默认值标志位
     *
     * @param flg
     */
    public void setHasDefaultValue(boolean flg) {
        hasDefaultValue = flg;
    }

    /**
     * 判断有无默认值
     *
     * @return
     */
    public boolean getHasDefaultValue() {
        return hasDefaultValue;
    }

    private void this_FocusLost(FocusEvent event) {
        // Temporary focus loss, such as switching windows, skips validation so no dialog appears.
        // Blank text is also never checked.
        if (event.isTemporary()) {
            return;
        }

        // 内容为空则不做检查
        if (0 == getText().trim().length()) {
            return;
        }

        // 如果不是有效参数，则弹出对话框并复位
        if (!isValidValue()) {
            showErrorMessage();
        }
    }


    public synchronized void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains listeners, so each call adds one more rather than replacing
        // the previous.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * source 事件源. command 执行的命令.
     */
    protected void sourceActionEvent(String command) {
        if (null != actionListener) {
            actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, command));
        }
    }

    /**
     * Creates a tool tip for this component.
     *
     * <p/> By default this method will create a default <code>MultiRowToolTip</code>
     * object and set the component and <code>toolTipText</code> based on the
     * corresponding properties in this <code>JComponent</code>. Some components
     * that require specialized tips may override this method to return instances
     * of new MultiRowToolTip subclasses.
     *
     * @see MultiRowToolTip
     * @see #setToolTipText
     */
    public JToolTip createToolTip() {
        tip = new MultiRowToolTip();
        tip.setComponent(this);
        return tip;
    }

    /**
     * Returns the starting location for the tool tip, as computed by
     * <code>LmtFrameworkUtilities.getToolTipLocation</code>. The tool tip is
     * created first if it does not exist yet.
     *
     * @param event
     *            the <code>MouseEvent</code> that caused the <code>ToolTipManager</code>
     *            to show the tool tip.
     */
    public Point getToolTipLocation(MouseEvent event) {
        // The tip must exist before its location can be computed. createToolTip replaces any
        // earlier tip.
        if (null == tip) {
            createToolTip();
        }
        return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);

    }
}
