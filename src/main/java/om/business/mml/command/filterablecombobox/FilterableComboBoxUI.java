/*
 * Gives a filterable combo box keyboard and mouse behaviour that works across two lists: the
 * normal drop-down popup and a separate filter popup owned by FilterableComboBox. Up, Down,
 * Escape, Page Up and Page Down are bound to inner actions that first check whether the filter
 * popup is showing, then whether the normal popup is showing, and move or close whichever one is
 * active. Every move saves the box's needRefreshFilterPop flag, switches it off while the editor
 * text or selection changes, and then restores the saved value. setSelectedListIndex detaches the
 * model's data listeners while it changes the selection, and reattaches them afterwards.
 */
package om.business.mml.command.filterablecombobox;

import com.huawei.iview.util.DebugTracer;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/** 
 * FilterableComboBoxUI class <p>
 */
public class FilterableComboBoxUI extends MetalComboBoxUI
{
	/**
	 * Hides the filter popup whenever the combo box fires an action event; it is added on install
	 * and removed on uninstall.
	 */
	private ActionListener filterPopupActionListener;

	/**
	 * super is not called, so only the five keys bound here have actions in this map. Each
	 * input-map key string must match its action-map key exactly, misspellings included, or the
	 * keystroke does nothing.
	 */
	protected void installKeyboardActions()
	{
		InputMap inputMap = comboBox
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		KeyStroke up = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		KeyStroke pageUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
        KeyStroke pageDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);

		inputMap.put(up, "upaction");
		inputMap.put(down, "downacton");
		inputMap.put(esc, "escation");
		inputMap.put(pageUp,"pageup");
        inputMap.put(pageDown,"pagedown");
		
		ActionMap actionMap = comboBox.getActionMap();
		actionMap.put("downacton", new DownAction());
		actionMap.put("upaction", new UpAction());
		actionMap.put("escation", new EscAction());
		actionMap.put("pageup",new NavigationalAction(KeyEvent.VK_PAGE_UP));
		actionMap.put("pagedown",new NavigationalAction(KeyEvent.VK_PAGE_DOWN));
		
		filterPopupActionListener = createActionListener();
		comboBox.addActionListener(filterPopupActionListener);
	}

	/**
	 * Removes the listener added in installKeyboardActions and drops the reference, so a later
	 * install adds a fresh one.
	 */
	protected void uninstallKeyboardActions()
	{
		super.uninstallKeyboardActions();
		comboBox.removeActionListener(filterPopupActionListener);
		filterPopupActionListener = null;
	}

	/**
	 * Moves the filter-popup selection down one row and copies that item into the editor; at the
	 * last row nothing changes (5 items, index 4 stays 4). An index of -1 moves to 0.
	 */
	protected void selectNextFilterPopupValue()
	{
		// The flag is off only while the editor text is set here; its earlier value is put back at
		// the end whether or not a move happened.
		boolean oldRefreshFlag=((FilterableComboBox)comboBox).isNeedRefreshFilterPop();
		if(oldRefreshFlag) ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(false);

		int selectedIndex = ((FilterableComboBox) comboBox)
				.getSelectedFilterPopupIndex();
		if (selectedIndex < ((FilterableComboBox) comboBox)
				.getFilterPopupItemCount() - 1)
		{
			((FilterableComboBox) comboBox)
					.setSelectedFilterPopupIndex(selectedIndex + 1);
			Object selectedItem = ((FilterableComboBox) comboBox)
					.getSelectedFilterPopupItem();
			comboBox.getEditor().setItem(selectedItem);
		}
		
		((FilterableComboBox)comboBox).setNeedRefreshFilterPop(oldRefreshFlag);
	}

	/**
	 * Moves the filter-popup selection up one row. At index 0, or with no selection (-1), nothing
	 * changes.
	 */
	protected void selectPreviousFilterPopupValue()
	{
		boolean oldRefreshFlag=((FilterableComboBox)comboBox).isNeedRefreshFilterPop();
		if(oldRefreshFlag) ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(false);
		
		

		int selectedIndex = ((FilterableComboBox) comboBox)
				.getSelectedFilterPopupIndex();
		if (selectedIndex > 0)
		{
			((FilterableComboBox) comboBox)
					.setSelectedFilterPopupIndex(selectedIndex - 1);
			Object selectedItem = ((FilterableComboBox) comboBox)
					.getSelectedFilterPopupItem();
			comboBox.getEditor().setItem(selectedItem);
		}
		
		((FilterableComboBox)comboBox).setNeedRefreshFilterPop(oldRefreshFlag);
	}
	
    /**
     * Runs the inherited next-item step with the refresh flag off, then restores the flag.
     */
    protected void selectNextPossibleValue()
    {
        boolean oldRefreshFlag=((FilterableComboBox)comboBox).isNeedRefreshFilterPop();
        if(oldRefreshFlag) {
            ((FilterableComboBox) comboBox).setNeedRefreshFilterPop(false);
        }

        super.selectNextPossibleValue();

        ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(oldRefreshFlag);
    }

    protected void selectPreviousPossibleValue()
    {
        boolean oldRefreshFlag=((FilterableComboBox)comboBox).isNeedRefreshFilterPop();
        if(oldRefreshFlag) {
            ((FilterableComboBox) comboBox).setNeedRefreshFilterPop(false);
        }

        super.selectPreviousPossibleValue();

        ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(oldRefreshFlag);
    }
    
	protected ComboPopup createPopup()
	{
		return new FilterableComboPopup((FilterableComboBox) comboBox);
	}

	/**
	 * Selects the first popup row whose text starts with the editor text (case-sensitive). For
	 * example, with rows "ADD", "ACT", "BLK" and text "AC", row 1 is chosen. Empty text, or no
	 * match, clears the selection. Model elements are cast to String.
	 */
	private void selectListItemWithEditorValue()
	{
		String text = comboBox.getEditor().getItem().toString();
		if(null == text || text.length() == 0)
        {
            popup.getList().clearSelection();
            setSelectedListIndex(-1);
            return;
        }
		int i, size;
		JList list = popup.getList();
		ListModel model = list.getModel();
		size = model.getSize();
		String item = null;
		for (i = 0; i < size; i++)
		{
			// The linear scan keeps the first match, so earlier rows win over later ones with the
			// same prefix.
			item = (String) model.getElementAt(i);
			if (item.startsWith(text))
			{
				setSelectedListIndex(i);
				return;
			}
		}
		if (i == size)
		{
			popup.getList().clearSelection();
			setSelectedListIndex(-1);
		}
	}
	/**
	 * Hides the filter popup on any combo box action event, such as committing a value.
	 */
	private ActionListener createActionListener()
	{
		return new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				if (((FilterableComboBox) comboBox).isFilterPopupVisible())
				{
					((FilterableComboBox) comboBox)
							.setFilterPopupVisible(false);
				}
			}

		};
	}

	/**
	 * Selects the row in both the popup list and the combo box, then scrolls so that the row and
	 * up to a page of rows below it are visible.
	 */
	private void setSelectedListIndex( int index )
	{
		// All data listeners are removed before the selection changes and re-added afterwards in
		// the same order, so none of them sees the selection event fired by setSelectedIndex. Both
		// return paths must reattach them.
		ListDataListener[] ls = ((AbstractListModel) comboBox.getModel())
				.getListDataListeners();
		for (int i = 0; i < ls.length; i++)
		{
			((AbstractListModel) comboBox.getModel())
					.removeListDataListener(ls[i]);
		}
		popup.getList().setSelectedIndex(index);
		if(index ==-1)
        {
            comboBox.setSelectedIndex(index);
            // With no selection the list is scrolled back to the top.
            popup.getList().scrollRectToVisible(new Rectangle(0,0,0,0));
            for (int i = 0; i < ls.length; i++)
            {
                ((AbstractListModel) comboBox.getModel()).addListDataListener(ls[i]);
            }
            return;
        }
		// The end row is clamped to the last item. For example, with index 3, max rows 8 and 20
		// items, the end is 11, then 12, giving a rectangle covering rows 3 to 12. With index 15,
		// 23 is clamped to 18 and then becomes 19, the last row.
		int endindex=index+comboBox.getMaximumRowCount();
		if(endindex>=comboBox.getItemCount()-1)
		{
			endindex=comboBox.getItemCount()-2;
		}
		endindex=endindex+1;
		comboBox.setSelectedIndex(index);
		// getCellBounds gives null when the range is invalid. In that case no scroll happens and
		// only a trace is written.
		Rectangle rect= popup.getList().getCellBounds(index,endindex);
		if(rect!=null)
		{
			popup.getList().scrollRectToVisible(rect);
		}
		else
		{
 			DebugTracer.trace(0,"FilterableComboBoxUI","setSelectedListIndex","'rect' is null,and 'index' is "+index+" 'endindex' is "+endindex);
		}
		for (int i = 0; i < ls.length; i++)
		{
			((AbstractListModel) comboBox.getModel()).addListDataListener(ls[i]);
		}
	}

	/**
	 * A popup whose mouse handlers wrap the default ones to keep the refresh flag and the editor
	 * text in step with the list.
	 */
	private final class FilterableComboPopup extends BasicComboPopup
	{

		public FilterableComboPopup(FilterableComboBox comboBox)
		{
			super(comboBox);
		}

		protected MouseListener createListMouseListener()
		{
			final MouseListener ml = super.createListMouseListener();
			return new MouseAdapter()
			{
                // A click on a list row is handled by the default listener with the refresh flag
                // off, then the flag is restored.
                public void mouseReleased(MouseEvent anEvent)
                {
                    boolean refreshFlag= ((FilterableComboBox)comboBox).isNeedRefreshFilterPop();
                    if(refreshFlag) {
                        ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(false);
                    }

                    ml.mouseReleased(anEvent);

                    ((FilterableComboBox)comboBox).setNeedRefreshFilterPop(refreshFlag);
                }
			};
		}
		
		
		/**
		 * Only press and release are passed on to the default combo box mouse handler. Other mouse
		 * events on the box are ignored.
		 */
		protected MouseListener createMouseListener() {
			final MouseListener ml = super.createMouseListener();
			return new MouseAdapter() {
				public void mousePressed( MouseEvent e )
				{
					// Syncs the list selection with the typed text before the default handler
					// opens the popup, so the popup shows the matching row.
					selectListItemWithEditorValue();
					ml.mousePressed(e);
				}
				public void mouseReleased(MouseEvent e) {	
					ml.mouseReleased(e);
				}
			};
		}
		

	}

	/**
	 * Steps down in the filter popup if it is showing, or else in the normal popup. If neither is
	 * showing, it opens the normal popup and selects the row matching the editor text.
	 */
	private final class DownAction extends AbstractAction
	{

		public void actionPerformed(ActionEvent e)
		{
			JComboBox comboBox = (JComboBox) e.getSource();
			if (comboBox.isEnabled() && comboBox.isShowing())
			{
				 FilterableComboBox fbox = (FilterableComboBox) comboBox;
				 if (fbox.isFilterPopupVisible()) {
					 selectNextFilterPopupValue();
				 } else if (fbox.isPopupVisible() ) {
					 selectNextPossibleValue();
				 }else {
					 comboBox.setPopupVisible(true);
					 selectListItemWithEditorValue();
				 }
			}
		}
	}

	/**
	 * Unlike DownAction, this never opens a popup. With both popups hidden it does nothing.
	 */
	private final class UpAction extends AbstractAction
	{

		public void actionPerformed(ActionEvent e)
		{
			JComboBox comboBox = (JComboBox) e.getSource();
			if (comboBox.isEnabled() && comboBox.isShowing())
			{
				FilterableComboBox fbox = (FilterableComboBox) comboBox;
				if (fbox.isFilterPopupVisible()) {
					selectPreviousFilterPopupValue();
				} else if (comboBox.isPopupVisible()) {
					selectPreviousPossibleValue();
				} 
			}
		}

	}

	/**
	 * The normal popup is closed first. The filter popup is closed only when the normal popup is
	 * already hidden.
	 */
	private final class EscAction extends AbstractAction
	{

		public void actionPerformed(ActionEvent e)
		{
			if (((JComboBox) e.getSource()).isPopupVisible())
			{
				((JComboBox) e.getSource()).setPopupVisible(false);
			}
			else if((((FilterableComboBox) e
					.getSource()).isFilterPopupVisible()))
			{
				((FilterableComboBox) e
					.getSource()).setFilterPopupVisible(false);
			}

		}
	}

	/**
	 * Pages through whichever list is active, by the box's maximum row count, with the refresh
	 * flag off during the change.
	 */
	private final class NavigationalAction extends AbstractAction
	{
		int keyCode;

		NavigationalAction(int keyCode)
		{
			this.keyCode = keyCode;
		}

		public void actionPerformed(ActionEvent ev)
		{
			FilterableComboBox comboBox = ((FilterableComboBox) ev
					.getSource());
			
			boolean refreshFlag=comboBox.isNeedRefreshFilterPop();
			if(refreshFlag) comboBox.setNeedRefreshFilterPop(false);
			
			int index = 0;
			if (comboBox.isFilterPopupVisible())
			{
				index = getNextIndex(comboBox, true);
				// A computed -1, from an empty list, fails this check and leaves the selection
				// unchanged.
				if (index >= 0
						&& index < comboBox.getFilterPopupItemCount())
				{
					comboBox
							.setSelectedFilterPopupIndex(index);
					Object selectedItem = comboBox
							.getSelectedFilterPopupItem();
					comboBox.getEditor().setItem(
							selectedItem);
				}
			}
			else
			{
				index = getNextIndex(comboBox, false);
				if (index >= 0
						&& index < comboBox.getItemCount())
				{
					comboBox.setSelectedIndex(index);
				}
			}

			comboBox.setNeedRefreshFilterPop(refreshFlag);
		}

		/**
		 * Page Up subtracts the row count and floors the result at 0 (selected 5, 8 rows, gives
		 * 0). Page Down adds it and caps the result at the last index (selected 3, 8 rows, 10
		 * items, gives 9). Any other key code gives 0.
		 */
		final int getNextIndex(FilterableComboBox comboBox,boolean isFilterPopup)
		{
			switch (keyCode)
			{
				case KeyEvent.VK_PAGE_UP:
					int maxIndex = 0;
					int listHeight=comboBox.getMaximumRowCount();
					if(isFilterPopup){
						maxIndex = comboBox.getSelectedFilterPopupIndex() - listHeight;
					}else{
						maxIndex = comboBox.getSelectedIndex() - listHeight;
					}
					if(maxIndex<0) maxIndex=0;
					return maxIndex;
				case KeyEvent.VK_PAGE_DOWN:
					int listHeight1=comboBox.getMaximumRowCount();
					int listTotalSize=0;
					int maxIndex1 = 0;
					if(isFilterPopup)
					{
						listTotalSize=comboBox.getFilterPopupItemCount();
						maxIndex1 = comboBox.getSelectedFilterPopupIndex() + listHeight1;
					}
					else
					{
						listTotalSize=comboBox.getItemCount();
						maxIndex1 = comboBox.getSelectedIndex() + listHeight1;
					}
					
					if(maxIndex1 >= listTotalSize) {
						maxIndex1 = listTotalSize - 1;
					}
					return maxIndex1;
			}  
				return 0;
		}
	}

}
