/*
 * Shows a combo box's filtered entries in a non-focusable popup that holds a JList inside a scroll
 * pane. The popup is as wide as the combo box editor and tall enough for at most the combo box's
 * maximum row count. The constructor builds the list, then the scroller around it, then the popup
 * layout that adds the scroller, then the mouse handlers; each step uses what the one before
 * built. The owner calls adjustPopupSize before showPopup so that the scroller's fixed size is set
 * first. Hovering moves the selection, and a mouse release writes the selected text into the
 * editor and hides the popup.
 */
package om.business.mml.command.filterablecombobox;

import com.huawei.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

final class FilterPopup extends JPopupMenu {
    /**
     * Supplies the font, colors, renderer, editor width, maximum row count and graphics
     * configuration; the mouse handler also casts it to FilterableComboBox.
     */
    private final JComboBox parentComboBox;
    private JList resultList = null;
    private JScrollPane scroller = null;

    FilterPopup(JComboBox parentComponent, DefaultListModel listModel) {
        parentComboBox = parentComponent;
        // The list reads the model passed in, so anything the owner puts into that model shows up
        // here without copying.
        resultList = new JList(listModel);
        configureList();
        scroller = createScroller();
        configureScroller();
        configurePopup();
        installListeners();
    }

    /**
     * Returning false keeps the popup out of focus traversal, in line with the non-focusable list,
     * scroller and popup below, so typing stays in the editor.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Copies the combo box's font, colors and renderer so rows look like the combo box's own rows;
     * the list is not focusable, so clicking it leaves focus in the editor.
     */
    protected void configureList() {
        resultList.setFont(parentComboBox.getFont());
        resultList.setForeground(parentComboBox.getForeground());
        resultList.setBackground(parentComboBox.getBackground());
        resultList.setSelectionForeground(UIManager.getColor(
                "ComboBox.selectionForeground"));
        resultList.setSelectionBackground(UIManager.getColor(
                "ComboBox.selectionBackground"));
        resultList.setBorder(null);
        resultList.setCellRenderer(parentComboBox.getRenderer());
        resultList.setFocusable(false);
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    protected MouseListener createListMouseListener() {
        return new ListMouseHandler();
    }

    protected MouseMotionListener createListMouseMotionListener() {
        return new ListMouseMotionHandler();
    }

    /**
     * Maps the mouse point to a row. If no row is found, a point above the list picks row 0 and
     * any other point picks the last row; with an empty model that index works out to size - 1 =
     * -1.
     */
    protected void updateListBoxSelectionForEvent(MouseEvent anEvent) {
        if (resultList == null) {
            return;
        }

        Point location = anEvent.getPoint();
        int index = resultList.locationToIndex(location);

        if (index == -1) {
            if (location.y < 0) {
                index = 0;
            } else {
                index = resultList.getModel().getSize() - 1;
            }
        }

        // Setting the index only when it differs avoids a new selection event on every mouse move
        // over the same row.
        if (resultList.getSelectedIndex() != index) {
            resultList.setSelectedIndex(index);
        }
    }

    /**
     * Gives null when nothing is selected; any exception from the list is traced and also gives
     * null.
     */
    Object getSelectedItem() {
        Object selectedObject = null;

        try {
            selectedObject = resultList.getSelectedValue();
        } catch (Exception e) {
            DebugTracer.trace(e);
        }

        return selectedObject;
    }

    /**
     * A negative index clears the selection and scrolls back to the top-left; refreshList passes
     * -1 when there are no matches. Any other index is selected and scrolled into view.
     */
    void setSelectedIndex(int index) {
        if (0 > index) {
            resultList.getSelectionModel().clearSelection();
            resultList.scrollRectToVisible(new Rectangle(0, 0, 0, 0));

            return;
        }

        resultList.setSelectedIndex(index);
        resultList.ensureIndexIsVisible(index);
    }

    int getSelectedIndex() {
        return resultList.getSelectedIndex();
    }

    int getItemCount() {
        return resultList == null ? 0 : resultList.getModel().getSize();
    }

    /**
     * The scroller is the editor width minus the popup's left and right insets, and as tall as
     * getResultListHeight. For example, an editor 200 wide with insets of 1 on each side and 3
     * rows of height 16 gives a 198x48 scroller in a 200x50 popup.
     */
    void adjustPopupSize() {
        int eidtorWidth
                = parentComboBox.getEditor().getEditorComponent().getWidth();

        int scrollerHeight = getResultListHeight();
        int scrollerWidth = eidtorWidth
                - (getInsets().left + getInsets().right);

        Dimension scrollerSize
                = new Dimension(scrollerWidth, scrollerHeight);

        // With no rows or no usable width, both the scroller and the popup collapse to 0x0.
        if ((0 < scrollerHeight) && (0 < scrollerWidth)) {
            // Fixing all four sizes stops the BoxLayout from stretching or shrinking the scroller.
            setAllSize(scroller, scrollerSize);

            Dimension popupSize = new Dimension();
            popupSize.height = scrollerSize.height + getInsets().bottom
                    + getInsets().top;
            popupSize.width = parentComboBox.getEditor().getEditorComponent()
                    .getWidth();
            setPopupSize(popupSize);
        } else {
            scrollerSize.width = 0;
            scrollerSize.height = 0;
            setAllSize(scroller, scrollerSize);
            setPopupSize(scrollerSize);
        }
    }

    void showPopup() {
        Point location = getPopupLocation();

        show(parentComboBox, location.x, location.y);
    }

    /** clear the pop data. */
    void clear() {
        DefaultListModel model = (DefaultListModel) resultList.getModel();
        model.clear();
    }

    /**
     * Caps the row count at the combo box's maximum row count, then multiplies it by the preferred
     * height of a sample "A" rendered at row 0. For example, 12 matches, a maximum of 8 rows and a
     * row height of 16 give 128; an empty list gives 0.
     */
    private int getResultListHeight() {
        int listItemCount = resultList.getModel().getSize();

        if (listItemCount == 0) {
            return 0;
        }

        int maxRowCount = parentComboBox.getMaximumRowCount();

        if (listItemCount > maxRowCount) {
            listItemCount = maxRowCount;
        }

        // Every row is taken to be as tall as this sample row.
        Component rendererComponent
                = resultList.getCellRenderer().getListCellRendererComponent(
                        resultList, "A", 0, false, false);
        return (rendererComponent.getPreferredSize().height * listItemCount);
    }

    private void installListeners() {
        resultList.addMouseListener(createListMouseListener());
        resultList.addMouseMotionListener(createListMouseMotionListener());
    }

    /**
     * Sets the current, preferred, maximum and minimum sizes to the same value.
     */
    private void setAllSize(JComponent c, Dimension size) {
        c.setSize(size);
        c.setPreferredSize(size);
        c.setMaximumSize(size);
        c.setMinimumSize(size);
    }

    /**
     * Asks for bounds just below the combo box (y equal to its height), using the same width and
     * height as adjustPopupSize; only the resulting location is used.
     */
    private Point getPopupLocation() {
        Dimension editorSize = parentComboBox.getEditor().getEditorComponent()
                .getSize();
        Insets insets = getInsets();

        Dimension popupSize = new Dimension(editorSize.width
                - (insets.right + insets.left), getResultListHeight());

        Rectangle popupBounds = computePopupBounds(0,
                parentComboBox.getBounds().height, popupSize.width,
                popupSize.height);
        Point popupLocation = popupBounds.getLocation();

        return popupLocation;
    }

    /**
     * Builds the usable screen area in combo box coordinates, with the screen insets removed. If
     * the popup would run past the bottom of that area and is shorter than the area, it is moved
     * above the combo box by setting y to minus its height. For example, a combo 20 tall and a
     * popup 128 tall, with the area ending at y = 100, give 148 > 100, so y becomes -128.
     */
    private Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Rectangle screenBounds = null;

        GraphicsConfiguration gc = parentComboBox.getGraphicsConfiguration();

        Point p = new Point();
        // Converting the screen origin (0,0) gives the screen's top-left corner in the combo box's
        // coordinates.
        SwingUtilities.convertPointFromScreen(p, parentComboBox);

        if (gc != null) {
            Insets screenInsets = toolkit.getScreenInsets(gc);
            screenBounds = gc.getBounds();
            screenBounds.width -= screenInsets.left + screenInsets.right;
            screenBounds.height -= screenInsets.top + screenInsets.bottom;
            screenBounds.x += p.x + screenInsets.left;
            screenBounds.y += p.y + screenInsets.top;
        } else {
            // With no graphics configuration, the full screen size from the toolkit is used with
            // no insets.
            screenBounds = new Rectangle(p, toolkit.getScreenSize());
        }

        Rectangle rect = new Rectangle(px, py, pw, ph);

        if ((py + ph > screenBounds.y + screenBounds.height)
                && (ph < screenBounds.height)) {
            rect.y = -rect.height;
        }

        return rect;
    }

    /**
     * A vertical BoxLayout holds only the scroller, inside a one-pixel black line border.
     */
    private void configurePopup() {
        setLayout(new BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        setBorderPainted(true);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setOpaque(false);
        add(scroller);
        setDoubleBuffered(true);
        setFocusable(false);
    }

    /**
     * The horizontal scrollbar is never shown, so long entries are cut off; the tooltip logic
     * below shows their full text.
     */
    private JScrollPane createScroller() {
        return new JScrollPane(resultList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    private void configureScroller() {
        scroller.setFocusable(false);
        scroller.getVerticalScrollBar().setFocusable(false);
        scroller.setBorder(null);
    }

    /**
     * Moves the selection only while the pointer is inside the list's visible area. It then sets
     * the list tooltip to the selected text when that text is wider than the visible list, and
     * clears the tooltip otherwise; with no selection, the tooltip is left as it was.
     */
    private class ListMouseMotionHandler extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent anEvent) {
            Point location = anEvent.getPoint();
            Rectangle r = new Rectangle();
            resultList.computeVisibleRect(r);

            if (r.contains(location)) {
                updateListBoxSelectionForEvent(anEvent);
            }

            Object selectedValue = resultList.getSelectedValue();
            String value = (null == selectedValue) ? null : selectedValue.toString();
            FontMetrics fontMetrics = resultList.getFontMetrics(resultList
                    .getFont());

            if (null != value) {
                int iValueLength = fontMetrics.stringWidth(value.toString());

                if (resultList.getVisibleRect().getSize().width < iValueLength) {
                    resultList.setToolTipText(value.toString());
                } else {
                    resultList.setToolTipText(null);
                }
            }
        }
    }

    /**
     * Turns off the owner's refresh flag while writing the selection into the editor, so the
     * document change does not filter again and reopen the popup. The flag is turned back on after
     * the popup is hidden.
     */
    private class ListMouseHandler extends MouseAdapter {
        public void mouseReleased(MouseEvent anEvent) {
            // The cast requires list entries to be Strings.
            String selectedItem = (String) resultList.getSelectedValue();

            ((FilterableComboBox) parentComboBox).setNeedRefreshFilterPop(false);
            parentComboBox.getEditor().setItem(selectedItem);
            setVisible(false);
            ((FilterableComboBox) parentComboBox).setNeedRefreshFilterPop(true);
        }
    }
}
