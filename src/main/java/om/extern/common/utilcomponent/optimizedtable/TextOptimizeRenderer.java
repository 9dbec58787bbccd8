/*
 * Fills a label with the text of one table cell, in two forms. getTableCellRendererComponent
 * writes the cell text and the table font into one static JLabel shared by all renderers, which
 * suits measuring a cell. getOptimizeLabel writes the text and colors into this renderer's own
 * TextOptimizeLabel. Both methods read the cell from the table by row and column and show
 * BLANK_STR for a null value. Their argument checks only log through DebugTracer and never return
 * early, so the work after them always runs.
 */
package om.extern.common.utilcomponent.optimizedtable;

import com.huawei.iview.util.DebugTracer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Relate Document: TextOptimizeRenderer: A table cell renderer rendering a
 * cell’s text. For caching
 * </p>
 * <p>
 * Notes: TextOptimizeRenderer: A table cell renderer rendering a cell’s text.
 * For caching
 * </p>
 */
public class TextOptimizeRenderer implements TableCellRenderer
{

    /**
     * label the text to be shown
     */
    protected TextOptimizeLabel label = new TextOptimizeLabel();

    /**
     * Static, so every renderer instance shares this one JLabel. Each call overwrites its text and
     * font, so a caller must read the returned component before the next call to any renderer.
     */
    private static JLabel labelForResize = new JLabel();

    /**
     * Returns a shared label holding the cell's text and the table's font,
     * used for measuring the cell.
     * 
     * @param P_table
     *            the table
     * @param P_value
     *            the cell value (only checked for null)
     * @param P_isSelected
     *            whether the cell is selected
     * @param P_hasFocus
     *            whether the cell has focus
     * @param P_row
     *            the row
     * @param P_column
     *            the column
     * @return the shared label
     */
    public Component getTableCellRendererComponent(JTable P_table,
            Object P_value, boolean P_isSelected, boolean P_hasFocus, int P_row,
            int P_column)
    {
        if (null == P_table)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter table is null!");
        }
        if (null == P_value)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter value is null!");
        }
        if ((-1) == P_row)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter row is illegal!");
        }
        if ((-1) == P_column)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter column is illegal!");
        }

        // The shown text comes from the table at (P_row, P_column), not from P_value, which is
        // only checked for null above. For example, if P_value is null but the table holds "abc"
        // at that cell, the label shows "abc".
        Object cellShowStr = P_table.getValueAt(P_row, P_column);

        // A null cell gets BLANK_STR instead of the text "null" that string conversion of a null
        // would give.
        if (null == cellShowStr)
        {
            labelForResize.setText(TextOptimizeLabel.BLANK_STR);
        }
        else
        {
            labelForResize.setText(cellShowStr.toString());
        }

        // The table's font is copied each time, so any size taken from the label reflects the
        // table's current font and not the font left by an earlier call.
        labelForResize.setFont(P_table.getFont());

        return labelForResize;
    }

    /**
     * Returns this renderer's single label after refilling it for the given cell. The same object
     * comes back on every call, so a label kept from an earlier call changes as well.
     */
    public TextOptimizeLabel getOptimizeLabel(JTable P_table, int P_row,
            int P_column)
    {
        if (null == P_table)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter table is null!");
        }

        if ((-1) == P_row)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter row is illegal!");
        }
        if ((-1) == P_column)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeRenderer",
                    "public final Component getTableCellRendererComponent("
                            + "JTable table,Object value, boolean isSelected,"
                            + " boolean hasFocus, int row,int column)",
                    "The parameter column is illegal!");
        }

        Object cellShowStr = P_table.getValueAt(P_row, P_column);

        if (null == cellShowStr)
        {
            label.setText(TextOptimizeLabel.BLANK_STR);
        }
        else
        {
            label.setText(cellShowStr.toString());
        }

        // Selection is asked of the table rather than passed in, so the colors follow the table's
        // selection at the moment of the call.
        boolean isSelected = P_table.isCellSelected(P_row, P_column);

        // Selected cells take the table's selection colors and other cells the table's normal
        // colors. The label's border type is not touched here, so it keeps whatever was last set.
        if (isSelected)
        {
            label.setBackground(P_table.getSelectionBackground());
            label.setTextColor(P_table.getSelectionForeground());
        }
        else
        {
            label.setBackground(P_table.getBackground());
            label.setTextColor(P_table.getForeground());
        }

        return label;
    }

}
