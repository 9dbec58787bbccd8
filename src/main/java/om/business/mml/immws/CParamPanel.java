/*
 * Holds the parameter input area for one command. A left-aligned FlowLayout panel, InputJP, sits
 * in the centre of this panel. Its height is recomputed from the preferred widths of its visible
 * components whenever the panel repaints or is resized. Both repaint and
 * CParamInputPanel1_componentResized go through resetInputJPSize, which reads the work mode to
 * widen each slot in configuration mode. clearAllState empties the components, tables and expand
 * maps so the panel can be reused for another command.
 */
package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import om.business.macro.parse.Cmml;
import om.business.mml.Constant;
import om.extern.common.help.HelpHandler;

/**
 * CParamPanel<br>
 * 抽象一个MML命令参数输入面板.<br>
 * 一个CParamPanel的对象，代表一个MML命令參数输入区<br>
 */
public class CParamPanel extends JPanel implements Constant
{
    /**  密码允许的分割符 */
    public static final String pwdSeparate = ",";

    /** 进制HEX */
    public static final int HEX = 16;

    /** 进制OCT */
    public static final int OCT = 8;

    /**初始容量 */
    final static int INITIAL_CAPACITY = 10;

    /** 参数区输入组建所在的panel */
    public JPanel InputJP;

    /**    该输入区将操作的MML命令 */
    Cmml cm;

    /** 取MML命令参数输入区的输入值 的集合*/
    protected Hashtable valueTable = null;

    /**过滤并且超文本继承考虑后的运行时刻 值 */
    String childSelValue = null;

    /** 一条MML命令，需要考虑多少个不重复值相关的超文本输入参数*/
    Hashtable childSelValueTable = new Hashtable(INITIAL_CAPACITY);

    /**    参数名=参数输入组件：一组的集合*/
    Hashtable paramAndInputComponent = new Hashtable(INITIAL_CAPACITY);

    /**
     * 参数名=参数输入组件：一组的CLONE.<br>
     * */
    Hashtable tempParamAndInputComponent = new Hashtable(INITIAL_CAPACITY);

    /** 第一级超文本输入索引的对应关系:Parameter1 = parameter2,Parameter3 = parameter4,...*/
    HashMap expandMap_0 = new HashMap(INITIAL_CAPACITY);

    /** 第二级超文本输入索引的对应关系:Parameter1.Value1 = parameter3,Parameter1.Value2 = parameter5,Parameter3.Value2=......*/
    HashMap expandMap_1 = new HashMap(INITIAL_CAPACITY);

    /** 第一级超文本输入索引的对应关系备份*/
    HashMap temp_expandMap_0 = new HashMap(INITIAL_CAPACITY);

    /** 第二级超文本输入索引的对应关系备份*/
    HashMap temp_expandMap_1 = new HashMap(INITIAL_CAPACITY);

    /** 超文本组件新增或去除引起的参数区改变 长度超过多大，当前作为常量*/
    static final int EXPANDPARAM = 400;

    /** 参数区按钮名称前缀的长度 */
    static final int PREFIX_LENGTH = 2;

    /** 参数区如何工作,取COMMPARAM_WORKMODE[参数录入]MOREPARAM_WORKMODE[更多参数录入]...*/
    private int workMode;

    /** 当前参数区处于参数录入模式.参数区的功能用于录入参数值  */
    public final static int COMMPARAM_WORKMODE = 1;

    /** 当前参数区处于更多参数录入模式.参数区的功能用于依据用户显示的意愿，在COMMPARAM_WORKMODE参数区的基础上，扩展一些用户可能需要的参数值  */
    public final static int MOREPARAM_WORKMODE = 0;

    /** 当前参数区处于配置模式.参数区的功能用于定制用户录入参数的布局  */
    public final static int CONFIG_WORKMODE = 2;

    /**
     * 当前参数框是否生效的状态
     *
     */
    public boolean blDisplayParam = false;
    
    /**
     * 在线帮助句柄.通过构造函数传入.
     */
    private HelpHandler helpHandler = null;
    
    public HelpHandler getHelpHandler(){
        return helpHandler;
    }

    /** Creates new CParamPanel */
    public CParamPanel(HelpHandler helpHandler)
    {
        // The handler is stored only so getHelpHandler can return it; nothing else here calls it.
        this.helpHandler = helpHandler;
        InputJP = new JPanel();
        setLayout(new BorderLayout());
        add(InputJP,BorderLayout.CENTER);
        setMinimumSize(new Dimension(0,0));
        // FlowLayout wraps components onto new rows by the width the panel is given, which is why
        // resetInputJPSize recomputes the height from a row count.
        InputJP.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
        setSize(20,40);
    }


    /**
     *
     * 刷新,
     *
     */
    public void repaint()
    {
         //在重新刷新前对组建重排
         revalidate();
         // revalidate runs first so preferred sizes are current before rows are counted.
         // resetInputJPSize repaints InputJP, not this panel, so calling it from here does not
         // recurse.
         resetInputJPSize();
        super.repaint();
    }

    public void CParamInputPanel1_componentResized()
    {
        // The repaint below calls resetInputJPSize again, so the size is recomputed twice on each
        // resize.
        resetInputJPSize();
        repaint();
    }


    /**
     * 根据可见组件的宽度计算并设置参数区的大小,LayoutManager是FlowLayout.所以这行函数的代码可能有局限
     */
    final void resetInputJPSize()
    {
        // InputJP is null until the constructor assigns it, so calls that arrive before then
        // return here without sizing anything.
        if (null == InputJP)
        {
            return;
        }
        int[] widthArray = getVisibleWidthArray();
        // Every visible component is counted as at least 315 pixels wide, so narrow components
        // still take a full slot.
        int singlePam_width = 315;
        for(int i=0; i<widthArray.length; i++)
        {
            if(widthArray[i] < singlePam_width) widthArray[i] = singlePam_width;
        }

        //如果是参数配置模式，需要增加每个组建之间的间隙
        if(CONFIG_WORKMODE == getWorkMode())
        {
            for(int i=0; i<widthArray.length; i++)
            {
                // Configuration mode adds 60 pixels per component for the wider spacing used
                // there.
                widthArray[i] += 60;
            }
       }
        int w = getWidth();
        // Before the panel has a width there is nothing to wrap against, so sizing is skipped.
        if (w <= 0)
        {
            return;
        }

        // Counts rows by filling each row until the running width passes w, then starting a new
        // row with the component that overflowed. Example: w=700 with three 315-wide slots gives
        // 315, 630, then 945 > 700, so row becomes 2 and the running width restarts at 315.
        int row        = 1; //总共有几行
        int comp_current_with = 0;
        for(int i=0; i<widthArray.length; i++)
        {
            comp_current_with=comp_current_with+widthArray[i];
            if(comp_current_with > w)
            {
                row++;
                comp_current_with=widthArray[i];
            }
        }

        Dimension ds = getSize();
        // Each row is given 65 pixels. Two rows make a height of 130, and the current width is
        // kept but never below 315.
        ds.height = row * 65;
        ds.width = Math.max(singlePam_width,ds.width);//宽度最少是 singlePam_width
        setSize(ds);
        InputJP.setSize(ds);
        InputJP.setPreferredSize(ds);
        InputJP.validate();
        InputJP.repaint();
    }

    /**
     * 析取参数输入区域的所有参数
     *
     * @return 参数输入区域的所有参数
     */
    public Component[] getAllParameter()
    {
        // Returns all components, including hidden ones, unlike getVisibleWidthArray.
        return InputJP.getComponents();
    }
    /**
     *
     * 获得参数显示区域显示组件(按钮和输入框)的宽
     *
     * @return 返回参数显示区域显示组件(按钮和输入框)的宽度
     *
     */
    private int[] getVisibleWidthArray()
    {
        // Widths are kept in component order, which the row count in resetInputJPSize relies on.
        Component[] comp = InputJP.getComponents();
        List dataList = new ArrayList();
        for (int i=0; i<comp.length; i++)
        {
            if (comp[i].isVisible())
            {
                dataList.add(new Integer(comp[i].getPreferredSize().width));
            }
        }
        int[] retData = new int[dataList.size()];
        for (int i=0; i<retData.length; i++)
        {
            retData[i] = ((Integer)dataList.get(i)).intValue();
        }
        DebugTracer.trace(0, "[MML]"+"CParamPanel", "getVisibleWidthArray()", "return dataSize="+retData.length);
        return retData;
    }

    /**
     * 消除本参数输入区的所有状态
     */
    public void clearAllState()
    {
        //首先清空按钮，和配置模式相关
        InputJP.removeAll();
        childSelValue = null;
        cm = null;

        if(null != valueTable)
        {
            valueTable.clear();
            // After this, valueTable is null rather than empty, so code that reads it must handle
            // null. tempParamAndInputComponent and workMode are left as they were.
            valueTable = null;
        }

        paramAndInputComponent.clear();
        childSelValueTable.clear();

        expandMap_0.clear();
        expandMap_1.clear();
        temp_expandMap_0.clear();
        temp_expandMap_1.clear();

        // The tooltip manager is shared by the whole application, so tooltips are off everywhere
        // while the panel is reset and repainted.
        ToolTipManager.sharedInstance().setEnabled(false);
        resetInputJPSize();
        repaint();
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    /**
     * 参数区设置工作状态
     *
     * @param mode 取COMMPARAM_WORKMODE[参数录入]MOREPARAM_WORKMODE[更多参数录入]...
     */
    public void setWorkMode(int mode)
    {
        // Any int is accepted. Before the first call the field holds 0, which equals
        // MOREPARAM_WORKMODE.
        workMode = mode;
   }


    /**
     * 参数区析取工作状态
     *
     * @return 取COMMPARAM_WORKMODE[参数录入]MOREPARAM_WORKMODE[更多参数录入]...
     */
    public int getWorkMode()
    {
        return workMode;
    }
 }
