/*
 * Paints a table in two passes. First the basic table painting runs; then, for each row inside the
 * clip and each column, cells whose renderer is a TextOptimizeRenderer are painted over with the
 * label's background, text and border. The cell being edited is skipped so its editor stays
 * visible. paintLabel narrows the clip to one cell and restores the caller's clip afterwards.
 */
package om.extern.common.utilcomponent.optimizedtable;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * 表格界面：以 TextOptimizeRenderer 渲染的单元格直接按其 TextOptimizeLabel 绘制文字、
 * 颜色和边框，不经过渲染组件；其它单元格仍按缺省方式绘制。
 */
public class TextOptimizeTableUI extends BasicTableUI {
    /**
     * Pixels between the cell's left edge and the start of the text.
     */
    private static final int TEXT_GAP = 2;

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        JTable t = (JTable) c;
        Rectangle clip = g.getClipBounds();
        // There is nothing to overlay for an empty table or when no clip is set.
        if (0 == t.getRowCount() || 0 == t.getColumnCount() || null == clip) {
            return;
        }
        // rowAtPoint returns -1 for a point above the rows; clamping to 0 starts from the first
        // row.
        int firstRow = Math.max(0, t.rowAtPoint(clip.getLocation()));
        int lastRow = t.rowAtPoint(new java.awt.Point(clip.x, clip.y + clip.height - 1));
        // When the clip's bottom point falls outside every row (below the last one), painting runs
        // through the last row.
        lastRow = -1 == lastRow ? t.getRowCount() - 1 : lastRow;
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = 0; col < t.getColumnCount(); col++) {
                TableCellRenderer r = t.getCellRenderer(row, col);
                if (r instanceof TextOptimizeRenderer && !(t.isEditing() && t.getEditingRow() == row
                        && t.getEditingColumn() == col)) {
                    paintLabel(g, t, ((TextOptimizeRenderer) r).getOptimizeLabel(t, row, col),
                            t.getCellRect(row, col, false));
                }
            }
        }
    }

    private static void paintLabel(Graphics g, JTable t, TextOptimizeLabel label, Rectangle cell) {
        Shape oldClip = g.getClip();
        g.clipRect(cell.x, cell.y, cell.width, cell.height);
        g.setColor(label.getBackground());
        g.fillRect(cell.x, cell.y, cell.width, cell.height);
        g.setColor(label.getTextColor());
        g.setFont(t.getFont());
        // Centres the text vertically: a 20-pixel cell with ascent 12 and descent 3 puts the
        // baseline at y + (20 + 12 - 3) / 2 = y + 14, using integer division.
        int baseline = cell.y + (cell.height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
        g.drawString(label.getText(), cell.x + TEXT_GAP, baseline);
        label.paintBorder(g, cell.x, cell.y, cell.width, cell.height);
        // Restoring the clip keeps the next cells from being confined to this cell's rectangle.
        g.setClip(oldClip);
    }
}
