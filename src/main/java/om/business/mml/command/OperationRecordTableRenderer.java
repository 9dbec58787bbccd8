package om.business.mml.command;

import com.huawei.iview.util.DebugTracer;

import java.awt.Color;

import javax.swing.JTable;

import om.business.mml.Constant;
import om.extern.common.utilcomponent.optimizedtable.TextOptimizeLabel;
import om.extern.common.utilcomponent.optimizedtable.TextOptimizeRenderer;

/**
 * Renderer of the operation record table.
 */
public class OperationRecordTableRenderer extends om.extern.common.utilcomponent.optimizedtable.TextOptimizeRenderer
        implements Constant {

    /**
     * Command text in column 0 longer than this is cut to this many characters plus "...", so a
     * 200-character command shows as 183 characters; other columns are never cut.
     */
    private static final int CMDCOL_MAX_CHARS = 180;
    public static final Color ODDColor = new Color(242, 242, 242);

    /**
     * This method is used for getting <code>TextOptimizeLabel</code>.
     *
     * @param table JTable
     * @param row int
     * @param column int
     * @return TextOptimizedLabel
     */
    public TextOptimizeLabel getOptimizeLabel(JTable table, int row, int column) {

        Object value = table.getValueAt(row, column);
        if (null == value) {
            label.setText("");
        } else {
            String lbText = (String) value;
            if (0 == column) {
                lbText = CMDCOL_MAX_CHARS >= lbText.length()
                        ? lbText : new StringBuffer().append(lbText.substring(0, CMDCOL_MAX_CHARS)).append("...").toString();
            }
            label.setText(lbText);
        }

        Color color = getColor(table, row);
        label.setTextColor(color);

        // Rows are striped by view row index: even rows white, odd rows light grey.
        if (0 == row % 2) {
            label.setBackground(Color.white);
        } else {
            label.setBackground(ODDColor);
        }

        return label;
    }

    /**
     * This method is used for getting the text <code>Color</code> of a row of the table.
     *
     * @param table JTable
     * @param row int
     * @return <code>Color</code>
     */
    private java.awt.Color getColor(JTable table, int row) {

        // Column 5 of the model holds the error flag; if reading or casting it fails, the
        // exception is traced and the text stays black, and a null flag also gives black.
        Boolean bDisplayErrorColor = Boolean.FALSE;
        try {
            bDisplayErrorColor = (Boolean) table.getModel().getValueAt(row, 5);
        } catch (Exception e) {
            DebugTracer.trace(4, "OperationRecordTableRenderer", "getColor", e.toString());
        }
        if (null == bDisplayErrorColor) {
            return Color.BLACK;
        }

        if (bDisplayErrorColor.booleanValue()) {
            return Color.RED;
        } else {
            return Color.BLACK;
        }
    }
}
