/*
 * A Swing combo box whose popup is a list of check rows. Header rows at the top set every data row
 * at once, and in three-state mode each data row cycles between gray, cleared and selected. The
 * combo owns a CheckModel holding all rows. Each time the CheckComboPupop popup opens, it rebuilds
 * the short collapsed list, sizes and places itself, and routes list presses and the space key to
 * processInputEvent. That method toggles the row, updates the header rows and notifies the
 * listeners kept in the actionListener chain. Collapsing depends on an ordered hand-off: a more
 * click sets the model's moreClicked flag before hiding the popup, and MorePopupMenuListener
 * consumes it so the reopened popup stays expanded.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import om.extern.common.util.LmtFrameworkUtilities;
import om.extern.common.utilcomponent.KeySelectionManagerEX;

/**
 * A multiple selection dropdown list. The first rows of the popup are the special
 * "select all" and "clear all" items (plus "gray all" in three-state mode); choosing
 * one of them selects, clears or grays all data items. When collapsible, the popup
 * shows only the common and selected items followed by a "more" button that expands
 * the full list.
 */
public class checkcombox extends JComboBox
{
  /**
   * Bundle supplying the header labels under the keys "SELECT ALL", "CLEAR ALL" and "GRAY ALL",
   * and the more row's tooltip under "MORE_OPTION".
   */
  private ResourceBundle rec = ResourceBundle.getBundle("om.business.mml.immws.Res");
  /**
   * Three-state mode flag. It must be set before any CheckableItem is made, since each item's
   * constructor reads it to decide whether the row cycles through three states.
   */
  boolean isMutilState = false;
  private static final int INITIAL_CPACITY = 8;
  /**
   * Header row counts for three-state and two-state mode; CheckModel keeps the same values as
   * literals in dataBeginIndex.
   */
  private final static int SELECT_CLEAR_GRAY = 3;
  private final static int SELECT_CLEAR = 2;
  /**
   * Values of a three-state row's ihalfEvent counter: 0 gray, 1 cleared, 2 selected.
   */
  private final static int GRAY_STATUS = 0;
  private final static int CLEARED_STATUS = 1;
  private final static int SELECTED_STATUS = 2;
  /**
   * Fixed positions of the header rows. They hold in both the full and the collapsed list, because
   * header rows are common items and updateVisibleItems copies rows in their allItems order.
   */
  private final static int SELECT_ALL_ITEM = 0;
  private final static int CLEAR_ALL_ITEM = 1;
  private final static int GRAY_ALL_ITEM = 2;
  private final static String SELECT_ALL = "SELECT ALL";
  private final static String  CLEAR_ALL = "CLEAR ALL";
  private final static String GRAY_ALL = "GRAY ALL";
  /**
   * One-shot switch read by the editor's focusGained: when false, the next focus gain resets it to
   * true and skips opening the popup.
   */
  private boolean blShowPopMenu = true;
  /**
   * Chain built with AWTEventMulticaster by addActionListener; sourceActionEvent calls it
   * directly.
   */
  protected ActionListener actionListener;

  public void setShowPopMenu(boolean blShow)
  {
      blShowPopMenu = blShow;
  }

  /**
   * When the model's selected item is the more button and the popup is showing, expands the model,
   * marks the more click so the hide that follows does not collapse it again, and reopens the
   * popup. Otherwise it copies the editor's item into the model and fires a "comboBoxEdited"
   * action, then puts the previous command back.
   */
  public void actionPerformed(ActionEvent e)
  {
      CheckModel model = (CheckModel) getModel();
      Object item = model.getSelectedItem();
      if(item != null && item instanceof CheckableItem)
      {
          CheckableItem selecteItem = (CheckableItem) item;
          if(selecteItem.isMoreButton() && isPopupVisible())
          {
              model.expand();
              model.setMoreClicked(true);
              // Hiding runs MorePopupMenuListener, which sees moreClicked, clears it without
              // collapsing, and showPopup then rebuilds the popup with every row.
              setPopupVisible(false);
              showPopup();
              if(isEditable() && getEditor() != null)
                  configureEditor(getEditor(), getSelectedItem());
              return;
          }
      }
      Object newItem = getEditor().getItem();
      setPopupVisible(false);
      getModel().setSelectedItem(newItem);
      String oldCommand = getActionCommand();
      // This is a synchronized notification
      setActionCommand("comboBoxEdited");
      fireActionEvent();
      setActionCommand(oldCommand);
      return;
  }

  /**
   * The more button is a row of the list only. When it becomes the selected item, as each showing
   * of the popup makes it, the editor keeps its text.
   */
  public void configureEditor(ComboBoxEditor anEditor, Object anItem)
  {
      if(anItem instanceof CheckableItem && ((CheckableItem)anItem).isMoreButton())
          return;
      super.configureEditor(anEditor, anItem);
  }

  /**
   * isMutilState is assigned first because createData makes CheckableItems whose constructors read
   * it. The editor text field is made non-editable so users cannot type into it; its text is set
   * by setValue and configureEditor, and rows are changed through the popup.
   */
  public checkcombox(Object strs[], boolean isMutilState)
  {
      this.isMutilState = isMutilState;
      setModel(new CheckModel(createData(strs),this.isMutilState));
      setRenderer(new CheckListRenderer());
      setUI(createUI());
      setEditable(true);
      JTextField editorComponent = (JTextField)getEditor().getEditorComponent();
      editorComponent.setEditable(false);
      editorComponent.addFocusListener(new FocusAdapter()
      {
            // Whether the last focus loss was temporary. A focus gain after a temporary loss, such
            // as leaving the window and coming back, does not reopen the popup.
            boolean isTemporary = false;

          // Opens the popup on focus gain unless the combo is disabled, sits inside a
          // JInternalFrame that is not the selected frame, or blShowPopMenu asks to skip this one
          // gain.
          public void focusGained(FocusEvent e){
              if(!isEnabled())
                  return ;
              Container c = getAncestorInternalFrame(checkcombox.this);
              if(c instanceof JInternalFrame)
              {
                  if(!((JInternalFrame)c).isSelected())
                      return ;
              }
              if(!blShowPopMenu)
              {
                  blShowPopMenu = true;
                  return ;
              }
              if(!isTemporary)
                  showPopup();
          }

          public void focusLost(FocusEvent e)
          {
              if(!isEnabled())
                  return ;
              isTemporary = e.isTemporary();
              hidePopup();
          }

      });
      editorComponent.addMouseListener(new MouseAdapter()
      {

          // A left press on the editor toggles the popup; other buttons do nothing.
          public void mousePressed(MouseEvent e)
          {
              if(!isEnabled())
                  return ;
              if(SwingUtilities.isLeftMouseButton(e))
                  if(isPopupVisible())
                      hidePopup();
                  else
                      showPopup();
          }
      });
      editorComponent.addKeyListener(new KeyAdapter()
      {

          // Each key press first lets the key selection manager pick a row by its character. Space
          // then acts on the popup list's highlighted row as a list press would, and Enter only
          // notifies listeners with "checkcombox_itemStateChanged".
          public void keyPressed(KeyEvent e)
          {
              if(!isEnabled())
                  return ;
              selectWithKeyChar( e.getKeyChar());
              if( KeyEvent.VK_SPACE ==e.getKeyCode())
                  {
                      // The popup comes from whichever UI was installed for the look and feel
                      ComboBoxUI ui=getUI();
                      CheckComboPupop  popup=null;
                      if(ui instanceof CheckPupopMetalUI)
                          popup=((CheckPupopMetalUI)ui).getComboPopup();
                      else if(ui instanceof CheckPupopUI)
                          popup=((CheckPupopUI)ui).getComboPopup();
                      if(null != popup)
                          popup.processInputEvent();
                      }
              if( KeyEvent.VK_ENTER ==e.getKeyCode())
                  sourceActionEvent("checkcombox_itemStateChanged");
          }

      });
      // Collapses the model whenever the popup closes, except for the close that a more click
      // makes.
      addPopupMenuListener(new MorePopupMenuListener());
      setKeySelectionManager(new KeySelectionManagerEX(this));
  }

  public void setCommonItems(Object items[])
  {
      CheckModel model = (CheckModel) getModel();
      if(model != null)
          model.setCommonItems(items);
  }

  /**
   * Turning collapsing on also resets the model to collapsed. The short list appears from the next
   * popup opening, which is what builds it.
   */
  public void setCollapsible(boolean collapsible)
  {
      CheckModel model = (CheckModel) getModel();
      if(model != null)
          model.setCollapsible(collapsible);
  }

  public boolean isCollapsible()
  {
      CheckModel model = (CheckModel)getModel();
      if(model != null)
          return model.isCollapsible();
      else
          return false;
  }

  private final class MorePopupMenuListener
      implements PopupMenuListener
  {

      public void popupMenuCanceled(PopupMenuEvent e)
      {
      }

      /**
       * A normal close collapses the model so the next opening shows the short list. The close
       * issued by a more click finds moreClicked set, clears it, and leaves the model expanded for
       * the reopening that follows.
       */
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
      {
          if(!isCollapsible())
              return ;
          JComboBox box = (JComboBox)e.getSource();
          CheckModel model = (CheckModel) box.getModel();
          if(!model.isMoreClicked())
              model.collapse();
          else
              model.setMoreClicked(false);
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent e)
      {
      }
      public MorePopupMenuListener()
      {
      }
  }

  /**
   * Returns the nearest JInternalFrame among c's ancestors, starting with its parent, or null if
   * there is none or c is null.
   */
  private Container getAncestorInternalFrame(Component c)
  {
      if(null == c)
          return null;
      for(Container p = c.getParent(); null != p; p = p.getParent())
          if(p instanceof JInternalFrame)
              return p;
      return null;
  }

  /**
   * Applies a value string of rows joined by "&". In three-state mode each token ends in a
   * two-character suffix, so tokens must be at least two characters and are not trimmed. "abc-1"
   * enables and selects the row "abc" (state 2), "abc-0" enables and clears it (state 1), and any
   * other suffix leaves it unchanged. In two-state mode each trimmed token selects its row. Rows
   * not named keep their state, and the raw string becomes the editor text.
   */
  public void setValue(String s)
  {
      StringTokenizer st = new StringTokenizer(s, "&");
      int selectedIdx = -1;
      String strTempValue = null;
      if(isMutilState)
      {
          CheckableItem item = null;
          String threeStateSuffixValue = null;
          while(st.hasMoreTokens())
          {
              strTempValue = st.nextToken();
              threeStateSuffixValue = strTempValue.substring(strTempValue.length() - 2);
              // The lookup's result is used as a row index only when non-negative.
              selectedIdx = ParamCommonMethodManager.getIndexOfInputVal(strTempValue.substring(0, strTempValue.length() - 2),  this);
              if(0 <= selectedIdx)
              {
                  item = (CheckableItem)getItemAt(selectedIdx);
                  if("-1".equals(threeStateSuffixValue))
                  {
                      item.setEnable(true);
                      item.setSelected(true);
                  }
                  if("-0".equals(threeStateSuffixValue))
                  {
                      item.setEnable(true);
                      item.setSelected(false);
                  }
              }
          }
      }
      else
      {
          while(st.hasMoreTokens())
          {
              strTempValue = st.nextToken().trim();
              selectedIdx = ParamCommonMethodManager.getIndexOfInputVal(strTempValue, this);
              if(-1 != selectedIdx)
                  ((CheckableItem)getItemAt(selectedIdx)).setSelected(true);
          }
      }
      ((JTextField)getEditor().getEditorComponent()).setText(s);
  }

  /**
   * Supplies KeySelectionManagerEX as the default, matching the manager set in the constructor.
   */
  protected javax.swing.JComboBox.KeySelectionManager createDefaultKeySelectionManager()
  {
      return new KeySelectionManagerEX(this);
  }


  /**
   * Holds every row in allItems, header rows first, and a shorter visibleItems list that
   * updateVisibleItems builds on each popup opening; collapsible and expanded decide which one is
   * served. It keeps two selections. selectedItem is what the combo sees and may be the more
   * button. selectedObject is the last real row, which setMoreClicked puts back.
   */
  private final class CheckModel  extends AbstractListModel
      implements ComboBoxModel
  {
      public static final String MORE_ITEM_VALUE = "xxx";
        private Object selectedItem;
        private Object selectedObject;
        private boolean collapsible;
        /**
         * Starts true, so a model never made collapsible always serves allItems; setCollapsible
         * sets it false.
         */
        private boolean expanded = true;
        private boolean moreClicked;
        private boolean isMutilState;
        /**
         * Index in allItems of the first data row: 3 in three-state mode, 2 otherwise.
         */
        private int dataBeginIndex;
        /**
         * Data rows in the collapsed list, with header rows and the more button excluded; set by
         * updateVisibleItems.
         */
        private int visibleDataItemCount;
        private Vector allItems = new Vector(8);
        private Vector visibleItems = new Vector(8);
        private checkcombox.CheckableItem moreButtonItem;



        /**
         * Number of data rows in whichever list is active. Expanded two-state with five data rows:
         * allItems holds 7 rows, giving 7 - 2 = 5. Collapsed, it returns the count saved by the
         * last updateVisibleItems.
         */
        private int getDataCount()
        {
            if(expanded)
                if(isMutilState)
                    return allItems.size() - 3;
                else
                    return allItems.size() - 2;
            else
                return visibleDataItemCount;
        }

        /**
         * Collapsing only takes effect once updateVisibleItems has filled visibleItems. Until
         * then, and after setCommonItems empties it, the model serves the full list even with the
         * flag on.
         */
        public boolean isCollapsible()
        {
            return visibleItems != null && visibleItems.size() > 0 && collapsible;
        }

        public boolean isExpaned()
        {
            return expanded;
        }

        /**
         * Also recomputes the header rows from every data row in allItems.
         */
        public void expand()
        {
            if(visibleItems == null || !isCollapsible())
                return;
            expanded = true;
            updateItemState();
        }

        /**
         * Unlike expand, leaves the header rows as they are.
         */
        public void collapse()
        {
            if(visibleItems == null || !isCollapsible())
                return;
            expanded = false;
        }

        /**
         * Sets the header rows from the data rows and runs only for collapsible combos. All
         * selected turns on "select all", all cleared "clear all", all gray "gray all", and any
         * mix turns all off. Counts run over every data row in allItems and are compared with
         * the number of data rows in allItems. With no data rows the first test passes.
         */
        private void updateItemState()
        {
            if(!isCollapsible())
            {
                return;
            } else
            {
                int selectedCount = 0;
                int clearCount = 0;
                int grayCount = 0;
                // allItems never holds the more button, so every counted row is a data row. In
                // two-state mode grayCount stays 0 because the gray test also requires three-state
                // mode.
                for(int i = dataBeginIndex; i < allItems.size(); i++)
                {
                    checkcombox.CheckableItem item =  (checkcombox.CheckableItem)allItems.get(i);
                    if(item.isSelected())
                        selectedCount++;
                    else
                    if(!item.isEnable() && isMutilState)
                        grayCount++;
                    else
                        clearCount++;
                }

                if(selectedCount == allItems.size() - dataBeginIndex)
                {
                    checkcombox.CheckableItem item =  (checkcombox.CheckableItem)allItems.get(0);
                    item.setSelected(true);
                    item =  (checkcombox.CheckableItem)allItems.get(1);
                    item.setSelected(false);
                    if(isMutilState)
                    {
                        item = (checkcombox.CheckableItem)allItems.get(2);
                        item.setSelected(false);
                    }
                } else
                if(clearCount == allItems.size() - dataBeginIndex)
                {
                    checkcombox.CheckableItem item =  (checkcombox.CheckableItem)allItems.get(0);
                    item.setSelected(false);
                    item =  (checkcombox.CheckableItem)allItems.get(1);
                    item.setSelected(true);
                    if(isMutilState)
                    {
                        item = (checkcombox.CheckableItem)allItems.get(2);
                        item.setSelected(false);
                    }
                } else
                if(grayCount == allItems.size() - dataBeginIndex)
                {
                    checkcombox.CheckableItem item =  (checkcombox.CheckableItem)allItems.get(0);
                    item.setSelected(false);
                    item =  (checkcombox.CheckableItem)allItems.get(1);
                    item.setSelected(false);
                    if(isMutilState)
                    {
                        item = (checkcombox.CheckableItem)allItems.get(2);
                        item.setSelected(true);
                    }
                } else
                {
                    checkcombox.CheckableItem item =  (checkcombox.CheckableItem)allItems.get(0);
                    item.setSelected(false);
                    item =  (checkcombox.CheckableItem)allItems.get(1);
                    item.setSelected(false);
                    if(isMutilState)
                    {
                        item =  (checkcombox.CheckableItem)allItems.get(2);
                        item.setSelected(false);
                    }
                }
            }
        }

        public boolean isMoreClicked()
        {
            return moreClicked;
        }

        /**
         * Besides the flag, puts selectedObject back as the selected item, so the more button
         * stops being the combo's selection; no change event is fired for it.
         */
        public void setMoreClicked(boolean moreClicked)
        {
            this.moreClicked = moreClicked;
            selectedItem = selectedObject;
        }

        /**
         * Data rows that were common become normal and hidden. Then each non-null entry marks the
         * first row whose value it equals as common and visible. With null, only visibleItems is
         * emptied and the previous common rows stay common. Emptying visibleItems turns collapsing
         * off until the popup's next opening rebuilds the list.
         */
        public void setCommonItems(Object items[])
        {
            if(visibleItems == null)
                return;
            visibleItems.clear();
            if(items == null)
                return;
            int i = 0;
            if(isMutilState)
                i = 3;
            else
                i = 2;
            checkcombox.CheckableItem item;
            for(int c = allItems.size(); i < c; i++)
            {
                 item =  (checkcombox.CheckableItem)allItems.get(i);
                if(item.isCommonItem())
                {
                    item.setVisible(false);
                    item.setType(0);
                }
            }

            for(i = 0; i < items.length; i++)
                if(items[i] != null)
                {
                    Iterator iter = allItems.iterator();
                    do
                    {
                        if(!iter.hasNext())
                            break;
                         item =  (checkcombox.CheckableItem)iter.next();
                        if(items[i].equals(item.value))
                        {
                            item.setVisible(true);
                            item.setType(1);
                            break;
                        }
                    } while(true);
                }
        }

        /**
         * Any call, even one turning collapsing off, sets expanded to false. With collapsible
         * false, getSize still serves all rows because isCollapsible is false.
         */
        public void setCollapsible(boolean collapsible)
        {
            this.collapsible = collapsible;
            expanded = false;
        }

        /**
         * Takes the rows built by createData, header rows included, and makes the more button.
         * That button is never put in allItems; updateVisibleItems adds it only to visibleItems.
         * The outer combo's renderer set here is set again by the outer constructor afterwards.
         */
        public CheckModel( checkcombox.CheckableItem strs[], boolean isMutilState)
        {
            moreButtonItem = new checkcombox.CheckableItem("xxx", true, 2);
            this.isMutilState = isMutilState;
            if(isMutilState)
                dataBeginIndex = 3;
            else
                dataBeginIndex = 2;
            int i;
            int c;
            for(i = 0; i < (c = strs.length); i++)
                allItems.addElement(strs[i]);

            checkcombox.this.setRenderer(new CheckListRenderer());
        }

        /**
         * A more button selection updates only selectedItem, so selectedObject stays on the last
         * real row. Any other CheckableItem updates both, while other objects, such as an editor
         * value, update only selectedItem. Each call fires a change with indexes -1, -1, which
         * JComboBox treats as a new selection.
         */
        public void setSelectedItem(Object anObject)
        {
            if(anObject instanceof checkcombox.CheckableItem)
            {
 checkcombox.CheckableItem newItem = (checkcombox.CheckableItem)anObject;
                if(newItem.isMoreButton())
                {
                    selectedItem = anObject;
                    fireContentsChanged(this, -1, -1);
                } else
                {
                    selectedItem = anObject;
                    selectedObject = anObject;
                    fireContentsChanged(this, -1, -1);
                }
            } else
            {
                selectedItem = anObject;
                fireContentsChanged(this, -1, -1);
            }
        }

        /**
         * Builds the collapsed list in allItems order. It keeps common rows (every header row
         * among them), plus enabled rows in three-state mode, so gray ones drop out, or selected
         * rows in two-state mode. If any row was left out, the more button goes last and becomes
         * the selected item. Two-state example with data rows A (common), B and C (selected): the
         * list becomes both headers, A, C and the more button, and visibleDataItemCount is 2.
         */
        public void updateVisibleItems()
        {
            visibleItems.removeAllElements();
            for(Iterator iter = allItems.iterator(); iter.hasNext();)
            {
                checkcombox.CheckableItem item = (checkcombox.CheckableItem)iter.next();
                if(item.isCommonItem() || isMutilState && item.isEnable() || !isMutilState && item.isSelected())
                    visibleItems.add(item);
            }

            // Counted before the more button is appended, so only header rows are subtracted.
            if(isMutilState)
                visibleDataItemCount = visibleItems.size() - 3;
            else
                visibleDataItemCount = visibleItems.size() - 2;
            if(visibleItems.size() < allItems.size())
            {
                visibleItems.add(moreButtonItem);
                setSelectedItem(moreButtonItem);
            }
            updateItemState();
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem()
        {
            return selectedItem;
        }

        /**
         * While collapsed, getItemCount and getItemAt see only the collapsed rows. The header
         * loops in processInputEvent read allItems directly, so they reach hidden rows too.
         */
        public int getSize()
        {
            if(isCollapsible() && !expanded)
                return visibleItems.size();
            else
                return allItems.size();
        }

        /**
         * In the collapsed list an out-of-range index yields the more button; in the full list it
         * yields null.
         */
        public Object getElementAt(int index)
        {
            if(isCollapsible() && !expanded)
            {
                if(index >= 0 && index < visibleItems.size())
                    return visibleItems.elementAt(index);
                else
                    return moreButtonItem;
            } else
            {
                if(index >= 0 && index < allItems.size())
                    return allItems.elementAt(index);
                else
                    return null;
            }
        }

  }

  /**
   * Paints a 13 by 14 pixel double down chevron for the more row, each chevron two pixels thick.
   * It uses the control colour when the component is enabled and the shadow colour when not. A
   * focused icon adds a focus-colour frame on its edge.
   */
  private final class MoreIcon implements Icon
  {
      private boolean focused;

      public int getIconHeight()
      {
          return 14;
      }

      public int getIconWidth()
      {
          return 13;
      }

      public void setFocused( boolean focused)
      {
          this.focused=focused;
      }

      public void paintIcon(Component c, Graphics g, int x, int y)
      {
          JComponent component = (JComponent)c;
          // Lines are drawn at the icon's own origin and translated back at the end, leaving the
          // caller's Graphics origin as it was.
          g.translate(x, y);
          g.setColor( component.isEnabled() ? MetalLookAndFeel.getControlInfo() : MetalLookAndFeel.getControlShadow());
          g.drawLine(5, 3, 7, 5);
          g.drawLine(7, 5, 9, 3);
          g.drawLine(5, 4, 7, 6);
          g.drawLine(7, 6, 9, 4);
          g.drawLine(5, 7, 7, 9);
          g.drawLine(7, 9, 9, 7);
          g.drawLine(5, 8, 7, 10);
          g.drawLine(7, 10, 9, 8);
          if (focused==true)
          {
              g.setColor(MetalLookAndFeel.getFocusColor());
              g.drawRect(0, 0, getIconWidth() - 1, getIconHeight() - 1);
          }
          g.translate(-x, -y);
      }
  }

  /**
   * Renders each row as this check box with one of three image icons, and the more row as one of
   * two buttons carrying MoreIcon; the highlighted button has the focus frame. The images are
   * loaded from the renderer class's package at construction, so disselecte.gif, selecte.gif and
   * disable.gif must be found there.
   */
  private final class CheckListRenderer
      extends JCheckBox
      implements ListCellRenderer
  {
        private JButton buttonLabel;
        private JButton focusButtonLabel;
          private Icon  noneSelectIcon;
          private Icon  SelectedIcon;
          private Icon  disabledIcon;

          public CheckListRenderer()
          {
              buttonLabel = new JButton();
              focusButtonLabel = new JButton();
              noneSelectIcon = new ImageIcon(getClass().getResource("disselecte.gif"));
              SelectedIcon = new ImageIcon(getClass().getResource("selecte.gif"));
              disabledIcon = new ImageIcon(getClass().getResource("disable.gif"));

              buttonLabel.setIcon(new MoreIcon());
              MoreIcon icon = new MoreIcon();
              icon.setFocused(true);
              focusButtonLabel.setIcon( icon);
              // The more buttons take the check box's preferred size, so the more row is as tall
              // as the other rows.
              buttonLabel.setPreferredSize(getPreferredSize());
          }

          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
          {
              checkcombox.CheckableItem item = (checkcombox.CheckableItem) value;
              // The highlighted more row also sets the list's tooltip to the MORE_OPTION text. A
              // highlighted ordinary row clears it again, while unhighlighted rows leave it as it
              // is.
              if(item.isMoreButton())
                  if(isSelected)
                  {
                      focusButtonLabel.setPreferredSize(getPreferredSize());
                      list.setToolTipText(rec.getString("MORE_OPTION"));
                      return focusButtonLabel;
                  } else
                  {
                      buttonLabel.setPreferredSize(getPreferredSize());
                      return buttonLabel;
                  }
              if(isSelected)
              {
                  setBackground(list.getSelectionBackground());
                  setForeground(list.getSelectionForeground());
                  list.setToolTipText(null);
              } else
              {
                  setBackground(list.getBackground());
                  setForeground(list.getForeground());
              }
              try
              {
                  if(null != value)
                      if(true == isMutilState && checkcombox.GRAY_ALL_ITEM < index)
                      {
                          if(((CheckableItem)value).isEnable() == false)
                              this.setIcon(disabledIcon);
                          else
                          if(((CheckableItem)value).isSelected() == true)
                              this.setIcon(SelectedIcon);
                          else
                              this.setIcon(noneSelectIcon);
                      } else
                      if(((CheckableItem)value).isSelected() == true)
                          this.setIcon(SelectedIcon);
                      else
                          this.setIcon(noneSelectIcon);
                  if(null != value)
                      setText(value.toString());
                  else
                      setText("");
              }
              catch(Exception e)
              {
                  DebugTracer.trace(0, "checkcombox.CheckListRenderer", "getListCellRendererComponent", "get list cell renderer component fault.");
              }
              return this ;
          }
    }

  /**
   * One row of the list. Two-state rows keep a boolean. Three-state data rows keep ihalfEvent (0
   * gray, 1 cleared, 2 selected), where isSelected means state 2 and isEnable means any state but
   * 0. type marks the row as normal (0), common (1, kept in the collapsed list) or the more button
   * (2).
   */
  public final class CheckableItem
  {
      public static final int MORE_BUTTON = 2;
      public static final int NORMAL_ITEM = 0;
      public static final int COMMON_ITEM = 1;
      private String value;
      /**
       * For two-state rows, header rows in three-state mode included, this counter still backs
       * isEnable and setEnable while selection uses the boolean. Such a row therefore reports
       * disabled until setEnable(true) is called.
       */
      int ihalfEvent;
      private boolean isSelected;
      private boolean blThreeStateData;
      private int type;
      private boolean visible;

      public void setVisible(boolean visible)
      {
          this.visible = visible;
      }

      public boolean isVisible()
      {
          return visible;
      }

      public void setType(int type)
      {
          this.type = type;
      }

      private CheckableItem(String str)
      {
          this(str, false, 0);
      }

      /**
       * Three-state behaviour applies only in three-state mode and only when the value differs,
       * ignoring case, from all three header labels. A data value equal to a header label
       * therefore acts as a two-state row. Two-state rows start unselected and three-state rows
       * start gray (0).
       */
      private CheckableItem(String value, boolean visible, int type)
      {
          ihalfEvent = 0;
          isSelected = false;
          blThreeStateData = false;
          this.value = value;
          this.type = type;
          this.visible = visible;
          if(!isMutilState || value.equalsIgnoreCase(rec.getString("SELECT ALL")) || value.equalsIgnoreCase(rec.getString("CLEAR ALL")) || value.equalsIgnoreCase(rec.getString("GRAY ALL")))
              blThreeStateData = false;
          else
              blThreeStateData = true;
      }

      public boolean isMoreButton()
      {
          return type == 2;
      }

      public boolean isCommonItem()
      {
          return type == 1;
      }

      /**
       * For three-state rows, true moves to selected (2) and false moves selected back to cleared
       * (1). A gray row stays gray: setSelected(false) on state 0 leaves 0.
       */
      public void setSelected(boolean b)
      {
          if(blThreeStateData)
          {
              if(b)
                  ihalfEvent = 2;
              else
              if(2 == ihalfEvent)
                  ihalfEvent = 1;
          } else
          {
              isSelected = b;
          }
      }

      /**
       * Used by a list press. A three-state row cycles gray, cleared, selected and back to gray (0
       * to 1 to 2 to 0); a two-state row flips.
       */
      private void changeSelected()
      {
          if(blThreeStateData)
          {
              ihalfEvent++;
              if(3 == ihalfEvent)
                  ihalfEvent = 0;
          } else
          {
              isSelected = !isSelected;
          }
      }

      public boolean isSelected()
      {
          if(blThreeStateData)
              return 2 == ihalfEvent;
          else
              return isSelected;
      }

      public String toString()
      {
          return value;
      }

      /**
       * true lifts a gray row to cleared and leaves cleared or selected rows alone; false makes
       * the row gray whatever its state.
       */
      public void setEnable(boolean flg)
      {
          if(flg)
          {
              if(0 == ihalfEvent)
                  ihalfEvent++;
          } else
          {
              ihalfEvent = 0;
          }
      }

      public boolean isEnable()
      {
          return 0 != ihalfEvent;
      }

  }


  /**
   * Prepends the header labels to the caller's values and wraps each in a CheckableItem. Header
   * rows are made common and visible so they stay in the collapsed list; the rest start as normal
   * rows. Each label's pixel width plus 36 can raise maxItemWidth: a 100 pixel label asks for a
   * 136 pixel popup. strs and its entries must be non-null. fm is ready here because field
   * initializers run before the constructor body.
   */
  private CheckableItem[] createData(Object strs[])
  {
      Object values[] = null;
      if(false == isMutilState)
      {
          values = new Object[strs.length + 2];
          values[0] = rec.getString("SELECT ALL");
          values[1] = rec.getString("CLEAR ALL");
          System.arraycopy(strs, 0, values, 2, strs.length);
      } else
      {
          values = new Object[strs.length + 3];
          values[0] = rec.getString("SELECT ALL");
          values[1] = rec.getString("CLEAR ALL");
          values[2] = rec.getString("GRAY ALL");
          System.arraycopy(strs, 0, values, 3, strs.length);
      }
      int n= values.length;
      CheckableItem items[] = new CheckableItem[n];
      String tempS=null;
      int tempwidth=0;
      for (int i=0;i<n;i++)
      {
          tempS=values[i].toString();
          tempwidth=fm.charsWidth(tempS.toCharArray(),0,tempS.length())+36;
          if (tempwidth>maxItemWidth)
              maxItemWidth=tempwidth;
          if ((isMutilState&&i<GRAY_ALL_ITEM+1)||(!isMutilState&&i<CLEAR_ALL_ITEM+1))
              items[i]= new CheckableItem(tempS, true, CheckableItem.COMMON_ITEM);
          else
              items[i]= new CheckableItem(tempS);
      }
      return items;
  }

  /**
   * Picks the Metal-based UI when the current look and feel's name contains "Metal", and the basic
   * one otherwise; both create a CheckComboPupop popup.
   */
  private  ComboBoxUI createUI()
  {
      if(-1 <UIManager.getLookAndFeel().getName().indexOf("Metal"))
          return new CheckPupopMetalUI();
      else
          return new CheckPupopUI();
  }

  private final class CheckPupopMetalUI
      extends MetalComboBoxUI
  {

      protected ComboPopup createPopup()
      {
          return new CheckComboPupop(comboBox);
      }

      /**
       * Casts the UI's popup, which createPopup makes a CheckComboPupop, so the editor's space key
       * can reach processInputEvent.
       */
      protected CheckComboPupop getComboPopup()
      {
          return (CheckComboPupop)popup;
      }

      protected ComboBoxEditor createEditor()
      {
          return new MetalComboBoxEditorEx();
      }

        /**
         * The arrow button shows MultiRowToolTip tooltips. getToolTipLocation creates the tooltip
         * first if Swing has not asked for one yet, so LmtFrameworkUtilities.getToolTipLocation
         * receives a tip.
         */
        protected JButton createArrowButton()
            {
                JButton button = new MetalComboBoxButton(comboBox, new MetalComboBoxIcon(), comboBox.isEditable(), currentValuePane,
                              listBox)
                                        {
                MultiRowToolTip tip = null;

            public JToolTip createToolTip()
            {
                tip = new MultiRowToolTip();
                tip.setComponent( this);
                return tip;
            }

            public Point getToolTipLocation(MouseEvent event)
            {
                if( null == this.tip)
                    createToolTip();

                return LmtFrameworkUtilities.getToolTipLocation( this, this.tip, event);
            }
        };

        button.setMargin(new Insets(0, 1, 1, 3));
        return button;
    }

  }

  private final class CheckPupopUI
      extends BasicComboBoxUI
  {

      protected ComboPopup createPopup()
      {
          return new CheckComboPupop(comboBox);
     }

      protected CheckComboPupop getComboPopup()
      {
          return (CheckComboPupop)popup;
    }

     protected ComboBoxEditor createEditor()
     {
         return new  BasicComboBoxEditor1();
    }

     /**
      * Same tooltip handling on a south-pointing BasicArrowButton coloured from the ComboBox
      * button keys in UIManager.
      */
     protected JButton createArrowButton()
    {
             JButton button = new BasicArrowButton(BasicArrowButton.SOUTH,
                                                  UIManager.getColor("ComboBox.buttonBackground"),
                                                  UIManager.getColor("ComboBox.buttonShadow"),
                                                  UIManager.getColor("ComboBox.buttonDarkShadow"),
                                                  UIManager.getColor("ComboBox.buttonHighlight")) {
             MultiRowToolTip tip = null;
             public JToolTip createToolTip()
              {
                tip = new MultiRowToolTip();
                tip.setComponent( this);
              return tip;
            }

             public Point getToolTipLocation(MouseEvent event)
              {
                if( null == this.tip)
                    createToolTip();
        	      return LmtFrameworkUtilities.getToolTipLocation( this, this.tip, event);
               }
        };
        return button;
     }
  }



  /**
   * Editor for the basic UI: a nine-column borderless text field with the same multi-row tooltip
   * handling as the arrow buttons. setText returns early when the text is unchanged, so re-setting
   * the same value neither replaces the document's content nor fires its events.
   */
  private final class BasicComboBoxEditor1  extends BasicComboBoxEditor
  {
      BasicComboBoxEditor1()
      {
          editor = new JTextField("", 9){
		       MultiRowToolTip toolTip = null;
		       public void   setText(String   s)   {
		             if   (getText().equals(s))   {
		                 return;
		             }
		             super.setText(s);
		         }
		        public JToolTip createToolTip()
        		{
            	toolTip = new MultiRowToolTip();
            	toolTip.setComponent( this);
                      return toolTip;
                      }

        		public Point getToolTipLocation(MouseEvent event)
        		{
                		if( null == this.toolTip)
                    			createToolTip();
        	        	return LmtFrameworkUtilities.getToolTipLocation( this, this.toolTip, event);
        		 }
		         };
          editor.setBorder(null);
     }
  }


  /**
   * Popup that rebuilds the collapsed list on every opening, sizes itself to the widest row, and
   * places itself below or above the combo. It turns list presses into row toggles through
   * processInputEvent instead of the list listener BasicComboPopup would install.
   */
  private final class CheckComboPupop
      extends BasicComboPopup
  {

        /**
         * Scrollbars in both directions appear only when needed, so a popup narrower than its
         * widest row can scroll sideways.
         */
        protected JScrollPane createScroller( )
        {
            return new JScrollPane( list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        JList mylist = null;
        /**
         * The popup is as wide as the widest row or the combo, whichever is larger. When wider
         * than the combo, WidthRight (combo's left edge to the grandparent's right edge) and
         * WidthLeft (parent's right edge in the grandparent) decide the side. Example: combo 100
         * wide at x 200, parent at x 50 and 300 wide, grandparent 400 wide, popup 250. WidthRight
         * = 150 is too small and WidthLeft = 350 fits, so the popup sits at x = 100 - 250 = -150.
         */
        public void show()
        {
            if( null==mylist)
                mylist=list;
              checkcombox.CheckModel model = (checkcombox.CheckModel) comboBox.getModel( );
              // Must come before the size and selected-index lookups below, because it changes
              // getSize and the rows. When rows are hidden, it also makes the more button the
              // selected item.
              model.updateVisibleItems();
              boolean isRightSide=true;
              Dimension popupSize = new Dimension();
              int needWidth = ((checkcombox)comboBox).getmaxItemWidth();
              int needHeigth = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
              if (needWidth<((checkcombox)comboBox).getSize().width)
                  needWidth=((checkcombox)comboBox).getSize().width;
              else
              {
                  Container rcparent = ((checkcombox)comboBox).getParent();
                  Container cparent = rcparent.getParent();
                  if(null != cparent)
                  {
                      int WidthRight=cparent.getSize().width-(rcparent.getLocation().x+((checkcombox)comboBox).getX());
                      int WidthLeft=rcparent.getLocation().x+rcparent.getSize().width;
                      if(needWidth>WidthRight)
                      {
                          if (needWidth>=WidthLeft)
                          {
                              // Neither side fits: the popup takes the wider side's width, less
                              // than its widest row, so the scroller's horizontal bar can appear.
                              if(WidthRight>WidthLeft)
                              {
                                  needWidth=WidthRight;
                                  needHeigth=needHeigth+16;
                              }
                              else
                              {
                                  needWidth=WidthLeft;
                                  needHeigth=needHeigth+16;
                                  isRightSide=false;
                              }
                          }
                          else
                          {
                                  isRightSide=false;
                          }
                      }
                  }
              }
              popupSize.setSize(needWidth, needHeigth);
              Rectangle popupBounds=null;
              if (isRightSide==true)
                  {
                  popupBounds = computePopupBounds(0,comboBox.getBounds( ).height, popupSize.width, popupSize.height);
                  }
                  else
                  {
                      // A left-side popup is right-aligned with the combo; its x is negative by
                      // the extra width.
                      popupBounds = computePopupBounds(comboBox.getBounds( ).width-popupSize.width,comboBox.getBounds( ).height, popupSize.width, popupSize.height);
                      }
              // Fixing all three scroller sizes makes the popup take exactly the computed bounds.
              scroller.setMaximumSize(popupBounds.getSize( ));
              scroller.setPreferredSize(popupBounds.getSize( ));
              scroller.setMinimumSize(popupBounds.getSize( ));
              list.invalidate( );
              // getSelectedIndex looks up the model's selected item among the rows now served. In
              // a collapsed list with hidden rows that item is the more button, which sits in the
              // last row, the one the collapsed branch scrolls to.
              int selectedIndex = comboBox.getSelectedIndex( );
              if ( -1 == selectedIndex ) {
                 list.clearSelection( );
              }
              else
              {
                  list.setSelectedIndex( selectedIndex );
              }
              if ( model.isCollapsible( ) == true && model.isExpaned( ) == false)
              {
                  list.ensureIndexIsVisible( model.getSize( )-1);
              }
              else
              {
                  list.ensureIndexIsVisible( list.getSelectedIndex( ));
              }
              setLightWeightPopupEnabled( comboBox.isLightWeightPopupEnabled( ));
              show( comboBox, popupBounds.x, popupBounds.y);
        }

        /**
         * Returns where the popup goes, in combo coordinates. Outside a dialog the limit is the
         * topmost ancestor, or the first JApplet on the way up, or the whole screen when the combo
         * has no parent, with 40 pixels cut from its height. Inside a dialog the limit is the
         * JDialog's root pane, or the dialog itself otherwise. The popup goes below the combo if
         * it fits there, else above it if that fits.
         */
        protected   Rectangle computePopupBounds(   int px, int py, int pw, int ph) {
             Rectangle absBounds=null;
             Rectangle r = new Rectangle( px, py, pw, ph);
             boolean inModalDialog = inModalDialog( );
             if ( !inModalDialog )
             {
                 Container cparent=null;
                 Container tempcparent= ((checkcombox)comboBox).getParent();
                 while(null != tempcparent)
                 {
                     cparent = tempcparent;
                     if (cparent instanceof JApplet)
                     {
                         break;
                     }
                     tempcparent=tempcparent.getParent();
                 }
                 Point p=null;
                 Dimension scrSize=null;
                 absBounds = new Rectangle();
                 if (null!=cparent)
                 {
                     scrSize=cparent.getSize();
                     p=cparent.getLocationOnScreen();
                 }
                 else
                 {
                     scrSize= Toolkit.getDefaultToolkit().getScreenSize();
                     absBounds = new Rectangle();
                     p = new Point( 0, 0);
                 }
                 // The limit's screen origin is converted to combo coordinates so it can be
                 // compared with r, which is relative to the combo.
                 SwingUtilities.convertPointFromScreen(p, comboBox);
                 absBounds.x = p.x;
                 absBounds.y = p.y;
                 absBounds.width = scrSize.width;
                 absBounds.height = scrSize.height-40;
            }
            else
            {
                Point p;
                 // --Get screen bounds for the window.
                 Dialog dlg = getDialog( );
                 if(dlg instanceof JDialog)
                 {
                   JRootPane rp= ((JDialog)dlg).getRootPane();
                   p= rp.getLocationOnScreen();
                    absBounds = rp.getBounds();
                    absBounds.x=p.x;
                    absBounds.y=p.y;
                }
                else
                {
                    absBounds = dlg.getBounds();
                }
            // --Translate this to local coordinates.
            p = new Point( absBounds.x, absBounds.y);
            SwingUtilities.convertPointFromScreen( p, comboBox);
            absBounds.x = p.x;  absBounds.y = p.y;
           }
             // --Check the popup doesn't go off the bottom of the screen.
             if ( SwingUtilities.isRectangleContainingRectangle( absBounds, r) )
                 return r;

             // --Otherwise try above the textfield.
             Rectangle r2 = new Rectangle( r.x, -r.height, r.width, r.height);
             if ( SwingUtilities.isRectangleContainingRectangle( absBounds, r2))
             {
                 return r2;
             }
             else
             {
                 // Neither fits: in a dialog both rectangles are clipped in place to the limit and
                 // the taller one wins; elsewhere the unclipped rectangle above the combo is
                 // returned.
                 if ( inModalDialog )
                 {
                     // --Otherwise pick the biggest visible portion.
                     SwingUtilities.computeIntersection( absBounds.x, absBounds.y, absBounds.width, absBounds.height, r);
                     SwingUtilities.computeIntersection( absBounds.x, absBounds.y, absBounds.width, absBounds.height, r2);
                     if ( r.height > r2.height)
                         return r;
                     else
                          return r2;
                     }
                 else
                {
                    return r2;
                    }
                }
        }

        /**
         * Walks up to the first Dialog or other Window ancestor and returns it only if it is a
         * Dialog, so a combo in a Frame gets null.
         */
        private Dialog getDialog()
        {
            Container parent=null;
            parent = comboBox.getParent( );
            while (parent != null && !(parent instanceof Dialog) && !(parent instanceof Window))
                parent = parent.getParent();
            if (parent instanceof Dialog)
                return (Dialog)parent;
            return null;
        }

        /**
         * True for any Dialog ancestor, modal or not.
         */
        private boolean inModalDialog( )
        {
           return getDialog( ) != null;
        }


        private CheckComboPupop( JComboBox cm)
        {
            super(cm);
        }

    protected void updateListBoxSelectionForEvent( MouseEvent anEvent, boolean shouldScroll)
    {
        super.updateListBoxSelectionForEvent( anEvent, shouldScroll);
    }

    /**
     * Installs a listener that toggles the highlighted row on press; nothing on that path hides
     * the popup, so several rows can be changed in one opening.
     */
    protected MouseListener createListMouseListener( )
    {
         return new ListMouseListener( comboBox);
    }

    /**
     * A more row expands the list in the same steps as actionPerformed. Any other row is toggled
     * with changeSelected first. A header row then sets the data rows, while a data row recomputes
     * the header rows from the rows getItemAt serves. Finally listeners get
     * "checkcombox_itemStateChanged" and the list repaints.
     */
    private void processInputEvent( )
    {
        checkcombox.CheckModel model;
        checkcombox.CheckableItem item = (checkcombox.CheckableItem) list.getSelectedValue( );
        if ( item != null&&item.isMoreButton( ))
        {
            model = (checkcombox.CheckModel) comboBox.getModel( );
            model.setMoreClicked(true);
            model.expand( );
            comboBox.setPopupVisible( false);
            comboBox.showPopup( );
            if ( comboBox.isEditable( ) && comboBox.getEditor( ) != null)
            {
                comboBox.configureEditor( comboBox.getEditor( ), comboBox.getSelectedItem( ));
            }
            return;
        }
        // The row acted on is the list's selection, not the point under the mouse. With nothing
        // highlighted the index is -1, so only the header rows are recomputed before listeners are
        // told.
        int index = list.getSelectedIndex();
        if(null!=item)
        {
            item.changeSelected();
        }
        model = (checkcombox.CheckModel) comboBox.getModel( );
        int  itemCount= model.allItems.size( );
        // In two-state mode a data row press turns select all on only if every served data row is
        // selected, and clear all on only if none is.
        if(false ==isMutilState)
        {
            // The header row is forced on after the toggle above, so clicking it a second time
            // keeps it on. The loops run over all rows, hidden ones included, and skip the more
            // button.
            if (SELECT_ALL_ITEM == index)
            {
                CheckableItem currItem = null;
                item.setSelected(true);
                for (int i=CLEAR_ALL_ITEM; i<itemCount;i++)
                {
                    currItem= (checkcombox.CheckableItem)model.allItems.get(i);
                    if(!currItem.isMoreButton())
                    {
                        if (CLEAR_ALL_ITEM==i)
                            currItem.setSelected(false);
                        else
                            currItem.setSelected(true);
                    }
                }
            } else if(CLEAR_ALL_ITEM == index)
            {
                checkcombox.CheckableItem currItem = null;
                item.setSelected(true);
                for(int i=SELECT_ALL_ITEM;i<itemCount;i++)
                {currItem= (checkcombox.CheckableItem)model.allItems.get(i);
                if(!currItem.isMoreButton()){
                    if (SELECT_ALL_ITEM==i)
                        currItem.setSelected(false);
                    else if (CLEAR_ALL_ITEM!=i)
                        currItem.setSelected(false);
                }
                }
            }else{
                ((checkcombox.CheckableItem)getItemAt(SELECT_ALL_ITEM)).setSelected(isAllSelect(false));
                ((checkcombox.CheckableItem)getItemAt(CLEAR_ALL_ITEM)).setSelected(isAllNoSelect(false));
            }
        }
        else
        {
            // Three-state header rows. Select all enables and selects every data row (state 2),
            // and clear all enables and clears them (state 1); either one also turns the other two
            // headers off. Gray all makes every data row gray (state 0). Example: data rows at 0,
            // 1 and 2 all end at 1 after clear all. A data row press instead turns select all on
            // when every served data row is selected, clear all on when none is selected or gray,
            // and gray all on when none is enabled.
            if (SELECT_ALL_ITEM == index)
            {
                item.setSelected(true);
                checkcombox.CheckableItem currItem = null;
                for (int i=CLEAR_ALL_ITEM; i<itemCount;i++)
                {
                    currItem= (checkcombox.CheckableItem)model.allItems.get(i);
                    if(!currItem.isMoreButton())
                    {
                        if (GRAY_ALL_ITEM==i||CLEAR_ALL_ITEM==i)
                        {
                            currItem.setSelected(false);
                            currItem.setEnable(true);
                        }
                        else if(SELECT_ALL_ITEM!=i)
                        {
                            currItem.setEnable(true);
                            currItem.setSelected(true);
                        }
                    }
                }
            } else if(CLEAR_ALL_ITEM == index){item.setSelected(true);CheckableItem currItem = null;
                for(int i=SELECT_ALL_ITEM;i<itemCount;i++)
                {currItem= (checkcombox.CheckableItem)model.allItems.get(i);
                if(!currItem.isMoreButton()){
                    if (GRAY_ALL_ITEM==i||SELECT_ALL_ITEM==i)
                    {
                        currItem.setSelected(false);
                        currItem.setEnable(true);
                    }
                    else if(CLEAR_ALL_ITEM!=i)
                    {
                        currItem.setEnable(true);
                        currItem.setSelected(false);
                    }
                }
                }
            } else if(GRAY_ALL_ITEM == index){item.setSelected(true);CheckableItem currItem = null;
                for(int i=SELECT_ALL_ITEM;i<itemCount;i++)
                {currItem= (checkcombox.CheckableItem)model.allItems.get(i);
                if(!currItem.isMoreButton()){
                    if (SELECT_ALL_ITEM==i||CLEAR_ALL_ITEM==i)
                    {
                        currItem.setSelected(false);
                        currItem.setEnable(true);
                    }
                    else if(GRAY_ALL_ITEM!=i)
                    {
                        currItem.setEnable(false);
                        currItem.setSelected(false);
                        currItem.ihalfEvent=0;
                    }
                }
                }
            }else{
                ((checkcombox.CheckableItem)getItemAt(SELECT_ALL_ITEM)).setEnable(true);
                ((checkcombox.CheckableItem)getItemAt(SELECT_ALL_ITEM)).setSelected(isAllSelect(true));
                ((checkcombox.CheckableItem)getItemAt(CLEAR_ALL_ITEM)).setEnable(true);
                ((checkcombox.CheckableItem)getItemAt(CLEAR_ALL_ITEM)).setSelected(isAllNoSelect(true)&&(!(isHaseDisenable())));
                ((checkcombox.CheckableItem)getItemAt(GRAY_ALL_ITEM)).setEnable(true);
                ((checkcombox.CheckableItem)getItemAt(GRAY_ALL_ITEM)).setSelected(isAllDisenable());
            }
        }
        sourceActionEvent("checkcombox_itemStateChanged");
        list.revalidate( );
        list.repaint( );
    }

    /**
     * Starts past the header rows, at index 3 in safe (three-state) mode or 2 otherwise, and skips
     * the more button. Safe mode also fails on a disabled row. With no data rows it returns true.
     */
    private boolean isAllSelect(boolean safeModel){
        int  itemCount= getItemCount( );
        int i=0;
        if(safeModel==true)
            i=GRAY_ALL_ITEM;
        else
            i=CLEAR_ALL_ITEM;
        CheckableItem currItem = null;
        for(++i;i<itemCount; i++)
        {
            currItem= (checkcombox.CheckableItem)getItemAt(i);
            if(!currItem.isMoreButton())
            if (!currItem.isSelected())
                 return false;
            else if ((safeModel==true)&&(!currItem.isEnable()))
                return false;
        }
        return true;
    }
    /**
     * True when no served data row is selected. Gray rows count as not selected, which is why the
     * clear-all test also asks isHaseDisenable.
     */
    private boolean isAllNoSelect(boolean safeModel)
    {
        int  itemCount= getItemCount( );
        int i=0;
        if(safeModel==true)
            i=GRAY_ALL_ITEM;
        else
            i=CLEAR_ALL_ITEM;
        CheckableItem currItem = null;
        for(++i; i<itemCount; i++)
        {
            currItem= (checkcombox.CheckableItem)getItemAt(i);
            if(!currItem.isMoreButton())
            if (currItem.isSelected())
                 return false;
        }
        return true;
    }
    /**
     * True when no served data row from index 3 on is enabled, including when there are none; only
     * three-state mode calls it.
     */
    private boolean isAllDisenable( )
  {
    int i;
    int    itemCount    =  getItemCount( );
    CheckableItem     currItem    =  null;
    for (i = GRAY_ALL_ITEM + 1; i < itemCount; i++)
    {
      currItem = (checkcombox.CheckableItem) getItemAt( i);
      if(currItem.isMoreButton( ) == false && currItem.isEnable( ) == true)
          return false;
      }
      return true;
  }

    /**
     * True when at least one served data row from index 3 on is gray.
     */
    private boolean isHaseDisenable( )
  {
    int i;
    int    itemCount    =  getItemCount( );
    CheckableItem     currItem    =  null;
    for (i = GRAY_ALL_ITEM + 1; i < itemCount; i++)
    {
      currItem = (checkcombox.CheckableItem) getItemAt( i);
      if(currItem.isMoreButton( ) == false && currItem.isEnable( ) == false)
          return true;
      }
      return false;
  }

  private final class ListMouseListener extends  MouseAdapter
  {
      JComboBox comb;
      private  ListMouseListener( JComboBox cm)
      {
          super();
          comb= cm;
      }

      /**
       * Any mouse button acts, since the button is not checked.
       */
      public void mousePressed( MouseEvent anEvent)
      {
        processInputEvent( );
    }

  }
  }
        /**
         * Listeners go only into the actionListener chain, which sourceActionEvent calls. They are
         * not added to JComboBox's own list, which fireActionEvent in actionPerformed notifies.
         */
        public synchronized void addActionListener(ActionListener l)
        {
             actionListener = AWTEventMulticaster.add(actionListener, l);
        }

        /**
         * Removes the listener from both the chain and JComboBox's own list.
         */
        public synchronized void removeActionListener(ActionListener l)
        {
             actionListener = AWTEventMulticaster.remove(actionListener, l);
             super.removeActionListener(l);
        }

      /**
       * Sends an ACTION_PERFORMED event with s as its command straight to the chain, on the
       * calling thread; nothing happens when no listener is registered.
       */
      protected void sourceActionEvent(String s)
      {
          if(null != actionListener)
          {
                  ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,s);
                  actionListener.actionPerformed(e);
          }
      }

      /**
       * Taken once with the combo's font at construction; later font changes do not update it.
       */
      protected FontMetrics fm=getFontMetrics(getFont());
      /**
       * Widest row width in pixels seen so far, which the popup's show uses as its width.
       */
      protected int maxItemWidth=0;
      /**
       * Adds 26 pixels to the label's width, against 36 in createData, so a 100 pixel label here
       * raises the width to 126.
       */
      public void addItem(Object anObject)
      {
          String tempS=null;
          tempS=anObject.toString();
          int tempwidth=fm.charsWidth(tempS.toCharArray(),0,tempS.length())+26;
          if (tempwidth>maxItemWidth)
              maxItemWidth=tempwidth;
          super.addItem(anObject);
      }

      public void insertItemAt(Object anObject, int index)
      {
          String tempS=null;
          tempS=anObject.toString();
          int tempwidth=fm.charsWidth(tempS.toCharArray(),0,tempS.length())+26;
          if (tempwidth>maxItemWidth)
              maxItemWidth=tempwidth;
          super.insertItemAt(anObject,index);
      }

      /**
       * Resets the width to zero before removal, so rows added later set it afresh.
       */
      public void removeAllItems()
      {
          maxItemWidth=0;
          super.removeAllItems();
      }

      private int getmaxItemWidth()
      {
          return maxItemWidth;
      }


}
