/*
 * Builds and runs the command panel for one facade ID, using that ID to fetch its config map and
 * common-parameter handler. The constructor reads configuration flags, creates a vertical split
 * pane with a maintain panel on top and a command input panel below, then starts a background
 * thread that loads client settings from a style file. Settings such as history size, output
 * lines, report size, sorting, auto-scroll and window lock flow through setters that also push
 * changes into the panels. writeBackFile persists the current values into the style file, and
 * clear releases the panels at the end.
 */
package om.business.mml.command;

import com.huawei.iview.commstyle.commini.AreaDescContainer;
import com.huawei.iview.commstyle.commini.CommStyleInfo;
import com.huawei.iview.commstyle.commini.CommStyleManager;
import com.huawei.iview.commstyle.commini.DescContainer;
import com.huawei.iview.commstyle.commini.xmlbind.PARA;
import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.Cmmlset;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.navigatetree.NavigateTabPane;
import om.extern.business.mml.CommParamHandler;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.ConfigMapTool;
import om.extern.common.utilcomponent.ExpandedSplitPane;

public class CMDManager
        implements Constant {
    /**
     * Replaced in the constructor by the facade's online-entry flag; initialize reads it to choose
     * between the normal and the not-logged-in maintain panel.
     */
    private boolean isLogin = true;

    private static final String MMLSETTING_STYLE_AREA_NAME = "mmlsetting";
    private static final String MMLSETTING_DESC_NAME = "mmlsetting";
    private static final String MAXHISTORYCOMMANDS_PARA_NAME = "maxhistorycommands";
    private static final String MAXOUTPUTLINE_PARA_NAME = "maxoutputline";
    private static final String MAXREPORTSIZE_PARA_NAME = "maxreportsize";
    private static final String COMMANDSORT_PARA_NAME = "commandsort";
    private static final String AUTOSCROLL_PARA_NAME = "autoscroll";
    private static final String OPERATIONWINDOWLOCK_PARA_NAME = "operationwindowlock";
    private static final String IS_SUPPORT_NAME = "issupport";
    private static final double DIVIDER_LOCATION_PERCENTAGE = 0.45;
    private static final int MAX_HISTORY_COMMANDS = 400;
    private static final int MAX_OUTPUT_LINES = 2000;
    private static final int MAX_REPORT_SIZE = 2048;

    /**
     * These working values start at the class defaults and are overwritten by readStyleFile, the
     * settings dialog or other callers through the setters below.
     */
    private int maxhistorycommands = MAX_HISTORY_COMMANDS;
    private int maxoutputlines = MAX_OUTPUT_LINES;
    private int maxreportsize = MAX_REPORT_SIZE;
    private boolean commandIsSort = true;
    private boolean isAutoScroll = true;
    private boolean isOperationWindowLock = false;
    private boolean isSupport = true;

    /**
     * Each instance keeps the style file names of its own configuration; they stay empty when it
     * lists no file.
     */
    private String styleFileName = "";      //输出风格配置文件名
    /**
     * Holds the second and later configured style files, or stays null when the config lists zero
     * or one file; readStyleFile tries them in order when the primary file is unusable.
     */
    private String[] candidateStyleFileNames = null;

    /**
     * Field initializers run in textual order, so these finals capture the starting values (400,
     * 2000, true, true, false, true) before any setter runs, and later setters never change them;
     * report size has no such field and its getter returns the constant.
     */
    private final int maxhistorycommands_def = this.maxhistorycommands; //历史记录的缺省值；
    private final int maxoutputlines_def = this.maxoutputlines;         //命令输出最大行数缺省值；
    private final boolean commandIsSort_def = this.commandIsSort;                                      //命令项是否排序缺省值；
    private final boolean isAutoScroll_def = this.isAutoScroll;                                       //报告窗口是否自动滚动缺省值；
    private final boolean isOprtnWinLock_def = this.isOperationWindowLock;                                   //服务端负载操作窗口锁定标志设置缺省值；
    private final boolean isCommParamSupported_def = this.isSupport;                                          //对话框公共参数缺省值；


    private JPanel commandPanel = new JPanel();
    private JSplitPane splitPane = new ExpandedSplitPane(JSplitPane.VERTICAL_SPLIT);
    private MaintainPanel maintainPanel = null;
    private CommandInputPanel commandInputPanel = null;
    private ClientSetting settingDialog = null;
    private NavigateTabPane navigatetabPane = null;
    private String SaveFileURL = null;

    private Map configMap = null;

    private CommParamHandler paramHandler = null;

    /**
     * Key passed to every MMLFacadeDataMgr lookup here, so disk, help and path data always come
     * from the same facade as the config map.
     */
    private final long lMMLFacadeID; //本对象所对应的lMMLFacadeID

    //是否支持ping
    private boolean pingSupported = false;
    //是否支持公共参数操作
    private boolean commParamSupported = false;

    //对话框是否支持公共参数
    private boolean commDlgParamSupported = true;

    //配置信息是否可以配置
    private boolean isConfSupport = false;
    //是否支持导入导出
    private boolean isImpExpSupport = false;

    //是否隐藏公共参数配置功能
    private boolean hiddenCommParamConfig = false;

    //公共参数配置是否在脚本装载面板进行
    private boolean commParamConfigInMacro = false;

    //是否有缺省的"公共参数"配置
    private boolean hasDefaultCommCfg = false;

    /**
     * Only stored and returned here; nothing in this class reads it to change behaviour.
     */
    private boolean tempCommDlgParam = false;

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The order of steps matters: configMap and paramHandler must be set before initCommParamStyle
     * uses them, isLogin before initialize picks a panel, and both panels must exist before the
     * style thread calls setters that dereference them.
     */
    public CMDManager(NavigateTabPane _navigatetabPane, long lFacadeID) {
        lMMLFacadeID = lFacadeID;
        navigatetabPane = _navigatetabPane;
        configMap = MMLFacadeDataMgr.getConfigMap(lMMLFacadeID);
        paramHandler = MMLFacadeDataMgr.getCommParamHandler(lMMLFacadeID);
        //设置输出风格配置文件名
        String[] styleFiles = ConfigMapTool.getStringsValue("CONFIG_MMLMAINTAIN_CONFIGFILES", configMap);
        //设置styleFileName为styleFiles[0],其余的styleFiles为备选文件名
        if (null != styleFiles && 0 < styleFiles.length) {
            // Example: config files ["a.xml", "b.xml", "c.xml"] give styleFileName "a.xml" and
            // candidates ["b.xml", "c.xml"]; a single entry leaves the candidates null.
            styleFileName = styleFiles[0];
            if (1 < styleFiles.length) {
                candidateStyleFileNames = new String[styleFiles.length - 1];
                System.arraycopy(styleFiles, 1, candidateStyleFileNames, 0, (styleFiles.length - 1));
            }
        }
        //文件存储路径取CONFIG_DEFULT_OUTPUT配置项,缺省为工作目录
        //set save file url
        String saveFilePath = getDefaultOutputPath();

        // getDefaultOutputPath falls back to the working directory, so this normally creates only
        // a configured folder that does not exist yet; the result of mkdirs is not checked.
        if (null != saveFilePath && !(new File(saveFilePath).exists())) {
            (new File(saveFilePath)).mkdirs();
        }
        setSaveFileURL(saveFilePath);

        // Decides whether initialize builds a MaintainPanel or a NotLoginMaintainPanel.
        if (MMLFacadeDataMgr.isOnlineEntry(lMMLFacadeID)) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        try {
            StringBuffer buffer = new StringBuffer();
            // An Exception created without being thrown still records the current call stack, so
            // the trace shows which caller built this manager and with what login state.
            StackTraceElement[] element = new Exception().getStackTrace();
            for (int i = 0; i < element.length; i++) {
                buffer.append(element[i]).append(LINE_SEPARATOR);
            }

            DebugTracer.trace(1,
                    "CMDManager",
                    "CMDManager()",
                    "  isLogin is  " + isLogin + buffer.toString());
        } catch (Exception e) {
            DebugTracer.trace(e);
        }

        //是否支持ping
        pingSupported = ConfigMapTool.getbooleanValue("CONFIG_PING_SUPPORT", configMap, false);
        //初始化公共参数操作配置
        initCommParamStyle();
        // Must follow initCommParamStyle, since the panels built here are later driven by
        // setDlgCommParamSupported, whose effect depends on commParamSupported.
        initialize();
        // The style file is read on a separate thread, so the constructor returns before the
        // stored settings are applied; values read right after construction may still be the
        // defaults.
        Thread readStyleFile = new Thread() {
            public void run() {
                readStyleFile();
            }
        };
        readStyleFile.start();
    }

    private void initialize() {
        // Both variants take this manager, so each panel can read settings and call back into it.
        maintainPanel = isLogin ?
                new MaintainPanel(this) : new NotLoginMaintainPanel(this);
        // Minimum heights of 92 and 66 pixels keep both halves visible however far the divider is
        // dragged.
        maintainPanel.setMinimumSize(new Dimension(0, 92));
        commandInputPanel = new CommandInputPanel(maintainPanel, this);

        String strPassword = ConfigMapTool.getStringValue("CONFIG_COMM_PASSWORD",
                configMap);
        if (null != strPassword) {
            commandInputPanel.setCommParaPassword(strPassword);
        }

        commandInputPanel.setMinimumSize(new Dimension(0, 66));

        //设置splitPane的初始分割位置
        int iSplitLocation = creatInitialSize();
        DebugTracer.trace(1, this.getClass().getName(),
                "initialize())", "set the SplitPane's dividerLocation: "
                + iSplitLocation);
        // The divider is placed before the panels are added, using a pixel value from the main
        // frame's height.
        splitPane.setDividerLocation(iSplitLocation);

        splitPane.add(maintainPanel, JSplitPane.TOP);
        splitPane.add(commandInputPanel, JSplitPane.BOTTOM);
        // Sets the input panel's own inner divider as a proportion rather than pixels.
        commandInputPanel.setDividerLocation(0.35);

        commandPanel.setLayout(new BorderLayout());
        commandPanel.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * 创建初始化的分隔面板的值
     *
     * @return int
     */
    private int creatInitialSize() {
        //获取主窗口的高度
        int iScreenHeight = FrameworkUtilities.getMainFrame().getHeight();

        // Uses the main window's height, not the screen's, and a larger share as it grows; e.g.
        // 768 gives (int)(768*0.36)=276, 1024 gives 389, 1080 falls to the last branch and gives
        // 486.
        if (iScreenHeight <= 600) {
            return (int) (iScreenHeight * 0.34);
        } else if (iScreenHeight <= 768) {
            return (int) (iScreenHeight * 0.36);
        } else if (iScreenHeight <= 960) {
            return (int) (iScreenHeight * 0.37);
        } else if (iScreenHeight <= 1024) {
            return (int) (iScreenHeight * 0.38);
        } else {
            return (int) (iScreenHeight * DIVIDER_LOCATION_PERCENTAGE);
        }
    }

    /**
     * The dialog is built once and reused; get() is called on every opening, before centering and
     * showing.
     */
    public void showSettingDialog() {
        if (settingDialog == null) {
            // Created as a modal dialog, so show() blocks the caller until the dialog is closed.
            settingDialog = new ClientSetting(FrameworkUtilities.getMainFrame(), this, res.getString("paramsettingtitle"));
            getHelpHandler().setHelp(settingDialog.getRootPane(), "iVIEW.mmlcommand.MaintenanceClientSetting");
            settingDialog.setModal(true);
        }
        settingDialog.get();
        ScreenToolKit.centerLocateToScreen(settingDialog);
        settingDialog.show();
    }

    /**
     * Looks up the command by name in the set held by the navigation tree; any exception from the
     * lookup or the update is traced and swallowed, and focus is then not moved.
     */
    public void updateCmdPanel(String mmlName, String helpString) {
        Cmmlset set =
                navigatetabPane.getNavigatetTree().getNavigateTreeHelper().getMMLSet();

        try {
            Cmml mml = set.findCmmlByName(mmlName);
            updateCmdPanel(mml, helpString);
            //将界面置于命令输入框中
            setFocus();
        } catch (Exception e) {
            DebugTracer.trace(e);
        }
    }

    /**
     * The input panel and help text are always updated first, so they still change when the lock
     * below keeps the current tab.
     */
    private void updateCmdPanel(Cmml cmml, String helpString) {
        commandInputPanel.updateInputPanel(cmml, null);
        setHelpFile(helpString);

        //操作窗口锁定时禁止命令树操作
        if (getOperationWindowLock() && 1 == getMaintainPanel().getSelectedIndex()) {
            // While the operation window is locked and the maintain panel's tab at index 1 is
            // selected, that tab stays selected.
            return;
        }

        // A null command shows the help HTML tab; otherwise the report tab is shown, but only if
        // the maintain panel created one.
        if (null == cmml) {
            maintainPanel.setSelectedComponent(maintainPanel.htmlPane);
        } else {
            if (null != maintainPanel.reportScrollPane) {
                maintainPanel.setSelectedComponent(maintainPanel.reportScrollPane);
            }
        }
    }

    public void setHelpFile(String helpString) {
        maintainPanel.setHelp(helpString);
    }

    public NavigateTabPane getNavigateTabPane() {
        return navigatetabPane;
    }

    /**
     * The value is not range-checked and is passed straight on to the history pane when that pane
     * exists.
     */
    public void setMaxHistoryCommands(int value) {
        maxhistorycommands = value;
        OperationRecordPanel opRcdPanel = maintainPanel.getHistoryPane();
        if (null != opRcdPanel) {
            opRcdPanel.setMaxHistoryCommands(value);
        }
    }

    /**
     * Null stands for "use the working directory", so the getter never returns null while user.dir
     * is set.
     */
    public void setSaveFileURL(String url) {
        SaveFileURL = (null == url) ? System.getProperty("user.dir") : url;
    }

    public String getSaveFileURL() {
        return (null == SaveFileURL) ? System.getProperty("user.dir") : SaveFileURL;
    }

    public int getMaxHistoryCommands() {
        return maxhistorycommands;
    }

    /**
     * Only stored here; other classes must read it through the getter to apply it.
     */
    public void setMaxOutputLine(int value) {
        maxoutputlines = value;
    }

    public int getMaxOutputLine() {
        return maxoutputlines;
    }

    public void setMaxReportSize(int value) {
        maxreportsize = value;
    }

    public int getMaxReportSize() {
        return maxreportsize;
    }

    /**
     * Returning early when the flag is unchanged avoids re-sorting the command list when the style
     * file repeats the current value.
     */
    public void setCommandSort(boolean flg) {
        if (commandIsSort == flg) {
            return;
        }
        this.commandIsSort = flg;
        //排序处理
        if (null != commandInputPanel) {
            commandInputPanel.setSort(flg);
        }
    }

    public boolean getCommandSort() {
        return commandIsSort;
    }

    /**
     * Same early return as setCommandSort; the null check covers calls after clear.
     */
    public void setAutoScroll(boolean flg) {
        if (isAutoScroll == flg) {
            return;
        }
        this.isAutoScroll = flg;
        if (null != maintainPanel) {
            maintainPanel.setAutoScrollItem(flg);
        }
    }

    /*  将焦点定位在命令输入框*/
    public void setFocus() {
        commandInputPanel.makeInputFieldGetFocus();
    }

    public JTextArea getMmlTextArea() {
        return commandInputPanel.mmlTextArea;
    }

    public boolean getAutoScroll() {
        return isAutoScroll;
    }

    /**
     * Unlike the other setters there is no early return; the flag only affects updateCmdPanel and
     * is written back by writeBackOutputStyle.
     */
    public void setOperationWindowLock(boolean b) {
        this.isOperationWindowLock = b;
    }

    public boolean getOperationWindowLock() {
        return isOperationWindowLock;
    }

    //读取配置值,并刷新配置变量
    public void readStyleFile() {
        // Uses the primary file chosen in the constructor; the overload falls back to the
        // candidates when it is missing.
        readStyleFile(styleFileName);
    }

    /**
     * 从styleFileName对应的
     * 配置文件中读取输出风格配置信息
     */
    public void readStyleFile(String styleFileName) {
        // The parameter shadows the field, so only the name passed in is checked here.
        String strStyleFileName = null;
        // A null, empty or nonexistent primary name sends the search to the candidate list.
        if (null == styleFileName || "".equals(styleFileName)
                || !(new File(styleFileName)).exists()) {
            // With no candidate list the method returns without changing any setting.
            String[] strCandidateFileName = getCandidateStyleFileNames();
            if (null == strCandidateFileName) {
                DebugTracer.trace(1, "CMDManager", "readStyleFile", "style file and candidate file error!");
                return;
            }
            // Picks the first candidate that is non-empty and exists; e.g. primary "a.xml" missing
            // and candidates ["", "b.xml"] with b.xml present selects "b.xml". If none exists the
            // name stays null and the method ends at the styleInfo check.
            for (int i = 0; i < strCandidateFileName.length; i++) {
                if (null != strCandidateFileName[i]
                        && !"".equals(strCandidateFileName[i])
                        && (new File(strCandidateFileName[i])).exists()) {
                    strStyleFileName = strCandidateFileName[i];
                    break;
                }
            }
        } else {
            strStyleFileName = styleFileName;
        }

        // The file is loaded through the shared CommStyleManager singleton rather than parsed
        // here.
        CommStyleManager manager = CommStyleManager.getInstance();
        CommStyleInfo styleInfo = null;
        //获取the common style file
        if (null != strStyleFileName) {
            styleInfo = manager.getCommonStyleFileByPath(strStyleFileName, false);
        }

        // An unreadable or unparsable file leaves every setting at its current value.
        if (null == styleInfo) {
            DebugTracer.trace(1, "CMDManager",
                    "readStyleFile", "Load style error,"
                    + " can not get the style info from style file.");
            return;
        }
        // All seven values are read before any is applied; each is looked up under the
        // "mmlsetting" area and description.
        try {
            String sMaxHistory = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, MAXHISTORYCOMMANDS_PARA_NAME);
            String sMaxOutput = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, MAXOUTPUTLINE_PARA_NAME);
            String sMaxReportsize = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, MAXREPORTSIZE_PARA_NAME);
            String sCommandSort = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, COMMANDSORT_PARA_NAME);
            String sAutoScroll = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, AUTOSCROLL_PARA_NAME);
            String sOperationWindowLock = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, OPERATIONWINDOWLOCK_PARA_NAME);
            String sIsSupportName = styleInfo.getParasItemValue(MMLSETTING_STYLE_AREA_NAME, MMLSETTING_DESC_NAME, IS_SUPPORT_NAME);

            //修改值，并刷新显示
            setMaxHistoryCommands(Integer.parseInt(sMaxHistory));
            // The setters run in this order inside one try, so the first bad value stops the rest;
            // e.g. maxoutputline "abc" makes parseInt throw after history is applied, leaving
            // output, report size and the flags unchanged.
            setMaxOutputLine(Integer.parseInt(sMaxOutput));
            setMaxReportSize(Integer.parseInt(sMaxReportsize));
            // A missing value reaches trim() as null and throws, which also skips the later
            // settings.
            setCommandSort("true".equalsIgnoreCase(sCommandSort.trim()));
            setAutoScroll("true".equalsIgnoreCase(sAutoScroll.trim()));
            // Boolean.valueOf accepts a null value and returns false, and ignores case, so a
            // missing lock entry switches the lock off instead of stopping the update.
            setOperationWindowLock(Boolean.valueOf(sOperationWindowLock));
            // The dialog's common-parameter flag is read only when common parameters are enabled
            // in the config, matching the condition under which writeBackOutputStyle writes it.
            if (this.commParamSupported) {
                setDlgCommParamSupported("true".equalsIgnoreCase(sIsSupportName.trim()));
            }
        } catch (Exception ex) {
            DebugTracer.trace(4, "CMDManager",
                    "readStyleFile", "read xml file error:" + ex);
        }
    }

    /**
     * Always writes to the primary file, even when readStyleFile fell back to a candidate; with no
     * primary name nothing is written.
     */
    public void writeBackFile() {
        if (null != styleFileName && !"".equals(styleFileName)) {
            writeBackOutputStyle(styleFileName);
        } else {
            DebugTracer.trace(3, "CMDManager",
                    "writeBackOutputStyle", "The write back is no execute "
                    + "because the style file not set.");
        }
    }

    /**
     * 写属性配置到相应的配置文件中
     */
    public void writeBackOutputStyle(String styleFilename) {
        // An exception while loading is only traced, and the null check below then builds a new
        // structure from scratch.
        CommStyleInfo styleInfo = null;
        try {
            CommStyleManager manager = CommStyleManager.getInstance();
            styleInfo = manager.getCommonStyleFileByPath(styleFilename, false);
        } catch (Exception ex) {
            DebugTracer.trace(4, "CMDManager",
                    "writeBackOutputStyle", "get the style info exception:"
                    + ex);
        }
        // A new CommStyleInfo bound to the target name lets a first save create the file.
        if (null == styleInfo) {
            DebugTracer.trace(3, "CMDManager",
                    "writeBackOutputStyle",
                    "write style error, can not get the style info from style file.");
            //取样式信息为空,说明style文件不存在,需要创建一份
            styleInfo = new CommStyleInfo();
            styleInfo.setFileName(styleFilename);
        }
        //get the area
        AreaDescContainer areaDescContainer = styleInfo.getAreaDescContainer(MMLSETTING_STYLE_AREA_NAME);
        // The area, the description and each parameter are looked up and created when absent, so
        // any partial file ends up with the full tree.
        if (null == areaDescContainer) {
            //can not get the area info from style file.
            DebugTracer.trace(3, "CMDManager",
                    "writeBackOutputStyle",
                    "write style error, can not get the area info from style file.");
            //该域对应节点不存在,需要创建一个节点
            areaDescContainer = new AreaDescContainer(MMLSETTING_STYLE_AREA_NAME);
            styleInfo.addAreaDescContainer(areaDescContainer);
        }
        //get the desc
        DescContainer descContainer = areaDescContainer.getDescContainer(MMLSETTING_DESC_NAME);
        // New description nodes are attached to the area just found or created.
        if (null == descContainer) {
            //can not get the desc info from style file.
            DebugTracer.trace(3, "CMDManager",
                    "writeBackOutputStyle",
                    "write style error, can not get the desc info from style file.");
            //该描述节点不存在,需要创建一个
            descContainer = new DescContainer(MMLSETTING_DESC_NAME);
            areaDescContainer.addDescContainer(descContainer);
        }
        //get the para and set the value
        //设置最大的历史命令行数
        if (null != descContainer.getParasItem(MAXHISTORYCOMMANDS_PARA_NAME)) {
            // Each setting either updates an existing entry or appends a new PARA with the same
            // name and value, so repeated saves never add duplicates for names already present.
            descContainer.setParasItem(MAXHISTORYCOMMANDS_PARA_NAME,
                    String.valueOf(getMaxHistoryCommands()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(MAXHISTORYCOMMANDS_PARA_NAME);
            para.setValue(String.valueOf(getMaxHistoryCommands()));
            descContainer.addParasItem(para);
        }
        //设置最大的命令输出行数
        if (null != descContainer.getParasItem(MAXOUTPUTLINE_PARA_NAME)) {
            descContainer.setParasItem(MAXOUTPUTLINE_PARA_NAME,
                    String.valueOf(getMaxOutputLine()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(MAXOUTPUTLINE_PARA_NAME);
            para.setValue(String.valueOf(getMaxOutputLine()));
            descContainer.addParasItem(para);
        }
        //设置最大的报告大小
        if (null != descContainer.getParasItem(MAXREPORTSIZE_PARA_NAME)) {
            descContainer.setParasItem(MAXREPORTSIZE_PARA_NAME,
                    String.valueOf(getMaxReportSize()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(MAXREPORTSIZE_PARA_NAME);
            para.setValue(String.valueOf(getMaxReportSize()));
            descContainer.addParasItem(para);
        }

        //设置是否排序
        if (null != descContainer.getParasItem(COMMANDSORT_PARA_NAME)) {
            descContainer.setParasItem(COMMANDSORT_PARA_NAME,
                    String.valueOf(getCommandSort()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(COMMANDSORT_PARA_NAME);
            para.setValue(String.valueOf(getCommandSort()));
            descContainer.addParasItem(para);
        }

        //设置是否自动滚动
        if (null != descContainer.getParasItem(AUTOSCROLL_PARA_NAME)) {
            descContainer.setParasItem(AUTOSCROLL_PARA_NAME,
                    String.valueOf(getAutoScroll()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(AUTOSCROLL_PARA_NAME);
            para.setValue(String.valueOf(getAutoScroll()));
            descContainer.addParasItem(para);
        }
        // The lock flag is saved as "true" or "false", the form that Boolean.valueOf reads back.
        if (null != descContainer.getParasItem(OPERATIONWINDOWLOCK_PARA_NAME)) {
            descContainer.setParasItem(OPERATIONWINDOWLOCK_PARA_NAME,
                    String.valueOf(getOperationWindowLock()));
        } else {
            //can not get para, init it!
            PARA para = new PARA();
            para.setName(OPERATIONWINDOWLOCK_PARA_NAME);
            para.setValue(String.valueOf(getOperationWindowLock()));
            descContainer.addParasItem(para);
        }
        // Skipped when common parameters are not supported, so an existing issupport entry is then
        // left unchanged.
        if (isCommParamSupported()) {
            if (null != descContainer.getParasItem(IS_SUPPORT_NAME)) {
                descContainer.setParasItem(IS_SUPPORT_NAME,
                        String.valueOf(getDlgCommParamSupported()));
            } else {
                //can not get para, init it!
                PARA para = new PARA();
                para.setName(IS_SUPPORT_NAME);
                para.setValue(String.valueOf(getDlgCommParamSupported()));
                descContainer.addParasItem(para);
            }
        }
        //写回配置文件
        File styleFile = new File(styleFilename);
        // An existing file is rewritten in place; otherwise the structure is marshalled to a new
        // file, and an IOException is only traced.
        if (styleFile.exists()) {
            styleInfo.writeBack();
        } else {
            try {
                // Missing parent folders are created first, since marshalling to a path whose
                // folder does not exist fails.
                File parentDir = styleFile.getParentFile();
                if (null != parentDir && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                styleInfo.marshal(styleFilename);
            } catch (IOException e) {
                DebugTracer.trace(1, "CMDManager",
                        "writeBackOutputStyle", "IO exception:" + e.toString());
            }
        }
    }

    /**
     * Each component is cleared before its field is nulled; afterwards calls such as setFocus or
     * getMmlTextArea dereference a null field and throw NullPointerException.
     */
    public void clear() {
        if (null != maintainPanel) {
            maintainPanel.clear();
        }
        if (null != commandInputPanel) {
            commandInputPanel.clear();
        }
        if (null != settingDialog) {
            settingDialog.clear();
        }
        maintainPanel = null;
        commandInputPanel = null;
        settingDialog = null;
        navigatetabPane = null;
    }

    /**
     * The empty synchronized block only waits until no other thread holds the lock, then releases
     * it at once.
     */
    public static void makeLock() {
        synchronized (lock) {
        }
    }

    /**
     * 从配置文件中获取对应Key的value
     *
     * @param key String
     * @return String
     */
    public String getValue(String key) {
        // Returns null for a missing map, a missing key or a key mapped to null.
        if (null == configMap || null == key) {
            return null;
        }
        if (null == configMap.get(key)) {
            return null;
        }
        String strRet = null;
        // A value of another type fails the cast with ClassCastException, which is traced, and
        // null is returned.
        try {
            strRet = (String) configMap.get(key);
        } catch (RuntimeException e) {
            DebugTracer.trace(1, "CMDManager",
                    "getValue", "convert key "+key+" value to String exception:" + e);
        }
        return strRet;
    }

    /**
     * 获取对应key值的value
     *
     * @param key String
     * @return Boolean
     */
    public Boolean getBooleanValue(String key) {
        // Delegates to ConfigMapTool with this facade's config map.
        return ConfigMapTool.getBooleanValue(key, configMap);
    }

    /**
     * 获取对应key值的value
     *
     * @param key String
     * @return Object
     */
    public Object getValueObject(String key) {
        // Same null rules as getValue but returns the raw object, so callers must cast it
        // themselves.
        if (null == configMap || null == key) {
            return null;
        }

        if (null == configMap.get(key)) {
            return null;
        }
        return configMap.get(key);
    }

    /** @return int */
    public int getMaxhistorycommands_def() {
        // These getters return the captured starting values, for example to restore defaults in a
        // settings dialog.
        return maxhistorycommands_def;
    }

    /** @return int */
    public int getMaxoutputlines_def() {
        return maxoutputlines_def;
    }

    /** @return int */
    public int getMaxreportsize_def() {
        // Returns the constant directly since no captured default exists for report size.
        return MAX_REPORT_SIZE;
    }

    public boolean isCommandIsSort_def() {
        return commandIsSort_def;
    }
    public boolean isAutoScroll_def() {
        return isAutoScroll_def;
    }

    public boolean isOprtnWinLock_def() {
        return isOprtnWinLock_def;
    }

    public boolean isCommParamSupported_def() {
        return isCommParamSupported_def;
    }

    public boolean isPingSupported() {
        return pingSupported;
    }


    /**
     * 初始化是否支持公共参数操作的配置
     */
    public void initCommParamStyle() {
        // With no config map every flag keeps its field default, so isConfSupport and
        // isImpExpSupport are false here, while a map lacking those keys gives true.
        if (null == configMap) {
            return;
        }
        //是否支持公共参数操作
        commParamSupported = ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_SUPPORT", configMap, false);
        //公共参数配置是否在脚本装载面板进行
        commParamConfigInMacro = ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_IN_MARCO", configMap, false);
        //配置信息是否可以配置
        isConfSupport = ConfigMapTool.getbooleanValue("CONFIG_IS_CONFIG_SUPPORT", configMap, true);
        //是否支持导入导出
        isImpExpSupport = ConfigMapTool.getbooleanValue("CONFIG_IS_IMPEXP_SUPPORT", configMap, true);
        //是否隐藏公共参数配置功能
        hiddenCommParamConfig = ConfigMapTool.getbooleanValue("CONFIG_HIDE_COMMPARAM_FUNCTION", configMap, false);

        //如果缺省配置文件存在
        if (commParamSupported) {
            // Configuring in the macro panel counts as having a default without checking any file.
            if (commParamConfigInMacro) {
                hasDefaultCommCfg = true;
            } else {
                // Without a handler there is no folder to check, so hasDefaultCommCfg stays false.
                if (null == paramHandler) {
                    return;
                }
                // The default file is expected directly inside the handler's config folder; e.g.
                // folder "/opt/cfg" gives "/opt/cfg/CommonParaConf_default.info" with a slash
                // separator.
                String str = paramHandler.getCfgFilePath();
                StringBuffer sbDefaultCfg = new StringBuffer(str);
                sbDefaultCfg.append(File.separatorChar).append("CommonParaConf_default.info");
                File cfgFile = new File(sbDefaultCfg.toString());
                if (cfgFile.exists()) {
                    hasDefaultCommCfg = true;
                }
            }
        }
    }


    /**
     * 是否支持公共参数操作
     */
    public boolean isCommParamSupported() {
        return this.commParamSupported;
    }


    /**
     * 设置对话框是否支持公共参数
     */
    public void setDlgCommParamSupported(boolean flg) {
        // The early return skips updating the input panel when the value is unchanged; otherwise
        // commandInputPanel must already exist, so this is only valid between initialize and
        // clear.
        if (commDlgParamSupported == flg) {
            return;
        }

        this.commDlgParamSupported = flg;
        //如果支持公用参数, 激活相应的界面
        commandInputPanel.setButtonAndMenu(flg);
    }

    /**
     * Stored only; no method here reads it.
     */
    public void setTempCommDlgParam(boolean flg) {
        this.tempCommDlgParam = flg;
    }

    public boolean getTempCommDlgParam() {
        return this.tempCommDlgParam;
    }


    /**
     * 对话框是否支持公共参数
     */
    public boolean getDlgCommParamSupported() {
        return this.commDlgParamSupported;
    }

    /**
     * 配置信息是否可以配置
     */
    public boolean isConfSupport() {
        return isConfSupport;
    }

    /**
     * 导入导出是否支持
     */
    public boolean isImpExpSupport(){
        return isImpExpSupport;
    }

    /**
     * 是否隐藏公共参数配置功能
     */
    public boolean isHiddenCommParamConfig() {
        return hiddenCommParamConfig;
    }


    /**
     * 公共参数配置是否在脚本装载面板进行
     */
    public boolean isCommParamConfigInMacro() {
        return commParamConfigInMacro;
    }

    /**
     * 是否有缺省的"公共参数"配置
     */
    public boolean isHasDefaultCommCfg() {
        return hasDefaultCommCfg;
    }

    public String[] getCandidateStyleFileNames() {
        return candidateStyleFileNames;
    }

    /**
     * Replaces the fallback list used by later readStyleFile calls; it does not change the primary
     * file or reload settings.
     */
    public void setCandidateStyleFileNames(String[] candidateStyleFileNames) {
        this.candidateStyleFileNames = candidateStyleFileNames;
    }

    /**
     * These lookups go to MMLFacadeDataMgr on each call instead of being cached, so they reflect
     * its current state for this facade ID.
     */
    public DiskHandler getDiskHandler() {
        return MMLFacadeDataMgr.getDiskHandler(lMMLFacadeID);
    }

    public String getPathKey(String strMainKey) {
        return MMLFacadeDataMgr.getPathKey(lMMLFacadeID, strMainKey);
    }

    public HelpHandler getHelpHandler() {
        return MMLFacadeDataMgr.getHelpHandler(lMMLFacadeID);
    }

    public boolean getLoginFlg() {
        return isLogin;
    }

    public MaintainPanel getMaintainPanel() {
        return maintainPanel;
    }

    public JPanel getCommandPanel() {
        return commandPanel;
    }

    public CommandInputPanel getCommandInputPanel() {
        return commandInputPanel;
    }

    /**
     * 获取缺省的输出文件存储路径，
     * 未配置时为工作目录
     *
     * @return String
     */
    public String getDefaultOutputPath() {
        // A missing config entry falls back to the working directory, so callers always get a path
        // while user.dir is set.
        String defaultOutputPath =
                ConfigMapTool.getStringValue("CONFIG_DEFULT_OUTPUT", configMap);
        if (null == defaultOutputPath) {
            defaultOutputPath = System.getProperty("user.dir");
        }
        return defaultOutputPath;
    }

    /**
     * Exposes the ID so other components can run their own MMLFacadeDataMgr lookups for the same
     * facade.
     */
    public long getMMLFacadeID() {
        return lMMLFacadeID;
    }
}
