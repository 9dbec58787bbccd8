/*
 * Provides a multi-check drop-down: a JComboBox whose rows are CheckableItem entries, preceded by
 * control rows for select all, clear all and, in multi-state mode only, gray all. Real entries
 * therefore start at index 3 in multi-state mode and at index 2 otherwise. The custom popup
 * toggles the highlighted row on a mouse press or the space key and keeps the control rows
 * consistent with the entries. It then calls sourceActionEvent, whose listener rebuilds the
 * read-only editor text from the entries joined by the separator. setValue parses such text back
 * into entry states, and the popup sizes itself from the widest measured label.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

import om.business.mml.immws.MetalComboBoxEditorEx;
import om.extern.common.util.LmtFrameworkUtilities;

/**
 * Items must stay CheckableItem instances, because every reader casts getItemAt results to that
 * type. The control rows sit at the leading indices named by ALL_SELECT, ALL_UNSELECT and
 * ALL_DISABLE.
 */
public class CheckCombox extends JComboBox
{
    /**
     * Measured once from the font at construction, so label widths in createData, addItem and
     * insertItemAt do not follow later font changes.
     */
    protected FontMetrics fm = getFontMetrics(getFont());
    
    /**
     * CheckComboPupop.show uses this as the wanted popup width, and removeAllItems resets it to 0.
     */
    protected int maxItemWidth = 0; //记录当前下拉框组件的最大宽度值
    /**
     * Padding added to a label width in createData; addItem and insertItemAt add OFFSET26 instead.
     */
    private final static int OFFSET36 = 36; //OFFSET值，matrics + 36
    /**
     * Extra popup height added when show clamps the popup width to the space on one side.
     */
    private final static int OFFSET16 = 16; //OFFSET值
    /**
     * Subtracted from the container height when computePopupBounds builds the allowed area outside
     * a dialog.
     */
    private final static int OFFSET40 = 40; //OFFSET值
    private final static int OFFSET26 = 26; //OFFSET值
    
    public final static int STATE_UNSELECT = 0;
    public final static int STATE_SELECTED = 1;
    public final static int STATE_ORIGINAL = 2;
    
    /**
     * Supplies the labels of the control rows under the keys "SELECT ALL", "CLEAR ALL" and "GRAY
     * ALL". It is loaded while fields initialize, before init runs.
     */
    ResourceBundle rec = ResourceBundle
            .getBundle("om.extern.common.utilcomponent.Res");
    
    /** 是否支持全选、全部清除、全部置灰的多态状态 */
    boolean bMutilState = false;
    
    /** checkbox非选中icon */
    private Icon noneSelectIcon = new ImageIcon(CheckCombox.class.getResource("disselecte.gif"));
    
    /** checkbox选中icon */
    private Icon SelectedIcon = new ImageIcon(CheckCombox.class.getResource("selecte.gif"));
    
    /** checkbox不可用icon */
    private Icon disabledIcon = new ImageIcon(CheckCombox.class.getResource("disable.gif"));
    
    /** 当前控件的显示字符串 */
    private String value = "";
  
    /** 标示当前控件是否带默认值 */
    private boolean hasDefaultValue = false;
    
    /** 全选位置 */
    private static final int ALL_SELECT = 0;
    
    /** 节点条目实际选中标识位置 */
    private static final int ITEM_START_INDEX = 3;
    
    /**  连接符 */
    private char separator = '&';
    
    /**  全部清除位置 */
    private static final int ALL_UNSELECT = 1;
    
    /**  全部置灰位置 */
    private static final int ALL_DISABLE = 2;  
    
    /** 构造方法*/
    public CheckCombox(Object[] items, boolean _bMutilState)
    {
        // Must be set before init, because createData reads bMutilState to decide whether a
        // gray-all row is added and where the entries start.
        this.bMutilState = _bMutilState;
        init(items, _bMutilState);
    }
    
    /** 带分隔符号的构造方法*/
    public CheckCombox(Object[] items, boolean _bMutilState, char seprator)
    {
        // As in the other constructor, the mode must be assigned before init reads it.
        this.bMutilState = _bMutilState;
        // Set before init so that the initial text built in createData is already joined with this
        // character.
        this.separator = seprator;
        init(items, _bMutilState);
    }
    
    /**
     * Builds the model, renderer and UI, then wires the editor field so that clicks, focus and
     * keys open, close or drive the popup. It also registers the listener that rebuilds the text
     * after each change. A null item array is treated as empty, which leaves only the control
     * rows.
     */
    private void init(Object[] items, boolean _bMutilState)
    {
        if(null == items)
        {
            items = new Object[0];
        }
        
        // createData also fills the value field, so this call must come before the setText below
        // that displays it.
        this.setModel(new CheckModel(createData(items)));
        
        this.setRenderer(new CheckListRenderer());
        
        // Replaces the UI installed by the JComboBox constructor with one whose popup is a
        // CheckComboPupop. The key handler below casts getUI() to one of the two UI classes.
        this.setUI(createUI());
        // Editable mode makes the text field visible; it is set read-only right after, so its text
        // changes only through code.
        this.setEditable(true);
        
        ((JTextField)getEditor().getEditorComponent()).setText(value);
        ((JTextField)getEditor().getEditorComponent()).setEditable(false);
        
        ((JTextField)getEditor().getEditorComponent())
        .addFocusListener(new FocusAdapter(){
            // Remembers whether the last focus loss was temporary, such as the window losing
            // activation, so that regaining focus afterwards does not reopen the popup.
            boolean isTemporary = false;
            
            public void focusGained(FocusEvent e)
            {
                if (!isTemporary)
                {
                    showPopup();
                }
            }
            
            public void focusLost(FocusEvent e)
            {
                isTemporary = e.isTemporary();
                hidePopup();
                
            }
        });
        
        ((JTextField)getEditor().getEditorComponent())
        .addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e)
            {
                // A left press on the text field toggles the popup; other buttons do nothing.
                if (SwingUtilities.isLeftMouseButton(e))
                {
                    if (isPopupVisible())
                    {
                        hidePopup();
                    }
                    else
                    {
                        showPopup();
                    }
                }
            }
        });
        
        ((JTextField)getEditor().getEditorComponent())
        .addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e)
            {
                // Every key press first moves the highlight through the key selection manager.
                selectWithKeyChar(e.getKeyChar());
                
                // Space then toggles the highlighted row exactly as a mouse press in the list
                // does.
                if (KeyEvent.VK_SPACE == e.getKeyCode())
                {
                    ComboBoxUI ui = getUI();
                    // The UI is always one of the two private classes chosen by createUI, and each
                    // exposes its CheckComboPupop.
                    CheckComboPupop popup = (ui instanceof CheckPupopMetalUI)
                            ? ((CheckPupopMetalUI)ui).getComboPopup()
                            : ((CheckPupopUI)ui).getComboPopup();
                    popup.processInputEvent(e);
                }
            }
        });
        
        // Added through the overridden addActionListener, so it runs whenever sourceActionEvent is
        // called after a toggle in the popup, and rebuilds the editor text from the entries.
        // Example in multi-state mode with separator '&': A selected, B enabled and unselected and
        // C disabled gives "A-1&B-0".
        this.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    CheckCombox checkCombox = CheckCombox.this;
                    String stempResult = "";
                    // Starts at the first real entry, index 3 with the gray-all row or 2 without
                    // it, so control rows never enter the text.
                    int i = ITEM_START_INDEX;
                    if(!bMutilState)
                    {
                        i = ALL_DISABLE;
                    }
                    int checkComItemCnt = checkCombox.getItemCount();
                    StringBuffer stempResultBuffer = new StringBuffer();
                    CheckableItem cbt = null;
                    String itemValue = null;
                    for (; i < checkComItemCnt; i++)
                    {
                        cbt = (CheckableItem)checkCombox.getItemAt(i);
                        itemValue = parseItemValue(cbt.toString(),
                                                   cbt.isEnable(),
                                                   bMutilState,
                                                   cbt.isSelected());
                        
                        // Entries that yield "" are left out: disabled ones in multi-state mode
                        // and unselected ones otherwise. The separator is only put between kept
                        // values, never in front.
                        if(null != itemValue && !"".equals(itemValue))
                        {
                            if(0 == stempResultBuffer.length())
                            {
                                stempResultBuffer.append(itemValue);
                            }
                            else
                            {
                                stempResultBuffer.append(separator);
                                stempResultBuffer.append(itemValue);
                            }
                        }
                    }
                    stempResult = stempResultBuffer.toString();
                    
                    try
                    {
                        if(null != stempResult)
                        {
                            checkCombox.getEditor().setItem(stempResult);
                        } else
                        {
                            checkCombox.getEditor().setItem("");
                        }
                    } catch (Exception ex)
                    {
                        DebugTracer.trace(4, "CheckCombox", 
                                          "actionPerformed", 
                                          ex.toString());
                    }
                    
                } catch (Exception ex)
                {
                    DebugTracer.trace(4, "CheckCombox", "actionPerformed", ex.toString());
                }
            }
        });
        
        // Installs the custom key selection manager that selectWithKeyChar in the key listener
        // relies on.
        setKeySelectionManager(new KeySelectionManagerEX(this));
    }
    
    /**
     * Maps one entry to its text fragment. In multi-state mode an enabled entry gives its real
     * value plus "-1" when selected or "-0" when not, and a disabled entry gives "". Otherwise a
     * selected entry gives its real value and an unselected one gives "". A label that reduces to
     * null gives "" in both modes. Example: "PORT1(main)", enabled and selected in multi-state
     * mode, yields "PORT1-1".
     */
    private String parseItemValue(String str, boolean enable, 
                                  boolean bMutilState, boolean selected)
    {
        if(bMutilState)
        {
            //只有获置亮的状态，才会添加被选中的值
            if(enable)
            {
                String stempV = getRealValue(str);
                
                if(null == stempV){
                    return "";
                }
                
                if(selected)
                {
                    //当前条目全选状态下，收集条目数据选中数据
                    stempV = stempV + "-1";
                }
                else
                {
                    //当前条目全选状态下，收集条目数据反选中数据
                    stempV = stempV + "-0";
                }
                return stempV;
            }
        }
        else
        {
            //支持全部清空，单项选择状态
            if(selected)
            {
                String stempV = getRealValue(str);
                
                if(null == stempV){
                    return "";
                }
                
                return stempV;
            }
        }
        
        return "";
    }
    
    /** 去除多余附带的显示信息*/
    private String getRealValue(String itemStr)
    {
        // Returns the label without its trailing display text: trimmed, then cut before the first
        // '~', or if there is none, before the first '('. Null or blank input gives null. Example:
        // " A~x " becomes "A" and "B(y)" becomes "B".
        if (null == itemStr)
        {
            return null;
        }
        itemStr = itemStr.trim();
        
        if ("".equals(itemStr))
        {
            return null;
        }
        
        // A marker at index 0 is not cut, so "~x" or "(x)" is returned whole.
        int idx1 = itemStr.indexOf("~");
        if(0 < idx1){
            return itemStr.substring(0, idx1);
        }
        
        idx1 = itemStr.indexOf("(");
        if(0 < idx1)
        {
            return itemStr.substring(0, idx1);
        }
        
        return itemStr;
    }
    
    /**
     * 取得控件的值.
     */
    public String getValue()
    {
        // Returns the text as displayed, in the format built by the action listener or by
        // setValue.
        return ((JTextField)getEditor().getEditorComponent()).getText();
    }
    
    /**
     * 设置控件的值,格式：listvalue1&listvalue2
     */
    public void setValue(String text)
    {
        // Rebuilds the entry states from text and displays the accepted parts. Parts are split on
        // a literal '&', independent of the separator field, and text must not be null. The
        // control-row flags are recomputed afterwards from the entries.
        String[] values = text.split("&");
        String result = "";
        StringBuffer resultBuffer = new StringBuffer();
        
        // Multi-state parts look like "name-1" for a selected entry or "name-0" for an enabled but
        // unselected one, matched against each entry's real value.
        if(bMutilState)
        {
            CheckableItem cbt = null;
            String[] temp = null;
            String value = null;
            
            for(int j = ITEM_START_INDEX; j < getItemCount(); j++)
            {
                cbt = (CheckableItem) this.getItemAt(j);
                // Every entry is disabled first, so an entry not named in the text, or named
                // without a "-1" or "-0" suffix, ends up disabled. Example: with entries A, B and
                // C, the text "A-1&B-0" leaves A selected, B enabled and unselected and C
                // disabled, and shows "A-1&B-0".
                cbt.disable();
                
                for(int i = 0; i < values.length; i++)
                {
                    temp = values[i].split("-");
                    
                    value = getRealValue(cbt.toString()); 
                    
                    if (!value.equals(temp[0]))
                    {
                        continue;
                    }
                    else
                    {
                        if(temp.length > 1 && "1".equals(temp[1]))
                        {
                            cbt.setSelected(true);
                            cbt.setEnable(true);
                            
                            resultBuffer.append(separator);
                            resultBuffer.append(value);
                            resultBuffer.append("-1");
                        }
                        
                        if(temp.length > 1 && "0".equals(temp[1]))
                        {
                            cbt.setEnable(true);
                            cbt.setSelected(false);
                            
                            resultBuffer.append(separator);
                            resultBuffer.append(value);
                            resultBuffer.append("-0");
                        }
                        // Only the first part whose name matches is applied to an entry.
                        break;
                    }
                }
            }
        }
        else //options为单项选中，无全部取消以两个选项的情况
        {
            CheckableItem cbt = null;
            String value = null;
            
            // Without the gray-all row the entries start at index 2. Each is unselected first,
            // then selected and enabled if its real value equals one part exactly.
            for(int j = ITEM_START_INDEX - 1; j < getItemCount(); j++)
            {
                cbt = (CheckableItem) this.getItemAt(j);
                cbt.setSelected(false);
                
                for(int i = 0; i < values.length; i++)
                {
                    value = getRealValue(cbt.toString());
                    if(value.equals(values[i]))
                    {
                        cbt.setSelected(true);
                        cbt.setEnable(true);
                        
                        resultBuffer.append(separator);
                        resultBuffer.append(value);
                        break;
                    }
                }
            }
        }
        
        // Each appended value is preceded by the separator, so the result carries one leading
        // separator that is stripped further down.
        result = resultBuffer.toString();
        boolean allSelected = true;
        boolean allUnSelected = true;
        boolean allDisabled = true;
        
        int i = ALL_DISABLE;
        if(this.bMutilState)
        {
            i = ITEM_START_INDEX;
        }
        
        CheckableItem cbt = null;
        // Classifies each entry. A selected one clears allUnSelected and allDisabled, an enabled
        // but unselected one clears allSelected and allDisabled, and a disabled one clears
        // allSelected and allUnSelected. With no entries all three stay true, so every control row
        // ends up checked.
        for(; i < getItemCount(); i++)
        {
            cbt = (CheckableItem) this.getItemAt(i);
            
            if(cbt.isSelected())
            {
                allUnSelected = false;
                allDisabled = false;
            }
            else if(cbt.isEnable())
            {
                allSelected = false;
                allDisabled = false;
            }
            else
            {
                allSelected = false;
                allUnSelected = false;
            }
        }
        
        // 对allSelect同步
        CheckableItem allSelectAllItem = (CheckableItem)this.getItemAt(ALL_SELECT);
        allSelectAllItem.setSelected(allSelected);
        
        // 对allUnSelect同步
        CheckableItem allUnSelectItem = (CheckableItem)this.getItemAt(ALL_UNSELECT);
        allUnSelectItem.setSelected(allUnSelected);
        
        // 对allDisable同步
        if(this.bMutilState)
        {
            // Only multi-state mode has a gray-all row at index 2; otherwise that index holds an
            // entry.
            CheckableItem allDisableItem = (CheckableItem)this.getItemAt(ALL_DISABLE);
            allDisableItem.setSelected(allDisabled);
        }
        
        if(0 < result.length() && this.separator == result.charAt(0))
        {
            result = result.substring(1);
        }
        
        // Repaints so the list shows the new check icons.
        this.repaint();
        
        ((JTextField)getEditor().getEditorComponent()).setText(result);
    }
    
    /**
     * 设置组件默认值
     * 
     * @param index 初始选择项
     */
    public void setDefaultValue(int index)
    {
        // Records the flag and passes the index to setSelectedIndex; the check states of the
        // entries are not touched.
        hasDefaultValue = true;
        this.setSelectedIndex(index);
    }
    
    /**
     * 空实现，不支持按字符串设置默认值
     * 
     * @param value 初始值
     * 
     */
    public void setDefaultValue(String value)
    {
    }
    
    /**
     * 设置是否有默认值
     * 
     * @param flg 有/无
     */
    public void setHasDefaultValue(boolean flg)
    {
        hasDefaultValue = flg;
    }
    
    /**
     * 取得组件是否带默认值
     * 
     * @return 有/无
     */
    public boolean getHasDefaultValue()
    {
        return hasDefaultValue;
    }
    
    /**
     * 校验值
     */
    public boolean isValidValue()
    {
        return true;
    }
    
    /**
     * 显示错误信息
     */
    public void showErrorMessage()
    {
        
    }
    
    /**
     * Called by JComboBox when it needs a default manager; it returns the same custom type that
     * init installs.
     */
    protected KeySelectionManager createDefaultKeySelectionManager() {
        return (KeySelectionManager)(new KeySelectionManagerEX(this));
    }
    
    /** create CheckableItem[] from Strings */
    private CheckableItem[] createData(Object[] strs)
    {
        Object[] values = null;
        // Array layout: control labels first, then the caller's items copied after them. In this
        // branch there is no gray-all row, so items start at index 2.
        if(false == bMutilState)
        {
            values = new Object[strs.length + 2];
            values[ALL_SELECT] = CheckCombox.this.rec.getString("SELECT ALL");
            values[ALL_UNSELECT] = CheckCombox.this.rec.getString("CLEAR ALL");
            System.arraycopy(strs, 0, values,  ITEM_START_INDEX-1, strs.length);
        }
        else
        {
            // With multi-state mode the gray-all label takes index 2 and the items start at 3.
            values = new Object[strs.length + 3];
            values[ALL_SELECT] = CheckCombox.this.rec.getString("SELECT ALL");
            values[ALL_UNSELECT] = CheckCombox.this.rec.getString("CLEAR ALL");
            values[ALL_DISABLE] = CheckCombox.this.rec.getString("GRAY ALL");
            System.arraycopy(strs, 0, values,  ITEM_START_INDEX, strs.length);
        }
        
        int n = values.length;
        
        CheckableItem[] items = new CheckableItem[n];
        
        String tempS = null;
        int tempwidth = 0;
        
        // The running value starts from the value field. Every row, the control rows included,
        // passes through parseItemValue, and kept fragments are joined with the separator.
        StringBuffer valueBuffer = new StringBuffer();
        valueBuffer.append(value);
        String itemValue = null;
        for (int i = 0; i < n; i++)
        {
            // Each entry may carry an initial state as "label=code": "0" makes it enabled and
            // selected, "1" makes it enabled and unselected, and any other code only unselects it.
            // Without exactly one '=' the whole text is the label and the state stays as the
            // CheckableItem constructor leaves it. Example: "PORT1=0" gives an enabled, selected
            // entry labelled "PORT1".
            tempS = values[i].toString();
            
            // 条目格式：显示值=状态
            String[] tempValues = tempS.split("=");
            
            if(2 == tempValues.length){
                tempS = tempValues [0];
            }
            
            // Pixel width of the label plus OFFSET36, kept as the widest so far for the popup
            // width.
            tempwidth = fm.charsWidth(tempS.toCharArray(), 0, tempS
                    .length())
                    + OFFSET36;
            if (tempwidth > this.maxItemWidth)
            {
                this.maxItemWidth = tempwidth;
            }
            
            items[i] = new CheckableItem(tempS, bMutilState);
            
            if (2 == tempValues.length)
            {
                if ("0".equals(tempValues[1]))// 被选中
                {
                    items[i].setEnable(true);
                    items[i].setSelected(true);
                }
                else if ("1".equals(tempValues[1]))// 未选中
                {
                    items[i].setEnable(true);
                    items[i].setSelected(false);
                }
                else
                {
                    items[i].setSelected(false);
                }
            }
            
            itemValue = parseItemValue(items[i].toString(),
                                       items[i].isEnable(),
                                       bMutilState, 
                                       items[i].isSelected());
            
            if(null != itemValue && !"".equals(itemValue))
            {
                if(0 == valueBuffer.length())
                {
                    valueBuffer.append(itemValue);
                }
                else
                {
                    valueBuffer.append(separator);
                    valueBuffer.append(itemValue);
                }
            }
            
        }
        // Stored so that init can show it in the editor once the model is installed.
        value = valueBuffer.toString();
        boolean allSelected = true;
        boolean allUnSelected = true;
        boolean allDisabled = true;
        
        // Same classification as in setValue, applied to the array before it is placed in the
        // model.
        int i = ALL_DISABLE;
        if(this.bMutilState)
        {
            i = ITEM_START_INDEX;
        }
        
        for(; i < items.length; i++)
        {
            if(items[i].isSelected())
            {
                allUnSelected = false;
                allDisabled = false;
            }
            else if(items[i].isEnable())
            {
                allSelected = false;
                allDisabled = false;
            }
            else
            {
                allSelected = false;
                allUnSelected = false;
            }
        }
        
        // 对allSelect同步
        items[ALL_SELECT].setSelected(allSelected);
        
        // 对allUnSelect同步
        items[ALL_UNSELECT].setSelected(allUnSelected);
        
        // 对allDisable同步
        if(this.bMutilState)
        {
            items[ALL_DISABLE].setSelected(allDisabled);
        }
        
        return items;
    }
    
    private ComboBoxUI createUI()
    {
        // Any look and feel whose name contains "Metal" gets the Metal-based UI; all others get
        // the Basic-based one.
        if(-1 < UIManager.getLookAndFeel().getName().indexOf("Metal"))
        {
            return new CheckPupopMetalUI();
        } else
        {
            return new CheckPupopUI();
        }
    }
    
    /**
     * Fires the internal action listener chain with this method's name as the command.
     */
    protected final void checkcombox_itemStateChanged(ItemEvent event)
    {
        sourceActionEvent("checkcombox_itemStateChanged");
    }
    
    /**
     * Stores listeners in this class's own multicaster instead of passing them to JComboBox. They
     * are therefore notified only through sourceActionEvent and not by JComboBox's own action
     * event firing.
     */
    public synchronized void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    
    protected void sourceActionEvent(String s)
    {
        if (null != actionListener)
        {
            // 1001 is ActionEvent.ACTION_PERFORMED, and the command is the argument s. Nothing
            // happens when no listener has been added.
            actionListener.actionPerformed(new ActionEvent(this, 1001, s));
        }
    }
    
    /**
     * Head of the multicaster chain; null until the first listener is added.
     */
    protected ActionListener actionListener;
    
    /**
     * Updates the width record with the label width plus OFFSET26 before delegating to JComboBox.
     */
    public void addItem(Object anObject)
    {
        String tempS = null;
        tempS = anObject.toString();
        int tempwidth = fm.charsWidth(tempS.toCharArray(), 0, tempS
                .length())
                + OFFSET26;
        if (tempwidth > this.maxItemWidth)
        {
            this.maxItemWidth = tempwidth;
        }
        super.addItem(anObject);
    }
    
    /**
     * Measures the label like addItem, then inserts at the given index.
     */
    public void insertItemAt(Object anObject, int index)
    {
        String tempS = null;
        tempS = anObject.toString();
        
        int tempwidth = fm.charsWidth(tempS.toCharArray(), 0, tempS
                .length())
                + OFFSET26;
        if (tempwidth > this.maxItemWidth)
        {
            this.maxItemWidth = tempwidth;
        }
        
        super.insertItemAt(anObject, index);
    }
    
    /**
     * Resets the width record so that labels measured afterwards set it afresh.
     */
    public void removeAllItems()
    {
        maxItemWidth = 0;
        super.removeAllItems();
    }
    
    /**
     * 获取最大的Item宽度
     * 
     * @return the maxItemWidth
     */
    public int getmaxItemWidth()
    {
        return maxItemWidth;
    }
    
    /**
     * @param maxWidth
     *            the maxItemWidth to set
     */
    public void setmaxItemWidth(int maxWidth)
    {
        this.maxItemWidth = maxWidth;
    }
    
    /**
     * Metal variant of the UI. It supplies the check popup, an editor from MetalComboBoxEditorEx
     * and an arrow button with multi-row tooltips.
     */
    private final class CheckPupopMetalUI extends MetalComboBoxUI
    {
        
        protected ComboPopup createPopup()
        {
            return new CheckComboPupop(comboBox);
        }
        
        /**
         * Exposes the popup made by createPopup so that the space-key handler can call
         * processInputEvent on it.
         */
        public CheckComboPupop getComboPopup()
        {
            return (CheckComboPupop)this.popup;
        }
        
        protected ComboBoxEditor createEditor()
        {
            return new MetalComboBoxEditorEx();
            
        }
        
        protected JButton createArrowButton()
        {
            // The Metal button is built with the current editable flag and the UI's value pane and
            // list.
            JButton button = new MetalComboBoxButton(comboBox, 
                    new MetalComboBoxIcon(), comboBox.isEditable(), 
                    currentValuePane, listBox){
                MultiRowToolTip tip = null;
                public JToolTip createToolTip()
                {
                    tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }
                
                
                // Creates the tooltip first if none exists yet, because the location helper needs
                // it.
                public Point getToolTipLocation(MouseEvent event)
                {
                    if (null == tip)
                    {
                        this.createToolTip();
                    }
                    
                    return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
                }
            };
            button.setMargin(new Insets(0, 1, 1, 3));
            return button;
        }
    }
    
    /**
     * A popup that sizes and places itself from the widest label and the space available. It
     * replaces the list mouse handling, so a press toggles a row instead of choosing it.
     */
    private final class CheckComboPupop extends BasicComboPopup
    {
        
        JList mylist = null;
        
        /**
         * Scroll bars appear in either direction only when needed, since the widest label may not
         * fit the popup width.
         */
        protected JScrollPane createScroller()
        {
            return new JScrollPane(this.list,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        
        /**
         * Computes the size and the side to open on, then the bounds, then shows the list. The
         * width starts at the widest measured label and the height fits the maximum row count.
         */
        public void show()
        {
            if (null == mylist)
            {
                mylist = this.list;
            }
            
            boolean isRightSide = true;
            Dimension popupSize = new Dimension();
            
            int needWidth = ((CheckCombox)this.comboBox).getmaxItemWidth();
            int needHeigth = getPopupHeightForRowCount(comboBox
                    .getMaximumRowCount());
            
            // A popup narrower than the combo is widened to the combo's width.
            if (needWidth < ((CheckCombox)this.comboBox).getSize().width)
            {
                needWidth = ((CheckCombox)this.comboBox).getSize().width;
            }
            else
            {
                // Otherwise the space is judged from the parent's parent. Right space =
                // grandparent width - (parent x + combo x), and left space = parent x + parent
                // width.
                Container rcparent = ((CheckCombox)this.comboBox).getParent();
                Container cparent = rcparent.getParent();
                if (null != cparent)
                {
                    int WidthRight = cparent.getSize().width
                            - (rcparent.getLocation().x + ((CheckCombox)this.comboBox)
                                    .getX());
                    int WidthLeft = rcparent.getLocation().x
                            + rcparent.getSize().width;
                    
                    // If the popup fits the right space it opens rightwards. If not, but it fits
                    // the left space, it opens leftwards. Otherwise the width is clamped to the
                    // larger side, the height grows by OFFSET16, and a tie goes left. Example:
                    // need 300, grandparent 400, parent at x 50 with width 200, combo at x 100:
                    // right 250 and left 250, so width 250, opening leftwards.
                    if (needWidth > WidthRight)
                    {
                        if (needWidth < WidthLeft)
                        {
                            isRightSide = false;
                        }
                        else
                        {
                            if (WidthRight > WidthLeft)
                            {
                                needWidth = WidthRight;
                                needHeigth += OFFSET16;
                            }
                            else
                            {
                                needWidth = WidthLeft;
                                needHeigth += OFFSET16;
                                isRightSide = false;
                            }
                        }
                    }
                }
            }
            
            popupSize.setSize(needWidth, needHeigth);
            
            Rectangle popupBounds = null;
            // A rightward popup starts at the combo's left edge. A leftward one starts at x =
            // combo width - popup width so the right edges line up. Both start just below the
            // combo.
            if (isRightSide)
            {
                popupBounds = computePopupBounds(0, comboBox.getBounds().height,
                        popupSize.width, popupSize.height);
            }
            else
            {
                popupBounds = computePopupBounds(comboBox.getBounds().width
                        - popupSize.width, comboBox.getBounds().height,
                        popupSize.width, popupSize.height);
            }
            // All three sizes are pinned to the computed bounds so the scroller's layout cannot
            // grow or shrink the popup.
            scroller.setMaximumSize(popupBounds.getSize());
            scroller.setPreferredSize(popupBounds.getSize());
            scroller.setMinimumSize(popupBounds.getSize());
            
            list.invalidate();
            
            // Mirrors the combo's selected index in the list, or clears the list selection when
            // nothing is selected, then scrolls that row into view.
            int selectedIndex = comboBox.getSelectedIndex();
            if (-1 == selectedIndex)
            {
                list.clearSelection();
            }
            else
            {
                list.setSelectedIndex(selectedIndex);
            }
            
            list.ensureIndexIsVisible(list.getSelectedIndex());
            setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
            
            // Shown relative to the combo at the position from computePopupBounds, which may be
            // flipped above it.
            show(comboBox, popupBounds.x, popupBounds.y);
        }
        
        /**
         * Returns a rectangle in combo coordinates: the preferred one if it fits the allowed area,
         * else the one flipped above the combo. Outside a dialog the flipped one is returned even
         * if it does not fit either. Inside a dialog both are clipped to the area and the taller
         * wins, with ties going to the flipped one.
         */
        protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
        {
            Rectangle absBounds = null;
            Rectangle preferredBounds = new Rectangle(px, py, pw, ph);
            boolean inModalDialog = this.inModalDialog();
            // Outside dialogs the area is the outermost ancestor, or the first JApplet met on the
            // way up, taken at its screen position. Its height is cut by OFFSET40.
            if (!inModalDialog)
            {
                Container cparent = null;
                Container tempcparent = ((CheckCombox)CheckComboPupop.this.comboBox)
                        .getParent();
                
                while (null != tempcparent)
                {
                    cparent = tempcparent;
                    if (cparent instanceof JApplet)
                    {
                        break;
                    }
                    tempcparent = tempcparent.getParent();
                }
                
                Point p = null;
                Dimension scrSize = null;
                absBounds = new Rectangle(); // Screen Bounds
                if (null != cparent)
                {
                    scrSize = cparent.getSize();
                    p = cparent.getLocationOnScreen();
                }
                else
                {
                    // With no parent at all, the whole screen from the origin is used.
                    scrSize = Toolkit.getDefaultToolkit().getScreenSize();
                    absBounds = new Rectangle();
                    p = new Point(0, 0);
                }
                
                // The screen point is converted into combo coordinates so the area compares
                // directly with preferredBounds.
                SwingUtilities.convertPointFromScreen(p,
                        CheckComboPupop.this.comboBox);
                
                absBounds.x = p.x;
                absBounds.y = p.y;
                absBounds.width = scrSize.width;
                absBounds.height = scrSize.height - (OFFSET40);
                
            }
            else
            {
                // In a dialog, a JDialog's root pane at its screen location bounds the area; other
                // dialogs use their own bounds.
                Dialog dlg = getDialog();
                Point p = null;
                if (dlg instanceof JDialog)
                {
                    JRootPane rp = ((JDialog)dlg).getRootPane();
                    p = rp.getLocationOnScreen();
                    absBounds = rp.getBounds();
                    absBounds.x = p.x;
                    absBounds.y = p.y;
                }
                else
                {
                    absBounds = dlg.getBounds();
                }
                
                p = new Point(absBounds.x, absBounds.y);
                SwingUtilities.convertPointFromScreen(p,
                        CheckComboPupop.this.comboBox);
                absBounds.x = p.x;
                absBounds.y = p.y;
            }
            
            if (SwingUtilities.isRectangleContainingRectangle(absBounds,
                    preferredBounds))
            {
                return preferredBounds;
            }
            
            // Flipped means the popup sits directly above the combo, with its bottom at the
            // combo's top.
            Rectangle flippedBounds = new Rectangle(preferredBounds.x,
                    -(preferredBounds.height), preferredBounds.width,
                    preferredBounds.height);
            if (SwingUtilities.isRectangleContainingRectangle(absBounds,
                    flippedBounds))
            {
                return flippedBounds;
            }
            
            if (inModalDialog)
            {
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y,
                        absBounds.width, absBounds.height, preferredBounds);
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y,
                        absBounds.width, absBounds.height, flippedBounds);
                if (preferredBounds.height > flippedBounds.height)
                {
                    return preferredBounds;
                }
                else
                {
                    return flippedBounds;
                }
            }
            else
            {
                return flippedBounds;
            }
        }
        
        /**
         * Walks up the parents and stops at the first Window. It returns that window only if it is
         * a Dialog, otherwise null.
         */
        private Dialog getDialog()
        {
            Container parent = null;
            parent = this.comboBox.getParent();
            
            while (null != parent && !(parent instanceof Dialog)
                    && !(parent instanceof Window))
            {
                parent = parent.getParent();
            }
            
            if (parent instanceof Dialog)
            {
                return (Dialog)parent;
            }
            else
            {
                return null;
            }
        }
        
        /**
         * True for any enclosing Dialog; modality is not checked.
         */
        private boolean inModalDialog()
        {
            return null != getDialog();
        }
        
        public CheckComboPupop(JComboBox cm)
        {
            super(cm);
        }
        
        /**
         * Public override that only widens access to the inherited method.
         */
        public void updateListBoxSelectionForEvent(MouseEvent anEvent,
                boolean shouldScroll)
        {
            super.updateListBoxSelectionForEvent(anEvent, shouldScroll);
        }
        
        /**
         * Replaces BasicComboPopup's list mouse listener, so a press toggles the highlighted row
         * through processInputEvent. The default handling, which selects a row and closes the
         * popup on release, is not installed.
         */
        public MouseListener createListMouseListener()
        {
            return new ListMouseListener(this.comboBox);
        }
        
        /**
         * 处理空格键或鼠标按下事件
         * 
         * @param e 输入事件
         */
        private void processInputEvent(InputEvent e)
        {
            if (null == e)
            {
                return;
            }
            
            // Acts on the list's highlighted row. That row follows the mouse while the popup is
            // open, and the key selection manager moves it for the space-key path.
            CheckableItem item = (CheckableItem)this.list.getSelectedValue();
            int index = this.list.getSelectedIndex();
            if (null != item)
            {
                // The row is toggled first, and the branches below read its new state. Example
                // without gray-all: with every entry checked, unchecking select all falls through
                // to the final branch. There isAllSelect still finds every entry checked, so
                // select all is checked again.
                item.changeSelected(); // 选中状态取反
            }
            
            // Without the gray-all row, checking select all checks every entry and unchecks clear
            // all, and checking clear all unchecks every other row. Any other toggle, including
            // unchecking a control row, recomputes rows 0 and 1 from the entries. With gray-all,
            // any other toggle re-enables and recomputes all three control rows. Clear all is
            // checked only when no entry is disabled, and gray all only when every entry is
            // disabled.
            if(false == bMutilState)
            {
                //支持全选的设置，单向选择限制
                if (ALL_SELECT == index && item.isSelected())
                {
                    // 对选择全部时为true
                    int itemCnt = CheckCombox.this.getItemCount();
                    // The loop starts at 1 so that the select-all row keeps its newly checked
                    // state.
                    CheckableItem currItem = null;
                    // 设置所有的节点为选中状态
                    for (int i = 1; i < itemCnt; i++)
                    {
                        currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                        if(ALL_UNSELECT == i)
                        {
                            currItem.setSelected(false);
                        }
                        else
                        {
                            currItem.setSelected(true);
                        }
                    }
                }
                else if(ALL_UNSELECT == index && item.isSelected())
                {
                    //对全不选时为true
                    int itemCnt = CheckCombox.this.getItemCount();
                    // The clear-all row is skipped and keeps its newly checked state.
                    CheckableItem currItem = null;
                    
                    // 设置所有的节点为非选中状态
                    for (int i = 0; i < itemCnt; i++)
                    {
                        currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                        if(ALL_SELECT == i)
                        {
                            currItem.setSelected(false);
                        }
                        else if(ALL_UNSELECT != i)
                        {
                            currItem.setSelected(false);
                        }
                    }
                }
                else
                {
                    //普通节点点击，需要改变全部选择和全部不选择节点
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_SELECT))
                    .setSelected(isAllSelect(false));
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_UNSELECT))
                    .setSelected(isAllNoSelect(false));
                }
            }
            else
            {
                //全选、全不选、灰色多态的设置，单一设置
                if (ALL_SELECT == index && item.isSelected())
                {
                    // 对选择全部时为true
                    
                    int itemCnt = CheckCombox.this.getItemCount();
                    // Checking select all enables and checks every entry, and enables and unchecks
                    // clear all and gray all.
                    CheckableItem currItem = null;
                    
                    // 设置所有的节点为选中状态
                    for (int i = 1; i < itemCnt; i++)
                    {
                        currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                        if(ALL_UNSELECT == i ||
                            ALL_DISABLE == i)
                        {
                            currItem.setSelected(false);
                            currItem.setEnable(true);
                        }
                        else if(ALL_SELECT != i)
                        {
                            currItem.setEnable(true);
                            currItem.setSelected(true);
                        }
                    }
                }
                else if(ALL_UNSELECT == index && item.isSelected())
                {
                    // 对全不选时为true
                    int itemCnt = CheckCombox.this.getItemCount();
                    // Checking clear all enables and unchecks every entry, and enables and
                    // unchecks select all and gray all.
                    CheckableItem currItem = null;
                    
                    // 设置所有的节点为非选中状态
                    for (int i = 0; i < itemCnt; i++)
                    {
                        currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                        if(ALL_SELECT == i ||
                            ALL_DISABLE == i)
                        {
                            currItem.setSelected(false);
                            currItem.setEnable(true);
                        }
                        else if(ALL_UNSELECT != i)
                        {
                            currItem.setEnable(true);
                            currItem.setSelected(false);
                        }
                    }
                }
                else if(ALL_DISABLE == index && item.isSelected())
                {
                    // 对全灰时为true
                    int itemCnt = CheckCombox.this.getItemCount();
                    // Checking gray all disables and unchecks every entry and resets its
                    // ihalfEvent to 0. Select all and clear all are enabled and unchecked.
                    CheckableItem currItem = null;
                    
                    // 设置所有的节点为非选中，非可用状态
                    for (int i = 0; i < itemCnt; i++)
                    {
                        currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                        if(ALL_SELECT == i ||
                            ALL_UNSELECT == i)
                        {
                            currItem.setSelected(false);
                            currItem.setEnable(true);
                        }
                        else if(ALL_DISABLE != i)
                        {
                            currItem.setEnable(false);
                            currItem.setSelected(false);
                            currItem.ihalfEvent = 0;
                        }
                    }
                }
                else
                {
                    //普通节点点击，需要改变全部选择和全部不选择节点
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_SELECT))
                        .setEnable(true);
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_SELECT))
                        .setSelected(isAllSelect(true));
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_UNSELECT))
                        .setEnable(true);
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_UNSELECT))
                    .setSelected(isAllNoSelect(true) && !isHaseDisenable());
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_DISABLE))
                        .setEnable(true);
                    ((CheckableItem)CheckCombox.this.getItemAt(ALL_DISABLE))
                    .setSelected(isAllDisenable());
                }
            }
            
            // Rebuilds the editor text through the listener registered in init, then refreshes the
            // list so the new icons show.
            CheckCombox.this.sourceActionEvent("checkcombox_itemStateChanged");
            
            this.list.revalidate();
            this.list.repaint();
        }
        
        /**
         * 判断所有的非控制节点是否被选中
         * 
         * @return boolean
         */
        private boolean isAllSelect(boolean isMutilState)
        {
            // The initial value is overwritten. The scan starts one past the last control row, at
            // 3 with gray-all or at 2 without, and returns true when there are no entries.
            int i = ITEM_START_INDEX;
            if(isMutilState)
            {
                i = ALL_DISABLE;
            }
            else
            {
                i = ALL_UNSELECT;
            }
            int itemCnt = CheckCombox.this.getItemCount();
            CheckableItem currItem = null;
            
            // 循环判断
            for (i = i + 1; i < itemCnt; i++)
            {
                currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                if (false == currItem.isSelected())
                {
                    return false;
                }
            }
            
            return true;
        }
        
        /**
         * 所有非控制项是否非选中
         * 
         * @return boolean
         */
        private boolean isAllNoSelect(boolean isMutilState)
        {
            // Uses the same start as isAllSelect. It returns false at the first checked entry, and
            // true when none is checked or there are no entries.
            int i = ITEM_START_INDEX;
            if(isMutilState)
            {
                i = ALL_DISABLE;
            }
            else
            {
                i = ALL_UNSELECT;
            }
            int itemCnt = CheckCombox.this.getItemCount();
            CheckableItem currItem = null;
            
            for (i = i + 1; i < itemCnt; i++)
            {
                currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                if (true == currItem.isSelected())
                {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * 是否禁用所有选项
         * 
         * @return boolean
         */
        private boolean isAllDisenable()
        {
            // Scans from index 3, which matches the layout only in multi-state mode, where it is
            // called. It returns true when no entry is enabled, including when there are none.
            int itemCnt = CheckCombox.this.getItemCount();
            CheckableItem currItem = null;
            
            for (int i = ITEM_START_INDEX; i < itemCnt; i++)
            {
                currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                if (true == currItem.isEnable())
                {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * 是否具有禁用选项
         * 
         * @return boolean
         */
        private boolean isHaseDisenable()
        {
            // Returns true as soon as one entry from index 3 on is disabled.
            int itemCnt = CheckCombox.this.getItemCount();
            CheckableItem currItem = null;
            
            for (int i = ITEM_START_INDEX; i < itemCnt; i++)
            {
                currItem = (CheckableItem)CheckCombox.this.getItemAt(i);
                if (false == currItem.isEnable())
                {
                    return true;
                }
            }
            return false;
        }
        private final class ListMouseListener extends MouseAdapter
        {
            
            JComboBox comb;
            
            public ListMouseListener(JComboBox cm)
            {
                this.comb = cm;
            }
            
            /**
             * Every press, whatever the button, goes to processInputEvent.
             */
            public void mousePressed(MouseEvent anEvent)
            {
                processInputEvent(anEvent);
            }
        }
    }
    
    /**
     * Editor for the Basic UI: a borderless text field nine columns wide with multi-row tooltips.
     */
    private final class BasicComboBoxEditor1 extends BasicComboBoxEditor
    {
        BasicComboBoxEditor1()
        {
            editor = new JTextField("", 9)
            {
                // Skips identical text, so setting the same value fires no document events and
                // leaves the caret where it is.
                public void setText(String s)
                {
                    if (getText().equals(s))
                    {
                        return;
                    }
                    
                    super.setText(s);
                }
                
                // 增加提示信息
                public JToolTip createToolTip()
                {
                    MultiRowToolTip tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }
            };
            editor.setBorder(null);
        }
    }
    
    /**
     * Basic variant of the UI, with the same check popup, the editor above and a Basic arrow
     * button with multi-row tooltips.
     */
    private final class CheckPupopUI extends BasicComboBoxUI
    {
        protected ComboPopup createPopup()
        {
            return new CheckComboPupop(comboBox);
        }
        
        public CheckComboPupop getComboPopup()
        {
            return (CheckComboPupop)popup;
        }
        
        protected ComboBoxEditor createEditor()
        {
            return new BasicComboBoxEditor1();
        }
        
        protected JButton createArrowButton()
        {
            // The arrow colours come from the look and feel's ComboBox button keys.
            JButton button = new BasicArrowButton(SwingConstants.SOUTH,
                    UIManager.getColor("ComboBox.buttonBackground"), 
                    UIManager.getColor("ComboBox.buttonShadow"),
                    UIManager.getColor("ComboBox.buttonDarkShadow"),
                    UIManager.getColor("ComboBox.buttonHighlight")){
                MultiRowToolTip tip = null;
                public JToolTip createToolTip()
                {
                    tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }
                
                public Point getToolTipLocation(MouseEvent event)
                {
                    if (null == tip)
                    {
                        this.createToolTip();
                    }
                    
                    return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
                }
            };
            
            return button;
        }
    }
    
    /**
     * One JCheckBox is reused for every row: its icon shows the state and its text the label.
     */
    private final class CheckListRenderer extends JCheckBox implements
            ListCellRenderer
    {
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean hasFocus)
        {
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            try
            {
                if (null != value)
                {
                    // In multi-state mode, entry rows (index 3 or more) show the disabled icon
                    // when disabled, otherwise the checked or unchecked icon. Control rows, and
                    // all rows without gray-all, ignore the enabled flag.
                    if(CheckCombox.this.bMutilState
                            && ITEM_START_INDEX - 1 < index)
                    {
                        if (false == ((CheckableItem)value).isEnable())
                        {
                            setIcon(disabledIcon);
                        }
                        else
                        {
                            if (((CheckableItem)value).isSelected())
                            {
                                setIcon(SelectedIcon);
                            }
                            else
                            {
                                setIcon(noneSelectIcon);
                            }
                        }
                    }
                    else
                    {
                        if (((CheckableItem)value).isSelected())
                        {
                            setIcon(SelectedIcon);
                        }
                        else
                        {
                            setIcon(noneSelectIcon);
                        }
                    }
                    
                    setText(value.toString());
                }
                else
                {
                    setText("");
                }
            } catch (Exception e)
            {
                // Errors, such as a value that is not a CheckableItem, are traced, and the
                // component is returned as it stands.
                DebugTracer.trace(4,
                        "CheckCombox",
                        "getListCellRendererComponent", e
                                .toString());
            }
            
            return this;
        }
    }
    
    /**
     * Fixed-content model: the items are copied once into a Vector and no method adds or removes
     * them. Only the selected item changes.
     */
    private final class CheckModel extends AbstractListModel implements
            ComboBoxModel
    {
        /**
         * Holds the item passed to setSelectedItem; null until one is chosen.
         */
        Object currentValue;
        
        private static final int INICAPACITY = 10;
        
        Vector source = new Vector(INICAPACITY);
        
        public CheckModel(CheckableItem[] items)
        {
            {
                for (int i = 0, c = items.length; i < c; i++)
                {
                    source.addElement(items[i]);
                }
            }
            
            // Installs the check renderer while the model is built; init sets it again afterwards.
            CheckCombox.this
                    .setRenderer(new CheckListRenderer());
        }
        
        public void setSelectedItem(Object anObject)
        {
            currentValue = anObject; // 选择的项目
            // The -1, -1 range marks a change of the selected item rather than of the list
            // content.
            fireContentsChanged(this, -1, -1);
        }
        
        public Object getSelectedItem()
        {
            return currentValue;
        }
        
        public int getSize()
        {
            return source.size();
        }
        
        public Object getElementAt(int index)
        {
            return source.elementAt(index);
        }
    }
    
}
