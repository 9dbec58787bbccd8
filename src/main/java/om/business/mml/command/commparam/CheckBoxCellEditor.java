/*
 * Table cell editor on a centred JCheckBox that lets only Boolean cells be edited. For any other
 * value it shows a disabled box and returns the original value unchanged.
 */
package om.business.mml.command.commparam;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 与 CheckBoxCellRenderer 配对的复选框编辑器：Boolean 值可勾选；
 * Integer 值（缺省或不支持的选项）只显示，不改变
 */
public class CheckBoxCellEditor extends DefaultCellEditor {
    private Object originalValue;

    public CheckBoxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        // Saved so that getCellEditorValue can hand back a non-Boolean value untouched.
        originalValue = value;
        // A non-Boolean value shows as ticked only when it equals Integer 0. For example, Integer
        // 0 is ticked, while Integer 1 or null is unticked.
        Object shown = value instanceof Boolean ? value : Boolean.valueOf(Integer.valueOf(0).equals(value));
        Component box = super.getTableCellEditorComponent(table, shown, isSelected, row, column);
        box.setEnabled(value instanceof Boolean);
        box.setBackground(table.getBackground());
        return box;
    }

    public Object getCellEditorValue() {
        return originalValue instanceof Boolean ? super.getCellEditorValue() : originalValue;
    }
}
