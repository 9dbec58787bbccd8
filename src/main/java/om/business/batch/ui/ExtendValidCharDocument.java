package om.business.batch.ui;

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

    public ExtendValidCharDocument(int maxLength)
    {
        super(maxLength);
    }

    public ExtendValidCharDocument(int maxLength, String validChars)
    {
        super(maxLength, validChars);
    }

    /* Different platforms deliver line breaks differently, so the inserted
     * string is cut off at the first '\r' or '\n' to keep special characters
     * away from the listeners */
    public void insertString(int offs, String str, AttributeSet attributes)
    {
        // Null or empty input inserts nothing.
        if ((null == str) || (0 == str.length()))
        {
            return;
        }

        // Only the text before the first line break is kept. "ab\r\ncd" is cut to "ab" here, so
        // the '\n' search then finds nothing.
        int point = str.indexOf("\r");

        if (0 <= point)
        {
            str = str.substring(0, point);
        }

        point = str.indexOf("\n");

        if (0 <= point)
        {
            str = str.substring(0, point);
        }

        try
        {
            super.insertString(offs, str, attributes);
        }
        catch (BadLocationException ex)
        {
            // A bad offset is only traced at level 4. Callers see no exception.
            DebugTracer.trace(4, "ExtendValidCharDocument",
                    "insertString()", "insert String failed:" + str);
        }
    }
}
