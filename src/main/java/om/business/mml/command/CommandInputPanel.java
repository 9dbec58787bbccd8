/*
 * Lets an operator type or pick MML commands, fill in their parameters and run them. A vertical
 * split puts a free-text command area on top; below it sit history and command-name combo boxes,
 * action buttons and a CParamPanel whose editors come from CParamInputController, or from
 * CParamConfigController in work mode 2. Picking a name goes through createCommandInputPanel,
 * parseCommandStr and updateInputPanel, and the controllers write the generated text back through
 * feedBack. Run checks the text with isValid, then sendCmd hands it to an MMLCMDHandler when
 * logged in, or saveOfflineCmd writes it through OfflineCmdMgr when offline. strTempCommand,
 * paramPanelContent and passwdValue carry text between these steps, and updateDatas swaps mmlset
 * from a background thread under mmlsetLock.
 */
package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;

import om.business.common.StatusNotifyListener;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.MacroAdaptorConfig;
import om.business.mml.CommentProcessUtil;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.MMLUtility;
import om.business.mml.command.commparam.CommParamCfgDock;
import om.business.mml.command.commparam.CommParamCfgSource;
import om.business.mml.command.filterablecombobox.FilterableComboBox;
import om.business.mml.immws.CParamConfigController;
import om.business.mml.immws.CParamInputController;
import om.business.mml.immws.CParamPanel;
import om.business.mml.immws.MmlFeedBack;
import om.business.mml.immws.PrmInput;
import om.business.mml.immws.checkcombox;
import om.business.mml.navigatetree.ModelChangedListener;
import om.business.mml.navigatetree.NavigateTreeHelper;
import om.extern.business.mml.CMDNotifyListener;
import om.extern.business.mml.CommParamHandler;
import om.extern.business.mml.MMLCMDHandler;
import om.extern.business.mml.MMLParaAssociateHandler;
import om.extern.business.mml.MMLRecord;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.ConfigMapTool;
import om.extern.common.util.IndexGenerator;
import om.extern.common.util.MsgTool;
import om.extern.common.utilcomponent.DetailMessageDlg;
import om.extern.common.utilcomponent.ExpandedSplitPane;
import om.extern.common.utilcomponent.InputPasswordDlg;

/**
 * this class is the panel used to input and validate the command(s). 
 */
public class CommandInputPanel extends ExpandedSplitPane
    implements MmlFeedBack, Constant {

    /** 
    * maximum length of command input area
    */
    private static final int MAX_CMD_INPUT_LENGTH = 255;

    private static final int DEFAULT_INITIAL_CPACITY = 8;

    /**
     * the maintain panel. 
     */
    private MaintainPanel maintainPanel = null;

    /**
     * the command manager of this panel 
     */
    private CMDManager cmdManager = null;

    /**
     * the text area used to input the command(s)
     */
    private TextAreaScrollPane textAreaScrollPane =
        new TextAreaScrollPane(true);
    /**
     * Taken from textAreaScrollPane during field initialization, so this declaration must stay
     * below textAreaScrollPane; Java runs field initializers in textual order, and moving it above
     * would read a null pane.
     */
    protected JTextArea mmlTextArea =
        textAreaScrollPane.getTextArea();

    /**
     * the bottom panel of command input panel 
     */
    private JPanel commandBottomPanel = new JPanel();
    /**
     * Built in jbInit around commandBottomPanel; a SymComponent listener resizes paramPane
     * whenever this scroll pane changes size.
     */
    private JScrollPane commandBottomScrollPane = null;

    /**
     * the command input utilities panel 
     */
    private JPanel commandControlPanel = new JPanel();

    /**
     * the command parameter panel 
     */
    protected CParamPanel paramPane = null;

    /**
     * the command parameter controller 
     */
    protected CParamInputController paramInputCtl = null;

    /**
     * the command parameter config controller 
     */
    protected CParamConfigController paramConfigCtl = null;
    
    /**
     * the history command combo box 
     */
    private JPanel historyPanel = new JPanel();
    /**
     * Row holding the input label, the input combo box and the enter and run buttons, plus the
     * more, conf, save and default buttons when enabled; setButtonAndMenu adds and removes those
     * optional buttons later.
     */
    private JPanel inputPanel = new JPanel();
    private JLabel historyLabel = new JLabel(res.getString("historycommand"));
    /**
     * History of sent commands; selecting an item fires the item listener from installListener,
     * which clears the parameter panel and the text area unless canClearFlag is false.
     */
    private HistoryComboBox historyComboBox =
        new HistoryComboBox(this, 50);

    /**
     * the command combo box which is input by operator
     */
    private JLabel inputLabel = new JLabel(res.getString("commandinput"));
    /**
     * Editable, filterable list of command names; its model is replaced by setSort with either
     * leafName or sortLeafName.
     */
    private FilterableComboBox inputComboBox =
        new FilterableComboBox(2);

    /**
     * the button in command input panel.
     */
    protected MyBorderlessButton preButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/previous.gif")));
    /**
     * Every button icon is looked up relative to this class's package through
     * commandInputPanelClass, which the conditional fills through loadClass on first use and then
     * reuses.
     */
    protected MyBorderlessButton nextButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/next.gif")));
    protected MyBorderlessButton enterButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/enter.gif")));
    /**
     * Runs the commands in the text area through runExcute, sending them when logged in and saving
     * them to the offline file otherwise; it is enabled and disabled by the text area's document
     * listener and by the status listener.
     */
    protected MyBorderlessButton runButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/run.gif")));
    /**
     * Toggles parameter work mode between 0 and 1 through switchMode.
     */
    protected MyBorderlessButton moreButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/morepara.gif")));
    /**
     * Toggles the parameter panel into and out of work mode 2, in which paramConfigCtl drives the
     * editors.
     */
    protected MyBorderlessButton confButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/conf1.gif")));
    /**
     * Visible only in work mode 2, where it saves the configuration through paramConfigCtl.
     */
    protected MyBorderlessButton saveButton =
        new MyBorderlessButton(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/save.gif")));
    /**
     * Created in jbInit only when a default configuration exists, so it stays null otherwise and
     * every use checks for null first.
     */
    protected MyBorderlessButton defaultButton = null;
    /**
     * Filled when the object is built, so it holds the seven buttons above but never
     * defaultButton; jbInit sizes and disables exactly these.
     */
    private JButton buttons[] = {
        preButton, nextButton, enterButton, runButton, moreButton,
        confButton, saveButton};

    /**
     * the actions of command input panel.
     */
    private ActionListener preAction = null;
    private ActionListener nextAction = null;
    private ActionListener enterAction = null;

    /** the flag of whether the historyComboBox can be cleared */
    private boolean canClearFlag = true;

    /**
     * Command last shown by updateInputPanel; updateButtonState reads its default-data flag in
     * work mode 2.
     */
    private Cmml mml;

    /**
     * the password of command
     */
    private String passwdValue = null;

    /**
     * the command names model of command input combo box.
     */
    private Vector leafName = new Vector(8);
    /**
     * Sorted copy of leafName rebuilt by updateDatas; setSort chooses between the two lists as the
     * input combo box model.
     */
    private Vector sortLeafName = new Vector(8);

    //The value can be changed to the max allowed command number.
    private static final int DEFAULT_MAX_COMMAND = 20;

    /**
     * the popup menu of command input panel
     */
    private JPopupMenu popupMenu = null;
    /**
     * The menu items below stay null until getPopupMenu first builds the menu; updateItem stays
     * null when there is no association handler, and importItem and exportItem stay null unless
     * import and export are supported.
     */
    private JMenuItem helpItem = null;
    private JCheckBoxMenuItem sortItem = null;
    private JMenuItem copyItem = null;
    private JMenuItem pasteItem = null;
    private JMenuItem clearItem = null;
    private JMenuItem updateItem = null;
    private JMenuItem settingItem = null;
    private JMenuItem importItem = null;
    private JMenuItem exportItem = null;
    /**
     * Indices inside the popup menu built by getPopupMenu with an update item at 0: update 0, help
     * 1, sort 2, display 3, separator 4, copy 5, paste 6, clear 7, separator 8, import 9, export
     * 10, separator 11, setting 12. Without the update item setButtonAndMenu subtracts 1 from
     * each.
     */
    private final static int importItemPosition = 9;
    private final static int exportItemPosition = 10;
    private final static int separatorPosition = 11;

    /**
     * the mouse listener of command input panel.
     */
    public MouseAdapter mouseAdapter;

    /**
     * the last command string stored in parameter panel of the panel.
     */
    private String paramPanelContent = "";

    /**
     * the command set
     */
    private Cmmlset mmlset = null;

    /**
     * the key of run mode attribute
     */
    public static final String RUN_MODE_KEY = "RunModleAttribute";

    /**
     * the flag indicating first login in.
     */
    boolean firstLogin;

    /**
     * temporary command info.
     */
    private HashMap mapRightMessage = null;
    /**
     * Holds the full command text only while createCommandInputPanel runs parseCommandStr, which
     * cuts password tokens out of it; it is null at all other times.
     */
    private String strHistoryMessage = null;
    //data type in macro file
    private final static int DATATYPE_ALL = 5;
    /**
     * Data type codes compared with CmmlParam.getnDataType(): in parseCommandStr a parameter of
     * type DATATYPE_ALL absorbs later comma-separated pieces into its value, and a DATATYPE_PWD
     * parameter has its token cut from strHistoryMessage.
     */
    private final static int DATATYPE_PWD = 8;

    /**
     * temporary commands.
     */
    private String strTempCommand = null;

    /**
     * the manager for off line file operation.
     */
    private OfflineCmdMgr offlineCmdMgr = null;

    /**
     * Platform line separator, used to split messages and to end each command line in the offline
     * file.
     */
    private final static String LINE_WRAP = System.getProperty("line.separator");

    /**
     * the flag of displaying param in input panel. 
     */
    private JCheckBoxMenuItem displayParamItem = null;
    /**
     * Mirrors the display-parameter menu check box and is passed to updateParamLabel of whichever
     * controller is active.
     */
    private boolean blDisplayParam = false;
    /** the help handler  */
    private HelpHandler helpHandler = null;

    /** the disk handler */
    private DiskHandler diskHandler = null;

    /** the common parameter handler  */
    private CommParamHandler commParamHandler = null;

    /** the password of entering the common parameter button  */
    private String strPassword = null;
    private Vector cmdVector = null;
    /**
     * Guards runExcute against starting a second offline save while one is in progress.
     */
    private boolean blProcessing = false;
    /**
     * Set when an offline save fails, so the next save first asks the user to confirm and then
     * destroys offlineCmdMgr before retrying; closeOfflineFile resets it.
     */
    boolean blErrorFlag = false;
    /**
     * the common parameter configuration data source.
     */
    private CommParamCfgSource commParamCfgSource = null;
    /**
     * Built lazily by getCommParamCfgDock.
     */
    private CommParamCfgDock cfgDock = null;
    /**
     * Guards mmlset, which the thread started by updateDatas replaces while the event thread reads
     * it through getMmlset.
     */
    private Object mmlsetLock = new Object();

    /**
     * When null, the update-predictive-parameters menu item and the Ctrl+U binding are not
     * installed.
     */
    private MMLParaAssociateHandler paraAssocHander = null;
    /**
     * Key passed to every MMLFacadeDataMgr lookup, so each panel reads the handlers and settings
     * of its own facade.
     */
    private final long lMMLFacadeID;
    /**
     * true : the command sending result is normal.
     * false: the command sending result is invalid.
     */
    private boolean isMMLRetTrue = true;
    /**
     * Starting value for the confirm dialog's return code; it is overwritten by the dialog when
     * logged in and set to 0 offline, so 0 means accepted in either case.
     */
    private static int defRetCode = -99;
    /**
     * Marker that isValid swaps in for escaped semicolons and getRealCmd swaps in for escaped
     * quotes, so tokenizers do not split on them; the escapes are restored afterwards. It must
     * never occur in real command text.
     */
    public static String strSpecial = getSpecialStr();

    /**
     * Marker that getRealCmd puts in place of commas inside double-quoted values; parseCommandStr
     * turns it back into a comma once the parameters have been split.
     */
    public static String strTempSpecial = getTempSpecialStr();

    /**
     * constructor 
     * @param _maintainPanel MaintainPanel
     * @param _cmdManager CMDManager
     */
    public CommandInputPanel(MaintainPanel _maintainPanel, CMDManager _cmdManager) {
        // init basic data for command input panel

        //MMLFacade id    	
        lMMLFacadeID = _cmdManager.getMMLFacadeID();

        // The maintain panel and command manager must be set before anything below, since the
        // handlers, buttons and jbInit all read cmdManager.
        maintainPanel = _maintainPanel;
        cmdManager = _cmdManager;
        // Offline only: commands are saved to a file instead of being sent, with the default save
        // path read from the facade's config map; offlineCmdMgr stays null when logged in, which
        // closeOfflineFile checks.
        if (!cmdManager.getLoginFlg()) {
            offlineCmdMgr = new OfflineCmdMgr(cmdManager);
            String strPath = ConfigMapTool.getStringValue(
                "CONFIG_OFFLINE_SAVEFILE_PATH",
                MMLFacadeDataMgr.getConfigMap(lMMLFacadeID));
            offlineCmdMgr.setDefaultSaveFilePath(strPath);
        }

        // Handlers come from the facade data manager; helpHandler is used without a null check
        // just below, so it must be registered for this facade.
        commParamHandler =
            MMLFacadeDataMgr.getCommParamHandler(lMMLFacadeID);
        paraAssocHander =
            MMLFacadeDataMgr.getMMLParaAssociateHandler(lMMLFacadeID);
        helpHandler = MMLFacadeDataMgr.getHelpHandler(lMMLFacadeID);
        diskHandler = MMLFacadeDataMgr.getDiskHandler(lMMLFacadeID);

        // Status 1 re-enables run only when the text area has text and the panel is not in work
        // mode 2; status 3 disables run; any other status is ignored. The text area listener also
        // refuses to enable run while status 3 is active.
        MMLFacadeDataMgr.registerStatusNotifyListener(
            lMMLFacadeID,
            new StatusNotifyListener() {
                @Override
				public void statusChanged(int status, Object paraObject) {
                    switch (status) {
                        case 1:                            
                            String strText = mmlTextArea.getText();
                            if (null != strText
                                && 0 < strText.length()
                                && 2 != paramPane.getWorkMode()) {
                                runButton.setEnabled(true);
                            }
                            break;
                        case 3:
                            runButton.setEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
            });

        helpHandler.setHelp(this, "iLMT.Common.CommandPanel");

        //init parameter panel
        paramPane = new CParamPanel(cmdManager.getHelpHandler());
        // The parameter panel and its input controller exist before jbInit because jbInit places
        // paramPane in the bottom panel and installListener wires it up.
        paramInputCtl = new CParamInputController(paramPane);
        paramInputCtl.setParaAssociateHander(paraAssocHander);
        // With common parameters supported, the panel starts in work mode 1 and a config
        // controller is made; paramConfigCtl must be assigned before getCPCFGSource, which
        // attaches the shared data source to both controllers. Without support paramConfigCtl
        // stays null, and confButton, the only way into mode 2, is never wired.
        if (cmdManager.isCommParamSupported()) {
            paramInputCtl.setIsSupportCommParam(cmdManager.isCommParamSupported());
            paramInputCtl.setMoreButton(moreButton);
            paramPane.setWorkMode(1);
            paramConfigCtl = new CParamConfigController(paramPane);
            paramConfigCtl.setParaAssociateHander(paraAssocHander);
            paramConfigCtl.setSaveButton(saveButton);
            paramConfigCtl.setHasDefaultCommCfg(cmdManager.isHasDefaultCommCfg());
            commParamCfgSource = getCPCFGSource();
        }
        //init ui
        try {
            // A failure here is only traced, so the panel may be left partly built.
            jbInit();
        } catch (Exception e) {
            DebugTracer.trace(
                4,
                "CommandInputPanel",
                "jbInit()",
                "initial exception:" + e);
        }        
    }

    public MaintainPanel getMaintainPanel() {
        return maintainPanel;
    }

    /**
     * jbInit used to initialize the component of this class  
     * @throws Exception any exception if occurs
     */
    private void jbInit() throws Exception {
        DebugTracer.trace(
            0,
            "CommandInputPanel",
            "jbInit()",
            "begin");
        
        // Makes the input editor's focus listener skip the scroll on its first focus gain and
        // scroll on every later one.
        firstLogin = false;

        // size of the history command and command input fields
        Dimension size = new Dimension(350, 21);

        //init common ui
        commandBottomPanel.setLayout(new BorderLayout());
        // The control panel stacks the history row over the input row with GridBagLayout; the two
        // rows use left-aligned FlowLayout with gaps of 4 and 2.
        commandControlPanel.setLayout(new GridBagLayout());
        historyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        inputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

        // Label width depends on the default language: 77 pixels for Chinese and 122 otherwise,
        // both 21 high.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            //ch-size of command label
            setComponentsSize(
                new JComponent[] { historyLabel, inputLabel },
                new Dimension(77, 21));
        } else {
            //en-size of command label
            setComponentsSize(
                new JComponent[] { historyLabel, inputLabel },
                new Dimension(122, 21));
        }

        // After the maintain panel, focus goes to the command text area; every other step uses the
        // layout-based default order.
        LayoutFocusTraversalPolicy focusTracverPolicy =
            new LayoutFocusTraversalPolicy() {
            public Component getComponentAfter(
                Container focusCycleRoot,
                Component aComponent) {
                if (aComponent instanceof MaintainPanel) {
                    return mmlTextArea;
                } else {
                    Component c =
                        super.getComponentAfter(focusCycleRoot, aComponent);
                    return c;
                }
            }
        };

        setFocusTraversalPolicy(focusTracverPolicy);

        // Both combo boxes are pinned to 350 by 21.
        setComponentsSize(
            new JComponent[] { historyComboBox, inputComboBox },
            size);

        // size is reused at 21 by 21 for the buttons, the default button and the scroll increments
        // further down.
        size = new Dimension(21, 21);
        // set the size of command input panel buttons
        setComponentsSize(buttons, size);
        // All seven buttons start disabled; the document listeners enable enter and run once there
        // is text.
        setButtonEnable(buttons, false);

        //add component of history command combo box and input combo box to their contain panel.
        historyPanel.add(historyLabel);
        // The previous and next buttons sit beside the history combo box, and the enter and run
        // buttons beside the input combo box.
        historyPanel.add(historyComboBox);
        historyPanel.add(preButton);
        historyPanel.add(nextButton);
        inputPanel.add(inputLabel);
        inputPanel.add(inputComboBox);
        inputPanel.add(enterButton);
        inputPanel.add(runButton);

        preButton.setToolTipText(res.getString("pre command"));
        nextButton.setToolTipText(res.getString("next command"));
        enterButton.setToolTipText(res.getString("generate Input"));

        // Optional buttons are added only when the features are supported; setButtonAndMenu can
        // add or remove them later.
        if (cmdManager.isCommParamSupported()) {
            inputPanel.add(moreButton); 
            moreButton.setToolTipText(res.getString("more parameters"));
            if (cmdManager.isConfSupport()) {
                inputPanel.add(confButton);
                inputPanel.add(saveButton);

                // When the configuration button is hidden, the key post-processor in
                // installListener can reveal it after a password check in showCommParamCfgFun.
                confButton.setVisible(!cmdManager.isHiddenCommParamConfig());
                saveButton.setVisible(false);

                confButton.setToolTipText(res.getString("ComParaCfgDlgTitle"));
                saveButton.setToolTipText(res.getString("SAVE"));
                if (cmdManager.isHasDefaultCommCfg()) {
                    // The only place defaultButton is created; it starts hidden and
                    // updateButtonState shows it in work mode 2.
                    defaultButton =
                        new MyBorderlessButton(new ImageIcon(
                            (commandInputPanelClass == null ? (
                            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                            commandInputPanelClass).getResource("images/default.gif")));
                    defaultButton.setMaximumSize(size);
                    defaultButton.setMinimumSize(size);
                    defaultButton.setPreferredSize(size);
                    defaultButton.setVisible(false);
                    defaultButton.setToolTipText(res.getString("DEFAULT"));
                    inputPanel.add(defaultButton);
                }
            }
        }

        /** excecute command */
        runButton.setName("MML_CMD_EXEC");
        // The same run button sends commands when logged in and saves them when offline, so only
        // its tooltip changes.
        if (cmdManager.getLoginFlg()) {
            runButton.setToolTipText(res.getString("excute"));
        } else {
            runButton.setToolTipText(res.getString("savecmd"));
        }
           
        // Sets length and match rules and the focus selection behaviour of the input editor.
        configureInputComboBox();
        
        // Commands wrap inside the text area instead of scrolling sideways.
        mmlTextArea.setLineWrap(true);
        mmlTextArea.setFont(getFont());
        // Row 0 holds the history controls with insets 10, 30, 5, 10; row 1 holds the input
        // controls with insets 5, 30, 5, 10. Both rows are anchored west and keep their preferred
        // size.
        commandControlPanel.add(
            historyPanel,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 30, 5, 10),
                0,
                0));

        // Second grid row; see the history row above.
        commandControlPanel.add(
            inputPanel,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 30, 5, 10),
                0,
                0));

        commandBottomPanel.add(commandControlPanel, BorderLayout.NORTH);
        commandBottomPanel.add(paramPane, BorderLayout.CENTER);

        // The text area goes on top with a preferred height of 66, matching the divider position,
        // and can shrink to 22.
        setOrientation(JSplitPane.VERTICAL_SPLIT);
        setDividerLocation(66);
        // setCommandInputPanel gives the scroll pane a link back to this panel.
        textAreaScrollPane.setPreferredSize(new Dimension(0, 66));
        textAreaScrollPane.setMinimumSize(new Dimension(0, 22));
        // The link is set before the pane is added to the split.
        textAreaScrollPane.setCommandInputPanel(this);

        add(textAreaScrollPane, JSplitPane.TOP);
        // The whole bottom area, controls plus parameters, scrolls as one unit.
        commandBottomScrollPane = new JScrollPane(commandBottomPanel);

        // Keeps paramPane sized to the scroll pane whenever it resizes.
        SymComponent aSymComponent = new SymComponent();
        commandBottomScrollPane.addComponentListener(aSymComponent);

        add(commandBottomScrollPane, JSplitPane.BOTTOM);

        // Allows the divider to be dragged until the bottom area is only 22 high.
        commandBottomPanel.setMinimumSize(new Dimension(0, 22));

        // Both scroll bars step 21 pixels per unit, one row or one button width.
        commandBottomScrollPane.getVerticalScrollBar().setUnitIncrement(
            size.height);
        commandBottomScrollPane.getHorizontalScrollBar().setUnitIncrement(
            size.width);

        //add a key listener to pop up the help information 
        //requirement:Ctrl+F1--pop up the help information
        bindHelpAction();
        // Ctrl+U refreshes associated parameter data, installed only when an association handler
        // exists.
        bindUpdateParamAction();
        // Runs after all components are in place, because it collects commandBottomPanel's
        // children to attach the right-click listener.
        installListener();
        // Lets the input controller write generated command text back through feedBack.
        paramInputCtl.setMmlFeedBack(this);        
    }

    /**
     * Sets up the input combo box editor: it is capped at MAX_CMD_INPUT_LENGTH characters, selects
     * all text on focus gain, and collapses the selection to the end on permanent focus loss.
     */
    private void configureInputComboBox() {
        // The argument is passed unchanged to the combo box's own matching rule.
        inputComboBox.setMatchCase(2);
        inputComboBox.setMaxLength(MAX_CMD_INPUT_LENGTH);

        // The editor component is cast to JTextComponent; the other methods here cast it to
        // JTextField.
        final JTextComponent textField = 
            (JTextComponent) inputComboBox.getEditor()
            .getEditorComponent();
        DebugTracer.trace(1, "CommandInputPanel", "configureInputComboBox", 
            "add PropertyChangeListener to textField.");
        // Only traces orientation changes of the editor; it changes no state.
        textField.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                if ("componentOrientation".equals(evt.getPropertyName())){
                    DebugTracer.trace(2, 
                        "[MML]CommandInputPanel", "configureInputComboBox", 
                        "PropertyChange: textField's orientation isLeftToRight? " + 
                        textField.getComponentOrientation().isLeftToRight());
                }
            }
        });
        
        // Selecting all on focus gain lets a new command name replace the old one as the user
        // types.
        textField.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                ((JTextComponent)inputComboBox.getEditor().
                    getEditorComponent()).selectAll();
             }
            // Temporary focus losses such as a popup opening keep the selection; a permanent loss
            // moves the selection start to the end of the text so no highlight remains.
            public void focusLost(FocusEvent e) {
                if(!e.isTemporary()){
                    if(null != textField.getText()){
                        textField.setSelectionStart(textField.getText().length());
                    }else{
                        textField.setSelectionStart(0);                        
                    }
                }
            }
        });
    }
    
    /**
     * Asks for focus on the input editor; it does nothing if the combo box is missing.
     */
    public void makeInputFieldGetFocus() {
        if (null == inputComboBox) {
            return;
        }
        inputComboBox.getEditor().
            getEditorComponent().requestFocus();
    }

    /**
     * Returns the result of requestFocus(temporary), so false means the request will fail or the
     * combo box is missing.
     */
    public boolean makeInputFieldGetFocus(boolean temporary) {
        if (null == inputComboBox) {
            return false;
        }
        return ((JComponent) inputComboBox.getEditor().
            getEditorComponent()).requestFocus(temporary);
    }

    /**
     * Selects the whole command name in the input editor.
     */
    public void selectAllInputField() {
        if (null == inputComboBox) {
            return;
        }
        ((JTextField)inputComboBox.getEditor().getEditorComponent()).selectAll();
    }

    /**
     * needRefreshFilterList true writes into the editor's document, which fires the document
     * listener from installListener (enter button state and panel clearing); false goes through
     * setTextOnly of the combo box instead.
     */
    public void setInputFieldText(String text, boolean needRefreshFilterList) {
        if (null == inputComboBox) {
            return;
        }
        if (needRefreshFilterList) {
            ((JTextField)inputComboBox.getEditor().getEditorComponent()).setText(text);
        } else {
            inputComboBox.setTextOnly(text);
        }
    }

    /**
     * True only when the input editor itself owns the focus.
     */
    public boolean isFocusOnInputField() {
        if (null == inputComboBox) {
            return false;
        }
        return inputComboBox.getEditor().getEditorComponent().isFocusOwner();
    }

    /**
     * callback interface between command input panel and parameter panel. 
     * @param mmlstr String: command content.
     */
    public void feedBack(String mmlstr) {
        // Password data from the previous generation is dropped first, so it never carries over to
        // a new command.
        passwdValue = null;  
        // The controller can append the marker "PWDSYMBOL:" followed by password pairs. For "ADD
        // X:A=1;PWDSYMBOL:PWD=abc" the text area gets "ADD X:A=1;" and passwdValue becomes
        // "PWD=abc", since the pairs start 10 characters after the marker.
        int index = mmlstr.indexOf("PWDSYMBOL:");
        if (-1 != index) {
            passwdValue =
                mmlstr.substring(index + 10);
            mmlstr = mmlstr.substring(0, index);
        }
        mmlTextArea.setText(mmlstr);
        // Remembers the exact generated text; runExcute and sendCmd compare the text area with it
        // to tell whether the command still comes from the parameter panel.
        paramPanelContent = mmlstr;
    }

    /**
     * set the maintain panel. 
     */
    public void setMaintainPanel(MaintainPanel _maintainPanel) {
        maintainPanel = _maintainPanel;
    }

    public JTextArea getMMLTextArea() {
        return mmlTextArea;
    }

    public HistoryComboBox getHistoryComboBox() {
        return historyComboBox;
    }

    /**
     * this method is used to add a key listener to pop up the help information 
     * requirement:Ctrl+F1--pop up the help information
     */
    private void bindHelpAction() {
        // Shows help for the command name currently in the input editor; when a help source is
        // found, the maintain panel switches to its help view.
        ActionListener helpAction = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String cmd = (
                    (JTextField) inputComboBox.getEditor().getEditorComponent())
                    .getText();
                if (setMmlHelpAndTreeSelected(cmd)) {
                    maintainPanel.setHelpSelect();
                }
            }
        }; 
        // Ctrl+F1 fires on key release while any component in this panel's window has focus.
        registerKeyboardAction(
            helpAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK, true),
            WHEN_IN_FOCUSED_WINDOW);
    }
    
    /**
     * Without an association handler there is nothing to refresh, so no key is bound.
     */
    private void bindUpdateParamAction() {
        if(null == paraAssocHander){
            return;            
        }
        ActionListener updateAssocParaDataAction = new ActionListener(){
            public void actionPerformed(ActionEvent e) {               
                updateAssocParaData();
            }
        }; 
        // Ctrl+U on key release, matching the accelerator shown on the popup menu item.
        registerKeyboardAction(
            updateAssocParaDataAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK, true),
            WHEN_IN_FOCUSED_WINDOW);
    }
    
    /** This method is used to get the pop menu of the command input panel.
     * <p>The items of the pop menu are: 
     * <ul>
     * <li>"Update predictive parameters" (if supported)</li>
     * <li>"Help"</li>
     * <li>"Sort"</li>
     * <li>"Display parameter"</li>
     * <li>"Copy" </li> 
     * <li>"Paste" </li> 
     * <li>"Clear" </li> 
     * <li>"Import"/"Export" (if supported)</li> 
     * <li>"Setting"</li>
     * </ul>
     * </p>
     */
    private JPopupMenu getPopupMenu() {
        // The menu is built once and reused; setButtonAndMenu later inserts or removes the import
        // and export items at fixed positions, so the order of additions below must match those
        // position constants.
        if (null != popupMenu) {
            return popupMenu;
        }

        popupMenu = new JPopupMenu();

        // The update item exists only with an association handler, which shifts every later
        // position by one.
        if (null == paraAssocHander) {
            updateItem = null;
        } else {
            updateItem =
                new JMenuItem(res.getString("update_predictive_para"));
            updateItem.setMnemonic(KeyEvent.VK_U);
            // The accelerator only labels the item; the key itself is bound by
            // bindUpdateParamAction.
            updateItem.setAccelerator(KeyStroke.getKeyStroke("ctrl U"));
            ActionListener updateAssocParaDataAction = new ActionListener(){
                public void actionPerformed(ActionEvent e) {               
                    updateAssocParaData();
                }
            };
            updateItem.addActionListener(updateAssocParaDataAction);
            popupMenu.add(updateItem);
        }
        
        //1.popup help menu item
        helpItem = new JMenuItem(res.getString("Help"));
        // Same behaviour as Ctrl+F1, reading the name through the combo box's getText.
        helpItem.setMnemonic(KeyEvent.VK_H);
        // The help action for this menu item.
        ActionListener helpAction=new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                String cmd=inputComboBox.getText();
                if(setMmlHelpAndTreeSelected(cmd)){
                    maintainPanel.setHelpSelect();
                }
            }
        };
        helpItem.addActionListener(helpAction);        
        popupMenu.add(helpItem);

        //2.sort menu item
        sortItem = new JCheckBoxMenuItem(res.getString("Sort"));
        sortItem.setMnemonic(KeyEvent.VK_O);
        // The sort choice is stored in the command manager and written back to its file at once;
        // setCommandSort is expected to reorder the list through setSort.
        sortItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdManager.setCommandSort(sortItem.isSelected());
                cmdManager.writeBackFile();
            }
        });
        popupMenu.add(sortItem);
        sortItem.setSelected(cmdManager.getCommandSort());

        // The flag goes to the controller that matches the current mode: the config controller in
        // mode 2 and the input controller otherwise.
        displayParamItem = new JCheckBoxMenuItem(res.getString("DisplayParam"));
        displayParamItem.setMnemonic(KeyEvent.VK_D);
        displayParamItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (displayParamItem.isSelected()) {
                    blDisplayParam = true;
                } else {
                    blDisplayParam = false;
                }

                // Mode 2 means the config controller owns the labels.
                if (2 == paramPane.getWorkMode()) {
                    paramConfigCtl.updateParamLabel(blDisplayParam);
                } else {
                    paramInputCtl.updateParamLabel(blDisplayParam);
                }
            }
        });
        popupMenu.add(displayParamItem);
        popupMenu.addSeparator();

        //3.copy menu item
        copyItem = new JMenuItem(res.getString("Copy"));
        copyItem.setMnemonic(KeyEvent.VK_C);
        // Copies only the selected part of the input editor.
        copyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              ((JTextField) inputComboBox.
               getEditor().getEditorComponent()).copy();              
            }
        });
        popupMenu.add(copyItem);

        //4.paste menu item
        pasteItem = new JMenuItem(res.getString("Paste"));
        pasteItem.setMnemonic(KeyEvent.VK_P);
        // Focus is put back on the editor after the paste; running it later on the event thread
        // places it after the menu has closed, and the caret then moves to the end of the pasted
        // name.
        pasteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((JTextField) inputComboBox.
                getEditor().getEditorComponent()).paste();
                  
                //ui is invalid if focus isn't put on inputComboBox
                SwingUtilities.invokeLater(new Runnable(){
                    // Temporary focus request, then caret to the end.
                    public void run(){
                        makeInputFieldGetFocus(true);
                        ((JTextField) inputComboBox.
                        getEditor().getEditorComponent()).
                        setCaretPosition(inputComboBox.getText().length());
                    }
                });               
            }
        });
        popupMenu.add(pasteItem);

        //5.clear menu item
        clearItem = new JMenuItem(res.getString("clear"));
        clearItem.setMnemonic(KeyEvent.VK_R);
        // Clears the parameter panel first, then the name with setTextOnly.
        clearItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearInputPanel();
                inputComboBox.setTextOnly("");
            }
        });
        popupMenu.add(clearItem);

        // Separator between the edit items and the import, export and setting items.
        popupMenu.add(new JSeparator());
        //6.import menu item
        if (cmdManager.isImpExpSupport()) {
            // Created whenever import and export are supported, but added below only when dialog
            // common parameters are also supported; otherwise setButtonAndMenu may insert them
            // later.
            importItem = new JMenuItem(res.getString("Import_ComParaCfg"));
            exportItem = new JMenuItem(res.getString("Export_ComParaCfg"));

            importItem.setMnemonic(KeyEvent.VK_I);
            exportItem.setMnemonic(KeyEvent.VK_E);

            importItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getCommParamCfgDock().importCfg();
                }
            });

            //7.export menu item          
    
            exportItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getCommParamCfgDock().exportCfg();
                }
            });

            // Both conditions must hold for the items to appear at positions 9 to 11.
            if (cmdManager.isCommParamSupported() &&
                cmdManager.getDlgCommParamSupported()) {
                popupMenu.add(importItem);
                popupMenu.add(exportItem);
                popupMenu.add(new JSeparator());
            }
        }
        
        // Opens the command manager's settings dialog.
        settingItem = new JMenuItem(res.getString("ParamSetting"));
        settingItem.setMnemonic(KeyEvent.VK_S);
        settingItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                cmdManager.showSettingDialog();
            }            
        });
        popupMenu.add(settingItem);
        return popupMenu;
    }
    
     /**
     * update parameters by commmand.
     */
    public void updateAssocParaData(){
        // Asks every parameter editor that is a PrmInput to refresh its associated data; other
        // components and null entries are skipped, and a missing handler or an empty panel makes
        // it a no-op.
        if(null == paraAssocHander){
            return;
        }
        Component[] parameters=paramPane.getAllParameter();
        if(null==parameters){
            return;
        }
        // Only PrmInput editors can refresh associated data.
        for(int i=0,iSize=parameters.length;i < iSize;i++){
            Object obj=parameters[i];
            if(null==obj || !(obj instanceof PrmInput)){
                continue;
            }
            ((PrmInput) obj).updateAssocParaData();
        }
    }

    /**
     * Writes the password pairs kept in passwdValue back into a command. For each NAME=value pair
     * the method finds where NAME is followed by '=' and replaces the text up to the next ',' or
     * ';' with the pair. Example: "ABC:PWDX=1,PWD=2;" with pair "PWD=abc" skips "PWDX", matches at
     * index 11 and yields "ABC:PWDX=1,PWD=abc;".
     */
    private String getRealStr(String mmlstr) {
        if (null == passwdValue) {
            return mmlstr;
        }
        // passwdValue holds comma-separated NAME=value pairs, each trimmed.
        StringTokenizer st = new StringTokenizer(passwdValue, ",");
        String onepasswd = null;
        String paramName = null;
        int id1 = 0;
        int id2 = 0;
        while (st.hasMoreTokens()) {
            onepasswd = st.nextToken().trim();
            // The name is everything before the first '=' of the pair.
            paramName = onepasswd.substring(0, onepasswd.indexOf("="));
            if (null == paramName) {
                continue;
            }
            // The skip loop runs only when the first match is past position 0, and it keeps
            // searching until the name is directly followed by '='.
            id1 = mmlstr.indexOf(paramName);
            
            if (0 < id1) {
                int iTempIndex = id1 + paramName.length();
                while ((iTempIndex < mmlstr.length()) && 
                       ('=' != mmlstr.charAt(iTempIndex))) {
                    id1 = mmlstr.indexOf(paramName, iTempIndex);
                    iTempIndex = id1 + paramName.length();
                }
            }
            
            // A pair whose name is not in the command is ignored.
            if (-1 == id1) {
                continue;
            }
            // The value ends at the next comma, or at the next semicolon if no comma follows; if
            // neither exists the pair is skipped.
            id2 = mmlstr.indexOf(",", id1);
            if (-1 == id2) {
                id2 = mmlstr.indexOf(";", id1);
            }
            if (-1 == id2) {
                continue;
            }
            // Everything from the name up to, but not including, the terminator is replaced by the
            // whole pair.
            mmlstr = mmlstr.substring(0, id1) + onepasswd + mmlstr.substring(id2);
        }
        return mmlstr;
    }

    /**
     * Created once from the handler's configuration path and product name, and attached to both
     * controllers at that time, so later calls only return it.
     */
    private CommParamCfgSource getCPCFGSource() {
        if (null == commParamCfgSource) {
            // commParamHandler must be set for this facade, since it is read without a check.
            commParamCfgSource = new CommParamCfgSource(commParamHandler.getCfgFilePath(),
                                                        commParamHandler.getProductName());
            paramInputCtl.setDataSource(commParamCfgSource);
            if (null != paramConfigCtl) {
                paramConfigCtl.setDataSource(commParamCfgSource);
            }
        }
        return commParamCfgSource;
    }

    /**
     * update the user interface datas.
     * <p>The interface datas include:
     * <ul>
     * <li>command label input</li>
     * <li>command content area </li>
     * <li>parameter panel</li>
     * </ul>
     * </p>
     * @param _mml mml
     * @param nameValuePair mml param value pair, may be null.
     * @param blFromTree true if from command tree; otherwise false.
     */
    public void updateInputPanel(Cmml _mml, Hashtable nameValuePair, 
                                 boolean blFromTree){
        // The command is stored even when a listener vetoes it below.
        mml = _mml;
        // A null command resets the panel: empty text area and name, disabled optional buttons and
        // no parameter editors.
        if (null == _mml) {
            mmlTextArea.setText("");
            ((JTextField)inputComboBox.getEditor().getEditorComponent()).setText("");
            if (cmdManager.isCommParamSupported() && cmdManager.getDlgCommParamSupported()) {
                moreButton.setEnabled(false);
                confButton.setEnabled(false);
                saveButton.setEnabled(false);
                if (null != defaultButton) {
                    defaultButton.setEnabled(false);
                }
            } 
            paramPane.clearAllState();
            commandBottomPanel.revalidate();
            return;
        }
        
        // A registered CMDNotifyListener can veto showing the command; a false answer or an
        // exception leaves the panel as it was, while a missing listener lets it proceed.
        try {
            CMDNotifyListener notifyListener = 
                MMLFacadeDataMgr.getCMDNotifyListener(lMMLFacadeID);
            if (null == notifyListener) {
                DebugTracer.trace(0, "CommandInputPanel", "updateInputPanel",
                    "not set CMDNotifyListener.");
            } else if (!notifyListener.preCMDParamGen(_mml.getName(), blFromTree)) {
                DebugTracer.trace(1, "CommandInputPanel", "updateInputPanel",
                    "preCMDParamGen return false.");
                return;
            }
        } catch (Exception e1) {
            DebugTracer.trace(1, "CommandInputPanel", "updateInputPanel",
                "CMDNotifyListener.preCMDParamGen exception:" + e1);
            return;
        }

        // The name goes in without refreshing the filter list, and the text area gets the name
        // plus the command's end string.
        inputComboBox.setTextOnly(mml.getName());
        mmlTextArea.setText(mml.getName() + mml.getEndString());

        // Recomputes which buttons are usable for the new command.
        if (cmdManager.isCommParamSupported()) {
            updateButtonState();
        }

        try {
            // Old editors go before new ones are built.
            paramPane.clearAllState(); 

            // In mode 2 the config source loads this command's stored settings before the config
            // controller builds its editors; any other mode uses the input controller, and with
            // dialog support the mode is first set to 1.
            if (2 == paramPane.getWorkMode()) {
                getCPCFGSource().readInfo(mml);
                paramConfigCtl.createInputUI(mml,nameValuePair);     
                paramConfigCtl.updateParamLabel(blDisplayParam);    
            } else {
                // A fresh command leaves mode 0 and starts in mode 1 when dialog common parameters
                // are supported.
                if (cmdManager.isCommParamSupported() &&
                    cmdManager.getDlgCommParamSupported()) {
                    paramPane.setWorkMode(1);
                }
                paramInputCtl.createInputUI(mml,nameValuePair);
                paramInputCtl.updateParamLabel(blDisplayParam);
            }
            commandBottomPanel.revalidate(); 
        } catch (Exception e) {
            DebugTracer.trace(
                4,
                "CommandInputPanel",
                "updateInputPanel",
                "UI exception:" + e);
        }
    }
    
    /**
     * Treats the call as coming from the command tree.
     */
    public void updateInputPanel(Cmml _mml, Hashtable nameValuePair) {
        updateInputPanel(_mml, nameValuePair, true);
    }

    /**
     * Never returns null: if no command set is loaded yet, an empty Cmmlset is stored and a stack
     * trace logged so callers can still look up commands.
     */
    private Cmmlset getMmlset() {
        synchronized (mmlsetLock) {
            // Checked and filled under the same lock that updateDatas uses to replace the set.
            if (null == mmlset) {
                DebugTracer.trace(new Exception("mmlset shouldn't be null"));
                mmlset = new Cmmlset();
            }

            return mmlset;
        }
    }

    /**
     * update all datas for user interface.
     * @param helper the helper instance of class 'NavigateTreeHelper'
     * @see om.business.mml.navigatetree.NavigateTreeHelper
     */
    public void updateDatas(final NavigateTreeHelper helper) {
        // Reloads the command set and name lists on a low-priority thread, then lets setSort post
        // the model change to the event thread. With a null helper the old names are kept and
        // re-sorted.
        Thread updateDatasThread = new Thread(){
            @Override
			public void run(){ 
                if (null == helper) {
                    DebugTracer.trace(
                        4,
                        "CommandInputPanel",
                        "updataDatas",
                        "helper is null!");
                }  else {
                    // The new set is published under mmlsetLock so getMmlset sees either the old
                    // or the new one.
                    synchronized (mmlsetLock) {
                        mmlset = helper.getMMLSet();
                    }

                    // Names are read from the navigation tab pane only once a set is available.
                    if (null != mmlset) {
                        leafName = cmdManager.getNavigateTabPane().
                            getAllMacroCommandNames();

                    } else {
                        DebugTracer.trace(
                            4,
                            "CommandInputPanel",
                            "",
                            "cmmlset is null!");
                    }
                }

                // The copy keeps leafName in its original order for unsorted display.
                sortLeafName = (Vector)leafName.clone();
                Collections.sort(sortLeafName);
                // Applies the stored sort choice, which builds the combo box model from one of the
                // two lists.
                setSort(cmdManager.getCommandSort());
            }
        };
        // Minimum priority keeps the reload from competing with the event thread.
        updateDatasThread.setPriority(Thread.MIN_PRIORITY);
        updateDatasThread.start();
    }

    /** The method is used to set the state of the buttons and menu items. */
    public void setButtonAndMenu(boolean flg) {
        // true turns dialog common parameters on: mode 1, the import and export items and the
        // optional buttons. false turns them off and sets mode 0. The menu part runs only if
        // getPopupMenu has already built the menu; otherwise the menu is built later with its own
        // rule.
        paramInputCtl.setIsDlgSupportCommParam(flg);
        // Without the update item every position below is one less.
        int iShift = null == updateItem ? 1 : 0;
        // The items are inserted in ascending order, so each insertion leaves the earlier
        // positions unchanged.
        if (flg) {
            paramPane.setWorkMode(1);
            // With an update item the items land at 9, 10 and 11; without it at 8, 9 and 10.
            if (null != popupMenu && cmdManager.isImpExpSupport()) {
                popupMenu.add(importItem,importItemPosition - iShift);
                popupMenu.add(exportItem,exportItemPosition - iShift);
                popupMenu.add(new JSeparator(),separatorPosition - iShift);
            }
    
            // Buttons are added in the same order jbInit uses, so they end up after the run
            // button.
            if (cmdManager.isCommParamSupported()) {
                inputPanel.add(moreButton);
                if (cmdManager.isConfSupport()) {
                    inputPanel.add(confButton);
                    inputPanel.add(saveButton);
                    if (cmdManager.isHasDefaultCommCfg()) {
                        inputPanel.add(defaultButton);
                    }
                }
            }
        } else {
            // The separator is removed by index before the items are removed by reference;
            // removing them first would shift it from 11 to 9.
            paramPane.setWorkMode(0);
            // Same menu guard as above.
            if (null != popupMenu && cmdManager.isImpExpSupport()) {
                popupMenu.remove(separatorPosition - iShift);
                popupMenu.remove(importItem);
                popupMenu.remove(exportItem);
            }
            
            // Removal mirrors the additions above.
            if (cmdManager.isCommParamSupported()) {
                inputPanel.remove(moreButton);
                if (cmdManager.isConfSupport()) {
                    inputPanel.remove(confButton);
                    inputPanel.remove(saveButton);
                    if (cmdManager.isHasDefaultCommCfg()) {
                        inputPanel.remove(defaultButton);
                    }
                }
            }
        }
        // Repaints so added or removed buttons show at once.
        inputPanel.repaint();
    }

    /** The method is used to set the state of the switch mode. */
    public boolean setTipSave() {
        // Returns false and stays in mode 2 when the config controller refuses to leave. On
        // success the normal help topic returns and the mode becomes 1 or 0 by the command
        // manager's stored dialog setting.
        boolean bReturn = false;
        // paramConfigCtl must exist here, so this is only valid with common parameter support.
        bReturn = paramConfigCtl.processBeforeSwitchMode();
        if (bReturn) {
            helpHandler.setHelp(this, "iLMT.Common.CommandPanel");
            // The stored choice decides whether the panel returns to mode 1 or mode 0.
            if (cmdManager.getTempCommDlgParam()) {
                paramPane.setWorkMode(1);
            } else {
                paramPane.setWorkMode(0);
            }
        }
        
        return bReturn;
    }

    /**
     * sort model data of command input combo box
     * @param flg sort flag
     * @see NavigateTreeHelper
     */
    public void setSort(boolean flg) {  
        // The current text is read before the model is replaced, because setting a new model with
        // no selection can empty the editor; the last runnable puts it back.
        final String currentCommandStr = inputComboBox.getText();
        if(flg){
            // The three runnables run on the event thread in posting order: model change, then
            // text restore.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    // canClearFlag stays false from here until the last runnable, so the history
                    // and editor listeners do not clear the panel while the model changes.
                    canClearFlag = false;
                    ComboBoxModel cbm = null;
                    if (null == sortLeafName) {
                        cbm = new DefaultComboBoxModel();
                    } else {
                        cbm = new DefaultComboBoxModel(sortLeafName);
                    }
                    // No item is selected, so the editor is not filled with the first name.
                    cbm.setSelectedItem(null);
                    inputComboBox.setModel(cbm);
                }
            });            
        }else{
            // Unsorted variant that uses leafName.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    canClearFlag = false;
                    ComboBoxModel cbm = null;
                    if (null == sortLeafName) {
                        cbm = new DefaultComboBoxModel();
                    } else {
                        cbm = new DefaultComboBoxModel(leafName);
                    }
                    cbm.setSelectedItem(null);
                    inputComboBox.setModel(cbm);
                }
            }); 
        }
        // Restores the name typed before the change and enables clearing again.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                inputComboBox.setTextOnly(currentCommandStr);
                canClearFlag = true;
            }
        });
    }

    /**
     * bindings all listeners.
     */
    private void installListener() {
        // The previous and next buttons step through history via preExcute and nextExcute.
        preAction = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                preExcute();
            }
        };
        preButton.addActionListener(preAction);

        nextAction = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                nextExcute();
            }
        };
        nextButton.addActionListener(nextAction);

        enterAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enterButtonDoClick();                
            }
        };
        enterButton.addActionListener(enterAction);

        // Run reacts to mouse release and to Enter or Space released while it has focus, instead
        // of an action listener.
        runButton.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseReleased(MouseEvent e) {                
                runExcute();
            }
        });

        // Keyboard path for the run button.
        runButton.addKeyListener(new KeyAdapter() {
            @Override
			public void keyReleased(KeyEvent e) {
                if (KeyEvent.VK_ENTER == e.getKeyCode()
                    || KeyEvent.VK_SPACE == e.getKeyCode()) {
                    runExcute();
                }
            }
        });
        // Keeps the run button in step with the text area: typing enables it when the text is not
        // blank, the panel is not in mode 2 and the run status is not 3; deleting disables it once
        // the text is blank.
        mmlTextArea.getDocument().addDocumentListener(
            new DocumentListener() {
                // Insert side of the rule.
                public void insertUpdate(DocumentEvent e) {
                    String strText = mmlTextArea.getText().trim();
                    if (null != strText
                        && 0 < strText.length()
                        && 2 != paramPane.getWorkMode() 
                        && 3 != MMLFacadeDataMgr.getRunStatus(lMMLFacadeID)) {
                        runButton.setEnabled(true);
                    }
                }

                // Only an emptied area disables run; shortening it does not.
                public void removeUpdate(DocumentEvent e) {
                    String str = mmlTextArea.getText().trim();
                    if (null == str || "".equals(str) || 0 == str.length()) {
                        runButton.setEnabled(false);
                    }
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });

        // Buttons exist only with common parameter support, so they are wired only then.
        if (cmdManager.isCommParamSupported()) {
            moreButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    switchMode();
                }
            });

            if (cmdManager.isConfSupport()) {
                // Enters or leaves configuration mode.
                confButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The mode is set to 2 before switchWorkMode so the controller builds
                        // config editors, and guideImport may then prompt for importing settings.
                        if (paramPane.getWorkMode() != 2) {
                            helpHandler.setHelp(
                                CommandInputPanel.this,
                                "iLMT.mmlcommand.ConfigPanel");
                            //first set the work mode before switching
                            paramPane.setWorkMode(2);
                            paramConfigCtl.switchWorkMode();
                            updateButtonState();
                            getCommParamCfgDock().guideImport();
                        } else {
                            // Leaving mode 2 happens only if the config controller agrees, for
                            // example after unsaved changes are handled.
                            boolean ret =
                                paramConfigCtl.processBeforeSwitchMode();
                            if (ret) {
                                helpHandler.setHelp(
                                    CommandInputPanel.this,
                                    "iLMT.Common.CommandPanel");
                                paramPane.setWorkMode(1);
                                paramInputCtl.switchWorkMode();
                                updateButtonState();
                            }
                        }
                    }
                });
                // Saves the configuration and restores default values.
                saveButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        paramConfigCtl.saveConfiguration();
                    }
                });
                // defaultButton exists only with a default configuration.
                if (null != defaultButton) {
                    defaultButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            paramConfigCtl.restoreToDefault();
                        }
                    });
                }
                // Hidden mode installs an application-wide key post-processor that toggles the
                // configuration button.
                if (cmdManager.isHiddenCommParamConfig()) {
                    // The focus manager is shared by the whole application, so the processor runs
                    // for every key event.
                    final KeyboardFocusManager fm =
                        KeyboardFocusManager.getCurrentKeyboardFocusManager();
                    // The post-processor that does the toggling.
                    fm.addKeyEventPostProcessor(new KeyEventPostProcessor() {
                        private static final String CANCELF12 = "CancelF12";
                        // Key text of the previous event; a repeated match is consumed without
                        // toggling again.
                        private String preKey;

                        // Returning true tells the focus manager that no further post-processors
                        // need this event; false, for focus in another internal frame, lets them
                        // run.
                        public boolean postProcessKeyEvent(KeyEvent e) {
                            Component comp = fm.getFocusOwner();
                            String key = null;
                            try {
                                // Only events whose focus owner sits in the same internal frame as
                                // this panel are handled.
                                if (MMLUtility.getIntermalFrameForComponent(
                                    CommandInputPanel.this)
                                    != MMLUtility.getIntermalFrameForComponent(
                                        comp)) {
                                    return false;
                                }
                                // The key is named by joining getKeyText of the modifier mask and
                                // of the key code, and compared with CANCELF12.
                                key =  new StringBuffer().
                                    append(KeyEvent.getKeyText(e.getModifiers())).
                                    append(KeyEvent.getKeyText(e.getKeyCode())).
                                    toString();
                                // The toggle runs on the first matching event only.
                                if (CANCELF12.equals(key)) {
                                    // The previous event was not a match, so toggle.
                                    if (!CANCELF12.equals(preKey)) {
                                        showCommParamCfgFun();
                                    }
                                    // The event is consumed and focus is returned to the component
                                    // that had it.
                                    e.consume();
                                    comp.requestFocusInWindow();
                                }
                            } catch (Exception ex) {
                                DebugTracer.trace(4,
                                    "CommandInputPanel.KeyEventPostProcessor",
                                    "postProcessKeyEvent",
                                    new StringBuffer().
                                        append("").
                                        append(ex.getMessage()).
                                        toString());
                            }
                            // Stored after the attempt, even when it threw.
                            preKey = key;
                            // This frame's event has been handled.
                            return true;
                        }
                    });
                }
            }
        }
        // Tab handling inside the command text area.
        mmlTextArea.addKeyListener(new KeyAdapter() {
            @Override
			public void keyPressed(KeyEvent e) {
                // Shift+Tab moves focus back to the maintain panel; plain Tab moves it to the
                // history combo box and is consumed so no tab character is typed into the command.
                if (e.isShiftDown() && KeyEvent.VK_TAB == e.getKeyCode()) {
                    maintainPanel.getAccessibleContext().
                        getAccessibleComponent().
                        requestFocus();
                } else if (KeyEvent.VK_TAB == e.getKeyCode()) {
                    // Scrolls the bottom area so the history box is visible before it takes focus.
                    historyComboBox.scrollRectToVisible(historyComboBox.
                        getBounds());
                    historyComboBox.requestFocus();
                    e.consume();
                }
            }
        });

        // Any change to the navigation tree model reloads the command set and names.
        cmdManager.getNavigateTabPane().getNavigatetTree().
            addModelChangeListener(new ModelChangedListener() {
            public void modelChanged(DefaultTreeModel model) {
                updateDatas(cmdManager.getNavigateTabPane().getNavigatetTree().
                    getNavigateTreeHelper());                
            }
        });
        // Choosing a history entry clears the old parameter editors and the text area.
        historyComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {				
				// Skipped while setSort swaps models or runExcute adds an item, since canClearFlag
				// is false then.
				if(canClearFlag){
                    if (0 < historyComboBox.getItemCount()) {
						clearInputPanel();
					    mmlTextArea.setText("");
                    }
                }
			}
        });
        ((JTextField)inputComboBox.getEditor().getEditorComponent()).
            getDocument().addDocumentListener(new DocumentListener(){
            // Any edit to the command name makes the built parameters stale, so the panel is
            // cleared, and the text area is too if its scroll pane says so.
            public void insertUpdate(DocumentEvent e) {
                String strCommand = ((JTextField)inputComboBox.getEditor()
                    .getEditorComponent()).getText();
                if (null != strCommand && !"".equals(strCommand)) {
                    enterButton.setEnabled(true);
                }
                // Same clearing guard as the history listener.
                if(canClearFlag){
                    if(textAreaScrollPane.isBlClearMMLEditor()){
                        mmlTextArea.setText("");
                    }
                    clearInputPanel();
                }
            }                      
            // Emptying the name disables the enter button; the same clearing rule applies.
            public void removeUpdate(DocumentEvent e) {
                String ss = ((JTextField)inputComboBox.getEditor().getEditorComponent()).
                    getText();
                if (null == ss || "".equals(ss)){
                    enterButton.setEnabled(false);
                }
                
                if(canClearFlag){
                    if(textAreaScrollPane.isBlClearMMLEditor()){
                        mmlTextArea.setText("");
                    }
                    clearInputPanel();                    
                }
            }
            public void changedUpdate(DocumentEvent e) {
                
            }
        });
        ((JTextField)inputComboBox.getEditor().getEditorComponent()).
            addKeyListener(new KeyAdapter(){
                // Enter in the name editor.
                @Override
				public void keyTyped(KeyEvent e) {
                    // Enter closes the filter popup and, when a name is present, moves focus on
                    // and clicks the enter button to build the parameter editors.
                    if ('\n' == e.getKeyChar()) {
                        if (inputComboBox.isPopupVisible()) {
                            inputComboBox.hidePopup();                        
                        }
                        // Nothing happens on Enter with an empty name.
                        if (0 != ((JTextField)inputComboBox.getEditor().
                            getEditorComponent()).getDocument().getLength()){
                            ((JTextField)inputComboBox.getEditor().getEditorComponent()).
                                transferFocus();
                            // doClick runs enterAction, which calls enterButtonDoClick.
                            enterButton.doClick();
                        }                        
                    }
                }
            });        

        //Create a MouseAdapter to listen right mouse click
        Component[] components = commandBottomPanel.getComponents();
        // Swing delivers a press to the deepest component that listens for mouse events, so this
        // listener is attached to each area where a right click should open the menu.
        mouseAdapter = new MouseAdapter() {
            @Override
			public void mousePressed(MouseEvent e) {
                rightMousePressed(e);
            }
        };

        // The children were collected before the listener existed, so only the bottom panel's
        // children at this point get it: the control panel and paramPane.
        for (int i = 0; i < components.length; i++) {
            components[i].addMouseListener(mouseAdapter);
        }
        // The split pane and the bottom panel get the listener too.
        addMouseListener(mouseAdapter);
        commandBottomPanel.addMouseListener(mouseAdapter);
        historyPanel.addMouseListener(mouseAdapter);
        inputPanel.addMouseListener(mouseAdapter);
        historyLabel.addMouseListener(mouseAdapter);
        inputLabel.addMouseListener(mouseAdapter);
        // The parameter panel's inner input area.
        paramPane.InputJP.addMouseListener(mouseAdapter);
        // Covers the combo box's inner parts, including its editor and arrow button.
        for (int i = inputComboBox.getComponentCount() - 1; i >= 0; i--) {
            inputComboBox.getComponent(i).addMouseListener(mouseAdapter);
        }
        // Keeps the history box scrolled into view when it gains focus.
        historyComboBox.addFocusListener(new FocusAdapter(){
            @Override
			public void focusGained(FocusEvent e) {
                historyComboBox.scrollRectToVisible(
                    historyComboBox. getBounds());
            }
        });
        
        // Scroll-into-view for the input combo box on focus.
        inputComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter(){
            @Override
			public void focusGained(FocusEvent e) {
                // The first focus gain only sets firstLogin; each later gain scrolls the combo box
                // into view.
                if (firstLogin) {
                    inputComboBox.scrollRectToVisible( inputComboBox.getBounds());
                } else {
                    firstLogin=true;
                }
            }
        });
    }

    /**
     * some actions which are same to "enterButton".
     */
    public void enterButtonDoClick() {
        // Builds the parameter editors for the name in the input field, then puts focus on the
        // first parameter editor, or back on the field if there is none or building failed.
        if (historyComboBox.isPopupVisible()) {
            historyComboBox.hidePopup();
        }  
        
        // The trimmed name is written back so leading or trailing blanks disappear from the field.
        String commandName = inputComboBox.getText().trim();
        inputComboBox.setTextOnly(commandName);
        ((JTextField)inputComboBox.getEditor().getEditorComponent()).
            setSelectionEnd(0);
        // A ':' is appended and whatever follows the first ':' is examined. "ABC" becomes "ABC:"
        // with nothing after it and is accepted; "ABC:X=1" becomes "ABC:X=1:" with "X=1:" after it
        // and is rejected.
        commandName  = new StringBuffer().
            append(commandName).append(':').toString();
        // The text after the first ':'.
        String value =
            commandName.substring(commandName.indexOf(':') + 1);
        // A name that itself held a colon is an error; the field is refocused and selected for
        // correction.
        if (0 < value.length()) {
            OptionPane.showErrorDialog(
                FrameworkUtilities.getMainFrame(),
                res.getString("Command Error"));
            inputComboBox.getEditor().getEditorComponent().requestFocus();
            ((JTextField)inputComboBox.getEditor()
                .getEditorComponent()).selectAll();
            return;
        }
        // isShowError true makes createCommandInputPanel report unknown commands itself.
        boolean temp = createCommandInputPanel(commandName, true);
        // Focus goes to the first parameter editor on success.
        if (temp) {
            //put the focus on first parameter editor.
            PrmInput validParameter = null;
            // The first parameter editor, if any.
            validParameter = paramInputCtl.getFirstParameter();
            if (null != validParameter) {
                // Editable combo boxes get focus on their editor; a checkcombox first has its
                // popup suppressed so taking focus does not open it.
                if(validParameter.getParaComponent()instanceof JComboBox){
                     // Check combo boxes need their popup suppressed first.
                     if(validParameter.getParaComponent() instanceof checkcombox){
                          ((checkcombox)(validParameter.getParaComponent())).setShowPopMenu(false);
                            ((JComboBox)validParameter.getParaComponent()).getEditor().getEditorComponent().requestFocusInWindow();
                     }
                    else{
                         ((JComboBox)validParameter.getParaComponent()).getEditor().getEditorComponent().requestFocusInWindow();
                    }
                    
                }else
                    if (validParameter.getParaComponent() instanceof JPanel) {
                        // Panel-based editors give focus to their first child.
                        validParameter.getParaComponent()
                            .getComponent(0)
                            .requestFocusInWindow();
                    } else {
                        validParameter.getParaComponent().
                            requestFocusInWindow();
                    }
            } else {
                ((JTextField)inputComboBox.getEditor().
                    getEditorComponent()).requestFocusInWindow();
            }
        } else{
           ((JTextField)inputComboBox.getEditor().
               getEditorComponent()).requestFocusInWindow();
        }
    }

    /**
     * the method process the event when the right mouse be pressed.
     * @param event input mouse's event that response the right mouse is pressed.
     */
    private void rightMousePressed(MouseEvent event) {
        // Only right clicks open the menu, and the items are enabled for the clicked spot before
        // it is shown.
        if (SwingUtilities.isRightMouseButton(event)) {
            final MouseEvent e=event;
            // Builds the menu on first use, so the item fields are set before they are read below.
            final JPopupMenu menu = getPopupMenu();
            String strTemp = null;
            // Edit items are live only when the click is on the input editor: copy needs a
            // selection, clear needs text, paste needs a string on the system clipboard, and sort
            // is always allowed. Any other source disables all four.
            if (event.getSource().equals(
                inputComboBox.getEditor().getEditorComponent())) {
                sortItem.setEnabled(true);
                sortItem.setSelected(cmdManager.getCommandSort());
                strTemp =
                    ((JTextField)inputComboBox.getEditor().getEditorComponent())
                        .getSelectedText();                                   
                // Copy needs a non-empty selection.
                copyItem.setEnabled(
                    null != strTemp && 0 < strTemp.length());

                strTemp =
                     ((JTextField)inputComboBox.getEditor().getEditorComponent()).
                         getText();
                clearItem.setEnabled(null != strTemp && 0 < strTemp.length());

                // Reading the clipboard can throw for content with no string flavor; that is
                // traced and treated as nothing to paste.
                Clipboard sysClipboard =
                    Toolkit.getDefaultToolkit().getSystemClipboard();
                // This panel is passed as the requestor.
                Transferable transferable = sysClipboard.getContents(this);
                String pastString = null;
                if (null != transferable) {
                    try {
                        pastString = (String) transferable.getTransferData(
                            DataFlavor.stringFlavor);
                    } catch (Exception exp) {
                        DebugTracer.trace(
                            4,
                            "TextAreaScrollPane",
                            "set pasteItem Enable",
                            " maybe the is unsupported Data Flavor occur .");
                    }

                    if (null == pastString) {
                        pasteItem.setEnabled(false);
                    } else {
                        pasteItem.setEnabled(true);
                    }
                } else {
                    pasteItem.setEnabled(false);
                }
            } else {
                sortItem.setEnabled(false);
                copyItem.setEnabled(false);
                pasteItem.setEnabled(false);
                clearItem.setEnabled(false);
            }
            // Help is offered whenever the input field holds any text, wherever the click was.
            strTemp = inputComboBox.getText();
            helpItem.setEnabled(null != strTemp && 0 < strTemp.length());

            // Export is enabled only when the configuration dock has a data source; this call may
            // create the dock.
            if (cmdManager.isCommParamSupported() &&
                cmdManager.isImpExpSupport() &&
                cmdManager.getDlgCommParamSupported()) {
                // Creates the dock on first use.
                if (null != getCommParamCfgDock().getCommParamDataSource()) {
                    exportItem.setEnabled(true);
                } else {
                    exportItem.setEnabled(false);
                }
            }

            // Update is enabled as soon as one PrmInput editor reports an associated component.
            if (null != updateItem) {
                boolean blEnabled = false;
                Component[] parameters = paramPane.getAllParameter();
                if (null == parameters) {
                    blEnabled = false;
                } else {
                    Object obj = null;
                    PrmInput prmInput = null;
                    for (int i=0,iSize=parameters.length; i < iSize; i++) {
                        obj = parameters[i];
                        if (null != obj && obj instanceof PrmInput) {
                            prmInput = (PrmInput) obj;
                            // The loop stops at the first editor with an association.
                            blEnabled = prmInput.isAssocComponent();
                            if (blEnabled) {
                                break;
                            }
                        }
                    }
                }
                updateItem.setEnabled(blEnabled);
            }
            // Showing the menu later lets the current mouse event finish first.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    ScreenToolKit.showPopupMenu(menu, e);
                }
            }); 
        }
    }

    /**
     * clear all states of command input panel,except TextAreaScrollPane.
     */
    public void clearInputPanel() {
        // Disables the optional buttons and removes all parameter editors, but leaves the command
        // text area alone.
        confButton.setEnabled(false);
        moreButton.setEnabled(false);
        saveButton.setEnabled(false);
        if (null != defaultButton) {
            defaultButton.setEnabled(false);
        }

        // Only done when editors exist; in mode 2 the config controller first runs its
        // switch-command step, whose result is ignored.
        if (0 < paramPane.InputJP.getComponentCount()) {
            // Mode 2 gets the config controller's hook first.
            if (2 == paramPane.getWorkMode()) {
                paramConfigCtl.processBeforeSwitchCMD();
            }
            paramPane.clearAllState();
            commandBottomPanel.revalidate();
        }
    }

    /**
     * set size for JComponent.
     * @param component components to be reset themself size.
     * @param size the common size.
     */
    private void setComponentsSize(JComponent[] component, Dimension size) {
        // Setting minimum, maximum and preferred size to the same value fixes the component size
        // under any layout; a null array is ignored.
        if (null != component) {
            for (int i = component.length - 1; i >= 0; i--) {
                component[i].setMaximumSize(size);
                component[i].setMinimumSize(size);
                component[i].setPreferredSize(size);
            }
        }
    }

    /**
     * make the buttons enable or disable
     * @param _buttons the buttons will be set.
     * @param flg flag of setting the button is enable or disable.
     */
    private void setButtonEnable(JButton[] _buttons, boolean flg) {
        // A null array is ignored.
        if (null != _buttons) {
            for (int i = _buttons.length - 1; i >= 0; i--) {
                _buttons[i].setEnabled(flg);
            }
        }
    }

    /**
     * validate and send the temporary command(s).
     * @return true if the commands are handed over; otherwise false.
     */
    private boolean sendCmd() {
        // Validates strTempCommand, lets the MMLCMDHandler adjust the list, records history and,
        // when logged in, sends. Each command taken is cut from strTempCommand, so afterwards it
        // holds only what was not sent. Example: "A:;B:;" with B rejected leaves "B:;", which
        // runExcute writes back into the text area.
        String mmlStr = strTempCommand;
        Vector mmlVector = new Vector(8);
        Map srcMmlMap = new HashMap(8);
        // True only when the text is exactly the parameter panel's output; only then are passwords
        // written back into the first command.
        boolean isNeedGetReaStr = paramPanelContent.equals(mmlStr)? true : false;
        // isValid fills mmlVector with the commands to send and srcMmlMap with each command's text
        // as typed; on failure the text area gets strTempCommand back (isValid may have cut system
        // commands from it) and the field is reset.
        if (!isValid(strTempCommand, mmlVector, srcMmlMap, true)) {
            DebugTracer.trace(
                1,
                "CommandInputPanel",
                "sendCmd()",
                "The command is not valid! " + LINE_WRAP + mmlStr);
            // Restores the text for correction.
            mmlTextArea.setText(strTempCommand);
            strTempCommand = null;
            return false;
        } 
        // Without a command handler nothing can be sent and nothing is recorded.
        MMLCMDHandler cmdHandler = MMLFacadeDataMgr.
            getMMLCMDHandler(lMMLFacadeID);
        if (null == cmdHandler) {
            DebugTracer.trace(
                3,
                "CommandInputPanel", 
                "sendCmd",
                "not set MMLCMDHandler!");  
            return false;
        }
        // preSendCMDs receives the validated list and fills realSendCMDVector with the commands
        // actually to be sent; an exception counts as refusal.
        Vector realSendCMDVector = new Vector();
        boolean blPreSendCMDS = false;
        try {
            // The handler fills the list of commands to send.
            blPreSendCMDS = cmdHandler.preSendCMDs(mmlVector, realSendCMDVector);
        } catch (Exception e) {
            DebugTracer.trace(
                3,
                "CommandInputPanel",
                "sendCmd",
                "MMLCMDHandler.preSendCMDs exception:" + e);
        }
        // A refusal stops here with no history changes.
        if (!blPreSendCMDS) {
            DebugTracer.trace(
                0,
                "CommandInputPanel",
                "sendCmd",
                "preSendCMDs return false.");
            return false;
        }
                        
        Vector toHistoryVector = new Vector(); 
        Vector sendVector = new Vector();
        MMLRecord record = null;
        int iSize = realSendCMDVector.size();
        String tmp = null;
        String ss = null;
        String index = null;
        String strMML = null;
        HistoryItem historyItem = null;
        // Each command gets a record with a fresh index, and history entries show the password
        // hidden.
        for (int i = 0; i < iSize; i++) {
            tmp = (String)realSendCMDVector.get(i);
            // Maps the command back to its text as typed so that exact text can be cut from
            // strTempCommand.
            strMML = (String)srcMmlMap.get(tmp);
            // Removes the sent command from the remaining text.
            strTempCommand = getNewCommand(strTempCommand, strMML);
            // The index comes from IndexGenerator's long id, as text.
            index = String.valueOf(
                IndexGenerator.getlongID());
            
            record = new MMLRecord();
            record.setCMD(tmp);
            record.setCMDIndex(index);
            // Every command is sent whether or not it enters history.
            sendVector.add(record);

             //write history command to history lib
            if (canAddCommandToHistory(tmp)) {
                // Only commands that canAddCommandToHistory accepts get here; when logged in they
                // are also reported to the operation record, again with the password hidden.
                if (cmdManager.getLoginFlg()) {
                    record.setReportToOperationRecord(true);
                    MMLRecord toHistoryRecord = new MMLRecord();
                    toHistoryRecord.setCMD(MsgTool.hidePassword(tmp));
                    toHistoryRecord.setCMDIndex(record.getCMDIndex());
                    toHistoryRecord.setReportToOperationRecord(true);
                    toHistoryVector.add(toHistoryRecord);
                }
                ss = tmp;
                // The history copy drops the added ",CONFIRM=Y" (or " CONFIRM=Y") so recalling it
                // asks for confirmation again.
                if (-1 != tmp.indexOf(",CONFIRM=Y")){
                    ss = ss.replaceAll(",CONFIRM=Y", "");
                } else {
                    ss = ss.replaceAll(" CONFIRM=Y", "");
                }
                // The history item keeps the current work mode with the text.
                historyItem = 
                    new HistoryItem(MsgTool.hidePassword(ss),paramPane.getWorkMode());        
                historyComboBox.addItem(historyItem);                            
            }
        }
        // The map is only needed inside this call.
        srcMmlMap.clear();

        DebugTracer.trace(
            0,
            "CommandInputPanel",
            "sendCmd()",
            "mmlVector:" + sendVector.toString());
        
        // Offline, this method only updates history and strTempCommand; the commands were already
        // saved by saveOfflineCmd.
        if (cmdManager.getLoginFlg()) {
            maintainPanel.addHistoryCommand(toHistoryVector);
            
            // Only the first record is replaced by a fresh copy whose command has its passwords
            // restored; the rest are sent as they are.
            if(sendVector.size() > 0){
                MMLRecord originalRecord = (MMLRecord)sendVector.get(0);
                MMLRecord clonedRecord = new MMLRecord();
                
                String tempCmd = originalRecord.getCMD();
                // Passwords are put back only for the parameter panel's own output.
                if (isNeedGetReaStr) {
                    clonedRecord.setCMD(getRealStr(tempCmd));
                } else {
                    clonedRecord.setCMD(tempCmd);
                }
                
                clonedRecord.setCMDIndex(originalRecord.getCMDIndex());
                clonedRecord.setReportToOperationRecord(originalRecord.
                    isReportToOperationRecord());
                
                // A fresh record replaces the first entry.
                sendVector.set(0, clonedRecord);
            }
            
            // Hands the records to the handler for execution.
            startSendingCMD(sendVector);
        }
        // true means the commands were handed over or, offline, recorded.
        return true;
    }

    /**
     * Hands the records to the command handler and then shows the maintain panel's tab 0, unless
     * the operation window lock is on and tab 1 is showing.
     */
    private void startSendingCMD(Vector commandVec) {
        MMLCMDHandler cmdHandler = MMLFacadeDataMgr.
            getMMLCMDHandler(lMMLFacadeID);
        if(null == cmdHandler){
            DebugTracer.trace(
                3,
                "CommandInputPanel",
                "startSendingCMD",
                "not set MMLCMDHandler!");            
        }
        
        // An exception is traced and the tab stays as it is.
        try {
            cmdHandler.executeCMDS(commandVec);
        } catch (Exception e) {
            DebugTracer.trace(
                3,
                "CommandInputPanel",
                "startSendingCMD",
                "MMLCMDHandler.executeCMDS exception:" + e);
            return;
        }
        // With the lock on, a user looking at tab 1 is not moved away.
        if (cmdManager.getOperationWindowLock() && 
            1 == getMaintainPanel().getSelectedIndex()) {
            return;
        }
        maintainPanel.setSelectedIndex(0);
    }

    
    /**
     * Accepts a command for history only when its name is a known command that is not a system
     * command of kind 9. The text must contain ':', since the name is everything before it.
     */
    private boolean canAddCommandToHistory(String tmp) {
        // The name is trimmed, upper-cased and runs of spaces collapsed: "add  obj :X=1;" gives
        // "ADD OBJ".
        String cmdname =
            tmp.substring(0, tmp.indexOf(":")).
                trim().toUpperCase().replaceAll(" +", " ");
        // System commands of kind 9 stay out of history.
        if (getMmlset().isSystemCommand(cmdname, 9)) {
            return false;
        }
        Cmml tempMML = getMML(cmdname);
        if (null == tempMML) {
            return false;
        }        
        return true;
    }
    
    
    /**
     * Builds the escape marker from fixed bytes, decoded as UTF-8 or, if that charset were
     * unsupported, with the platform default.
     */
    private static String getSpecialStr() {
        String strSpecial = null;
        // UTF-8 is always available on a Java platform.
        try {
            strSpecial = new String(new byte[] {-17,-93,-75}, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            strSpecial = new String(new byte[] {-69,-86, -50, -86});
        }
        return strSpecial;
    }

    /**
     * check whether all commands are valid to MML
     * @param mmlStr the input string 
     * @param mmlVector MMLs in string format after validation 
     * @param srcMmlMap map from validated command to its source command
     * @param isSendCmd whether the commands are going to be sent
     * @return boolean flag to denote whether all commands are valid
     */
    public boolean isValid(String mmlStr,
                           Vector mmlVector,
                           Map srcMmlMap,
                           boolean isSendCmd) {
        // Escaped semicolons are hidden behind strSpecial so they do not split commands.
        mmlStr = mmlStr.replaceAll("\\\\;", strSpecial);
        // Each ';' becomes "_;" so a token that ends in '_' had a ';' after it. Example:
        // "A:X=1;B:;" gives the tokens "A:X=1_" and "B:_", rebuilt as "A:X=1;" and "B:;".
        StringTokenizer st = new StringTokenizer(mmlStr.replaceAll(";", "_;"), ";");
        
        // The number of commands is the token count.
        int iCommandNumber = st.countTokens();
        int iStartCount = 0;
        // More than DEFAULT_MAX_COMMAND commands rejects the whole input with a warning.
        if (iCommandNumber > DEFAULT_MAX_COMMAND) {
            OptionPane.showWarningDialog(
                FrameworkUtilities.getMainFrame(),
                res.getString("Beyond Max"));
            DebugTracer.trace(
                1,
                "CommandInputPanel",
                "isValid()",
                "The number of commands exceeds "
                    + DEFAULT_MAX_COMMAND);
            return false;
        }

        String strOneCommand = null;
        String currentCommand = null;
        StringBuffer detailMsgBuf = new StringBuffer();
        // Each command is checked on its own; a failing one is reported and skipped, and the rest
        // are still checked.
        while (st.hasMoreTokens()) {
            iStartCount++;
            String strCmd = st.nextToken();
            // Escaped semicolons come back inside the token.
            strCmd = strCmd.replaceAll(strSpecial, "\\\\;");
            // When the text itself ends in '_', the last token's underscore belongs to the user,
            // so only earlier tokens have their '_' turned back into ';'.
            if (mmlStr.endsWith("_") && strCmd.endsWith("_") && iCommandNumber > iStartCount) {
                currentCommand = 
                    new StringBuffer().append(strCmd.substring(0, strCmd.length() - 1)).
                        append(';').
                        toString().trim();
            } else {
                // Otherwise any trailing '_' marks a consumed ';'; a last token with no semicolon
                // is kept as is.
                if (strCmd.endsWith("_") && !mmlStr.endsWith("_")) {
                    currentCommand = 
                        new StringBuffer().append(strCmd.substring(0, strCmd.length() - 1)).
                            append(';').
                            toString().trim();
                } else {
                    currentCommand = strCmd.trim();
                }
            }
            
            // The command as typed, kept for srcMmlMap and for removal from strTempCommand.
            strOneCommand = currentCommand;
            
            // Line breaks inside a command are dropped, so a command may span several lines.
            try{
            	currentCommand = currentCommand.replaceAll("\n", "");
            } catch (Exception e) {
                DebugTracer.trace(4,
                    "CommandInputPanel", "isValid()",
                    "replace all the \"\n\" false.");
            }
            try{
                currentCommand = currentCommand.replaceAll("\r", "");
            } catch (Exception e) {
                DebugTracer.trace(4,
                    "CommandInputPanel", "isValid()",
                    "replace all the \"\r\" false.");
            }
            // Syntax problems are collected for one dialog: no colon, a leading ':' or '%', "%%"
            // anywhere, and a missing ';' after the last command.
            int index = currentCommand.indexOf(":");            
            if (-1 == index) {
                detailMsgBuf.append(res.getString("no colon")).
                    append(LINE_WRAP);
            }

            // Leading ':' or '%' check.
            if (0 < currentCommand.length()
                && (':' == currentCommand.charAt(0)
                || '%' == currentCommand.charAt(0))) {
                detailMsgBuf.append(res.getString("begin colon percent")).
                    append(LINE_WRAP);
            }

            // Double percent signs check.
            if (-1 < currentCommand.indexOf("%%")) {
                detailMsgBuf.append(res.getString("double percent signs")).
                    append(LINE_WRAP);
            }        
            
            // Only the final command can lack its semicolon, since all others were split on one.
            if (iStartCount == iCommandNumber && !mmlStr.endsWith(";")) {
                detailMsgBuf.append(res.getString("end semicolon")).
                    append(LINE_WRAP);
            }            
            
            // The dialog shows the command on the first line followed by the collected problems;
            // the buffer is then emptied for the next command.
            if (0 < detailMsgBuf.length()) {
                // The command and a line break go in front of the messages.
                detailMsgBuf.insert(0, currentCommand);
                detailMsgBuf.insert(currentCommand.length(), LINE_WRAP);
                DetailMessageDlg detailMessageDlg =
                        new DetailMessageDlg(
                            FrameworkUtilities.getMainFrame(),
                            res.getString("Error"),
                            res.getString("Syntax Error"),
                            detailMsgBuf.toString());
                String[] strButtonTexts =
                    {res.getString("ok"),
                     res.getString("DetailRight"),
                     res.getString("DetailLeft")};
                detailMessageDlg.setButtons(strButtonTexts);
                detailMessageDlg.showMessageDlg();
                detailMsgBuf.setLength(0);
                
                DebugTracer.trace(
                    1,
                    "CommandInputPanel",
                    "isValid()",
                    "Command syntax error ! "
                            + LINE_WRAP
                            + currentCommand);
                // The faulty command is skipped.
                continue;
            }
            // index is valid here, since a missing colon was caught above.
            String cmdname = currentCommand.substring(0, index);
            // Outside an EMS environment, commands that mmlset.isNoLocalCmd reports are skipped;
            // the error dialog appears only when logged in.
            if(!MMLFacadeDataMgr.isEMSEnv(lMMLFacadeID) && 
                getMmlset().isNoLocalCmd(cmdname.toUpperCase())){
                if(cmdManager.getLoginFlg()){
                    OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                         cmdname + res.getString("local command"));
                }
                DebugTracer.trace(
                        1,
                        "CommandInputPanel",
                        "isValid()",
                        cmdname+"Is not a local command ! ");
                continue;
            }
            
            //system command is not send in the software command send interface
            if (getMmlset().isSystemCommand(cmdname.toUpperCase(), 9)) {
                Cmml mml = null;
                try {
                     mml = getMmlset().
                         findCmmlByName(cmdname.toUpperCase());
                } catch (Exception e) {
                    DebugTracer.trace(e);
                }                    

                // System commands of kind 9 whose isNotShow is "2" or "3" are refused and also cut
                // from strTempCommand, so they are not put back into the text area afterwards.
                if ("2".equals(mml.getIsNotShow()) || 
                     "3".equals(mml.getIsNotShow())) {
                    if (cmdManager.getLoginFlg()) {
                        OptionPane.showErrorDialog(
                               FrameworkUtilities.getMainFrame(),
                                 cmdname + res.getString("system command"));
                    }
                    DebugTracer.trace(1,
                                "CommandInputPanel",
                                "isValid()",
                                cmdname + res.getString("system command"));
                    // The refused command leaves the remaining text.
                    strTempCommand = getNewCommand(strTempCommand, strOneCommand);
                    continue;
                }
            }

            //add check for confirm dialog
            Cmml tempmml = null;
            // Looked up by upper-cased name; may be null for unknown names, which the next steps
            // allow.
            tempmml = getMML(cmdname.toUpperCase());
            // Before sending, the user must confirm any configured sensitive parameters present; a
            // refusal skips the command.
            if (isSendCmd && !confirmParaTip(mmlStr, tempmml)) {
                continue;
            }
            
            // A command with confirmation text asks the user when logged in and is accepted
            // automatically offline; any answer other than 0 drops it.
            if (null != tempmml && isSendCmd) {
                // The confirmation text is looked up by the command's macro code.
                String str = getMmlset().
                    getConfirmInfo(String.valueOf(tempmml.getmacro_code()));

                if (null != str) {
                    StringBuffer result = 
                        OptionPane.separateStringWith(str, "\n");
                    DebugTracer.trace(
                        1,
                        "CommandInputPanel ",
                        "isValid() ",
                        "enter the method, result is : " + result);
                
                    // Starts from the sentinel and is replaced below.
                    int returnCode = defRetCode;
                    // Only a logged-in session shows the dialog.
                    if (cmdManager.getLoginFlg()) {
                        DebugTracer.trace(
                            1,
                            "CommandInputPanel ",
                            "isValid() ",
                            "pre to show dialog, result is : " + result);
                       returnCode =
                           OptionPane.showQuestionDialog(
                               FrameworkUtilities.getMainFrame(),
                               result,
                               0,
                               true);
                    } else {
                        returnCode = 0;
                    }
                
                    DebugTracer.trace(
                        1,
                        "CommandInputPanel",
                        "isValid()",
                        currentCommand + 
                            "  return code is  " + returnCode);
        
                    // Anything but 0 drops the command.
                    if (0 != returnCode) {
                        currentCommand = "";
                        continue;
                    }
                    
                    // With CONFIG_MUSTBECONFIRM on, ",CONFIRM=Y" goes before the first ';' unless
                    // already there: "RMV X:ID=1;" becomes "RMV X:ID=1,CONFIRM=Y;".
                    boolean blMustBeConfirm = false;
                    Boolean blConfirmed = cmdManager.
                        getBooleanValue("CONFIG_MUSTBECONFIRM");
                    if(null != blConfirmed){
                        blMustBeConfirm = blConfirmed.booleanValue();                        
                    }
                        
                    // Unset or false leaves the command as it is.
                    if(blMustBeConfirm){
                        // Checked first so the flag is not added twice.
                        int end=currentCommand.indexOf(",CONFIRM=Y;");
                        if(-1 == end){
                            end = currentCommand.indexOf(";");
                            currentCommand = 
                                new StringBuffer().
                                    append(currentCommand.substring(0, end)).
                                    append(",CONFIRM=Y;").
                                toString();
                    	}
                    }
                }
            }             
            // Accepted commands and their typed text.
            mmlVector.add(currentCommand);
            // Keyed by the final text, which sendCmd later gets back from the handler.
            srcMmlMap.put(currentCommand, strOneCommand);
        }
        // When isMMLRetTrue is false and any command was dropped, the flag is reset and the whole
        // batch fails; otherwise the result is true if at least one command is accepted.
        if (!isMMLRetTrue() && (mmlVector.size() < iStartCount)) {
            setMMLRetTrue(true);
            return false;
        }
        // Nothing accepted means failure.
        return 0 < mmlVector.size();
    }
    
    /**
     * <p>add confirm item in command .if the parameter is concerned and in command ,then show the dialog .
     *
     * @param mmlStr String :command
     * @param tempmml Cmml :data of the command
     * @return : true if confirm ok ,otherwise false
     */
    private boolean confirmParaTip(String mmlStr , Cmml tempmml){
        // The adaptor config maps an upper-cased command name to space-separated parameter
        // indices; when any of those parameters is in the command, the user must confirm. Example:
        // a setting "2 5" with only the index-2 parameter present lists just its description.
        // Offline the answer counts as yes.
        if (null != tempmml) {
            MacroAdaptorConfig macroAdaptorConfig=
                    getMmlset().getMacroAdaptorConfig();
            // No entry means no confirmation is needed.
            String strConfirmPara = (String)macroAdaptorConfig.getConfirmPara().get(tempmml.getName().toUpperCase());
            boolean bExist = false;
            ArrayList lstConfirmParam = new ArrayList(8);
            // Indices are separated by single spaces.
            if(null != strConfirmPara){
               String[] arrConfirmPara =strConfirmPara.split(" ");
               
               // Names of the parameters that are present.
               ArrayList tempParam = new ArrayList(); 
               //get all of param name now
               if(paramPanelContent.equals(mmlStr)){
                   // Text from the parameter panel takes its names from the controller; typed text
                   // is parsed after its first ':'.
                   tempParam = paramInputCtl.getTempParamList();
               }else{
                   // Parsed names come back upper-cased.
                   Hashtable hb = parseCommandStr(tempmml, mmlStr.substring(mmlStr.indexOf(':') + 1));
                   Iterator it = hb.keySet().iterator();
                   
                   while(it.hasNext()){
                       tempParam.add(it.next());
                   }
               }
               // Each configured index is matched against the command's parameters by nIdx.
               int cmmlParamLength = tempmml.getValues().length;
               // Loops over the configured indices.
               for(int i = 0; i < arrConfirmPara.length; i++){
                   String tempStr = arrConfirmPara[i];
                   for(int j = 0; j <cmmlParamLength; j ++){
                       CmmlParam cmmlParam = (CmmlParam)tempmml.getValues()[j];
                       // The index matches this parameter.
                       if(tempStr.equals(String.valueOf(cmmlParam.getnIdx()))){
                           if(tempParam.contains(cmmlParam.getName())){
                               bExist = true;
                               lstConfirmParam.add(cmmlParam.getdesc());
                           }
                       }
                   }
               }
               
            }
            // A dialog is built only if a sensitive parameter is present.
            if (bExist) {

                StringBuffer tipSB = new StringBuffer();

                tipSB.append(res.getString("ConfirmParam_first"));
                int iSize = lstConfirmParam.size();
                
                //compare the language of the default locale, e.g. "en" of en_US.
                if("en".equalsIgnoreCase(Locale.getDefault().getLanguage())){
                    // English joins descriptions with ", " and drops the last two characters.
                    for (int i = 0; i < iSize; i++) {
                        tipSB.append(lstConfirmParam.get(i)).append(", ");
                    }
                    // Trims the trailing ", ".
                    int len =tipSB.length();
                    tipSB.delete(len - 2,len);
                }else{                
                    // Other languages wrap each description in curly quotes followed by an
                    // ideographic comma, and drop the final comma.
                    for (int i = 0; i < iSize; i++) {
                        tipSB.append("\u201c").append(lstConfirmParam.get(i)).append("\u201d\u3001");
                    }
                    // Trims the trailing separator.
                    tipSB.deleteCharAt(tipSB.length() - 1);
                }
                tipSB.append(res.getString("ConfirmParam_second"));
                String tipStr = tipSB.toString();
                StringBuffer tipConfirm = OptionPane.separateStringWith(tipStr, 
                        "\n");
                DebugTracer.trace(
                        1,
                        "CommandInputPanel ",
                        "isValid() ",
                        "enter the method, tipStr is : " + tipConfirm);
                // 0 means confirmed; offline it stays 0.
                int returnCode = 0;
                // Only logged in sessions ask.
                if (cmdManager.getLoginFlg()) {
                    returnCode = OptionPane.showQuestionDialog(FrameworkUtilities.getMainFrame(), 
                            tipConfirm, 0, true);
                }
                if (0 != returnCode) {
                   return false;
                }
        
            }
        
        }
        return true;
    
    
    }
    
    /**
     * this method delete the command which have been send out from command text area .
     * @param strAllCommand :all the commands in text area
     * @param strSingleCommand :command delete from text area
     * @return String : new command from text area
     */
    private String getNewCommand(String strAllCommand,String strSingleCommand){
        // Cuts the first occurrence of one command out of the full text and trims what follows it.
        // Example: "A:X=1;\nB:;" without "A:X=1;" becomes "B:;". If the exact text is not found,
        // it retries with the part before the first ';'.
        int iPosition = strAllCommand.indexOf(strSingleCommand);
        // Found as is.
        if (-1 < iPosition) {               
            strAllCommand = 
                new StringBuffer().
                append(strAllCommand.substring(0, iPosition)).                   
                append(strAllCommand.substring(iPosition + 
                strSingleCommand.length()).trim()).
                toString();               
        } else {
            // Fallback without the semicolon and what follows.
            int iIndex = strSingleCommand.indexOf(";");
            if (-1 < iIndex) {
                strSingleCommand = 
                    strSingleCommand.substring(0, iIndex);
                iPosition = 
                    strAllCommand.indexOf(strSingleCommand);  
                if (-1 < iPosition) {               
                     strAllCommand = 
                        new StringBuffer().
                        append(strAllCommand.substring(0, iPosition)).
                        append(strAllCommand.substring(iPosition + 
                    strSingleCommand.length()).trim()).toString();
                }
            }                
        }
        return strAllCommand;
    }

    /**
     * Builds the quoted-comma marker from fixed bytes, in the same way as getSpecialStr.
     */
    private static String getTempSpecialStr() {
        String strSpecial = null;
        try {            
            strSpecial = new String(new byte[] {-17,-93}, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            strSpecial = new String(new byte[] {-69, -86, -50});
        }
        return strSpecial;
    }
    
    /**
     * Hides commas inside double-quoted values behind strTempSpecial so the comma tokenizer in
     * parseCommandStr leaves them together. Example: A="x,y",B=1 splits into A="x…y" and B=1, with
     * the marker where the comma was.
     */
    private String getRealCmd(String strCmd) {
        String retCmd = "";
        StringBuffer retBufferCmd = new StringBuffer();
        // Escaped quotes are hidden first, so they do not toggle the in-quote state.
        retBufferCmd.append(strCmd.replaceAll("\\\\\"", strSpecial));
        
        //Begin to find the position of comma in string litteral ('"' ',' '"') 
        char tempChar = Character.MIN_VALUE;
        // Flips on every unescaped double quote.
        boolean isInDQuo = false;
        int size = retBufferCmd.length();
        // Walks the text one character at a time.
        for (int i = 0; i < size; i++) {
            tempChar = retBufferCmd.charAt(i);
            // Quotes toggle the state.
            if ('"' == tempChar) {
                isInDQuo = !isInDQuo;
            } else {
                // Commas inside quotes are replaced.
                if (isInDQuo && (',' == tempChar)) {  //In string literal,exchange ',' to the temporary special string
                    retBufferCmd.replace(i, i + 1, strTempSpecial);
                }                                   
            }
        }
        // Escaped quotes are restored.
        retCmd = (retBufferCmd.toString()).replaceAll(strSpecial, "\\\\\"");        
        return retCmd;
    }
    
    /**
     * analyze command string.
     * parse the command string input byte user.
     * @param cmml A Cmml instance indicating the actual command.
     * @param str Command string input by user.
     * @return param-value data of command paramter.
     */
    private Hashtable parseCommandStr(Cmml cmml, String str) {
        
        // Turns the text after ':' into upper-cased parameter names mapped to values; returns null
        // for empty text.
        if(null == str || "".equals(str)){
            return null;
        }
        // Parameter names to values.
        Hashtable hashtable=new Hashtable(8); 
        str = str.trim();
        //remove the last ';' and what follows it
        if(-1 != str.lastIndexOf(";")){
            // The last ';' and anything after it are dropped.
            str = str.substring(0, str.lastIndexOf(";"));
        }
        // Quoted commas are masked before splitting.
        str = getRealCmd(str);
        // Splits on the remaining commas.
        StringTokenizer st = new StringTokenizer(str, ",");
        String tempStr=null;
        int index = -1;
        String strParameName="";
        String strTempName = "";
        String strParamContent = "";
        Object obj = null;
        // Pieces without '=' or with an unknown name are treated as continuations: they are
        // appended with their comma to the previous value if that parameter is unknown or of
        // DATATYPE_ALL, and dropped otherwise. With P of DATATYPE_ALL, "P=a,b,Q=1" gives P="a,b"
        // and Q="1".
        while (st.hasMoreElements()) {
            tempStr = (String) st.nextElement();
            index = tempStr.indexOf("=");            
            
            // A piece without '='.
            if (-1 == index) {
                // Nothing to attach to before the first named parameter.
                if ("".equals(strParameName)) {
                    continue;
                }
                // Only unknown or DATATYPE_ALL parameters accept continuations.
                obj = cmml.getValue(strParameName);
                // Any other type drops the piece.
                if (null != obj && DATATYPE_ALL != ((CmmlParam)obj).getnDataType()) {
                    continue;
                }
                // Appended raw, without unescaping.
                strParamContent = 
                    new StringBuffer().
                        append(strParamContent).
                        append(',').
                        append(tempStr).
                        toString();
                hashtable.put(strParameName,strParamContent);
                continue;
            } else {
                // A known name starts a new entry.
                strTempName = tempStr.substring(0,index).trim();
                // Known to this command or not.
                obj = cmml.getValue(strTempName);
                // An unknown name is treated as a continuation.
                if (null == obj) {
                    if ("".equals(strParameName)) {
                        continue;
                    }
                    obj = cmml.getValue(strParameName);
                    if (null != obj && DATATYPE_ALL != ((CmmlParam)obj).getnDataType()) {
                        continue;
                    }
                    strParamContent = 
                        new StringBuffer().
                            append(strParamContent).
                            append(',').
                            append(tempStr).
                            toString();
                    // The continuation is stored under the upper-cased name.
                    strParameName=strParameName.toUpperCase();
                    hashtable.put(strParameName,strParamContent);
                    continue;
                } else {

                    // For password parameters, the NAME=value token is cut out of
                    // strHistoryMessage together with one adjacent comma when there is one. The
                    // history text later shown in the text area then no longer carries it. This
                    // is done only while strHistoryMessage holds the command being parsed.
                    if (DATATYPE_PWD == ((CmmlParam)obj).getnDataType()
                            && null != strHistoryMessage) {
                        int iPosition = -1;
                        int iPwdLength = 0;
                        // A following comma is tried first, then a preceding one, then the token
                        // alone.
                        if (-1 != (iPosition = 
                            strHistoryMessage.indexOf(tempStr + ','))) {
                            iPwdLength = (tempStr + ',').length();                            
                            strHistoryMessage = 
                                strHistoryMessage.substring(0, iPosition) + 
                                strHistoryMessage.substring(iPosition+iPwdLength);
                        } else if (-1 != (iPosition = 
                            strHistoryMessage.indexOf(',' + tempStr))) {
                            iPwdLength = (',' + tempStr).length();
                            strHistoryMessage=strHistoryMessage.substring(0, iPosition) + 
                                strHistoryMessage.substring(iPosition+iPwdLength);
                        } else if (-1 != (iPosition = 
                            strHistoryMessage.indexOf(tempStr))) {
                            iPwdLength = (tempStr).length();
                            strHistoryMessage = 
                                strHistoryMessage.substring(0, iPosition) + 
                                strHistoryMessage.substring(iPosition+iPwdLength);
                        }
                    }  
                }             
            }
            // Stores name and value.
            strParameName = strTempName.toUpperCase();
            // The value is trimmed.
            strParamContent = tempStr.substring(index + 1).trim();
            // Quoted commas come back.
            strParamContent = strParamContent.replaceAll(strTempSpecial, ",");
            // Escapes are removed last.
            strParamContent = delSperateStr(strParamContent);
            hashtable.put(strParameName, strParamContent);
        }
        
        return hashtable;
    }

    /**
     * delete "\" in param's value
     */
    private String delSperateStr(String str) {
        // Empty or null values are returned unchanged.
        if (null == str || "".equals(str)) {
            return str;
        }

        String strRet = str;
        // Removes the backslash from \; and \" escapes.
        strRet = strRet.replaceAll("\\\\;", ";");
        strRet = strRet.replaceAll("\\\\\"", "\"");
        // Doubled backslashes become one; this runs last so a backslash produced here is not
        // treated as a new escape.
        strRet = strRet.replaceAll("\\\\\\\\","\\\\");
        return strRet;
    }    

    /**
     * set current command to help tree's selection and show it's 
     * description help in help panel.
     */
    private boolean setMmlHelpAndTreeSelected(String cmd){
        // A command on the navigation tree is expanded and selected there. Otherwise a known
        // command whose isNotShow is not "2" or "3" gets a fixed "nohelp.htm" page from a list of
        // locations, and the first one found is shown.
        cmd = (null == cmd)? "" : cmd.toUpperCase();
        // Tree commands are handled by the tree.
        if(cmdManager.getNavigateTabPane().
            getNavigatetTree().isCmdOnTheTree(cmd)){
            cmdManager.getNavigateTabPane().
                getNavigatetTree().expandToNode(cmd, true);
            return true;
        }
        
        // The command object and a path buffer.
        Cmml temp_mml = null;
        String path=null;
        StringBuffer strBuffPath = null;
        temp_mml = getMML(cmd.toUpperCase());
        // Hidden commands get no help page.
        if (null != temp_mml 
            && !("2".equals(temp_mml.getIsNotShow()) || 
                 "3".equals(temp_mml.getIsNotShow()))) {
            //generate interior html file path
            //Directory
            path = System.getProperty("user.dir");
            strBuffPath = new StringBuffer(path);
            strBuffPath.append("\\style\\defaultstyle\\locale\\");
            strBuffPath.append(Locale.getDefault().toString());
            strBuffPath.append("\\mml\\nohelp.htm");
            // Order tried: style folder file, two pages inside the online help jar, then two more
            // folder files; all are built from user.dir and the default locale.
            if(isShowInternalCMDFile(false, strBuffPath.toString())){
                return true;
            }
            // Jar URLs need forward slashes, so backslashes in user.dir are converted.
            path = System.getProperty("user.dir");
            path = path.replace('\\','/');
            strBuffPath = new StringBuffer(path);
            strBuffPath.insert(0, "jar:file:/");
            strBuffPath.append("/help/");
            strBuffPath.append(Locale.getDefault().toString());
            strBuffPath.append("/online_help.jar!/topic/gui/nohelp.htm");
            
            if(isShowInternalCMDFile(true, strBuffPath.toString())){
                return true;
            }
                   
            // The second jar location reuses the converted path.
            strBuffPath = new StringBuffer(path);
            strBuffPath.insert(0, "jar:file:/");
            strBuffPath.append("/help/");
            strBuffPath.append(Locale.getDefault().toString());
            strBuffPath.append("/online_help.jar!/subhelp/ilmt/topic/nohelp.htm");
            
            if(isShowInternalCMDFile(true, strBuffPath.toString())){
                return true;
            }            
            
            // The folder paths read user.dir again to get native separators back.
            path = System.getProperty("user.dir");
            strBuffPath = new StringBuffer(path);
            strBuffPath.append("\\style\\defaultstyle\\locale\\");
            strBuffPath.append(Locale.getDefault().toString());
            strBuffPath.append("\\ilmt\\mmlhelp\\nohelp.htm");
            if(isShowInternalCMDFile(false, strBuffPath.toString())){
                return true;
            }
            
            // Last location.
            strBuffPath = new StringBuffer(path);
            strBuffPath.append("\\help\\");
            strBuffPath.append(Locale.getDefault().toString());
            strBuffPath.append("\\subhelp\\ilmt\\topic\\nohelp.htm");
            if(isShowInternalCMDFile(false, strBuffPath.toString())){
                return true;
            }
        }
        // No page found or command unknown.
        return false; 
    }
    
    /**
     * Jar mode opens the URL in the maintain panel's HTML view and reports false if it is
     * malformed or cannot be read; file mode shows the file only if it exists.
     */
    private boolean isShowInternalCMDFile(boolean jarModeSuppored,String path){
        if(jarModeSuppored){
            try{
                // A malformed URL is caught below.
                URL url = new URL(path);
                if (null == url) {
                    return false;
                }
                // Reading the document can throw IOException, which counts as the page not
                // existing.
                maintainPanel.getHtmlPanel().showHTMLDocument(url);
                return true;
            }catch(MalformedURLException urlException){
                DebugTracer.trace(urlException);
                return false;
            }catch (IOException ioe) {
                // A missing page is traced.
                DebugTracer.trace(
                    4,
                    "CommandInputPanel",
                    "isShowInteriorCMDFile",
                    "html document not exist:" + path);  
                return false;
            }
        }else{
            // File mode.
            File interiorCmdhelpFile = new File(path);
            if(interiorCmdhelpFile.exists()){
                maintainPanel.setHelp(path);  
                return true; 
            }
        }
        return false;
    }

    /**
     * create command input panel by history command
     * @param commandStr history command
     * @param isShowError if true, just alert error; otherwise return false.
     * @return true if no error; otherwise false. 
     */
    public boolean createCommandInputPanel(String commandStr,
                                           boolean isShowError) {
        // Expects "NAME:params"; the callers always pass a ':', and a text without one would fail
        // at the substring below.
        if (null == commandStr || "".equals(commandStr)) {
            return false;
        }
        // Everything before the first ':' is the command name.
        int index = commandStr.indexOf(":");
        // The command name.
        String cmd = commandStr.substring(0, index);
                    
         // An empty name is rejected.
         if (null == cmd || "".equals(cmd)) {
             return false;
         }
            
         // Closes the filter list and popup and shows the name without re-filtering.
         inputComboBox.setFilterPopupVisible(false);
         inputComboBox.setPopupVisible(false);
         inputComboBox.setTextOnly(cmd);

         Cmml mml = null;
         boolean isVisible = true;
 
        
        // Same local-command rule as isValid, but the error is always shown.
        if(!MMLFacadeDataMgr.isEMSEnv(lMMLFacadeID) && 
            getMmlset().isNoLocalCmd(cmd.toUpperCase())){
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                cmd + res.getString("local command"));
            DebugTracer.trace(
                    0,
                    "CommandInputPanel", 
                    "createCommandInputPanel()",
                    "AUTO MODE:" + cmd + ':' + res.getString("local command"));
            return false;                    
        }

        // Invisible commands and system commands of kind 2 are treated as not found.
        mml = getMML(cmd.toUpperCase());
        if (null != mml) {
            // isVisible is recorded for the error message below.
            if(!mml.isVisible()){
                isVisible = false;
                mml  = null;
            }
            
            // System commands of kind 2 are refused too.
            if(null != mml && getMmlset().
                isSystemCommand(cmd.toUpperCase(), 2)){
                mml = null;
            }
        }
        
         // Editors are built from the parsed values, with blFromTree false.
         if (null != mml) {
             // Set only for parseCommandStr, which cuts password tokens from it. Example:
             // "ABC:X=1,PWD=p;" with a password parameter PWD becomes "ABC:X=1;".
             strHistoryMessage = commandStr;
             Hashtable nameValuePair = parseCommandStr(mml, 
                 commandStr.substring(index + 1));            
             updateInputPanel(mml,nameValuePair,false);             
             // When recalled from history, the text area shows the command without its password
             // tokens.
             if (!isShowError){
                 mmlTextArea.setText(strHistoryMessage);
             }
             // Cleared so later parses leave it alone.
             strHistoryMessage = null;
             // Also points the tree or help view at the command.
             setMmlHelpAndTreeSelected(cmd);
             return true;
         }
         
         // Only an explicit request shows errors.
         if (isShowError) {                    
             // A visible system command gets a specific message; everything else gets the generic
             // command error.
             if (getMmlset().isSystemCommand(cmd, 2)
                 && isVisible) {
                 OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                     cmd + ' ' + res.getString("system command"));
                 DebugTracer.trace(
                     0,
                     "CommandInputPanel", "createCommandInputPanel()",
                     cmd + ' ' + res.getString("system command"));
             } else {
                 OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
                     res.getString("Command Error"));
                 DebugTracer.trace(
                     1,
                     "CommandInputPanel", "createCommandInputPanel()",
                     cmd + ':' + res.getString("Command Error"));
             }

             inputComboBox.getEditor().getEditorComponent().requestFocus();
             ((JTextField)inputComboBox.getEditor().getEditorComponent()).selectAll();
         }
                    
         return false;
    }

    /**
     * clear and free resources, avoid memory leak. 
     */
    public void clear() {
        // Drops lists and references so the panel can be collected; it cannot be used afterwards
        // because cmdManager and maintainPanel become null.
        DebugTracer.trace(
            1,
            "CommandInputPanel",
            "clear()",
            "begin");

        // Lists are emptied and released.
        if (null != leafName) {
            leafName.clear();
            leafName = null;
        }
        if (null != sortLeafName) {
            sortLeafName.clear();
            sortLeafName = null;
        }
        
        if (null != mapRightMessage) {
            mapRightMessage.clear();
            mapRightMessage = null;
        }

        if (null != cmdVector) {
            cmdVector.clear();
            cmdVector = null;
        }
        if (null != commParamCfgSource){
            commParamCfgSource = null;
        }
        if (null != paraAssocHander) {
            paraAssocHander.clear();
        }
        // Links to the owning panels are cut.
        maintainPanel = null;
        cmdManager = null;
        cmdManager = null;
        DebugTracer.trace(
            1,
            "CommandInputPanel",
            "clear()",
            "end");
        mouseAdapter = null;
    }

    /**
     * logout system and release data models.
     */
    protected void update() {
        // The reset runs later on the event thread, while the history is emptied at once.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                updateInputPanel(null, null);
            }
        });
        // History goes immediately.
        historyComboBox.removeAllItems();        
    }

    /**
     * Finds a command by exact name in the current set; callers pass upper case.
     */
    private Cmml getMML(String mmlName) {
        return getMmlset().findCmmlByName(mmlName);
    }

    /**
     * check the parameters and show the previous history command.
     */
    public void preExcute() {
        // History stepping is ignored in mode 2, and blocked while any parameter holds an invalid
        // value, whose editor then shows its error.
        if (2 == paramPane.getWorkMode()) {
            return;
        }
        // A non-null result is a parameter in error.
        PrmInput validParameter = paramInputCtl.getValidParameter();
        if (null != validParameter) {
            validParameter.showErrorMessage();
            return;
        }
        
        // Steps to the previous history entry.
        historyComboBox.preHistory();
    }

    /**
     * check the parameters and show the next history command.
     */
    public void nextExcute() {
        // Same checks as preExcute.
        if (2 == paramPane.getWorkMode()) {
            return;
        }
        PrmInput validParameter = paramInputCtl.getValidParameter();
        if (null != validParameter) {
            validParameter.showErrorMessage();
            return;
        }
        
        // Steps to the next history entry.
        historyComboBox.nextHistory();        
    }

    /**
     * check the commands, then send them when logged in,
     * or save them to file when offline.
     */
    public void runExcute() {
        // Ignored in mode 2 and with an empty text area; otherwise validates and sends or saves
        // the text, then resets the panel.
        if (2 == paramPane.getWorkMode()) {
            return;
        }        
        // The trimmed text becomes the working command.
        strTempCommand = mmlTextArea.getText().trim();        
        if (0 == strTempCommand.length()) {
            return;
        }
        
        String strCMDUserEdited = null;
        // The name part before the first ':'; the whole text if there is none.
        int iPos = strTempCommand.indexOf(':');
        if (-1 < iPos) {
            strCMDUserEdited = strTempCommand.substring(0, iPos);
        } else {
            strCMDUserEdited = strTempCommand;
        }
        // The text counts as parameter-panel output when it equals paramPanelContent ignoring
        // case, or when paramPanelContent starts with the edited name: "ADD X:A=1;" edited to "ADD
        // X:A=2;" still matches on "ADD X". Then the editors are checked first.
        if (null != paramPanelContent
            && !"".equals(paramPanelContent)
            && (paramPanelContent.equalsIgnoreCase(mmlTextArea.getText()) 
                || paramPanelContent.toUpperCase().startsWith(strCMDUserEdited.toUpperCase()))) {
            PrmInput validParameter = null;
            
            //check whether the given value is valid.
            validParameter = paramInputCtl.getValidParameter();        
            // An invalid value stops the run with its message.
            if (null != validParameter){
                validParameter.showErrorMessage();
                return; 
            }
            //1.check whether we lost some must-have parameter before sending
            //command.
            validParameter = paramInputCtl.getNullMustGiveParameter();            
            // A missing required parameter shows a prompt, records the command in history, reveals
            // the parameter and focuses it; nothing is sent.
            if (null != validParameter) {
                String strMessage = res.getString("Must Give");
                strMessage = MsgTool.replace(strMessage,
                                             validParameter.getLabelText());
                OptionPane
                    .showMessageDialog(FrameworkUtilities.getMainFrame(),
                                       strMessage,
                                       res.getString("Prompt"),
                                       1);

                // History entry for the incomplete command.
                if (canAddCommandToHistory(strTempCommand)) {
                    String strCMDTmp = null;                    
                    // Strips the confirm flag.
                    if (-1 != strTempCommand.indexOf(",CONFIRM=Y")) {
                        strCMDTmp = 
                            strTempCommand.replaceAll(",CONFIRM=Y", "");
                    } else {
                        strCMDTmp = 
                            strTempCommand.replaceAll(" CONFIRM=Y", "");
                    }
                    
                    // Item listeners are detached while adding, so the new history item does not
                    // clear the panel.
                    ItemListener[] listeners =  historyComboBox.getItemListeners();
                    if (null != listeners) {
                        for (int i = 0; i < listeners.length; i++) {
                            historyComboBox.removeItemListener(listeners[i]);
                        }                    
                    }
                    HistoryItem historyItem = 
                        new HistoryItem(MsgTool.hidePassword(strCMDTmp), paramPane.getWorkMode());
                    historyComboBox.addItem(historyItem);
                    // Listeners are restored.
                    if (null != listeners) {
                        for (int i = 0; i < listeners.length; i++) {
                            historyComboBox.addItemListener(listeners[i]);
                        }
                    }                    
                }
                
                // if  this parameterPanel is invisible, switch to all para editing.
                if(!validParameter.isVisible()){
                    // Shows all parameters when the missing one is hidden.
                    switchMode();
                }
                // Focus goes to the editor of the missing parameter.
                if(validParameter.getParaComponent()instanceof JComboBox){
                        ((JComboBox)validParameter.getParaComponent()).getEditor()
                                .getEditorComponent().requestFocus();
                }else
                    if (validParameter.getParaComponent() instanceof JPanel) {
                        validParameter.getParaComponent()
                                .getComponent(0).requestFocus();
                
                    } else {
                        validParameter.getParaComponent()
                                .requestFocus();
                    }

                return;
            }   
        } else {
            // Free text carries no password pairs, and comments are stripped when logged in.
            passwdValue = null; 
            
            // Offline comments are stripped later in saveOfflineCmd.
            if (cmdManager.getLoginFlg()) {
                strTempCommand = CommentProcessUtil.removeComments(strTempCommand).trim();
            }
        }
        
        //2.send command to server in the case of log in
        if (cmdManager.getLoginFlg()) {
            // Logged in: send, and stop here on failure.
            if (false == sendCmd()) {
                DebugTracer.trace(
                    1,
                    "CommandInputPanel",
                    "installListener()",
                    "sendCmd() == false\uff1aSend Command Fail!");
                return;
            }
        } else {
            //off line save commands to file system.
            if (blProcessing) {
                // A save already running is left alone.
                return;
            }
            // Set before saving and cleared on every return path below.
            blProcessing = true;
            // Saves to the offline file.
            if(!saveOfflineCmd()){
                blProcessing = false;
                return;
            }
            
            // Offline success empties the text area.
            strTempCommand = null;            
            blProcessing = false;
        }

        //3.clear information belong to operation panel.
        paramPanelContent = "";
        // Success resets the shared state.
        passwdValue = null; 

        // Editors are removed.
        clearInputPanel();
        inputComboBox.setTextOnly("");
        // An empty item with mode -1 blanks the history field without choosing a real entry.
        historyComboBox.getModel().
            setSelectedItem(new HistoryItem("",-1));       
        inputComboBox.getEditor().getEditorComponent().requestFocus();
        // Commands that were not sent stay in the text area.
        if (null != strTempCommand) {
            mmlTextArea.setText(strTempCommand);
        } else {
            mmlTextArea.setText("");
        }
        strTempCommand = null;
    }
    
    /**
     * Closes the offline file, if any, and forgets an earlier save failure.
     */
    public void closeOfflineFile() {
        if (null != offlineCmdMgr) {
            offlineCmdMgr.destroy();
        }
        blErrorFlag = false;
    }
    
    private boolean saveOfflineCmd() {
        
        // Saving requires the run button to be enabled.
        if (!runButton.isEnabled()) {
            return false;
        }
        // Same split trick as isValid: each ';' becomes "_;", and newlines become the platform
        // separator.
        String strMml = mmlTextArea.getText().replaceAll(";", "_;");
        // Newlines become LINE_WRAP.
        strMml = strMml.replaceAll("\n", LINE_WRAP);
        // Decides whether the last token gets a ';'.
        boolean blEndWithSem = strMml.endsWith(";");
        // One token per command.
        StringTokenizer stringTokenizer = new StringTokenizer(strMml, ";");
        int iCommandNumber = stringTokenizer.countTokens();  
        int iStartCount = 0;  
        // The same command limit applies offline.
        if (iCommandNumber > DEFAULT_MAX_COMMAND) {
            OptionPane.showWarningDialog(
                FrameworkUtilities.getMainFrame(),
                res.getString("Beyond Max Offline"));
            DebugTracer.trace(
                1,
                "CommandInputPanel",
                "saveOfflineCmd()",
                "The number of commands exceeds "
                    + DEFAULT_MAX_COMMAND);
            return false;
        }
        
        // The file text.
        String strCurrentCommand = null;  
        StringBuffer buffer = new StringBuffer(8);
        while (stringTokenizer.hasMoreTokens()) {
            iStartCount++;              
            // Every token except an unterminated last one gets its trailing '_' turned back into
            // ';'. Example: "A:;B:;" becomes "A:;" LINE_WRAP "B:;" LINE_WRAP.
            if (iStartCount < iCommandNumber || blEndWithSem) { //there is ';' at the end of the command.
                strCurrentCommand = stringTokenizer.nextToken().replaceAll("_$", ";");
            } else {
                strCurrentCommand = stringTokenizer.nextToken();
            }
            
            // Tokens already starting with a line break are appended as they are; the first token
            // gets no break in front.
            if (strCurrentCommand.startsWith(LINE_WRAP)) {
                buffer.append(strCurrentCommand);
            } else if (1 == iStartCount) {
                buffer.append(strCurrentCommand);
            } else {
                buffer.append(LINE_WRAP).append(strCurrentCommand);
            }
        }
        
        // The file text always ends with a line break.
        if (!buffer.toString().endsWith(LINE_WRAP)) {
            buffer.append(LINE_WRAP);
        }
        boolean blSaveOver = false;
        // Loops until the save succeeds, the user gives up or a stop code comes back.
        do {            
            // After a failure the user is asked before retrying; declining returns false,
            // accepting destroys the manager first.
            if (blErrorFlag) {                 
                int iSelectedValue = OptionPane.showConfirmDialog(
                    FrameworkUtilities.getMainFrame(),
                    res.getString("SaveCmdFaild"),
                    res.getString("ConfirmationTitle"),
                    0);
                
                // Declined.
                if (0 != iSelectedValue) {
                    return false;
                }
                // Drops the failed file.
                offlineCmdMgr.destroy();
            }
                    
            // Codes: 1 failed and retry, 0 saved, 2 and any other value stop with false.
            int iSaveResult = offlineCmdMgr.saveCmd(buffer.toString());            
            switch (iSaveResult) {               
                // Failure sets the flag, so the next pass asks first.
                case 1:
                    DebugTracer.trace(
                        3,
                        "CommandInputPanel",
                        "saveOfflineCmd()",
                        "save cmd faild.");
                    blErrorFlag = true;
                    break;
                // On success, comments are stripped and sendCmd runs offline, which only
                // validates, fills history and trims strTempCommand.
                case 0:
                    blErrorFlag = false;
                    
                    // Comments removed.
                    strTempCommand = CommentProcessUtil.removeComments(strTempCommand).trim();
                    sendCmd();
                    return true;
                // Stop codes.
                case 2:
                    blSaveOver = true;
                default:
                    DebugTracer.trace(
                        3,
                        "CommandInputPanel",
                        "saveOfflineCmd()",
                        "unkown return value.");
                    blSaveOver = true;
                    break;
            }
        } while (!blSaveOver);
        
        return false;        
    }
    
    /**
     * Toggles the hidden configuration button, and is ignored in mode 2. Hiding needs nothing.
     * Showing needs a password from a dialog, equal to the one set through setCommParaPassword;
     * with none set, no password shows it.
     */
    private void showCommParamCfgFun() {
        // Configuration mode keeps the button as it is.
        if (2 == paramPane.getWorkMode()) {
            return;
        }
        // Hiding needs no password.
        if(confButton.isVisible()){
            confButton.setVisible(false);            
            return;
        }
        String title;
        String message;
        int messageType = 0;
        int optionType = -1;
        String[] options = new String[]{res.getString("ok")};
        // With no password set, nothing matches and the button stays hidden.
        String syspass = strPassword;
        InputPasswordDlg imapInputPassword = new InputPasswordDlg();
        imapInputPassword.show();
        if(imapInputPassword.isConfirm()) {
            String password = imapInputPassword.getPassword();
            // The typed password must equal the one set.
            if (null != syspass && syspass.equals(password)) {
                confButton.setVisible(true);
                
                imapInputPassword.dispose();
                return;
            }
            
            title = res.getString("Title_Message");
            message = res.getString("password_error");
            OptionPane.showOptionDialog(
                FrameworkUtilities.getMainFrame(),
                message,
                title,
                optionType,
                messageType,
                null,
                options,
                options[0]);
        }
    }        

    /**
     * Built once and configured from the handlers, facade id and config map; it takes the mmlset
     * field as it is, without getMmlset's fallback.
     */
    public CommParamCfgDock getCommParamCfgDock() {
        if (null == cfgDock) {
            // Takes the current mmlset field.
            cfgDock = new CommParamCfgDock(commParamHandler, mmlset);
            cfgDock.setDiskHandler(diskHandler);
            cfgDock.setHelpHandler(helpHandler);
            cfgDock.setMMLFaceId(lMMLFacadeID);
            // Path prefix and macro folder come from the facade's config map.
            String strPathKeyPrefix =
                ConfigMapTool.getStringValue(
                    "CONFIG_PATH_KEY_PREFIX",
                    MMLFacadeDataMgr.getConfigMap(lMMLFacadeID));
            cfgDock.setPathKeyPrefix(strPathKeyPrefix);
            cfgDock.setIsCommParamConfigInMacro(cmdManager.
                isCommParamConfigInMacro());
            String strMacroPath = 
                ConfigMapTool.getStringValue(
                    "CONFIG_MACRO_DIR",
                    MMLFacadeDataMgr.getConfigMap(lMMLFacadeID));
            cfgDock.setMacroPath(strMacroPath);
        }

        return cfgDock;
    }
    
    /**
     * Enables conf when dialog support and conf support are on and the text area has text; then
     * sets the rest by mode.
     */
    private void updateButtonState() {
        // Conf enablement rule.
        if (cmdManager.getDlgCommParamSupported() && 
            cmdManager.isConfSupport() &&
            !"".equals(mmlTextArea.getText().trim())) {
            confButton.setEnabled(true);
        }
        
        // Mode 2 locks history and run, shows save and default, and swaps the conf icon and
        // tooltips.
        if (2 == paramPane.getWorkMode()) {
            historyLabel.setEnabled(false);
            historyComboBox.setEnabled(false);
            nextButton.setEnabled(false);
            preButton.setEnabled(false);
            saveButton.setVisible(true);
            runButton.setEnabled(false);
            moreButton.setEnabled(false);            
            if (null != defaultButton) {
                defaultButton.setVisible(true);
                // The default button is enabled only if the current command has default data, so
                // mml must be set when this runs in mode 2.
                defaultButton.setEnabled(mml.isHasDefaultCommData());
            }
            // Swaps the conf icon.
            confButton.setIcon(new ImageIcon(
                 (commandInputPanelClass == null ? (
                 commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                 commandInputPanelClass).getResource("images/conf.gif")));
            confButton.setToolTipText(res.getString("Para_Input"));
            enterButton.setToolTipText(res.getString("Generate_CFG"));        
        }else{
            // Other modes restore history, the navigation buttons and run when allowed, and the
            // normal icons.
            historyLabel.setEnabled(true);
            historyComboBox.setEnabled(true);
            // Recomputes previous and next.
            updateHistoryButton();
            // Run is enabled only outside status 3 and with text present.
            if(3 != MMLFacadeDataMgr.
                getRunStatus(lMMLFacadeID) && 
                !"".equals(mmlTextArea.getText().trim())) {
                 runButton.setEnabled(true);
            }             
            // Restores the mode 1 icons.
            if (cmdManager.getDlgCommParamSupported()) {
                moreButton.setIcon(new ImageIcon(
                    (commandInputPanelClass == null ? (
                    commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                    commandInputPanelClass).getResource("images/morepara.gif")));              
                moreButton.setToolTipText(res.getString("more parameters"));
                if (cmdManager.isConfSupport()) {
                    saveButton.setVisible(false);
                    confButton.setIcon(new ImageIcon(
                        (commandInputPanelClass == null ? (
                        commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                        commandInputPanelClass).getResource("images/conf1.gif")));                
                    confButton.setToolTipText(res.getString("ComParaCfgDlgTitle"));
                    if (null != defaultButton) {
                        defaultButton.setVisible(false);
                    }                
                }
            }
            enterButton.setToolTipText(res.getString("generate Input"));   
        }
    }
    
    /**
     * Empty history disables both. One item enables only previous, and only while nothing is
     * selected. With three items, selection 0 enables previous only, and selection 2 enables next
     * only.
     */
    public void updateHistoryButton(){        
        int count = historyComboBox.getItemCount();
        // Empty history.
        if (count <= 0) {
            preButton.setEnabled(false);
            nextButton.setEnabled(false);
            return;
        }

        int selectIndex = historyComboBox.getSelectedIndex();
        // Single item.
        if(count == 1){
            preButton.setEnabled(selectIndex < 0);
            nextButton.setEnabled(false);
            return;
        }
        
        // Previous is off at the last index and next is off at index 0.
        preButton.setEnabled(selectIndex != count - 1);
        nextButton.setEnabled(selectIndex > 0);        
    }
    
    /**
     * True only in mode 2 with unsaved configuration.
     */
    public boolean isNeedSave() {
        return cmdManager.isCommParamSupported() && 
            2 == paramPane.getWorkMode() 
            && !paramConfigCtl.isSaved();
    }
     
    /**
     * Only mode 2 can block closing; the config controller decides.
     */
    public boolean preClosePanel(boolean isMoudleClose){
        if (cmdManager.isCommParamSupported() && 
            2 == paramPane.getWorkMode()) {
            return paramConfigCtl.processBeforeClosePanel(isMoudleClose);
        } else {
            return true;
        }    
    }
    
    /**
     * Clears text, name and history and puts buttons and mode back to the input state (mode 1).
     */
    public void closePanel(){
        getMMLTextArea().setText("");
        setInputFieldText("", false);
        
        if(null != getHistoryComboBox()){
            ((JTextField)getHistoryComboBox().getEditor().getEditorComponent()).
                setText("");
        }
        
        if(null != getHistoryComboBox()){
            getHistoryComboBox().removeAllItems();
        }
        
        // Back to mode 1 with the default icons and tooltips.
        paramPane.setWorkMode(1);
        historyLabel.setEnabled(true);
        historyComboBox.setEnabled(true);
        saveButton.setVisible(false);
        if (null != defaultButton) {
            defaultButton.setVisible(false);
        }
        moreButton.setEnabled(false);
        moreButton.setIcon(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/morepara.gif")));
        moreButton.setToolTipText(res.getString("more parameters"));
        confButton.setIcon(new ImageIcon(
            (commandInputPanelClass == null ? (
            commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
            commandInputPanelClass).getResource("images/conf1.gif")));
        confButton.setToolTipText(res.getString("ComParaCfgDlgTitle"));
        enterButton.setToolTipText(res.getString("generate Input"));    
    }
    
    /**
     * Mode 0 goes to 1; any other mode goes to 0. The icon and tooltip change with it, and the
     * input controller then rebuilds its editors.
     */
    public void switchMode() {
        // Mode 0 to 1.
        if (0 == paramPane.getWorkMode()) {
            moreButton.setIcon(new ImageIcon(
                (commandInputPanelClass == null ? (
                commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                commandInputPanelClass).getResource("images/morepara.gif"))); 
            moreButton.setToolTipText(res.getString("more parameters"));
            paramPane.setWorkMode(1);
        } else {
            moreButton.setIcon(new ImageIcon(
                (commandInputPanelClass == null ? (
                commandInputPanelClass = loadClass("om.business.mml.command.CommandInputPanel")) :
                commandInputPanelClass).getResource("images/commonpara.gif")));
            moreButton.setToolTipText(res.getString("Common parameters"));
            paramPane.setWorkMode(0);
        }
        // Rebuilds the editors for the new mode.
        paramInputCtl.updateInputUI();
    }
    
    /**
     * Password that showCommParamCfgFun checks before showing the hidden configuration button.
     */
    public void setCommParaPassword(String password) {
        strPassword = password;
    }

    /** Getter for property isMMLRetTrue.
     * @return Value of property isMMLRetTrue.
     */
    public boolean isMMLRetTrue() {
        // Read by isValid, which resets it after using it.
        return isMMLRetTrue;
    }
    
    /** Setter for property isMMLRetTrue.
     * @param isMMLRetTrue New value of property isMMLRetTrue.
     */
    public void setMMLRetTrue(boolean isMMLRetTrue) {
        this.isMMLRetTrue = isMMLRetTrue;
    }
    /**
     * this class is the customized button.
     */
    final class MyBorderlessButton extends JButton implements MouseListener {
        /**
         * Every constructor turns the border off and makes the button its own mouse listener, so
         * the border is drawn only while the pointer is over an enabled button.
         */
        private MyBorderlessButton() {
            setBorderPainted(false);
            addMouseListener(this);
        }

        private MyBorderlessButton(Icon icon) {
            super(icon);
            setBorderPainted(false);
            addMouseListener(this);
        }

        private MyBorderlessButton(String text) {
            super(text);
            setBorderPainted(false);
            addMouseListener(this);
        }

        private MyBorderlessButton(String text, Icon icon) {
            super(text, icon);
            setBorderPainted(false);
            addMouseListener(this);
        }

        /**
         * Disabling also drops a hover border that is still showing.
         */
        @Override
		public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            // Border is removed only when one is painted.
            if (!enabled && isBorderPainted()) {
                setBorderPainted(false);
                repaint();
            }
        }

        public void mouseClicked(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseReleased(MouseEvent event) {
        }

        /**
         * Hover shows the border only on enabled buttons.
         */
        public void mouseEntered(MouseEvent event) {
            if (!isBorderPainted() && isEnabled()) {
                setBorderPainted(true);
                repaint();
            }
        }

        /**
         * Leaving always hides it.
         */
        public void mouseExited(MouseEvent event) {
            if (isBorderPainted()) {
                setBorderPainted(false);
                repaint();
            }
        }
    }


    /**
     * Keeps paramPane sized to the bottom scroll pane minus fixed margins of 20 and 30 pixels,
     * then lets the panel re-lay itself; a 500 by 300 pane gives 480 by 270.
     */
    private final class SymComponent extends ComponentAdapter {
        @Override
		public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            // Only the bottom scroll pane is watched.
            if (object.equals(commandBottomScrollPane)) {
                Dimension ds = commandBottomScrollPane.getSize();
                // Applies the margins.
                paramPane.setSize(ds.width - 20, ds.height - 30);
                paramPane.CParamInputPanel1_componentResized();
            }
        }
    }
    /**
     * Cached class used to resolve icon resources, filled by loadClass on first use.
     */
    static Class commandInputPanelClass;

    /**
     * Loads a class by name; a missing class becomes NoClassDefFoundError with the original cause,
     * rethrown unchecked.
     */
    static Class loadClass(String className) {
        try {
            try {
                // Uses the caller's class loader.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // Wraps with the cause kept.
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            // Passes through rethrow so no checked exception has to be declared.
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable escape without a throws clause; returning
     * RuntimeException lets callers write throw rethrow(t) so the statement clearly ends the
     * method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {
        // The cast is never checked at run time.
        throw (T) t;
    }
}
