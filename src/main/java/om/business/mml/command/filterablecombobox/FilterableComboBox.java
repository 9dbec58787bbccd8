/*
 * Provides an always-editable combo box that, as the user types, shows a FilterPopup of the model
 * items that begin with the typed text instead of relying on the normal dropdown. Model items are
 * grouped by their first character into sorted lists, which are rebuilt by setModel, the add and
 * remove overrides, and setMatchCase. The editor's document sends each insertion through case
 * conversion and a byte-length limit, then calls refreshList. refreshList refills the list shared
 * with the popup model, using a binary search within the group widened to all neighbors that share
 * the prefix, and then resizes and shows or hides the popup. The isNeedRefreshFilterPopup flag,
 * also set by setTextOnly and by FilterPopup's mouse handler, stops this refresh while text is set
 * from code.
 */
package om.business.mml.command.filterablecombobox;

import com.huawei.iview.util.DebugTracer;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FilterableComboBox extends JComboBox {
    /**
     * ORIGINAL_CASE keeps typed text as is, UPPER_CASE and LOWER_CASE convert inserted text, and
     * UNMATCH_CASE compares in upper case. The constructor and setMatchCase ignore any value
     * outside 0 to 3.
     */
    public static final int UNMATCH_CASE = 3;
    public static final int UPPER_CASE = 2;
    public static final int LOWER_CASE = 1;
    public static final int ORIGINAL_CASE = 0;

    private FilterPopup filterPop = null;
    /**
     * Integer.MAX_VALUE means no limit; any other value caps the editor text's byte count.
     */
    private int maxLength = Integer.MAX_VALUE;
    private boolean isNeedRefreshFilterPopup = true;
    private int matchCase = ORIGINAL_CASE;
    /**
     * Null means not built yet; getGroupedItemMap builds it on first use.
     */
    private Map groupedItemMap = null;
    private Comparator comparator;

    {
        // Used only for the binary search in findMatchedItems. Any item that starts with the
        // searched text compares as 0, so the search lands on some matching item, not necessarily
        // the first; other items compare lexically, in upper case under UNMATCH_CASE. For example,
        // in [ab, abc, ad] a search for "ab" may land on index 0 or 1.
        comparator = new Comparator() {

            public int compare(Object objCurrent, Object objSearched) {
                String strCurrent = (String) objCurrent;
                String strSearched = (String) objSearched;

                if (UNMATCH_CASE == matchCase) {
                    strCurrent = strCurrent.toUpperCase();
                    strSearched = strSearched.toUpperCase();
                }

                if (strCurrent.startsWith(strSearched)) {
                    return 0;
                }

                return strCurrent.compareTo(strSearched);
            }

        };
    }

    /** document of editor textfield. */
    private PlainDocument document = null;

    /** filtered data shown in the pop list. */
    private List dataList = null;

    /** pop list model data. */
    private FilterPopupListModel popupModel = null;

    /**
     * Creates a new FilterableComboBox object.
     */
    public FilterableComboBox(int matchCase) {
        this(new Vector(5), matchCase);
    }

    /**
     * Creates a new FilterableComboBox object.
     */
    public FilterableComboBox(Vector items, int matchCase) {
        super(items);

        // An out-of-range mode leaves matchCase at ORIGINAL_CASE.
        if ((UNMATCH_CASE >= matchCase) && (ORIGINAL_CASE <= matchCase)) {
            this.matchCase = matchCase;
        }

        initialize();
    }

    /**
     * Always installs FilterableComboBoxUI, whatever the current look and feel provides.
     */
    public void updateUI() {
        setUI(new FilterableComboBoxUI());
    }

    /**
     * Drops the old grouping, regroups from the new model, and empties the popup list, so results
     * from the old model do not linger.
     */
    public void setModel(ComboBoxModel aModel) {
        if (null != groupedItemMap) {
            groupedItemMap.clear();
            groupedItemMap = null;
        }

        super.setModel(aModel);
        initGroupedItemMap();

        if (null != filterPop) {
            filterPop.clear();
        }
    }

    /**
     * Each add or remove rebuilds the whole grouping, so every call costs time in proportion to
     * the model size.
     */
    public void addItem(Object anObject) {
        super.addItem(anObject);
        initGroupedItemMap();
    }

    public void removeItem(Object anObject) {
        super.removeItem(anObject);
        initGroupedItemMap();
    }

    public void removeItemAt(int anIndex) {
        super.removeItemAt(anIndex);
        initGroupedItemMap();
    }

    public void removeAllItems() {
        super.removeAllItems();
        initGroupedItemMap();
    }

    /**
     * setMaxLength set the max length in Edit area.
     *
     * @param maxLength  The maxlength in Edit area.  not < 0.
     */
    public void setMaxLength(int maxLength) {
        // A negative value is traced and ignored; 0 is accepted.
        if (0 > maxLength) {
            DebugTracer.trace(4,
                    "FilterableComboBox",
                    "setMaxLength",
                    "Invalidate'maxLength' value " + maxLength);
        } else {
            this.maxLength = maxLength;
        }
    }

    /**
     * FilterableComboBox must editable.
     */
    public void setEditable(boolean aFlag) {
        // The argument is ignored, so the combo box stays editable.
        super.setEditable(true);
    }


    /**
     * set match information Case.
     *
     * @param matchCase matchCase information.    ORIGINAL_CASE,UPPER_CASE,LOWER_CASE,UNMATCH_CASE
     */
    public void setMatchCase(int matchCase) {
        if ((UNMATCH_CASE >= matchCase) && (ORIGINAL_CASE <= matchCase)) {
            this.matchCase = matchCase;
            initGroupedItemMap();
        }
    }

    /**
     * set text only, without refreshing the filter popup.
     */
    public void setTextOnly(String text) {
        // If refresh is already off, the text is simply set. Otherwise refresh is turned off
        // around setItem and then turned back on; this keeps a nested call from turning refresh
        // back on early.
        if (isNeedRefreshFilterPopup) {
            isNeedRefreshFilterPopup = false;
            getEditor().setItem(text);
            isNeedRefreshFilterPopup = true;
        } else {
            getEditor().setItem(text);
        }
    }

    /**
     * get text only.
     */
    public String getText() {
        // The cast requires the editor item to be a String.
        return (String) getEditor().getItem();
    }

    /**
     * This and the filter-popup accessors below hand the call to the popup built in initialize;
     * isFilterPopupVisible and getFilterPopupVisible give the same result.
     */
    public void setFilterPopupVisible(boolean visible) {
        filterPop.setVisible(visible);
    }

    public boolean getFilterPopupVisible() {
        return filterPop.isVisible();
    }

    public void setSelectedFilterPopupIndex(int index) {
        filterPop.setSelectedIndex(index);
    }

    public int getSelectedFilterPopupIndex() {
        return filterPop.getSelectedIndex();
    }

    public int getFilterPopupItemCount() {
        return filterPop.getItemCount();
    }

    public Object getSelectedFilterPopupItem() {
        return filterPop.getSelectedItem();
    }

    public boolean isFilterPopupVisible() {
        return filterPop.isVisible();
    }

    /**
     * FilterPopup's mouse handler clears this flag before writing a selection into the editor and
     * sets it again afterwards.
     */
    protected void setNeedRefreshFilterPop(boolean isNeedRefresh) {
        isNeedRefreshFilterPopup = isNeedRefresh;
    }

    protected final boolean isNeedRefreshFilterPop() {
        return isNeedRefreshFilterPopup;
    }

    public PlainDocument getEditorDocument() {
        return document;
    }

    /**
     * The combo box is made editable first so that an editor exists. The editor's
     * "doNotCancelPopup" client property is cleared. The popup is built before installListener,
     * whose key handler uses it.
     */
    private void initialize() {
        // FilterableComboBox must be editable.
        super.setEditable(true);


        ((JComponent) editor.getEditorComponent())
                .putClientProperty("doNotCancelPopup", null);
        addFilterPopup();
        installListener();
        setRenderer(new ToolTipComboBoxRenderer());
    }

    private void addFilterPopup() {
        // The popup model reads straight from this list, so refreshList fills the list and then
        // fires a change instead of adding elements to the model.
        dataList = new Vector(5);
        popupModel = new FilterPopupListModel(dataList);
        filterPop = new FilterPopup(this, popupModel);
        document = new FilterComboBoxEditorDocument();

        // The cast requires a JTextField editor; installing the filtering document here is what
        // makes typing drive refreshList.
        JTextField tf = (JTextField) getEditor().getEditorComponent();
        tf.setDocument(document);
    }

    private Map getGroupedItemMap() {
        if (null == groupedItemMap) {
            initGroupedItemMap();
        }

        return groupedItemMap;
    }

    /**
     * Key: first character, upper-cased in UNMATCH_CASE. Value: the items with that first
     * character, sorted for binarySearch. For example, in UNMATCH_CASE "ab", "Ac", "b" give A ->
     * [ab, Ac] and B -> [b].
     */
    private void initGroupedItemMap() {
        // A new map is built each time, so items that have been removed disappear from the
        // grouping.
        groupedItemMap = new HashMap(5);

        ComboBoxModel model = getModel();
        int size = model.getSize();
        List valueList = null;
        String firstCharString = null;
        String oneItem = null;

        for (int i = 0; i < size; i++) {
            oneItem = (String) model.getElementAt(i);
            firstCharString = oneItem.substring(0, 1);

            if (UNMATCH_CASE == matchCase) {
                firstCharString = firstCharString.toUpperCase();
            }

            valueList = (List) groupedItemMap.get(firstCharString);

            if (null == valueList) {
                valueList = new ArrayList(5);
                valueList.add(oneItem);
                groupedItemMap.put(firstCharString, valueList);
            } else {
                valueList.add(oneItem);
            }
        }

        Iterator it = groupedItemMap.values().iterator();

        while (it.hasNext()) {
            if (UNMATCH_CASE == matchCase) {
                // Under UNMATCH_CASE each group is sorted by upper-cased text, the same order the
                // comparator uses, which the binary search needs.
                Collections.sort((List) it.next(), new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return ((String) o1).toUpperCase().compareTo(((String) o2).toUpperCase());
                    }
                });
            } else {
                // In the other modes each group uses natural, case-sensitive String order, which
                // matches the comparator's compareTo.
                Collections.sort((List) it.next());
            }
        }
    }

    /**
     * Refills the shared list for the given text and tells the popup model that its contents
     * changed. It then selects the first match, or clears the selection when there are none. The
     * standard dropdown is closed so only the filter popup is shown, and the popup is resized
     * before it is shown or hidden.
     */
    protected void refreshList(String text) {
        dataList.clear();
        findMatchedItems(dataList, text);
        // The -1, -1 range does not name particular rows.
        popupModel.fireContentsChanged(popupModel, -1, -1);

        int index = -1;

        if (dataList.size() > 0) {
            index = 0;
        }

        filterPop.setSelectedIndex(index);
        setPopupVisible(false);
        filterPop.adjustPopupSize();

        if (0 >= popupModel.getSize()) {
            filterPop.setVisible(false);
        } else {
            filterPop.showPopup();
        }
    }

    /**
     * find all items begin with text param.
     *
     * @param dataList  List of all data in pop list.
     * @param text      prefix string in editor.
     */
    protected void findMatchedItems(List dataList, String text) {
        // Null or empty text adds nothing, so the popup ends up hidden.
        if ((null == text) || (0 == text.length())) {
            return;
        }

        String firstCharString = text.substring(0, 1);

        if (UNMATCH_CASE == matchCase) {
            firstCharString = firstCharString.toUpperCase();
        }

        List matchedList = (List) getGroupedItemMap().get(firstCharString);

        if (null == matchedList) {
            return;
        }

        // With one character, the whole group matches, since the group is keyed by that character.
        if (1 == text.length()) {
            dataList.addAll(matchedList);
        } else {
            // The binary search lands on any matching item, so both loops below widen the match to
            // its neighbors. For example, in [aa, ab, abc, abd, ac] with "ab": the backward scan
            // stops at "aa" (pos1 = 0), the forward scan stops at "ac" (pos2 = 4), and subList(1,
            // 4) gives [ab, abc, abd].
            int pos = Collections.binarySearch(matchedList, text, comparator);

            if (0 > pos) {
                return;
            } else {
                if (UNMATCH_CASE == matchCase) {
                    // Upper-casing the text lets startsWith compare it with the upper-cased items
                    // below.
                    text = text.toUpperCase();
                }

                String strTmp = "";
                int pos1;

                // When this loop ends, pos1 is the last non-matching index or -1, so pos1 + 1 is
                // the first match.
                for (pos1 = pos - 1; 0 <= pos1; pos1--) {
                    strTmp = (String) matchedList.get(pos1);

                    if (UNMATCH_CASE == matchCase) {
                        strTmp = strTmp.toUpperCase();
                    }

                    if (!strTmp.startsWith(text)) {
                        break;
                    }
                }

                int pos2 = pos + 1;
                int size = matchedList.size();

                for (; pos2 < size; pos2++) {
                    strTmp = (String) matchedList.get(pos2);

                    if (UNMATCH_CASE == matchCase) {
                        strTmp = strTmp.toUpperCase();
                    }

                    if (!strTmp.startsWith(text)) {
                        break;
                    }
                }

                // pos2 is the first non-matching index or the size, so it is an exclusive end.
                dataList.addAll(matchedList.subList(pos1 + 1, pos2));
            }
        }
    }

    /**
     * Reads size and elements from the shared list rather than from DefaultListModel's own
     * storage. The public fireContentsChanged override lets refreshList, in the outer class, call
     * the inherited protected method.
     */
    private class FilterPopupListModel extends DefaultListModel {
        List dataList = null;

        public FilterPopupListModel(List dataList) {
            this.dataList = dataList;
        }

        public void fireContentsChanged(Object source, int index0, int index1) {
            super.fireContentsChanged(source, index0, index1);
        }

        public Object getElementAt(int index) {
            return dataList.get(index);
        }

        public int getSize() {
            return dataList.size();
        }
    }

    private class FilterComboBoxEditorDocument extends PlainDocument {
        public FilterComboBoxEditorDocument() {
        }

        /**
         * Converts inserted text to upper or lower case if the mode asks for it. An insertion that
         * would push the total past maxLength is dropped whole with a beep; otherwise it is
         * inserted and the popup is refiltered on the full text. For example, with maxLength 5,
         * inserting "def" into "abc" gives 6 bytes, which is over 5, so nothing is inserted.
         */
        public void insertString(int offset, String text, AttributeSet attributes)
                throws BadLocationException {
            // input info process.
            if (UPPER_CASE == matchCase) {
                text = text.toUpperCase();
            } else if (LOWER_CASE == matchCase) {
                text = text.toLowerCase();
            }

            // limit the max length.
            if (maxLength == Integer.MAX_VALUE) {
                super.insertString(offset, text, attributes);
            } else {
                // Bytes are counted in the platform's default charset, so a multi-byte character
                // uses up more than one unit of maxLength.
                if (maxLength < (getText(0, getLength()).getBytes().length
                        + text.getBytes().length)) {
                    Toolkit.getDefaultToolkit().beep();

                    return;
                }

                super.insertString(offset, text, attributes);
            }

            if (isNeedRefreshFilterPopup) {
                refreshList(getText(0, getLength()));
            }
        }

        /**
         * Deleting the last character hides the popup without refiltering; any other removal
         * refilters on the remaining text. A BadLocationException from reading the text is traced.
         */
        public void remove(int offs, int len) throws BadLocationException {
            super.remove(offs, len);

            try {
                if ((0 == getLength()) && isNeedRefreshFilterPopup) {
                    filterPop.setVisible(false);

                    return;
                }

                if (isNeedRefreshFilterPopup) {
                    refreshList(getText(0, getLength()));
                }
            } catch (BadLocationException e) {
                DebugTracer.trace(e);
            }
        }
    }

    /**
     * Pressing Enter while the popup is visible and has a selection copies the selected item into
     * the editor through setTextOnly, so the popup is not refiltered.
     */
    protected void installListener() {
        editor.getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (filterPop.isVisible() && (e.getKeyCode() == KeyEvent.VK_ENTER)
                        && getSelectedFilterPopupIndex() >= 0) {
                    setTextOnly((String) getSelectedFilterPopupItem());
                }
            }
        });
    }

    /**
     * A selected row takes the list's selection colors and sets the list tooltip to its full text
     * when that text is wider than the visible list. Index -1, the combo box's own display, never
     * gets a tooltip. Rows that are not selected take the list's normal colors.
     */
    private final class ToolTipComboBoxRenderer extends BasicComboBoxRenderer {
        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());

                FontMetrics fontMetrics = getFontMetrics(list.getFont());
                int iValueLength = (null == value) ? 0
                        : fontMetrics.stringWidth(value.toString());

                if ((-1 < index) && (null != value)
                        && (list.getVisibleRect().getSize().width < iValueLength)) {
                    list.setToolTipText(value.toString());
                } else {
                    list.setToolTipText(null);
                }
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());

            return this;
        }
    }
}
