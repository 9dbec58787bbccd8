/*
 * Shows a modal dialog that lists each enumerated value of one command parameter, with a check box
 * marking whether the value is a common option, and writes the user's choice back into the
 * parameter's temporary common-option list. Construction snapshots that temporary list and builds
 * the table from the parameter's values. The row for the default value holds Integer 0 instead of
 * a Boolean, so it renders as a fixed, ticked, disabled box. The select-all and select-none
 * buttons and the OK, Cancel and default handlers all read or write the state column. Cancel and
 * window closing restore the snapshot, while OK requires at least one ticked row and records
 * whether the result differs from the stored common options.
 */
package om.business.mml.command.commparam;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.extendedtable.ExtendedTable;
import com.huawei.iview.templates.extendedtable.SortableTableModel;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.Constant;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.OperationException;
import om.extern.common.utilcomponent.BaseDialog;

/**
 * 普通产品命令配置的命令参数配置界面<br>
 * 该界面用户显示命令参数是否为常用选项,只针对参数具有枚举取值范围的情况<br>
 * 
 */

public class CommOptionCfgDlg extends BaseDialog implements Constant
{
    // table
    private ExtendedTable paraConfigTable = null;

    // 选择状态列
    private static final int STATE_COL = 1;

    // 全选
    private JButton allButton = null;

    // 全不选
    private JButton noneButton = null;

    /**
     * Only OK sets this to true, when the confirmed temporary options differ from the parameter's
     * stored common options; callers read it through getResult once the dialog is closed.
     */
    private boolean result = false;

    /**
     * Parameter being edited; its temporary common-option list decides which rows start ticked,
     * and OK, Cancel, window closing and the default handler each replace that list.
     */
    private CmmlParam cParam = null;

    /**
     * Temporary common options as they were at construction; Cancel and window closing put them
     * back, so abandoning the dialog leaves the parameter as it was.
     */
    private String[] initOpt = null;

    public static final String HELPID = "iLMT.mmlcommand.OptionDlg";

    /**
     * 构造方法
     * @param helpHandler
     * @param param 单一参数信息
     */
    public CommOptionCfgDlg(HelpHandler helpHandler, CmmlParam param,boolean hasDefaultCommCfg)
    {
        super(FrameworkUtilities.getMainFrame(), res.getString("ComOptionCfg")); //$NON-NLS-1$
        this.cParam = param;
        this.initOpt = param.getTmpCommOpt();
        if (null != helpHandler)
        {
            helpHandler.setHelp(this.getRootPane(), HELPID);
        }
        initialize(hasDefaultCommCfg);
    }

   /**
     * 初始化组件方法
    * @param hasDefaultCommCfg  指示是否配置了default命令配置
     */
    private void initialize(boolean hasDefaultCommCfg)
    {
        this.setModal(true);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setSize(440, 200);
        this.setResizable(false);
        addPanel(getJContentPane());
        // Button slot 3 is shown only when a default command configuration exists, and it is
        // enabled only if the parameter actually has default common options to restore.
        if(hasDefaultCommCfg)
        {
        	setButtonText(3,res.getString("default"),(char)'*');
        	setButtonVisible(3,true);
        	setButtonEnable(3,null != cParam.getDefaultCommOpt());
        }

        this.addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                getButton(1).requestFocus();
            }

            public void windowClosing(WindowEvent e)
            {
                // Closing from the title bar behaves like Cancel: the snapshot is restored and
                // result keeps its false value.
                cParam.setTmpCommOpt(initOpt);
                dispose();
            }
        });
        // pack recomputes the size from the components' preferred sizes, so the earlier setSize
        // has no lasting effect.
        this.pack();
        centerToScreen(this);
    }

    /**
     * 常用选项配置界面的内容面板
     * @return
     */
    private JPanel getJContentPane()
    {

        JPanel pane0 = new JPanel();
        // 布局管理器
        GridBagLayout gridBagLayout = new GridBagLayout();

        pane0.setLayout(gridBagLayout);

        // 全选按钮
        allButton = new JButton(res.getString("SelectAll")); //$NON-NLS-1$
        // 全不选按钮
        noneButton = new JButton(res.getString("EraseAll")); //$NON-NLS-1$
        allButton.setPreferredSize(new Dimension(80, 21));
        noneButton.setPreferredSize(new Dimension(80, 21));
        allButton.setMargin(new Insets(0, 0, 0, 0));
        noneButton.setMargin(new Insets(0, 0, 0, 0));

        // 按钮的容器
        JPanel buttonPane = new JPanel();

        // 分隔用的空白JPanel
        JPanel spacePane = new JPanel();
        spacePane.setPreferredSize(new Dimension(4, 21));

        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPane.add(allButton);
        buttonPane.add(spacePane);
        buttonPane.add(noneButton);
        // 表格的容器JScrollPane
        JScrollPane sp = new JScrollPane(getParaOptionCfgTable());
        sp.setPreferredSize(new Dimension(326, 200));
        pane0.add(sp, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        pane0.add(buttonPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 0, 0, 0), 0, 0));
        allButton.addActionListener(new ActionListener()
        {
            /**
             * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
             */
            public void actionPerformed(ActionEvent e)
            {
                checkedAllOptions(true);
            }
        });
        noneButton.addActionListener(new ActionListener()
        {
            /**
             * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
             */
            public void actionPerformed(ActionEvent e)
            {
                checkedAllOptions(false);
            }
        });

        // Overriding getBorderInsets keeps the etched line but pads the content by 12 pixels on
        // every side.
        pane0.setBorder(new EtchedBorder()
        {
            public Insets getBorderInsets(Component c)
            {
                return new Insets(12, 12, 12, 12);
            }
        });
        return pane0;
    }

    /**
     * 获取参数选项配置界面表格
     * @return
     */
    private JTable getParaOptionCfgTable()
    {
        paraConfigTable = new ExtendedTable(new SortableTableModel()
        {
            public boolean isCellEditable(int row, int col)
            {
                // Column 0 holds the option text and is read-only; every other column, here only
                // the state column, is editable.
                if (0 == col)
                {
                    return false;
                }
                return true;
            }
        });
        paraConfigTable.setRowHeight(20);
        paraConfigTable.getTableHeader().setReorderingAllowed(false);
        paraConfigTable.setScrolls(false);
        DefaultTableModel tableModel = (DefaultTableModel) paraConfigTable
                .getModel();
        tableModel.setColumnIdentifiers(new String[]
        { res.getString("Options"), //$NON-NLS-1$
                res.getString("Display") //$NON-NLS-1$ 
        });
        paraConfigTable.setDefaultRenderer(paraConfigTable.getColumnClass(0),
                new DefaultTableCellRenderer());
        paraConfigTable.getColumn(res.getString("Options")) //$NON-NLS-1$
                .setPreferredWidth(180);
        paraConfigTable.getColumn(res.getString("Display")).setWidth(60); //$NON-NLS-1$
        // The check box renderer makes Boolean rows editable boxes and shows the Integer default
        // row as a disabled ticked box.
        paraConfigTable.setColumnRenderer(STATE_COL, new CheckBoxCellRenderer());
        paraConfigTable.setColumnEditor(STATE_COL, new CheckBoxCellEditor());
        initTableData();
        return paraConfigTable;
    }

    /**
     * 初始化表格数据
     */
    private void initTableData()
    {
        // With no parameter the table keeps its headers but has no rows.
        if (null == cParam)
        {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) paraConfigTable
                .getModel();
        String defaultValue=cParam.getstrDefaultValue();
        Object[] options = cParam.getValues();
        for (int i = 0; i < options.length; i++)
        {
        	String opt=(String)options[i];
        	// The default value's row gets Integer 0 rather than a Boolean. Every other handler
        	// skips non-Boolean state cells, so this row is never toggled, counted or saved as a
        	// common option.
        	if( MMLParamUtility.isDefaultItem(defaultValue,opt))
        	{
        		tableModel.addRow(new Object[]{opt,new Integer(0)});
        	}
        	else
        	{
        		tableModel.addRow(new Object[]
                { opt, isCommOpt(opt) ? Boolean.TRUE : Boolean.FALSE});
        	}            
        }

    }
    
    /**
     * 判断选项是否为常用选项
     * @param opt 选项值
     * @return true 表示常用，false表示不是常用选项
     */
    private boolean isCommOpt(String opt)
    {
        // Each option is cut at its first '(' and then compared, ignoring case, with every stored
        // common option. For example, "ABC(desc)" becomes "ABC" and matches "abc". A null or empty
        // temporary list makes every option not common.
        String[] commOpt = cParam.getTmpCommOpt();
        if (null == commOpt || 0 == commOpt.length)
        {
            return false;
        }
        int pos=0;
        for (int i = 0; i < commOpt.length; i++)
        {
        	pos=opt.indexOf("("); //$NON-NLS-1$
        	if(-1 != pos)
        	{
        		opt=opt.substring(0,pos);
        	}
            if (opt.equalsIgnoreCase(commOpt[i]))
            {
                return true;
            }
        }
        return false;
    }
	/**
	 * 转换窗口或Component至屏幕中央.
	 * 
	 * @param comp
	 *            所要进行转换的窗口或Component对象.
	 */
	private void centerToScreen(final Component comp) {
		// On the event thread the dialog is centred at once; otherwise centring is queued to run
		// there later.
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
     * OK按钮回调方法
     * @param e
     * @throws OperationException
     */
    public void okButton_actionPerformed(ActionEvent e)
            throws OperationException
    {
        // 必须选中一个
        if(isNoneOptionChecked()){
		    // Only a ticked Boolean counts, so a table whose only ticked box is the default row is
		    // rejected and the dialog stays open.
		    OptionPane.showMessageDialog(this, res.getString("select_one_opt_atLeast"));
		    return;
		}
        // The temporary list is replaced before isDataChanged runs, because that check compares
        // the temporary list against the stored one.
        cParam.setTmpCommOpt(getCommOpts());
        result = isDataChanged();
        this.dispose();
    }

    /**
     * Cancel按钮的回调函数
     * @param e
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        cParam.setTmpCommOpt(initOpt);
        result = false;
        this.dispose();
    }

    /**
     * default
     */
    public void applyButton_actionPerformed(ActionEvent e)
    {
        // Resets the temporary list to the default common options and re-ticks each Boolean row
        // from it, pairing row i with value i as built in initTableData. When there are no default
        // options, isCommOpt returns false and every box is cleared. The dialog stays open.
        cParam.setTmpCommOpt(cParam.getDefaultCommOpt());
        DefaultTableModel tableModel = (DefaultTableModel) paraConfigTable.getModel();
		Object[] options = cParam.getValues();
		Object value=null;
        for (int i = 0; i < options.length; i++)
        {
        	value=paraConfigTable.getValueAt(i, STATE_COL);
        	if(null == value || !(value instanceof Boolean))
            {
        		continue;
            }
        	String opt=(String)options[i];
            tableModel.setValueAt(isCommOpt(opt)? Boolean.TRUE : Boolean.FALSE,i, STATE_COL);
            
        }
    }

    /**
     * 获取选择结果
     * @return
     */
    public boolean getResult()
    {
        return result;
    }

    /**
     * 获取用户最新配置的常用选项
     * @return
     */
    private String[] getCommOpts()
    {
        // Collects the option text of every ticked Boolean row in table order, cut at the first
        // '(' as in isCommOpt; for example, "ABC(desc)" yields "ABC". The array is empty when
        // nothing is ticked.
        ArrayList list = new ArrayList();
        String opt=null;
        int pos=0;
        int rowCount = paraConfigTable.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            Object value = paraConfigTable.getValueAt(i, STATE_COL);
            if (null != value && value instanceof Boolean
                    && (Boolean) value)
            {
            	opt=(String) paraConfigTable.getValueAt(i,0);
            	pos=opt.indexOf("("); //$NON-NLS-1$
            	if(-1 != pos)
            	{
            		opt=opt.substring(0,pos);
            	}
                list.add(opt);              
            }        
            
        }
        String[] commOpts = new String[list.size()];
        int size=list.size();
        for (int i = 0; i < size; i++)
        {
            commOpts[i] = (String) list.get(i);
        }
        return commOpts;
    }
    /**
	 * @return boolean
	 */
	private boolean isNoneOptionChecked()
	{
		// Returns true when no state cell holds Boolean TRUE, which includes an empty table.
		int rowCount=paraConfigTable.getRowCount();
		for(int i=0;i<rowCount;i++)
		{
			Object value = paraConfigTable.getValueAt(i, STATE_COL);
			if (null != value && value instanceof Boolean
                  && (Boolean) value)
			{
				return false;
			}
		}
		return true;
	}

    /**
     * 全部选中或不选
     * @param state
     */
    private void checkedAllOptions(boolean state)
    {
        int rowCount = paraConfigTable.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            Object value = paraConfigTable.getValueAt(i, STATE_COL);
            // Non-Boolean cells are skipped. When state is true, the bitwise AND also skips boxes
            // that are already ticked. When state is false the AND is always false, so every
            // Boolean cell is rewritten to FALSE.
            if (null == value || !(value instanceof Boolean)
                    || ((Boolean) value & state))
            {
                continue;
            }
            paraConfigTable.setValueAt(state ? Boolean.TRUE : Boolean.FALSE,
                    i, STATE_COL);
        }
    }
   /**
    * 返回当前选择结果与原有结果是可有差别
    * @return
    */
    private boolean isDataChanged()
    {
        //是否有和以前不一样的地方
        String[] opts = cParam.getCommOpt();
        // The result is true when MMLParamUtility.hasSameMember reports that the stored and the
        // temporary arrays do not match.
        String[] tmpOpts = cParam.getTmpCommOpt();
        return !MMLParamUtility.hasSameMember(opts, tmpOpts);
    }

}
