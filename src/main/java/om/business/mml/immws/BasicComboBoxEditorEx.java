/*
 * Builds a combo box editor around a nine-column, borderless text field that ignores a setText
 * call repeating its current text and shows a multi-row tooltip placed by a framework utility.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.utils.MultiRowToolTip;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import om.extern.common.util.LmtFrameworkUtilities;

public class BasicComboBoxEditorEx extends BasicComboBoxEditor
{
    private static final int CHAR_NUMBER = 9;

    public BasicComboBoxEditorEx()
    {

        editor = new JTextField("", CHAR_NUMBER)
        {
            MultiRowToolTip tip = null;

            public void setText(String s)
            {
                // Returning early means writing the same value again fires no document remove and
                // insert events and leaves the caret where it is.
                if (getText().equals(s))
                    return;

                super.setText(s);
            }

            public JToolTip createToolTip()
            {
                tip = new MultiRowToolTip();
                tip.setComponent(this);
                return tip;
            }

            public Point getToolTipLocation(MouseEvent event)
            {
                // A location can be asked for before Swing has created any tooltip, so one is
                // built here to give the utility a non-null tip.
                if (null == tip)
                    createToolTip();

                return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
            }
        };

        editor.setBorder(null);
    }

}
