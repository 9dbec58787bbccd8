/*
 * Provides a keyword search panel: an editable keyword field with history on top, two check boxes
 * choosing whether commands, parameters or both are matched, and a single-selection result list
 * below. Every text change in the field calls updateListContent, which asks the
 * SearchPanelListener for nodes matching the text in the current searchMode and shows them with
 * the first row selected. Enter in the field, Enter in the list, or a double-click calls
 * listConfirmAction. That method records the keyword in the field's history and passes the
 * selected value to fireItemSelected. The listener must be set through setSearchPanelListener
 * before the field is edited or an item confirmed; clear drops it again.
 */
package om.business.mml.navigatetree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import om.business.mml.Constant;

public class SearchPanel extends JPanel implements Constant
{
    /**
     * History file handed to SearchTextField, which reads earlier confirmed keywords from it and
     * rewrites it after each confirmation; as a relative path it resolves against the working
     * directory.
     */
    private static final String DEFAULT_FILE_NAME = "style/defaultstyle/conf/asshistorydata/MML.dat";
    /**
     * Shared zero-row model installed whenever the keyword is empty or nothing matches, so the
     * list is emptied without building a new model each time.
     */
    private ListModel emptyListModel = new EmptyListModel();

    private JPanel inputPanel = new JPanel();

    private JLabel keyLabel = new JLabel();

    private SearchTextField keyTextField = null;

    private JList resultList = new JList();

    /**
     * Supplies matches and receives confirmed items; updateListContent and listConfirmAction
     * dereference it directly, so it has to be set before the field is edited or an item
     * confirmed.
     */
    private SearchPanelListener listener = null;

    /**
     * Serves both as the tiny preferred width of the input panel and as the history size and
     * visible row count passed to the keyword field.
     */
    public static final int INITIAL_SIZE = 10;

    private JCheckBox cmdKeyCB = null;

    private JCheckBox paraKeyCB = null;

    /*
     * Binarization 0:search nothing 1:search command 10:search parameters 11:search all matching results
     */
    private int searchMode = SearchPanelListener.SEARCH_CMD;

    public SearchPanel()
    {
        // Make the list can only have one item selected.
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setLayout(new BorderLayout());
        // In BorderLayout.NORTH only the preferred height of 100 is honoured and the width is
        // stretched to the panel, so the width of 10 just keeps this panel from demanding
        // horizontal space.
        inputPanel.setPreferredSize(new Dimension(INITIAL_SIZE, 100));
        inputPanel.setLayout(new GridBagLayout());

        // Keyword Label.
        keyLabel.setText(res.getString("Keyword"));
        // Anonymous subclass fills the field's two hooks: Enter confirms the current list
        // selection, and every text change refreshes the result list.
        keyTextField = new SearchTextField(DEFAULT_FILE_NAME, INITIAL_SIZE)
        {
            @Override
            protected void keyEventProcess(KeyEvent e)
            {
                // Base handling runs first so the edit menu is hidden and the popup flag is
                // updated before the confirmation acts.
                super.keyEventProcess(e);
                if (isEditable() && KeyEvent.VK_ENTER == e.getKeyCode())
                {
                    listConfirmAction();
                }
            }

            @Override
            public void valueChangeProcess(String text)
            {
                updateListContent(text);
            }
        };

        keyTextField.setPreferredSize(new Dimension(188, 22));
        keyTextField.setMinimumSize(new Dimension(0, 22));

        JLabel optionLb = new JLabel(res.getString("SearchOpt"));
        cmdKeyCB = new JCheckBox(res.getString("CmdKey"));
        cmdKeyCB.setPreferredSize(new Dimension(140, 13));
        cmdKeyCB.setMinimumSize(new Dimension(0, 13));
        cmdKeyCB.setMnemonic('C');
        cmdKeyCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateSearchMode();
            }
        });

        cmdKeyCB.setSelected(true);
        // Set explicitly because setSelected fires no action event, so updateSearchMode does not
        // run here; the panel starts out matching commands only.
        searchMode = SearchPanelListener.SEARCH_CMD;

        paraKeyCB = new JCheckBox(res.getString("ParaKey"));
        paraKeyCB.setMnemonic('P');
        paraKeyCB.setPreferredSize(new Dimension(140, 13));
        paraKeyCB.setMinimumSize(new Dimension(0, 13));
        paraKeyCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateSearchMode();
            }
        });
        // Layout the input panel.
        inputPanel.add(keyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        inputPanel.add(keyTextField, new GridBagConstraints(1, 0, 1, 1, 1.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 11, 0, 0), 0, 0));

        inputPanel.add(optionLb, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                0, 0), 0, 0));
        inputPanel.add(cmdKeyCB, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                10, 7, 0, 0), 0, 0));
        inputPanel.add(paraKeyCB, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                9, 7, 0, 0), 0, 0));
        inputPanel.setBorder(new EtchedBorder()
        {
            @Override
            public Insets getBorderInsets(Component c)
            {
                // Fixed padding of 12, 13, 12 and 14 pixels replaces the etched border's own thin
                // insets while it still draws its etched line.
                return new Insets(12, 13, 12, 14);
            }
        });

        // The list takes all space left below the input panel.
        add(new JScrollPane(resultList), BorderLayout.CENTER);
        add(inputPanel, BorderLayout.NORTH);
        installListener();
    }

    /**
     * Rebuilds the mode as a bit mask from both boxes: commands alone gives 1, parameters alone 2,
     * both 1|2 = 3, neither 0. The list is then refreshed with the current text so the change
     * shows without retyping.
     */
    private void updateSearchMode()
    {
        searchMode = SearchPanelListener.SEACH_NOTHING;
        if (cmdKeyCB.isSelected())
        {
            searchMode = searchMode | SearchPanelListener.SEARCH_CMD;
        }
        if (paraKeyCB.isSelected())
        {
            searchMode = searchMode | SearchPanelListener.SEARCH_PARA;
        }
        updateListContent(keyTextField.getText());
    }

    public void setSearchPanelListener(SearchPanelListener listener)
    {
        this.listener = listener;
    }

    /**
     * Method installListener.
     * 
     * @desc: Install all kinds of listeners for this class.
     */
    private void installListener()
    {
        resultList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Click count reaches 2 on a double-click; further rapid clicks also confirm.
                if (2 <= e.getClickCount())
                    listConfirmAction();
            }
        });

        resultList.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // Releasing Enter over the list confirms its selection, matching Enter in the
                // keyword field.
                if ('\n' == e.getKeyChar())
                    listConfirmAction();
            }
        });
    }

    /**
     * Method TextFieldRequestFocuse.
     * 
     * @desc: Add to keep the cursor to firstly focus on the Text Field.
     */
    public void TextFieldRequestFocuse()
    {
        keyTextField.requestFocusInWindow();
    }

    /**
     * Method listConfirmAction.
     * 
     * @desc Saves the typed key and fires the selected list item.
     */
    public void listConfirmAction()
    {
        Object value = resultList.getSelectedValue();
        // When nothing is selected, select the first item.
        if (null == value)
        {
            // With no selection the first Enter only highlights row 0 and a second one confirms;
            // on an empty list index 0 is out of range and nothing is selected.
            resultList.setSelectedIndex(0);
            return;
        }
        // History is stored before the item is fired; saveInputKey detaches the field's document
        // listener while rebuilding its items, so this does not trigger another list refresh.
        keyTextField.saveInputKey();
        listener.fireItemSelected(value);
    }

    /**
     * Method updateListContent.
     * 
     * @desc Fills the result list with the nodes matching the given text.
     */
    public void updateListContent(String text)
    {
        // Null or empty text empties the list without consulting the listener.
        if ((null == text) || ("".equals(text)))
        {
            resultList.setModel(emptyListModel);
            return;
        }
        // The mode bit mask is passed on unchanged; how 0 to 3 is interpreted is left to the
        // listener.
        Collection c = listener.getMatchNodes(text, searchMode);
        if ((null != c) && (1 <= c.size()))
        {
            // Matches are copied into a Vector for setListData, which replaces whatever model was
            // shown before, including the empty one.
            Vector result = new Vector();
            result.addAll(c);

            resultList.setListData(result);
            // Select the first item.
            resultList.setSelectedIndex(0);
        }
        else
        {
            resultList.setModel(emptyListModel);
        }
        // Revalidated on both paths so the scroll pane re-lays out for the new row count.
        resultList.revalidate();
    }

    public void clear()
    {
        // Only the listener reference is dropped; components, history and the text in the field
        // are left as they are.
        listener = null;
    }

    /**
     * Zero-row model; with a size of 0 the list has no rows to request.
     */
    private class EmptyListModel extends AbstractListModel
    {
        public int getSize()
        {
            return 0;
        }

        public Object getElementAt(int index)
        {
            return null;
        }
    }
}
