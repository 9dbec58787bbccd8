package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.textfield.ValidCharDocument;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import om.business.mml.MMLUtility;
import om.extern.common.util.LmtFrameworkUtilities;

/**
 * Text field for telephone numbers with a minimum and maximum length.
 */
public class TelNumberTextField extends JTextField implements InterfaceDefaultValue
{

    /**
     * Valid character string in the text string for this text field. Here define it as "0123456789abcdeABCDE*#".
     */
    private static String validCharString = "0123456789abcdeABCDE*#";

    /**
     * Limit document, which validates characters and limits the maximum length of the string in the text field.
     */
    private limitDocument doc = new limitDocument(100, "");

    /**
     * hasDefaultValue is only a flag for callers; setHasDefaultValue changes it without touching
     * defaultValue, and the colouring and the error restore look at defaultValue alone.
     */
    private boolean hasDefaultValue = false;
    private String defaultValue = null;

    /**
     * Minimum length of a non-empty value; empty text is always accepted whatever this is.
     */
    private int minLength = 0;

    private ResourceBundle res = ResourceBundle.getBundle("om.business.mml.immws.Res");

    private MultiRowToolTip tip = null;

    /**
     * Constructor.
     * @param maxlength  the specified maximum length of the string for this text field to contain.
     * @param _minLength the minimum length of a non-empty value.
     */
    public TelNumberTextField(int maxlength, int _minLength)
    {
        super();
        minLength = _minLength;
        //reset maximum length if the given parameter is above 0
        if (0 < maxlength)
        {
            // A maxlength of zero or less keeps the document's limit of 100 characters.
            doc.setMaxLength(maxlength);
        }
        //set valid characters for this text field to contain
        doc.setValidCharString(validCharString);
        //set document
        setDocument(doc);

        this.addFocusListener(new FocusAdapter()
                {
           public void focusGained(FocusEvent e)
           {
               // Selecting everything on focus lets the next keystroke replace the whole number.
               TelNumberTextField.this.selectAll();
           }
           
           public void focusLost(FocusEvent e)
           {
               TelNumberTextField.this.this_focusLost(e);
           }
        });

        // Every insert or removal recolours the field against the default value; attribute-only
        // changes are ignored.
        getDocument().addDocumentListener(new DocumentListener()
            {
            
                public void insertUpdate(DocumentEvent e)
                {
                    setEditorBg();
                }
            
                public void removeUpdate(DocumentEvent e)
                {
                    setEditorBg();
                }
            
                public void changedUpdate(DocumentEvent e)
                {
                }
            });
    }

    /**
     * process control after focus lost.
     * 
     * @param event
     */
    private void this_focusLost(FocusEvent event)
    {
        // Temporary losses, such as another window taking focus, skip the check, so the dialog
        // appears only when focus moves to another component.
        if (event.isTemporary())
        {
            return;
        }
        // Not process with blank string
        if (0 == this.getText().trim().length())
        {
            return;
        }
        //Show error message if the value exceed the range
        if (!isValidValue())
        {
            showErrorMessage();
        }
    }

    /**
     * Set value of this text field. Same with <code>JTextField</code> setText() method.
     * 
     * @param value the specified string
     */
    public void setValue(String value)
    {
        this.setText(value);
    }

    /**
     * @see InterfaceDefaultValue
     * @param value
     */
    public void setDefaultValue(String value)
    {
        // The default is stored before setText, so the document listener fired by setText already
        // compares against the new default and paints the default background.
        hasDefaultValue = true;
        defaultValue = value;
        this.setText(value);
    }
    /**
     * Get default value of the editor. <br>
     * 
     * @return the editor's default value.
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Change the drawed editor's background, and foreground.<br>
     */
    private void setEditorBg()
    {
        // Text equal to the default gets the darker grey; any other text, and all text while the
        // default is null, gets the lighter background.
        if (this.getText().equals(this.getDefaultValue()))
        {
            this.setBackground(new Color(182, 182, 182));
            this.setForeground(java.awt.Color.black);
        }
        else
        {
            this.setBackground(new Color(227, 232, 233));
            this.setForeground(java.awt.Color.black);
        }
    }

    /**
     * @see InterfaceDefaultValue
     * @param value
     */
    public void setDefaultValue(int value)
    {

    }

    /**
     * @see InterfaceDefaultValue
     * @param value
     */
    public void setDefaultValue(long value)
    {

    }

    /**
     * @see InterfaceDefaultValue
     * @param flag
     */
    public void setHasDefaultValue(boolean flag)
    {
        this.hasDefaultValue = flag;
    }
    /**
     * @see InterfaceDefaultValue
     * @return whether a default value is set
     */
    public boolean getHasDefaultValue()
    {
        return hasDefaultValue;
    }

    /**
     * check whether current input value is valid.<br>
     * 
     * @return true if the value is valid.
     */
    public boolean isValidValue()
    {
        // Example with minLength 3: "" and "123" are valid, "12" is not. The upper bound needs no
        // check here because the document refuses longer text.
        return (this.getText().length() >= minLength || 0 == this.getText().length());
    }
    /**
     * Show error message while there's something wrong for the value. <br>
     */
    public void showErrorMessage()
    {
        // 验证是否该组件所在的内部窗口激活状态，如果未被激活，则不弹出消息及自动清除输入值。
        if (!FrameworkUtilities.getWindowManager().getActiveWindow().equals(MMLUtility.getIntermalFrameForComponent(this)))
        {
            // A field whose internal frame is not the active window is cleared without a dialog,
            // so no message pops up over another window.
            this.setText("");
            return;
        }
        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("VALUE_OUTOF_RANG"));
        // After the dialog the field falls back to its default, or to empty when there is none.
        if (null != this.getDefaultValue())
        {
            this.setText(this.getDefaultValue());
        }
        else
        {
            this.setText("");
        }
        //将焦点移回本组件
        requestFocus();
    }

    /**
     * 获取组件ToolTip
     * @return JToolTip MultiRowToolTip
     */
    public JToolTip createToolTip()
    {
        // The tooltip is kept in a field so getToolTipLocation positions this same instance.
        tip = new MultiRowToolTip();
        tip.setComponent(this);

        return tip;
    }

    /**
     * 获取组件ToolTip显示位置
     * 
     * @param MouseEvent event
     * @return Point 返回组件ToolTip显示位置 
     */
    public Point getToolTipLocation(MouseEvent event)
    {
        if (null == tip)
        {
            // Swing may ask for the location before any tooltip exists; creating one here keeps
            // tip non-null for the helper.
            this.createToolTip();
        }

        return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
    }
    /**
     * Limit document, which validates characters and limits the maximum length of the string in the text field.
     * 
     */
    private final class limitDocument extends ValidCharDocument
    {
        /**
         * Default constructor.
         */
        public limitDocument()
        {
            super();
        }

        /**
         * Constructor.
         * 
         * @param maxLength the specified maximum length of the string for the text field to contain.
         */
        public limitDocument(int maxLength)
        {
            super(maxLength);
        }

        /**
         * Constructor.
         * 
         * @param maxLength the specified maximum length of the string for the text field to contain.
         * @param validChars the specified valid characters the string in the text field can contain.
         */
        public limitDocument(int maxLength, String validChars)
        {
            super(maxLength, validChars);
        }

        /**
         * Inserts some content into the document. The insert is ignored if the resulting text would contain "%%";
         * otherwise the text is trimmed and stripped of line breaks before it is inserted.
         * 
         * @param offset the starting offset >= 0.
         * @param text the string to insert.
         * @param attributeSet the attributes to associate with the inserted content. This may be null if there are no
         *        attributes.
         * @exception BadLocationException the given insert position is not a valid position within the document
         */
        public void insertString(int offset, String text, AttributeSet attributeSet) throws BadLocationException
        {

            String newText = null;
            // Builds the text as it would read after the insert, so the "%%" rule also sees pairs
            // formed across the join, e.g. "12%" plus "%" at offset 3 gives "12%%" and is refused.
            if (getLength() > offset)
            {
                //如果插入位置在原字符串中间，则将要插入的字符串插入原字符串。
                StringBuffer buffer = new StringBuffer();
                buffer.append(getText(0, getLength()));
                buffer.insert(offset, text);
                newText = buffer.toString();
                buffer = null;
            }
            else
            {
                //直接将要插入的字符串加到原串后面。
                newText = (new StringBuffer()).append(this.getText(0, this.getLength())).append(text).toString();
            }
            //如果输入后的值含有"%%"，则不插入。
            if ((-1 != newText.indexOf("%%")))
            {
                newText = null;
                return;
            }

            // The "%%" check used the raw text; trimming and line-break removal happen only
            // afterwards, so " 12\n34 " is inserted as "1234".
            newText = null;

            //去除回车、换行
            text = text.trim();
            try
            {
                text = text.replaceAll("\n", "");
                text = text.replaceAll("\r", "");
            }
            catch (Exception e)
            {
                // If the replacement fails, the failure is only traced and the trimmed text is
                // still inserted.
                DebugTracer.trace(4, "TelNumberTextField",
                        "limitDocument:insertString()", "replace all the \"\r\n\" fail."
                                + e.toString());
            }

            // The parent document applies the valid-character set and the maximum length to the
            // cleaned text.
            super.insertString(offset, text, attributeSet);
        }

    }
}
