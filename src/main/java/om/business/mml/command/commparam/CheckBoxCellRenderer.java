/*
 * Renders a table cell as one shared, centred check box whose look depends on the cell value. A
 * Boolean gives an enabled box ticked by that value, and an Integer gives a disabled box that is
 * ticked only for 0. A null value yields no component.
 */
package om.business.mml.command.commparam;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * This class implies how to display checkbox in cells <br>
 * 
 */
public class CheckBoxCellRenderer extends DefaultTableCellRenderer {
	/**
	 * One check box is reused for every cell, so each call resets its background, enabled and
	 * selected state before returning it.
	 */
	private JCheckBox checkBox = new JCheckBox();

	public CheckBoxCellRenderer() {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * @see DefaultTableCellRenderer#getTableCellRendererComponent(JTable,
	 *      Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (null == value) {
			return null;
		}

		checkBox.setBackground(table.getBackground());

		if (value instanceof Boolean) {
			checkBox.setEnabled(true);
			checkBox.setSelected(((Boolean) value).booleanValue());
		} else {
			checkBox.setEnabled(false);
			// Any value that is not Boolean is cast to Integer, so another type throws
			// ClassCastException.
			int v = ((Integer) value).intValue();
			if (0 == v) {  //default option
				checkBox.setSelected(true);
			} else { //unsupported option
				checkBox.setSelected(false);
			}

		}
		return checkBox;

	}
}
