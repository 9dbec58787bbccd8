/*
 * Provides a combo box of past commands that the user cannot type into, with the newest at index 0
 * and at most maxnum entries. addItem removes any item with the same text before inserting, and
 * drops the oldest entry when the list is full. Choosing an entry by Enter, by left click, or
 * through preHistory or nextHistory calls freshParaPanel, which rebuilds the owning
 * CommandInputPanel from the item's text and work mode. A right-click menu clears the list. Long
 * commands get tooltips cut to 78 characters plus an ellipsis, both on the closed box and in the
 * drop-down list.
 */
package om.business.mml.command;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

import om.business.mml.Constant;

/**
 * <b>功能说明：</b></br>
 * 通用模式的历史命令框控件，实现历史命令操作<br/><br/>
 */

public class HistoryComboBox extends JComboBox implements Constant{
    private static final int DEFAULT_MAX_LINE_NUMBER = 10;
    /**
     * Capacity of the list; it is 10 until the constructor replaces it with its argument.
     */
    int maxnum = DEFAULT_MAX_LINE_NUMBER;
    CommandInputPanel commandInputPanel = null;
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem clearItem = new JMenuItem(res.getString("ClearHistory"));
    /**
     * Set by the Clear History item so that the next freshParaPanel call only resets it and does
     * nothing else.
     */
    boolean clearFlg = false;
    /**
     * Last HistoryItem seen by freshParaPanel. It keeps its old value when the current selection
     * is not a HistoryItem.
     */
    HistoryItem selectItem = null;
    /**
     * 当前的popup弹出菜单
     */
    private BasicComboPopup historyComboPopMenu = null;
    /**
     * 停驻于ComboBox上方选项命令的提示文本框
     */
    private JList historyComboBoxList = null;
    
    /**
     * Texts longer than this are shown as their first 78 characters plus the ellipsis resource.
     */
    private static final int HISTORY_TOOLTIP_MESSAGE_LENGTH = 80;
	/**
	 * 功能说明：<br/>
	 * HistoryComboBox构造函数<br/>
	 * @param _commandInputPanel 命令输入面板组件
     * @param _maxnum 最大命令个数
     * <br/>
	 */
    public HistoryComboBox(CommandInputPanel _commandInputPanel, int _maxnum){
        maxnum = _maxnum;
        commandInputPanel = _commandInputPanel;
        //输入框中按下回车键时刷新参数面板
       ((JTextField)getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e){
				// Enter in the editor reloads the panel for the item shown.
				if('\n' == e.getKeyChar()){
					freshParaPanel();
				}
			}
       });
     
        this.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// The history button is refreshed on every action. The panel is reloaded only when
        		// the event's modifiers carry bit 0x10, the value of InputEvent.BUTTON1_MASK.
        		commandInputPanel.updateHistoryButton();
       		    
        		//如果是鼠标左键选择
        		if(16==(e.getModifiers() & 0x10)){
        			freshParaPanel();
        		}
        		
        	}
        });
        
        clearItem.addActionListener(new ActionListener(){
       	 public void actionPerformed(ActionEvent e){
            	// The flag goes up before removeAllItems, so the next freshParaPanel call after
            	// clearing is skipped.
            	clearFlg = true;
                removeAllItems();
       	 }
        });
        popupMenu.add(clearItem);
		
			

		//替换右键动作
		for (int i = getComponentCount() - 1; 0 <= i; --i)
			{        
			// Listeners go on every child of the combo, such as its arrow button, because presses
			// land on those children. Clear is enabled only when at least one item exists. The
			// menu is shown later on the event thread, after the press has been processed.
			getComponent(i).addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						if(1 > getItemCount()){
							clearItem.setEnabled(false);
						}else{
							clearItem.setEnabled(true);
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								//添加默认的弹出菜单
                                ScreenToolKit.showPopupMenu(popupMenu,e);
							}
						});
					}
				}
				});
			}		
	        
		// The combo is editable only so that it has a text-field editor for colouring, focus and
		// mouse listeners. The field itself refuses typing, so entries come only from the list.
		setEditable(true);
		((JTextField)getEditor().getEditorComponent()).setEditable(false);
		
		((JTextField)getEditor().getEditorComponent()).addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				
				((JTextField)getEditor().getEditorComponent()).setBackground(new Color(52,97,139));
				((JTextField)getEditor().getEditorComponent()).setForeground(Color.white);	
				// A rectangle at 0,0 with the combo's own size is in the combo's own coordinates.
				// This call therefore scrolls any enclosing viewport until the whole combo is
				// visible.
				Rectangle r = getBounds();
				Rectangle newR = new Rectangle(0, 0,(int) r.getWidth(),(int) r.getHeight());
				scrollRectToVisible(newR);
			}

			public void focusLost(FocusEvent e) {
			
				((JTextField)getEditor().getEditorComponent()).setBackground(new Color(227,232,233));
				((JTextField)getEditor().getEditorComponent()).setForeground(Color.black);
				
			}
			});
			
		((JTextField)getEditor().getEditorComponent()).addMouseListener(new MouseAdapter() {
			public void mousePressed(final MouseEvent e) {
				
				if (SwingUtilities.isRightMouseButton(e)) {
					if(1 > getItemCount()){
						clearItem.setEnabled(false);
					}else{
						clearItem.setEnabled(true);
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							//添加默认的弹出菜单
                            ScreenToolKit.showPopupMenu(popupMenu,e);
						}
					});
				}

			}
			});
        //为下拉列表中的长命令显示提示
        this.historyComboPopMenu = (BasicComboPopup)this.getUI().getAccessibleChild(this, 0);
		// The popup fetched above is assumed to be a BasicComboPopup taken from the UI's first
		// accessible child; any other child type makes that cast throw.
		this.historyComboBoxList = this.historyComboPopMenu.getList();
		this.historyComboBoxList.addListSelectionListener(new ListSelectionListener(){
            /* (非 Javadoc)
             * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
             */
            public void valueChanged(ListSelectionEvent e) {
                showComboPopupTooltip();
            }
            
        });
		this.addPopupMenuListener(new PopupMenuListener(){
            /* (非 Javadoc)
             * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
             */
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            /* (非 Javadoc)
             * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
             */
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Turning the shared ToolTipManager off and back on hides any list tooltip still
                // showing when the popup closes. It is skipped when tooltips are off, so they are
                // not switched on by accident.
                if (ToolTipManager.sharedInstance().isEnabled()) {
                    ToolTipManager.sharedInstance().setEnabled(false);
                    ToolTipManager.sharedInstance().setEnabled(true);
                }
            }

            /* (非 Javadoc)
             * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
             */
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
            
        });
		((JTextField)getEditor().getEditorComponent()).addMouseMotionListener(new MouseMotionAdapter(){
            /* (非 Javadoc)
             * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
             */
            public void mouseMoved(MouseEvent e) {
                Object selectItem =  HistoryComboBox.this.getSelectedItem();
                String strTip = null == selectItem?null:selectItem.toString();
                // Example: a 100-character command shows characters 0–77 plus the ellipsis, while
                // one of exactly 80 characters is shown whole.
                if(null!=strTip && HISTORY_TOOLTIP_MESSAGE_LENGTH < strTip.length()){
                    HistoryComboBox.this.setToolTipText(
                            new StringBuffer(strTip.substring(0, HISTORY_TOOLTIP_MESSAGE_LENGTH-2))
                            .append(res.getString("ellipsis")).toString());
                }else{
                    HistoryComboBox.this.setToolTipText(strTip);
                }
            }
		});
    }

    
    /**
     * 添加新的历史命令项<br/>
   
     * @param item 新的历史命令项
     */
    public void addItem(HistoryItem item){
    	//如果在历史记录中发现已存在相同的历史命令
    	//将原来的历史记录删除，不允许存在重复的历史记录
        isContains(item);
    	
    	// Any duplicate has already been removed by isContains; a list that is still full then
    	// loses its last, oldest entry before the new one goes to index 0. Example with maxnum 10:
    	// adding a repeat of one of 10 items leaves 9 after the removal, so nothing is evicted.
    	if(getItemCount()==maxnum){
            removeItemAt(getItemCount()-1);
        }    
        super.insertItemAt(item,0);
        // When isContains removes a match, it selects a blank item that is not in the list. That
        // gives index -1 here and turns the previous-history button on.
        if(-1 == getSelectedIndex()){
            commandInputPanel.preButton.setEnabled(true);
        }
    }
    
    /**
     * 判断历史命令列表中是否已经存在某个特定的命令，存在则将其删除<br/>
     * @param item 用于比较的历史命令项
     * @return true 命令项已经存在, false 否则
     */
    private boolean isContains(HistoryItem item){
    	Object temp;
    	HistoryItem historyItem = null;
        // Items match by toString, so work mode is ignored. The scan stops at the first match,
        // which is enough because addItem never lets duplicates in.
        for (int i = getItemCount() - 1; 0 <= i; --i){
        	temp = getItemAt(i);
        	//判断类型
        	if(temp instanceof HistoryItem){
            	historyItem = (HistoryItem)getItemAt(i);
             //去掉历史记录中是否出现在当前记录之前，而只判断命令是否相同
        	  if((historyItem.toString()).equals(item.toString())){           		                          
                    // The blank item becomes the selection before the removal; its empty text
                    // makes freshParaPanel leave the panel as it is.
                    getModel().setSelectedItem(new HistoryItem("", -1));                                        
                    removeItemAt(i);
                    return true;
                }
        	}
        }
        return false;
    }
    
    /**
     * 向前浏览历史命令<br/>
   
     */
    public void preHistory() {
        // Index 0 is the newest, so +1 moves to an older command, and from no selection (-1) it
        // lands on 0. At the last item the index stays put, but the panel is still reloaded.
        int currentSelected = getSelectedIndex() + 1;
        if(currentSelected < getItemCount()){
            setSelectedIndex(currentSelected);
        }
        freshParaPanel();
    }

    /**
     * 向后浏览历史命令<br/>
     */
    public void nextHistory() {
        // Moving toward newer entries stops at 0: from index 0 the target is -1, and the selection
        // is left unchanged.
        int currentSelected = getSelectedIndex() - 1;
        if(-1 < currentSelected){
            setSelectedIndex(currentSelected);
        }
        freshParaPanel();
    }
    
    /**
	 * 根据列表中选中的项，显示历史记录列表框架中提示文本框
     */
    private void showComboPopupTooltip(){
 		if(null == this.historyComboBoxList.getSelectedValue()){
 			return;
 		}
        String strSelectText = this.historyComboBoxList.getSelectedValue().toString();
        if( HISTORY_TOOLTIP_MESSAGE_LENGTH < strSelectText.length()){
			this.historyComboBoxList.setToolTipText(
					new StringBuffer(strSelectText.substring(0, 78))
                    .append(res.getString("ellipsis")).toString());
		}else{
			this.historyComboBoxList.setToolTipText(strSelectText);
		}
    }
    
    
    
    //刷新命令参数面板，和当前选择命令相对应
    private void freshParaPanel(){
    	// Consumes the flag set by Clear History and does nothing else for this one call.
    	if(clearFlg){
    		clearFlg = false;    		
    		return;
    	}
    	Object tempItem = getSelectedItem();
    	if(null != tempItem && tempItem instanceof HistoryItem){
    		selectItem = (HistoryItem)tempItem;
    	}else{
    		DebugTracer.trace(4, "HistoryComboBox", "freshParaPanel", "selectItem is not HistoryItem");
    	}
	    // With no selection, for example after the list is emptied, this resets the parameter
	    // pane, the text area and the input field, then refocuses the input.
	    if(null == tempItem){
	    	commandInputPanel.paramPane.clearAllState();
	    	commandInputPanel.mmlTextArea.setText("");
	    	commandInputPanel.setInputFieldText("",false);
	    	boolean isSucceed = commandInputPanel.makeInputFieldGetFocus(true);
                if(!isSucceed) {
                    DebugTracer.trace(0, "HistoryComboBox", "ctionPerformed()", "inputComboBox request focus fault in else block.");
                }
			
	    }else if(tempItem instanceof HistoryItem && 0 < selectItem.toString().length()){	    	
	    	try{    		
	    		boolean temp = commandInputPanel.createCommandInputPanel(selectItem.toString(),false);
	    		if(0 == selectItem.getWorkMode()) {
		    		commandInputPanel.switchMode();
                }
		    	if(!temp) {
                    commandInputPanel.mmlTextArea.setText(selectItem.toString());
                }
	    	}catch (Exception ex) {
                DebugTracer.trace(4, "HistoryComboBox", "freshParaPanel", "initail CommandInputPanel exception:" + ex);
            }
			//and set theinputField to get the focus
            SwingUtilities.invokeLater(new Runnable() {
                // Focus and selection of the input field are deferred to the event queue, so they
                // run after the rebuild above.
                public void run() {
                    if(null != selectItem){
                    	boolean isSucceed = commandInputPanel.makeInputFieldGetFocus(true);
                    	if(!isSucceed){
                            DebugTracer.trace(0, "HistoryComboBox", "ctionPerformed()", "inputComboBox request focus fault in if block.");
                        }
						commandInputPanel.selectAllInputField();						
            		}
                }
            });
	    }
    }
    
    
    /**
     * This also runs from the constructor. Swing's popup handling reads the "doNotCancelPopup" key
     * to decide whether a press on a component keeps an open popup; removing it drops that
     * exemption for the editor.
     */
    public void setEditable(boolean blFlag) {
        super.setEditable(blFlag);
        if (blFlag) {
            ((JComponent) editor.getEditorComponent()).putClientProperty("doNotCancelPopup", null);
        }
    }


}
