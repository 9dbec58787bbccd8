/*
 * Shows scheduled batch-file tasks in a table and runs them one at a time, each on its own
 * BatchTask worker thread. Once per second a CheckTask picks the due waiting row with the earliest
 * execute time, and then the earliest create time. It flags that row as running and starts a
 * thread built from the row's stored values. The thread validates the file and sends its commands
 * through the panel's command handler, logging failed commands and saved reports, then writes
 * finish or interrupt back to its row. Buttons, keys and a facade status listener pause, resume,
 * stop, modify and delete rows; threads are matched to rows by file path plus execute time.
 */
package om.business.batch.process;

import com.huawei.imap12.util.dateChooser.InmDateChooser;
import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.ui.BatchCmdConstant;
import om.business.batch.ui.BatchCmdPanel;
import om.business.batch.ui.TimeTaskDialog;
import om.business.common.StatusNotifyListener;
import om.extern.business.batch.BatchTaskStateNotifyListener;
import om.extern.business.batch.ExecuteInfo;
import om.extern.business.mml.IMMLReportHandler;
import om.extern.common.DiskHandler;
import om.extern.common.util.CommonUtil;
import om.extern.common.util.IndexGenerator;
import om.extern.common.util.PanelBuilder;
import om.extern.common.util.lmtTimer.LmtTimer;

/**
 * TimeBatch.<br>
 * 定时任务批处理类
 */
public class TimeBatch extends JPanel
{
    /**
     *  控制时间精度到秒
     */
    private static final int MILLIS_OFFSET = 1000;

    /**
     *  定义双击事件
     */
    public static final int DOUBLE_CLICK = 2;

    /**
     * 批文件列
     */
    public static final int FILE_PATH_COLUMN = 0;

    /** 
     * 创建时间列
     */
    public static final int CREATE_TIME_COLUMN = 1;

    /** 
     * 开始时间列
     */
    public static final int EXCUTE_TIME_COLUMN = 2;

    /**
     * 输出文件列
     */
    public static final int OUTPUT_COLUMN = 3;

    /**
     * 状态列
     */
    public static final int STATES_COLUMN = 4;

    /**
     * 状态标志列
     */
    public static final int STATESFlG_COLUMN = 5;

    /** 
     * 保存标志列
     */
    public static final int SAVERESULT_SFlG_COLUMN = 6;

    /** 
     * 保存结果文件列
     */
    public static final int SAVEPATH_COLUMN = 7;

    /** 
     * 命令发送间隔列
     */
    public static final int SENDING_CMD_INTERVAL = 8;

    /** 
     * SaveCmdResultImp列
     */
    public static final int SAVE_RESULT_COLUMN = 9;

    /** 
     * 失败文件流列
     */
    public static final int FAILED_STREAM_COLUMN = 10;

    /** 
     * 失败文件锁列
     */
    public static final int FAILED_LOCK_COLUMN = 11;

    /**
     * Status flags are kept as strings in column STATESFlG_COLUMN next to the localized text in
     * column 4; getExutableTaskRow only picks rows whose flag equals "0", this value.
     */
    public static final String STAT_WAIT = "0";

    /**
     * Set by CheckTask on the timer thread before the worker starts, so the same row is not picked
     * again; batchInfoTable_valueChanged enables pause and stop for it.
     */
    public static final String STAT_RUNNING = "1";

    /**
     * Written when the stop button is used, or when a finished BatchTask has isRun false.
     */
    public static final String STAT_INTERRUPT = "2";

    /**
     * Written by a BatchTask that leaves its command loop with isRun still true.
     */
    public static final String STAT_FINISH = "3";

    /**
     * Set when a running task is paused, either by the pause button or by processTimeBatchDisable;
     * the worker thread still exists and can be resumed or stopped.
     */
    public static final String STAT_PAUSED = "4";

    /**
     * 禁用时被暂停的等待任务
     */
    public static final String STAT_ALL_PAUSED = "5";

    /**
     * Initial capacity for the row vectors and scratch lists; it does not limit how many tasks can
     * be added.
     */
    private static final int INITIAL_SIZE = 20;

    /**
     * Used when writing the failure-file header and the statistics text, and to split error dialog
     * text into lines.
     */
    private static final String SYSTEM_SEPARATOR = System.getProperty("line.separator");

    /** 
     * 初始化资源文件
     */
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

    /**
     * Created on demand by addButton_actionPerformed and set back to null once setVisible returns;
     * the enable and disable handlers only touch it while it is non-null and visible.
     */
    private TimeTaskDialog addTask = null;

    /**
     * Same lifecycle as addTask, but the dialog is given selectedRow so it edits that row.
     */
    private TimeTaskDialog modifyTask = null;

    private JButton addButton = new JButton();

    private JButton modifyButton = new JButton();

    private JButton deleteButton = new JButton();

    private JButton pauseButton = new JButton();

    private JButton stopButton = new JButton();

    /**
     * Kept current by batchInfoTable_valueChanged and is -1 with no selection; the button, key and
     * mouse handlers read this field instead of asking the table.
     */
    private int selectedRow = -1;

    /** 
     * 正在执行的批处理任务线程
     */
    private Vector taskVector = new Vector(INITIAL_SIZE);

    /** 
     * 任务表格模型
     */
    private DefaultTableModel btableModel = null;

    /** 
     * 所属批处理面板
     */
    BatchCmdPanel batchCmdPanel = null;

    /** 
     * 定时任务执行器
     */
    private LmtTimer checkTimer = LmtTimer.getLmtTimer();

    /**
     * Scratch list of {executeTimeMillis, row} pairs filled by getExutableTaskRow on each tick and
     * emptied before it returns.
     */
    private List waitingList = new ArrayList(INITIAL_SIZE);

    /** 
     * 定时任务
     */
    private TimerTask task = null;

    /**
     * Copied from the panel once at construction and only used in the disk-lack message; each
     * BatchTask reads a fresh reserve value from the panel for its own threshold.
     */
    private long lReserveDiskSpace;

    /**
     * The panel's disk handler, used for free-space checks and passed to every SaveCmdResultImp
     * created here.
     */
    private DiskHandler diskHandler = null;

    /**
     * One second, used as both the first delay and the period of CheckTask, so due tasks are
     * noticed within about a second.
     */
    private final long DELAY = 1000L;

    /** 
     * 批处理任务状态改变监听器
     */
    private StatusNotifyListener statusListener = null;

    /**
     * JTable JTable.<br>
     * 内部定义的表格
     */
    private JTable batchInfoTable = new JTable()
    {
        // No cell can be edited in place; every change to a row goes through the dialogs or
        // through code on this panel.
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };

    /**
     * Reserve space and disk handler are read before jbInit, because jbInit builds the table and
     * starts the timer; the status listener is registered last, once the buttons it toggles exist.
     */
    public TimeBatch(BatchCmdPanel _batchCmdPanel)
    {
        batchCmdPanel = _batchCmdPanel;

        lReserveDiskSpace = batchCmdPanel.getReservedDiskSpace();
        batchInfoTable.setFocusable(true);

        diskHandler = batchCmdPanel.getDiskHandler();

        setMinimumSize(new Dimension(710, 500));

        jbInit();

        createStatusChangeListener();
    }

    private void jbInit()
    {
        this.setSize(new Dimension(710, 500));
        this.setLayout(new BorderLayout());

        // The model starts with no rows; rows are added later, by TimeTaskDialog through the model
        // it is given.
        Vector datas = new Vector(INITIAL_SIZE);
        Vector columnName = new Vector(INITIAL_SIZE);
        // Only five column names are given, so the JTable shows columns 0-4, while indexes 5-11 of
        // each row vector hold flags, paths, the interval and file handles that getValueAt can
        // still reach.
        columnName.addElement(res.getString("Batch File"));
        columnName.addElement(res.getString("Create Time"));
        columnName.addElement(res.getString("Excute Time"));
        columnName.addElement(res.getString("outputfile"));
        columnName.addElement(res.getString("Status"));

        JPanel centerPanel = new JPanel();

        JPanel eastPanel = new JPanel();

        JPanel buttonPanel = new JPanel();
        addButton.setEnabled(true);

        JScrollPane tableScrollPane = new JScrollPane();

        addButton.setText(res.getString("Add"));

        // One 80x25 size is shared by all five buttons, with preferred, minimum and maximum set so
        // the layout cannot stretch them.
        Dimension dimension = new Dimension(80, 25);
        addButton.setPreferredSize(dimension);
        addButton.setMinimumSize(dimension);
        addButton.setMaximumSize(dimension);
        // Each button listener only delegates to a private handler, which the mouse and key
        // listeners below also call.
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addButton_actionPerformed();
            }
        });

        modifyButton.setText(res.getString("Modify"));
        // Modify, delete, pause and stop start disabled because nothing is selected yet;
        // batchInfoTable_valueChanged enables them per row state.
        modifyButton.setEnabled(false);
        modifyButton.setPreferredSize(dimension);
        modifyButton.setMinimumSize(dimension);
        modifyButton.setMaximumSize(dimension);
        modifyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                modifyButton_actionPerformed();
            }
        });

        deleteButton.setText(res.getString("Delete"));
        deleteButton.setEnabled(false);
        deleteButton.setPreferredSize(dimension);
        deleteButton.setMinimumSize(dimension);
        deleteButton.setMaximumSize(dimension);
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteButton_actionPerformed();
            }
        });

        pauseButton.setText(res.getString("TimeTaskPause"));
        pauseButton.setEnabled(false);
        // Zero insets give the label, which switches between the pause and continue texts, the
        // full button width.
        pauseButton.setMargin(new Insets(0, 0, 0, 0));
        pauseButton.setPreferredSize(dimension);
        pauseButton.setMinimumSize(dimension);
        pauseButton.setMaximumSize(dimension);
        pauseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pauseButton_actionPerformed();
            }
        });

        stopButton.setText(res.getString("Stop"));
        stopButton.setEnabled(false);
        stopButton.setPreferredSize(dimension);
        stopButton.setMinimumSize(dimension);
        stopButton.setMaximumSize(dimension);
        stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                stopButton_actionPerformed();
            }
        });

        // add Components to centerPanel
        centerPanel.setLayout(new BorderLayout());
        eastPanel.setPreferredSize(new Dimension(100, 450));
        eastPanel.setLayout(new BorderLayout());
        tableScrollPane.setPreferredSize(new Dimension(595, 430));
        tableScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        tableScrollPane.setMinimumSize(new Dimension(24, 50));

        // The buttons are stacked one per line in this order, with vertical glue below them, and
        // the result replaces buttonPanel.
        PanelBuilder panelBuilder = new PanelBuilder();
        panelBuilder.setGap(0, 10, new Insets(10, 10, 10, 10));
        panelBuilder.addln(addButton);
        panelBuilder.addln(deleteButton);
        panelBuilder.addln(modifyButton);
        panelBuilder.addln(pauseButton);
        panelBuilder.addln(stopButton);
        panelBuilder.addVGlue();
        buttonPanel = panelBuilder.doLayout();

        eastPanel.add(buttonPanel, BorderLayout.NORTH);
        tableScrollPane.getViewport().add(batchInfoTable, null);
        centerPanel.add(tableScrollPane, BorderLayout.CENTER);
        centerPanel.add(eastPanel, BorderLayout.EAST);
        this.add(centerPanel, BorderLayout.CENTER);

        // addRow is overridden to append the row vector as it is; the stock
        // DefaultTableModel.addRow resizes each row to the column count, which would cut off
        // columns 5-11 of a five-column model.
        btableModel = new DefaultTableModel(datas, columnName)
        {
            public void addRow(Vector rowData)
            {
                dataVector.add(rowData);
                int row = dataVector.size() - 1;
                // Only the insert event is fired, so the table repaints the new row without
                // rebuilding its columns.
                fireTableRowsInserted(row, row);
            }
        };

        batchInfoTable.setModel(btableModel);
        batchInfoTable.getTableHeader().setReorderingAllowed(false);
        // getColumnClass returns Object for a DefaultTableModel, so this TableModelRenderer covers
        // every displayed column.
        batchInfoTable.setDefaultRenderer(batchInfoTable.getColumnClass(0),
                new TableModelRenderer(batchInfoTable));

        batchInfoTable.setRowHeight(21);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so selectedRow always refers to one row.
        batchInfoTable.getSelectionModel().setSelectionMode(0);
        batchInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                batchInfoTable_valueChanged();
            }
        });

        batchInfoTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A left double-click opens the modify dialog for the row chosen by the first
                // click, but not when its status text is running or paused.
                if (SwingUtilities.isLeftMouseButton(e) && DOUBLE_CLICK == e.getClickCount())
                {
                    if (0 != btableModel.getRowCount())
                    {
                        String strTmp = btableModel.getValueAt(selectedRow, 4).toString();
                        if (!strTmp.equals(res.getString("Running"))
                                && !strTmp.equals(res.getString("TimeTaskPause")))
                        {
                            modifyButton_actionPerformed();
                        }
                    }
                }
            }
        });

        batchInfoTable.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Delete and Enter need a selected row because both read column 4 of selectedRow.
                if (selectedRow < 0)
                {
                    return;
                }
                // Delete and Enter apply the same running/paused guard as the double-click, so an
                // active task cannot be removed or edited from the keyboard.
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    String strTmp =
                            btableModel.getValueAt(selectedRow, 4).toString();
                    if (!strTmp.equals(res.getString("Running"))
                            && !strTmp.equals(res.getString("TimeTaskPause")))
                    {
                        deleteButton_actionPerformed();
                    }
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    String strTmp =
                            btableModel.getValueAt(selectedRow, 4).toString();
                    if (!strTmp.equals(res.getString("Running"))
                            && !strTmp.equals(res.getString("TimeTaskPause")))
                    {
                        modifyButton_actionPerformed();
                    }
                    // Consuming Enter keeps JTable's default Enter action, moving the selection to
                    // the next row, from running after the dialog opens.
                    e.consume();
                }
            }
        });

        // The timer starts only after btableModel is assigned, because the first CheckTask reads
        // the model.
        startTimer();
    }

    /** 
     * 启动定时器
     */
    private void startTimer()
    {
        // The field keeps the scheduled task so stopAllTask and processTimeBatchDisable can cancel
        // it and pauseButton_actionPerformed can test isRunning(task).
        task = new CheckTask();
        checkTimer.scheduleAtFixedRate(task, DELAY, DELAY);
    }

    /**
     * TimerTask CheckTask.<br>
     * 内部定义的类CheckTask
     */
    private final class CheckTask extends TimerTask
    {
        /**
         * Runs on the timer thread each second. At most one batch runs at a time: nothing new is
         * picked while any BatchTask has isRunning set.
         */
        public void run()
        {
            //批处理任务正在执行，不去获取等待中的任务
            if (isAnyTaskRunning())
            {
                return;
            }
            // -1 means no waiting row is due yet, so this tick does nothing.
            final int j = getExutableTaskRow();
            if (-1 == j)
            {
                return;
            }
            // The flag is written at once on the timer thread, so the next tick cannot pick this
            // row again even before the EDT update below has run.
            btableModel.setValueAt(STAT_RUNNING, j, STATESFlG_COLUMN);
            // The display update runs on the Swing thread: writing columns 0-3 back with their own
            // values fires a cell-updated event for each, so the whole row repaints, and then
            // column 4 gets the running text.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    btableModel.setValueAt(btableModel.getValueAt(j, 0).toString(), j, 0);
                    btableModel.setValueAt(btableModel.getValueAt(j, 1).toString(), j, 1);
                    btableModel.setValueAt(btableModel.getValueAt(j, 2).toString(), j, 2);

                    btableModel.setValueAt(btableModel.getValueAt(j, 3), j, 3);
                    btableModel.setValueAt(res.getString("Running"), j, 4);

                    // If the user is looking at this row, the buttons change from waiting state
                    // (delete and modify) to running state (pause and stop).
                    int selectRow = batchInfoTable.getSelectedRow();
                    if (selectRow == j)
                    {
                        deleteButton.setEnabled(false);
                        modifyButton.setEnabled(false);

                        pauseButton.setEnabled(true);
                        stopButton.setEnabled(true);
                    }
                } // run
            });

            // Hidden columns map to constructor arguments: 0 file path, 2 execute time, 3
            // failure-output path, 6 save flag, 7 result path, 8 Integer interval in seconds, 9-11
            // saver, stream and lock. The constructor starts the thread itself, so it is already
            // running when added to taskVector.
            taskVector.add(new BatchTask(btableModel.getValueAt(j, 0).toString(),
                    btableModel.getValueAt(j, 2).toString(),
                    (String) btableModel.getValueAt(j, 3), (String) btableModel.getValueAt(j,
                            6), (String) btableModel.getValueAt(j, 7),
                    ((Integer) btableModel.getValueAt(j, 8)).toString(),
                    (SaveCmdResultImp) btableModel.getValueAt(j, 9),
                    (FileOutputStream) btableModel.getValueAt(j, 10),
                    (FileLock) btableModel.getValueAt(j, 11),
                    batchCmdPanel.getReservedDiskSpace(),
                    batchCmdPanel.getBatchTaskStateNotifyListener()));
        }
    }

    /**
     * The dialog gets -1 as its row, where modify passes selectedRow. After the dialog returns,
     * the field is cleared and the last row is scrolled into view at full table width.
     */
    private void addButton_actionPerformed()
    {
        if (null == addTask)
        {
            addTask =
                    new TimeTaskDialog(batchCmdPanel, btableModel, res
                            .getString("AddTimeTaskTitle"), -1);
        }
        addTask.setVisible(true);
        addTask = null;
        Rectangle r = batchInfoTable.getCellRect(btableModel.getRowCount() - 1, 0, true);
        r.width = batchInfoTable.getWidth();
        batchInfoTable.scrollRectToVisible(r);
    }

    /**
     * Does nothing while the facade run status is 3; otherwise opens a dialog tied to selectedRow.
     */
    private void modifyButton_actionPerformed()
    {
        if (3 == BatchFacadeDataMgr
                .getRunStatus(batchCmdPanel.getFacadeID()))
        {
            return;
        }
        if (null == modifyTask)
        {
            modifyTask =
                    new TimeTaskDialog(batchCmdPanel, btableModel, res
                            .getString("ModifyTimeTaskTitle"), selectedRow);
        }
        modifyTask.setVisible(true);
        modifyTask = null;
    }

    /**
     * Answer 0 from the question dialog means yes. A row whose text is running is refused; any
     * other row gives up its saver, failure-file lock and stream, then loses its output file if
     * that file is empty, and is then removed.
     */
    private void deleteButton_actionPerformed()
    {
        int i =
                OptionPane.showQuestionDialog(FrameworkUtilities.getMainFrame(), res
                        .getString("DeleteTask"));
        //0为选择是
        if (0 == i)
        {
            String strTmp =
                    ((Vector) btableModel.getDataVector().elementAt(selectedRow)).elementAt(4)
                            .toString();
            if (strTmp.equals(res.getString("Running")))
            {
                OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res
                        .getString("ForbidDelete"));
            }
            else
            {
                // 释放SaveCmdResultImp
                SaveCmdResultImp saveCmdResultImp =
                        (SaveCmdResultImp) btableModel
                                .getValueAt(selectedRow, SAVE_RESULT_COLUMN);
                // The saver column can be null when the row was made without result saving, so
                // every handle is checked before use.
                if (null != saveCmdResultImp)
                {
                    saveCmdResultImp.releaseFile();
                }

                // 释放失败命令结果文件流句柄
                String strOutputPath =
                        (String) btableModel.getValueAt(selectedRow, OUTPUT_COLUMN);
                FileOutputStream excuteFailedStream =
                        (FileOutputStream) btableModel.getValueAt(selectedRow,
                                FAILED_STREAM_COLUMN);
                FileLock excuteFailedLock =
                        (FileLock) btableModel.getValueAt(selectedRow, FAILED_LOCK_COLUMN);
                try
                {
                    // The lock is released before the stream is closed; FileLock.release fails
                    // with ClosedChannelException once the stream's channel has been closed.
                    if (null != excuteFailedLock)
                    {
                        excuteFailedLock.release();
                    }
                    if (null != excuteFailedStream)
                    {
                        excuteFailedStream.close();
                        excuteFailedStream = null;
                    }
                }
                catch (IOException e)
                {
                    DebugTracer.trace(4, "TimeBatch",
                            "deleteButton_actionPerformed()",
                            "failed to release of close file stream：" + e.toString());
                }
                finally
                {

                    // Runs if release threw before the close above, so the stream still gets
                    // closed; after a normal close the local is already null and this is skipped.
                    if (null != excuteFailedStream)
                    {
                        try
                        {
                            excuteFailedStream.close();
                            excuteFailedStream = null;
                        }
                        catch (IOException ioe)
                        {
                            DebugTracer.trace(4, "TimeBatch",
                                    "deleteButton_actionPerformed()",
                                    "finally failed to close file stream："
                                            + ioe.toString());
                        }
                    }
                }
                if (null != strOutputPath)
                {
                    File outputFile = new File(strOutputPath);
                    // File.length is 0 both for an empty file and for a missing one, so a missing
                    // file reaches delete, gets false back and is traced rather than thrown.
                    if (0L == outputFile.length())
                    {
                        if (!outputFile.delete())
                        {
                            DebugTracer.trace(3, "TimeBatch",
                                    "deleteButton_actionPerformed()",
                                    "failed to delete the failCMD file：" + strOutputPath);
                        }
                    }
                }

                // The row is removed only after all handles and paths have been read from it.
                btableModel.removeRow(selectedRow);
            }
        }
    }

    private void pauseButton_actionPerformed()
    {
        // Nothing selected means there is no row to toggle.
        if (selectedRow < 0)
        {
            return;
        }
        // 禁用时被暂停的等待任务,恢复为等待状态并重新启动定时器
        if (STAT_ALL_PAUSED.equals(btableModel.getValueAt(selectedRow, STATESFlG_COLUMN)))
        {
            // STATESFlG_COLUMN - 1 is the status text column 4. The row goes back to waiting text
            // and flag, and the timer stopped by processTimeBatchDisable is rescheduled if it is
            // not running.
            btableModel.setValueAt(res.getString("Wait"), selectedRow, STATESFlG_COLUMN - 1);
            btableModel.setValueAt(STAT_WAIT, selectedRow, STATESFlG_COLUMN);

            deleteButton.setEnabled(true);
            modifyButton.setEnabled(true);
            pauseButton.setEnabled(false);
            stopButton.setEnabled(false);
            pauseButton.setText(res.getString("TimeTaskPause"));

            if (!checkTimer.isRunning(task))
            {
                task = new CheckTask();
                checkTimer.scheduleAtFixedRate(task, DELAY, DELAY);
            }
            return;
        }

        // This local shadows the timer field task, so the timer is not touched below; each
        // BatchTask whose path and execute time match the row is toggled.
        BatchTask task = null;
        String filePath = btableModel.getValueAt(selectedRow, 0).toString();
        String excuteTime = btableModel.getValueAt(selectedRow, 2).toString();
        int size = taskVector.size();
        for (int i = 0; i < size; i++)
        {
            task = (BatchTask) taskVector.elementAt(i);
            if (task.filePath.equals(filePath) && task.excuteTime.equals(excuteTime))
            {
                String strTmp = btableModel.getValueAt(selectedRow, 4).toString();
                // The status text decides the direction. Pausing only sets a flag, so the worker
                // stops before its next command rather than in the middle of one.
                if (strTmp.equals(res.getString("Running")))
                {
                    task.pauseTask();
                    pauseButton.setText(res.getString("TimeTaskContinue"));
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    btableModel.setValueAt(res.getString("TimeTaskPause"), selectedRow, 4);
                    btableModel.setValueAt(STAT_PAUSED, selectedRow, 5);
                }
                else if (strTmp.equals(res.getString("TimeTaskPause")))
                {
                    task.continueTask();
                    pauseButton.setText(res.getString("TimeTaskPause"));
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    btableModel.setValueAt(res.getString("Running"), selectedRow, 4);
                    btableModel.setValueAt(STAT_RUNNING, selectedRow, 5);
                }
            }
        }
    }

    private void stopButton_actionPerformed()
    {
        // The thread is found by the row's file path and execute time; stopping ends at the first
        // match.
        String value0 = btableModel.getValueAt(selectedRow, 0).toString();
        String value2 = btableModel.getValueAt(selectedRow, 2).toString();
        BatchTask batchTask = null;
        for (int i = 0, n = taskVector.size(); i < n; i++)
        {
            batchTask = (BatchTask) taskVector.elementAt(i);
            if (batchTask.filePath.equals(value0) && batchTask.excuteTime.equals(value2))
            {
                // stopTask clears isRun and wakes a paused worker. interrupt() cuts short a
                // Thread.sleep between commands, whose exception the worker's loop catches, after
                // which the loop sees isRun false and ends.
                batchTask.stopTask();
                batchTask.interrupt();
                stopButton.setEnabled(false);
                btableModel.setValueAt(res.getString("Interrupt"),
                        batchInfoTable.getSelectedRow(), 4);
                // Only the flag and the text change here; when the worker finishes it rewrites the
                // row as interrupted, with its counts.
                btableModel.setValueAt(STAT_INTERRUPT, batchInfoTable.getSelectedRow(), 5);
                break;
            }
        }
    }

    /**
     * closeWithOption().<br>
     * close with the option.
     * @param  iOption the close action
     * @return boolean
     */
    public boolean closeWithOption(int iOption)
    {
        // With no task running, returns true and leaves tasks alone. Options 1 and 2 ask with
        // Yes/No/Cancel or Yes/No, and option 3 clears without asking and returns true. Otherwise
        // only Yes clears and returns true.
        boolean blResult = true;
        // returnval stays -1 when option 3 or any other value is given, so neither YES nor NO
        // matches. For example, option 1, a running task and Cancel give 2, which falls to the
        // last branch and returns false.
        int returnval = -1;

        if (isAnyTaskRunning())
        {
            if (1 == iOption)
            {
                returnval =
                        OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                                res.getString("Batch_Is_Running"), res.getString("Confirm"),
                                JOptionPane.YES_NO_CANCEL_OPTION);
            }
            else
            if (2 == iOption)
            {
                returnval =
                        OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                                res.getString("Batch_Is_Running"), res.getString("Confirm"),
                                JOptionPane.YES_NO_OPTION);
            }
            else
            if (3 == iOption)
            {
                clearInstance();
                blResult = true;
            }

            if (JOptionPane.YES_OPTION == returnval)
            {
                clearInstance();
                blResult = true;
            }
            else
            if (JOptionPane.NO_OPTION == returnval)
            {
                blResult = false;
            }
            else
            if (3 != iOption)
            {
                blResult = false;
            }
        }

        return blResult;
    }

    /**
     *  taskAction. <br>
     *  handler the task ,such as stop pause continue.<br>
     *   
     * @param lTaskID  long 
     * @param iAction  int
     */
    public void taskAction(long lTaskID, int iAction)
    {
        // Looks threads up by ExecuteInfo ID rather than by table row and only changes thread
        // state; the row's status text and buttons are not updated here.
        BatchTask task = null;
        int size = taskVector.size();

        for (int i = 0; i < size; i++)
        {
            task = (BatchTask) taskVector.elementAt(i);
            if (task.executeInfo.getBatchTaskID() == lTaskID)
            {
                // Action 4 resumes a paused task, action 1 stops one whose isRunning is set,
                // action 2 pauses one whose isRun is still true; other codes, or states that do
                // not match, do nothing.
                if ((4 == iAction) && task.isTaskPaused)
                {
                    task.continueTask();
                }
                else
                if ((1 == iAction) && task.isRunning)
                {
                    task.stopTask();
                }
                else
                if ((2 == iAction) && task.isRun)
                {
                    task.pauseTask();
                }
            }
        }
    }

    private void batchInfoTable_valueChanged()
    {
        try
        {
            // The field is updated first so every other handler sees the new row even if the code
            // below throws.
            selectedRow = batchInfoTable.getSelectedRow();

            //the selected row 
            if (0 <= selectedRow)
            {
                // Selection events can arrive for an index the model no longer has, for example
                // just after a removal, so such rows are ignored.
                if (selectedRow >= batchInfoTable.getRowCount())
                {
                    return;
                }
                // The hidden flag, not the localized text, decides which buttons are enabled; a
                // null flag throws and ends in the catch below.
                Object temp = btableModel.getValueAt(selectedRow, 5);

                if (temp.equals(STAT_RUNNING))
                {
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    pauseButton.setEnabled(true);
                    pauseButton.setText(res.getString("TimeTaskPause"));
                }
                else
                if (temp.equals(STAT_PAUSED) || temp.equals(STAT_ALL_PAUSED))
                {
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    // While the facade run status is 3, a paused row can be neither resumed nor
                    // stopped; otherwise pause (showing continue) is enabled.
                    if (3 == BatchFacadeDataMgr
                            .getRunStatus(batchCmdPanel.getFacadeID()))
                    {
                        pauseButton.setEnabled(false);
                        stopButton.setEnabled(false);
                    }
                    else
                    {
                        pauseButton.setEnabled(true);
                        // 运行状态为等待状态,使其停止按钮不可用
                        stopButton.setEnabled(!temp.equals(STAT_ALL_PAUSED));
                    }
                    pauseButton.setText(res.getString("TimeTaskContinue"));
                }
                else
                {
                    // Waiting, finished and interrupted rows can be deleted; they can be modified
                    // unless the facade run status is 3.
                    deleteButton.setEnabled(true);
                    modifyButton.setEnabled((3 != BatchFacadeDataMgr
                            .getRunStatus(batchCmdPanel.getFacadeID())));
                    stopButton.setEnabled(false);
                    pauseButton.setEnabled(false);
                    pauseButton.setText(res.getString("TimeTaskPause"));
                }
            }
            else
            //null selected row
            {
                deleteButton.setEnabled(false);
                modifyButton.setEnabled(false);
                stopButton.setEnabled(false);
                pauseButton.setEnabled(false);
                pauseButton.setText(res.getString("TimeTaskPause"));
            }
        }
        catch (Exception exp)
        {
            DebugTracer.trace(4, "TimeBatch",
                    "batchInfoTable_valueChanged()", "Changed batchInfoTable value ERROR："
                            + exp);
            // Any exception during the update is traced, and the table is told its structure
            // changed, so it rebuilds its columns and repaints.
            btableModel.fireTableStructureChanged();
        }
    }

    /**
     * equalVector().<br>
     * judge equal source vector for oroginal vector.
     * @param vector1 source vector
     * @param vector2 original vector
     * @return boolean 
     */
    public boolean equalVector(Vector vector1, Vector vector2)
    {
        // Sizes must match and every element of vector2 must be in vector1; duplicates are not
        // counted, so [a, a, b] and [a, b, b] compare equal.
        int v1Size = vector1.size();
        int v2Size = vector2.size();

        if (v1Size != v2Size)
        {
            return false;
        }
        return vector1.containsAll(vector2);
    }

    /**
     * validatefile
     */
    protected String validateFile(String filePath, TimeBatchScriptMgr validateCmdScript)
    {
        // null means the file is valid. The strings FileNotFound, Exception and NullCommand are
        // markers that BatchTask.run tests; any other non-null text is the validator's own message
        // and is appended to the invalid-file dialog.
        String result = null;
        try
        {
            result = validateCmdScript.validateCommand(filePath);
        }
        catch (FileNotFoundException e)
        {
            DebugTracer.trace(4, "TimeBatch", "validateFile()",
                    "FileNotFoundException：" + e);
            result = "FileNotFound";
        }
        catch (Exception ee)
        {
            DebugTracer
                    .trace(4, "TimeBatch", "validateFile()",
                            "Exception：" + ee);
            result = "Exception";
        }

        // A file that passes validation but holds zero commands is reported as NullCommand rather
        // than as valid.
        if (null == result && 0 == validateCmdScript.getNumberOfCommands())
        {
            return "NullCommand";
        }

        return result;
    }

    /**
     * Set Default Focus
     */
    public void setDefaultFocus()
    {
        addButton.requestFocus(true);
    }

    /**
     * clearInstance().<br>
     * clear the instance.
     *
     */
    public void clearInstance()
    {
        // Stops everything first and then detaches from the facade, so no enable or disable event
        // can come in after the tasks are gone.
        stopAllTask();
        BatchFacadeDataMgr.unRegisterStatusNotifyListener(batchCmdPanel.getFacadeID(),
                statusListener);
    }

    /**
     *  停止执行所有任务
     */
    public void stopAllTask()
    {
        // The timer is cancelled first so no new worker can start. Each thread is only signalled
        // to stop, not joined, so a worker may still be finishing its current command when this
        // returns.
        checkTimer.stopTask(task);

        BatchTask batchTask = null;
        for (int i = 0, n = taskVector.size(); i < n; i++)
        {
            batchTask = (BatchTask) taskVector.elementAt(i);
            batchTask.stopTask();
        }

        clearTaskTable();
    }

    /** 
     *  清空当前任务列表,删除等待中的任务
     */
    private void clearTaskTable()
    {
        // Handles are released only for rows whose status text is waiting; those rows stay in the
        // model. Running, paused, finished and interrupted rows are left alone, including
        // STAT_ALL_PAUSED rows, which show the pause text.
        String strTempFailCmdPath = null;
        String strTempResultPath = null;
        File tempFailCmdFile = null;
        File tempResultFile = null;
        SaveCmdResultImp tempSaveCmdResultImp = null;
        FileLock tempFileLock = null;
        FileOutputStream tempFOS = null;
        String stat = null;

        int iRowCount = btableModel.getRowCount();

        for (int i = 0; i < iRowCount; i++)
        {
            // Each row has its own try, so an IOException or NullPointerException on one row is
            // traced and the loop goes on to the next.
            try
            {
                stat = (String) btableModel.getValueAt(i, STATES_COLUMN);
                // 只处理等待状态的任务
                if (null != stat && stat.equals(res.getString("Wait")))
                {
                    tempSaveCmdResultImp =
                            (SaveCmdResultImp) btableModel.getValueAt(i, SAVE_RESULT_COLUMN);
                    // 释放文件锁及句柄
                    tempFileLock = (FileLock) btableModel.getValueAt(i, FAILED_LOCK_COLUMN);
                    tempFOS =
                            (FileOutputStream) btableModel
                                    .getValueAt(i, FAILED_STREAM_COLUMN);
                    // 删除失败命令记录文件,如果文件为空的话
                    // 删除该任务的结果文件,如果文件为空的话
                    strTempFailCmdPath = (String) btableModel.getValueAt(i, OUTPUT_COLUMN);
                    strTempResultPath = (String) btableModel.getValueAt(i, SAVEPATH_COLUMN);

                    // Release order matches deleteButton_actionPerformed: saver, then lock, then
                    // stream, then empty files.
                    if (null != tempSaveCmdResultImp)
                    {
                        tempSaveCmdResultImp.releaseFile();
                    }
                    if (null != tempFileLock)
                    {
                        tempFileLock.release();
                    }
                    if (null != tempFOS)
                    {
                        tempFOS.close();
                    }
                    if (null != strTempFailCmdPath)
                    {
                        tempFailCmdFile = new File(strTempFailCmdPath);
                        // Only empty failure and result files are deleted, so a file that already
                        // holds output from an earlier run is kept.
                        if (0L == tempFailCmdFile.length())
                        {
                            if (!tempFailCmdFile.delete())
                            {
                                DebugTracer.trace(3, this.getClass()
                                        .getName(), "clearTaskTable()",
                                        "failed to delete the file: "
                                                + strTempFailCmdPath);
                            }
                        }
                    }
                    if (null != strTempResultPath)
                    {
                        tempResultFile = new File(strTempResultPath);
                        if (0L == tempResultFile.length())
                        {
                            if (!tempResultFile.delete())
                            {
                                DebugTracer.trace(3, this.getClass()
                                        .getName(), "clearTaskTable()",
                                        "failed to delete the file: "
                                                + strTempResultPath);
                            }
                        }
                    }
                }
            }
            catch (IOException e)
            {
                DebugTracer.trace(4, this.getClass().getName(),
                        "clearTaskTable()", e.toString());
            }
            catch (NullPointerException np)
            {
                DebugTracer.trace(4, this.getClass().getName(),
                        "clearTaskTable()", "SaveCmdResultImp = "
                                + btableModel.getValueAt(i, SAVE_RESULT_COLUMN)
                                + "; FileLock = "
                                + btableModel.getValueAt(i, FAILED_LOCK_COLUMN)
                                + "; FileOutputStream = "
                                + btableModel.getValueAt(i, FAILED_STREAM_COLUMN)
                                + "; OUTPUT_COLUMN = "
                                + btableModel.getValueAt(i, OUTPUT_COLUMN)
                                + "; SAVEPATH_COLUMN = "
                                + btableModel.getValueAt(i, SAVEPATH_COLUMN)
                                + "; NullPointerException is: " + np.toString());
            }
            finally
            {
                // Closes the stream when an exception stopped the try before its own close;
                // closing an already closed FileOutputStream again has no effect.
                if (null != tempFOS)
                {
                    try
                    {
                        tempFOS.close();
                    }
                    catch (IOException ioe)
                    {
                        DebugTracer.trace(4, this.getClass()
                                .getName(), "clearTaskTable()",
                                "ioexception while close FileOutputStream: "
                                        + ioe.toString());
                    }
                }
            }
            // Locals are reset so a skipped or failing row does not see the previous row's values
            // in its finally block.
            tempSaveCmdResultImp = null;
            tempFileLock = null;
            tempFOS = null;
            strTempFailCmdPath = null;
            strTempResultPath = null;
            tempFailCmdFile = null;
            tempResultFile = null;
        }
    }

    /**
     * BatchTask BatchTask.<br>
     * 内部类BatchTask
     */
    private final class BatchTask extends Thread implements IMMLReportHandler //批处理线程
    {
        /**
         * 秒到毫秒转换因子
         */
        private static final int SECOND_TO_MILLISECOND = 1000;

        /** 
         * 批处理文件路径
         */
        private String filePath = null;

        /** 
         * 批处理任务执行时间
         */
        private String excuteTime = null;

        /** 
         * 批处理文件执行结果输出路径
         */
        private String outputPath = null;

        /** 
         * 标记当前批处理任务是否终止
         */
        private volatile boolean isRun = true;

        /**
         * Parses this task's file for the panel's facade and hands out commands one at a time; it
         * is reset once the run ends.
         */
        private TimeBatchScriptMgr validateCommandScript =
                new TimeBatchScriptMgr(batchCmdPanel.getFacadeID());

        /** 
         * 标记当前批处理任务是否运行
         */
        private boolean isRunning = false;

        /** 
         *  存储最低预留磁盘空间
         */
        private final long lowestDiskSpace;

        /**
         * Summary built from the success and failure counts by getExcuteResult; it stays null when
         * the file fails validation, so the row then shows only the base text.
         */
        private String excuteResult = null;

        /**
         * Taken from column 6. "-1" means no result saving, "0" saves every report, "1" saves
         * reports only while the command's return codes are all 0, and "2" only while they are all
         * non-zero.
         */
        private String saveResultFlag = null;

        private String saveResultPath = null;

        /** 
         * 存储任务间发送间隔时间
         */
        private long lInterval = 0L;

        /**
         * End-of-run time text read from a new InmDateChooser's text field, used in the
         * statistics.
         */
        private String overTimeStr = null;

        /**
         * The first command sends the start notification and skips the interval sleep; every later
         * command sleeps first.
         */
        private boolean blFirstCmdExcude = true;

        /**
         * Comes from column 9 or is created lazily by postMMLReport or at the end of the loop; it
         * is destroyed and set to null when the run ends.
         */
        private SaveCmdResultImp saveCmdResultImp = null;

        /** 
         * 输出流
         */
        private FileOutputStream fileOutputStream = null;

        private FileLock fileLock = null;

        /**
         * Limits the disk-space message to once while space stays low; outputErrInfo sets it back
         * to true once space is enough again.
         */
        private boolean blNeedShowDiskErrorMsg = true;

        /**
         * The batch file and execute time header goes into the failure file only once, before the
         * first failed command.
         */
        private boolean blFirstWriteErrorMsg = true;

        /** 
         * 暂停标志
         */
        private boolean isTaskPaused = false;

        /**
         * Both save flags are reset from saveResultFlag before each command and then narrowed by
         * each report's return code in postMMLReport.
         */
        private boolean blSaveSuccesful = false;

        private boolean blSaveFailed = false;

        /**
         * Monitor for the pause wait; stopTask and continueTask change their flags while holding
         * it and then call notifyAll.
         */
        private Object pauseTaskLock = new Object();

        private BatchTaskStateNotifyListener listener = null;

        /**
         * The ID from IndexGenerator is what taskAction matches on; the same object is passed with
         * every state notification.
         */
        private final ExecuteInfo executeInfo = new ExecuteInfo(
                IndexGenerator.getlongID(), false, true);

        /**
         * start() comes last so every field is assigned before run() can read it. A non-numeric
         * interval is traced and leaves lInterval at 0, so commands are then sent with no pause
         * between them.
         */
        public BatchTask(String _filePath, String _excuteTime, String outputPath,
                String saveResultFlag, String saveResultPath, String strInterval,
                SaveCmdResultImp saveCmdResultImp, FileOutputStream fileOutputStream,
                FileLock fileLock, long lReserveDiskSpace,
                BatchTaskStateNotifyListener listener)
        {
            this.filePath = _filePath;
            this.excuteTime = _excuteTime;
            this.outputPath = outputPath;
            this.saveResultFlag = saveResultFlag;
            this.saveResultPath = saveResultPath;
            this.saveCmdResultImp = saveCmdResultImp;
            this.fileOutputStream = fileOutputStream;
            this.fileLock = fileLock;
            this.lowestDiskSpace = lReserveDiskSpace;
            this.listener = listener;

            try
            {
                lInterval = Long.parseLong(strInterval);
            }
            catch (NumberFormatException e)
            {
                DebugTracer
                        .trace(4, getClass().getName(),
                                "BatchTask: constructor", "parseLong failed: "
                                        + e.toString());
            }

            start();
        }

        public void run()
        {
            // Set before validation so the next CheckTask tick sees a task running and starts no
            // other one.
            isRunning = true;
            // 校验批文件
            String returnStr = validateFile(filePath, validateCommandScript);
            //批文件是有效的
            if (null == returnStr)
            {
                CmdInfo cmdInfo = null;
                String oneCommand = null;
                int[] returnValue = null;
                StringBuffer strBuffer = new StringBuffer("");
                StringBuffer temp = new StringBuffer("");
                // Total taken before the loop for the statistics; it counts commands that are
                // later skipped by a stop, too.
                int totalCmdCnt = validateCommandScript.getNumberOfCommands();
                int succeedCmdCnt = 0;
                int failedCmdCnt = 0;

                try
                {
                    // The loop ends when stopTask clears isRun or the script has no more commands.
                    while (isRun // 批处理任务没有结束
                            && null != (cmdInfo = validateCommandScript.getNextCommandInfo())
                    // 还有更多的指令需要执行
                    )
                    {
                        // The inner check is repeated under the lock, so a continue or stop made
                        // between the outer test and wait() is not missed; a stop while paused
                        // wakes the wait and the break below follows.
                        while (isTaskPaused // 当前定时任务被暂停了
                                && isRun) // 批处理任务没有结束
                        {
                            synchronized (pauseTaskLock)
                            {
                                try
                                {
                                    if (isTaskPaused && isRun)
                                    {
                                        pauseTaskLock.wait();
                                    }
                                }
                                catch (InterruptedException e)
                                {
                                    DebugTracer.trace(e);
                                } // try
                            } // synchronized
                        } // while
                        if (!isRun)
                        {
                            break;
                        }

                        oneCommand = cmdInfo.getCommand();
                        try
                        {
                            if (blFirstCmdExcude) //标识第一次执行
                            {
                                if (null != listener)
                                {
                                    try
                                    {
                                        // Notification code 1 is sent once, just before the first
                                        // command. The codes this class sends are 1 here, 2 on
                                        // pause, 3 at the end of a valid run, 4 on continue and 5
                                        // on stop.
                                        listener.stateChange(1, executeInfo);
                                    }
                                    catch (Exception e)
                                    {
                                        DebugTracer.trace(1,
                                                "BatchTask", "run",
                                                "BatchTaskStateNotifyListenera.stateChange exception:"
                                                        + e);
                                    }
                                }

                                blFirstCmdExcude = false;
                            }
                            else
                            {
                                // The interval is in seconds; for example lInterval 3 sleeps 3000
                                // ms before each command after the first. An interrupt from the
                                // stop button throws here and is caught by the outer catch.
                                Thread.sleep(lInterval * SECOND_TO_MILLISECOND); //用户定义的命令发送间隔
                            }

                            DebugTracer.trace("begin to send command");
                            blSaveSuccesful = "1".equals(saveResultFlag);
                            blSaveFailed = "2".equals(saveResultFlag);

                            try
                            {
                                // This task is passed as the report handler, so postMMLReport
                                // receives the reports for the command while the save flags set
                                // just above are current. A throwing send is turned into the
                                // single failure code -1.
                                returnValue =
                                        batchCmdPanel.getBatchCMDHandler().sendCmd(
                                                oneCommand.trim(), null, this);
                            }
                            catch (Exception e)
                            {
                                DebugTracer
                                        .trace(3, "BatchTask",
                                                "run",
                                                "BatchCMDHandler.sendCmd exception:" + e);
                                returnValue = new int[] { -1 };
                            }

                            DebugTracer.trace("have get the returnValue");
                            strBuffer.setLength(0);

                            // Every non-zero return code adds "default,", so any failure code
                            // fails the whole command. For example {0, 5} gives "default," and one
                            // failure, while an empty array counts as a success.
                            for (int i = 0; i < returnValue.length; i++)
                            {
                                if (0 != returnValue[i])
                                {
                                    strBuffer.append("default");
                                    strBuffer.append(",");
                                }
                            }

                            if (0 != strBuffer.toString().length()) // 存在失败的返回码
                            {
                                temp.delete(0, temp.toString().length());
                                temp.append("Command:");
                                temp.append(oneCommand);
                                temp.append("  Fail:");
                                temp.append(strBuffer.toString());
                                DebugTracer.trace(temp.toString());

                                failedCmdCnt++;
                            }
                            else
                            {
                                // 发送成功的指令数加1
                                succeedCmdCnt++;
                                // Successful commands skip the failure-file logic and go straight
                                // to the next command.
                                continue;
                            }

                            // 将失败的指令写入输出文件

                            if (null != outputPath)
                            {
                                // With too little space the failure is still counted but not
                                // written, and the disk message is shown only once.
                                if (!hasEnoughFreeDiskSpace())
                                {
                                    if (this.blNeedShowDiskErrorMsg)
                                    {
                                        BatchCmdConstant.showDiskSpaceLackByXmlMessage(
                                                res, this.outputPath, lReserveDiskSpace);
                                        this.blNeedShowDiskErrorMsg = false;
                                    }
                                    continue;
                                }
                                if (this.blFirstWriteErrorMsg)
                                {
                                    this.blFirstWriteErrorMsg = false;
                                    fileOutputStream
                                            .write((new StringBuffer(res
                                                    .getString("Batch File")).append(" = ")
                                                    .append(filePath).append(SYSTEM_SEPARATOR)
                                                    .append(res.getString("Excute Time"))
                                                    .append(" = ").append(excuteTime).append(
                                                            SYSTEM_SEPARATOR).append(
                                                            SYSTEM_SEPARATOR).toString())
                                                    .getBytes());
                                }
                                // Writes the failed command as "lineNumber: command" plus a line
                                // separator, or does nothing once the stream has been released.
                                outputErrInfo(cmdInfo);
                            } // if
                        }
                        catch (Exception e)
                        {
                            DebugTracer.trace(4, "TimeBatch",
                                    "BatchTask()", "BatchTask run err：" + e);
                        } // try
                    } // while

                    // 记录结束时间
                    InmDateChooser excuteChooser = new InmDateChooser();
                    overTimeStr = excuteChooser.getTextField().getText().toString();
                    // For example, with a template "ok %0 failed %1", 5 successes and 2 failures
                    // give "ok 5 failed 2".
                    excuteResult = getExcuteResult(succeedCmdCnt, failedCmdCnt);

                    // Unless saving is off ("-1"), the statistics are written after all reports,
                    // creating the saver if no report created one.
                    if (!"-1".equals(saveResultFlag))
                    {
                        // 用户要求保存结果
                        if (null == saveCmdResultImp)
                        {
                            saveCmdResultImp =
                                    new SaveCmdResultImp(saveResultPath, diskHandler);
                        }
                        String statInfo = getExcuteStatInfo(totalCmdCnt);
                        saveCmdResultImp.saveBatchTaskStatInfo(statInfo);
                        saveCmdResultImp.releaseFile();
                    }
                }
                catch (IOException e)
                {
                    // Clearing isRun makes the row end as interrupted and the statistics use the
                    // interrupted label.
                    isRun = false;
                    String errInfo =
                            new StringBuffer(res.getString("FileException")).append(filePath)
                                    .append(res.getString("FileExceptionEnd")).toString();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            StringBuffer result =
                                    OptionPane.separateStringWith(errInfo, SYSTEM_SEPARATOR);
                            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                    result);
                        } // run
                    });
                    DebugTracer.trace(4, "TimeBatch", "BatchTask()",
                            "BatchTask run err：" + e);
                }
                finally
                {
                    // Cleanup runs on the valid-file path whether or not an IOException occurred:
                    // the script is reset, the failure-file lock and stream are released, and the
                    // saver is destroyed.
                    validateCommandScript.reset();
                    releaseFile();
                    if (null != saveCmdResultImp)
                    {
                        saveCmdResultImp.destroy();
                        saveCmdResultImp = null;
                    }
                } //try
                DebugTracer.trace("send end message");
                // The end notification (3) is sent only for files that passed validation.
                if (null != listener)
                {
                    try
                    {
                        listener.stateChange(3, executeInfo);
                    }
                    catch (Exception e)
                    {
                        DebugTracer.trace(1, "", "run",
                                "BatchTaskStateNotifyListener.stateChange exception:" + e);
                    }
                }
                DebugTracer.trace("have get end Message");
            } // if vaildate
            else //批文件无效
            if ("FileNotFound".equals(returnStr))
            {
                // A missing file and a read exception clear isRun, so their rows end as
                // interrupted. NullCommand keeps isRun true and its row ends as finished.
                isRun = false;

                final String info =
                        new StringBuffer(res.getString("FileNotFound")).append(filePath)
                                .append(res.getString("FileNotFoundEnd")).toString();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        StringBuffer result =
                                OptionPane.separateStringWith(info, SYSTEM_SEPARATOR);
                        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                result);
                    } // run
                });
            }
            else
            if ("Exception".equals(returnStr))
            {
                isRun = false;

                final String info =
                        new StringBuffer(res.getString("FileException")).append(filePath)
                                .append(res.getString("FileExceptionEnd")).toString();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        StringBuffer result =
                                OptionPane.separateStringWith(info, SYSTEM_SEPARATOR);
                        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                result);
                    } // run
                });
            }
            else
            if ("NullCommand".equals(returnStr))
            {
                final String info =
                        new StringBuffer(res.getString("ExcuteNullCmdStart")).append(
                                filePath).append(res.getString("ExcuteNullCmdEnd"))
                                .toString();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        StringBuffer result =
                                OptionPane.separateStringWith(info, SYSTEM_SEPARATOR);
                        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                result);
                    } // run
                });
            }
            else
            {
                isRun = false;

                final String info =
                        new StringBuffer(res.getString("Invalid File Start")).append(
                                filePath).append(res.getString("Invalid File End")).append(
                                returnStr).toString();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        StringBuffer result =
                                OptionPane.separateStringWith(info, SYSTEM_SEPARATOR);
                        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                                result);
                    } // run
                });
            } // else

            // Leaving taskVector here means stop, pause and taskAction can no longer find this
            // thread, while isRunning stays true until the very end.
            taskVector.remove(this);
            // Invalid files never reach the cleanup in the valid path's finally, so the same
            // release is done here.
            if (null != returnStr)
            {
                validateCommandScript.reset();
                releaseFile();
                if (null != saveCmdResultImp)
                {
                    saveCmdResultImp.releaseFile();
                    saveCmdResultImp.destroy();
                    saveCmdResultImp = null;
                }
            }
            // Only the first row with the same file path and execute time is updated; the update
            // runs on the Swing thread and repaints columns 0-3 the same way CheckTask does.
            for (int i = 0, n = btableModel.getRowCount(); i < n; i++)
            {
                if (btableModel.getValueAt(i, 0).toString().equals(filePath)
                        && btableModel.getValueAt(i, 2).toString().equals(excuteTime))
                {
                    final int j = i;

                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            btableModel.setValueAt(btableModel.getValueAt(j, 0).toString(),
                                    j, 0);
                            btableModel.setValueAt(btableModel.getValueAt(j, 1).toString(),
                                    j, 1);
                            btableModel.setValueAt(btableModel.getValueAt(j, 2).toString(),
                                    j, 2);
                            btableModel.setValueAt(btableModel.getValueAt(j, 3), j, 3);
                            // isRun picks finish or interrupt as both text and flag; the count
                            // summary is appended when it exists.
                            if (isRun)
                            {
                                btableModel.setValueAt(res.getString("Finish")
                                        + (null == excuteResult ? "" : excuteResult), j, 4);
                                btableModel.setValueAt(STAT_FINISH, j, 5);
                            }
                            else
                            {
                                btableModel.setValueAt(res.getString("Interrupt")
                                        + (null == excuteResult ? "" : excuteResult), j, 4);
                                btableModel.setValueAt(STAT_INTERRUPT, j, 5);
                            }

                            int selectRow = batchInfoTable.getSelectedRow();
                            if (selectRow == j)
                            {
                                deleteButton.setEnabled(true);
                                modifyButton
                                        .setEnabled(3 != BatchFacadeDataMgr
                                                .getRunStatus(batchCmdPanel.getFacadeID()));
                                stopButton.setEnabled(false);
                                pauseButton.setEnabled(false);
                                pauseButton.setText(res.getString("TimeTaskPause"));
                            }
                        }
                    });
                    break;
                }
            }
            // Cleared last, so the next due task can start only after this row's final update has
            // been queued.
            isRunning = false;
        }

        /**
         * stopTask().<br>
         * stop the task.
         */
        public void stopTask()
        {
            // Holding pauseTaskLock means a paused worker cannot miss the notify: it sees isRun
            // false when it wakes and leaves its loops.
            synchronized (pauseTaskLock)
            {
                DebugTracer.trace("Stop time batch!");
                isRun = false;
                pauseTaskLock.notifyAll();

                if (null != listener)
                {
                    try
                    {
                        listener.stateChange(5, executeInfo);
                    }
                    catch (Exception e)
                    {
                        DebugTracer
                                .trace(1, "BatchTask", "stopTask",
                                        "BatchTaskStateNotifyListener.stateChange exception:"
                                                + e);
                    }
                }
            }
        }

        /**
         * pauseTask().<br>
         * pause the task.
         */
        public void pauseTask()
        {
            // Only a flag is set, without the lock; the worker waits at its next command boundary,
            // so a command already being sent finishes first.
            isTaskPaused = true;
            if (null != listener)
            {
                try
                {
                    listener.stateChange(2, executeInfo);
                }
                catch (Exception e)
                {
                    DebugTracer
                            .trace(1, "BatchTask", "pauseTask",
                                    "BatchTaskStateNotifyListener.stateChange exception:"
                                            + e);
                }
            }
        }

        /**
         * continueTask().<br>
         * continue the task.
         */
        public void continueTask()
        {
            // Clearing the flag and notifying under the lock wakes the worker blocked in
            // pauseTaskLock.wait(); only RuntimeException from the listener is caught here.
            synchronized (pauseTaskLock)
            {
                isTaskPaused = false;
                pauseTaskLock.notifyAll();

                if (null != listener)
                {
                    try
                    {
                        listener.stateChange(4, executeInfo);
                    }
                    catch (RuntimeException e)
                    {
                        DebugTracer.trace(1, "BatchTask",
                                "continueTask",
                                "BatchTaskStateNotifyListener.stateChange exception:" + e);
                    }
                }
            }
        }

        /**
         * 检查磁盘空间是否足够
         */
        private boolean hasEnoughFreeDiskSpace()
        {
            // The value from diskHandler.getReservedDiskSpace for the output path must be at least
            // the reserve; equal counts as enough, so 100 against a reserve of 100 passes.
            boolean ret = true;
            long lDiskFreeSpc = diskHandler.getReservedDiskSpace(outputPath);

            // 磁盘空间不足
            if (lDiskFreeSpc < lowestDiskSpace)
            {
                ret = false;
            }
            return (ret);
        }

        /**
         * 将错误的指令写入文件，如果文件句柄为空，则取消操作
         * 如果磁盘空间不够，则放弃写往文件，直到磁盘空间足够
         * @param cmdInfo CmdInfo
         */
        private void outputErrInfo(CmdInfo cmdInfo)
        {
            // After releaseFile the stream is null, so every later failure is only traced and not
            // written.
            if (null == fileOutputStream)
            {
                DebugTracer.trace(3, getClass().getName(),
                        "outputErrInfo", "fileOutputStream is null, abord operation.");
                return;
            }

            if (!hasEnoughFreeDiskSpace())
            {
                if (this.blNeedShowDiskErrorMsg)
                {
                    showSaveErrorMessage();
                    this.blNeedShowDiskErrorMsg = false;
                }

                return;
            }
            else
            {
                // Enough space re-arms the disk message, so a later shortage is reported again.
                this.blNeedShowDiskErrorMsg = true;
            }
            if (null != cmdInfo)
            {
                try
                {
                    fileOutputStream.write((new StringBuffer()
                            .append(cmdInfo.getLineNumber()).append(": ").append(
                                    cmdInfo.getCommand()).toString()).getBytes());

                    fileOutputStream.write(System.getProperty("line.separator").getBytes());
                }
                catch (IOException e)
                {
                    // After a write error the message is shown and the file is released, which
                    // stops further failure logging for this run.
                    DebugTracer.trace(4, getClass().getName(),
                            "outputErrInfo", e.toString());
                    showSaveErrorMessage();
                    releaseFile();
                }
            }
        }

        /**
         * 释放失败命令文件的锁和输出流，并删除为空的输出文件
         */
        private void releaseFile()
        {
            // The lock is released before the stream closes, as FileLock.release needs an open
            // channel. Fields are set to null, so the second call after an invalid file, or a
            // later call, does nothing. An empty or missing output file is then deleted.
            try
            {
                if (null != fileLock)
                {
                    fileLock.release();
                    fileLock = null;
                }
                if (null != fileOutputStream)
                {
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
                if (null != outputPath)
                {
                    File outputFile = new File(outputPath);
                    if (0L == outputFile.length())
                    {
                        outputFile.delete();
                    }
                }
            }
            catch (IOException e)
            {
                DebugTracer.trace(4, this.getClass().getName(),
                        "outputErrInfo", e.toString());
            }
        }

        /**
         * Fills the first "%0" and "%1" in the localized template with the counts; if the template
         * is null, null is returned and the row shows only its base text.
         */
        private String getExcuteResult(int succeed, int failed)
        {
            String result = res.getString("excuteresult");
            if (null != result)
            {
                result = result.replaceFirst("%0", String.valueOf(succeed));
                result = result.replaceFirst("%1", String.valueOf(failed));
            }
            return result;
        }

        /**
         * Builds file, execute time and end time lines, then the total and excuteResult. isRun
         * selects the finished or interrupted label, so a stopped run is marked as interrupted.
         */
        private String getExcuteStatInfo(int total)
        {
            StringBuffer statInfo = new StringBuffer();

            statInfo.append(res.getString("Batch File")).append(" = ").append(filePath)
                    .append(SYSTEM_SEPARATOR).append(res.getString("Excute Time")).append(
                            " = ").append(excuteTime).append(SYSTEM_SEPARATOR);
            if (isRun)
            {
                statInfo.append(res.getString("Finished Time")).append(" = ").append(
                        overTimeStr).append(SYSTEM_SEPARATOR);
            }
            else
            {
                statInfo.append(res.getString("Interrupted Time")).append(" = ").append(
                        overTimeStr).append(SYSTEM_SEPARATOR);
            }
            statInfo.append(res.getString("TotalNum")).append(total).append(excuteResult);

            return statInfo.toString();
        }

        /**
         * 显示信息给用户
         */
        private void showSaveErrorMessage()
        {
            // Used when failure logging is abandoned for low disk space or a write error; it names
            // the output path.
            String message =
                    new StringBuffer(res.getString("ErrorFile")).append(outputPath).append(
                            res.getString("ErrorHalt")).toString();
            CommonUtil.showErrorMessage(message);
            DebugTracer.trace(1, "TimeBatch",
                    "showSaveErrorMessage", "diskspace low!");
        }

        /**
         * Called by the command handler for each report of the current command. For example, with
         * flag "1" a report with code 0 keeps blSaveSuccesful true, while one non-zero report
         * makes it false for all later reports of that command.
         */
        public void postMMLReport(String strReport, int iretCode)
        {
            blSaveSuccesful = blSaveSuccesful && (0 == iretCode);
            blSaveFailed = blSaveFailed && (0 != iretCode);

            // Null or empty reports are not saved, but the flags above are still narrowed by their
            // return codes.
            if (null == strReport || "".equals(strReport))
            {
                return;
            }
            //用户要求保存所有的 REPORT 或 用户要求保存该命令正确的执行结果且该命令正确执行 或 用户要求保存该命令不正确的执行结果且该命令不正确执行    
            if ("0".equals(saveResultFlag) || blSaveSuccesful || blSaveFailed)
            {
                if (null == saveCmdResultImp)
                {
                    saveCmdResultImp = new SaveCmdResultImp(saveResultPath, diskHandler);
                }

                // A report is dropped without error when the saver reports too little space.
                if (saveCmdResultImp.isHaveEnoughSpaceWriteResult())
                {
                    saveCmdResultImp.saveCmdResult(strReport);
                }
            } // if
        } // postMMLReport
    } // inner class

    /**
     * isAnyTaskRunning().<br>
     * Verify any task is running.
     * 
     * @return boolean
     */
    public boolean isAnyTaskRunning()
    {
        // Iterates over a toArray snapshot, so a worker removing itself from taskVector meanwhile
        // does not disturb the loop; isRunning is what counts, not mere presence in the vector.
        boolean ret = false;
        BatchTask batchTask = null;
        Object[] tasks = taskVector.toArray();
        for (int i = 0, n = tasks.length; i < n; i++)
        {
            batchTask = (BatchTask) tasks[i];
            if (null != batchTask && batchTask.isRunning)
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * getExutableTaskRow().<br>
     *  获取下一个要执行的定时任务行,如果不存在需要执行的任务,则返回-1
     * <p>
     * 首先判断各个任务的开始时间,如果只有一个任务的开始时间小于当前时间,则直接返回该行数据;
     * 如果有多个任务的开始时间都小于当前时间,则判断时间最小的一个任务的创建时间,最后根据最小的创建时间返回任务所在的行号
     * @return int  如果存在返回行号,如果不存在,返回-1
     * </p>
     */
    private int getExutableTaskRow()
    {
        // Execute and create times are parsed through an InmDateChooser text field and cut to
        // whole seconds; for example 1700000000789 ms becomes 1700000000000.
        InmDateChooser excuteChooser = new InmDateChooser();
        int iExcutableRow = -1;
        long lCurrentTimes = System.currentTimeMillis();
        String strExcuteTime = null;
        long lExcuteTimes = 0L;
        for (int i = 0, n = btableModel.getRowCount(); i < n; i++)
        { // 对于每一行
            // Only rows flagged "0" (waiting) are candidates, so running, paused, STAT_ALL_PAUSED,
            // finished and interrupted rows are never picked.
            if ("0".equals(btableModel.getValueAt(i, 5)))
            { //如果等待执行(非暂停,非运行中) 
                strExcuteTime = btableModel.getValueAt(i, 2).toString();
                excuteChooser.getTextField().setText(strExcuteTime);
                lExcuteTimes = excuteChooser.getCalendar(true).getTimeInMillis();
                lExcuteTimes = lExcuteTimes / 1000 * 1000; // to second
                // A row is due once the current time reaches its execute time; a row exactly on
                // the second counts.
                if (lCurrentTimes >= lExcuteTimes)
                {
                    long[] taskRows =
                    { lExcuteTimes, i };
                    // 计时器每秒钟判断一次,但仍有可能一秒钟内有多个任务执行时间都小于当前时间,此处生成数组作为存放这些任务的信息
                    waitingList.add(taskRows);
                } // if
            }
        }
        if (0 >= waitingList.size())
        { //当前不存在执行时间小于当前时间的任务
            return -1;
        }
        Object[] lTasksArray = waitingList.toArray();
        long[] lExecTimes = new long[lTasksArray.length];
        for (int i = 0; i < lTasksArray.length; i++)
        {
            lExecTimes[i] = ((long[]) lTasksArray[i])[0];
        }
        List tempList = new ArrayList(INITIAL_SIZE);
        // Sorting only finds the smallest execute time; rows due at the same earliest second are
        // kept in table order.
        Arrays.sort(lExecTimes);
        //去除非最小任务
        for (int k = 0; k < lTasksArray.length; k++)
        {
            if (((long[]) lTasksArray[k])[0] == lExecTimes[0])
            {
                tempList.add(lTasksArray[k]);
            }
        }
        int iTempListSize = tempList.size();

        // Ties on execute time are broken by the earliest create time; when create times also tie,
        // the first such row in table order wins.
        if (1 < iTempListSize)
        { // 这些执行时间小于当前时间的任务存在多个相同执行时间的任务,需根据创建时间再决定执行哪个任务
            List tempCreateList = new ArrayList(INITIAL_SIZE);
            String strCreateTime = null;
            long lCreateTime = 0;
            int iRow = -1;
            for (int k = 0; k < iTempListSize; k++)
            {
                iRow = (int) ((long[]) tempList.get(k))[1];
                strCreateTime = btableModel.getValueAt(iRow, 1).toString();
                //比较创建时间
                excuteChooser.getTextField().setText(strCreateTime);
                lCreateTime = excuteChooser.getCalendar(true).getTimeInMillis();
                lCreateTime = lCreateTime / 1000 * 1000;
                // to second
                tempCreateList.add(new long[]
                { lCreateTime, iRow });
            }
            lTasksArray = tempCreateList.toArray(); // (date, row no.)
            long[] lCreateTimes;
            lCreateTimes = new long[lTasksArray.length];
            for (int i = 0; i < lTasksArray.length; i++)
            {
                lCreateTimes[i] = ((long[]) lTasksArray[i])[0];
            }
            Arrays.sort(lCreateTimes);
            for (int i = 0; i < lTasksArray.length; i++)
            {
                if (((long[]) lTasksArray[i])[0] == lCreateTimes[0])
                { // 比较最小的创建时间的对应行
                    iExcutableRow = (int) ((long[]) lTasksArray[i])[1];
                    break;
                }
            }
            tempCreateList.clear();
        }
        else
        {
            // With a single earliest row it is returned directly.
            iExcutableRow = (int) ((long[]) tempList.get(0))[1];
        }
        // Both scratch lists are emptied so the next tick starts clean.
        waitingList.clear();
        tempList.clear();

        return iExcutableRow;
    }

    /**
     *  create the listener of batch task state
     */
    private void createStatusChangeListener()
    {
        // Status 1 re-enables the panel and status 3 disables it; both are passed to the Swing
        // thread because the notifier's thread is not known, and other codes are ignored.
        statusListener = new StatusNotifyListener()
        {
            public void statusChanged(int status, Object paraObject)
            {
                switch (status)
                {
                // 启用定时批处理
                case 1:
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            processTimeBatchEnable();
                        } // run
                    });
                    break;
                // 禁用定时批处理
                case 3:
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            processTimeBatchDisable();
                        } // run
                    });
                    break;
                default:
                    // Not support other status
                    break;
                }
            }
        };

        // Registered for this panel's facade ID; clearInstance unregisters the same listener
        // object.
        BatchFacadeDataMgr.registerStatusNotifyListener(batchCmdPanel.getFacadeID(),
                statusListener);
    }

    /**
     * Adding and modifying are blocked, including button 1 and Enter in an open dialog. Then the
     * rows are scanned in order: the first running row is paused and marked STAT_PAUSED; a
     * user-paused row is left as it is; otherwise the first waiting row becomes STAT_ALL_PAUSED
     * and the timer is stopped.
     */
    private void processTimeBatchDisable()
    {
        addButton.setEnabled(false);
        modifyButton.setEnabled(false);

        if (null != addTask && addTask.isVisible())
        { //如果此时是添加或修改面板
            addTask.setButtonEnable(1, false);
            addTask.setEnterKeyEnable(false);
        }
        if (null != modifyTask && modifyTask.isVisible())
        {
            modifyTask.setButtonEnable(1, false);
            modifyTask.setEnterKeyEnable(false);
        }

        if (0 == btableModel.getRowCount())
        {
            return;
        }

        BatchTask bTask = null;
        String strTmp = null;
        int firstWaitingRow = -1;
        int sRow = batchInfoTable.getSelectedRow();
        for (int i = 0, size = btableModel.getRowCount(); i < size; i++)
        { // 对于每一个任务(行)
            strTmp = btableModel.getValueAt(i, STATES_COLUMN).toString();
            // As CheckTask starts at most one batch, at most one row should show running; pausing
            // it keeps the timer alive, but CheckTask stays idle because the worker's isRunning
            // remains true.
            if (strTmp.equals(res.getString("Running")))
            {
                // 找到一个运行中的任务,暂停该任务,返回
                bTask = getTaskByRow(i);
                if (null != bTask)
                {
                    bTask.pauseTask();
                    btableModel.setValueAt(res.getString("TimeTaskPause"), i, STATES_COLUMN);
                    // 任务暂停了设置为 STAT_PAUSED
                    btableModel.setValueAt(STAT_PAUSED, i, STATESFlG_COLUMN);
                    if (sRow == i)
                    {
                        pauseButton.setText(res.getString("TimeTaskContinue"));
                        pauseButton.setEnabled(false);
                        deleteButton.setEnabled(false);
                    	modifyButton.setEnabled(false);
                        stopButton.setEnabled(false);
                    }
                }
                // The scan stops at the first running or paused row, so later waiting rows keep
                // their state.
                return;
            }
            else
            if (strTmp.equals(res.getString("TimeTaskPause")))
            {
                // 找到一个暂停(用户手动暂停)的任务,直接返回
                if (sRow == i)
                {
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                }
                return;
            }

            // 保存第一个等待中的定时任务,如果上面两个条件都不满足,则将本任务设置为暂停状态
            // 暂停的类型设置为 STAT_ALL_PAUSED,用于在正常状态时设置 暂停状态背景色
            // 等待状态类型本身就可以 删除,修改,不再设置该类型
            if (-1 == firstWaitingRow && strTmp.equals(res.getString("Wait")))
            {
                firstWaitingRow = i;
            }
        } // for

        // With nothing running or paused, the first waiting row is shown as paused and the timer
        // stops, so no waiting task starts. The pause button on that row, once enabled again,
        // restores it and reschedules the timer.
        if (-1 != firstWaitingRow)
        {
            // 将等待中的任务设置为暂停状态
            btableModel.setValueAt(res.getString("TimeTaskPause"), firstWaitingRow,
                    STATES_COLUMN);
            // 当前没有运行中及暂停的任务,但有等待中的任务,设置状态为 STAT_ALL_PAUSED
            btableModel.setValueAt(STAT_ALL_PAUSED, firstWaitingRow, STATESFlG_COLUMN);
            // 停止计时器,不再获取定时任务
            checkTimer.stopTask(task);
            if (firstWaitingRow == sRow)
            {
                pauseButton.setText(res.getString("TimeTaskContinue"));
                deleteButton.setEnabled(false);
                pauseButton.setEnabled(false);
                modifyButton.setEnabled(false);
                stopButton.setEnabled(false);
            }
        }
    }

    /**
     * Finds the worker for a row by the same file path and execute time pair used elsewhere; null
     * when the row has no live thread.
     */
    private BatchTask getTaskByRow(int row)
    {
        String filePath = btableModel.getValueAt(row, 0).toString();
        String excuteTime = btableModel.getValueAt(row, 2).toString();
        BatchTask task = null;
        for (int i = 0, size = taskVector.size(); i < size; i++)
        {
            task = (BatchTask) taskVector.elementAt(i);
            if (task.filePath.equals(filePath) && task.excuteTime.equals(excuteTime))
            {
                return task;
            }
        }

        return null;
    }

    /**
     * processTimeBatchEnable().<br>
     * 正常状态时, 设置界面控件.<br>
     */
    private void processTimeBatchEnable()
    {
        // Only controls are re-enabled; paused tasks are not resumed and the timer is not
        // restarted, which is left to the pause button.
        addButton.setEnabled(true);

        if (null != addTask && addTask.isVisible())
        {
            addTask.setButtonEnable(1, true);
            addTask.setEnterKeyEnable(true);
        }
        if (null != modifyTask && modifyTask.isVisible())
        {
            modifyTask.setButtonEnable(1, true);
            modifyTask.setEnterKeyEnable(true);
        }

        if (0 == btableModel.getRowCount())
        {
            return;
        }

        int sRow = batchInfoTable.getSelectedRow();
        if (sRow < 0)
        {
            return;
        }
        // For the selected row: a paused row gets pause and stop, a STAT_ALL_PAUSED row gets only
        // pause because it has no thread, and any non-running row gets modify.
        String strTmp = btableModel.getValueAt(sRow, STATESFlG_COLUMN).toString();
        if (strTmp.equals(STAT_PAUSED))
        {
            pauseButton.setEnabled(true);
            stopButton.setEnabled(true);
        }
        else if(strTmp.equals(STAT_ALL_PAUSED)){
        	pauseButton.setEnabled(true);
        	stopButton.setEnabled(false);
        }
        else
        if (!strTmp.equals(STAT_RUNNING))
        {
            modifyButton.setEnabled(true);
        }
    }
}
