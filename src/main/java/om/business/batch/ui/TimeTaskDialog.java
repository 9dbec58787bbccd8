/*
 * Implements a dialog that adds or edits one scheduled batch-command task, kept as a twelve-column
 * row of a shared table model: script path, creation time, execution time, failed-command file,
 * state text, state code, result-save flag, result path, command interval, result writer,
 * failed-command stream and its lock. The constructor resolves the start delay and then calls
 * jbinit, which fills the controls from the row or from settings defaults and pre-opens default
 * output files. The browse buttons open replacement streams through reBuildOutputStream and
 * releaseCurrentFile, while the "original" fields keep the files the task already owns. OK
 * validates through getDatas, checkParameters and checkStream, then swaps streams and writes the
 * row; Cancel releases what the dialog opened and deletes new empty files. The Analyze button runs
 * a background syntax check of the script behind a progress dialog.
 */
package om.business.batch.ui;

import com.huawei.imap12.util.dateChooser.InmDateChooser;
import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OpenFileChooser;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.process.AnalyzeUtil;
import om.business.batch.process.BatchScriptReader;
import om.business.batch.process.SaveCmdResultImp;
import om.business.batch.process.TimeBatchScriptMgr;
import om.business.batch.process.ValidateCommentUtil;
import om.business.batch.syntaxanalyze.Mark;
import om.business.batch.syntaxanalyze.SyntaxAnalyzeResultDialog;
import om.business.macro.MacroFactory;
import om.business.macro.MacroResult;
import om.business.macro.parse.Cmmlset;
import om.component.syntaxanalyze.AnalyzeResult;
import om.component.syntaxanalyze.SyntaxAnalyzer;
import om.extern.business.batch.CommandLineInfo;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;
import om.extern.business.batch.SyntaxAnalyzeHandler;
import om.extern.common.util.FileStateChecker;
import om.extern.common.util.OperationException;
import om.extern.common.util.PanelBuilder;
import om.extern.common.utilcomponent.BaseDialog;
import om.extern.common.utilcomponent.CompTitledPanel;
import om.extern.common.utilcomponent.FileChooserDecorator;
import om.extern.common.utilcomponent.HistoryFileManager;
import om.extern.common.utilcomponent.iLMTSpinner;

/**
 * \u6dfb\u52a0/\u4fee\u6539\u5b9a\u65f6\u4efb\u52a1.
 * 
 */
public class TimeTaskDialog extends BaseDialog
{
    /**
     * the resource file
     */
    ResourceBundle res = ResourceBundle
            .getBundle("om.business.batch.Res");
    
    /**
     * the character to separate the different line.
     */
    static final String SYSTEM_SEPARATOR = System
            .getProperty("line.separator");
    
    /**
     * history key of the syntax analyze result dialog file chooser.
     */
    private static final String SYNTAX_ANALYZE_RESULTDIG_FILECHOOSER_HISTORY_KEY_TM = "syntax_analyze_result_dialog_file_chooser_time_batch";
    
    /**
     * \u4efb\u52a1\u7684\u5ef6\u65f6\u542f\u52a8\u65f6\u95f4.
     */
    private long EXEC_DELAY = 3000;
    
    /**
     * \u6700\u5c0f\u78c1\u76d8\u7a7a\u95f4.
     */
    private static final long LOWEST_DISK_SPACE = 500 * 1024 * 1024;
    
    /**
     * Script file path; jbinit reads it from column 0 when modifying, and the Analyze action and
     * getDatas refresh it from batchFileField, so it holds the last text read from that field.
     */
    String filePathStr;
    
    /**
     * Creation time text, written only by getDatas from the text field of a freshly made date
     * chooser and stored in column 1.
     */
    private String cTimeStr;
    
    /**
     * Execution time text stored in column 2; getDatas also compares it as a string against column
     * 2 of every row to detect duplicate tasks.
     */
    private String eTimeStr;
    
    /**
     * the output path.
     */
    private String outputPath;
    
    /**
     * Result-save flag stored in column 6: "-1" saves no results, "1" successful results only, "2"
     * failed results only, "0" both; resultCheckBoxStateChanged keeps it in step with the two
     * check boxes.
     */
    private String saveFlagStr = "2";
    
    /**
     * the path of save result.
     */
    private String cmdResultPathStr;
    
    /**
     * 原始的save result path。
     */
    private String strOrgFileName = null;
    
    /**
     * \u53d1\u9001\u547d\u4ee4\u95f4\u9694.
     */
    private Number strInverval = null;
    
    /**
     * Shared task table; the row layout written by okButton_actionPerformed is the one jbinit and
     * cancelButton_actionPerformed read back by column index.
     */
    private DefaultTableModel btableModel = null;
    
    /**
     * Owning panel, used here for the settings handler, help handler, disk handler, facade id,
     * path keys and default output path; the constructor and jbinit dereference it without a null
     * check.
     */
    BatchCmdPanel batchCmdPanel = null;
    
    /**
     * Read by getDatas to decide how a matching row is treated; while it is false, a match is
     * rejected only when it sits in a different row than selectedRow.
     */
    private boolean isAdd = false;
    
    /**
     * \u7528\u4e8e\u6807\u8bc6\u4efb\u52a1\u529f\u80fd\u6b63\u5904\u4e8e\u6267\u884c\u62a5\u9519\u548c\u6267\u884c\u7ed3\u679c\u6587\u4ef6\u7684\u64cd\u4f5c.
     */
    private boolean processingJustNow = false;
    
    /**
     * the flag mean is operation was confirm or not.
     */
    private boolean bConfrimed = false;
    
    /**
     * key for file directory path of time batch configfile.
     */
    private static final String TIMEBATCH_FILE_DIR = "TIMEBATCH_FILE_DIR";
    
    /**
     * key for file directory path of time batch execute failed.
     */
    private static final String TIMEBATCH_ERRCMD_DIR = "TIMEBATCH_ERRCMD_DIR";
    
    /**
     * key for file directory path of the command execute result.
     */
    private static final String TIMEBATCH_RESULT_DIR = "TIMEBATCH_RESULT_DIR";
    
    /**
     * \u5b58\u653e\u884c\u9009\u62e9\u4fe1\u606f.
     */
    private int selectedRow = -1;
    
    /**
     * Script path display; it is neither editable nor focusable, so its text changes only through
     * the open-file chooser or the row value set in jbinit.
     */
    JTextField batchFileField = new JTextField();
    
    /**
     * Execution time picker; besides the task time, initOutputFile and getDefaultResultSaveFile
     * stamp its time into the default file names.
     */
    private InmDateChooser dataChooser = new InmDateChooser();
    
    /**
     * Opens the script chooser; validation errors about the script file also pass this button to
     * OperationException.
     */
    private JButton openButton = new JButton();
    
    /**
     * \u89e3\u6790\u6587\u4ef6\u6309\u94ae.
     */
    private JButton analyzeButton = new JButton();
    
    /**
     * The initializer reads res, which works because instance field initializers run in textual
     * order and res is declared above; the panel's check state (isEnabledState) decides everywhere
     * whether failed commands are saved.
     */
    private CompTitledPanel saveErrCmdPanel = new CompTitledPanel(res
            .getString("issave"));
    
    /**
     * \u4fdd\u5b58\u6587\u4ef6\u5168\u8def\u5f84.
     */
    private JTextField outputField = new JTextField();
    
    /**
     * Browses for the failed-command file; enabled together with outputField only while the
     * failed-command panel is checked.
     */
    private JButton outputButton = new JButton();
    
    /**
     * \u4fdd\u5b58\u547d\u4ee4\u6267\u884c\u6210\u529f\u7684\u7ed3\u679c.
     */
    private JCheckBox saveSuccessfulResultCheckBox = new JCheckBox();
    
    /**
     * \u4fdd\u5b58\u547d\u4ee4\u6267\u884c\u5931\u8d25\u7684\u7ed3\u679c.
     */
    private JCheckBox saveFailedResultCheckBox = new JCheckBox();
    
    /**
     * \u4fdd\u5b58\u7ed3\u679c\u6587\u4ef6\u5168\u8def\u5f84\u540d.
     */
    private JTextField resultFileField = new JTextField();
    
    /**
     * \u6d4f\u89c8\u4fdd\u5b58\u7ed3\u679c\u6587\u4ef6\u6309\u94ae.
     */
    private JButton resultFileButton = new JButton();
    
    /**
     * \u76f8\u90bb\u547d\u4ee4\u95f4\u9694\u6700\u5c0f\u91cf.
     */
    private final int MIN_INTERVAL = 0;
    
    /**
     * \u76f8\u90bb\u547d\u4ee4\u95f4\u9694\u6700\u5927\u91cf.
     */
    private static final int MAX_INTERVAL = 600;
    
    /**
     * \u52a0\u586b\u53d1\u9001\u547d\u4ee4\u95f4\u9694.
     */
    private iLMTSpinner sendCmdIntervalSpin = new iLMTSpinner(0, 0,
            MAX_INTERVAL, 1);
    
    /**
     * Milliseconds stepped back per name collision in initOutputFile; the name format has second
     * resolution, so each step gives the previous second, e.g. 10-00-05 taken, then 10-00-04 is
     * tried.
     */
    private static final long FILE_NAME_OFFSET = 1000;
    
    /**
     * 添加时的帮助ID.
     */
    private String addHelpId = "iLMT.batchmml.AddTimeTaskDialog";
    
    /**
     * 修改时的帮助ID.
     */
    private String modifyHelpId = "iLMT.batchmml.modifyTimeTaskDialog";
    
    /**
     * \u4fdd\u5b58\u547d\u4ee4\u6267\u884c\u7ed3\u679c.
     */
    private SaveCmdResultImp saveCmdResultImp = null;
    
    /**
     * the result stream of execute result.
     */
    private FileOutputStream fileOutputStream = null;
    
    /**
     * the result stream lock.
     */
    private FileLock fileLock = null;
    
    /**
     * the last execute result path.
     */
    private String strLastFileName = null;
    
    /**
     * 当前的操作文件路径。
     */
    private String strCurrentFileName = null;
    
    /**
     * 命令执行报错文件的流。
     */
    private FileOutputStream executeFailedStream = null;
    
    /**
     * 命令执行报错文件的锁。
     */
    private FileLock executeFailedLock = null;
    
    /**
     * 上一次导航到的报错文件名。
     */
    private String strExecuteFailedLastFileName = null;
    
    /**
     * 当前导航到的报错文件名。
     */
    private String strExecuteFailedCurrentFileName = null;
    
    /**
     * 原始打开的报错文件流。
     */
    private FileOutputStream executeFailedOriginalStream = null;
    
    /**
     * 是否处于等待状态。
     */
    private boolean blWaitState = false;
    
    /**
     * 原始打开的报错文件的锁。
     */
    private FileLock executeFailedOriginalLock = null;
    
    /**
     * Leaves selectedRow at -1, so jbinit takes the add branch.
     */
    private TimeTaskDialog()
    {
        jbinit();
    }
    
    /**
     * Fields are assigned before jbinit because jbinit reads selectedRow, btableModel and
     * batchCmdPanel, and EXEC_DELAY is resolved first so checkParameters later uses the settings
     * value.
     */
    public TimeTaskDialog(BatchCmdPanel _batchCmdPanel,
            DefaultTableModel _btableModel, String title, int _selectedRow)
    {
        super(FrameworkUtilities.getMainFrame(), title);
        
        DebugTracer.trace(0, "TimeTaskDialog",
                "TimeTaskDialog()", "enter the method.");
        batchCmdPanel = _batchCmdPanel;
        btableModel = _btableModel;
        selectedRow = _selectedRow;
        
        // Starts from the 3000 ms field default; a settings value replaces it only when it is zero
        // or more, e.g. -1 keeps 3000, and an exception from the handler also keeps the default.
        long lSetDelayTiem = EXEC_DELAY;
        if (null != batchCmdPanel.getTimeBatchSettingHandler())
        {
            try
            {
                lSetDelayTiem = batchCmdPanel.getTimeBatchSettingHandler()
                        .getExeDelayTime();
            }
            catch (Exception e)
            {
                DebugTracer
                        .trace(
                                1,
                                "TimeTaskDialog",
                                "TimeTaskDialog",
                                "TimeBatchSettingHandler.getExeDelayTime exception:"
                                        + e);
            }
        }
        
        if (0 <= lSetDelayTiem)
        {
            EXEC_DELAY = lSetDelayTiem;
        }
        
        // selectedRow -1 marks an add, so the add help id is attached; any other row index selects
        // the modify help id.
        batchCmdPanel.getHelpHandler().setHelp(getRootPane(),
                -1 == selectedRow ? addHelpId : modifyHelpId);
        jbinit();
        
        // Closing the window goes through the cancel logic so streams and locks opened by this
        // dialog are released and its new empty files deleted before disposal.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event)
            {
                if (WindowEvent.WINDOW_CLOSING == event.getID())
                {
                    cancelButton_actionPerformed(new ActionEvent(event
                            .getSource(), event.getID(), null));
                    TimeTaskDialog.this.dispose();
                }
            }
        });
    }
    
    private void jbinit()
    {
        DebugTracer.trace(0, "TimeTaskDialog", "jbInit()",
                "enter the method.");
        openButton.setText("...");
        outputButton.setText("...");
        resultFileButton.setText("...");
        saveSuccessfulResultCheckBox.setText(res.getString("successfulResult"));
        saveFailedResultCheckBox.setText(res.getString("failedResult"));
        
        openButton.setPreferredSize(PanelBuilder.SMALL_BUTTON_SIZE);
        outputButton.setPreferredSize(PanelBuilder.SMALL_BUTTON_SIZE);
        resultFileButton.setPreferredSize(PanelBuilder.SMALL_BUTTON_SIZE);
        dataChooser.setPreferredSize(PanelBuilder.TIME_CHOOSER_SIZE);
        
        // 添加分析按钮
        boolean isModify = (-1 != selectedRow);
        // In modify mode a script path already exists, so analysis is allowed at once; in add mode
        // it waits until openButton_actionPerformed accepts a file.
        analyzeButton.setEnabled(isModify);
        analyzeButton.setMargin(AnalyzeUtil.ANALYZEBUTTON_INSETS);
        analyzeButton.setText(res.getString("Analyze File"));
        analyzeButton.setPreferredSize(AnalyzeUtil
                .getAnalyzeButtonSize(analyzeButton.getPreferredSize()));
        
        // Limits the selectable years of the execution time picker to 1980 through 2037.
        dataChooser.setYearRange(1980, 2037);
        batchFileField.setPreferredSize(new Dimension(220, 21));
        outputField.setPreferredSize(new Dimension(220, 21));
        resultFileField.setPreferredSize(new Dimension(220, 21));
        sendCmdIntervalSpin.setPreferredSize(new Dimension(87, 21));
        String defaultPath = "";
        
        // \u4fee\u6539\u9879
        if (-1 != selectedRow)
        {
            // Modify mode: controls are filled from the selected row by column index, 0 path, 2
            // time, 3 failed-command file, 5 state code, 6 save flag, 7 result path, 8 interval, 9
            // writer, 10 and 11 failed stream and lock.
            filePathStr = (String) btableModel.getValueAt(selectedRow, 0);
            batchFileField.setText(filePathStr);
            batchFileField.setToolTipText(filePathStr);
            
            // 影响范围，执行报错文件方面：
            saveFlagStr = (String) btableModel.getValueAt(selectedRow, 6);
            // An empty or blank failed-command path in column 3 means the task does not save
            // failed commands, so the panel starts unchecked.
            outputPath = (String) btableModel.getValueAt(selectedRow, 3);
            
            if (null != outputPath && 0 != outputPath.trim().length())
            {
                saveErrCmdPanel.setEnabled(true);
            }
            else
            {
                saveErrCmdPanel.setEnabled(false);
            }
            
            // The row's result path, interval, result writer and failed-command stream and lock
            // become the "original" values that OK keeps unless the user picks another file.
            cmdResultPathStr = (String) btableModel.getValueAt(selectedRow, 7);
            strInverval = (Number) btableModel.getValueAt(selectedRow, 8);
            
            sendCmdIntervalSpin.setValue(strInverval);
            
            saveCmdResultImp = (SaveCmdResultImp) btableModel.getValueAt(
                    selectedRow, 9);
            
            executeFailedOriginalStream = (FileOutputStream) btableModel
                    .getValueAt(selectedRow, 10);
            
            executeFailedOriginalLock = (FileLock) btableModel.getValueAt(
                    selectedRow, 11);
            
            String stateStr = (String) btableModel.getValueAt(selectedRow, 5);
            
            // State "0" is a waiting task: its time is kept and only missing outputs are created,
            // a new result writer when the flag is "-1" and a new default failed-command file when
            // column 3 is empty.
            if ("0".equals(stateStr))
            {
                blWaitState = true;
                
                eTimeStr = (String) btableModel.getValueAt(selectedRow, 2);
                dataChooser.getTextField().setText(eTimeStr);
                
                // 设置影响范围:执行结果
                if (saveFlagStr.equals("-1"))
                {
                    // The waiting task saved no results, so a default result file and a new writer
                    // are prepared in case the user turns saving on; cancelButton_actionPerformed
                    // releases this writer again for flag "-1".
                    cmdResultPathStr = getDefaultResultSaveFile();
                    saveCmdResultImp = new SaveCmdResultImp(cmdResultPathStr,
                            batchCmdPanel.getDiskHandler());
                }
                else
                {
                    cmdResultPathStr = (String) btableModel.getValueAt(
                            selectedRow, 7);
                }
                
                // 设置影响范围:执行报错
                if (null != outputPath && 0 != outputPath.trim().length())
                {
                    defaultPath = outputPath;
                }
                else
                {
                    // Closes whatever failed-command stream came from the row and deletes
                    // outputPath if empty; initOutputFile then sets outputPath to a new name and
                    // reopens the original stream and lock fields on it.
                    releaseOriginalFile(false);
                    defaultPath = initOutputFile();
                }
            }
            else
            {
                // Any state other than waiting: the time field keeps the chooser's own text, and
                // fresh default failed-command and result files replace the row's, so the
                // rescheduled task writes new files.
                blWaitState = false;
                
                eTimeStr = dataChooser.getTextField().getText();
                dataChooser.getTextField().setText(eTimeStr);
                defaultPath = initOutputFile();
                cmdResultPathStr = getDefaultResultSaveFile();
                saveCmdResultImp = new SaveCmdResultImp(cmdResultPathStr,
                        batchCmdPanel.getDiskHandler());
            }
            
            // Maps the flag onto the check boxes; "1" checks only successful, "2" only failed, and
            // any other value except "-1", such as "0", checks both.
            if (saveFlagStr.equals("-1"))
            {
                saveSuccessfulResultCheckBox.setSelected(false);
                saveFailedResultCheckBox.setSelected(false);
                resultFileField.setEnabled(false);
                resultFileButton.setEnabled(false);
            }
            else
            {
                if (saveFlagStr.equals("1"))
                {
                    saveSuccessfulResultCheckBox.setSelected(true);
                    saveFailedResultCheckBox.setSelected(false);
                }
                else
                {
                    if (saveFlagStr.equals("2"))
                    {
                        saveSuccessfulResultCheckBox.setSelected(false);
                        saveFailedResultCheckBox.setSelected(true);
                    }
                    else
                    {
                        saveSuccessfulResultCheckBox.setSelected(true);
                        saveFailedResultCheckBox.setSelected(true);
                    }
                }
                
                resultFileField.setEnabled(true);
                resultFileButton.setEnabled(true);
            }
        }
        else
        // \u6dfb\u52a0\u9879
        {
            // Add mode defaults: save failed commands, skip successful results, save failed
            // results; the settings handler may override each, and an exception keeps the values
            // set before it.
            boolean blSaveErrCmd = true;
            boolean blSaveSuccessfulResult = false;
            boolean blSaveFailedResult = true;
            
            if (null != batchCmdPanel.getTimeBatchSettingHandler())
            {
                try
                {
                    strInverval = new Integer(batchCmdPanel
                            .getTimeBatchSettingHandler()
                            .getDefaultCMDInteverl());
                    // An interval outside 0 to MAX_INTERVAL from settings is replaced by 0, e.g.
                    // 700 becomes 0 while 600 is kept.
                    if (strInverval.intValue() > MAX_INTERVAL
                            || strInverval.intValue() < 0)
                    {
                        strInverval = new Integer(0);
                    }
                    blSaveErrCmd = batchCmdPanel.getTimeBatchSettingHandler()
                            .isDefaultSaveFailedCMDs();
                    blSaveSuccessfulResult = batchCmdPanel
                            .getTimeBatchSettingHandler()
                            .isDefaultSuccessCMDResults();
                    blSaveFailedResult = batchCmdPanel
                            .getTimeBatchSettingHandler()
                            .isDefaultFailedCMDResults();
                }
                catch (Exception e)
                {
                    DebugTracer
                            .trace(
                                    1,
                                    "TimeTaskDialog",
                                    "TimeTaskDialog",
                                    "TimeBatchSettingHandler.getExeDelayTime exception:"
                                            + e);
                }
            }
            
            sendCmdIntervalSpin.setValue(strInverval);
            saveErrCmdPanel.setEnabled(blSaveErrCmd);
            saveSuccessfulResultCheckBox.setSelected(blSaveSuccessfulResult);
            saveFailedResultCheckBox.setSelected(blSaveFailedResult);
            // The item listeners are attached further down, so setSelected above does not update
            // saveFlagStr; this call syncs it, e.g. false and true give "2".
            resultCheckBoxStateChanged();
            resultFileField.setEnabled(blSaveSuccessfulResult
                    || blSaveFailedResult);
            resultFileButton.setEnabled(blSaveSuccessfulResult
                    || blSaveFailedResult);
            
            // Opens and locks a default failed-command file and creates a writer for a default
            // result file, both named after the execution time.
            defaultPath = initOutputFile();
            cmdResultPathStr = getDefaultResultSaveFile();
            saveCmdResultImp = new SaveCmdResultImp(cmdResultPathStr,
                    batchCmdPanel.getDiskHandler());
        }
        
        // Output controls follow the failed-command panel's check state, both here and in the item
        // listener added below.
        boolean isSel = saveErrCmdPanel.isEnabledState();
        outputButton.setEnabled(isSel);
        outputField.setEnabled(isSel);
        // Paths are changed only through the choosers, which also rebuild the streams; typing into
        // the fields would bypass that.
        batchFileField.setEditable(false);
        batchFileField.setFocusable(false);
        outputField.setEditable(false);
        resultFileField.setEditable(false);
        outputField.setText(defaultPath);
        outputField.setToolTipText(defaultPath);
        
        // The current failed-command name starts at the original path;
        // outputButton_actionPerformed and OK compare the two to see whether the user chose
        // another file.
        strExecuteFailedCurrentFileName = outputPath;
        
        // A writer without an open stream shows the error text in place of the path; checkStream
        // rejects OK in that case unless a browse opened another stream.
        if (null == saveCmdResultImp || null == saveCmdResultImp.fileOutputStream)
        {
            defaultPath = res.getString("CreateStreamError");
            resultFileField.setText(defaultPath);
            resultFileField.setToolTipText(defaultPath);
        }
        else
        {
            resultFileField.setText(cmdResultPathStr);
            resultFileField.setToolTipText(cmdResultPathStr);
        }
        
        // 更新变量的值
        strOrgFileName = cmdResultPathStr;
        // The original and current result names start equal; they differ only after
        // resultFileButton_actionPerformed accepts another file, which OK uses to decide on
        // replacing the writer's stream.
        strCurrentFileName = cmdResultPathStr;
        
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                openButton_actionPerformed();
            }
        });
        
        // Pressing Enter while the button has focus clicks it; the same binding is given to the
        // other two browse buttons.
        openButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ((AbstractButton) e.getSource()).doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                JComponent.WHEN_FOCUSED);
        
        outputButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                outputButton_actionPerformed();
            }
        });
        
        outputButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ((AbstractButton) e.getSource()).doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                JComponent.WHEN_FOCUSED);
        
        // Toggling the panel's check box enables or disables the path field and its browse button
        // immediately.
        saveErrCmdPanel.addCheckBoxItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                boolean isSel = ItemEvent.SELECTED == e.getStateChange();
                outputButton.setEnabled(isSel);
                outputField.setEnabled(isSel);
            }
        });
        
        // Both result check boxes share one handler that recomputes saveFlagStr and the result
        // path controls.
        saveSuccessfulResultCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                resultCheckBoxStateChanged();
            }
        });
        
        saveFailedResultCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                resultCheckBoxStateChanged();
            }
        });
        
        resultFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                resultFileButton_actionPerformed();
            }
        });
        
        resultFileButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ((AbstractButton) e.getSource()).doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                JComponent.WHEN_FOCUSED);
        
        // 添加分析按钮事件监听。
        analyzeButton.setMnemonic('A');
        // Each click validates the script file, then starts a worker thread that analyzes it line
        // by line behind a progress dialog and shows the collected errors.
        analyzeButton.addActionListener(new ActionListener() {
            // Field of this listener instance shared by all clicks; reset per click, set by the
            // progress dialog's exit listener and read by the worker loop and its result branch.
            boolean isUserquit = false;
            
            public void actionPerformed(ActionEvent event)
            {
                DebugTracer.trace(1, "TimeTaskDailog",
                        "analyzeButton | actionPerformed()", "Enter the method");
                // The script must exist, be a regular readable file and be non-empty before any
                // analysis starts; the empty case is checked separately because length is 0 for an
                // empty file.
                filePathStr = batchFileField.getText();
                File checkFile = new File(filePathStr);
                long fileLength = checkFile.length();
                if (!(checkFile.exists() && checkFile.isFile() && checkFile
                        .canRead()))
                {
                    OptionPane
                            .showMessageDialog(
                                    FrameworkUtilities.getMainFrame(),
                                    OptionPane.separateStringWith(
                                            BatchCmdConstant.format(res
                                                    .getString("FileNotExist"),
                                                    filePathStr),
                                            SYSTEM_SEPARATOR),
                                    res.getString("Prompt Title"),
                                    JOptionPane.INFORMATION_MESSAGE);
                    setAnalyzeButtonFocus();
                    return;
                }
                
                if (fileLength == 0)
                {
                    OptionPane.showMessageDialog(FrameworkUtilities
                            .getMainFrame(), res.getString("FileHasNoCmd"),
                            res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    setAnalyzeButtonFocus();
                    return;
                }
                
                isUserquit = false;
                // 创建进度条对话框
                final ProgressDialog progressDlg = new ProgressDialog();
                
                // Worker body: looks up the syntax-analyze handler, a fresh analyzer and the macro
                // handler for the facade; any missing one clears the progress dialog and ends the
                // run without a message.
                Thread checkThread = new Thread() {
                    public void run()
                    {
                        // 获取syntaxAnalyze
                        long facadeID = batchCmdPanel.getFacadeID();
                        SyntaxAnalyzeHandler handler = BatchFacadeDataMgr
                                .getSyntaxAnalyzeHandler(facadeID);
                        if (null == handler)
                        {
                            DebugTracer
                                    .trace(
                                            4,
                                            "CmdExcuteImp",
                                            "doAnalyzeEditorAction.actionPerformed(ActionEvent)",
                                            "handler is null.");
                            progressDlg.clear();
                            return;
                        }
                        ISyntaxAnalyze syntaxAnalyze = handler
                                .createSyntaxAnalyzer();
                        if (null == syntaxAnalyze)
                        {
                            DebugTracer
                                    .trace(
                                            4,
                                            "CmdExcuteImp",
                                            "doAnalyzeEditorAction.actionPerformed(ActionEvent)",
                                            "syntaxAnalyze is null.");
                            progressDlg.clear();
                            return;
                        }
                        // 必须要reset一下。
                        syntaxAnalyze.reset();
                        // 获取macroHandler
                        MacroHandler macroHandler = BatchFacadeDataMgr
                                .getMacroHandler(facadeID);
                        // The macro handler supplies the per-macro-file configuration used to
                        // build the syntax analyzers below.
                        if (null == macroHandler)
                        {
                            DebugTracer
                                    .trace(
                                            4,
                                            "CmdExcuteImp",
                                            "doAnalyzeEditorAction.actionPerformed(ActionEvent)",
                                            "macroHandler is null.");
                            progressDlg.clear();
                            return;
                        }
                        
                        // Loop locals; analyzerMap caches one SyntaxAnalyzer per macro file path,
                        // so each macro configuration is parsed once per run.
                        String macroFilePath = null;
                        Map macroConfigMap = null;
                        MacroResult macroResult = null;
                        Cmmlset mmlset = null;
                        SyntaxAnalyzer syntaxAnalyzer = null;
                        Map analyzerMap = new HashMap();
                        CommandLineInfo lineInfo = null;
                        
                        int currentResultNum = 0;
                        int currentValue = 0;
                        Mark mark = null;
                        String lineText = null;
                        ValidateCommentUtil commentUtil = null;
                        List dataList = new ArrayList();
                        AnalyzeResult result = null;
                        try
                        {
                            // FileLineReader wraps the file so the comment filter reads through it
                            // while it counts the bytes consumed for the progress bar.
                            final FileLineReader fReader = new FileLineReader(
                                    new LineNumberReader(
                                            new InputStreamReader(
                                                    new FileInputStream(
                                                            checkFile))));
                            commentUtil = new ValidateCommentUtil(fReader);
                            
                            // \u8fdb\u6b65\u6761\u521d\u59cb\u5316
                            int mininum = 0;
                            int maxinum = 100;
                            progressDlg.setMininum(mininum);
                            progressDlg.setMaxinum(maxinum);
                            progressDlg.updateProgressBar(mininum);
                            
                            // 用户退出时停止读取文件
                            progressDlg
                                    .addUserExitListeners(new IUserExitListener() {
                                        // A "userExit" command stops the reader, so the next
                                        // readLine returns null and the loop ends, and sets
                                        // isUserquit so no result is shown.
                                        public void doExit(String cmd,
                                                Object object)
                                        {
                                            if ("userExit".equals(cmd))
                                            {
                                                fReader.bStop = true;
                                                isUserquit = true;
                                            }
                                        }
                                    });
                            
                            // 判断用户是否已经停止，即已关闭文件
                            while ((lineText = commentUtil.getNextCommand()) != null
                                    && !isUserquit)
                            {
                                // 控制进度条显示
                                progressDlg.updateProgressBar(currentValue);
                                // Progress is bytes read times 100 over file length, shown on the
                                // next pass; e.g. 500 of 2000 bytes gives 25. The 2 ms sleep paces
                                // the loop.
                                Thread.sleep(2);
                                currentValue = (int) ((double) (fReader
                                        .getCurrentReadLength() * maxinum) / fileLength);
                                
                                result = null;
                                lineInfo = new CommandLineInfo(lineText,
                                        commentUtil.getCurrentLineNumber());
                                // When the analyzer reports no analysis is needed, lineInfo
                                // already holds a result code: a nonzero code becomes an
                                // AnalyzeResult carrying lineInfo's error text, zero records the
                                // line through storeLine.
                                if (!syntaxAnalyze.isNeedAnalyze(lineInfo))
                                {
                                    // 这里要看结果了。
                                    if (0 != lineInfo.getSyntaxAnalyzeResult())
                                    {
                                        // The error text is captured in a final local so the
                                        // anonymous AnalyzeResult can return it from
                                        // getErrorReason.
                                        final String errorReason = lineInfo
                                                .getErrorInfo();
                                        result = new AnalyzeResult(lineInfo
                                                .getSyntaxAnalyzeResult()) {
                                            
                                            public String getErrorReason()
                                            {
                                                return errorReason;
                                            }
                                        };
                                    }
                                    else
                                    {
                                        // 记录该行
                                        syntaxAnalyze.storeLine(lineInfo);
                                    }
                                }
                                else
                                {
                                    // 寻找macroFilePath
                                    macroFilePath = syntaxAnalyze
                                            .getMacroFilePath(lineInfo);
                                    // Lines without a macro file path are skipped without
                                    // producing a result.
                                    if (null == macroFilePath
                                            || 0 == macroFilePath.length())
                                    {
                                        DebugTracer
                                                .trace(
                                                        4,
                                                        "CmdExcuteImp",
                                                        "doAnalyzeEditorAction.analyzeAllLines(int)",
                                                        "macroFilePath is null or 0 length.");
                                        continue;
                                    }
                                    
                                    // 找到解析器
                                    if (analyzerMap.containsKey(macroFilePath))
                                    {
                                        // A cached analyzer is reused for commands that resolve to
                                        // the same macro file.
                                        syntaxAnalyzer = (SyntaxAnalyzer) analyzerMap
                                                .get(macroFilePath);
                                    }
                                    else
                                    {
                                        // generate macro result
                                        macroConfigMap = macroHandler
                                                .getMacroRelateCfg(macroFilePath);
                                        // Builds the analyzer from config map, macro result and
                                        // command set; a null at any step skips only this line,
                                        // and since nothing is cached the next line of that macro
                                        // retries.
                                        if (null == macroConfigMap)
                                        {
                                            DebugTracer
                                                    .trace(
                                                            4,
                                                            "CmdExcuteImp",
                                                            "doAnalyzeEditorAction.analyzeAllLines(int)",
                                                            "macroConfigMap is null.");
                                            continue;
                                        }
                                        macroResult = MacroFactory
                                                .generateMacroResult(macroConfigMap);
                                        if (null == macroResult)
                                        {
                                            DebugTracer
                                                    .trace(
                                                            4,
                                                            "CmdExcuteImp",
                                                            "doAnalyzeEditorAction.analyzeAllLines(int)",
                                                            "macroResult is null.");
                                            continue;
                                        }
                                        mmlset = macroResult.getCmmlSet();
                                        if (null == mmlset)
                                        {
                                            DebugTracer
                                                    .trace(
                                                            4,
                                                            "CmdExcuteImp",
                                                            "doAnalyzeEditorAction.analyzeAllLines(int)",
                                                            "mmlset is null.");
                                            continue;
                                        }
                                        
                                        // The third constructor argument is 2 when the facade's
                                        // run environment is "EMS" and 1 otherwise; the other
                                        // arguments are the same.
                                        if ("EMS".equals(BatchFacadeDataMgr
                                                .getRunEnv(facadeID)))
                                        {
                                            syntaxAnalyzer = new SyntaxAnalyzer(
                                                    mmlset, 50, 2);
                                        }
                                        else
                                        {
                                            syntaxAnalyzer = new SyntaxAnalyzer(
                                                    mmlset, 50, 1);
                                        }
                                        analyzerMap
                                                .put(macroFilePath,
                                                        syntaxAnalyzer);
                                    }
                                    
                                    // 分析lineText.
                                    result = syntaxAnalyzer
                                            .seniorAnalyze(lineText);
                                }
                                
                                // Each non-null result becomes a Mark at the current line; at the
                                // 1000th mark the user is told, the progress dialog hidden and
                                // reading stops, and the 1000 marks still go to the result dialog.
                                if (null != result)
                                {
                                    currentResultNum++;
                                    
                                    mark = new Mark(result, commentUtil
                                            .getCurrentLineNumber());
                                    dataList.add(mark);
                                    
                                    // \u53ea\u663e\u793a1000\u6761\u6570.
                                    if (currentResultNum >= 1000)
                                    {
                                        OptionPane
                                                .showMessageDialog(
                                                        FrameworkUtilities
                                                                .getMainFrame(),
                                                        res.getString(
                                                                "ErrorsParanormal")
                                                                .replaceAll(
                                                                        "%d",
                                                                        Integer
                                                                                .toString(1000)),
                                                        res
                                                                .getString("Prompt Title"),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                        progressDlg.setVisible(false);
                                        break;
                                    }
                                }
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            DebugTracer.trace(e);
                            return;
                        }
                        catch (Exception e)
                        {
                            DebugTracer.trace(e);
                            return;
                        }
                        finally
                        {
                            // Runs on every exit path: the progress dialog is completed and
                            // disposed unless the user quit, and the comment reader is closed.
                            if (!isUserquit)
                            {
                                progressDlg.upDateToMaxValueAndDispose();
                            }
                            if (null != commentUtil)
                            {
                                commentUtil.close();
                            }
                        }
                        
                        // 显示结果
                        if (isUserquit)
                        {
                            // After a user quit nothing is shown; with no marks the script is
                            // reported as correct; otherwise the result dialog opens.
                            DebugTracer.trace(1,
                                    "TimeTaskDialog",
                                    "analyzeButton.actionPerformed(e)",
                                    "User quit.");
                        }
                        else if (dataList.isEmpty())
                        {
                            // An empty mark list also follows a run whose lines were all skipped
                            // for missing macro data.
                            OptionPane
                                    .showMessageDialog(
                                            FrameworkUtilities.getMainFrame(),
                                            res
                                                    .getString("Command Is Right"),
                                            res.getString("Prompt Title"),
                                            JOptionPane.INFORMATION_MESSAGE);
                        }
                        else
                        {
                            // The result dialog's default folder comes from the history path for
                            // this key and NE IP, else from the facade default path.
                            String scriptFilePath = batchFileField.getText();
                            String pathKey = batchCmdPanel
                                    .getPathKey(SYNTAX_ANALYZE_RESULTDIG_FILECHOOSER_HISTORY_KEY_TM);
                            String defaultOutputPath = HistoryFileManager
                                    .getHistoryFile(
                                            BatchFacadeDataMgr
                                                    .getStrNeIP(batchCmdPanel
                                                            .getFacadeID()))
                                    .getFolderPath(pathKey);
                            if (null == defaultOutputPath)
                            {
                                defaultOutputPath = BatchFacadeDataMgr
                                        .getDefaultPath(facadeID);
                            }
                            SyntaxAnalyzeResultDialog resultDlg = new SyntaxAnalyzeResultDialog(
                                    FrameworkUtilities.getMainFrame(),
                                    dataList, defaultOutputPath, pathKey,
                                    scriptFilePath, batchCmdPanel.getFacadeID());
                            ScreenToolKit.centerLocateToScreen(resultDlg);
                            resultDlg.setVisible(true);
                        }
                        // Marks are dropped after display, and focus returns to the Analyze button
                        // through the event queue; the exception paths above return before this
                        // point.
                        dataList.clear();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                // 分析按钮获取焦点
                                setAnalyzeButtonFocus();
                            }
                            
                        });
                    }
                };
                
                // The worker is started in windowOpened, so it runs only after the progress dialog
                // has been shown.
                progressDlg.addWindowListener(new WindowAdapter() {
                    public void windowOpened(WindowEvent e)
                    {
                        checkThread.start();
                    }
                });
                progressDlg.setVisible(true);
            }
        });
        
        // \u5efa\u9020\u754c\u9762\u5e03\u5c40
        PanelBuilder panelBuilder = new PanelBuilder();
        // Script panel grid: row 0 holds label, path field, open button and Analyze button; row 1
        // holds label, time chooser spanning two columns and a blank filler label.
        GridBagConstraints gc = new GridBagConstraints();
        
        JPanel filePanel = new JPanel(new GridBagLayout());
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 4, 0, 4);
        filePanel.add(new JLabel(res.getString("Specify Batch File"),
                SwingConstants.LEFT), gc);
        gc.gridx = 1;
        gc.insets.left = 0;
        gc.insets.right = 1;
        filePanel.add(batchFileField, gc);
        gc.gridx = 2;
        gc.insets.right = 10;
        filePanel.add(openButton, gc);
        gc.gridx = 3;
        gc.insets.right = 4;
        filePanel.add(analyzeButton, gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.insets.top = 10;
        gc.insets.left = 4;
        gc.insets.right = 4;
        filePanel.add(new JLabel(res.getString("Time"), SwingConstants.LEFT),
                gc);
        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.insets.left = 0;
        gc.insets.right = 10;
        filePanel.add(dataChooser, gc);
        
        gc.gridx = 3;
        gc.gridwidth = 1;
        filePanel.add(new JLabel(" "), gc);
        
        // Components are added in groups, each closed by doLayout to yield that group's panel,
        // which is then nested in larger groups.
        panelBuilder.setGap(1, 10, new Insets(0, 0, 0, 0));
        panelBuilder.add(outputField, true);
        panelBuilder.addln(outputButton);
        JPanel outputPanel = panelBuilder.doLayout();
        
        panelBuilder.add(resultFileField, true); // 保存结果文件面板
        panelBuilder.addln(resultFileButton);
        JPanel resultFilePanel = panelBuilder.doLayout();
        
        panelBuilder.setGap(10, 10, new Insets(0, 0, 0, 0));
        panelBuilder.add(res.getString("Intervals")); // 发送
        panelBuilder.addln(sendCmdIntervalSpin);
        JPanel sendCmdIntervalPanel = panelBuilder.doLayout();
        
        panelBuilder.setGap(10, 10, new Insets(8, 0, 8, 0));
        panelBuilder.addln(filePanel, true); // 命令文件面板
        panelBuilder.addln(sendCmdIntervalPanel);
        JPanel taskAndSendCmdIntervalPanel = panelBuilder.doLayout(); // 任务和发送命令面板
        taskAndSendCmdIntervalPanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder()));
        
        panelBuilder.setGap(10, 10, new Insets(10, 5, 10, 5));
        panelBuilder.add(res.getString("saveas"));
        panelBuilder.addln(outputPanel, true);
        panelBuilder.doLayout(saveErrCmdPanel.getContentPane());
        
        panelBuilder.setGap(new Insets(0, 0, 0, 0));
        panelBuilder.add(saveSuccessfulResultCheckBox, true); // 保存结果面板
        panelBuilder.addln(saveFailedResultCheckBox, true);
        JPanel checkpanel = panelBuilder.doLayout();
        panelBuilder.setGap(10, 0, new Insets(0, 4, 10, 5));
        panelBuilder.addln(checkpanel, 1, true, GridBagConstraints.HORIZONTAL);
        panelBuilder.add(res.getString("saveas"));
        panelBuilder.addln(resultFilePanel, true);
        JPanel saveResultPanel = panelBuilder.doLayout();
        saveResultPanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), this.res.getString("saveCmdResult")));
        
        panelBuilder.setGap(10, 10, new Insets(0, 2, 0, 2));
        panelBuilder.addln(taskAndSendCmdIntervalPanel); // 主面板
        JPanel taskPane = panelBuilder.doLayout();
        
        panelBuilder.setGap(10, 10, new Insets(0, 0, 0, -2));
        panelBuilder.addln(taskPane, true);
        panelBuilder.addln(saveErrCmdPanel, true);
        panelBuilder.addln(saveResultPanel, true);
        JPanel mainPanel = panelBuilder.doLayout();
        addPanel(mainPanel);
        
        // Sizes the dialog to its content, fixes that size and centers it on screen.
        pack();
        setResizable(false);
        ScreenToolKit.centerLocateToScreen(this);
    }
    
    /**
     * Picks a start folder, shows a .txt-only open chooser, and on approval stores the path,
     * remembers the folder and enables Analyze.
     */
    private void openButton_actionPerformed()
    {
        boolean isOk = false;
        OpenFileChooser fileChooser = null;
        String fieldText = batchFileField.getText();
        String batchFileDir = "";
        // An existing file in the field opens the chooser at that file, so the user starts where
        // the current script lives.
        if (0 != fieldText.length()) // 内容框
        {
            File currentfile = new File(fieldText);
            if (currentfile.exists())
            {
                fileChooser = new OpenFileChooser(fieldText);
                fileChooser.setCurrentDirectory(currentfile);
                isOk = true;
            }
        }
        
        // 更新路径名
        String pathKey = TIMEBATCH_FILE_DIR;
        String neIp = BatchFacadeDataMgr.getStrNeIP(batchCmdPanel
                .getFacadeID()); // 获取网元IP
        
        // Fallback order for the start folder: history path for this NE IP, then the settings'
        // default script folder, then the working directory; the folder is created if missing.
        if (!isOk)
        {
            // 先取历史路径，没有时从句柄中获取默认值。
            batchFileDir = HistoryFileManager.getHistoryFile(neIp)
                    .getFolderPath(pathKey);
            
            if (null == batchFileDir && null != batchCmdPanel.getTimeBatchSettingHandler())
            {
                try
                {
                    batchFileDir = batchCmdPanel.getTimeBatchSettingHandler()
                            .getDefaultScriptFileDir();
                }
                catch (Exception e)
                {
                    DebugTracer
                            .trace(
                                    1,
                                    "TimeTaskDialog",
                                    "openButton_actionPerformed",
                                    "TimeBatchSettingHandler.getExeDelayTime exception:"
                                            + e);
                }                
            }
            
            if (null == batchFileDir)
            {
                batchFileDir = System.getProperty("user.dir"); // 当前路径
            }
            File currentfile = new File(batchFileDir);
            if (!currentfile.exists())
            {
                currentfile.mkdirs();
            }
            fileChooser = new OpenFileChooser(batchFileDir);
            fileChooser.setCurrentDirectory(currentfile);
        }
        
        // Only the .txt filter is offered, with no all-files option.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new FileChooserFilter("txt", res
                .getString("Text Files"))); // .txt
        
        // On approval the folder is saved with a trailing separator, e.g. "/data/scripts/", under
        // TIMEBATCH_FILE_DIR for this NE IP.
        if (JFileChooser.APPROVE_OPTION == fileChooser
                .showOpenDialog(FrameworkUtilities.getMainFrame()))
        {
            batchFileField.setText(fileChooser.getSelectedFile()
                    .getAbsolutePath());
            
            batchFileField.setToolTipText(batchFileField.getText());
            batchFileDir = fileChooser.getCurrentDirectory().getAbsolutePath()
                    + File.separatorChar;
            HistoryFileManager.getHistoryFile(neIp).addFolderPath(pathKey,
                    batchFileDir);
            
            // 记录内容，分析按钮生效。
            analyzeButton.setEnabled(true);
        }
        else
        {
            // On cancel, Analyze is disabled only when the field is still blank; an earlier path
            // keeps it enabled.
            openButton.requestFocus();
            
            if ("".equals(batchFileField.getText().trim()))
            {
                analyzeButton.setEnabled(false);
            }
        }
    }
    
    /**
     * processingJustNow blocks a second chooser while one is open; the flag is shared with
     * resultFileButton_actionPerformed, so only one of the two choosers runs at a time.
     */
    private void outputButton_actionPerformed()
    {
        if (processingJustNow)
        {
            return;
        }
        
        processingJustNow = true;
        
        // 使用当前的值
        File file = new File(strExecuteFailedCurrentFileName);
        // The chooser opens on the current failed-command name, and the state checker gets the
        // original file and the current name.
        SaveFileChooser chooser = new SaveFileChooser(file.getPath());
        FileChooserDecorator fileChooser = new FileChooserDecorator(chooser,
                null);
        
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileChooserFilter("txt", res
                .getString("Text Files"))); // .txt
        chooser.setSelectedFile(file);
        
        File originalFile = null;
        if (null != outputPath)
        {
            originalFile = new File(outputPath);
        }
        chooser.setFileStateChecker(new FileStateChecker(chooser, originalFile,
                strExecuteFailedCurrentFileName));
        
        int option = fileChooser
                .showSaveDialog(FrameworkUtilities.getMainFrame());
        if (JFileChooser.APPROVE_OPTION == option)
        {
            // 需要重新设置流
            strExecuteFailedLastFileName = strExecuteFailedCurrentFileName;
            // The previous current name becomes the "last" name, which releaseCurrentFile deletes
            // if it is still empty when the stream is rebuilt.
            strExecuteFailedCurrentFileName = fileChooser.getSelectedFile()
                    .getPath();
            
            if (null != strExecuteFailedCurrentFileName
                    && 0 != strExecuteFailedCurrentFileName.length())
            {
                // Appends the first extension of the active filter when missing, compared in lower
                // case, e.g. "/out/fail" becomes "/out/fail.txt" while "FAIL.TXT" stays.
                FileChooserFilter fileChooserFilter = (FileChooserFilter) chooser
                        .getFileFilter();
                String usedFilter = '.'
                        + (String) fileChooserFilter.getAllFilters().get(0);
                if (!strExecuteFailedCurrentFileName.toLowerCase().endsWith(
                        usedFilter))
                {
                    strExecuteFailedCurrentFileName = strExecuteFailedCurrentFileName
                            + usedFilter;
                }
                outputField.setText(strExecuteFailedCurrentFileName);
                outputField.setToolTipText(strExecuteFailedCurrentFileName);
                
                // A new stream is opened only when the name differs, ignoring case, from both the
                // original and the previous pick; choosing one of those again keeps the streams as
                // they are.
                if (!strExecuteFailedCurrentFileName
                        .equalsIgnoreCase(outputPath)
                        && !strExecuteFailedCurrentFileName
                                .equalsIgnoreCase(strExecuteFailedLastFileName))
                {
                    reBuildOutputStream(false);
                }
            }
        }
        else
        {
            outputButton.requestFocus();
        }
        
        processingJustNow = false;
    }
    
    /**
     * Same flow as outputButton_actionPerformed for the result file, with strOrgFileName as the
     * original and strCurrentFileName as the current name.
     */
    private void resultFileButton_actionPerformed()
    {
        if (processingJustNow)
        {
            return;
        }
        
        processingJustNow = true;
        
        // \u4f7f\u7528\u5f53\u524d\u7684\u503c
        File file = new File(strCurrentFileName);
        SaveFileChooser chooser = new SaveFileChooser(file.getPath());
        FileChooserDecorator fileChooser = new FileChooserDecorator(chooser,
                null);
        
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileChooserFilter("txt", res
                .getString("Text Files"))); // .txt
        chooser.setSelectedFile(file);
        chooser.setFileStateChecker(new FileStateChecker(chooser, new File(
                strOrgFileName), strCurrentFileName));
        
        int option = fileChooser
                .showSaveDialog(FrameworkUtilities.getMainFrame());
        if (JFileChooser.APPROVE_OPTION == option)
        {
            // \u9700\u8981\u91cd\u65b0\u8bbe\u7f6e\u6d41
            strLastFileName = strCurrentFileName;
            
            // The last name is kept so that a rebuilt stream can delete the previously picked file
            // if nothing was written to it.
            strCurrentFileName = fileChooser.getSelectedFile().getPath();
            
            if (null != strCurrentFileName && 0 != strCurrentFileName.length())
            {
                FileChooserFilter fileChooserFilter = (FileChooserFilter) chooser
                        .getFileFilter();
                String usedFilter = '.'
                        + (String) fileChooserFilter.getAllFilters().get(0);
                if (!strCurrentFileName.toLowerCase().endsWith(usedFilter))
                {
                    strCurrentFileName = strCurrentFileName + usedFilter;
                }
                resultFileField.setText(strCurrentFileName);
                resultFileField.setToolTipText(strCurrentFileName);
            }
            
            // Here the comparison runs even when no name was accepted, and a change rebuilds the
            // result stream instead of the failed-command one.
            if (!strCurrentFileName.equalsIgnoreCase(strOrgFileName)
                    && !strCurrentFileName.equalsIgnoreCase(strLastFileName))
            {
                // 重建流。
                reBuildOutputStream(true);
            }
        }
        else
        {
            resultFileButton.requestFocus();
        }
        
        processingJustNow = false;
    }
    
    /**
     * 
     * 重新构造流。
     * 
     * @param blResult
     */
    private void reBuildOutputStream(boolean blResult)
    {
        // Releases the current stream of the chosen kind, then opens the new file in append mode,
        // which creates it if absent, and tries a non-blocking lock; a null lock is only traced
        // and the stream is kept.
        try
        {
            // 先释放，再新建
            releaseCurrentFile(blResult);
            
            // 新建
            if (blResult)
            {
                fileOutputStream = new FileOutputStream(strCurrentFileName,
                        true);
                fileLock = fileOutputStream.getChannel().tryLock();
                if (null == fileLock)
                {
                    DebugTracer
                            .trace(
                                    3,
                                    this.getClass().getName(),
                                    "selectResultFile()",
                                    "failed to lock the file: "
                                            + strCurrentFileName);
                }
            }
            else
            {
                executeFailedStream = new FileOutputStream(
                        strExecuteFailedCurrentFileName, true);
                executeFailedLock = executeFailedStream.getChannel().tryLock();
                if (null == executeFailedLock)
                {
                    DebugTracer.trace(
                            3,
                            this.getClass().getName(),
                            "reBuildOutputStream()",
                            "failed to lock the file: "
                                    + strExecuteFailedCurrentFileName);
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // Open failures are traced and leave the stream field null, so checkStream rejects OK
            // later unless the original stream still exists.
            DebugTracer.trace(4, this.getClass().getName(),
                    "reBuildOutputStream()", e.toString());
            
        }
        catch (IOException e)
        {
            DebugTracer.trace(4, this.getClass().getName(),
                    "reBuildOutputStream()", e.toString());
        }
        
    }
    
    /**
     * 释放当前打开的文件。
     * 
     * @param blResult
     */
    private void releaseCurrentFile(boolean blResult)
    {
        // blResult true handles the result file, false the failed-command file; the lock is
        // released before its stream closes and both fields are nulled, so repeated calls do
        // nothing further.
        try
        {
            if (blResult)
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
                // The last picked file is deleted only when its length is 0; File.length also
                // returns 0 for a missing file, in which case delete fails and is only traced.
                if (null != strLastFileName)
                {
                    File file = new File(strLastFileName);
                    if (0 == file.length())
                    {
                        if (!file.delete())
                        {
                            DebugTracer.trace(1, this
                                    .getClass().getName(),
                                    "releaseCurrentFile()",
                                    "delete the last file failed: "
                                            + strLastFileName);
                        }
                    }
                }
            }
            else
            {
                if (null != executeFailedLock)
                {
                    executeFailedLock.release();
                    executeFailedLock = null;
                }
                if (null != executeFailedStream)
                {
                    executeFailedStream.close();
                    executeFailedStream = null;
                }
                if (null != strExecuteFailedLastFileName)
                {
                    File file = new File(strExecuteFailedLastFileName);
                    if (0 == file.length())
                    {
                        if (!file.delete())
                        {
                            DebugTracer.trace(1, this
                                    .getClass().getName(),
                                    "releaseCurrentFile()",
                                    "delete the last file failed: "
                                            + strExecuteFailedLastFileName);
                        }
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            DebugTracer.trace(4, this.getClass().getName(),
                    "releaseCurrentFile()", ioe.toString());
        }
    }
    
    /**
     * 释放原始打开的文件。
     * 
     * @param blResult
     */
    private void releaseOriginalFile(boolean blResult)
    {
        // Releases the files held as original: true closes the result writer's lock and stream
        // through its public fields and calls its releaseFile when a path is set, false closes the
        // original failed-command stream and lock.
        try
        {
            if (blResult)
            {
                if (null != saveCmdResultImp.fileLock)
                {
                    saveCmdResultImp.fileLock.release();
                    saveCmdResultImp.fileLock = null;
                }
                if (null != saveCmdResultImp.fileOutputStream)
                {
                    saveCmdResultImp.fileOutputStream.close();
                    saveCmdResultImp.fileOutputStream = null;
                }
                if (null != saveCmdResultImp.saveResultPath)
                {
                    saveCmdResultImp.releaseFile();
                }
            }
            else
            {
                
                if (null != executeFailedOriginalLock)
                {
                    executeFailedOriginalLock.release();
                    executeFailedOriginalLock = null;
                }
                if (null != executeFailedOriginalStream)
                {
                    executeFailedOriginalStream.close();
                    executeFailedOriginalStream = null;
                }
                // The original failed-command file is deleted only if still empty, so a file with
                // logged commands survives.
                if (null != outputPath)
                {
                    if (0 == new File(outputPath).length() ){
                        if (!new File(outputPath).delete())
                        {
                            DebugTracer.trace(3, this.getClass()
                                    .getName(), "releaseOriginalFile()",
                                    "failed to delete outputPath: "
                                            + outputPath);
                        }
                    }
                }
                
            }
        }
        catch (IOException ioe)
        {
            DebugTracer.trace(4, this.getClass().getName(),
                    "releaseOriginalFile()", ioe.toString());
        }
    }
    
    /**
     * \u5b9e\u73b0\u7f6e\u4fe1\u6309\u94ae\u65b9\u6cd5 .
     * 
     */
    public void okButton_actionPerformed(ActionEvent e)
            throws OperationException
    {
        // OK throws OperationException instead of saving when editing a running task or when
        // validation fails; on success it moves the chosen streams into the row and disposes the
        // dialog.
        DebugTracer.trace(0, "TimeTaskDialog",
                "okButton_actionPerformed(ActionEvent e)",
                "object == this.btnOk.");
        
        // 修改时，运行中的任务不能修改。
        if (-1 != selectedRow)
        {
            // State code "1" marks a running task, which cannot be modified.
            Object stat = btableModel.getValueAt(selectedRow, 5); // 状态
            if (stat.equals("1"))
            {
                throw new OperationException(
                        res.getString("Modify Running File"), null);
            }
            // When the dialog opened on a waiting task whose state has since become "2" or "3",
            // the original failed-command stream reference is dropped, so checkStream then needs
            // executeFailedStream if failed commands are saved.
            if (blWaitState && (stat.equals("3") || stat.equals("2")))
            {
                executeFailedOriginalStream = null;
            }
        }
        
        // Validation either throws OperationException or returns false after showing its own
        // message; in both cases nothing below runs and the dialog stays open.
        boolean isValid = getDatas(selectedRow);
        
        if (isValid)
        {
            bConfrimed = true;
            
            // 保存当前路径到历史文件中。
            storeHistoryPath(strExecuteFailedCurrentFileName, batchCmdPanel
                    .getPathKey(TIMEBATCH_ERRCMD_DIR));
            // Folders of both current output files are remembered per NE IP; a null name is
            // ignored by storeHistoryPath.
            storeHistoryPath(strCurrentFileName, batchCmdPanel
                    .getPathKey(TIMEBATCH_RESULT_DIR));
            
            // 更新执行结果的流，如果需要保存的话。
            if (!saveSuccessfulResultCheckBox.isSelected()
                    && !saveFailedResultCheckBox.isSelected())
            {
                // Neither result box is checked, so every result stream is closed and a null
                // result path is written to column 7.
                releaseCurrentFile(true);
                releaseOriginalFile(true);
                
                strCurrentFileName = null;
            }
            else
            {
                // 路径有变化时，用新的流替换原始流。
                if (null != strCurrentFileName
                        && !strCurrentFileName.equalsIgnoreCase(strOrgFileName))
                {
                    // A different result file was picked: the writer's original stream is closed,
                    // the new stream and lock and the new paths are moved into it, and the file is
                    // truncated because it was opened in append mode.
                    releaseOriginalFile(true);
                    
                    // 赋值。
                    saveCmdResultImp.fileOutputStream = fileOutputStream;
                    saveCmdResultImp.fileLock = fileLock;
                    saveCmdResultImp.setLastSaveFile(strCurrentFileName);
                    saveCmdResultImp.setCurrentFile(new File(
                            strCurrentFileName));
                    saveCmdResultImp.saveResultPath = strCurrentFileName;
                    try
                    {
                        saveCmdResultImp.fileOutputStream.getChannel()
                                .truncate(0);
                    }
                    catch (IOException ioe)
                    {
                        DebugTracer.trace(4, this.getClass()
                                .getName(), "okButton_actionPerformed",
                                "truncate save result stream: "
                                        + ioe.toString());
                    }
                }
                else
                {
                    // The result path is unchanged, so any stream opened for another choice is
                    // closed and the original writer stays in place, its file kept for the task.
                    releaseCurrentFile(true);
                }
            }
            
            // Same swap for failed commands: a picked file replaces the original stream and is
            // truncated to empty; otherwise the picked stream is released and the original kept.
            if (saveErrCmdPanel.isEnabledState())
            {
                // 替换当前执行失败流。
                if (null != strExecuteFailedCurrentFileName
                        && !strExecuteFailedCurrentFileName
                                .equalsIgnoreCase(outputPath))
                {
                    // 释放原始报错流打开的文件。
                    releaseOriginalFile(false);
                    
                    // 赋值。
                    executeFailedOriginalStream = executeFailedStream;
                    // The lock moves with the stream, so the row keeps both for the task's run.
                    executeFailedOriginalLock = executeFailedLock;
                    try
                    {
                        executeFailedOriginalStream.getChannel().truncate(0);
                    }
                    catch (IOException ioe)
                    {
                        DebugTracer
                                .trace(4,
                                        this.getClass().getName(),
                                        "okButton_actionPerformed",
                                        "truncate executeFailedOriginalStream: "
                                                + ioe.toString());
                    }
                }
                else
                {
                    // 释放当前报错流；此处只指任务自己打开的报错文件，保留。
                    releaseCurrentFile(false);
                }
                
                // The stored failed-command path is taken from the field, which shows the name
                // picked last.
                strExecuteFailedCurrentFileName = outputField.getText();
            }
            else
            {
                // Failed-command saving is off: both streams are closed, the current and original
                // files deleted if empty, and column 3 receives null.
                releaseCurrentFile(false);
                releaseOriginalFile(false);
                
                if (null != strExecuteFailedCurrentFileName)
                {
                    File file = new File(strExecuteFailedCurrentFileName);
                    if (0 == file.length())
                    {
                        file.delete();
                    }
                }
                
                if (null != outputPath)
                {
                    File originalFile = new File(outputPath);
                    if (0 == originalFile.length())
                    {
                        originalFile.delete();
                    }
                }
                
                strExecuteFailedCurrentFileName = null;
            }
            
            // Add mode appends a twelve-column row; modify mode overwrites the same columns. Both
            // set the state text to "Wait" and the state code to "0".
            if (-1 == selectedRow)
            {
                Object[] datas = { filePathStr, cTimeStr, eTimeStr,
                        strExecuteFailedCurrentFileName,
                        res.getString("Wait"), "0", saveFlagStr,
                        strCurrentFileName, strInverval, saveCmdResultImp,
                        executeFailedOriginalStream,executeFailedOriginalLock };
                btableModel.addRow(datas);
                dispose();
            }
            else
            {
                // Column indexes must match those jbinit and cancelButton_actionPerformed read
                // back.
                btableModel.setValueAt(filePathStr, selectedRow, 0);
                btableModel.setValueAt(cTimeStr, selectedRow, 1);
                btableModel.setValueAt(eTimeStr, selectedRow, 2);
                btableModel.setValueAt(strExecuteFailedCurrentFileName, selectedRow, 3);
                btableModel
                        .setValueAt(res.getString("Wait"), selectedRow, 4);
                btableModel.setValueAt("0", selectedRow, 5);
                btableModel.setValueAt(saveFlagStr, selectedRow, 6);
                btableModel.setValueAt(strCurrentFileName, selectedRow, 7);
                btableModel.setValueAt(strInverval, selectedRow, 8);
                btableModel.setValueAt(saveCmdResultImp, selectedRow, 9);
                btableModel.setValueAt(executeFailedOriginalStream,
                        selectedRow, 10);
                btableModel.setValueAt(executeFailedOriginalLock,
                        selectedRow, 11);
                
                dispose();
            }
        }
    }
    
    /**
     * 保存当前路径到历史文件中。
     * 
     * @param filePath 文件路径
     * @param key 历史路径的键
     */
    public void storeHistoryPath(String filePath, String key)
    {
        // Stores the folder of a path under a history key for the facade's NE IP; a directory is
        // stored itself, a file its parent.
        if (filePath == null || key == null)
        {
            DebugTracer.trace(1, "TimeTaskDialog",
                    "storeHistoryPath", "Invalid parameters.");
            return;
        }
        DebugTracer.trace(1, "TimeTaskDialog",
                "storeHistoryPath", "Enter the method.key=" + key);
        
        // e.g. "/data/r/a.txt" stores "/data/r/"; a bare name such as "a.txt" has no parent, so
        // nothing is stored.
        File file = new File(filePath);
        String dirPath = null;
        if (file.isDirectory())
        {
            dirPath = file.getPath();
        }
        else
        {
            dirPath = file.getParent();
            if (null == dirPath)
            {
                return;
            }
        }
        
        if (!dirPath.endsWith(File.separator))
        {
            dirPath += File.separator;
        }
        HistoryFileManager.getHistoryFile(
                BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID()))
                .addFolderPath(key, dirPath);
    }
    
    /**
     * \u5b9e\u73b0\u53d6\u6d88\u6309\u94ae\u65b9\u6cd5.
     * 
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        // Undoes what the dialog opened and deletes the new empty files, then disposes with the
        // confirmation flag false.
        DebugTracer.trace(0, "TimeTaskDialog",
                "cancelButton_actionPerformed(ActionEvent e)",
                "object == this.btnCancel.");
        
        // Add mode owns every stream it holds, so current and original files of both kinds are
        // released.
        if (-1 == selectedRow) // add 添加操作
        {
            releaseCurrentFile(true);
            releaseOriginalFile(true);
            
            releaseCurrentFile(false);
            releaseOriginalFile(false);
            
        }
        else
        {
            // 关闭当前新打开的结果文件流
            releaseCurrentFile(true);
            // 释放执行报错打开的当前新文件所使用的流
            releaseCurrentFile(false);
            
            // 取值，判断等待状态，和保存结果文件路径
            String stateStr = (String) btableModel.getValueAt(selectedRow, 5); // 状态
            // Reads the row's state, failed-command path and save flag to see which originals
            // jbinit created and must now release.
            String failCmdFileNameStr = (String) btableModel.getValueAt(
                    selectedRow, 3); // 执行失败文件路径
            String resultFileSaveFlagStr = (String) btableModel.getValueAt(
                    selectedRow, 6);
            // Waiting task: only originals jbinit made are released, the result writer when the
            // flag is "-1" and the failed-command stream when column 3 is empty; the row's own
            // streams stay open.
            if ("0".equals(stateStr)) // 等待状态
            {
                // 更新不保存结果流和报错流
                // 判断结果保存问题，决定更新结果流
                if (resultFileSaveFlagStr.equals("-1"))
                {
                    releaseOriginalFile(true); // 关闭原始结果流
                }
                // 判断报错保存问题，决定更新报错流
                if (null == failCmdFileNameStr
                        || 0 == failCmdFileNameStr.trim().length()) // 关闭原始报错流
                {
                    releaseOriginalFile(false);
                }
            }
            else // 更新结果流和报错流
            {
                // A running task disposes at once without the file cleanup below.
                if ("1".equals(stateStr)) // 运行状态
                {
                    // 执行时不能取消
                    bConfrimed = false;
                    dispose();
                    return;
                }
                else
                {
                    // Other states: jbinit replaced both originals with fresh default files, so
                    // both are released.
                    releaseOriginalFile(true);
                    releaseOriginalFile(false);
                }
            }
        }
        
        // 删除新创建的并且为空的文件；所修改任务自己的文件（第7、3列）保留。
        if (null != strCurrentFileName && !isRowFile(strCurrentFileName, 7))
        {
            // New empty files are deleted, but names equal to the row's own columns 7 and 3 are
            // kept.
            File file = new File(strCurrentFileName);
            if (0 == file.length())
            {
                file.delete();
            }
        }
        if (null != strExecuteFailedCurrentFileName
                && !isRowFile(strExecuteFailedCurrentFileName, 3))
        {
            File file = new File(strExecuteFailedCurrentFileName);
            if (0 == file.length())
            {
                file.delete();
            }
        }
        
        this.bConfrimed = false;
        this.dispose();
    }
    
    /**
     * True only when modifying and the name equals the stored column value exactly, case included.
     */
    private boolean isRowFile(String fileName, int column)
    {
        return -1 != selectedRow
                && fileName.equals(btableModel.getValueAt(selectedRow, column));
    }
    
    /**
     * 获取并检查界面数据.
     * 
     * @param selectedRow 选中的行
     * @return 数据是否有效
     * @throws OperationException 数据无效时
     */
    public boolean getDatas(int selectedRow) throws OperationException
    {
        // The creation time comes from a freshly made chooser, and the execution time from the
        // dialog's chooser, both in milliseconds.
        InmDateChooser createChooser = new InmDateChooser();
        long cTimeLong = createChooser.getCalendar(true).getTimeInMillis();
        long eTimeLong = 0;
        
        eTimeLong = dataChooser.getCalendar(true).getTimeInMillis();
        
        filePathStr = batchFileField.getText().trim();
        cTimeStr = createChooser.getTextField().getText();
        eTimeStr = dataChooser.getTextField().getText();
        
        // cmdResultPathStr takes the field's text, while the result path checked and stored later
        // is strCurrentFileName.
        cmdResultPathStr = resultFileField.getText().trim();
        strInverval = (Number) sendCmdIntervalSpin.getValue();
        
        // A missing interval value is an error; an out-of-range one becomes 0 with a trace, e.g.
        // 650 becomes 0 while 600 is kept.
        if (null == strInverval)
        {
            throw new OperationException(res.getString("No intervals"),
                    sendCmdIntervalSpin);
        }
        
        int iIntervals = 0;
        int lCurentIntervals = strInverval.intValue();
        if (MAX_INTERVAL >= lCurentIntervals && 0 <= lCurentIntervals)
        {
            iIntervals = lCurentIntervals;
        }
        else
        {
            DebugTracer.trace(3, "CmdExecSettingDlg",
                    "okButton_actionPerformed()",
                    "sendCmdIntervalSpin.getCurrent() reutn a error value:"
                            + lCurentIntervals);
        }
        strInverval = new Integer(iIntervals);
        
        // After the parameter checks, any other row with the same script path and execution time
        // text is a duplicate; in add mode selectedRow is -1, so every match counts.
        if (checkParameters(filePathStr, cTimeLong, eTimeLong))
        {
            int n = btableModel.getRowCount();
            for (int i = 0; i < n; i++)
            {
                if (btableModel.getValueAt(i, 0).toString().equals(
                        filePathStr)
                        && btableModel.getValueAt(i, 2).toString().equals(
                                eTimeStr))
                {
                    if (isAdd)
                    {
                        OptionPane.showErrorDialog(FrameworkUtilities
                                .getMainFrame(), res.getString("Same Task"));
                        return false;
                    }
                    else if (!isAdd && i != selectedRow)
                    {
                        OptionPane.showErrorDialog(FrameworkUtilities
                                .getMainFrame(), res.getString("Same Task"));
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Checks run in order, path, script content, time, failed-command file, result file, streams;
     * the first failure either throws or returns false.
     */
    private boolean checkParameters(String filePathStr, long cTimeLong,
            long eTimeLong) throws OperationException
    {
        // An empty path throws with openButton as the component passed to the exception.
        if ("".equals(filePathStr))
        {
            throw new OperationException(res.getString("Specify File"),
                    openButton);
        }
        
        TimeBatchScriptMgr validateCommandScript = new TimeBatchScriptMgr(
                batchCmdPanel.getFacadeID());
        
        validateFile(filePathStr, validateCommandScript);
        
        // 执行时间需要大于EXEC_DELAY毫秒
        if (eTimeLong <= cTimeLong + EXEC_DELAY)
        {
            // The execution time must exceed creation time plus EXEC_DELAY; with 3000 ms and
            // creation at 10:00:00.000, 10:00:03.000 is rejected and 10:00:03.001 accepted.
            throw new OperationException(res
                    .getString("Specify Correct Time"), dataChooser
                    .getTextField());
        }
        
        // The failed-command file is checked for write access and free disk space against the
        // panel's reserved amount only when that panel is checked.
        long reservedDiskSpace = batchCmdPanel.getReservedDiskSpace();
        
        if (saveErrCmdPanel.isEnabledState())
        {
            // 判断执行报错文件是否可写
            BatchCmdConstant.checkFileCanWrite(strExecuteFailedCurrentFileName,
                    res, outputButton);
            // 磁盘空间是否足够
            BatchCmdConstant.checkDiskSpace(strExecuteFailedCurrentFileName,
                    reservedDiskSpace, res, outputButton, batchCmdPanel
                            .getDiskHandler());
        }
        
        // Result files are checked only when a result box is checked; a failing check returns
        // false after focusing the result browse button.
        if (!saveFlagStr.equals("-1")) // 不保存不做检查
        {
            // 保存结果文件
            if (!checkCmdResultPath(strCurrentFileName))
            {
                resultFileButton.requestFocus();
                return false;
            }
        }
        
        // 检查流，方便后面结果的保存。
        checkStream();
        
        // Reaching here means every check passed and each enabled output has a stream.
        return true;
    }
    
    /**
     * 
     * 做一些检查。
     * 
     * @throws OperationException
     */
    private void checkStream() throws OperationException
    {
        // 选择报错文件，但是流为空，提示
        if (this.saveErrCmdPanel.isEnabledState()
                && null == executeFailedStream
                && null == executeFailedOriginalStream)
        {
            // Each enabled output needs either the stream from a browse or the original stream;
            // with neither, the user is asked to set the file name first.
            throw new OperationException(
                    this.res.getString("SetFileNameFirst"), this.outputButton);
        }
        // 选择结果文件，但是流为空，提示
        if (!saveFlagStr.equals("-1") && null == saveCmdResultImp.fileOutputStream
                && null == fileOutputStream)
        {
            throw new OperationException(res.getString("SetFileNameFirst"),
                    resultFileButton);
        }
    }
    
    /**
     * A result path is accepted when it has a parent folder, the folder exists or the user agrees
     * and it is created, an existing file is writable, and at least LOWEST_DISK_SPACE is free.
     */
    private boolean checkCmdResultPath(String filePathStr)
    {
        // 如果有文件路径，此路径下文件或者目录是否可写的检测
        File file = new File(filePathStr);
        File parentDirectory = file.getParentFile();
        
        // A bare file name has no parent folder and is rejected.
        if (null == parentDirectory)
        {
            DebugTracer.trace(0, "TimeTaskDialog",
                    "checkCmdResultPath", "The parentDirectory is null.");
            OptionPane.showMessageDialog(this, res.getString("FileInvalid"));
            return false;
        }
        
        // A missing folder is created only after the user confirms; declining or a failed mkdirs
        // returns false.
        if (!parentDirectory.exists())
        {
            String info = BatchCmdConstant.format(res
                    .getString("strFileIsNotExist"), parentDirectory
                    .getAbsolutePath());
            StringBuffer resultStr = OptionPane.separateStringWith(info,
                    SYSTEM_SEPARATOR);
            
            int result = OptionPane.showConfirmDialog(this, resultStr, res
                    .getString("Confire title"), JOptionPane.YES_NO_OPTION);
            if (JOptionPane.YES_OPTION != result)
            {
                return false;
            }
            // 如果没有此文件夹，则建一个
            if (!parentDirectory.mkdirs())
            {
                DebugTracer.trace(0,
                        "TimeTaskDialog",
                        "checkCmdResultPath(String filePathStr)",
                        "Making file directory failed!");
                info = BatchCmdConstant.format(res
                        .getString("strCreateDirectoryFailed"), parentDirectory
                        .getAbsolutePath());
                resultStr = OptionPane.separateStringWith(info,
                        SYSTEM_SEPARATOR);
                OptionPane.showErrorDialog(this, resultStr);
                return false;
            }
        }
        else
        {
            if (file.exists() && !file.canWrite())
            {
                DebugTracer.trace(0, "TimeTaskDialog",
                        "checkCmdResultPath",
                        "The directory or file is read only.");
                OptionPane.showMessageDialog(this, res
                        .getString("FileInvalid"));
                return false;
            }
        }
        
        // LOWEST_DISK_SPACE is 500 × 1024 × 1024 = 524,288,000 bytes; a smaller value from the
        // disk handler rejects the path.
        boolean isSpaceLess500M = LOWEST_DISK_SPACE > batchCmdPanel
                .getDiskHandler().getReservedDiskSpace(filePathStr);
        if (isSpaceLess500M)
        {
            DebugTracer.trace(0, "TimeTaskDialog",
                    "checkCmdResultPath(String filePathStr)",
                    "The free space of the disk is less than 500 MB!");
            OptionPane.showMessageDialog(this, res
                    .getString("LowSpaceToSaveResult"));
            return false;
        }
        
        return true;
    }
    
    /**
     * \u68c0\u6d4b\u6587\u4ef6.
     * 
     * @param filePath 文件路径
     * @param validateCmdScript 脚本检查器
     * @throws OperationException 文件无效时
     */
    protected void validateFile(String filePath,
            TimeBatchScriptMgr validateCmdScript) throws OperationException
    {
        // validateCommand returns null when the script passes; otherwise its text becomes the
        // error. Exceptions become file-not-found or file-error messages naming filePathStr.
        String result = null;
        try
        {
            result = validateCmdScript.validateCommand(filePath);
        }
        catch (FileNotFoundException e)
        {
            DebugTracer.trace(4, "TimeTaskDialog",
                    "validateFile()", "FileNotFoundException\uff1a" + e);
            String info = res.getString("FileNotFound") + filePathStr
                    + res.getString("FileNotFoundEnd");
            StringBuffer resultStr = OptionPane.separateStringWith(info,
                    SYSTEM_SEPARATOR);
            
            throw new OperationException(resultStr.toString(), openButton);
        }
        catch (Exception ee)
        {
            DebugTracer.trace(4, "TimeTaskDialog",
                    "validateFile()", "Exception\uff1a" + ee);
            String info = res.getString("FileException") + filePathStr
                    + res.getString("FileExceptionEnd");
            StringBuffer resultStr = OptionPane.separateStringWith(info,
                    SYSTEM_SEPARATOR);
            
            throw new OperationException(resultStr.toString(), openButton);
        }
        
        // A script that passes but has no commands is rejected as empty.
        if (null == result && 0 == validateCmdScript.getNumberOfCommands())
        {
            String info = res.getString("ExcuteNullCmdStart") + filePathStr
                    + res.getString("ExcuteNullCmdEnd");
            StringBuffer resultStr = OptionPane.separateStringWith(info,
                    SYSTEM_SEPARATOR);
            
            throw new OperationException(resultStr.toString(), openButton);
        }
        else if (null != result)
        {
            throw new OperationException(OptionPane.separateStringWith(result,
                    SYSTEM_SEPARATOR).toString(), openButton);
        }
    }
    
    /**
     * True only after OK passed validation; cancel sets it false, including the early return for a
     * running task.
     */
    public boolean hasConfirm()
    {
        return bConfrimed;
    }
    
    /**
     * \u521d\u59cb\u5316\u8f93\u51fa\u6587\u4ef6.
     * 
     * @return the file that command execute failed.
     */
    private String initOutputFile()
    {
        // Builds a default failed-command file name and opens it, e.g.
        // "/out/TimeBatchExecuteFailed_2020-01-02-03-04-05.txt".
        SimpleDateFormat formater = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss");
        StringBuffer buffer = new StringBuffer();
        String pathKey = batchCmdPanel.getPathKey(TIMEBATCH_ERRCMD_DIR);
        
        String neIp = BatchFacadeDataMgr.getStrNeIP(batchCmdPanel
                .getFacadeID()); // 获取网元IP
        String tmpStr = HistoryFileManager.getHistoryFile(neIp)
                .getFolderPath(pathKey);
        
        long lTime = dataChooser.getCalendar(true).getTimeInMillis();
        
        // Folder order: history path for this NE IP, then the settings' default, then the panel's
        // default output path.
        if (null == tmpStr)
        {
            try
            {
                if (null != batchCmdPanel.getTimeBatchSettingHandler())
                {
                    tmpStr = batchCmdPanel.getTimeBatchSettingHandler()
                            .getDefaultFailedCMDFileDir();
                }
            }
            catch (Exception e)
            {
                DebugTracer
                        .trace(
                                1,
                                "TimeTaskDialog",
                                "initOutputFile",
                                "TimeBatchSettingHandler.getDefaultFailedCMDFileDir exception:"
                                        + e);
            }
            // 获取路径
            tmpStr = (null == tmpStr) ? batchCmdPanel.getDefaultOutPutPath()
                    : tmpStr;
            
            // 最后是否为/
            if (0 > tmpStr.indexOf(File.separator, tmpStr.length() - 1))
            {
                // indexOf from the last index tells whether the string ends with a separator;
                // "/data/out" becomes "/data/out/".
                buffer.append(tmpStr).append(File.separator);
            }
            else
            {
                buffer.append(tmpStr);
            }
        }
        else
        {
            buffer.append(tmpStr);
        }
        
        // Repeats the check so a history folder without a trailing separator is also completed.
        if (0 > buffer.indexOf(File.separator, buffer.length() - 1))
        {
            buffer.append(File.separator);
        }
        tmpStr = buffer.toString();
        
        buffer.append("TimeBatchExecuteFailed_")// 时间执行命令失败
                .append(formater.format(new Date(lTime)))
                .append(".txt");
        int i = 0;
        // While the name exists, the time steps back one FILE_NAME_OFFSET per attempt, so an
        // existing file is never reused.
        while ((new File(buffer.toString()).exists()))
        {
            buffer.setLength(0);
            buffer.append(tmpStr);
            ++i;
            buffer.append("TimeBatchExecuteFailed_")
                    .append(
                            formater
                                    .format(new Date(lTime - i * FILE_NAME_OFFSET)))
                    .append(".txt");
        }
        // outputPath takes the new name before opening, so it names the file even when opening
        // fails and the error text is returned.
        outputPath = buffer.toString();
        
        // 打开。
        try
        {
            File file = new File(outputPath);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            // The stream is opened without append and tryLock is non-blocking; a null lock is
            // traced and the stream kept.
            executeFailedOriginalStream = new FileOutputStream(outputPath);
            executeFailedOriginalLock = executeFailedOriginalStream.
            getChannel().tryLock();
            if (null == executeFailedOriginalLock)
            {
                DebugTracer.trace(3, this.getClass().getName(),
                        "getDefaultOutputFile()",
                        "failed to lock teh file: "
                                + outputPath);
            }
        }
        catch (FileNotFoundException e)
        {
            // On failure the error text is returned and shown in the output field in place of a
            // path.
            DebugTracer.trace(4, this.getClass().getName(),
                    "getDefaultOutputFile()", e.toString());
            releaseCurrentFile(false);
            return res.getString("CreateStreamError");
        }
        catch (IOException e)
        {
            DebugTracer.trace(4, this.getClass().getName(),
                    "getDefaultOutputFile()", e.toString());
            releaseCurrentFile(false);
            return res.getString("CreateStreamError");
        }
        return outputPath;
    }
    
    /**
     * \u83b7\u53d6\u6267\u884c\u7ed3\u679c\u6587\u4ef6.
     * 
     * @return \u6267\u884c\u7ed3\u679c\u6587\u4ef6
     */
    private String getDefaultResultSaveFile()
    {
        // Builds the default result file name from the execution time, e.g.
        // ".../BatchMML_ExecuteResult_2020-01-02-03-04-05.txt", without checking for an existing
        // file or opening it.
        SimpleDateFormat formater = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss");
        long lTime = dataChooser.getCalendar(true).getTimeInMillis();
        StringBuffer pathBuffer = new StringBuffer();
        // Folder resolution mirrors initOutputFile but uses the result history key and the
        // settings' result folder.
        String pathKey = batchCmdPanel.getPathKey(TIMEBATCH_RESULT_DIR);
        String neIp = BatchFacadeDataMgr.getStrNeIP(batchCmdPanel
                .getFacadeID()); // 获取网元IP
        String tmpStr = HistoryFileManager.getHistoryFile(neIp)
                .getFolderPath(pathKey);
        if (null == tmpStr)
        {
            try
            {
                if (null != batchCmdPanel.getTimeBatchSettingHandler())
                {
                    tmpStr = null == tmpStr ? batchCmdPanel
                            .getTimeBatchSettingHandler()
                            .getDefaultCMDResultFileDir() : tmpStr;
                }
            }
            catch (Exception e)
            {
                DebugTracer
                        .trace(
                                1,
                                "TimeTaskDialog",
                                "getDefaultResultSaveFile",
                                "TimeBatchSettingHandler.getDefaultCMDResultFileDir exception:"
                                        + e);
            }
            tmpStr = (null == tmpStr) ? batchCmdPanel.getDefaultOutPutPath()
                    : tmpStr;
            if (0 > tmpStr.indexOf(File.separator, tmpStr.length() - 1))
            {
                pathBuffer.append(tmpStr).append(File.separator);
            }
            else
            {
                pathBuffer.append(tmpStr);
            }
        }
        else
        {
            pathBuffer.append(tmpStr);
        }
        
        if (0 > pathBuffer.indexOf(File.separator, pathBuffer.length() - 1))
        {
            pathBuffer.append(File.separator);
        }
        
        pathBuffer.append("BatchMML_ExecuteResult_") // \u65f6\u95f4\u5b9a\u65f6\u6279\u5904\u7406\u6267\u884c\u7ed3\u679c\u6587\u4ef6
                .append(formater.format(new Date(lTime))).append(".txt");
        
        return pathBuffer.toString();
    }
    
    /**
     * \u4fdd\u5b58\u547d\u4ee4\u6267\u884c\u7ed3\u679c.
     * 
     */
    private void resultCheckBoxStateChanged()
    {
        // Both boxes unchecked sets "-1" and disables the result path controls; any checked box
        // re-enables them.
        if (!saveSuccessfulResultCheckBox.isSelected()
                && !saveFailedResultCheckBox.isSelected())
        {
            saveFlagStr = "-1";
            resultFileField.setEnabled(false);
            resultFileButton.setEnabled(false);
            return;
        }
        
        // Failed only gives "2", successful only "1", both "0".
        if (!saveSuccessfulResultCheckBox.isSelected()
                && saveFailedResultCheckBox.isSelected())
        {
            saveFlagStr = "2";
        }
        else if (saveSuccessfulResultCheckBox.isSelected()
                && !saveFailedResultCheckBox.isSelected())
        {
            saveFlagStr = "1";
        }
        else
        {
            saveFlagStr = "0";
        }
        resultFileField.setEnabled(true);
        resultFileButton.setEnabled(true);
    }
    
    /**
     * 分析按钮获取焦点.
     * 
     */
    public void setAnalyzeButtonFocus()
    {
        // Called through invokeLater by the Analyze worker and after its early validation
        // failures.
        analyzeButton.requestFocus();
    }
    
    /**
     * 按行读取脚本文件的内部类.
     * 
     */
    final class FileLineReader implements BatchScriptReader
    {
        /**
         * Reader over the script; readLine reads one line per call and adds its byte count to the
         * running total.
         */
        private LineNumberReader reader = null;
        
        /**
         * Bytes consumed so far, used as the numerator of the progress percentage.
         */
        private long currentReadLength = 0;
        
        private String currentLineText = null;
        
        /** 是否停止读取. */
        boolean bStop = true;
        
        /** \u6362\u884c\u957f\u5ea6. */
        private final int newLineLength = System.getProperty("line.separator").length();
        
        /**
         * \u6784\u9020\u65b9\u6cd5.
         * 
         * @param reader 行读取器
         */
        public FileLineReader(LineNumberReader reader)
        {
            // bStop is declared true but set false here, so reading is enabled from construction
            // until the exit listener sets it.
            currentReadLength = 0;
            this.reader = reader;
            bStop = false;
        }
        
        /**
         * Resets the counter and stop flag and closes the underlying reader; an IOException is
         * only traced.
         */
        public void close()
        {
            currentReadLength = 0;
            bStop = false;
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
                DebugTracer.trace(e);
            }
            
        }
        
        /**
         * Returns null once stopped, ending the caller's loop as if end of file were reached.
         */
        public String readLine() throws IOException
        {
            if (bStop)
            {
                return null;
            }
            currentLineText = reader.readLine();
            if (currentLineText != null)
            {
                // Counts the line in the default charset plus the system line separator, e.g.
                // "ABC" adds 4 where the separator is "\n"; a file with other line endings makes
                // the total drift.
                currentReadLength += currentLineText.getBytes().length
                        + newLineLength;
            }
            return currentLineText;
        }
        
        /**
         * LineNumberReader counts lines read so far, so subtracting 1 gives the zero-based number
         * of the last line, e.g. 0 after the first line.
         */
        public int getCurrentLineNumber()
        {
            return reader.getLineNumber() - 1;
        }
        
        public long getCurrentReadLength()
        {
            return currentReadLength;
        }
    }
    
}
