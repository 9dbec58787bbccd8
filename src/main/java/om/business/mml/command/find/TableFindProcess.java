package om.business.mml.command.find;

import com.huawei.iview.util.DebugTracer;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * This class is to process table find function.
 */
public class TableFindProcess {

    /**
     * default new table model.
     */
    private DefaultTableModel tableModel = null;

    /**
     * a JTable we will want to search for.
     */
    private JTable table = null;

    /**
     * which row will need search.
     */
    private int iStartRow = 0;

    /**
     * find not match returnes.
     */
    public static final int NOT_FOUND = -1;

    /**
     * find finished returnes.
     */
    public static final int FOUND_FINISH = 1;

    /**
     * the last condition searched for.
     */
    private TableFindCondition findCondition = null;

    /**
     * when the default the list value, will the search sucess as false, and
     * every search success is true.
     */
    private boolean blSearchSucess = false;

    /**
     * define a table.
     * 
     * @param table
     *            JTable
     */
    public TableFindProcess(JTable table) {
        // The model must be a DefaultTableModel, or the cast below throws ClassCastException. The
        // stored condition starts with defaults, so the first find() call sees a change and copies
        // the caller's settings.
        if (null == table) {
            DebugTracer.trace(0, "AlarmFindProcess",
                    "AlarmFindProcess()", "table is null.");
        }
        this.table = table;
        tableModel = (DefaultTableModel) table.getModel();
        findCondition = new TableFindCondition();

    }

    /**
     * get content from the table and match the search condition.
     * 
     * @param findCondition
     *            TableFindCondition
     * @return int 0 if a row was found, FOUND_FINISH if nothing more was found
     *         after an earlier success, NOT_FOUND otherwise
     */
    public final int find(TableFindCondition findCondition) {
        // An empty table or empty search text gives NOT_FOUND without touching the selection.
        if (null == findCondition || null == findCondition.getSearchFor()
                || "".equals(findCondition.getSearchFor())
                || 0 == table.getRowCount()) {
            return NOT_FOUND;
        }

        // Any changed option clears the success flag, so the new search includes the selected row.
        // foundInTableCell reads its options from this stored copy.
        if (!findCondition.equals(this.findCondition)) {
            blSearchSucess = false;
            findCondition.copyTo(this.findCondition);
        }

        int iStep = 1;
        // With no selection, the search starts at the first row going down or at the last row
        // going up.
        iStartRow = table.getSelectedRow();
        boolean blDownDirection = findCondition.isDown();
        // decide the search direction, up or down.
        if (blDownDirection) {
            iStep = 1;
            if (-1 == iStartRow) {
                iStartRow = 0;
            }

        } else {
            iStep = -1;
            if (-1 == iStartRow) {
                iStartRow = table.getRowCount() - 1;
            }
        }
        String searchValue = findCondition.getSearchFor();
        if (null == searchValue) {
            return NOT_FOUND;
        }
        if (!findCondition.isCaseSensitive()) {
            // The cell text is lowercased in foundInTableCell too, so a case-insensitive search
            // compares both sides in lowercase.
            searchValue = searchValue.toLowerCase();
        }
        // the column need search.
        int currSelectedColIndex = findCondition.getSelectedColIndex();
        if (0 > currSelectedColIndex) {
            return NOT_FOUND;
        }
        int rowNo = tableModel.getRowCount();
        int colNo = table.getColumnModel().getColumnCount();
        // After a success the selected row holds the previous match, so the start moves one row in
        // the search direction to avoid finding it again. Example: a match at row 4 makes the next
        // downward search start at row 5.
        if (blDownDirection) {
            if (blSearchSucess
                    && -1 != table.getSelectedRow()) {
                iStartRow++;
            }
        } else {
            if (blSearchSucess
                    && -1 != table.getSelectedRow()) {
                iStartRow--;
            }
        }
        // search done on all content of the table.
        if (0 == currSelectedColIndex) {
            // Rows are visited in the search direction. The first matching cell selects its row
            // and ends the call, so at most one row is selected per call.
            for (int i = iStartRow; blDownDirection ? i < rowNo : 0 <= i
                    && i < rowNo; i += iStep) {
                for (int j = 0; j < colNo; j++) {
                    if (foundInTableCell(i, j, searchValue)) {
                        return 0;
                    }
                }
            }
        } else {
            // search by one column.
            int colIndex = currSelectedColIndex - 1;
            // Combo index n is searched as column n - 1.
            for (int i = iStartRow; blDownDirection ? i < rowNo : 0 <= i
                    && i < rowNo; i += iStep) {
                if (foundInTableCell(i, colIndex, searchValue)) {
                    return 0;
                }
            }
        }

        // Running off the end after at least one match is reported as FOUND_FINISH instead of
        // NOT_FOUND.
        if (blSearchSucess) {
            return FOUND_FINISH;
        }
        return NOT_FOUND;

    }

    /**
     * to find in tablecell by searching value.
     * 
     * @param row
     *            int which row to find
     * @param col
     *            int which column to find
     * @param target
     *            String match target
     * @return boolean if find success,return true,else return false
     */
    private boolean foundInTableCell(int row, int col, String target) {
        Object tempValue = table.getValueAt(row, col);
        if (null == tempValue) {
            return false;
        }
        String cellValue = tempValue.toString();
        if (!findCondition.isCaseSensitive()) {
            cellValue = cellValue.toLowerCase();
        }
        if (findCondition.isWholeMatch()) {
            if (cellValue.equals(target)) {
                this.setSelectedRow(row);
                return true;
            }
        } else {
            // A cell shorter than the target cannot contain it.
            if (cellValue.length() < target.length()) {
                return false;
            }
            if (-1 != cellValue.indexOf(target)) {
                this.setSelectedRow(row);
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * select the row content which it matched.
     * 
     * @param i
     *            int
     */
    private void setSelectedRow(int i) {
        // Setting the flag makes the next find() step past this row.
        this.blSearchSucess = true;
        scrollRectToRow(i);
        table.setRowSelectionInterval(i, i);
        table.requestFocusInWindow();
    }

    /**
     * scroll the table so that the given row is in the visible area.
     * 
     * @param iShowRow int
     */
    public void scrollRectToRow(int iShowRow) {
        DebugTracer.trace(0, "AlarmBasePanel",
                "showDetailInfo( final int showRow)", new StringBuffer()
                        .append("param[").append(iShowRow).append("].")
                        .toString());
        // Requires the table to sit directly in a JViewport inside a JScrollPane; otherwise these
        // casts throw ClassCastException.
        JViewport viewPort = (JViewport) table.getParent();
        JScrollPane alarmScrollPane = (JScrollPane) viewPort.getParent();
        int horizontalValue = alarmScrollPane.getHorizontalScrollBar()
                .getValue();
        TableColumnModel tcm = table.getColumnModel();
        // The rectangle's column is derived from the column at the current horizontal scroll
        // offset, not from the first column.
        int vc = tcm.getColumnIndexAtX(horizontalValue);
        Rectangle rect = table.getCellRect(iShowRow, vc, true);
        table.scrollRectToVisible(rect);
    }

    /**
     * reset the search success flag.
     */
    public void initiaSearchSucess() {
        // Called each time the dialog is shown, so the next search checks the selected row itself.
        blSearchSucess = false;
    }

}
