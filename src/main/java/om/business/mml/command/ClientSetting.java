/*
 * Builds a fixed-size dialog in which the user edits three numeric limits and several check-box
 * options held by a CMDManager, then writes them back through it. The constructor stores the
 * manager, lays out the widgets in jbInit and fills them from the current values in get. The
 * Default button refills the fields from the manager's defaults without saving anything. OK checks
 * each number against its MIN/MAX range in saveUserSet, pushes every value to the manager and
 * calls writeBackFile, and closes the dialog only when that succeeds. The common-parameter box is
 * shown, loaded and saved only when isCommParamSupported returns true.
 */
package om.business.mml.command;

import com.huawei.iview.templates.textfield.IntegerTextField;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import om.business.mml.Constant;

/**
 *<b>修改说明：</b></br>客户端设置界面</br></br>
 *
 *<b>功能说明：</b></br>该组件主要显示客户端的设置界面。 <br/><br/>
 */
public final class ClientSetting extends JDialog implements Constant
{
    /** 设置面板添加层用的面板 */
    private JPanel mainPanel = new JPanel();
    private final static int MAX_HISTORY_COMMAND=1000;
    private final static int MIN_HISTORY_COMMAND=100;
    private final static int MAX_OUTPUT_LINE=10000;
    private final static int MIN_OUTPUT_LINE=100;
    private final static int MAX_REPORT_SIZE=5120;
    private final static int MIN_REPORT_SIZE=64;
    /**
     * Source and target of every setting. The constructor sets it before jbInit, which already
     * reads it, and clear sets it back to null.
     */
    private CMDManager cmdmanager = null;
    /**
     * Scratch values shared by get, getDefault and saveUserSet. They hold only the last number
     * handled and carry no meaning from one call to the next.
     */
    private int intValue;
    private String stringValue;
    private JLabel maxHistoryCommandLabel = new JLabel();
    private IntegerTextField maxHistoryCommandTextField = new IntegerTextField(MIN_HISTORY_COMMAND, MAX_HISTORY_COMMAND);
    private JLabel maxOutputLinesLabel = new JLabel();
    private IntegerTextField maxOutputLinesTextField = new IntegerTextField(MIN_OUTPUT_LINE, MAX_OUTPUT_LINE);
    private JLabel maxReportSizeLabel = new JLabel();
    private IntegerTextField maxReportSizeTextField = new IntegerTextField(MIN_REPORT_SIZE, MAX_REPORT_SIZE);
    private JCheckBox sortChkBox = new JCheckBox();
    private JCheckBox scrollChkBox = new JCheckBox();
    private JCheckBox lockChkBox = new JCheckBox();
    private JCheckBox supportCommonParamChkBox = new JCheckBox();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton defaultButton = new JButton();

    /**
     * 构造函数
     * @param frame 框架组件
     * @param _cmdmanager 参数管理组件
     * @param title 窗口名称
     */
    public ClientSetting(Frame frame, CMDManager _cmdmanager, String title)
    {
         super (frame, title);
        try{
            // The manager must be assigned before jbInit, because the layout depends on
            // getLoginFlg and isCommParamSupported. Any exception from building or loading is only
            // traced, and the constructor still returns normally.
            this.cmdmanager = _cmdmanager;
            jbInit();
            get();
         }
        catch (Exception ex) {
            DebugTracer.trace(4, "ClientSetting", "ClientSetting()", "initialize error:" + ex);
         }
     }

    /**
     * 实现关闭时的清除数据操作。
     */
    public void clear()
    {
        // Every other method dereferences cmdmanager, so after this call get, getDefault and the
        // OK path can no longer work. Call it only once the dialog is finished with.
        this.cmdmanager=null;
    }
    /**
     * 从XML文件中的用户设置的XML节点中获取用户设置的信息并显示到界面中
     */
    protected void get(){
        intValue = cmdmanager.getMaxHistoryCommands();
        stringValue = Integer.toString(intValue);
        maxHistoryCommandTextField.setText(stringValue);
        intValue = cmdmanager.getMaxOutputLine();
        stringValue = Integer.toString(intValue);
        maxOutputLinesTextField.setText(stringValue);
        intValue = cmdmanager.getMaxReportSize();
        stringValue = Integer.toString(intValue);
        maxReportSizeTextField.setText(stringValue);
        scrollChkBox.setSelected(cmdmanager.getAutoScroll());
        sortChkBox.setSelected(cmdmanager.getCommandSort());
        lockChkBox.setSelected(cmdmanager.getOperationWindowLock());
        // The common-parameter box is placed on the dialog only when supported, so otherwise it is
        // left untouched.
        if (cmdmanager.isCommParamSupported()) {
            supportCommonParamChkBox.setSelected(cmdmanager.getDlgCommParamSupported());
        }
    }
    /**
     * 从CMDManager中得到默认值，然后显示到窗口中
     * @see CMDManager#getMaxhistorycommands_def()
     * @see CMDManager#getMaxoutputlines_def()
     * @see CMDManager#getMaxreportsize_def()
     * @see CMDManager#isAutoScroll_def()
     * @see CMDManager#isCommandIsSort_def()
     * @see CMDManager#isOprtnWinLock_def()
     */
    public void getDefault(){
        // Mirrors get but reads the *_def values. Nothing reaches the manager until OK runs
        // saveUserSet.
        intValue = cmdmanager.getMaxhistorycommands_def();
        stringValue = Integer.toString(intValue);
        maxHistoryCommandTextField.setText(stringValue);
        intValue = cmdmanager.getMaxoutputlines_def();
        stringValue = Integer.toString(intValue);
        maxOutputLinesTextField.setText(stringValue);
        intValue = cmdmanager.getMaxreportsize_def();
        stringValue = Integer.toString(intValue);
        maxReportSizeTextField.setText(stringValue);
        scrollChkBox.setSelected(cmdmanager.isAutoScroll_def());
        sortChkBox.setSelected(cmdmanager.isCommandIsSort_def());
        lockChkBox.setSelected(cmdmanager.isOprtnWinLock_def());
        if (cmdmanager.isCommParamSupported()) {
            supportCommonParamChkBox.setSelected(cmdmanager.isCommParamSupported_def());
        }
    }
    /**
     * 实现操作的过程中将各种变量放入到XML文件中进行保存的操作。
     */
    protected boolean saveUserSet(){
        try{
            // An empty field becomes "0", which is below every minimum (100, 100, 64). Blank input
            // is therefore reported as out of range rather than failing to parse.
            stringValue = maxHistoryCommandTextField.getText();
            if(null==stringValue||0==stringValue.length()) {
                stringValue="0";
            }
            // Text that is not a number throws NumberFormatException here; the catch below traces
            // it and returns false, so the dialog stays open.
            intValue = Integer.parseInt(stringValue);
            // An out-of-range value shows that field's message, focuses and selects the field, and
            // returns false, so the dialog stays open. Example: 50 fails because 100 > 50, while
            // 1000 passes because the upper bound is inclusive.
            if(MIN_HISTORY_COMMAND>intValue || MAX_HISTORY_COMMAND<intValue){
                    OptionPane.showErrorDialog(this,res.getString("maxHistoryCommandsMessage"));
                    maxHistoryCommandTextField.requestFocus();
                    maxHistoryCommandTextField.selectAll();
                    return false;
                }
            // Values are stored one at a time as each passes. If a later field fails, the earlier
            // limits are already set in the manager, but writeBackFile has not run.
            cmdmanager.setMaxHistoryCommands(intValue);
            stringValue = maxOutputLinesTextField.getText();
           if(null==stringValue||0==stringValue.length()) {
                stringValue="0";
            }
            intValue = Integer.parseInt(stringValue);
            if(MIN_OUTPUT_LINE>intValue || MAX_OUTPUT_LINE<intValue){
                    OptionPane.showErrorDialog(this,res.getString("maxOutputLinesMessage"));
                    maxOutputLinesTextField.requestFocus();
                    maxOutputLinesTextField.selectAll();
                    return false;
                }
            cmdmanager.setMaxOutputLine(Integer.parseInt(stringValue));
            stringValue = maxReportSizeTextField.getText();
            if(null==stringValue||0==stringValue.length()) {
                stringValue="0";
            }
            intValue = Integer.parseInt(stringValue);
            if(MIN_REPORT_SIZE>intValue || MAX_REPORT_SIZE<intValue){
                    OptionPane.showErrorDialog(this,res.getString("maxReportSizeMessage"));
                    maxReportSizeTextField.requestFocus();
                    maxReportSizeTextField.selectAll();
                    return false;
                }
            cmdmanager.setMaxReportSize(intValue);
            // Check boxes need no validation and are copied straight across.
            cmdmanager.setCommandSort(sortChkBox.isSelected());
            cmdmanager.setAutoScroll(scrollChkBox.isSelected());
            cmdmanager.setOperationWindowLock(lockChkBox.isSelected());
            if (cmdmanager.isCommParamSupported()) {
                cmdmanager.setDlgCommParamSupported(supportCommonParamChkBox.isSelected());
            }
            // Persists everything set above. It is reached only when all three numbers are in
            // range and no call before it has thrown.
            cmdmanager.writeBackFile();
       }
        catch (Exception e) {
            // Any exception, including a failed parse or write, makes the save count as failed.
            DebugTracer.trace(4, "ClientSetting", "set", "set xml value error："+e);
            return false;
       }
        return true;
    }
    private void buttonAction(ActionEvent e)
    {
        // Dispatches on the action commands set in jbInit: "ok", "default", and anything else,
        // which is the Cancel button, closes the dialog.
        String cmd = e.getActionCommand();
        if ("ok".equals(cmd)) {
            try {
                boolean needSave = true;
                // When common parameters are supported, the chosen setting is first handed over as
                // a temporary value. setTipSave on the command input panel then decides whether
                // saving goes ahead; when it returns false, nothing is saved and the dialog stays
                // open.
                if(cmdmanager.isCommParamSupported()) {
                    cmdmanager.setTempCommDlgParam(supportCommonParamChkBox.isSelected());
                    needSave = cmdmanager.getCommandInputPanel().setTipSave();
                }
                if (needSave) {
                    boolean bSuccess = saveUserSet();
                    if (bSuccess) {
                        // enterButtonDoClick runs only after a successful save, just before the
                        // dialog is disposed.
                        cmdmanager.getCommandInputPanel().enterButtonDoClick();
                        dispose();
                    }
                }
            } catch (Exception ex) {
                DebugTracer.trace(4, "ClientSetting", "buttonAction", "buttonAction error："+ex);
            }
        } else if ("default".equals(cmd)) {
            // Default only refills the fields; the user still has to press OK to keep them.
            getDefault();
        } else {
            dispose();
        }
    }

    private void jbInit()
    {
        // pane0 uses absolute positions. Labels sit at x 14 and are 175 wide, fields sit at x 194
        // and are 100 wide, and the rows are 33 pixels apart at y 14, 47 and 80.
        maxHistoryCommandLabel.setBounds(new Rectangle(14, 14, 175, 21));
        maxHistoryCommandLabel.setText(res.getString("maxHistoryCommands"));
        maxHistoryCommandTextField.setMaximumSize(new Dimension(100, 21));
        maxHistoryCommandTextField.setMinimumSize(new Dimension(100, 21));
        maxHistoryCommandTextField.setPreferredSize(new Dimension(100, 21));
        maxHistoryCommandTextField.setBounds(new Rectangle(194, 14, 100, 21));
        maxOutputLinesLabel.setBounds(new Rectangle(14, 47, 175, 21));
        maxOutputLinesLabel.setText(res.getString("maxOutputLines"));
        maxOutputLinesTextField.setMaximumSize(new Dimension(100, 21));
        maxOutputLinesTextField.setMinimumSize(new Dimension(100, 21));
        maxOutputLinesTextField.setPreferredSize(new Dimension(100, 21));
        maxOutputLinesTextField.setBounds(new Rectangle(194, 47, 100, 21));
        maxReportSizeLabel.setBounds(new Rectangle(14, 80, 175, 21));
        maxReportSizeLabel.setText(res.getString("maxReportSize"));
        maxReportSizeTextField.setMaximumSize(new Dimension(100, 21));
        maxReportSizeTextField.setMinimumSize(new Dimension(100, 21));
        maxReportSizeTextField.setPreferredSize(new Dimension(100, 21));
        maxReportSizeTextField.setBounds(new Rectangle(194, 80, 100, 21));
        JPanel pane0 = new JPanel();
        pane0.setPreferredSize(new Dimension(308, 115));
        pane0.setLayout(null);
        pane0.add(maxReportSizeLabel);
        pane0.add(maxOutputLinesLabel);
        pane0.add(maxReportSizeTextField);
        pane0.add(maxOutputLinesTextField);
        pane0.add(maxHistoryCommandLabel);
        pane0.add(maxHistoryCommandTextField);
        // The anonymous EtchedBorder keeps the etched look but replaces its insets with 14 pixels
        // above and 12 on each side.
        pane0.setBorder(new EtchedBorder(){
            public Insets getBorderInsets(Component c){
                return new Insets(14, 12, 0, 12);
            }
        });
        sortChkBox.setText(res.getString("commandSorting"));
        scrollChkBox.setText(res.getString("outputWindowScroll"));
        lockChkBox.setText(res.getString("LockOperationRecordWindow"));
        sortChkBox.setPreferredSize(new Dimension(258, 13));
        scrollChkBox.setPreferredSize(new Dimension(258, 13));
        lockChkBox.setPreferredSize(new Dimension(258, 13));
        // Without a login the lock box stays disabled, although get still sets its checked state
        // from the manager.
        if (!cmdmanager.getLoginFlg()) {
            lockChkBox.setEnabled(false);
        }
        JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 12));
        pane1.add(sortChkBox);
        pane1.add(scrollChkBox);
        pane1.add(lockChkBox);
        // Adding the fourth box makes pane1 19 pixels taller (110 against 91). mainPanel below
        // grows by the same 19 (292 against 273).
        if (cmdmanager.isCommParamSupported()) {
            supportCommonParamChkBox.setText(res.getString("supportCommonParam"));
            supportCommonParamChkBox.setPreferredSize(new Dimension(278, 13));
            pane1.add(supportCommonParamChkBox);
            pane1.setPreferredSize(new Dimension(308, 110));
        } else {
            pane1.setPreferredSize(new Dimension(308, 91));
        }
        pane1.setBorder(new EtchedBorder(){
            public Insets getBorderInsets(Component c){
                return new Insets(2, 10, 0, 12);
            }
        });
        okButton.setPreferredSize(new Dimension(80, 21));
        okButton.setText(res.getString("ok"));
        // These action command strings are what buttonAction compares against.
        okButton.setActionCommand("ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                buttonAction(e);
            }
        });
        cancelButton.setPreferredSize(new Dimension(80, 21));
        cancelButton.setText(res.getString("cancel"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                buttonAction(e);
            }
        });
        defaultButton.setPreferredSize(new Dimension(80, 21));
        defaultButton.setText(res.getString("default"));
        defaultButton.setActionCommand("default");
        defaultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                buttonAction(e);
            }
        });
        JPanel pane2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        pane2.setPreferredSize(new Dimension(308, 30));
        pane2.add(okButton);
        pane2.add(cancelButton);
        pane2.add(defaultButton);
        // The -4 right inset offsets the 4-pixel horizontal gap that FlowLayout leaves at the edge
        // of the row.
        pane2.setBorder(new EmptyBorder(new Insets(0, 12, 0, -4)));
        mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
        // pack runs later and resizes the dialog to the panels' preferred sizes, so it replaces
        // this size.
        setSize(328, 310);
        if (cmdmanager.isCommParamSupported()) {
            mainPanel.setPreferredSize(new Dimension(330, 292));
        } else {
            mainPanel.setPreferredSize(new Dimension(330, 273));
        }
        mainPanel.add(pane0);
        mainPanel.add(pane1);
        mainPanel.add(pane2);
        mainPanel.setBorder(new EmptyBorder(new Insets(0, 12, 0, 12)));
        getContentPane().add(mainPanel);
        // Closing the window disposes the dialog the same way Cancel does; neither path calls
        // clear.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
        setResizable(false);
        ScreenToolKit.setDefaultButtons(okButton,cancelButton);
    }
}
