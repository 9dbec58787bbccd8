/*
 * Shows the commands that need user confirmation in a sortable table and records whether the user
 * confirmed or cancelled. The constructor stores the list, and init then builds the title, rows,
 * table, listeners, buttons and Escape bindings in that order. Rows are sorted by line, and each
 * row keeps its CheckMustResult in a hidden fourth column. Double-clicking a row passes that
 * object to every registered IMustConfirmDialogListener. OK, Cancel, and Escape routed to Cancel
 * all close the dialog, drop every listener and set the result that getResult returns.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.templates.extendedtable.ExtendedTable;
import com.huawei.iview.templates.extendedtable.SortableTableModel;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import om.component.syntaxanalyze.CheckMustResult;
import om.extern.common.utilcomponent.BaseDialog;

/**
 * 批处理合法性校验，存在需要用户确认命令的前提下，展示出来所有需要用户确认命令的对话框。
 */
public class CheckMustResultDialog extends BaseDialog
{
    private static final long serialVersionUID = 1L;

    /**国际化资源*/
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

    /**数据表格*/
    private ExtendedTable confirmInfoTable = null;

    /**滚动面板*/
    private JScrollPane scrollPane = null;

    /**需要用户确认的命令集合*/
    private List mustConfirmList = null;

    /**监听器容器(负责监听对话框上的鼠标点击事件)*/
    private List listeners = new ArrayList();

    /**行号列名*/
    private static final String LINE = "LineNo";

    /**命令文本信息列名*/
    private static final String CMDTEXT = "Cmd Text";

    /**需要确认的信息的列名*/
    private static final String CONFIRMINFO = "Confirm Info";

    /**行号列宽*/
    private static final int WIDTH_OF_LINE_COLUMN = 50;

    /**命令文本信息列宽*/
    private static final int WIDTH_OF_TEXT_COLUMN = 100;

    /**确认信息列宽*/
    private static final int WIDTH_OF_CONFIRM_COLUMN = 291;

    /**英文状态下行号列宽度递增值*/
    private static final int EN_INCREAMENT_OF_LINE_COLUMN = 28;

    /**对话框宽度*/
    private static final int WIDTH = 480;

    /**对话框高度*/
    private static final int HEIGHT = 300;

    /**记录确认结果*/
    private String result = "";

    /**点击确认按钮时的返回值*/
    public static final String CONFIRM = "confirm";

    /**点击取消按钮时或关闭对话框时的返回值*/
    public static final String CANCEL = "cancel";

    /**
     * 构造方法。
     * @param frame 父窗体。
     * @param mustConfirmList 存储需要用户确认的命令的集合。
     * @throws Exception
     */
    public CheckMustResultDialog(Frame frame, List mustConfirmList) throws Exception
    {
        // The title is left empty here and set from the resource bundle at the start of init.
        super(frame, "");
        this.mustConfirmList = mustConfirmList;
        // init reads mustConfirmList, so the field must be set first. An exception from init
        // leaves the constructor, so no dialog object is returned for a null list.
        init();
    }

    /**
     * 初始化对话框。
     * @throws Exception 在<code>mustConfirmList</code>为<code>null</code>的情况下抛出。
     *
     */
    private void init() throws Exception
    {
        // 设置对话框的标题
        setTitle(res.getString("Check Confirm Result"));

        // With no list, result is set to CONFIRM before the exception, and the table, buttons and
        // key bindings are never set up.
        if (null == mustConfirmList)
        {
            result = CheckMustResultDialog.CONFIRM;
            throw new Exception("CheckMustResultDialog || init() ||mustConfirmList is null");
        }

        // 存储表格数据
        Vector tableData = new Vector();

        // 初始化表格数据
        initTableData(tableData);

        // 配置数据表格
        configureTable(tableData);

        // 配置存储表格上的事件的监听器。
        configureListener();

        //滚动面板
        scrollPane = new JScrollPane(confirmInfoTable);

        // 将需要显示的组件添加到对象面板的中间面板中
        super.addPanel(scrollPane);

        // 修改对象面板中确认按钮的显示文本
        super.setButtonText(1, res.getString("ConfirmButton"), null);

        // 修改对象面板中取消按钮的显示文本
        super.setButtonText(2, res.getString("CancelButton"), null);

        // 设置获取焦点的组件
        super.setFocusComponent(getButton(1));

        // 对话框大小设置
        setSize(WIDTH, HEIGHT);

        // 给相关的组件(table)绑定触发事件的快捷方式。
        bindKeyAction();
    }

    /**
     * 初始化数据表格的展示数据
     * @param tableData 存放数据表格信息的<code>vector</code>。
     */
    private void initTableData(Vector tableData)
    {
        //命令总数
        int mustCount = mustConfirmList.size();

        // 保存命令的临时变量
        CheckMustResult mustResult = null;

        // 数据行
        Vector row = null;

        //对需要确认的命令集合 按照命令的位置进行升序排序
        Collections.sort(mustConfirmList, new Comparator()
        {
            public int compare(Object result1, Object result2)
            {
                // If either object is not a CheckMustResult, including null, the pair is traced
                // and treated as equal, so it keeps its relative order.
                if (result1 instanceof CheckMustResult && result2 instanceof CheckMustResult)
                {
                    //将两个对象按照指定类型转换 并获取命令的位置
                    int line1 = ((CheckMustResult) result1).getLineNo();
                    int line2 = ((CheckMustResult) result2).getLineNo();

                    //第一条命令的位置在第二条之后时返回1
                    if (line1 > line2)
                    {
                        return 1;
                    }
                    // 两个命令的位置相同时 返回0
                    else if (line1 == line2)
                    {
                        return 0;
                    }
                    // 第一条命令的位置在第二条之前时返回-1
                    else
                    {
                        return -1;
                    }
                }
                // 传入的两个对象的类型有一个不是checkMustResult时 输出日志 方便寻找异常位置
                else
                {
                    DebugTracer.trace(4, "CheckMustResultDialog", "init", new StringBuffer().append("result1 is ").append(result1).append(",result2 is ").append(result2).toString());
                }
                // 由于不满足排序的条件 返回0
                return 0;
            }
        });

        // 遍历每一条需要确认的信息，填充表格数据
        for (int i = 0; i < mustCount; i++)
        {
            //获取一条需要确认的命令确认信息对象
            mustResult = (CheckMustResult) mustConfirmList.get(i);

            // 当对象不为空时 完成一条命令的确认数据的填充
            if (null != mustResult)
            {
                // Each row has four cells: the line number shown one above the stored value
                // (stored 3 shows as 4), the command text, the confirm text, and the
                // CheckMustResult itself for the hidden column. Null list entries produce no row,
                // so the table can have fewer rows than the list.
                row = new Vector();
                //设置行号 + 1
                row.add(new Integer(mustResult.getLineNo() + 1));
                //填充命令的字符串内容
                row.add(mustResult.getLineText());
                //填充需要确认的信息
                row.add(mustResult.getStrMustBeConfirm());
                //用于鼠标点击事件中的查询（以方法getTheValueAt获取）
                row.add(mustResult);

                // 将存储当前行确认信息的容器添加到整个的确认信息容器中。
                tableData.add(row);
            }
        }
    }

    /**
     * 配置数据表格。
     * @param tableData 表格中的数据。
     */
    private void configureTable(Vector tableData)
    {
        //存放列名的容器
        Vector titleVector = new Vector();
        //添加行号列名
        titleVector.add(res.getString(LINE));

        //添加命令文本列名
        titleVector.add(res.getString(CMDTEXT));

        //添加需要确认的信息的列名
        titleVector.add(res.getString(CONFIRMINFO));

        //添加一个空的列 因为这一列存放的是CheckMustResult对象 以便用户双击时候查询相关信息。因此这一列要隐藏起来
        titleVector.add("");

        //排序表格模型
        SortableTableModel model = new SortableTableModel();

        //设置数据表格的数据
        model.setDataVector(tableData, titleVector);

        // 创建扩展表格
        confirmInfoTable = new ExtendedTable(model)
        {
            // Each tooltip of this table is a MultiRowToolTip attached to it. mouseMoved also
            // calls this method to get one after setting the text.
            public JToolTip createToolTip()
            {
                JToolTip tip = new MultiRowToolTip();
                tip.setComponent(confirmInfoTable);
                return tip;
            }
        };

        //设置单击排序
        confirmInfoTable.setSortableClickCount(1);
        //禁止表格列的移动
        confirmInfoTable.getTableHeader().setReorderingAllowed(false);
        //各列是否可见
        confirmInfoTable.setColumnShowingEnable(new boolean[] { true, true, true, false });

        // 初始化各个列的列宽
        int[] columnSize = new int[] { WIDTH_OF_LINE_COLUMN, WIDTH_OF_TEXT_COLUMN, WIDTH_OF_CONFIRM_COLUMN };

        //若当前环境语言为英文环境时 适当调整行号列的列宽
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage()))
        {
            // In an English default locale the line column widens from 50 to 78. Other locales
            // keep 50.
            columnSize[0] += EN_INCREAMENT_OF_LINE_COLUMN;
        }

        // Only the three visible columns are made sortable and given widths; the hidden fourth
        // column is left alone. Columns are found by header value, and getColumn returns the first
        // column whose header matches.
        for (int i = 0; i < columnSize.length; i++)
        {
            //设置列的排序可用
            confirmInfoTable.setColumnSortable(i, true);
            //设置列的宽度
            confirmInfoTable.getColumn(titleVector.get(i)).setPreferredWidth(columnSize[i]);
        }
    }

    /**
     * 配置与表格相关的监听器。
     */
    private void configureListener()
    {
        // 获取排序数据表格中的排序模型
        final SortableTableModel model = confirmInfoTable.getSortableTableModel();

        // 给表格添加鼠标单击事件
        confirmInfoTable.addMouseListener(new MouseAdapter()
        {
            /**
             * 重写鼠标单击事件。
             * @param e 鼠标事件。
             */
            public void mouseClicked(MouseEvent e)
            {
            	// 当点击鼠标左键两次时 获取该命令的详细信息 并激活监听者
                if (e.getClickCount() >= 2 && SwingUtilities.isLeftMouseButton(e))
                {
                    // 表格中点击的行
                    int tabelRow = confirmInfoTable.rowAtPoint(e.getPoint());

                    // 点击位置存在对应的行时
                    if (tabelRow > -1)
                    {
                        // 将选中的表格行位置(传入的tabelRow为视图行号) 转换为模型中的行号
                        int modelRow = model.convertRowIndexToModel(tabelRow);
						//获取表格模型中相应的行号 隐藏列中的对象
						Object checkMustResult = model.getTheValueAt(modelRow, 3);

                        // The clicked view row was converted to a model row first, because sorting
                        // by a header click changes the view order. Model column 3 holds the
                        // object added in initTableData.
                        if (checkMustResult instanceof CheckMustResult)
                        {
                            // Listeners are notified in the order they were added, each with the
                            // same CheckMustResult; the size is read once before the loop.
                            int size = listeners.size();
                            for(int i = 0;i < size;i++)
                            {
                            	((IMustConfirmDialogListener) listeners.get(i)).mouseClickedOnTableLine((CheckMustResult) checkMustResult);
                            }
                        }
                        // 获得的这个对象不是checkMustResult的实例
                        else
                        {
                            DebugTracer.trace(4, "CheckMustResultDialog", "configureListener", new StringBuffer().append("checkMustResult is ").append(checkMustResult).toString());
                        }
                    }
                }
            }
        });

        // Hovering over a cell makes its text the table's tooltip, so long command or confirm text
        // can be read without widening columns.
        confirmInfoTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            /**
             * 重写鼠标移动事件。
             * @param e 鼠标事件。
             */
            public void mouseMoved(MouseEvent e)
            {
                // 获取鼠标移动到的点位置
                Point p = e.getPoint();

                // 获取点对应的行
                int tableRow = confirmInfoTable.rowAtPoint(p);

                // 获得点对应的列
                int tableCol = confirmInfoTable.columnAtPoint(p);

                // 获取数据表格中某个位置的内容。
                Object tableCellValue = confirmInfoTable.getValueAt(tableRow, tableCol);

                // 当要展示的内容不为空时，将其展示出来。
                if (null != tableCellValue)
                {
                    // The tooltip text is replaced on each move over a non-null cell; a null cell
                    // keeps the previous text.
                    confirmInfoTable.setToolTipText(tableCellValue.toString());
                    // 获得要展示的信息
                    JToolTip tip = confirmInfoTable.createToolTip();
                    if (null != tip)
                    {
                        tip.setVisible(true);
                    }

                }
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see om.extern.common.utilcomponent.BaseDialog#okButton_actionPerformed(java.awt.event.ActionEvent)
     */
    public void okButton_actionPerformed(ActionEvent e)
    {
        //对话框关闭
        super.cancelButton_actionPerformed(e);

        //清空监听器容器
        listeners.clear();

        //记录结果
        this.result = CONFIRM;
    }

    /*
     * (non-Javadoc)
     *
     * @see om.extern.common.utilcomponent.BaseDialog#cancelButton_actionPerformed(java.awt.event.ActionEvent)
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        // 对话框关闭
        super.cancelButton_actionPerformed(e);

        // 清空监听器容器
        listeners.clear();

        // 记录结果
        this.result = CANCEL;
    }

    /**
     * 为表格等实现键盘功能。
     */
    private void bindKeyAction()
    {
        // 创建一个按键动作
        Action cancelKeyAction = new AbstractAction()
        {
            /**
             * 表格绑定快键实现的动作。
             * @param event 动作对应的事件。
             */
            public void actionPerformed(ActionEvent event)
            {
                // 监听事件
                CheckMustResultDialog.this.cancelButton_actionPerformed(event);
            }
        };

        // 为表格垂直滚动绑定快键及动作
        putAction(scrollPane.getVerticalScrollBar(), KeyEvent.VK_ESCAPE, "cancel action", cancelKeyAction);
        // 为按钮绑定快键及动作
        putAction(getButton(1), KeyEvent.VK_ESCAPE, "cancel action", cancelKeyAction);
    }

    /**
     * 给组件绑定快键及动作的相关操作。
     * @param component 绑定快键及动作的组件。
     * @param keyCode 快键的代码。
     * @param key 快键的标识。
     * @param action 快键及动作。
     */
    private void putAction(JComponent component, int keyCode, String key, Action action)
    {
        // keyCode is bound without modifiers in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so the
        // action fires while focus is on the component or anything inside it. key then maps the
        // stroke to the action. Binding both the scroll bar and the OK button lets Escape cancel
        // from either focus.
        if(null == component || null == key ||
                null == action)
        {
            DebugTracer.trace(0,"CheckMustResultDialog","putAction()",
                    "null == component || null == key || null == action");
        }
        // 记录输入事件，添加keyCode与key的对应关系，在key所映射的快键发生时获取到该事件。
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, 0), key);
        // 添加key与action的对应关系，在事件类型为key的事件中执行action动作。
        component.getActionMap().put(key, action);
    }

    /**
     * 增加鼠标单击数据表格行的事件监听。
     * @param listener 监听鼠标单击数据表格行的事件监听器。
     */
    public void addMouseClickedOnLineListener(
        IMustConfirmDialogListener listener)
    {
        // A listener already in the list is not added again, so it is notified once per
        // double-click. The list is cleared when OK or Cancel is pressed, so listeners must be
        // added again for a later showing.
        if (null != listener)
        {
            if (!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
        else
        {
            // In this branch listener is always null, so the trace message is always "listener is
            // null.".
            DebugTracer.trace(4,
                "CheckMustResultDialog",
                "addMouseClickedOnLineListener(IMustConfirmDialogListener)",
                listener == null ? "listener is null."
                : new StringBuffer().append("listener's type is ").append(
                    listener.getClass()).toString());
        }
    }

    /**
     * 获取用户的选择。
     * @return 记录用户选择的标志：确认时为CONFIRM，取消时为CANCEL，尚未选择时为空字符串。
     */
    public String getResult()
    {
        // The result stays an empty string until OK, Cancel or Escape sets CONFIRM or CANCEL.
        // Escape goes through the cancel handler and gives CANCEL.
        return result;
    }
}
