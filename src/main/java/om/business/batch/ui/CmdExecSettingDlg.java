/*
 * Lets the user set the pause between batch commands, whether failed commands are written to a
 * file, whether successful and failed results are saved, and to which .txt files. The constructor
 * copies the current settings and file names from the pane and the executor, and initialize builds
 * the controls from them. The two file pickers share a re-entrancy flag. A newly chosen file gets
 * an appended, try-locked stream held by this dialog, kept apart from the executor's own streams.
 * OK checks the paths, releases or reopens streams where a name changed, writes the settings back
 * to the pane and records the folders in the history. Cancel and window closing release only what
 * the dialog opened and delete its empty files.
 */
package om.business.batch.ui;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.process.CmdExcuteImp;
import om.business.batch.process.SaveCmdResultImp;
import om.extern.common.util.FileStateChecker;
import om.extern.common.util.OperationException;
import om.extern.common.util.PanelBuilder;
import om.extern.common.utilcomponent.BaseDialog;
import om.extern.common.utilcomponent.CompTitledPanel;
import om.extern.common.utilcomponent.HistoryFileManager;
import om.extern.common.utilcomponent.iLMTSpinner;

/**
 * 命令执行设置对话框，用于设定命令执行是间隔时长的命令失败结果保存.
 * <p>
 * 保存失败命令文件的文件名只能以".txt"结尾（不限制大小写）
 *  
 */
public class CmdExecSettingDlg extends BaseDialog{
    /**
     * 最小可为剩余硬盘空间, 500M.
     */
    private static final long LOWEST_DISK_SPACE = 1024 * 1024 * 500;

    /**
     * 字符串常量文件的后缀名.
     */
    private static final String STR_TXT_SUFFIX = ".txt";
        
    /**
     * 帮助标识.
     */
    private static final String HELP_ID = "iLMT.batchmml.CmdExecSettingDialog";
    
    /**
     * 时间间隔显示标签.
     */
    private JLabel timeSetLabel = null;

    /**
     * 时间间隔Spinbox.
     */
    private iLMTSpinner spinbox = null;

    /**
     * 保存命令执行成功结果的选择框.
     */
    private JCheckBox saveSuccessResultCheckBox = null;

    /**
     * 保存命令执行失败结果的选择框.
     */
    private JCheckBox saveFailResultCheckBox = null;

    /**
     * 结果保存路径.
     */
    private JTextField resultFileField = null;

    /**
     * 保存成功或失败的命令的结果的路径选择按钮.
     */
    private JButton selectResultFileButton = null;
    
    /**
     * 是否保存失败文件面板.
     */
    private CompTitledPanel saveErrCmdPanel = new CompTitledPanel(res.getString("issave"));

    /**
     * 选择失败命名保存路径按钮.
     */
    private JButton selectFaileCmdFileButton = null;

    /**
     * 存储失败命令的文件保存路径.
     */
    private JTextField failedCmdFileField = null;

    /**
     * spinBoxModel 的最小的间隔.
     */
    private static final int MIN_INTERVAL = 0;

    /**
     * spinBoxModel 的最大的间隔.
     */
    private static final int MAX_INTERVAL = 10 * 60;

    /**
     * 当前的命令执行功能类.
     */
    private CmdExcuteImp cmdExeImp = null;
    
    /**
     * 面板.
     */
    private BatchCmdPanel batchCmdPanel = null;

    /**
     * 操作应用界面.
     */
    private CmdExecutePane cmdExePane = null;

    /**
     * 当前是否正在处理.
     */
    private boolean blProcessingJustNow = false;

    /**
     * 结果保存文件是否切换过.
     */
    private boolean blResultFileChanged = false;

    /**
     * 结果保存的IO类.
     */
    private SaveCmdResultImp saveCmdResultImp = null;

    /**
     * 原始结果保存的向导文件名.
     */
    private String strOriginalFileName = null;

    /**
     * 上一次操作的结果文件名.
     */
    private String strLastFileName = null;

    /**
     * 结果保存的IO流.
     */
    private FileOutputStream fileOutputStream = null;

    /**
     * 结果保存的文件锁.
     */
    private FileLock fileLock = null;

    /**
     * 失败命令要保存到的文件流.
     */
    private FileOutputStream failedCmdFos = null;

    /**
     * 存储失败命令的文件锁.
     */
    private FileLock failedCmdFileLock = null;

    /**
     * 原始失败命令向导文件名.
     */
    private String strOrgFailedCmdFileName = null;

    /**
     * 上一次操作的失败命令文件名.
     */
    private String strLastFailedCmdFileName = null;

    /**
     * 本地化资源文件的引用.
     */
    private static ResourceBundle res =
        ResourceBundle.getBundle("om.business.batch.Res");

    /**
     * 选择保存文件的路径窗口.
     */
    public Action doSetLogFileAction = new AbstractAction() {
        // Opens the failed-command file picker; selectFailCmdSaveFile ignores the call while
        // either picker is already open.
        public void actionPerformed(ActionEvent e) {
            selectFailCmdSaveFile();
        }
    };

    /**
     * 选择保存文件的路径窗口.
     */
    public Action doSetResultSaveFileAction = new AbstractAction() {
        // Opens the result file picker, guarded by the same shared flag as the failed-command
        // picker.
        public void actionPerformed(ActionEvent e) {
            selectResultFile();
        }
    };
    
    /**
     * 构造函数.
     * @param cmdExe 当前的命令执行功能类
     * @param cmdExePane 操作应用界面
     * @param batchCmdPanel 面板
     */
    public CmdExecSettingDlg(CmdExcuteImp cmdExe, CmdExecutePane cmdExePane,
            BatchCmdPanel batchCmdPanel) {
        super(FrameworkUtilities.getMainFrame(), res.getString("SettingTitle"));
        DebugTracer.trace(0, "CmdExecSettingDlg",
            "CmdExecSettingDlg()", "enter the method.");
        this.cmdExeImp = cmdExe;
        this.cmdExePane = cmdExePane;
        this.batchCmdPanel = batchCmdPanel;
        this.blResultFileChanged = false;
        this.saveCmdResultImp = cmdExeImp.getSaveCmdResultImp();
        // The original and last names start equal. Each later choice is compared with both to tell
        // a new file from the executor's own file or from the one already picked in this dialog.
        this.strOriginalFileName = cmdExePane.getReportSavePath();
        this.strLastFileName = strOriginalFileName;
        this.strOrgFailedCmdFileName = cmdExePane.getLogFileName();
        this.strLastFailedCmdFileName = strOrgFailedCmdFileName;

        // initialize reads cmdExeImp, cmdExePane and the names set above, so these assignments
        // must come before it.
        initialize();
        
        // Closing by the title bar runs the same cleanup as the cancel button, so streams and
        // locks taken by the pickers are not left open.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                if (WindowEvent.WINDOW_CLOSING == ev.getID()) {
                    cancelButton_actionPerformed(new ActionEvent(ev.getSource(), 
                            ev.getID(), null));
                    dispose();
                }
            }
        });
    }

    /**
     * 初始化面板.
     */
    private void initialize() {
        DebugTracer.trace(0, "CmdExecSettingDlg",
            "initialize()", "enter the method.");
        
        timeSetLabel = new JLabel(res.getString("Intervals"));

        // The spinner starts at the pane's stored interval and allows whole steps from 0 to 600.
        spinbox = new iLMTSpinner(cmdExePane.getIntervals(), MIN_INTERVAL,
                MAX_INTERVAL, 1);
        spinbox.setMaximumSize(new Dimension(87, 21));
        spinbox.setPreferredSize(new Dimension(87, 21));

        String strTmp = "";
        // A null executor stream means the failed-command file could not be opened, so the field
        // shows an error text instead of a path. That text has no .txt suffix, so OK will not
        // store it as the log file name.
        if (null == cmdExeImp.getFailedCmdFileStream()) {
            strTmp =  res.getString("CreateStreamError");
        } else {
            strTmp = strOrgFailedCmdFileName;
        }
        failedCmdFileField = new JTextField(strTmp);
        failedCmdFileField.setToolTipText(strTmp);
        failedCmdFileField.setPreferredSize(new Dimension(220, 21));
        failedCmdFileField.setEditable(false);
        
        selectFaileCmdFileButton = new JButton();
        selectFaileCmdFileButton.setAction(doSetLogFileAction);
        selectFaileCmdFileButton.setText("...");
        selectFaileCmdFileButton.setPreferredSize(new Dimension(23, 21));
        // Enter on the focused button clicks it, so the picker can be opened from the keyboard.
        selectFaileCmdFileButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((AbstractButton) e.getSource()).doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
           JComponent.WHEN_FOCUSED);
        
        // The titled panel's enabled state is the "save failed commands" switch read later by
        // checkStream and OK. The field and the button are given the same state here when the
        // dialog opens.
        if (cmdExePane.isSaveFailCmd()) {
            saveErrCmdPanel.setEnabled(true);
        } else {
            saveErrCmdPanel.setEnabled(false);
        }
        boolean isSel = saveErrCmdPanel.isEnabledState();
        failedCmdFileField.setEnabled(isSel);
        selectFaileCmdFileButton.setEnabled(isSel);
        
        saveSuccessResultCheckBox = new JCheckBox();
        saveSuccessResultCheckBox.setText(res.getString("successfulResult"));
        
        saveFailResultCheckBox = new JCheckBox();
        saveFailResultCheckBox.setText(res.getString("failedResult"));

        // The check boxes restore the pane's flags for saving successful and failed results.
        saveSuccessResultCheckBox.setSelected(cmdExePane.isSaveSuccessReport());
        saveFailResultCheckBox.setSelected(cmdExePane.isSaveFailReport());
        
        
        // The same rule as for the failed-command field: if the executor's result stream is null,
        // the field shows the error text instead of the original path.
        if (null == saveCmdResultImp.fileOutputStream) {
            strTmp = res.getString("CreateStreamError");
        } else {
            strTmp = strOriginalFileName;
        }
        resultFileField = new JTextField(strTmp);
        resultFileField.setToolTipText(strTmp);
        resultFileField.setPreferredSize(new Dimension(220, 21));
        resultFileField.setEditable(false);
        
        selectResultFileButton = new JButton();
        selectResultFileButton.setAction(doSetResultSaveFileAction);
        selectResultFileButton.setText("...");
        selectResultFileButton.setPreferredSize(new Dimension(23, 21));
        selectResultFileButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((AbstractButton) e.getSource()).doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
           JComponent.WHEN_FOCUSED);
        

        // One shared listener enables the result field and its button while at least one of the
        // two check boxes is ticked. It acts only on clicks, so the state at opening is set by
        // hand just below.
        JCheckBox[] checkBoxs = new JCheckBox[2];
        checkBoxs[0] = saveSuccessResultCheckBox;
        checkBoxs[1] = saveFailResultCheckBox;
        JComponent[] controledComponents = new JComponent[2];
        controledComponents[0] = resultFileField;
        controledComponents[1] = selectResultFileButton;
        CmdExecSettingDlg.binding(checkBoxs, controledComponents);
        if (!saveSuccessResultCheckBox.isSelected()
                && !saveFailResultCheckBox.isSelected()) {
            resultFileField.setEnabled(false);
            selectResultFileButton.setEnabled(false);
        }

        // Three bordered sections are built: the interval, failed-command saving and result
        // saving. They are then stacked with horizontal fill into the main panel.
        PanelBuilder panelBuilder = new PanelBuilder();
        panelBuilder.setGap(10, 10, new Insets(10, 5, 10, 5));
        panelBuilder.add(timeSetLabel);
        panelBuilder.add(spinbox);
        panelBuilder.addlnHGlue();
        JPanel timeSetPanel = panelBuilder.doLayout();
        Border timeSetBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(),
                res.getString("IntervalsLabel"));
        timeSetPanel.setBorder(timeSetBorder);
        
        panelBuilder.setGap(1, 10, new Insets(10, 5, 10, 5));
        panelBuilder.add(failedCmdFileField);
        panelBuilder.addln(selectFaileCmdFileButton);
        JPanel failCmdSelPanel = panelBuilder.doLayout();

        panelBuilder.setGap(10, 10, new Insets(0, 0, 0, 0));
        panelBuilder.add(res.getString("saveas"));
        panelBuilder.addln(failCmdSelPanel);
        
        panelBuilder.doLayout(saveErrCmdPanel.getContentPane());
        
        panelBuilder.add(saveSuccessResultCheckBox, true);
        panelBuilder.addln(saveFailResultCheckBox, true);
        JPanel chkPanel = panelBuilder.doLayout();
        
        panelBuilder.setGap(1, 10, new Insets(0, 0, 0, 0));
        panelBuilder.add(resultFileField);
        panelBuilder.addln(selectResultFileButton);
        JPanel fileSelPanel = panelBuilder.doLayout();
        
        panelBuilder.setGap(10, 0, new Insets(0, 4, 10, 5));
        panelBuilder.add(res.getString("saveas"));
        panelBuilder.addln(fileSelPanel);
        JPanel resultSaveAsPanel = panelBuilder.doLayout();
        
        panelBuilder.addln(chkPanel, true);
        panelBuilder.addln(resultSaveAsPanel);
        JPanel resultSavePanel = panelBuilder.doLayout();
        Border resultSaveBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(),
                res.getString("saveCmdResult"));
        resultSavePanel.setBorder(resultSaveBorder);

        panelBuilder.setGap(10, 10, new Insets(0, 0, 0, -2));
        panelBuilder.addlnHFill(timeSetPanel);
        panelBuilder.addlnHFill(saveErrCmdPanel);
        panelBuilder.addlnHFill(resultSavePanel);
        
        JPanel mainPanel = panelBuilder.doLayout();
        this.addPanel(mainPanel);
        this.pack();

        // Centering runs at once on the event thread, otherwise later on it.
        centerToScreen(this);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);      
        // The dialog's root pane is tied to its help id through the panel's help handler.
        batchCmdPanel.getHelpHandler().setHelp(getRootPane(), HELP_ID);
    }
    
    /**
     * 执行确认按钮的响应.
     * @param e 事件
     * @throws OperationException 操作失败
     */
     public void okButton_actionPerformed(ActionEvent e)
         throws OperationException {
         // All checks run before any stream or setting is changed. If one throws
         // OperationException, nothing below runs. The component passed with each error is the
         // control the message refers to.
         String failCmdFileName = failedCmdFileField.getText().trim();
         boolean isNeedCheck1 = saveErrCmdPanel.isEnabled();
         long reservedDiskSpace = batchCmdPanel.getReservedDiskSpace();
         if (isNeedCheck1) {
             // The failed-command file is checked only while saving failed commands is on. Its
             // free-space limit is the reserved space configured on the panel.
             BatchCmdConstant.checkFileCanWrite(failCmdFileName,
                 res, selectFaileCmdFileButton);
             BatchCmdConstant.checkDiskSpace(failCmdFileName,
                 reservedDiskSpace, res, selectFaileCmdFileButton,
                 batchCmdPanel.getDiskHandler());   
         }
         
         String strTempResultPath = resultFileField.getText().trim();
         boolean isNeedCheck2 = saveSuccessResultCheckBox.isSelected()
             || saveFailResultCheckBox.isSelected();
         if (isNeedCheck2) {
             // The result file is checked only when at least one result check box is ticked. It
             // needs the fixed minimum of 1024 * 1024 * 500 = 524,288,000 bytes free.
             BatchCmdConstant.checkFileCanWrite(strTempResultPath,
                 res, selectResultFileButton);
             BatchCmdConstant.checkDiskSpace(strTempResultPath,
                 LOWEST_DISK_SPACE, res, selectResultFileButton,
                 batchCmdPanel.getDiskHandler());  
         }
         
         // After the paths pass, checkStream makes sure each enabled kind of saving has an open
         // stream, either the executor's or one opened by this dialog.
         checkStream();
         String strIntervalsText = spinbox.getValue().toString();
         
        if (null == strIntervalsText || 0 >= strIntervalsText.length()) {
            
             throw new OperationException(res.getString("No intervals"),
                 spinbox);
         }
         
         int iIntervals = 0;
         // A value outside 0..600 is traced and replaced by 0. For example, 700 is logged and the
         // pane is given 0.
         int lCurentIntervals = Integer.parseInt(strIntervalsText);
         if (MAX_INTERVAL >= lCurentIntervals
             && MIN_INTERVAL <= lCurentIntervals) {
             iIntervals = lCurentIntervals;
         } else {
             DebugTracer.trace(3,
                 "CmdExecSettingDlg", "okButton_actionPerformed()",
                 "spinbox.getCurrent() reutn a error value:"
                 + lCurentIntervals);
         }
         
         cmdExePane.setIntervals(iIntervals);
         // The dialog's own result stream and lock are closed here in every case. If the last
         // chosen file is not the executor's original and is still empty, releaseCurrentFile
         // deletes it.
         releaseCurrentFile();

         // When another result file was picked, the executor's original stream and lock are
         // closed, and the original is deleted if empty. The new file is also removed while it is
         // still empty, before the pane gets the new path below.
         if (blResultFileChanged) {
             releaseOriginalFile();
             File newResultFile = new File(strTempResultPath);
             if (0L == newResultFile.length()) {
                 newResultFile.delete();
             }
         }
         // 保存失败命令文件名.
         String strTempFailedCmdPath = failedCmdFileField.getText()
         .trim();
         // Only a name ending in .txt is stored, so the error text shown when no stream exists
         // never becomes the log file name.
         if (strTempFailedCmdPath.endsWith(STR_TXT_SUFFIX)) {
             cmdExePane.setLogFileName(strTempFailedCmdPath);
         }
         
         // After a write error during execution, the original name is cleared. It then no longer
         // matches the log name, and the branches below treat the file as changed.
         if (cmdExeImp.getRuntimeSaveFailCmdError()) {
             strOrgFailedCmdFileName = "";
             cmdExeImp.resetRuntimeSaveFailCmdError();
         }
         
         // With saving on and a log name that differs from the original, the dialog's stream is
         // released and the last chosen file is deleted. Then cmdExeImp.openOutputStream is
         // called.
         if (saveErrCmdPanel.isEnabled()) {

             if (!strOrgFailedCmdFileName.equalsIgnoreCase(cmdExePane
                     .getLogFileName())) {
                 releaseFailCmdFile();
                 File tmpFile = new File(strLastFailedCmdFileName);
                 if (null != tmpFile) {
                     tmpFile.delete();
                 }
                    
                 cmdExeImp.openOutputStream();
             }
         } else {
             // With saving off and an unchanged name, only the dialog's stream is dropped.
             // Otherwise the last chosen file is deleted, and the executor releases and then
             // reopens its stream.
             if (strOrgFailedCmdFileName.equalsIgnoreCase(cmdExePane
                     .getLogFileName())) {
                 releaseFailCmdFile();
             } else {
                 File tmpFile = new File(strLastFailedCmdFileName);
                 if (null != tmpFile) {
                     tmpFile.delete();
                 }
                 cmdExeImp.releaseFile();
                 cmdExeImp.openOutputStream();
             }
         }
         
         // The result path is handed on only if it ends in .txt, so the error text never replaces
         // it. The flag passed with it tells the pane whether the file was switched.
         if (strTempResultPath.endsWith(STR_TXT_SUFFIX)) {
             // 如果原有结果保存文件不能写,则blResultFileChanged置为true
             if (cmdExeImp.getSaveCmdResultImp().getRuntimeSaveReportError()) {
                 blResultFileChanged = true;
                 cmdExeImp.getSaveCmdResultImp().resetRuntimeSaveReportError();
             }
             // 保存结果保存文件名.
             cmdExePane.setReportSavePath(strTempResultPath, blResultFileChanged);
         }

         // The switch and both check box states are written back to the pane even when a file name
         // was not stored.
         cmdExePane.setSaveFailCmd(saveErrCmdPanel.isEnabled());
        
         cmdExePane.setSaveSuccessReport(saveSuccessResultCheckBox
                 .isSelected());
         cmdExePane.setSaveFailReport(saveFailResultCheckBox.isSelected());

         // History keeps the folder of each last file name. For /data/logs/fail.txt the last
         // separator is at index 10, so substring(0, 11) gives /data/logs/. A name with no
         // separator gives index -1 and an empty folder.
         int iLastIndex = strLastFailedCmdFileName.lastIndexOf(File.separator);
         String strHistroyPath =
             strLastFailedCmdFileName.substring(0, iLastIndex + 1);
         // Both folders are saved under keys from the panel, in the history file returned for neIP
         // of the panel's facade.
         String pathKey = batchCmdPanel.getPathKey("FAILED_CMD_PATH_KEY");
         String neIP =
             BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID());
         HistoryFileManager.getHistoryFile(neIP).addFolderPath(pathKey,
             strHistroyPath);

         iLastIndex = strLastFileName.lastIndexOf(File.separator);
         strHistroyPath = strLastFileName.substring(0, iLastIndex + 1);
         pathKey = batchCmdPanel.getPathKey("REPORT_SAVE_PATH_KEY");

         HistoryFileManager.getHistoryFile(neIP).addFolderPath(pathKey,
          strHistroyPath);
         // The dialog is closed only after every check above has passed.
         dispose();
    }

    /**
     * 检查当前的输出流和向导文件名字是否合法.
     * @throws OperationException 输出流或请求文件不合法
     */
    private void checkStream() throws OperationException {
        // 设置了失败命令保存文件，但是没有文件流支持.
        if (saveErrCmdPanel.isEnabledState()
                && null == cmdExeImp.getFailedCmdFileStream()
                && null == failedCmdFos) {
            // While saving failed commands is on, either the executor's failed-command stream or
            // one opened by this dialog must exist.
            throw new OperationException(res
                    .getString("SetFileNameFirst"),
                    selectFaileCmdFileButton);
        }
        // Result saving passes when both check boxes are off, or when the executor's stream or the
        // dialog's stream exists. Otherwise the user is told to pick a file first.
        if ( !(saveSuccessResultCheckBox.isSelected()
                || saveFailResultCheckBox.isSelected())
                || null != saveCmdResultImp.fileOutputStream
                || null != fileOutputStream) {
            return;
        }
        throw new OperationException(res
                .getString("SetFileNameFirst"),
                selectResultFileButton);
    }

    /**
     * 选择命令保存失败结果的文件路径.
     */
    private void selectFailCmdSaveFile() {
        // The flag is shared with selectResultFile and drops a second click while a chooser is
        // open. Each return below clears it again.
        if (blProcessingJustNow) {
            return;
        }
        blProcessingJustNow = true;
        String strHistoryPath = strLastFailedCmdFileName;
        SaveFileChooser fileChooser = null;
        
        File defaultSelectFile = null;
        // With no last name there is no folder to start from, so the chooser is not shown at all.
        if (null == strHistoryPath || 0 >= strHistoryPath.length()) {
            DebugTracer.trace(3,
                "CmdExecSettingDlg", "selectFailCmdSaveFile()",
                    "strHistoryPath is null.");
            blProcessingJustNow = false;
            return;
        } else {
            defaultSelectFile = new File(strHistoryPath);
            if (null == defaultSelectFile) {
                DebugTracer.trace(3,
                    "CmdExecSettingDlg", "selectFailCmdSaveFile()",
                    "create File with " + strHistoryPath + " error.");
                blProcessingJustNow = false;
                return;
            }
            
            File parentFile = defaultSelectFile.getParentFile();
            if (null == parentFile) {
                DebugTracer.trace(3,
                    "CmdExecSettingDlg", "selectFailCmdSaveFile()",
                    "getParentFile of " + strHistoryPath + " error.");
                blProcessingJustNow = false;
                return;
            }
            // The last file's folder is created if it is missing, so the chooser can open in it.
            if (!defaultSelectFile.getParentFile().exists()) {
                defaultSelectFile.getParentFile().mkdirs();
            }
            fileChooser = new SaveFileChooser(defaultSelectFile.getParent());
            fileChooser.setSelectedFile(defaultSelectFile);
        }

        // Only the txt filter is offered. The state checker is given the executor's original file
        // and the last name to judge the chosen file against.
        fileChooser.setAcceptAllFileFilterUsed(false);

        FileChooserFilter txtFileChooserFilter = new FileChooserFilter("txt",
            res.getString("Text Files"));
        fileChooser.addChoosableFileFilter(txtFileChooserFilter);
        fileChooser.setFileStateChecker(
            new FileStateChecker(
                        fileChooser, new File(strOrgFailedCmdFileName),
                        strHistoryPath));

        // Any answer other than approve leaves every stream and name unchanged.
        int iReturnVal = fileChooser.showSaveDialog(this);
        if (SaveFileChooser.APPROVE_OPTION != iReturnVal) {
            blProcessingJustNow = false;
            return;
        }
        File file = fileChooser.getSelectedFile();
        
        String strFileName = file.getPath();
        // The suffix is made exactly ".txt". For example, "fail.TXT" is cut at its last dot and
        // becomes "fail.txt", "fail.log" becomes "fail.log.txt", and "fail" becomes "fail.txt".
        if (strFileName.trim().toLowerCase().endsWith(STR_TXT_SUFFIX)) {
            if (!strFileName.trim().endsWith(STR_TXT_SUFFIX)) {
                strFileName =
                    strFileName.substring(0, strFileName.lastIndexOf("."));
                strFileName = strFileName + STR_TXT_SUFFIX;
            }
        } else {
            strFileName = strFileName + STR_TXT_SUFFIX;
        }
        
        // 选择了新的文件时，为其创建文件流
        if (!strFileName.equalsIgnoreCase(strOrgFailedCmdFileName)
        && !strFileName.equalsIgnoreCase(strLastFailedCmdFileName)) {
            // A name that matches neither the original nor the last choice (case ignored) gets a
            // new stream owned by the dialog.
            rebuildFailCmdFileStream(strFileName);
        } else if (strFileName.equalsIgnoreCase(strOrgFailedCmdFileName)) {
            // Choosing the executor's original again reopens it only when its stream is gone.
            // Reselecting the last choice changes nothing and keeps the dialog's stream.
            if (null == cmdExeImp.getFailedCmdFileStream()) {
                releaseFailCmdFile();
                cmdExeImp.openOutputStream();
            }
        }
        // The last name is updated only after the rebuild. That way releaseFailCmdFile, inside the
        // rebuild, can still delete the previous choice if it is empty.
        strLastFailedCmdFileName = strFileName;
        failedCmdFileField.setText(strFileName);
        failedCmdFileField.setToolTipText(strFileName);
        blProcessingJustNow = false;
    }

    /**
     * 创建失败命令文件的流.
     * @param strFileName 失败命令文件的名字
     */
    private void rebuildFailCmdFileStream(String strFileName) {
        // Any earlier dialog stream is closed first, and the previous choice is deleted if it is
        // empty.
        releaseFailCmdFile();
        try {
            // Append mode keeps any existing content. tryLock returns null instead of waiting when
            // another program holds a lock, and the stream is then kept without a lock.
            failedCmdFos = new FileOutputStream(strFileName, true);
            failedCmdFileLock = failedCmdFos.getChannel().tryLock();
            if (null == failedCmdFileLock) {
                DebugTracer.trace(3,
                    this.getClass().getName(), "selectResultFile()",
                    "failed to lock the file: " + strFileName);
            }
        } catch (FileNotFoundException e) {
            // On failure the partly built stream and lock are released, so both fields end up
            // null, which checkStream reports on OK.
            DebugTracer.trace(4,
                this.getClass().getName(), "selectResultFile()", e.toString());
            releaseFailCmdFile();
        } catch (IOException e) {
            DebugTracer.trace(4,
                this.getClass().getName(), "selectResultFile()", e.toString());
            releaseFailCmdFile();
        }
    }

    /**
     * 释放失败命令文件流和保存的文件.
     */
    private void releaseFailCmdFile() {
        // The lock is released before its stream is closed, and each field is set to null, so a
        // later call skips it.
        try {
            if (null != failedCmdFileLock) {
                failedCmdFileLock.release();
                failedCmdFileLock = null;
            }
            if (null != failedCmdFos) {
                failedCmdFos.close();
                failedCmdFos = null;
            }
        } catch (IOException ioe) {
            DebugTracer.trace(4,
                this.getClass().getName(), "releaseCurrentFile()",
                 ioe.toString());
        }
    
        // The executor's own failed-command file stays: it is still open for the commands to come.
        if (null != strLastFailedCmdFileName && !strLastFailedCmdFileName.equalsIgnoreCase(strOrgFailedCmdFileName)) {
            File file = new File(strLastFailedCmdFileName);
            // File.length also returns 0 for a missing file, so a missing file reaches delete too,
            // and its failure is only traced.
            if (0L == file.length()) {
                if (!file.delete()) {
                    DebugTracer.trace(1,
                        this.getClass().getName(), "selectResultFile()",
                        "delete the last file failed: "
                            + strLastFailedCmdFileName);
                }
            }
        }
    }
    
    /**
     * 选择命令保存结果的文件路径.
     */
    private void selectResultFile() {
        // The same shared flag as in selectFailCmdSaveFile stops a second chooser from opening.
        if (blProcessingJustNow) {
            return;
        }
        blProcessingJustNow = true;
        String strHistoryPath = strLastFileName;
        SaveFileChooser fileChooser = null;
        
        File selectFile = null;
        if (null == strHistoryPath || 0 >= strHistoryPath.length()) {
            DebugTracer.trace(3,
                "CmdExecSettingDlg", "selectResultFile()",
                    "strHistoryPath is null.");
            blProcessingJustNow = false;
            return;
        } else {
            selectFile = new File(strHistoryPath);
            if (null == selectFile) {
                DebugTracer.trace(3,
                    "CmdExecSettingDlg", "selectResultFile()",
                    "create File with " + strHistoryPath + " error.");
                blProcessingJustNow = false;
                return;
            }
            
            File parentFile = selectFile.getParentFile();
            if (null == parentFile) {
                DebugTracer.trace(3,
                    "CmdExecSettingDlg", "selectResultFile()",
                    "getParentFile of " + strHistoryPath + " error.");
                blProcessingJustNow = false;
                return;
            }
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Unlike the failed-command picker, this chooser is built with the file path itself
            // rather than its folder.
            fileChooser = new SaveFileChooser(selectFile.getPath());
            fileChooser.setSelectedFile(selectFile);
        }

        fileChooser.setAcceptAllFileFilterUsed(false);

        FileChooserFilter txt_FileChooserFilter = new FileChooserFilter("txt",
            res.getString("Text Files"));
        fileChooser.addChoosableFileFilter(txt_FileChooserFilter);
        fileChooser.setFileStateChecker(
                new FileStateChecker(fileChooser,
                        new File(strOriginalFileName), selectFile.getPath()));
        
        int iReturnVal = fileChooser.showSaveDialog(this);
        String strFileName = null;
        if (SaveFileChooser.APPROVE_OPTION != iReturnVal) {
            blProcessingJustNow = false;
            return;
        } else {
            // Any approved choice marks the result file as changed, even the same file; the
            // original-file branch below can clear the flag again.
            blResultFileChanged = true;
            File userSelectedFile = fileChooser.getSelectedFile();
            strFileName = userSelectedFile.getPath();
        }
        // The same suffix rule as for the failed-command file: "res.TXT" becomes "res.txt" and
        // "res" becomes "res.txt".
        if (strFileName.trim().toLowerCase().endsWith(STR_TXT_SUFFIX)) {
            if (!strFileName.trim().endsWith(STR_TXT_SUFFIX)) {
                strFileName =
                    strFileName.substring(0, strFileName.lastIndexOf("."));
                strFileName = strFileName + STR_TXT_SUFFIX;
            }
        } else {
            strFileName = strFileName + STR_TXT_SUFFIX;
        }
            
        // 选择了新的文件时，为其创建 fileOutputStream
        if (!strFileName.equalsIgnoreCase(strOriginalFileName)
                && !strFileName.equalsIgnoreCase(strLastFileName)) {
            // A name new to both the original and the last choice gets a new result stream owned
            // by the dialog.
            rebuildOutputStream(strFileName);
        } else if (strFileName.equalsIgnoreCase(strOriginalFileName)) {
            // Picking the executor's original again, when its stream is gone, drops the dialog's
            // stream and clears the changed flag. The executor's saver is then pointed back at
            // that file in append mode.
            if (null == this.cmdExeImp.getSaveCmdResultImp().fileOutputStream) {
                releaseCurrentFile();
                blResultFileChanged = false;
                this.cmdExeImp.getSaveCmdResultImp().setAppendSaveResult(true);
                this.cmdExeImp.getSaveCmdResultImp().setResultSavePath(strFileName);
            }            
        }
        // Updated after rebuildOutputStream, so releaseCurrentFile inside it could delete the
        // previous choice if it was empty.
        strLastFileName = strFileName;
        this.resultFileField.setText(strFileName);
        resultFileField.setToolTipText(strFileName);
        blProcessingJustNow = false;
    }

    /**
     * Creates the output stream and file lock for the newly selected
     * result file.
     * @param strFileName the name of new created file
     */
    private void rebuildOutputStream(String strFileName) {
        try {
            // Any earlier dialog stream is closed before the new one opens, and the previous
            // choice is deleted if it is empty.
            releaseCurrentFile();
            fileOutputStream =
                new FileOutputStream(strFileName, true);
            // A null lock means another program holds the file; the stream is kept and only a
            // trace is written.
            fileLock = fileOutputStream.getChannel().tryLock();
            if (null == fileLock) {
                DebugTracer.trace(3,
                    this.getClass().getName(), "selectResultFile()",
                    "failed to lock the file: " + strFileName);
            }
        } catch (FileNotFoundException e) {
            DebugTracer.trace(4,
                this.getClass().getName(), "selectResultFile()", e.toString());
            // Releasing on failure leaves fileOutputStream null, which checkStream reports when a
            // result box is ticked.
            releaseCurrentFile();
        } catch (IOException e) {
            DebugTracer.trace(4,
                this.getClass().getName(), "selectResultFile()", e.toString());
            releaseCurrentFile();
        }
    }

    /**
     * releases current file
     */
    private void releaseCurrentFile() {
        try {
            // The lock is released before its stream is closed, and the fields are nulled, so
            // repeated calls skip them.
            if (null != fileLock) {
                fileLock.release();
                fileLock = null;
            }
            if (null != fileOutputStream) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        } catch (IOException ioe) {
            DebugTracer.trace(4,
                this.getClass().getName(), "releaseCurrentFile()",
                 ioe.toString());
        }
    
        // The executor's own result file stays: it is still open for the results to come.
        if (null != strLastFileName && !strLastFileName.equalsIgnoreCase(strOriginalFileName)) {
            File file = new File(strLastFileName);
            if (0L == file.length()) {
                if (!file.delete()) {
                    DebugTracer.trace(1,
                        this.getClass().getName(), "selectResultFile()",
                        "delete the last file failed: " + strLastFileName);
                }
            }
        }
    }
    
    /**
     * releases original file
     */
    private void releaseOriginalFile() {
        try {
            // This works directly on the executor's result saver through its fields, leaving it
            // with no stream and no lock.
            if (null != saveCmdResultImp.fileLock) {
                saveCmdResultImp.fileLock.release();
                saveCmdResultImp.fileLock = null;
            }
            if (null != saveCmdResultImp.fileOutputStream) {
                saveCmdResultImp.fileOutputStream.close();
                saveCmdResultImp.fileOutputStream = null;
            }
        } catch (IOException ioe) {
            DebugTracer.trace(4,
                this.getClass().getName(), "releaseOriginalFile()",
                 ioe.toString());
        }
    
        // The original is deleted only when its length is 0, which is also the case when it is
        // missing. A failed delete is traced.
        if (null != strOriginalFileName) {
            File originalFile = new File(strOriginalFileName);
            if (0L == originalFile.length()
               && !originalFile.delete()) {
                DebugTracer.trace(3,
                    this.getClass().getName(), "releaseOriginalFile()",
                    "delete the original file failed: " + strOriginalFileName);
            }
        }
    }

    /**
     * Centers the Component over the screen.
     *
     * @param comp Component to be centered
     */
    private void centerToScreen(final Component comp) {
        // ScreenToolKit is called directly on the event thread and is otherwise queued with
        // invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            ScreenToolKit.centerLocateToScreen(comp);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ScreenToolKit.centerLocateToScreen(comp);
                }
            });
        }
    }

    /**
     * 取消当前操作.
     * @param e event
     */
    public void cancelButton_actionPerformed(ActionEvent e) {
        // Only the streams and files owned by this dialog are released. The executor's streams and
        // the pane settings are left as they were. The file named in the result field is also
        // deleted if it is empty, unless it is the executor's own, still open.
        releaseCurrentFile();
        // The failed-command stream opened by this dialog goes the same way as the result stream
        // above.
        releaseFailCmdFile();
        File file = new File(resultFileField.getText().trim());
        
        if (0L == file.length() && !file.getPath().equalsIgnoreCase(strOriginalFileName)) {
            file.delete();
        }
        dispose();
    }

    /**
     * Binds the check boxs and components to let which besides the checkBox
     * will be enabled or disabled by the check boxs be selected or not.
     * @param checkBoxs the array of check boxs
     * @param components the array of components besides the check boxs
     */
    public static void binding(JCheckBox[] checkBoxs,
                               JComponent[] components) {
        // If either array is null, nothing is bound and a trace is written.
        if (null == checkBoxs || null == components) {
            DebugTracer.trace(3,
                              "PanelBuilder", "binding()",
                              "checkBoxs or components is null.");
            return;
        }

        // One listener instance is shared by all the boxes, so every click re-checks all of them.
        CheckBoxsComponentAction checkBoxsComponentAction =
            new CheckBoxsComponentAction(checkBoxs, components);
        int iCheckBoxNum = checkBoxs.length;
        for (int i = 0; i < iCheckBoxNum; i++) {
            // Null entries in the check box array are skipped when listeners are added.
            if (null != checkBoxs[i]) {
                checkBoxs[i].addActionListener(checkBoxsComponentAction);
            }
        }
    }
    
    /**
     * This class is used to do the binding action.
     */
    private static class CheckBoxsComponentAction implements ActionListener {
        
        /**
         * the array of check boxs.
         */
        private JCheckBox[] checkBoxs;
        
        /**
         * the array of components besides the check boxs.
         */
        private JComponent[] components;
        
        /**
         * the array length of checkBoxs.
         */
        private int iCheckBoxNum = 0;
        
        /**
         * the array length of components.
         */
        private int iJcomponentNum = 0;
        
        /**
         * constructor.
         * @param checkBoxs the array of check boxs
         * @param components the array of components besides the check boxs
         */
        public CheckBoxsComponentAction(JCheckBox[] checkBoxs,
                      JComponent[] components) {
            this.checkBoxs = checkBoxs;
            this.components = components;
            // A null array leaves its count at 0, so actionPerformed then loops over nothing.
            if (null != this.checkBoxs) {
                iCheckBoxNum = checkBoxs.length;
            }
            if (null != this.components) {
                iJcomponentNum = this.components.length;
            }
        }
        
        /**
         * Check whether enable or disable the component, then do the action.
         * @param e the trigged event
         */
        public void actionPerformed(ActionEvent e) {
            // The components are enabled if any box is selected. For example, with the success box
            // off and the failure box on, the field and the button are enabled; with both off,
            // both are disabled.
            boolean blEnable = false;
            for (int i = 0; i < iCheckBoxNum; i++) {
                if (checkBoxs[i].isSelected()) {
                    blEnable = true;
                    break;
                }
            }
            for (int i = 0; i < iJcomponentNum; i++) {
                components[i].setEnabled(blEnable);
            }
        }  
    }
}
