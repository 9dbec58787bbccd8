/*
 * Swing panel for the batch command editor. It holds the file buttons (new, open, save), the run
 * buttons (analyze, go, pause, stop, setting) and the execution-mode controls. The constructor
 * reads default settings from an IMBatchSettingHandler and builds timestamped paths for the
 * failed-command log and the result report. It then lays out the widgets, creates a CmdExcuteImp
 * that supplies every button's Action, and sets the initial selections. CmdExcuteImp and the other
 * panels read the user's choices back through getters such as getRunModel, getExecuteType and
 * getFromLineNumber, and switch buttons on and off through the setters. Title and result text are
 * forwarded to an ImBatchCmdPanel, which must be attached with setImBatchCmdPanel before those
 * forwarding methods are used.
 */
package om.business.batch.ui;

import com.huawei.iview.templates.textfield.IntegerDocument;
import com.huawei.iview.util.DebugTracer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.process.AnalyzeUtil;
import om.business.batch.process.CmdExcuteImp;
import om.extern.business.batch.IMBatchSettingHandler;
import om.extern.common.DiskHandler;
import om.extern.common.util.PanelBuilder;
import om.extern.common.utilcomponent.HistoryFileManager;

public class CmdExecutePane extends JPanel 
{
    /**
     * Negative sentinels that getFromLineNumber and getToLineNumber return for an empty field (-1)
     * or a literal 0 (-2). Because they are negative, they never clash with a positive parsed line
     * number.
     */
    private final static int NULL_LINE = -1;
    private final static int ZERO_LINE = -2;
    
    /**
     * File-name prefixes that initSavePath passes to generateTimeStampFilePath for the
     * failed-command file and the report file.
     */
    private final static String PREFIX_FAILED_FILE_NAME = "failResult_";
    private final static String PREFIX_RESULT_FILE_NAME = "BatchMML_Result_";
    /**
     * Put in front of every title passed to imBatchCmdPanel.setTitleFileName.
     */
    private final static String TITLE_FILE_NAME_SPACE_STRING ="  ";
    
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");
    /**
     * Built in the constructor after jbInit. It owns every button Action and the execution state
     * that isRunning and isCmdExcuting query.
     */
    private CmdExcuteImp cmdExecuteImp = null;
    /**
     * Null until setImBatchCmdPanel is called. The result and title forwarding methods call it
     * directly.
     */
    private ImBatchCmdPanel imBatchCmdPanel = null;
    private JButton settingButton = new JButton();
    private JButton newFileButton = new JButton();
    private JButton openFileButton = new JButton();
    private JButton saveFileButton = new JButton();
    private JButton analyzeButton = new JButton();
    private JButton goButton = new JButton();
    private JButton pauseButton = new JButton();
    private JButton stopButton = new JButton();
    
    /**
     * These four radio buttons share one ButtonGroup built in jbInit, so at most one is selected.
     * getExecuteType maps them to 1..4.
     */
    private JRadioButton extAllRbButton = new JRadioButton(res.getString("Execute All"));
    private JRadioButton extStepRBButton = new JRadioButton(res.getString("Execute Step by Step"));
    private JRadioButton extBreakRbButton = new JRadioButton(res.getString("Execute with Break Point"));
    private JRadioButton extRangeRbButton = new JRadioButton(res.getString("Execute Range"));
    
    /**
     * Range bounds. They are enabled only while extRangeRbButton is selected, and
     * StatusChangeListener clears them when it is deselected.
     */
    private JTextField fmLineField = new JTextField();
    JLabel tolabel = new JLabel(res.getString("To"));
    JLabel fromlabel = new JLabel(res.getString("From"));
    private JTextField toLineField = new JTextField();
    
    /**
     * errorPromotChkbox drives getRunModel. AsynchronizeChkbox drives getSendModel and is only
     * placed in the layout when the facade's send mode is on.
     */
    private JCheckBox errorPromotChkbox = new JCheckBox();
    private JCheckBox AsynchronizeChkbox = new JCheckBox();
    
    /**
     * Command interval. When loaded from the handler it is kept in MIN_INTERVAL..MAX_INTERVAL_NUM
     * (0..600), so a stored 700 or -5 becomes 0.
     */
    private int intervals = 0;
    private final int MIN_INTERVAL = 0;
    private static final int MAX_INTERVAL_NUM = 600;
    
    /**
     * These defaults stand only if there is no settings handler or the handler throws before the
     * flags are read.
     */
    private boolean blSaveFailCmd = true;
    /**
     * Full path of the failed-command file, built by initSavePath.
     */
    private String strLogFileName = null;
    
    private boolean blSaveSuccessReport = false;
    private boolean blSaveFailReport = true;
    /**
     * Full path of the result report, built by initSavePath and replaceable through
     * setReportSavePath.
     */
    private String strReportFileName = null;
    
    //the suffix of the key value, which comply to the BatchCmdPanel
    public static final String FAILED_CMD_PATH_KEY = "FAILED_CMD_PATH_KEY";
    /**
     * Suffixes passed to batchCmdPanel.getPathKey to form the HistoryFileManager keys for each
     * remembered folder.
     */
    public static final String REPORT_SAVE_PATH_KEY = "REPORT_SAVE_PATH_KEY";
    public static final String BATCH_PATH = "BATCH_PATH";
    
    /**
     * Full path of the open file. It is set to null when setSelectFileName receives a name whose
     * last separator is not past index 0.
     */
    private String strCurentOpenFilePath = null;
    /**
     * Name shown in the title. While it is null, getTitileFileName falls back to the untitled
     * name.
     */
    private String strTitleFileName = null;
    
    private IMBatchSettingHandler imBatchSetHandler = null;
    private DiskHandler diskHandler =null;
    private BatchCmdPanel batchCmdPanel=null;
    
    /**
     * Step order matters. Handler defaults and save paths are read first, then widgets are built.
     * CmdExcuteImp is created before setButtionAction because that method reads its Action fields.
     * resetAnalyzeButtonSize runs last because it sizes the button from the text set by
     * setButtionAction.
     */
    public CmdExecutePane(CmdEditorPane _cmdEditorPane, BatchCmdPanel _batchCmdPanel) 
    {
        batchCmdPanel=_batchCmdPanel;
        diskHandler = _batchCmdPanel.getDiskHandler();
        
        imBatchSetHandler = _batchCmdPanel.getIMBatchSettingHandler();
        if(null != imBatchSetHandler)
        {
            // If a handler call throws, the interval and flags read after it keep their current
            // values and construction goes on.
            try
            {
                intervals = imBatchSetHandler.getDefaultCMDInteverl();
                if(MIN_INTERVAL > intervals ||
                   MAX_INTERVAL_NUM < intervals)
                {
                    intervals = MIN_INTERVAL;
                    DebugTracer.trace(0,"CmdExecutePane","setDefaultValue","intervals value is illegal ,reset to MIN.");
                }
                blSaveFailCmd = imBatchSetHandler.isDefaultSaveFailedCMDs();
                blSaveSuccessReport = imBatchSetHandler.isDefaultSuccessCMDResults();
                blSaveFailReport = imBatchSetHandler.isDefaultFailedCMDResults();
            }
            catch(Exception e)
            {
                DebugTracer.trace(1,"CmdExecutePane","CmdExecutePane",
                                    new StringBuffer().append("IMBatchSettingHandler.getDefaultCMDInteverl exception:").append(e).toString());
            }
           
        }
        
        // Needs batchCmdPanel and imBatchSetHandler, which were set above.
        initSavePath();
        
        // One try covers all the setup steps, so a failure in any step skips the rest and is only
        // traced.
        try{    
            jbInit();
            
            cmdExecuteImp = new CmdExcuteImp(this,_cmdEditorPane,_batchCmdPanel);
            
            setButtionAction();
            
            //set the status of buttons when batch panel openning.                      
            setInitState();
            
            resetAnalyzeButtonSize();
        }
        catch (Exception exp) 
        {
            DebugTracer.trace(4,
                                "CmdExecutePane",
                                "CmdExecutePane()",
                                "init CmdExecutePane failed：" + exp);
        }
    }
    
    private void resetAnalyzeButtonSize()
    {
        // The preferred size is read after the text was set, so AnalyzeUtil adjusts the size of
        // the labelled button.
        analyzeButton.setMargin(AnalyzeUtil.ANALYZEBUTTON_INSETS);
        analyzeButton.setPreferredSize(AnalyzeUtil.getAnalyzeButtonSize(analyzeButton.getPreferredSize()));
    }
    
    /**
     * The single PanelBuilder is reused. Each group of add/addln calls is closed into a sub-panel
     * by doLayout, and those sub-panels are then nested: the button rows and the mode panel go
     * into contentPanel, which is laid out into this panel.
     */
    private void jbInit() 
    {
        // Grouping makes the radio buttons mutually exclusive. This is what lets getExecuteType
        // treat "none of the first three" as the range mode.
        ButtonGroup executeGroup = new ButtonGroup();
        
        newFileButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        openFileButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        saveFileButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        goButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        pauseButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        stopButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        settingButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
        
        errorPromotChkbox.setText(res.getString("ErrorPromptLabel"));
        AsynchronizeChkbox.setText(res.getString("AsynchronizeLabel"));
        
        executeGroup.add(extAllRbButton);
        executeGroup.add(extStepRBButton);
        executeGroup.add(extBreakRbButton);
        executeGroup.add(extRangeRbButton);
        
        PanelBuilder panelBuilder = new PanelBuilder();
        
        //new/open/save
        panelBuilder.setGap(10,10, new Insets(0,2,0,2));
        panelBuilder.add(newFileButton);
        panelBuilder.add(openFileButton);
        panelBuilder.add(saveFileButton);
        panelBuilder.addlnHGlue();
        JPanel leftButtonPanel = panelBuilder.doLayout();
        
        //Analyze/Go/Pause/Stop/Setting
        panelBuilder.add(analyzeButton);
        panelBuilder.add(goButton);
        panelBuilder.add(pauseButton);
        panelBuilder.add(stopButton);
        panelBuilder.addln(settingButton);
        JPanel rightButtonPanel = panelBuilder.doLayout();
        
        
        // Send mode decides whether the asynchronous checkbox is shown at all. When it is off,
        // only the error-prompt checkbox is added.
        boolean bSendMode = BatchFacadeDataMgr.getBooSendMode(batchCmdPanel.getFacadeID());
        
        if(bSendMode)
        {
            //异步同步
            panelBuilder.add(errorPromotChkbox);
            panelBuilder.addln(AsynchronizeChkbox);    
        }        
        else
        {
            panelBuilder.addln(errorPromotChkbox);
        }
        
         panelBuilder.setGap(new Insets(0,10,0,0));
        JPanel errorPromptPanel = panelBuilder.doLayout();
        
        //Execute All/Execute Step by Step/.../from ..to ...
        panelBuilder.setGap(5,10);
        panelBuilder.add(extAllRbButton);
        panelBuilder.add(extStepRBButton);
        panelBuilder.add(extBreakRbButton);
        panelBuilder.add(extRangeRbButton);
        panelBuilder.add(fromlabel);
        fmLineField.setPreferredSize(PanelBuilder.TEXTFIELD_SIZE);
        toLineField.setPreferredSize(PanelBuilder.TEXTFIELD_SIZE);
        panelBuilder.add(fmLineField);
        panelBuilder.add(tolabel);
        panelBuilder.add(toLineField);
        panelBuilder.addlnHGlue();
        JPanel modePanel = panelBuilder.doLayout();
        
        
        //add errorpromot lable,modepanel
        panelBuilder.addln(modePanel,true);
        panelBuilder.addln(errorPromptPanel);
        
        panelBuilder.setGap(new Insets(0,0,0,0));
        JPanel executeModePanel = panelBuilder.doLayout();
        executeModePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),res.getString("Excute Type Title")));
        
        //add left,right Button Panel
        panelBuilder.add(leftButtonPanel,true);
        panelBuilder.addHGlue();
        panelBuilder.addln(rightButtonPanel,true);
        JPanel buttonPanel = panelBuilder.doLayout();
        
        
        //add buttonPanel
        panelBuilder.addln(buttonPanel,true);
        
        //add executeModePanel
        panelBuilder.addln(executeModePanel,true);
        // The constraints are changed after addln and before doLayout, so the execute-mode panel
        // takes the vertical weight and fills horizontally.
        GridBagConstraints constr = panelBuilder.getConstraints(executeModePanel);
        constr.weighty =1;
        constr.fill = GridBagConstraints.HORIZONTAL;
        
        JPanel contentPanel = panelBuilder.doLayout();
        panelBuilder.setGap(new Insets(10,10, 0, 10));
        panelBuilder.addln(contentPanel,true);   
        panelBuilder.addlnVGlue();
        // The last doLayout targets this panel itself instead of returning a new one.
        panelBuilder.doLayout(this);
    }
    
    
    /**
     * Sets the startup selections: error prompt on, Execute All, and asynchronous off when that
     * checkbox exists. It disables the range fields and the stop and pause buttons.
     */
    private void setInitState()
    {
        errorPromotChkbox.setSelected(true);
        extAllRbButton.setSelected(true);
        
        boolean bSendMode = BatchFacadeDataMgr.getBooSendMode(batchCmdPanel.getFacadeID());
     
        if(bSendMode)
        {                      
            AsynchronizeChkbox.setSelected(false);
        }
        
        //设计只允许输入数字
        fmLineField.setDocument(new IntegerDocument(1, Integer.MAX_VALUE));
        toLineField.setDocument(new IntegerDocument(1, Integer.MAX_VALUE));
        setRangeTextFieldEnabled(false);
        // A ChangeListener fires on any button-model change, not only on selection, so the handler
        // rechecks isSelected each time. Picking another radio button deselects this one and
        // triggers the clearing branch.
        extRangeRbButton.addChangeListener(new StatusChangeListener());

        
        setStopButtionEnable(false);
        setPauseButtonEnable(false);
    }
    
    private final class StatusChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            if(extRangeRbButton.isSelected())
            {
                setRangeTextFieldEnabled(true);
                fmLineField.requestFocus();
               
            }
            else
            {
                setRangeTextFieldEnabled(false);
                // Clearing the fields means a later getFromLineNumber or getToLineNumber returns
                // NULL_LINE rather than a stale range.
                toLineField.setText("");//清空文本框
                fmLineField.setText("");
            }  
        }
    }    
    
    /**
    * @param _isEnable The _isEnable to set.
    */
    public void setStopButtionEnable(boolean _isEnable)
    {
        stopButton.setEnabled(_isEnable);
    }
    
    /**
    * @param _isEnable The _isEnable to set.
    */
    public void setPauseButtonEnable(boolean _isEnable)
    {
        pauseButton.setEnabled(_isEnable);
    }

    /**
    * @param _isEnable The _isEnable to set.
    */
    public void setGoButtonEnable(boolean _isEnable)
    {
        // Enabling depends on state. The button stays disabled while BatchFacadeDataMgr reports
        // run status 3 for this facade. Disabling always applies.
        if(_isEnable)
        {
            goButton.setEnabled(3 != BatchFacadeDataMgr.getRunStatus(batchCmdPanel.getFacadeID()));
        }
        else
        {
            goButton.setEnabled(_isEnable);
        }
    }
    
    public void setStopButtonFocus()
    {
        stopButton.requestFocus();
    }
    
    public void setGoButtonFocus()
    {
        goButton.requestFocus();
    }
    
    public void setAnalyzeButtonFocus()
    {
        analyzeButton.requestFocus();
    }
    
    public void setAnalyzeButtonEnable(boolean _isEnable)
    {
        analyzeButton.setEnabled(_isEnable);
    }
    
    /**
     * 设置新建按钮是否可用
     * @param _isEnable 新建按钮是否可用
     */
    public void setNewFileButtonEnable(boolean _isEnable)
    {
        newFileButton.setEnabled(_isEnable);
    }
    
    
    public void setOpenFileButtonEnable(boolean _isEnable)
    {
        openFileButton.setEnabled(_isEnable);
    }
    
    public void setSaveFileButtonEnabled(boolean enabled)
    {
        saveFileButton.setEnabled(enabled);
    }
    
    /**
     * The labels are greyed together with the fields so the whole range row looks inactive.
     */
    public void setRangeTextFieldEnabled(boolean b)
    {
        fmLineField.setEnabled(b);
        toLineField.setEnabled(b);
        fromlabel.setEnabled(b);
        tolabel.setEnabled(b);
    }
    
    public boolean isRangeRadioButtonSelected()
    {
        return extRangeRbButton.isSelected();
    }
    
    /**
     * Each setText comes after its setAction because setAction copies the Action's properties,
     * including its name, onto the button. Reversing the order would lose the localized text.
     */
    private void setButtionAction() 
    {
        newFileButton.setAction(cmdExecuteImp.doNewFileAction);
        openFileButton.setAction(cmdExecuteImp.doOpenFileAction);
        saveFileButton.setAction(cmdExecuteImp.doSaveFileAction);
        
        newFileButton.setText(res.getString("New"));
        openFileButton.setText(res.getString("Open"));
        saveFileButton.setText(res.getString("Save"));
        
        goButton.setAction(cmdExecuteImp.doExecuteAction);
        goButton.setText(res.getString("Go"));
        pauseButton.setAction(cmdExecuteImp.doPauseAction);
        pauseButton.setText(res.getString("Pause"));
        stopButton.setAction(cmdExecuteImp.doStopPauseAction);
        stopButton.setText(res.getString("Stop"));
        
        settingButton.setAction(cmdExecuteImp.doSettingAction);
        settingButton.setText(res.getString("Setting"));
        
        analyzeButton.setAction(cmdExecuteImp.doAnalyzeEditorAction);
        analyzeButton.setText(res.getString("Analyze"));
    }
    
    /**
     * 线性执行：1
     * 同步执行：2
     */
    public int getRunModel()
    {
        if(errorPromotChkbox.isSelected())
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }
    
    public String getIntervalText()
    {
        return String.valueOf(intervals);
    }
    
    public void setErrorPromotChkboxEnable(boolean _isEnable) 
    {
        errorPromotChkbox.setEnabled(_isEnable);
    }
    
    public void setAsynchronizeChkboxEnable(boolean _isEnable)
    {
        AsynchronizeChkbox.setEnabled(_isEnable);
    }
    
    public void setExecuteTypeGroupEnable(boolean _isEnable)
    {
        extAllRbButton.setEnabled(_isEnable);
        extStepRBButton.setEnabled(_isEnable);
        extBreakRbButton.setEnabled(_isEnable);
        extRangeRbButton.setEnabled(_isEnable);
    }
    
    public void setSetButtonEnable(boolean _isEnable)
    {
        settingButton.setEnabled(_isEnable);
    }
    
    public void setSetButtonFocused()
    {
        settingButton.requestFocus();
    }
    
    /**
     * 异步执行：1
     * 同步执行：2
     */
    public int getSendModel()
	{
        if(AsynchronizeChkbox.isSelected())
        {
            return 1;
        }
        else
        {
            return 2;
        }
	}
    
    /**
     * Returns 1 for all, 2 for step-by-step and 3 for breakpoint. Anything else, normally the
     * range button, gives 4.
     */
    public int getExecuteType() 
    {
        if (extAllRbButton.isSelected()) 
        {
            return 1;
        }
        else if (extStepRBButton.isSelected()) 
        {
            return 2;
        }
        else if (extBreakRbButton.isSelected()) 
        {
            return 3;
        }
        else
        {
            
            return 4;
        }       
    }
    
    public void setFromFocuse()
    {
        fmLineField.requestFocus();
        fmLineField.selectAll();
    }
        
    public void setToFocuse()
    {
        toLineField.requestFocus();
        toLineField.selectAll();
    }
    
    /**
     * Example: an empty or whitespace-only field gives -1, "0" gives -2 and "12" gives 12.
     * Integer.valueOf throws NumberFormatException for text that is not an integer, and nothing
     * here catches it.
     */
    public int getFromLineNumber()
    {
        String from = fmLineField.getText();
        if("".equals(from.trim()))//数据为空
        {
            return NULL_LINE;
        }
        else if (0 == Integer.valueOf(from).intValue())
        {
            return ZERO_LINE;
        }
        else
        {
            return Integer.valueOf(from);
        }
    }
    
    /**
     * Same mapping as getFromLineNumber, applied to the "to" field.
     */
    public int getToLineNumber()
    {
        String to = toLineField.getText();
        if("".equals(to.trim()))//数据为空
        {
            return NULL_LINE;
        }
        else if (0 == Integer.valueOf(to).intValue())
        {
            return ZERO_LINE;
        }
        else
        {
            return Integer.valueOf(to);
        }
    }
    
    /**
     * Returns the value stored in intervals.
     */
    public int getInternalValue()
    {
        if(Integer.MIN_VALUE <= intervals &&
           Integer.MAX_VALUE >= intervals)
        {
            return intervals;
        }
        else
        {
            return MAX_INTERVAL_NUM;
        }
    }
    
    /**
     * Splits the path at the last File.separator. Example on a '/' system: "/data/a.mml" has its
     * separator at index 5, so the title becomes "  a.mml" and "/data/" is recorded as the
     * BATCH_PATH history folder for this NE IP.
     */
    public void setSelectFileName(String _fileName)
    {
        // With no ImBatchCmdPanel attached, nothing changes, including the stored path.
        if(null == imBatchCmdPanel)
        {
            DebugTracer.trace(3, "CmdExecutePane", "setSelectFileName()","imBatchCmdPanel is null.");
            return;
        }
        
        // A null name clears the title but keeps the previously stored path and title name.
        if(null == _fileName)
        {
            DebugTracer.trace(3, "CmdExecutePane", "setSelectFileName()","_fileName is null.");
            imBatchCmdPanel.setTitleFileName("");
            return;
        }
        
        strCurentOpenFilePath = _fileName;        
        int iLastIndex = strCurentOpenFilePath.lastIndexOf(File.separator);
        if(0 < iLastIndex)
        {
            strTitleFileName = strCurentOpenFilePath.substring(iLastIndex+1);
            imBatchCmdPanel.setTitleFileName(new StringBuffer().append(TITLE_FILE_NAME_SPACE_STRING).append(strTitleFileName).toString());
            
            String strHistroyPath = strCurentOpenFilePath.substring(0,iLastIndex+1);
   
          
            HistoryFileManager.getHistoryFile(BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID())).addFolderPath(batchCmdPanel.getPathKey(BATCH_PATH),strHistroyPath);               
        }
        //没有文件路径分割符。
        else
        {
           
            imBatchCmdPanel.setTitleFileName(new StringBuffer().append(TITLE_FILE_NAME_SPACE_STRING).append(strCurentOpenFilePath).toString());
            strTitleFileName = strCurentOpenFilePath;
            strCurentOpenFilePath = null;
        }
    }
    
    public String getSelectFileName()
    {
        return strCurentOpenFilePath;
    }
    
    public String getDefaultNewFileName()
    {
        return res.getString("UntitledFileName");
    }
    
    public void setLogFileName(String _fileName)
    {
        strLogFileName = _fileName;
    }
    
    /**
     * initSavePath sets this in the constructor, so it is non-null unless setLogFileName(null) was
     * called.
     */
    public String getLogFileName()
    {
        return strLogFileName.trim();
    }
    
    /**
     * The result and time methods below forward to imBatchCmdPanel and require it to be attached.
     */
    public void setTotalResult(String _totalResult)
    {
        imBatchCmdPanel.setTotalResult(_totalResult);
    }
    
    
    public void setUsedTimeText(String usedTime)
    {
    	imBatchCmdPanel.setUsedTime(usedTime);
    }
    
    public String getTotalResult()
    {
        return imBatchCmdPanel.getTotalResult().trim();
    }
    
    public void setCurrentResult(String _currentResult)
    {
        imBatchCmdPanel.setCurrentResult(_currentResult);
    }
    
    public String getCurrentResult()
    {
        return imBatchCmdPanel.getCurentResult().trim();
    }    
    
    
    
    /**
     * 设置面板为默认状态。
     */
    public void setDefaultValue()
    {
        setTotalResult("");
        setCurrentResult("");
        extAllRbButton.setSelected(true);
        errorPromotChkbox.setSelected(true);
        
        boolean bSendMode = BatchFacadeDataMgr.getBooSendMode(batchCmdPanel.getFacadeID());
    
        if(bSendMode)
        {                    
            AsynchronizeChkbox.setSelected(false);
        }
        
        
        
        if(null != imBatchSetHandler)
        {
            intervals = imBatchSetHandler.getDefaultCMDInteverl();
            if(MIN_INTERVAL > intervals ||
               MAX_INTERVAL_NUM < intervals)
            {
                intervals = MIN_INTERVAL;
                DebugTracer.trace(0,"CmdExecutePane","setDefaultValue","intervals value is illegal ,reset to MIN.");
            }
            blSaveFailCmd = imBatchSetHandler.isDefaultSaveFailedCMDs();
            blSaveSuccessReport = imBatchSetHandler.isDefaultSuccessCMDResults();
            blSaveFailReport = imBatchSetHandler.isDefaultFailedCMDResults();
        }
        
        initSavePath();        

        
        cmdExecuteImp.changeResultSaveFile();
        cmdExecuteImp.openOutputStream();  
    }
    
    public void needSaveContent()
    {
        cmdExecuteImp.saveFileAction();
    }    
    
    void stopRunning()
    {        
        cmdExecuteImp.stopRunning();
    }
    
    /**
     * 执行工具条上的动作
     * @param iAction 要执行的动作的编号。
     */
    public void doAction(int iAction)
    {
        switch(iAction)
        {
            case 1:{
                if(stopButton.isEnabled())
                {
                    stopButton.doClick();
                }
                break;
            }
            case 2:{
                if(pauseButton.isEnabled())
                {
                    pauseButton.doClick();
                }
                break;
            }
            case 3:{
                if(goButton.isEnabled())
                {
                    goButton.doClick();
                }
                break;
            }
            case 4:{
                if(goButton.isEnabled())
                {
                    goButton.doClick();
                }
                break;
            }
            default:
                break;
        }
        
    }
    
    boolean isRunning() 
    {
        return cmdExecuteImp.isRunning();
    }  
    
    public boolean isCmdExcuting()
    {
        return cmdExecuteImp.isCmdExcuting();
    }
    
    public void setImBatchCmdPanel(ImBatchCmdPanel imBatchCmdPanel) {
        this.imBatchCmdPanel = imBatchCmdPanel;
    }
    
    public ImBatchCmdPanel getImBatchCmdPanel()
    {
        return imBatchCmdPanel;
    }
    
    /**
     * No range check here, unlike the values loaded from the handler.
     */
    public void setIntervals(int intervals)
    {
        this.intervals = intervals;
    }
    
    public int getIntervals()
    {
        return intervals;
    }
    
    public boolean isSaveFailCmd()
    {
        return blSaveFailCmd;
    }

    public void setSaveFailCmd(boolean blSaveFailCmd)
    {
        this.blSaveFailCmd = blSaveFailCmd;
    }
    
    public boolean isSaveFailReport()
    {
        return blSaveFailReport;
    }

    public void setSaveFailReport(boolean blSaveFailReport) 
    {
        this.blSaveFailReport = blSaveFailReport;
    }
    
    public boolean isSaveSuccessReport()
    {
        return blSaveSuccessReport;
    }
    
    public void setSaveSuccessReport(boolean blSaveSuccessReport)
    {
        this.blSaveSuccessReport = blSaveSuccessReport;
    }
    
    public String getReportSavePath()
    {
        return strReportFileName;
    }
    
    /**
     * cmdExecuteImp is only asked to switch files when blFileChanged is true. Otherwise the new
     * path is just stored.
     */
    public void setReportSavePath(String reportSavePath,boolean blFileChanged)
    {
        strReportFileName = reportSavePath;
        if(blFileChanged)
        {
            cmdExecuteImp.changeResultSaveFile();
        }
        
    }
    
    /**
     *初始化保存路径。
     */
    private void initSavePath()
    {
        String pathKey = batchCmdPanel.getPathKey(FAILED_CMD_PATH_KEY);
       
        String strDir = HistoryFileManager.getHistoryFile(BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID())).getFolderPath(pathKey);
                  
        if(null != imBatchSetHandler)
        {
            try
            {
                strDir = null == strDir ?
                        imBatchSetHandler.getDefaultFailedCMDFileDir() : strDir;
            }
            catch(Exception e)
            {
                DebugTracer.trace(1,"CmdExecutePane","initSavePath",
                        new StringBuffer().append("IMBatchSettingHandler.getDefaultFailedCMDFileDir exception:").append(e).toString());
            }            
        }
        strDir = null == strDir ? batchCmdPanel.getDefaultOutPutPath() : strDir;
        
        // Produces e.g. "<dir>/failResult_" plus the yyyy-MM-dd-HH-mm-ss time plus ".txt".
        strLogFileName = generateTimeStampFilePath(strDir,PREFIX_FAILED_FILE_NAME,"",".txt");
        

        pathKey = batchCmdPanel.getPathKey(REPORT_SAVE_PATH_KEY);
        
        strDir = HistoryFileManager.getHistoryFile(BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID())).getFolderPath(pathKey);
        
        if(null != imBatchSetHandler)
        {
            try
            {
                strDir = null == strDir ?
                        imBatchSetHandler.getDefaultCMDResultFileDir() : strDir;                
            }
            catch(Exception e)
            {
                DebugTracer.trace(1,"CmdExecutePane","initSavePath",
                        new StringBuffer().append("IMBatchSettingHandler.getDefaultCMDResultFileDir exception:").append(e).toString());
            } 
            
        }
        strDir = null == strDir ? batchCmdPanel.getDefaultOutPutPath() : strDir;
       
        strReportFileName = generateTimeStampFilePath(strDir,PREFIX_RESULT_FILE_NAME,"",".txt");       
       
    }
    
    /**
     * 
     * @return 生成一个带有时间戳的批量文档名称
     */
    public String getDefaultOutputFilePath()
    {
        // Same naming scheme with prefix "batch", always in the default output path.
        return generateTimeStampFilePath(batchCmdPanel.getDefaultOutPutPath(),"batch","",".txt");
    }
    
    /**
     * 
     * @param strParentDir 上一级目录
     * @param strPrefix    文件前缀
     * @param strPostfix   文件后缀
     * @param strFileTpye  文件类型
     * @return             生成一个带有时间戳的文件完整路径
     */
    private String generateTimeStampFilePath(String strParentDir,String strPrefix,String strPostfix,String strFileTpye)
    {
        // strParentDir must be non-null because endsWith is called on it. A separator is added
        // only when missing, so "/out" and "/out/" give the same result.
        StringBuffer sb = new StringBuffer();
        sb.append(strParentDir);
        
        if(!strParentDir.endsWith(File.separator))
        {
            sb.append(File.separator);
        }
        
        sb.append(strPrefix);
        // The timestamp has one-second resolution, so two paths generated in the same second with
        // the same prefix are identical.
        sb.append(getTimeString());
        
        sb.append(strPostfix);
        sb.append(strFileTpye);
          
        return sb.toString();        
    }
    
    /**
     * 
     * @return 以"yyyy-MM-dd-HH-mm-ss"格式的当前时间
     */
    private String getTimeString()
    {
        // A new formatter is built on every call and uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date currentDate = new Date();
        String strDate = format.format(currentDate);
        return strDate;
    }
    
    public String getLastFilePath()
    {
        // Reads the same BATCH_PATH folder that setSelectFileName records.
        return HistoryFileManager.getHistoryFile(BatchFacadeDataMgr.getStrNeIP(batchCmdPanel.getFacadeID())).getFolderPath(batchCmdPanel.getPathKey(BATCH_PATH));
    }
    
    public String getTitileFileName()
    {
        if(null == strTitleFileName)
        {
            return getDefaultNewFileName();
        }
        else
        {
            return strTitleFileName;
        }
    }
}
