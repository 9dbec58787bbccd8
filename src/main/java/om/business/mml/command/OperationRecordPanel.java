/*
 * Keeps a history of sent MML commands in a table, below a read-only pane that shows the report of
 * the one selected row. addRecords queues new rows as processing or waiting, and updateRecord adds
 * report text as it arrives, then marks the row completed or uncompleted and sets the next waiting
 * row to processing. While a command runs, its report is held in memory in a ReportInfo keyed by
 * the hidden command-index column. When the command finishes, the full command and the report are
 * appended between marker lines to a shared buffer file, and ReportInfo keeps that file name and a
 * character offset so the text can be read back. Table changes run on the Swing event thread
 * through invokeLater. Rows over the history limit are removed from the top, and a buffer file is
 * deleted only once no remaining row uses it.
 */
package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.ScreenToolKit;
import com.huawei.iview.util.SyncCommand;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import om.business.macro.parse.Global;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.command.find.LmtTableFindDlg;
import om.extern.business.mml.MMLRecord;
import om.extern.common.util.CommonUtil;
import om.extern.common.util.ConfigMapTool;
import om.extern.common.utilcomponent.FileChooserDecorator;
import om.extern.common.utilcomponent.HistoryFileManager;
import om.extern.common.utilcomponent.optimizedtable.TextOptimizeTableUI;

import textComponent.buffer.ExtBuffer;
import textComponent.component.Editor;
import textComponent.component.ScrollPane;
import textComponent.painter.CharacterStyle;

/**
 * <p>
 * Title: OperationRecordPanel
 * </p>
 * 
 * <p>
 * Description: <br>
 * Operation Record Panel
 * </p>
 */
public class OperationRecordPanel extends JPanel implements Constant
{
    /**
     * Pixel height applied to every record table row.
     */
    private static final int TABLE_ROW_HEIGHT = 20;

    /**
     * Limit on characters held in a running row's in-memory report. updateSuccess appends a chunk
     * only while the buffer is under 102400 chars and adds "..." once the total reaches it.
     * Example: 102000 chars plus a 1000-char chunk gives 103000 chars and a "...", and later
     * chunks are dropped.
     */
    private static final int MAX_REPORT_CHAR_COUNTS = 100 * 1024;

    /**
     * Extension for files the user saves and for the default save name. selectSaveFile appends it
     * when the chosen name does not end in it.
     */
    private static final String TXT_EXT_NAME = "txt";

    /**
     * Extension of the report buffer files named by getReportBufFile.
     */
    private static final String HIS_REPORT_EXT_NAME = "hrt";

    /** Key for the save path of operation records. */
    private static final String HIS_KEY = "MML_OPERATION_RECORD";

    /**
     * Marker prefix for report sections in a buffer file, written as [Report_<key>_Start] and
     * [Report_<key>_End].
     */
    private static final String REPORT_KEY = "Report";

    /**
     * Marker prefix for full-command sections in a buffer file, written as [Cmd_<key>_Start] and
     * [Cmd_<key>_End].
     */
    private static final String CMD_KEY = "Cmd";

    /**
     * 10 * 1024 * 1024 = 10485760 bytes of free space, required both before a batch of records is
     * added and before a chosen save file is accepted.
     */
    private static final long LOWEST_DISK_SPACE_LIMIT = 10 * 1024 * 1024;

    /** Table for displaying MML operations. */
    private OperationRecordTable recordTable = null;

    /**
     * Text buffer behind reportTextPane. It is created in init before the editor that wraps it.
     */
    private ExtBuffer buffer = null;

    /** Display a command's report. */
    private Editor reportTextPane = null;

    /**
     * Scrollable wrapper of the report editor, placed in the top half of the split pane.
     */
    protected ScrollPane reportScrollPane = null;

    /**
     * Built lazily by getPopMenu. clear sets it to null so the next call builds a fresh menu.
     */
    private JPopupMenu popMenu = null;

    /**
     * Checkbox whose state is copied into isLockRow each time it is toggled.
     */
    private JCheckBoxMenuItem lockItem = null;

    /**
     * Find dialog created on the first FindAction and then reused. clear drops it.
     */
    private LmtTableFindDlg fDlg = null;

    /**
     * Scroll pane around the record table, placed in the bottom half of the split pane.
     */
    private JScrollPane tableScrollPane = null;

    /**
     * Supplies the facade ID, disk handler, history limit, config flags and command input panel
     * that almost every method here relies on.
     */
    private CMDManager cmdManager = null;

    /** To reduce instance creations of String array. */
    private String[] rowData = null;

    /** To reduce instance creations of StringBuffer. */
    private StringBuffer strBuf = new StringBuffer();

    /** Store full reports. */
    private Map reportInfoMap = null;

    /**
     * When true, selectAndinSight does not move the selection or scroll, so new or advancing rows
     * leave the user's view alone.
     */
    private boolean isLockRow = false;

    /**
     * Re-entry guard for selectSaveFile. It is 1 while the save dialog is open, and a second call
     * then returns null without showing another dialog.
     */
    private int iFileChooserDlgDisplay = 0;

    /**
     * Installs hyperlink handling on the report editor and rescans styled reports for links after
     * they are appended.
     */
    private HyperLinkProcessor hlProcessor = null;

    /**
     * File-name prefix for report buffer files. A "_", a timestamp and ".hrt" follow it.
     */
    private static final String REPORT_BUFFERFILE_HEAD = "OperRecords_Report";

    /**
     * 5 * 1024 * 1024 = 5242880. createReportFile compares this with the current buffer file's
     * length in bytes and starts a new file once the length reaches it.
     */
    private static final int REPORT_BUFFILESIZE_LIMIT = 5 * 1024 * 1024;// 5M

    /**
     * Plain 12-point Dialog font used by the record table.
     */
    public static final Font SHOWFont = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Path of the buffer file that report sections are currently appended to. It is null until the
     * first section is saved.
     */
    private String reportFile = null;

    /**
     * Buffer-file directory, computed once by getReportBufDir and then reused.
     */
    private String reportBufDir = null;

    /**
     * One Calendar shared by getRecordTimeStr and getTimeStr. It is reset to the current time
     * before each format.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Format of the send-time column, down to seconds.
     */
    private SimpleDateFormat record_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Timestamp format used in file names. Its resolution is one second, so names built within the
     * same second are identical.
     */
    private SimpleDateFormat saveFile_format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Set once the low-space message has been shown, so the message appears only once until
     * checkDiskSpace sees enough space again or clear resets the flag.
     */
    private boolean bTipNotEnoughSpace = false;

    /**
     * Model row whose report the pane currently shows. -1 means none, which makes the next
     * showReport for any row reload.
     */
    private int rowProcessed = -1;

    /**
     * Cached Class of java.lang.Object, the key under which the table's default renderer is
     * registered. It is filled on first use in getRecordTable.
     */
    static Class objectClass;

    /**
     * Constructor.
     * 
     * @param manager
     *            CMDManager
     */
    public OperationRecordPanel(CMDManager manager)
    {
        // Must be assigned before init, because getRecordTable reads the facade ID from the
        // manager while building the table.
        cmdManager = manager;
        init();
        // Registers a context-help topic for this panel with the facade's help handler.
        MMLFacadeDataMgr.getHelpHandler(cmdManager.getMMLFacadeID()).setHelp(this,
                "iLMT.mmlcommand.OperationRecord");
    }

    private void init()
    {
        // The map must exist before any listener can fire, because showReport and the update code
        // look keys up in it.
        reportInfoMap = new HashMap();

        // getRecordTable builds the table and its model on first call, so the model exists before
        // the next line reads its column count.
        tableScrollPane = new JScrollPane(getRecordTable());
        // Sized to all six model columns, including the two hidden ones, so addRecord can fill the
        // key in index 4.
        rowData = new String[getTableModel().getColumnCount()];

        // Adds the popup as a child of the table. The mouse listener below shows it on
        // right-click.
        recordTable.add(getPopMenu());
        recordTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (SwingUtilities.isRightMouseButton(e))
                {
                    ScreenToolKit.showPopupMenu(getPopMenu(), e);
                }
                else if (SwingUtilities.isLeftMouseButton(e) && 2 == e.getClickCount())
                {
                    // getMMLCmd returns "" when no row is selected (-1) and the full command when
                    // the shown text is truncated. rebuildCMD then loads it into the input panel.
                    String cmd = getMMLCmd(recordTable.getSelectedRow());
                    rebuildCMD(cmd);
                }
            }
        });

        // Exactly one selected row shows its report. Zero or several selected rows clear the pane
        // and reset rowProcessed, so selecting a single row again reloads it.
        recordTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                int[] rows = recordTable.getSelectedRows();
                if (rows.length == 1)
                {
                    showReport(rows[0]);
                }
                else
                {
                    rowProcessed = -1;
                    reportTextPane.clearContents();
                }
            }
        });

        JSplitPane splitPane = new JSplitPane();
        buffer = new ExtBuffer();
        // The editor is made read-only because it only displays reports.
        reportTextPane = new Editor(buffer);
        reportTextPane.setEditable(false);
        reportScrollPane = new ScrollPane(reportTextPane);

        // The hyperlink processor is bound to the editor, so it must be created after
        // reportTextPane.
        hlProcessor = new HyperLinkProcessor(this.cmdManager, reportTextPane);
        hlProcessor.installHyperlinkHandler();

        splitPane.setTopComponent(reportScrollPane);
        splitPane.setBottomComponent(tableScrollPane);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(8);
        splitPane.setOneTouchExpandable(true);
        splitPane.setAutoscrolls(false);
        // The report pane on top receives 20% of any extra height when the split pane resizes, and
        // the table receives the rest.
        splitPane.setResizeWeight(0.2);

        this.setLayout(new BorderLayout());
        this.add(splitPane);
    }

    /**
     * Loads one model row's report into the pane. Finished rows (completed or uncompleted) read
     * the report back from the buffer file, with the caret at 0. Rows still running use the
     * in-memory buffer, with the caret at its end. Asking again for the row already shown does
     * nothing.
     */
    private void showReport(int row)
    {
        if (row == rowProcessed)
        {
            return;
        }
        rowProcessed = row;

        String report = null;
        int caretPosition = 0;

        // Model column 2 holds the localized status text, which is compared with the resource
        // strings below.
        String curStatus = (String) getTableModel().getValueAt(row, 2);

        this.reportTextPane.clearContents();
        // Hidden model column 4 holds the command index, which is the key into reportInfoMap and
        // into the buffer-file markers.
        Object key = getTableModel().getValueAt(row, 4);
        final ReportInfo reportInfo = (ReportInfo) reportInfoMap.get(key);
        if (null == reportInfo)
        {
            DebugTracer.trace(2, "[MML]OperationRecordPanel", "showReport(int)",
                    "reportInfo is null.");
            return;
        }

        // postUpdate releases the in-memory buffer of a finished row, so its report can only come
        // from the file.
        if (res.getString("completed").equalsIgnoreCase(curStatus)
                || res.getString("uncompleted").equalsIgnoreCase(curStatus))
        {
            report = readContentFromFile(reportInfo, (String) key, REPORT_KEY);
        }
        else
        {
            // getReportBuf creates an empty buffer when none exists, so a running row that has no
            // output yet shows an empty pane.
            StringBuffer buf = reportInfo.getReportBuf();
            report = buf.toString();
            caretPosition = buf.length();
        }

        // readContentFromFile returns null when the row has no buffer file, has a negative offset,
        // or the read throws. For example, a finished short command with no report was never
        // written to a file.
        if (null == report)
        {
            DebugTracer.trace(2, "[MML]OperationRecordPanel", "showReport(int)",
                    "report is null.");
            return;
        }

        updateReportPane(report, reportInfo.getStyle(), caretPosition);
    }

    /**
     * Appends report text to the editor, whose caller has already cleared it. With a style, the
     * whole text is appended in that style and hyperlinks are rescanned from offset 0. The caret
     * is clamped to the range 0 to the buffer length. Example: a requested caret of 500 in a
     * 300-char buffer becomes 300.
     */
    private void updateReportPane(final String report, CharacterStyle style, int caretPosition)
    {
        if (null != style)
        {
            this.reportTextPane.append(report, style);
            this.hlProcessor.showHyperlink(0);
        }
        else
        {
            this.reportTextPane.append(report);
        }

        int len = this.reportTextPane.getBuffer().getLength();
        caretPosition = ((caretPosition <= len) ? caretPosition : len);
        caretPosition = ((caretPosition < 0) ? 0 : caretPosition);
        this.reportTextPane.setCaretPosition(caretPosition);
    }

    /**
     * Builds the table once and returns the same instance on later calls. The model has six
     * identifiers, and the last two are removed from the view, so they exist only in the model and
     * are read by model index elsewhere.
     */
    private OperationRecordTable getRecordTable()
    {
        if (null != recordTable)
        {
            return recordTable;
        }
        recordTable = new OperationRecordTable();
        // The anonymous model makes every cell read-only, so double-clicks reach the mouse
        // listener instead of starting an edit.
        recordTable.setModel(new DefaultTableModel()
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });

        recordTable.setUI(new TextOptimizeTableUI());
        // Registers the renderer for Object, the type that every column falls back to in a
        // DefaultTableModel.
        recordTable.setDefaultRenderer(
                (objectClass == null) ? (objectClass = classForName("java.lang.Object"))
                        : objectClass, new OperationRecordTableRenderer());
        recordTable.setFont(SHOWFont);
        recordTable.setRowHeight(TABLE_ROW_HEIGHT);
        recordTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableModel tableModel = (DefaultTableModel) recordTable.getModel();
        // Model column order: 0 command, 1 send time, 2 status, 3 result, 4 record key, 5
        // result-code flag. The rest of the class reads these positions by number.
        tableModel.setColumnIdentifiers(new String[] { res.getString("command"),
                res.getString("send_time"), res.getString("status"), res.getString("result"),
                "recordkey", "resultcode" });

        // Hidden column of key and resultcode
        TableColumnModel colModel = recordTable.getColumnModel();
        // Column 5 is removed before column 4. If 4 were removed first, resultcode would shift to
        // index 4 and the key column would stay visible.
        colModel.removeColumn(colModel.getColumn(5));
        colModel.removeColumn(colModel.getColumn(4));

        boolean isNeedShow = true;
        try
        {
            // Reads showstatusresult from versionCfg.xml in the configured version directory. Only
            // the value "false", in any letter case, hides status and result. Any exception keeps
            // them shown.
            Map config = MMLFacadeDataMgr.getConfigMap(cmdManager.getMMLFacadeID());
            String strMacroDir = ConfigMapTool.getStringValue("STR_VERSION_DIR", config);
            String versionCfg = "versionCfg.xml";
            String[] strValue = CommonUtil.getValueFromXML(strMacroDir, versionCfg,
                    "showstatusresult", new String[] { "showstatusresult" });

            isNeedShow = ("false".equalsIgnoreCase(strValue[0]) ? false : true);
        }
        catch (Exception e)
        {
            isNeedShow = true;
            DebugTracer.trace(4, "OperationRecordPanel", "getRecordTable", e
                    .toString());
        }
        if (!isNeedShow)
        {
            // Leaves only the command and send-time columns in the view.
            hideColumns();
        }

        return recordTable;
    }

    /**
     * Takes every visible column out of the view, noting each under its header text in order, then
     * re-adds only the first two in that same order. With command, send_time, status and result
     * visible, command and send_time come back. A header missing from the map gets a new
     * TableColumn for model index j.
     */
    private void hideColumns()
    {
        TableColumnModel tablecolumnmodel = recordTable.getColumnModel();
        int iShowColumnCount = tablecolumnmodel.getColumnCount();

        HashMap columnMap = new HashMap(iShowColumnCount);
        String[] columns = new String[iShowColumnCount];
        TableColumn tablecolumn = null;

        // Column 0 is taken each pass because removing it shifts the rest left. The loop ends when
        // the view is empty, and columns[] keeps the original left-to-right order.
        for (int i = 0; tablecolumnmodel.getColumnCount() != 0; i++)
        {
            tablecolumn = tablecolumnmodel.getColumn(0);
            columns[i] = tablecolumn.getHeaderValue().toString();
            columnMap.put(columns[i], tablecolumn);

            tablecolumnmodel.removeColumn(tablecolumn);
        }

        // From here on, the count means how many columns to put back, not how many were taken out.
        iShowColumnCount = 2;

        for (int j = 0; j < iShowColumnCount; j++)
        {
            if (columnMap.containsKey(columns[j]))
            {
                tablecolumnmodel.addColumn((TableColumn) columnMap.get(columns[j]));
                columnMap.remove(columns[j]);
            }
            else
            {
                tablecolumnmodel.addColumn(new TableColumn(j));
            }
        }
    }

    /**
     * Builds the context menu once and caches it. The save and copy items collect command text
     * through getMMLCmd, so truncated rows contribute their full commands.
     */
    private JPopupMenu getPopMenu()
    {

        if (null != popMenu)
        {
            return popMenu;
        }

        popMenu = new JPopupMenu();

        final JMenuItem saveAllItem = new JMenuItem(res.getString("SaveAll"));
        saveAllItem.setMnemonic('A');
        saveAllItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // selectSaveFile returns null when the dialog is cancelled, when it is already
                // open, or when the chosen location lacks space. Nothing is saved in those cases.
                String savePath = selectSaveFile();
                if (null == savePath)
                {
                    return;
                }

                StringBuffer sb = new StringBuffer();

                int size = recordTable.getRowCount();
                for (int i = 0; i < size; i++)
                {
                    // Each command is followed by Global.NEW_LINE, so the output has one command
                    // per line in table order.
                    sb.append(getMMLCmd(i)).append(Global.NEW_LINE);
                }

                saveOperation(sb.toString(), savePath);
            }
        });

        final JMenuItem saveSelectedItem = new JMenuItem(res.getString("SaveSelected"));
        saveSelectedItem.setMnemonic('S');
        saveSelectedItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String savePath = selectSaveFile();
                if (null == savePath)
                {
                    return;
                }

                // JTable returns the selected indices in ascending order, so saved and copied
                // commands keep their table order whatever order they were clicked in.
                int rows[] = recordTable.getSelectedRows();
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < rows.length; i++)
                {
                    sb.append(getMMLCmd(rows[i])).append(Global.NEW_LINE);
                }

                saveOperation(sb.toString(), savePath);
            }
        });

        final JMenuItem copySelectedItem = new JMenuItem(res.getString("CopySelected"));
        copySelectedItem.setMnemonic('C');
        copySelectedItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int rows[] = recordTable.getSelectedRows();
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < rows.length; i++)
                {
                    sb.append(getMMLCmd(rows[i])).append(Global.NEW_LINE);
                }

                copyToClipboard(sb.toString());
            }
        });

        final JMenuItem copyAllItem = new JMenuItem(res.getString("CopyAll"));
        copyAllItem.setMnemonic('O');
        copyAllItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                StringBuffer sb = new StringBuffer();

                int size = recordTable.getRowCount();
                for (int i = 0; i < size; i++)
                {
                    sb.append(getMMLCmd(i)).append(Global.NEW_LINE);
                }

                copyToClipboard(sb.toString());
            }
        });

        // Removes all rows, empties the report pane, and deletes every buffer file referenced by
        // reportInfoMap.
        final JMenuItem clearItem = new JMenuItem(res.getString("Clear"));
        clearItem.setMnemonic('R');
        clearItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearHistoryData();
            }
        });

        final JMenuItem findItem = new JMenuItem(res.getString("Find"));
        findItem.setMnemonic('F');
        // Ctrl+F is bound both as the menu accelerator and in the table's focused input map, so
        // search works from the keyboard without opening the popup.
        KeyStroke findKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
        findItem.setAccelerator(findKey);
        FindAction findAction = new FindAction();
        findItem.addActionListener(findAction);
        recordTable.getInputMap(WHEN_FOCUSED).put(findKey, "search");
        recordTable.getActionMap().put("search", findAction);

        // This checkbox is kept in a field so that clear can reset its checked state.
        this.lockItem = new JCheckBoxMenuItem(res.getString("LockRow"));
        lockItem.setSelected(false);
        lockItem.setMnemonic('L');
        lockItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                isLockRow = lockItem.isSelected();
            }
        });

        popMenu.addPopupMenuListener(new PopupMenuListener()
        {
            // The selected-only items are disabled when no row is selected, because their loops
            // would otherwise produce empty output.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                boolean enable = (0 == getRecordTable().getSelectedRowCount() ? false : true);
                saveSelectedItem.setEnabled(enable);
                copySelectedItem.setEnabled(enable);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {

            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {

            }
        });

        popMenu.add(saveSelectedItem);
        popMenu.add(saveAllItem);
        popMenu.add(copySelectedItem);
        popMenu.add(copyAllItem);
        popMenu.addSeparator();

        popMenu.add(clearItem);
        popMenu.add(findItem);
        popMenu.add(lockItem);

        return popMenu;
    }

    /**
     * Returns "" for row -1 or for a null cell. A shown command longer than 180 chars that ends in
     * "..." is one that postUpdate truncated to 180 + 3 chars. Its full text is read from the Cmd
     * section of the buffer file under the row's key, and the shown text is used if that read
     * gives null or "".
     */
    private String getMMLCmd(int row)
    {
        if (-1 == row)
        {
            return "";
        }

        // JTable.getValueAt takes a view column, and the command is the first visible column in
        // every layout built by getRecordTable and hideColumns.
        String cmd = (String) recordTable.getValueAt(row, 0);
        if (null == cmd)
        {
            return "";
        }
        else if (cmd.length() > OperationRecordTable.CMDCOL_MAX_CHARS && cmd.endsWith("..."))
        {
            // The key is read from the model, because column 4 is not in the view.
            String key = (String) getTableModel().getValueAt(row, 4);
            ReportInfo reportInfo = (ReportInfo) reportInfoMap.get(key);
            String fullCmd = readContentFromFile(reportInfo, key, CMD_KEY);

            if (null != fullCmd && fullCmd.length() > 0)
            {
                cmd = fullCmd;
            }

            return cmd;
        }

        return cmd;
    }

    /**
     * Resets the panel to its initial state: no shown row, no pending space warning, lock off,
     * then clears all rows, reports and buffer files.
     */
    public void clear()
    {
        this.rowProcessed = -1;
        this.bTipNotEnoughSpace = false;

        this.isLockRow = false;
        this.lockItem.setSelected(false);

        // Dropping the menu and the find dialog makes getPopMenu and FindAction build new ones on
        // their next use.
        this.popMenu = null;
        this.fDlg = null;
        clearHistoryData();
    }

    /**
     * Clear the operation records data.
     */
    private void clearHistoryData()
    {
        // Rows are removed from the end, so the indices still to be removed stay valid.
        for (int i = getTableModel().getRowCount() - 1; i >= 0; i--)
        {
            getTableModel().removeRow(i);
        }

        this.reportTextPane.clearContents();

        if (null != reportInfoMap)
        {
            Iterator its = reportInfoMap.values().iterator();

            String bufFileToDelete = null;
            ReportInfo rInfo = null;
            String bufFile = null;
            while (its.hasNext())
            {
                rInfo = (ReportInfo) its.next();
                if (null == rInfo)
                {
                    continue;
                }

                bufFile = rInfo.getBufFile();
                // HashMap iteration order is arbitrary, so the same file can come up again after
                // others. File.delete then simply returns false for a file that is already gone.
                if (null != bufFile && !bufFile.equals(bufFileToDelete))
                {
                    bufFileToDelete = rInfo.getBufFile();

                    // Reports may share a buffer file; skip the one just deleted.
                    new File(bufFileToDelete).delete();
                }
            }
            // The map is emptied after the files are deleted, so no row key can point at a deleted
            // file.
            reportInfoMap.clear();
        }
    }

    /**
     * Nulls every slot of the shared row array, so columns that addRecord leaves unset (3 and 5)
     * do not carry values over from the previous row.
     */
    private void clearRowData(String[] row)
    {
        for (int i = 0; i < row.length; i++)
        {
            row[i] = null;
        }
    }

    /**
     * Returns true when fewer than 10 MiB are free under user.dir, meaning the caller should stop.
     * The warning dialog appears only on the first shortage. Enough space clears the flag, so a
     * later shortage warns again.
     */
    private boolean checkDiskSpace()
    {
        final boolean ret = this.cmdManager.getDiskHandler().isEnoughSpace(
                System.getProperty("user.dir"), LOWEST_DISK_SPACE_LIMIT);
        if (ret)
        {
            this.bTipNotEnoughSpace = false;
            return false;
        }
        else
        {
            if (!this.bTipNotEnoughSpace)
            {
                this.bTipNotEnoughSpace = true;

                String info = res.getString("LowSpaceToSaveHisCMD10M");
                OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), info);
            }
            return true;
        }
    }

    /**
     * Add operation records.
     * 
     * @param hisRecords
     *            Records of the commands sent.
     */
    public void addRecords(final Vector hisRecords)
    {
        // A null or empty batch is ignored before anything is queued on the event thread.
        if (null == hisRecords || 0 == hisRecords.size())
        {
            return;
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // When space is short, the whole batch is dropped and no rows are added.
                if (checkDiskSpace())
                {
                    return;
                }

                MMLRecord record = null;
                int size = hisRecords.size();
                int rowCount = getTableModel().getRowCount();

                for (int i = 0; i < size; i++)
                {
                    record = (MMLRecord) hisRecords.get(i);
                    if (null == record)
                    {
                        continue;
                    }

                    String status = null;
                    // In run mode 1, the first record of this batch is processing and the rest are
                    // waiting, whatever rows came before. In other modes a record is processing
                    // unless the last table row is processing or waiting. Example: with an empty
                    // table and a batch of two, the first is processing and the second waiting,
                    // because the row count is read again after each add.
                    if (1 == MMLFacadeDataMgr
                            .getMMLCMDHandler(cmdManager.getMMLFacadeID()).getRunMode())
                    {
                        status = (i == 0) ? res.getString("processing") : res.getString("waiting");
                    }
                    else
                    {
                        rowCount = getTableModel().getRowCount();
                        // first record is seen as "processing",others as "waiting"
                        status = res.getString("processing");
                        if (rowCount >= 1)
                        {
                            String preStatus = (String) getTableModel().getValueAt(rowCount - 1, 2);
                            if (res.getString("processing").equalsIgnoreCase(preStatus)
                                    || res.getString("waiting").equalsIgnoreCase(preStatus))
                            {
                                status = res.getString("waiting");
                            }
                        }
                    }

                    // The record's command index becomes the hidden key that updateRecord later
                    // uses to find this row.
                    addRecord(record.getCMD(), record.getCMDIndex(), status);
                }
            }
        });
    }

    /**
     * Add a operation record.
     * 
     * @param cmd
     *            Command sent.
     */
    private void addRecord(String cmd, String cmdIndex, String status)
    {
        // Columns 0, 1, 2 and 4 are filled. The result (3) and the result-code flag (5) stay null
        // until the command finishes.
        clearRowData(rowData);
        rowData[0] = cmd;
        rowData[1] = getRecordTimeStr();
        rowData[2] = status;

        rowData[4] = cmdIndex;

        int rowCount = getTableModel().getRowCount();

        // Confirm max history records count.
        int maxHisRec = cmdManager.getMaxHistoryCommands();
        // Removes enough of the oldest rows that the table holds exactly the limit after this add.
        // Example: a limit of 100 with 100 rows removes (100 - 100) + 1 = 1 row.
        if (rowCount >= maxHisRec)
        {
            popupRecords((rowCount - maxHisRec) + 1);
        }
        getTableModel().addRow(rowData);
        int rowN = getTableModel().getRowCount() - 1;
        // Selecting the new row makes the selection listener show its report, unless rows are
        // locked.
        selectAndinSight(rowN);
    }

    /**
     * Set the maximum number of operations recorded.
     * 
     * @param maxHisRec
     *            maximum number of operation records.
     */
    public void setMaxHistoryCommands(int maxHisRec)
    {
        // Negative limits are ignored. Rows are trimmed only when the table holds more than the
        // new limit. Example: 120 rows and a limit of 100 remove the 20 oldest.
        if (maxHisRec < 0)
        {
            return;
        }

        int rowCount = getTableModel().getRowCount();
        if (maxHisRec >= rowCount)
        {
            return;
        }

        popupRecords(rowCount - maxHisRec);
    }

    /**
     * Removes rmvCount rows from the top, one at a time, deleting each row's buffer file only if
     * no remaining later row points at the same file.
     */
    private void popupRecords(int rmvCount)
    {
        Object key = null;
        Object prekey = null;

        ReportInfo rptInfo = null;
        String bufFile1 = null;
        String bufFile2 = null;

        // Each pass reads model row 0 again, because the previous pass removed the old first row.
        for (int i = 1; i <= rmvCount; i++)
        {
            bufFile1 = null;
            bufFile2 = null;

            key = getTableModel().getValueAt(0, 4);
            rptInfo = (ReportInfo) reportInfoMap.get(key);
            if (null != rptInfo)
            {
                bufFile1 = rptInfo.getBufFile();
            }

            // The last remaining row has no successor. Any later row may still use the file.
            for (int j = 1; j < getTableModel().getRowCount(); j++)
            {
                // If no later row shares the file, bufFile2 ends as the last row's file, or null
                // when only one row exists. Either way it differs from bufFile1, so the file is
                // deleted.
                prekey = getTableModel().getValueAt(j, 4);
                rptInfo = (ReportInfo) reportInfoMap.get(prekey);
                bufFile2 = (null != rptInfo) ? rptInfo.getBufFile() : null;
                if (null != bufFile2 && bufFile2.equals(bufFile1))
                {
                    break;
                }
            }

            // Row 0's buffer file is deleted only when no later row uses the same file.
            // Consecutive rows share a file, so it goes with the last row of its run. With A and B
            // on F1 and C on F2, removing A keeps F1 and removing B deletes it.
            if (null != bufFile1 && !bufFile1.equals(bufFile2))
            {
                new File(bufFile1).delete();
            }

            getTableModel().removeRow(0);
            // The map entry is removed together with its row, so no key in the map lacks a row.
            reportInfoMap.remove(key);
        }
    }

    /**
     * Selects a single row and scrolls its first cell into view. It does nothing while rows are
     * locked.
     */
    private void selectAndinSight(int row)
    {
        if (isLockRow)
        {
            return;
        }

        recordTable.setRowSelectionInterval(row, row);

        // includeSpacing true makes the rectangle cover the intercell gaps, so the whole row
        // scrolls into view.
        Rectangle r = recordTable.getCellRect(row, 0, true);
        recordTable.scrollRectToVisible(r);
    }

    private DefaultTableModel getTableModel()
    {
        // Going through getRecordTable guarantees the table and model exist even before init has
        // finished.
        return (DefaultTableModel) getRecordTable().getModel();
    }

    /**
     * Update a operation record.
     * 
     * @param record
     *            MMLRecord
     * @param style
     *            CharacterStyle
     */
    public void updateRecord(MMLRecord record, CharacterStyle style)
    {
        // UpdateProcessor copies the record's fields when it is built, so the row is updated later
        // on the event thread with the values as they were at this call.
        SwingUtilities.invokeLater(new UpdateProcessor(record, style));
    }

    /**
     * Get the row to be updated.
     * 
     * @param cmdIndex
     *            The index of the command to identify the command.
     * @return the row index, or -1 if none matches
     */
    private int getUpdateRow(String cmdIndex)
    {
        // A null index matches nothing. The search runs from the newest row up, and the first
        // match found is returned.
        if (null == cmdIndex)
        {
            return -1;
        }

        Object key = null;
        for (int i = getTableModel().getRowCount() - 1; i >= 0; i--)
        {
            key = getTableModel().getValueAt(i, 4);
            if (cmdIndex.equals(key))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Loads a command into the command input panel. It does nothing in work mode 2. If
     * createCommandInputPanel reports false, the raw text goes into the text area instead.
     * Exceptions are only logged. Then the input field gets focus and its text is selected.
     */
    private void rebuildCMD(String cmd)
    {
        CommandInputPanel commandInputPanel = cmdManager.getCommandInputPanel();
        if (2 == commandInputPanel.paramPane.getWorkMode())
        {
            return;
        }
        boolean temp;

        try
        {
            temp = commandInputPanel.createCommandInputPanel(cmd, false);
            if (!temp)
            {
                commandInputPanel.mmlTextArea.setText(cmd);
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "HistoryComboBox", "freshParaPanel",
                    "initail CommandInputPanel exception:" + ex);
        }

        // getMMLCmd never returns null, so this branch always runs for commands that come from the
        // table.
        if (null != cmd)
        {
            boolean isSucceed = commandInputPanel.makeInputFieldGetFocus(true);
            if (!isSucceed)
            {
                DebugTracer.trace(0, "OperationRecordPane", "rebuildCMD()",
                        "inputComboBox request focus fault in if block.");
            }

            commandInputPanel.selectAllInputField();
        }
    }

    private void copyToClipboard(String content)
    {
        final Toolkit toolKit = Toolkit.getDefaultToolkit();
        final Clipboard clipboard = toolKit.getSystemClipboard();
        final StringSelection selection = new StringSelection(content);
        // The selection is passed as both contents and owner, so it is notified when other content
        // replaces it.
        clipboard.setContents(selection, selection);
    }

    /**
     * Returns the file to append the next report section to. The current file is reused while it
     * is smaller than 5242880 bytes. Otherwise a new timestamped file is started, and earlier rows
     * keep pointing at the old one. Example: a 6 MB file leads to a new file.
     */
    private String createReportFile()
    {
        if (null != this.reportFile)
        {
            File rptFile = new File(this.reportFile);

            // Create directory.
            File bufDir = rptFile.getParentFile();
            // The directory is created again in case it was removed since the file was first
            // named.
            if (!bufDir.exists())
            {
                bufDir.mkdirs();
            }

            // If the buffer file length don't exceed REPORT_BUFFILESIZE_LIMIT,the same file
            // can be used.
            if (REPORT_BUFFILESIZE_LIMIT > rptFile.length())
            {
                return this.reportFile;
            }
        }

        this.reportFile = getReportBufFile();
        return this.reportFile;
    }

    /**
     * Skips pos chars (the offset saved for this row), reads lines until the start marker for
     * conKey and key, and collects lines up to the end marker. Markers are matched after trimming
     * and ignoring case. The result is null without a file or on error, and "" when the start
     * marker is never found. Example: conKey Report and key 12 read between [Report_12_Start] and
     * [Report_12_End].
     */
    private String readContentFromFile(ReportInfo reportInfo, final String key, final String conKey)
    {
        if (null == reportInfo)
        {
            return null;
        }

        BufferedReader reader = null;
        String content = null;
        StringBuffer sb = new StringBuffer();

        long pos = reportInfo.getPos();
        String bufFile = reportInfo.getBufFile();
        if (null == bufFile || 0 > pos)
        {
            DebugTracer.trace(4, "OperationRecordPane", "readReportFromFile",
                    "buffer file is null or pos < 0,can not read report from file");
            return null;
        }

        try
        {
            // FileReader and the FileWriter in saveReportToFile both use the platform default
            // charset, so offsets counted in chars refer to the same text.
            reader = new BufferedReader(new FileReader(bufFile));
            // Marker search continues forward from here, so the offset only needs to land at or
            // before this row's sections.
            reader.skip(pos);
            DebugTracer.trace("Skip " + pos + " chars ");

            String lineStr = null;
            String startSign = sb.append('[').append(conKey).append('_').append(key).append(
                    "_Start]").toString();
            // The same StringBuffer builds both markers and then collects the content, so it is
            // emptied between uses.
            sb.setLength(0);
            String endSign = sb.append('[').append(conKey).append('_').append(key).append("_End]")
                    .toString();

            boolean flag = false;
            sb.setLength(0);
            while (null != (lineStr = reader.readLine()))
            {
                if (lineStr.trim().equalsIgnoreCase(startSign))
                {
                    flag = true;
                    continue;
                }

                if (lineStr.trim().equalsIgnoreCase(endSign))
                {
                    break;
                }

                if (flag)
                {
                    sb.append(lineStr).append(Global.NEW_LINE);
                }
            }

            content = sb.toString();
            // Every collected line got a NEW_LINE, so the last one is removed. Example: lines "a"
            // and "b" give "a" + NEW_LINE + "b".
            if (content.length() > 0)
            {
                content = content.substring(0, content.length()
                        - Global.NEW_LINE.length());
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "OperationRecordPane", "readReportFromFile",
                    "failed to read report.");
            DebugTracer.trace(ex);

        }
        finally
        {
            try
            {
                if (null != reader)
                {
                    reader.close();
                }
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                        "close file error.");
            }
        }

        return content;
    }

    /**
     * Counts a file's chars as each line's length plus one for its line break, minus one for the
     * final line. Example: lines "ab" and "c" give 3 + 2 - 1 = 4. saveReportToFile uses this as
     * the offset where the next section starts.
     */
    private long getFileCharLength(String file)
    {
        BufferedReader reader = null;
        long len = 0;
        try
        {
            File f = new File(file);
            // A missing file gives 0, the offset of the first section in a new buffer file.
            if (!f.exists() || !f.isFile())
            {
                return len;
            }

            reader = new BufferedReader(new FileReader(file));
            String lineStr = null;
            while (null != (lineStr = reader.readLine()))
            {
                // plus the length of new line.
                len += (lineStr.length() + 1);
            }
            // minus the length of last new line.
            len -= 1;
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "OperationRecordPane", "getFileCharLength",
                    "failed to get File CharLength.");
            DebugTracer.trace(ex);

        }
        finally
        {
            try
            {
                if (null != reader)
                {
                    reader.close();
                }
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                        "close file error.");
            }
        }

        return len;
    }

    /**
     * Through SyncCommand.startCall, notes the current append offset and file in the row's
     * ReportInfo, creating one if absent, then appends a Cmd section and a Report section, each
     * between start and end marker lines. A null report is written as an empty section. A write
     * failure is only logged.
     */
    private void saveReportToFile(final String cmd, final String content, final String key)
    {
        SyncCommand sync = new SyncCommand()
        {
            public Object call()
            {
                // May switch this.reportFile to a new file, so the offset below must be measured
                // on the file it returns.
                String bufFile = createReportFile();
                BufferedWriter writer = null;
                // Measured before writing, so the offset points at or before this row's
                // [Cmd_<key>_Start] line.
                long pos = getFileCharLength(bufFile);
                ReportInfo rInfo = (ReportInfo) reportInfoMap.get(key);
                if (null == rInfo)
                {
                    rInfo = new ReportInfo();
                    reportInfoMap.put(key, rInfo);
                }
                rInfo.setPos(pos);
                rInfo.setBufFile(bufFile);

                try
                {
                    // true opens the file in append mode, so sections for earlier rows stay where
                    // their offsets say.
                    writer = new BufferedWriter(new FileWriter(bufFile, true));

                    StringBuffer sb = new StringBuffer();
                    sb.append('[').append(CMD_KEY).append('_').append(key).append("_Start]")
                            .append(Global.NEW_LINE);
                    sb.append(cmd);
                    sb.append(Global.NEW_LINE).append('[').append(CMD_KEY).append('_').append(key)
                            .append("_End]").append(Global.NEW_LINE);

                    writer.write(sb.toString());

                    sb.setLength(0);
                    sb.append('[').append(REPORT_KEY).append('_').append(key).append("_Start]")
                            .append(Global.NEW_LINE);
                    writer.write(sb.toString());

                    writer.write(null == content ? "" : content);

                    sb.setLength(0);
                    sb.append(Global.NEW_LINE).append('[').append(REPORT_KEY).append('_')
                            .append(key).append("_End]").append(Global.NEW_LINE);
                    writer.write(sb.toString());
                    writer.flush();
                }
                catch (Exception ex)
                {
                    DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                            "failed to save MML opertion data.");
                    DebugTracer.trace(ex);

                }
                finally
                {
                    try
                    {
                        if (null != writer)
                        {
                            writer.close();
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                                "close file error.");
                    }
                }

                return null;
            }
        };

        sync.startCall();
    }

    /**
     * Through SyncCommand.startCall, writes the given text to the chosen file. The file is opened
     * without append, so an existing file is overwritten. Failures are only logged.
     */
    private void saveOperation(final String content, final String fileStr)
    {
        SyncCommand sync = new SyncCommand()
        {
            public Object call()
            {
                BufferedWriter writer = null;
                try
                {
                    writer = new BufferedWriter(new FileWriter(fileStr));
                    writer.write(content);
                    writer.flush();
                }
                catch (Exception ex)
                {
                    DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                            "failed to save MML opertion data.");
                    DebugTracer.trace(ex);

                }
                finally
                {
                    try
                    {
                        if (null != writer)
                        {
                            writer.close();
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugTracer.trace(4, "OperationRecordPane", "saveOperation",
                                "close file error.");
                    }
                }

                return null;
            }
        };

        sync.startCall();
    }

    /**
     * Builds "<folder><keyWord><timestamp>.txt" from the folder HistoryFileManager remembers for
     * strKey. It returns null when no folder is remembered. The folder is concatenated directly,
     * so its string must end with a separator.
     */
    private String getHistoryFile(String strKey, String historyFileId, String keyWord)
    {
        String path = HistoryFileManager.getHistoryFile(historyFileId).getFolderPath(strKey);

        if (path == null)
        {
            return null;
        }

        String dateStr = getTimeStr();
        // strBuf is shared by several builders here, so it is emptied before each use.
        strBuf.setLength(0);
        strBuf.append(path).append(keyWord).append(dateStr).append('.').append(TXT_EXT_NAME);
        return strBuf.toString();
    }

    /**
     * Shows a save dialog for a .txt file and returns its absolute path, or null. The default file
     * is timestamped, in the remembered folder or else the default output directory. The chosen
     * path is returned only after the 10 MiB space check passes.
     */
    private String selectSaveFile()
    {
        String selFile = null;
        SaveFileChooser chooser = new SaveFileChooser();

        if (0 == iFileChooserDlgDisplay)
        {
            iFileChooserDlgDisplay = 1;
            chooser.setAcceptAllFileFilterUsed(false);

            FileChooserFilter txt_FileChooserFilter = new FileChooserFilter(TXT_EXT_NAME, res
                    .getString("Text Files"));
            chooser.addChoosableFileFilter(txt_FileChooserFilter);

            String pathKey = this.cmdManager.getPathKey(HIS_KEY);
            String historyFileId = MMLFacadeDataMgr.getStrNeIp(cmdManager.getMMLFacadeID());
            String strDefultFile = getHistoryFile(pathKey, historyFileId, "OperRecords_");

            if (strDefultFile == null)
            {
                strDefultFile = getDefaultOutputFile("OperRecords_");
            }

            File defaultFile = new File(strDefultFile);

            File defaultPath = defaultFile.getParentFile();

            if (!defaultPath.exists())
            {
                try
                {
                    defaultPath.mkdirs();
                }
                catch (Exception ex)
                {
                    // Only an exception switches to user.dir. If mkdirs merely returns false, the
                    // default path is kept.
                    defaultPath = new File(System.getProperty("user.dir"));

                    DebugTracer.trace(4, "OperationRecordPane", "selectSaveFile()",
                            "Failed to create directory :" + defaultPath);
                }
            }
            chooser.setCurrentDirectory(defaultPath);
            chooser.setSelectedFile(defaultFile);

            FileChooserDecorator decorator = new FileChooserDecorator(chooser, pathKey,
                    historyFileId);

            int returnVal = decorator.showSaveDialog(FrameworkUtilities.getMainFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                selFile = chooser.getSelectedFile().getAbsolutePath();
                // Only the lowercased name's ending is checked, so any name ending in "txt" is
                // kept as chosen. Other names get ".txt" appended.
                if (!selFile.toLowerCase().endsWith(TXT_EXT_NAME))
                {
                    strBuf.setLength(0);
                    selFile = strBuf.append(selFile).append('.').append(TXT_EXT_NAME).toString();
                }

                // The space check is made on the final path, including any added extension.
                if (!cmdManager.getDiskHandler().isEnoughSpace(selFile, LOWEST_DISK_SPACE_LIMIT))
                {
                    OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                            res.getString("LowSpaceToSaveResult10M"));
                    selFile = null;
                }
            }
            // Reset whether the dialog was approved or cancelled, so the next call can open it
            // again.
            iFileChooserDlgDisplay = 0;
        }
        return selFile;
    }

    /**
     * Builds "<default output dir><fileKeyword><timestamp>.txt" for the current facade. It is used
     * when no remembered folder exists.
     */
    private String getDefaultOutputFile(String fileKeyword)
    {
        strBuf.setLength(0);
        strBuf.append(MMLFacadeDataMgr.getMMLDefaultOutputDir(cmdManager.getMMLFacadeID()));
        String dateStr = getTimeStr();
        strBuf.append(fileKeyword).append(dateStr).append('.').append(TXT_EXT_NAME);
        return strBuf.toString();
    }

    /**
     * Names a new buffer file as "<buffer dir>OperRecords_Report_<timestamp>.hrt" and makes sure
     * the directory exists. If that file already exists, the method calls itself again, and the
     * name changes only once the one-second timestamp moves on.
     */
    private String getReportBufFile()
    {
        // non-synchronize
        strBuf.setLength(0);
        strBuf.append(getReportBufDir());
        strBuf.append(REPORT_BUFFERFILE_HEAD).append('_').append(getTimeStr()).append('.').append(
                HIS_REPORT_EXT_NAME);

        // Create directory
        File bufDir = new File(this.reportBufDir);
        if (!bufDir.exists())
        {
            bufDir.mkdirs();
        }

        // Taken before the recursive call below, which overwrites the shared strBuf.
        String strRptBufFile = strBuf.toString();

        // If the buffer file exists,recreate a new one.
        File reportBufFile = new File(strBuf.toString());

        if (reportBufFile.exists())
            strRptBufFile = getReportBufFile();

        return strRptBufFile;
    }

    private String getReportBufDir()
    {
        if (null == this.reportBufDir)
        {
            String strRootDir = System.getProperty("user.dir");
            StringBuffer buf = new StringBuffer(strRootDir).append("\\style\\users\\");
            buf.append("HIS_REPORT_BUF").append(File.separatorChar);
            this.reportBufDir = buf.toString();
        }

        return this.reportBufDir;
    }

    /**
     * Current time formatted for the send-time column. It shares calendar with getTimeStr.
     */
    private String getRecordTimeStr()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return record_format.format(calendar.getTime());
    }

    /**
     * Current time formatted for file names: no spaces or colons, seconds resolution.
     */
    private String getTimeStr()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return saveFile_format.format(calendar.getTime());
    }

    /**
     * Loads a class by name.
     * 
     * @param className
     *            Class name
     * @return Class
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked exception into an unchecked NoClassDefFoundError that keeps the
            // original as its cause, so callers such as the renderer setup need no try block.
            throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
        }
    }

    /**
     * Opens the find dialog over the record table. It does nothing while the table is empty. The
     * dialog is built on first use with the command column preselected, and then reused.
     */
    private class FindAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            if (getRecordTable().getRowCount() == 0)
            {
                return;
            }

            if (null == fDlg)
            {
                fDlg = new LmtTableFindDlg(FrameworkUtilities.getMainFrame(),
                        res.getString("Find_title"), true, recordTable, MMLFacadeDataMgr
                                .getHelpHandler(cmdManager.getMMLFacadeID()));
                // Model column 0 is the command column, so the command column is the one
                // preselected for search.
                fDlg.setDefaultSelectedColName(getTableModel().getColumnName(0));
            }
            fDlg.setVisible(true);
        }
    }

    /**
     * <p>
     * Title: om.business.mml.command OperationRecordTable
     * </p>
     * 
     * <p>
     * Description: <br>
     * Operation Record table panel
     * </p>
     */
    final class OperationRecordTable extends JTable
    {
        /**
         * Model column indexes, matching the identifiers set in getRecordTable.
         */
        final static int CMD_COL = 0;

        final static int SENDTIME_COL = 1;

        final static int STATUS_COL = 2;

        final static int RESULT_COL = 3;

        private final static int HIDDEN_KEY_COL = 4;

        final static int HIDDEN_RESULTCODE_COL = 5;

        /**
         * The latest tooltip created for this table. createToolTip replaces it on each call.
         */
        private MultiRowToolTip toolTip = null;

        /**
         * Longest command shown in full. postUpdate cuts longer commands to this length plus
         * "...", and getMMLCmd uses the same limit to spot truncated text.
         */
        private final static int CMDCOL_MAX_CHARS = 180;

        /**
         * Create a render used for displaying tool tip.
         * 
         * @return Create a render used for displaying tool tip.
         */
        public JToolTip createToolTip()
        {
            // A multi-row tooltip, so long command or result text can wrap over several lines.
            toolTip = new MultiRowToolTip();
            toolTip.setComponent(this);
            return toolTip;
        }

        /**
         * Over the result column, when result descriptions are enabled, returns the full result
         * text. Over the command column, returns the command cut to 180 chars plus "...". Anywhere
         * else it returns null, which shows no tooltip. columnAtPoint gives a view column, which
         * these checks compare with model indexes.
         */
        public String getToolTipText(MouseEvent event)
        {
            String strRet = null;
            Point p = event.getPoint();
            int iRow = this.rowAtPoint(p);
            int iCol = this.columnAtPoint(p);

            Boolean blUseReturnDesc = (Boolean) cmdManager
                    .getBooleanValue("CONFIG_IS_RESULTDESC_SUPPORT");
            if ((null != blUseReturnDesc) && (blUseReturnDesc.booleanValue())
                    && (RESULT_COL == iCol) && (iRow < getRowCount()))
            {
                return (String) getValueAt(iRow, iCol);
            }

            if (CMD_COL == iCol && iRow < getRowCount())
            {
                strRet = (String) getValueAt(iRow, iCol);

                strRet = ((CMDCOL_MAX_CHARS >= strRet.length()) ? strRet : new StringBuffer(strRet
                        .substring(0, CMDCOL_MAX_CHARS)).append("...").toString());
            }
            return strRet;
        }
    }

    /**
     * <p>
     * Title: om.business.mml.command ReportInfo
     * </p>
     * 
     * <p>
     * Description: <br>
     * Report information.
     * </p>
     */
    private class ReportInfo
    {
        /**
         * Style applied to the whole report when it is shown. A non-null style also makes
         * updateSuccess set the error flag and, without a result description, write failure in the
         * result column.
         */
        private CharacterStyle style = null;

        /**
         * Char offset in bufFile at or before this row's Cmd section. It stays 0 until
         * saveReportToFile sets it.
         */
        private long pos = 0L;

        /**
         * Buffer file holding this row's sections, or null until saved. Consecutive rows can share
         * one file.
         */
        private String bufFile = null;

        /**
         * Report text collected while the command runs. postUpdate releases it once the text has
         * been handed on for saving.
         */
        private StringBuffer reportBuf = null;

        public ReportInfo()
        {
        }

        /**
         * Used by updateSuccess when a report arrives for a row that has no entry yet: no file and
         * offset 0.
         */
        public ReportInfo(CharacterStyle style, long pos, String bufFile)
        {
            this.style = style;
            this.pos = pos;
            this.bufFile = bufFile;
        }

        public void setStyle(CharacterStyle style)
        {
            this.style = style;
        }

        public CharacterStyle getStyle()
        {
            return this.style;
        }

        public void setPos(long pos)
        {
            this.pos = pos;
        }

        public long getPos()
        {
            return this.pos;
        }

        public void setBufFile(String file)
        {
            this.bufFile = file;
        }

        public String getBufFile()
        {
            return this.bufFile;
        }

        /**
         * Created on demand, so callers never get null. After clearReportBuf, the next call
         * returns a new empty buffer.
         */
        public StringBuffer getReportBuf()
        {
            if (null == this.reportBuf)
            {
                this.reportBuf = new StringBuffer();
            }

            return this.reportBuf;
        }

        /**
         * Empties and drops the buffer to free its memory once the report is no longer needed in
         * memory.
         */
        public void clearReportBuf()
        {
            if (null != this.reportBuf)
            {
                this.reportBuf.setLength(0);
                this.reportBuf = null;
            }
        }
    }

    /**
     * <p>
     * Title: om.business.mml.command UpdateProcessor
     * </p>
     * 
     * <p>
     * Description: <br>
     * Update Processor.
     * </p>
     */
    private final class UpdateProcessor implements Runnable
    {
        /**
         * A private copy of the incoming record, filled field by field in the constructor.
         */
        private MMLRecord mmlRecord = new MMLRecord();

        private CharacterStyle style = null;

        public UpdateProcessor(MMLRecord record, CharacterStyle style)
        {
            mmlRecord.setCMD(record.getCMD());
            mmlRecord.setCMDIndex(record.getCMDIndex());
            mmlRecord.setHasMore(record.isHasMore());
            mmlRecord.setReport(record.getReport());
            mmlRecord.setReturnCode(record.getReturnCode());
            mmlRecord.setResultCode(record.getResultCode());
            mmlRecord.setResultDesc(record.getResultDesc());
            this.style = style;
        }

        public void run()
        {
            // The row may have been trimmed or cleared between updateRecord and this run, so a
            // missing or out-of-range row is ignored.
            int updateRow = getUpdateRow(mmlRecord.getCMDIndex());
            if (-1 == updateRow || updateRow >= getTableModel().getRowCount())
            {
                return;
            }

            String curStatus = (String) getTableModel().getValueAt(updateRow, 2);
            // Finished rows ignore any update that arrives after they were completed or marked
            // uncompleted.
            if (res.getString("completed").equalsIgnoreCase(curStatus)
                    || res.getString("uncompleted").equalsIgnoreCase(curStatus))
            {
                return;
            }

            // Return code 0 adds report text and may finish the row. Any other code marks the row
            // uncompleted at once.
            if (0 == mmlRecord.getReturnCode())
            {
                updateSuccess(updateRow);
            }
            else
            {
                updateFailure(updateRow);
            }
        }

        /**
         * Adds the incoming report chunk to the row's memory buffer up to the cap, refreshes the
         * pane if this row is the only selection, and, when no more output is expected, sets
         * status, error flag and result, then calls postUpdate.
         */
        private void updateSuccess(int updateRow)
        {
            Object key = getTableModel().getValueAt(updateRow, 4);
            ReportInfo reportInfo = (ReportInfo) reportInfoMap.get(key);
            if (null != reportInfo)
            {
                reportInfo.setStyle(style);
            }
            else
            {
                reportInfo = new ReportInfo(style, 0L, null);
                reportInfoMap.put(key, reportInfo);
            }

            boolean isNeedUpdate = false;
            // The cap is checked before appending, so one chunk can push the buffer past it. "..."
            // is added only by the chunk that crosses it.
            int characterCount = reportInfo.getReportBuf().length();
            if (characterCount < MAX_REPORT_CHAR_COUNTS)
            {
                String str = mmlRecord.getReport();
                reportInfo.getReportBuf().append((null == str) ? "" : str);

                characterCount = reportInfo.getReportBuf().length();
                if (characterCount >= MAX_REPORT_CHAR_COUNTS)
                    reportInfo.getReportBuf().append("...");

                isNeedUpdate = true;
            }

            if (isNeedUpdate)
            {
                // The pane is refreshed only when this row is the single selection, with the caret
                // at the end so the newest output is visible.
                if (updateRow == recordTable.getSelectedRow()
                        && 1 == recordTable.getSelectedRowCount())
                {
                    reportTextPane.clearContents();
                    String reportContext = reportInfo.getReportBuf().toString();
                    updateReportPane(reportContext, style, reportContext.length());
                }
            }

            // isHasMore false means this was the last chunk, so the row is finalized.
            if (!mmlRecord.isHasMore())
            {
                DebugTracer.trace(1, "OperationRecordPanel", "updateRecord()",
                        "report recieve completed :" + key);

                getTableModel().setValueAt(res.getString("completed"), updateRow, 2);

                Boolean bDisplayErrorColor = Boolean.FALSE;
                if (null != style || 0 != mmlRecord.getResultCode())
                {
                    bDisplayErrorColor = Boolean.TRUE;
                }
                // Hidden model column 5 holds a Boolean: TRUE when a style was given or the result
                // code is not 0.
                getTableModel().setValueAt(bDisplayErrorColor, updateRow, 5);

                boolean blReturnDescUsed = false;
                Boolean blUseReturnDesc = (Boolean) cmdManager
                        .getBooleanValue("CONFIG_IS_RESULTDESC_SUPPORT");
                if (null != blUseReturnDesc)
                {
                    blReturnDescUsed = blUseReturnDesc.booleanValue();
                }
                // When result descriptions are enabled, a non-null description takes priority.
                // Otherwise the result is success only when no style was given and the result code
                // is 0.
                String resultDesc = mmlRecord.getResultDesc();
                if (blReturnDescUsed && (null != resultDesc))
                {
                    getTableModel().setValueAt(resultDesc, updateRow, 3);
                }
                else if (null == style && 0 == mmlRecord.getResultCode())
                {
                    getTableModel().setValueAt(res.getString("success"), updateRow, 3);
                }
                else
                {
                    getTableModel().setValueAt(res.getString("failure"), updateRow, 3);
                }

                postUpdate(updateRow);
            }
        }

        /**
         * Marks the row uncompleted, shows whatever report text was collected if the row is the
         * single selection, then calls postUpdate. The result column is left unset.
         */
        private void updateFailure(int updateRow)
        {
            getTableModel().setValueAt(res.getString("uncompleted"), updateRow, 2);
            Object key = getTableModel().getValueAt(updateRow, 4);
            ReportInfo reportInfo = (ReportInfo) reportInfoMap.get(key);
            String reportContext = null;
            if (null != reportInfo)
            {
                reportContext = reportInfo.getReportBuf().toString();
            }

            if (updateRow == recordTable.getSelectedRow() && 1 == recordTable.getSelectedRowCount())
            {
                reportTextPane.clearContents();
                if (null != reportInfo && null != reportContext)
                {
                    updateReportPane(reportContext, reportInfo.getStyle(), reportContext.length());
                }
            }

            postUpdate(updateRow);
        }

        /**
         * Takes the row's in-memory report and releases it. When the command is over 180 chars or
         * the report is not empty, both are saved to a buffer file and the shown command is cut.
         * Example: a 250-char command is shown as 180 chars plus "...", 183 in all. Then the next
         * row, if waiting, becomes processing.
         */
        private void postUpdate(int updateRow)
        {
            Object key = getTableModel().getValueAt(updateRow, 4);

            ReportInfo reportInfo = (ReportInfo) reportInfoMap.get(key);
            String reportContent = null;
            if (null != reportInfo)
            {
                reportContent = reportInfo.getReportBuf().toString();
                reportInfo.clearReportBuf();
            }

            String cmd = mmlRecord.getCMD();
            if (cmd.length() > OperationRecordTable.CMDCOL_MAX_CHARS
                    || (reportContent != null && reportContent.length() > 0))
            {
                // The key is in hidden column 4. It names this row's sections in the file and
                // finds its ReportInfo.
                saveReportToFile(cmd, reportContent, (String) key);

                String cutCmd = ((OperationRecordTable.CMDCOL_MAX_CHARS >= cmd.length()) ? cmd
                        : new StringBuffer(cmd.substring(0, OperationRecordTable.CMDCOL_MAX_CHARS))
                                .append("...").toString());
                getTableModel().setValueAt(cutCmd, updateRow, 0);
            }

            // Only the row directly below is promoted, so a waiting row further down stays waiting
            // until its own predecessor finishes.
            if (getTableModel().getRowCount() - 1 > updateRow)
            {
                String nextStatus = (String) getTableModel().getValueAt(updateRow + 1, 2);
                if (res.getString("waiting").equalsIgnoreCase(nextStatus))
                {
                    getTableModel().setValueAt(res.getString("processing"), updateRow + 1, 2);
                    // Selection follows the command now running, unless rows are locked.
                    selectAndinSight(updateRow + 1);
                }
            }
        }
    }
}
