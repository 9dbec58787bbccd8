/*
 * Renders table cells as one reused label whose text colour comes from each row's status column,
 * with a tooltip showing the full value.
 */
package om.business.batch.process;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableModelRenderer extends DefaultTableCellRenderer {
	private JTable table = null;
	public TableModelRenderer(JTable table) {
		this.table = table;
	}
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// Selected rows ignore the status and get a fixed dark blue background with white text.
		if (isSelected) {
			this.setBackground(new Color(38, 66, 132));
			this.setForeground(Color.WHITE);
		} else {
			this.setForeground(this.getColorByRow(row));
			this.setBackground(Color.WHITE);
		}

		this.setValue(value);

		this.revalidate();
		if (null != value) {
			this.setToolTipText(value.toString());
		} else {
			this.setToolTipText("");
		}

		return this;
	}

	// 按第6列的状态值决定行的文字颜色
	private Color getColorByRow(int row) {
		// Reads column 5 of the model through the table given at construction: "2" or "3" gives
		// gray, "1", "4" or "5" red, and anything else, null included, black.
		String temp = (String) table.getModel().getValueAt(row, 5);
		if ("3".equals(temp) || "2".equals(temp)) {
			return Color.GRAY;
		}
		else if ("1".equals(temp) || "4".equals(temp) || "5".equals(temp)) {
			return Color.RED;
		}
		return Color.BLACK;
	}
}
