/*
 * Stand-in for the outside table library's sortable model: a DefaultTableModel whose rows can be
 * shown in a sorted order. getValueAt and setValueAt answer in that (view) order; getTheValueAt reads the model rows.
 */
package com.huawei.iview.templates.extendedtable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {
    private Integer[] order;

    private boolean sorting;

    public int convertRowIndexToModel(int viewRow) {
        return (null == order || viewRow < 0 || viewRow >= order.length) ? viewRow : order[viewRow].intValue();
    }

    public Object getTheValueAt(int modelRow, int column) {
        return super.getValueAt(modelRow, column);
    }

    public Object getValueAt(int row, int column) {
        return super.getValueAt(convertRowIndexToModel(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        ((Vector) dataVector.elementAt(convertRowIndexToModel(row))).setElementAt(value, column);
        fireTableCellUpdated(row, column);
    }

    /**
     * Cells are not edited in place; a caller that edits says which cells.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void sortByColumn(final int column, final boolean ascending) {
        Integer[] rows = new Integer[getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Integer.valueOf(i);
        }
        Arrays.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                int r = compareValues(getTheValueAt(((Integer) a).intValue(), column),
                        getTheValueAt(((Integer) b).intValue(), column));
                return ascending ? r : -r;
            }
        });
        order = rows;
        sorting = true;
        try {
            fireTableDataChanged();
        } finally {
            sorting = false;
        }
    }

    private static int compareValues(Object a, Object b) {
        if (null == a || null == b) {
            return null == a ? (null == b ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    public void fireTableChanged(TableModelEvent e) {
        if (!sorting && (TableModelEvent.UPDATE != e.getType() || e.getFirstRow() == TableModelEvent.HEADER_ROW
                || e.getLastRow() == Integer.MAX_VALUE)) {
            order = null;
        }
        super.fireTableChanged(e);
    }
}
