/*
 * A ValidCharDocument variant that keeps only the first line of any inserted text before handing
 * it to the superclass, so a pasted multi-line value yields a single line.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.templates.textfield.ValidCharDocument;
import com.huawei.iview.util.DebugTracer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class ExtendValidCharDocument extends ValidCharDocument
{

    public ExtendValidCharDocument()
    {
        super();
    }

    public ExtendValidCharDocument(int length)
    {
        super(length);
    }

    public ExtendValidCharDocument(int length, String validCharacters)
    {
        super(length, validCharacters);
    }

    /**
     * Cuts at the first carriage return and then at the first line feed, so "ab\r\ncd" becomes
     * "ab". Null or empty text is ignored, and a bad offset is traced rather than thrown.
     */
    public void insertString(int offs, String text, AttributeSet attr)
    {
        if ((null == text) || (0 == text.length()))
        {
            return;
        }
        int point = text.indexOf("\r");
        if (0 <= point)
        {
            text = text.substring(0, point);
        }
        point = text.indexOf("\n");
        if (0 <= point)
        {
            text = text.substring(0, point);
        }
        try
        {
            super.insertString(offs, text, attr);
        }
        catch (BadLocationException ex)
        {
            DebugTracer.trace(4,
                "ExtendValidCharDocument", "insertString()",
                "insert String failed:" + text);
        }
    }
}
