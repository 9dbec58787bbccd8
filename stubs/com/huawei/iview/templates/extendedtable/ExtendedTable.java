/*
 * Stand-in for the outside table library's extended table: a JTable that sorts by header click,
 * hides columns and sets per-column renderers and editors.
 */
package com.huawei.iview.templates.extendedtable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ExtendedTable extends javax.swing.JTable {
    private final SortableTableModel sortableModel;

    private final Set unsortable = new HashSet();

    private int sortableClickCount = 1;

    private int sortedColumn = -1;

    private boolean ascending;

    public ExtendedTable(SortableTableModel model) {
        super(model);
        this.sortableModel = model;
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0 || e.getClickCount() != sortableClickCount) {
                    return;
                }
                sortBy(convertColumnIndexToModel(viewColumn));
            }
        });
    }

    public SortableTableModel getSortableTableModel() {
        return sortableModel;
    }

    public void setSortableClickCount(int n) {
        sortableClickCount = n;
    }

    public void setColumnSortable(int column, boolean sortable) {
        if (sortable) {
            unsortable.remove(Integer.valueOf(column));
        } else {
            unsortable.add(Integer.valueOf(column));
        }
    }

    private void sortBy(int modelColumn) {
        if (unsortable.contains(Integer.valueOf(modelColumn))) {
            return;
        }
        ascending = modelColumn == sortedColumn ? !ascending : true;
        sortedColumn = modelColumn;
        sortableModel.sortByColumn(modelColumn, ascending);
        firePropertyChange("sortEnded", false, true);
    }

    public void setColumnShowingEnable(boolean[] showing) {
        for (int i = getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            TableColumn column = getColumnModel().getColumn(i);
            int modelIndex = column.getModelIndex();
            if (modelIndex < showing.length && !showing[modelIndex]) {
                getColumnModel().removeColumn(column);
            }
        }
    }

    public void setScrolls(boolean b) {
        setAutoscrolls(b);
    }

    public void setColumnRenderer(int column, TableCellRenderer r) {
        TableColumn c = findColumn(column);
        if (null != c) {
            c.setCellRenderer(r);
        }
    }

    public void setColumnEditor(int column, TableCellEditor e) {
        TableColumn c = findColumn(column);
        if (null != c) {
            c.setCellEditor(e);
        }
    }

    private TableColumn findColumn(int modelIndex) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (getColumnModel().getColumn(i).getModelIndex() == modelIndex) {
                return getColumnModel().getColumn(i);
            }
        }
        return null;
    }
}
