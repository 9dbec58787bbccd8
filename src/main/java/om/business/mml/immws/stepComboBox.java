/*
 * Provides a combo box whose popup can offer a short list of common items plus a More entry, and
 * sizes that popup to fit its widest item. Items are wrapped in CollapsibleItem objects held by
 * StepComboBoxModel, which keeps every item in one vector and the offered subset in another; its
 * size and elements switch between the two depending on whether it is collapsible and expanded.
 * The popup classes rebuild the subset before each show. Choosing More expands the model and
 * reopens the popup, and the popup listener collapses the model again on the next ordinary close.
 * The editor text field is read-only and only displays the selection, with a different background
 * when the selection is the default item.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.utils.MultiRowToolTip;

import java.awt.Color;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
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
 * maxItemWidth is kept current by addItem, insertItemAt, setModel and setItems, and
 * SteppedComboPupop.show reads it to size the popup; several methods cast the model to
 * StepComboBoxModel.
 */
public class stepComboBox extends JComboBox implements InterfaceDefaultValue {
    private static final int INITIAL_CAPACITY = 10;
    /**
     * Subtracted from the usable height in computePopupBounds, so the bottom 40 pixels of the
     * screen or applet never count as room for the popup.
     */
    private static final int STATUS_HEIGHT = 40;
    private static final int DIMENSION_OFFSET_HEIGHT = 18;//room for the horizontal scroll bar
    /**
     * Initialised only after the superclass constructor returns, so it is null during any setModel
     * call made from there; it keeps the font current at construction, and later font changes do
     * not reach it.
     */
    private FontMetrics fm = this.getFontMetrics(this.getFont());
    /**
     * Widest item text in pixels plus LEFT_BORDER_LENGTH and RIGHT_BORDER_LENGTH, which match the
     * 5 and 2 pixel empty border the renderer sets; for example, text 40 pixels wide gives 47.
     */
    protected int maxItemWidth = 0;
    /**
     * Container whose width show() uses to decide whether a wide popup opens to the right or to
     * the left of the box; it may stay null.
     */
    protected Container parentContainer = null;
    /**
     * Set only by the items-and-container constructor and setItems; removeAllItems clears this
     * model directly when it is present.
     */
    private StepComboBoxModel mydataModel = null;

    private boolean hasDefaultValue = false;
    /**
     * Index into the full item list, or -1 when no default was set; setEditorBg treats -1 as
     * having no default.
     */
    private int defaultValueIndex = -1;
    /**
     * The CollapsibleItem at defaultValueIndex, compared with the selection by equals, which
     * CollapsibleItem does not override, so only the same instance matches.
     */
    private Object defaultValue;

    private static final int LEFT_BORDER_LENGTH = 5;
    private static final int RIGHT_BORDER_LENGTH = 2;

    /**
     * Installs the UI but does not call jbInit; getParent() is still null here because the box has
     * not been added anywhere, so parentContainer stays null.
     */
    public stepComboBox() {
        this.setParentContainer(this.getParent());
        this.setUI(this.createUI());

    }

    public stepComboBox(ComboBoxModel aModel) {
        super(aModel);
        this.setParentContainer(this.getParent());
        this.jbInit();
    }

    public stepComboBox(Object[] items) {
        super(items);
        this.setParentContainer(this.getParent());
        this.resetMaxItemWidth(items);

        this.jbInit();
    }

    /**
     * Builds a StepComboBoxModel, so collapsing, common items and removeAllItems all work through
     * mydataModel.
     */
    public stepComboBox(Object[] items, Container cframe) {
        this.mydataModel = new StepComboBoxModel(items);
        this.setModel(mydataModel);
        this.resetMaxItemWidth(items);
        this.setParentContainer(cframe);
        this.resetMaxItemWidth(items);
        this.jbInit();
    }

    public stepComboBox(Vector items) {
        super(items);
        this.setParentContainer(this.getParent());
        this.resetMaxItemWidth(items.toArray());
        this.jbInit();
    }

    public stepComboBox(Vector items, Container cframe) {
        super(items);
        this.setParentContainer(cframe);
        this.resetMaxItemWidth(items.toArray());
        this.jbInit();
    }

    public stepComboBox(Container cframe) {
        this.setParentContainer(cframe);
        this.jbInit();
    }

    /**
     * Makes the box editable so its JTextField editor displays the selection, but makes the field
     * itself read-only, then wires the mouse, focus, document and key listeners that give the
     * field its combo behaviour.
     */
    private void jbInit() {
        this.setUI(this.createUI());
        this.setEditable(true);
        final JTextField editorComponent = (JTextField) this.getEditor().getEditorComponent();
        editorComponent.setEditable(false);

        // The read-only editor covers the box, so a left press on the text toggles the popup.
        editorComponent.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                if (SwingUtilities.isLeftMouseButton(e)) {
                    if (stepComboBox.this.isPopupVisible()) {
                        stepComboBox.this.hidePopup();
                    } else {
                        stepComboBox.this.showPopup();
                    }
                }
            }
        });

        // Gaining focus shows selection colours; losing focus restores the default-value or normal
        // background through setEditorBg.
        editorComponent.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                editorComponent.setBackground(editorComponent.getSelectionColor());
                editorComponent.setForeground(java.awt.Color.white);
            }

            public void focusLost(FocusEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                stepComboBox.this.setEditorBg();
            }
        });

        // Each text change, such as the editor showing a newly selected item, re-evaluates the
        // default-value background.
        editorComponent.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                stepComboBox.this.setEditorBg();
            }

            public void removeUpdate(DocumentEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                stepComboBox.this.setEditorBg();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        // The field accepts no typing, so key presses become item selection through the key
        // selection manager installed below.
        editorComponent.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (!stepComboBox.this.isEnabled()) {
                    return;
                }

                stepComboBox.this.selectWithKeyChar(e.getKeyChar());
            }
        });

        this.addPopupMenuListener(new MorePopupMenuListener());
        this.setRenderer(new ComboBoxCellRender());

        // Installed here as well as returned by createDefaultKeySelectionManager, so the custom
        // manager is used on either path.
        this.setKeySelectionManager(new KeySelectionManagerEX(this));
    }

    /**
     * Recolours the editor before opening, so its background reflects the current selection.
     */
    public void showPopup() {
        this.setEditorBg();
        this.setPopupVisible(true);
    }

    /**
     * Handles action events from the editor. When the More entry is selected while the popup is
     * open, the model is expanded and moreClicked is set so the next close keeps it expanded; the
     * popup is then hidden and reopened to show all items, and the editor is refreshed. Otherwise
     * the editor's item is committed as the selection and an action event is fired.
     */
    public void actionPerformed(ActionEvent e) {
        StepComboBoxModel model = (StepComboBoxModel) this.getModel();
        Object item = model.getSelectedItem();
        if (null != item && item instanceof stepComboBox.CollapsibleItem) {
            CollapsibleItem selecteItem = (CollapsibleItem) item;
            if (selecteItem.isMoreButton() && this.isPopupVisible()) {
                model.expand();
                model.setMoreClicked(true);
                this.setPopupVisible(false);
                this.showPopup();
                if (isEditable() && getEditor() != null) {
                    configureEditor(getEditor(), getSelectedItem());
                }
                return;
            }
        }

        Object newItem = getEditor().getItem();
        this.setPopupVisible(false);
        getModel().setSelectedItem(newItem);
        // The previous action command is put back after firing, so later events do not carry
        // comboBoxEdited.
        String oldCommand = getActionCommand();
        setActionCommand("comboBoxEdited");
        fireActionEvent();
        setActionCommand(oldCommand);
    }

    /**
     * Uses the darker of the two backgrounds when the selection is the default item and a default
     * index is set, and the lighter one otherwise; the text stays black in both cases.
     */
    private void setEditorBg() {
        Object selectedItem = this.getSelectedItem();
        JTextField editorComponent = (JTextField) this.getEditor().getEditorComponent();
        if (null != selectedItem && selectedItem.equals(this.defaultValue) && -1 != this.getDefaultValueIndex()) {
            editorComponent.setBackground(new java.awt.Color(182, 182, 182));
            editorComponent.setForeground(java.awt.Color.black);
        } else {
            editorComponent.setBackground(new java.awt.Color(227, 232, 233));
            editorComponent.setForeground(java.awt.Color.black);
        }
    }

    /**
     * Adding to an empty box first resets maxItemWidth to 0, so a width left over from removed
     * items does not linger; null items are ignored. Example: text 60 pixels wide gives a
     * candidate of 60 + 5 + 2 = 67, which is kept if it exceeds the current maximum.
     */
    public void addItem(Object anObject) {
        int tempwidth = 0;
        
        if (1 > this.getItemCount()) {
            maxItemWidth = 0;
        }
        
        if(null==anObject)
        {
            return;
        }

        super.addItem(anObject);

        tempwidth = fm.stringWidth(anObject.toString()) + LEFT_BORDER_LENGTH + RIGHT_BORDER_LENGTH;
        
        if (tempwidth > maxItemWidth) {
            maxItemWidth = tempwidth;
        }
    }

    /**
     * Like addItem, this only grows maxItemWidth and ignores null, but it never resets the width
     * first.
     */
    public void insertItemAt(Object anObject, int index) {
    
        if(null==anObject)
        {
            return;
        }
    
        super.insertItemAt(anObject, index);
        int tempwidth = fm.stringWidth(anObject.toString()) + LEFT_BORDER_LENGTH + RIGHT_BORDER_LENGTH;
        if (tempwidth > this.maxItemWidth) {
            this.maxItemWidth = tempwidth;
        }
    }

    /**
     * Clears the StepComboBoxModel in place when one was created, which also drops its common
     * items and collapsible flag; otherwise it defers to JComboBox.
     */
    public void removeAllItems() {
        this.maxItemWidth = 0;

        if (null != this.mydataModel) {
            this.mydataModel.removeAllObjects();
        } else {
            super.removeAllItems();
        }
    }

    /**
     * Recomputes maxItemWidth from the new model's current elements; an empty model leaves the old
     * width unchanged.
     */
    public void setModel(ComboBoxModel aModel) {
        super.setModel(aModel);
        if (null != this.fm) {// fm is still null while the superclass constructor runs
            this.resetMaxItemWidth(aModel);
        }
    }

    /**
     * Measures each item's toString; a null or empty array leaves maxItemWidth as it was.
     */
    private final void resetMaxItemWidth(Object[] items) {
        if (null != items && 0 != items.length) {
            int maxLen = 0, w;
            for (int i = 0; i < items.length; i++) {
                w = this.fm.stringWidth(items[i].toString());
                if (w > maxLen) {
                    maxLen = w;
                }
            }
            this.maxItemWidth = maxLen + LEFT_BORDER_LENGTH + RIGHT_BORDER_LENGTH;
        }
    }

    /**
     * For a StepComboBoxModel the elements are CollapsibleItems whose toString gives the wrapped
     * value, and getSize counts only the visible items while the model is collapsed.
     */
    private final void resetMaxItemWidth(ComboBoxModel aModel) {
        int size = aModel.getSize();
        if (0 == size) {
            return;
        }

        int maxLen = 0, w;
        for (int i = 0; i < size; i++) {
            w = this.fm.stringWidth(aModel.getElementAt(i).toString());
            if (w > maxLen) {
                maxLen = w;
            }
        }
        this.maxItemWidth = maxLen + LEFT_BORDER_LENGTH + RIGHT_BORDER_LENGTH;
    }

    /**
     * Replaces the model with a fresh StepComboBoxModel, so earlier common items, the collapsible
     * setting and the selection are discarded.
     */
    public void setItems(Object[] items) {
        this.mydataModel = new StepComboBoxModel(items);
        this.setModel(mydataModel);
        this.resetMaxItemWidth(items);
    }

    /**
     * Has no effect unless a StepComboBoxModel was created by setItems or by the
     * items-and-container constructor.
     */
    public void setCommonItems(Object[] items) {
        if (null != mydataModel) {
            this.mydataModel.setCommonItems(items);
        }
    }

    /**
     * The model behaves collapsed only after common items have also been set; see
     * StepComboBoxModel.isCollapsible.
     */
    public void setCollapsible(boolean collapsible) {
        StepComboBoxModel model = (StepComboBoxModel) this.getModel();
        if (null != model) {
            model.setCollapsible(collapsible);
        }
    }

    public boolean isCollapsible() {
        StepComboBoxModel model = (StepComboBoxModel) this.getModel();
        if (null != model) {
            return model.isCollapsible();
        }
        return false;
    }

    public int getMaxItemWidth() {
        return this.maxItemWidth;
    }

    public Container getParentContainer() {
        return parentContainer;
    }

    /**
     * A null argument falls back to the current parent, which is null until the box is added to a
     * container.
     */
    public void setParentContainer(Container parentContainer) {
        if (null == parentContainer) {
            this.parentContainer = this.getParent();
        } else {

            this.parentContainer = parentContainer;
        }
    }

    /**
     * index counts positions in the full item list; defaultValue changes only when index is in
     * range, and the box then selects that index.
     */
    public void setDefaultValue(int index) {
        this.defaultValueIndex = index;
        // set default value Object
        StepComboBoxModel model = (StepComboBoxModel) this.getModel();
        Vector allItems = model.getAllItems();
        if (index >= 0 && index < allItems.size()) {
            defaultValue = allItems.get(index);
        }
        this.setSelectedIndex(index);
    }

    public int getDefaultValueIndex() {
        return this.defaultValueIndex;
    }

    public void setDefaultValue(String value) {
    }

    public void setHasDefaultValue(boolean flg) {
        this.hasDefaultValue = flg;
    }

    public boolean getHasDefaultValue() {
        return this.hasDefaultValue;
    }

    public boolean isValidValue() {
        return true;
    }

    public void showErrorMessage() {
    }

    public void setDefaultValue(long value) {
    }

    /**
     * Picks the Metal variant when the current look and feel's name contains Metal, so the arrow
     * button and editor match it; both variants install the same popup.
     */
    private ComboBoxUI createUI() {
        if (-1 < UIManager.getLookAndFeel().getName().indexOf("Metal")) {
            return new SteppedMetalComboBoxUI();
        } else {
            return new SteppedComboBoxUI();
        }
    }

    /**
     * set combbox value by value
     */
    public void setValue(String value) {
        int indexOfValue = ParamCommonMethodManager.getIndexOfInputVal(value, this);
        this.setSelectedIndex(indexOfValue);
    }

    /**
     * Draws the More entry as a button carrying MoreIcon and every other entry as this label
     * showing its text.
     */
    private final class ComboBoxCellRender extends BasicComboBoxRenderer {
        private JButton buttonLabel = new JButton();
        private JButton focusebuttonLabel = new JButton();
        /**
         * Loaded once per renderer; it supplies the MORE_OPTION tooltip text.
         */
        private ResourceBundle rec = ResourceBundle.getBundle("om.business.mml.immws.Res");

        public ComboBoxCellRender() {
            MoreIcon moreIcon = new MoreIcon();
            this.buttonLabel.setIcon(moreIcon);
            moreIcon = new MoreIcon();
            moreIcon.setFocused(true);
            this.focusebuttonLabel.setIcon(moreIcon);
            Border border = BorderFactory.createEmptyBorder(0, 5, 0, 2);// top left bottom right
            this.setBorder(border);
        }

        /**
         * Every value must be a CollapsibleItem. The More entry returns one of two prepared
         * buttons sized to the label's current preferred size, so its row matches the others; when
         * highlighted it also sets the list tooltip, which a highlighted normal row clears again.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
            CollapsibleItem item = (CollapsibleItem) value;
            if (item.isMoreButton()) {
                if (isSelected) {
                    this.focusebuttonLabel.setPreferredSize(this.getPreferredSize());
                    list.setToolTipText(rec.getString("MORE_OPTION"));
                    return this.focusebuttonLabel;
                } else {
                    this.buttonLabel.setPreferredSize(this.getPreferredSize());
                    return this.buttonLabel;
                }
            }

            if (isSelected) {
                this.setBackground(list.getSelectionBackground());
                this.setForeground(list.getSelectionForeground());
                list.setToolTipText(null);
            } else {
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
            }

            this.setText(value.toString());
            return this;
        }

    }

    /**
     * Fixed 13 by 14 icon that draws two stacked downward chevrons, each two pixels thick, plus a
     * focus-coloured outline when focused.
     */
    private final class MoreIcon implements Icon {
        private boolean focused;

        public int getIconHeight() {
            return 14;
        }

        public int getIconWidth() {
            return 13;
        }

        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            JComponent component = (JComponent) c;

            // Translate for picky graphics people
            g.translate(x, y);

            // Colours come from MetalLookAndFeel whatever look and feel is installed; c must be a
            // JComponent.
            g.setColor(component.isEnabled() ? MetalLookAndFeel.getControlInfo() : MetalLookAndFeel.getControlShadow());
            g.drawLine(5, 3, 7, 5);
            g.drawLine(7, 5, 9, 3);
            g.drawLine(5, 4, 7, 6);
            g.drawLine(7, 6, 9, 4);

            g.drawLine(5, 7, 7, 9);
            g.drawLine(7, 9, 9, 7);
            g.drawLine(5, 8, 7, 10);
            g.drawLine(7, 10, 9, 8);

            //highlight if need
            if (this.focused) {
                g.setColor(MetalLookAndFeel.getFocusColor());
                g.drawRect(0, 0, 12, 13);
            }

            // For the picky graphics people
            g.translate(-x, -y);
        }
    }

    /**
     * Wraps one value with a visibility flag and a type of NORMAL_ITEM, COMMON_ITEM or
     * MORE_BUTTON. The model shows an item when it is common or marked visible, and the More entry
     * is the model's single MORE_BUTTON instance.
     */
    private final class CollapsibleItem {
        public final static int MORE_BUTTON = 2;
        public final static int NORMAL_ITEM = 0;
        private final static int COMMON_ITEM = 1;
        private Object value;
        /**
         * Set for common items and for the item last selected; setSelectedItem moves the flag from
         * the old selection to the new one.
         */
        private boolean visible;
        private int type;

        public CollapsibleItem(Object value, boolean visible, int type) {
            this.value = value;
            this.visible = visible;
            this.type = type;
        }

        /**
         * Returns an empty string for a null value, so rendering and width measurement still get
         * text.
         */
        public String toString() {
            if (null != this.value) {
                return this.value.toString();
            }
            return "";
        }

        public Object getValue() {
            return this.value;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isMoreButton() {
            return (this.type == MORE_BUTTON);
        }

        public boolean isCommonItem() {
            return (this.type == COMMON_ITEM);
        }

        public void setType(int type) {
            this.type = type;
        }
    }// CollapsibleItem define end

    /**
     * Keeps the full item list and the shorter visible list side by side. getSize and getElementAt
     * read the visible list only while isCollapsible() is true and the model is not expanded, so
     * list indexes, and the combo's selected index, refer to whichever list is active at that
     * moment.
     */
    private final class StepComboBoxModel extends AbstractListModel implements ComboBoxModel, Serializable {// waste of space to create two vectors(duplicated items)
        /**
         * Text of the More entry; the renderer shows an icon instead, but the text still counts
         * when the model's widths are measured.
         */
        public final static String MORE_ITEM_VALUE = "xxx";

        //all the items 
        private Vector allItems = new Vector(INITIAL_CAPACITY);
        /**
         * Rebuilt by setCommonItems and updateVisibleItems, and may end with moreButtonItem.
         */
        private Vector visibleItems = new Vector(INITIAL_CAPACITY);
        private Object[] commonItems;
        /**
         * Can be the More entry right after it is chosen; itemObject holds the last real item.
         */
        private Object selectedItem;
        private Object itemObject;//set the new selected item to visible
        private boolean collapsible;
        /**
         * Set by a More click and cleared by collapse when the popup closes without one.
         */
        private boolean expanded;
        /**
         * Marks that the popup is being closed only to reopen it expanded, so that close does not
         * collapse the model.
         */
        private boolean moreClicked;
        
        /**
         * Single More entry reused by every rebuild of visibleItems; it is never placed in
         * allItems.
         */
        private CollapsibleItem moreButtonItem = new CollapsibleItem(MORE_ITEM_VALUE, true, CollapsibleItem.MORE_BUTTON);

        /**
         * Wraps every value as a hidden NORMAL_ITEM, and a null array yields an empty model;
         * nothing is visible until setCommonItems runs.
         */
        private StepComboBoxModel(Object[] items) {
            super();
            if (null == items) {
                return;
            }
            CollapsibleItem item = null;
            for (int i = 0; i < items.length; i++) {

                item = new CollapsibleItem(items[i], false, CollapsibleItem.NORMAL_ITEM);
                this.allItems.add(item);
            }
        }

        /**
         * Returns the live vector rather than a copy; setDefaultValue indexes into it.
         */
        public Vector getAllItems() {
            return allItems;
        }

        /**
         *  Rebuilds the visible list from the given common values.
         *  An item with an empty value is always kept visible; the More
         *  item is appended when not all items are visible.
         *  */
        public void setCommonItems(Object[] items) {
            // Items made common by an earlier call first go back to hidden normal items. Then the
            // first item whose value equals the empty string is placed first, followed by the
            // first match in allItems for each given value, in array order; values with no match
            // are skipped. Example: allItems A, B, C, D with common values C, A gives C, A, More.
            this.commonItems = items;
            this.visibleItems.clear();

            int size = allItems.size();
            for (int i = 0; i < size; i++) {
                CollapsibleItem item = (CollapsibleItem) allItems.get(i);
                if (item.isCommonItem()) {
                    item.setVisible(false);
                    item.setType(CollapsibleItem.NORMAL_ITEM);
                }
            }

            Iterator iter = allItems.iterator();
            while (iter.hasNext()) {
                CollapsibleItem item = (CollapsibleItem) iter.next();
                if ("".equals(item.getValue())) {
                    visibleItems.add(item);
                    item.setVisible(true);
                    item.setType(CollapsibleItem.COMMON_ITEM);
                    break;
                }
            }

            // A null array returns before the More entry is appended.
            if (items == null) {
                return;
            }

            //set visible,add it to visible list,set the item at most common
            for (int i = 0; i < items.length; i++) {
                if (null != items[i]) {
                    Iterator iter1 = allItems.iterator();
                    CollapsibleItem item;
                    while (iter1.hasNext()) {
                        item = (CollapsibleItem) iter1.next();
                        if (items[i].equals(item.getValue())) {
                            visibleItems.add(item);
                            item.setVisible(true);
                            item.setType(CollapsibleItem.COMMON_ITEM);
                            break;
                        }
                    }
                }
            }

            //not the same size
            if (this.visibleItems.size() < this.allItems.size()) {
                this.visibleItems.add(moreButtonItem);
            }

        }

        /**
         * Called by the popup before each display. While collapsible, it rebuilds the visible list
         * in allItems order from the common items and the item marked visible, so the order given
         * to setCommonItems is not kept. Example: common C, A and selection D over A, B, C, D
         * gives A, C, D, More. Listeners are notified in every case.
         */
        public void updateVisibleItems()
            {
            if (this.isCollapsible()) {
                Object tempObj = this.getSelectedItem();
                this.visibleItems.removeAllElements();

                Iterator iter = this.allItems.iterator();
                while (iter.hasNext()) {
                    CollapsibleItem item = (CollapsibleItem) iter.next();
                    if (item.isVisible() || item.isCommonItem()) {
                        visibleItems.add(item);
                    }
                }

                //not the same size
                if (this.visibleItems.size() < this.allItems.size()) {
                    this.visibleItems.add(moreButtonItem);
                    this.setSelectedItem(tempObj);// reset the selected item for BasicComboBoxEditor
                }
            }
            this.fireContentsChanged(this, -1, -1);
        }

        /**
         * Collapsing needs both the flag and a common item array; until setCommonItems is called,
         * the full list is shown.
         */
        public boolean isCollapsible() {
            return (null != commonItems) && collapsible;
        }

        public void setCollapsible(boolean collapsible) {

            this.collapsible = collapsible;
        }

        public void expand() {
            this.expanded = true;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void collapse() {
            this.expanded = false;
        }

        public boolean isMoreClicked() {
            return moreClicked;
        }

        /**
         * Besides setting the flag, restores itemObject as the selection, so choosing More does
         * not leave the More entry selected once the flag changes.
         */
        public void setMoreClicked(boolean moreClicked) {
            this.moreClicked = moreClicked;
            this.selectedItem = itemObject;
        }

        /**
         * Made public so the popup can notify the list after expanding.
         */
        public void fireContentsChanged(Object source, int index0, int index1) {
            super.fireContentsChanged(source, index0, index1);
        }

        /**
         * null is ignored. Choosing the More entry selects it without changing visibility.
         * Choosing a different normal item hides the previous one and marks the new one visible so
         * it stays in the collapsed list, while reselecting the current item fires nothing. Values
         * that are not CollapsibleItems are stored as they are.
         */
        public void setSelectedItem(Object anObject) {
        
            if (null == anObject) {
                return;
            }


            if (anObject instanceof stepComboBox.CollapsibleItem) {
                CollapsibleItem newItem = (CollapsibleItem) anObject;
            
                if (newItem.isMoreButton()) {
                    this.selectedItem = anObject;
                    this.fireContentsChanged(this, -1, -1);
                } else {
                    if (anObject != selectedItem) {
                        // only the currently selected item stays visible besides the common ones
                        if(null != itemObject)
                            ((CollapsibleItem)itemObject).setVisible(false);
                        if (null != anObject)
                            ((CollapsibleItem)anObject).setVisible(true);
                        this.selectedItem = anObject;
                        this.itemObject = anObject;
                        this.fireContentsChanged(this, -1, -1);
                    }
                }
            } else {
                this.selectedItem = anObject;
                this.fireContentsChanged(this, -1, -1);
            }
        }

        public Object getSelectedItem() {
            return this.selectedItem;
        }

        /**
         * Example: collapsible and collapsed with visible C, A, More, this returns 3 even if
         * allItems holds 10.
         */
        public int getSize() {
        
            if (this.isCollapsible() && !this.expanded) {
                return this.visibleItems.size();
            } else {
                return this.allItems.size();
            }
        }

        /**
         * Out-of-range indexes return null instead of throwing.
         */
        public Object getElementAt(int index) {
        
            if (this.isCollapsible() && !this.expanded) {
                if (0 <= index && index < this.visibleItems.size()) {
                    return this.visibleItems.elementAt(index);
                } else {
                    return null;
                }
            } else {
                if (0 <= index && index < this.allItems.size()) {
                    return this.allItems.elementAt(index);
                } else {
                    return null;
                }
            }
        }

        /**
         * Captures the last index before clearing, so the removal event covers the old range; an
         * already empty model reports 0 to -1.
         */
        void removeAllObjects() {
            int firstIndex = 0,
            lastIndex = this.allItems.size() - 1;

            this.allItems.removeAllElements();
            this.visibleItems.removeAllElements();
            this.selectedItem = null;
            this.commonItems = null;
            this.collapsible = false;
            this.moreClicked = false;
            
            fireIntervalRemoved(this, firstIndex, lastIndex);
            }

        }
    
    protected JComboBox.KeySelectionManager createDefaultKeySelectionManager() {
        return new KeySelectionManagerEX(this);
    }

    /*****************nested class define begin**************************************************************/
    private final class SteppedComboBoxUI extends BasicComboBoxUI {
        /**
         * Swaps in SteppedComboPupop, so every show rebuilds the visible list and sizes the popup.
         */
        protected ComboPopup createPopup() {

            BasicComboPopup popup = new SteppedComboPupop(comboBox);
        
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            return popup;
        }

        protected JButton createArrowButton() {
        
            // The arrow button gets a MultiRowToolTip and positions it through
            // LmtFrameworkUtilities; if the location is requested before any tooltip exists, the
            // tip is created first so the call never receives null.
            JButton button = new BasicArrowButton(BasicArrowButton.SOUTH, UIManager.getColor("ComboBox.buttonBackground"), UIManager.getColor("ComboBox.buttonShadow"), UIManager.getColor("ComboBox.buttonDarkShadow"), UIManager.getColor("ComboBox.buttonHighlight")) {
                    MultiRowToolTip tip = null;
                public JToolTip createToolTip() {
                    tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }

                public Point getToolTipLocation(MouseEvent event) {
                    if (null == tip) {
                        createToolTip();
                    }
                    return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
                }
                };
            return button;
        }

        protected ComboBoxEditor createEditor() {
            return new BasicComboBoxEditorEx();
        } 
    }

    /**
     * Collapses the model whenever the popup closes, except for the close made to reopen it after
     * a More click, which only clears moreClicked.
     */
    private final class MorePopupMenuListener implements PopupMenuListener {

        public MorePopupMenuListener() {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        /**
         * Order matters: processInputEvent and actionPerformed set moreClicked before hiding the
         * popup, so that close is skipped and the reopened popup shows the expanded list, while
         * the next ordinary close collapses it. Clearing the flag also restores the last real item
         * as the selection.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            if (!isCollapsible()) {
                return;
            }

            JComboBox box = (JComboBox) e.getSource();
            StepComboBoxModel model = (StepComboBoxModel) box.getModel();

            if (!model.isMoreClicked()) {
                model.collapse();
            } else {
                //only once
                model.setMoreClicked(false);
            }

        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
    }

    /**
     * Popup that rebuilds the model's visible list, sizes itself to the widest item within the
     * room left by the parent container, and places itself below or above the box.
     */
    private final class SteppedComboPupop extends BasicComboPopup {
    


        private SteppedComboPupop(JComboBox cm) {
            super(cm);
        }

        private class myInvocationKeyListener extends KeyAdapter {
            /**
             * Ignores key releases so the popup list does not
             * respond to the keyboard.
             */
            public void keyReleased(KeyEvent e) {
            }

        }

        /**
         * Lets a horizontal scroll bar appear for items wider than the popup; show() makes room
         * for it with DIMENSION_OFFSET_HEIGHT.
         */
        protected JScrollPane createScroller() {
        
            return new JScrollPane(list,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }

        /**
         * Installed in place of the popup's default key listener.
         */
        protected KeyListener createKeyListener() {
            return new myInvocationKeyListener();
        }

        public void hide() {
            super.hide();
        }

        /**
         * Width starts at maxItemWidth. If the box itself is wider, its width is used and the
         * parent is not consulted. Otherwise WidthRight is the room from the box's left edge to
         * the parent's right edge and WidthLeft the room from the parent's left edge to the box's
         * right edge; the popup opens rightward if it fits, leftward if it fits there, and
         * otherwise takes the larger room.
         */
        public void show() {
            StepComboBoxModel model = (StepComboBoxModel) comboBox.getModel();
            model.updateVisibleItems();
            
            boolean isRightSide = true;
            Dimension popupSize = null;
        
            popupSize = new Dimension();
            int maxWidth = ((stepComboBox) comboBox).getMaxItemWidth();
            int needWidth = maxWidth;
            int needHeigth = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
        
            if (needWidth < ((stepComboBox) comboBox).getSize().width) {
                needWidth = ((stepComboBox) comboBox).getSize().width;
            } else {
                Container cparent = ((stepComboBox) comboBox).getParentContainer();
                if (null != cparent) {
                
                    Dimension parenSize = new Dimension(0, 0);
                    if (cparent instanceof JComponent) {
                        ((JComponent) cparent).getSize(parenSize);
                    } else {
                        parenSize = cparent.getSize();
                    }
                    // Example: parent 500 wide, box 120 wide at x 350 inside it, items 300 wide
                    // gives WidthRight 150 and WidthLeft 470, so the popup stays 300 wide and
                    // opens leftward; with items 600 wide it becomes 470 wide, opens leftward and
                    // gains 18 pixels of height.
                    int WidthRight = parenSize.width - (((stepComboBox) comboBox).getLocationOnScreen().x - cparent.getLocationOnScreen().x);
                    int WidthLeft = parenSize.width - WidthRight + ((stepComboBox) comboBox).getWidth();
                    if (needWidth > WidthRight) {
                        if (needWidth < WidthLeft) {
                            isRightSide = false;
                        } else {
                        
                            if (WidthRight > WidthLeft) {
                                needWidth = WidthRight;
                            } else {
                                needWidth = WidthLeft;
                                isRightSide = false;
                            }
                        }
                    }
                }

                //leave room for the horizontal scroll bar when the items are wider than the popup
                if (maxWidth > needWidth) {
                    needHeigth = needHeigth + DIMENSION_OFFSET_HEIGHT;
                }
            }
            
            popupSize.setSize(needWidth, needHeigth);
            Rectangle popupBounds = null;
            // A leftward popup starts at box width minus popup width, so its right edge lines up
            // with the box's, e.g. 120 - 300 = -180.
            if (isRightSide) {
                popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width,
                                popupSize.height);
            } else {
                popupBounds = computePopupBounds(comboBox.getBounds().width - popupSize.width,
                                comboBox.getBounds().height, popupSize.width, popupSize.height);
            }

            // All three sizes are pinned so the scroll pane takes exactly the computed bounds.
            scroller.setMaximumSize(popupBounds.getSize());
            scroller.setPreferredSize(popupBounds.getSize());
            scroller.setMinimumSize(popupBounds.getSize());
            list.invalidate();

            // The selected index refers to the model's current view, collapsed or expanded,
            // matching the list's rows.
            int selectedIndex = comboBox.getSelectedIndex();
            if (-1 == selectedIndex) {
                list.clearSelection();
            } else {
                list.setSelectedIndex(selectedIndex);
            }
            // In a collapsed list with no selection it scrolls to the last row, which is the More
            // entry when one was appended.
            if (model.isCollapsible() && !model.isExpanded() && -1 == selectedIndex) {
                list.ensureIndexIsVisible(model.getSize() - 1);
            } else {
                list.ensureIndexIsVisible(list.getSelectedIndex());
            }

            setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

            show(comboBox, popupBounds.x, popupBounds.y);
        }

        /**
         * The usable area is the enclosing JApplet if there is one, otherwise the whole screen,
         * converted into the box's coordinates and shortened by STATUS_HEIGHT. The popup goes
         * below the box if it fits and above it otherwise; if neither fits, inside a dialog both
         * are clipped to the area and the taller is kept, and elsewhere the unclipped above
         * placement is returned.
         */
        protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
            Rectangle absBounds = null, r = new Rectangle(px, py, pw, ph);
            boolean inModalDialog = inModalDialog();
            Container cparent = null, tempcparent = ((stepComboBox) comboBox).getParent();
            while (null != tempcparent) {
                if (tempcparent instanceof JApplet) {
                    cparent = tempcparent;
                    break;
                }
                tempcparent = tempcparent.getParent();
            }
            Point p = null;
            Dimension scrSize = null;
        
            absBounds = new Rectangle();
        
            if (null != cparent) {
                scrSize = cparent.getSize();
                p = cparent.getLocationOnScreen();
            } else {
                scrSize = Toolkit.getDefaultToolkit().getScreenSize();
                absBounds = new Rectangle();
                p = new Point(0, 0);
            }
        
        
            SwingUtilities.convertPointFromScreen(p, this.comboBox);
            absBounds.x = p.x;
            absBounds.y = p.y;
            absBounds.width = scrSize.width;
            // Example: screen 800 high with a 20-pixel box at screen y 700 gives an area ending 60
            // pixels below the box's top, so a 200-pixel popup at y 20 does not fit but one at y
            // -200 does.
            absBounds.height = scrSize.height - STATUS_HEIGHT;
        

            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r)) {
                return r;
            }
        
            Rectangle r2 = new Rectangle(r.x, -r.height, r.width, r.height);
        
            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r2)) {
                return r2;
            }
            if (inModalDialog) {
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width,
                                absBounds.height, r);
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width,
                                absBounds.height, r2);
                if (r.height > r2.height) {
                    return r;
                } else {
                    return r2;
                }
            }
            return r2;
        }

        /**
         * Walks up to the first Dialog or Window ancestor and returns it only if it is a Dialog.
         */
        private Dialog getDialog() {
            Container parent = null;
        
            for (parent = comboBox.getParent(); null != parent; parent = parent.getParent()) {
                if ((parent instanceof Dialog) || (parent instanceof Window)) {
                    break;
                }
            }
            if (parent instanceof Dialog) {
                return ((Dialog) parent);
            }
            return null;
        }

        /**
         * True for any enclosing Dialog; modality is not checked.
         */
        private boolean inModalDialog() {
            return null != getDialog();
        }

        // handles clicks on the list, including the More item
        protected MouseListener createListMouseListener() {
            return new ListMouseListener(comboBox);
        }

        /**
         * Acts on mouse press rather than release, and replaces the popup's default list mouse
         * handling.
         */
        private final class ListMouseListener extends MouseAdapter {

            JComboBox comb;

            private ListMouseListener(JComboBox cm) {
                super();
                comb = cm;
            }

            public void mousePressed(MouseEvent anEvent) {
                processInputEvent();
            }
        }


        /**
         * The More entry sets moreClicked, expands the model, notifies the list, then hides and
         * reopens the popup so that close does not collapse it. Any other row selects the same
         * index in the box, which yields the same element because both read the model's current
         * view, and closes the popup. Either way the editor is then reconfigured with the
         * selection.
         */
        private void processInputEvent() {
            CollapsibleItem item = (CollapsibleItem) list.getSelectedValue();
            if (item.isMoreButton()) {
                StepComboBoxModel model = (StepComboBoxModel) comboBox.getModel();
                model.setMoreClicked(true);
                model.expand();
                model.fireContentsChanged(model, -1, -1);
                comboBox.setPopupVisible(false);
                comboBox.showPopup();

                if (comboBox.isEditable() && comboBox.getEditor() != null) {
                    comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
                }
            } else {
                comboBox.setSelectedIndex(list.getSelectedIndex());
                comboBox.setPopupVisible(false);

                if (comboBox.isEditable() && comboBox.getEditor() != null) {
                    comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
                }
            }
        }
    }

    /**
     * Metal counterpart of SteppedComboBoxUI, installing the same popup.
     */
    private final class SteppedMetalComboBoxUI extends MetalComboBoxUI {
        protected ComboPopup createPopup() {

            BasicComboPopup popup = new SteppedComboPupop(comboBox);
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            return popup;
        }

        protected JButton createArrowButton() {
            JButton button =
                new MetalComboBoxButton(this.comboBox, new MetalComboBoxIcon(),
                            this.comboBox.isEditable(), this.currentValuePane, this.listBox) {
                    MultiRowToolTip tip = null;

                    public JToolTip createToolTip() {
                        tip = new MultiRowToolTip();
                        tip.setComponent(this);
                        return tip;
                    }

                    public Point getToolTipLocation(MouseEvent event) {
                        if (null == tip) {
                            createToolTip();
                        }
                        return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
                    }
                };

            button.setMargin(new Insets(0, 1, 1, 3));
            return button;
        }

        protected ComboBoxEditor createEditor() {
            return new MetalComboBoxEditorEx();
        }
    }
    /******************nested class define end**********************************************************/
}
