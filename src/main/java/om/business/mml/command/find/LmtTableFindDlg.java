/*
 * Builds a find dialog over one JTable and drives a TableFindProcess with the options entered in
 * it. Widgets are placed at fixed pixel bounds. On Find Next, refreshCondition copies every widget
 * into the dialog's single TableFindCondition and hands it to find, which selects the matching row
 * itself; only the two failure codes get a message here. Each setVisible(true) rebuilds the column
 * list from the table, restores the widgets from the kept condition and resets the process's
 * success flag. A document listener enables Find Next only while the text is non-empty, and a
 * private policy fixes the Tab order.
 */
package om.business.mml.command.find;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;

import om.business.mml.Constant;
import om.extern.common.help.HelpHandler;
import om.extern.common.utilcomponent.ExtendValidCharDocument;

/**
 * This class is utility class to create an instance of searching function.
 */
public class LmtTableFindDlg extends JDialog implements Constant {

    /**
     * text field integration of jlabel concern the searching content.
     */
    private JTextField findTextField = new JTextField();

    /**
     * implement initiate the jbutton.
     */
    protected JButton findNextButton = new JButton();

    /**
     * implement initiate the jbutton.
     */
    private JButton cancelButton = new JButton();

    /**
     * check box for whole-match searching.
     */
    private JCheckBox matchWholeCheckBox = new JCheckBox();

    /**
     * check box for case-sensitive searching.
     */
    private JCheckBox matchCaseCheckBox = new JCheckBox();

    /**
     * implement initiate the jradiobutton.(down direct)
     */
    private JRadioButton downRadioButton = new JRadioButton();

    /**
     * implement initiate the jradiobutton.(up direct)
     */
    private JRadioButton upRadioButton = new JRadioButton();

    /**
     * combox storing the column names of the current table, used to select
     * the column to search in.
     */
    private JComboBox colSelectedCombox = new JComboBox();

    /**
     * a TableFindProcess.
     */
    private TableFindProcess findProces = null;

    /**
     * a TableFindCondition.
     */
    private TableFindCondition findCondition = null;

    /**
     * which table we focus on.
     */
    private JTable table = null;

    /**
     * max limited of char on findtextField.
     */
    private static final int MAX_LENGTH = 1000;

    /**
     * shorthand display the searching condition(that is the length of the text)
     * on the NotFoundDlg.
     */
    private static final int FIND_CONDITON_MAX_LEN = 128;

    /**
     * Constructor of LmtTableFindDlg.
     * 
     * @param frame
     *            Frame Which frame owned this dialog.
     * @param strTitle
     *            String the title of dialog.
     * @param enModel
     *            boolean define the isolation of other dialog.
     * @param table
     *            JTable which table we focus on.
     * @param helpHandler
     *            HelpHandler
     */
    public LmtTableFindDlg(Frame frame, String strTitle, boolean enModel,
            JTable table, HelpHandler helpHandler) {
        // The boolean is passed straight to JDialog as the modal flag.
        super(frame, strTitle, enModel);
        this.table = table;
        // The process and the dialog hold the same table, so rows the process selects are the rows
        // this dialog later inspects and clears.
        this.findProces = new TableFindProcess(table);
        // Kept for the dialog's whole life and reused on every show, so the last search text and
        // options reappear when the dialog is reopened.
        this.findCondition = new TableFindCondition();

        try {
            jbInit();
            this.pack();
            helpHandler.setHelp(this.getRootPane(),
                    "iLMT.mmlcommand.OperationRecord_Find");
            // focus onto the search text field.
            this.findTextField.requestFocus(true);
            // set size screen center locate.
            this.setSize(new Dimension(450, 168));
            // Centering runs after the fixed 450x168 size is set, so the final size is what gets
            // centered, not the packed one.
            ScreenToolKit.centerLocateToScreen(this);
            this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
        } catch (Exception e) {
            // Any exception while building is traced at level 4 and not rethrown, so the
            // constructor still returns the dialog.
            DebugTracer.trace(4, "LmtAlarmFindDlg",
                    "LmtAlarmFindDlg()", e.getMessage());
        }
    }

    /**
     * implement the flag of dialog.
     * 
     * @throws Exception
     *             Exception
     */
    private void jbInit() throws Exception {
        // new border for find dialog
        TitledBorder titleBorder = new TitledBorder(BorderFactory
                .createEtchedBorder(), res.getString("Direction"));
        // Holds only the two direction radio buttons under the titled Direction border.
        JPanel buttonGroupPanel = new JPanel();
        // With a null layout every child needs explicit bounds; the setBounds calls below are what
        // place them.
        this.getContentPane().setLayout(null);
        JLabel findTextFieldLabel = new JLabel();
        findTextFieldLabel.setBounds(new Rectangle(12, 9, 71, 27));
        findTextFieldLabel.setText(res.getString("FindLable"));
        // Together with the displayed mnemonic T set later, this moves focus to the text field
        // when the label's mnemonic is pressed.
        findTextFieldLabel.setLabelFor(this.findTextField);
        this.findTextField.setBounds(new Rectangle(89, 12, 241, 21));
        this.findTextField.setAlignmentX((float) 0.0);
        this.findTextField.setPreferredSize(new Dimension(63, 21));
        this.findNextButton.setBounds(new Rectangle(342, 12, 90, 21));
        this.findNextButton.setText(res.getString("FindNext"));
        this.findNextButton.setPreferredSize(new Dimension(90, 21));
        this.findNextButton.setMargin(new Insets(2, 1, 2, 1));
        // Starts disabled because the field starts empty; processValueChange enables it once text
        // is typed.
        findNextButton.setEnabled(false);
        findNextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A return of 0 means a row was found and already selected and scrolled to by the
                // process, so neither branch below runs.
                int iReturn = findProces.find(refreshCondition());
                // FOUND_FINISH means the same condition matched before but nothing further exists
                // in the chosen direction.
                if (TableFindProcess.FOUND_FINISH == iReturn) {
                    OptionPane
                            .showLineWrapOptionDialog(
                                    LmtTableFindDlg.this,
                                    Constant.res
                                            .getString("Search_Finished"),
                                    1);
                    findTextField.requestFocus();
                    findTextField.selectAll();
                }
                if (TableFindProcess.NOT_FOUND == iReturn) {
                    String strSearchFor = findTextField.getText();
                    // Long search text is shortened for the message: a 200-character search shows
                    // its first 128 characters followed by "...".
                    if (null != strSearchFor
                            && FIND_CONDITON_MAX_LEN < strSearchFor.length()) {
                        strSearchFor = new StringBuffer().append(
                                strSearchFor.substring(0,
                                        FIND_CONDITON_MAX_LEN)).append("...")
                                .toString();
                    }
                    OptionPane.showLineWrapOptionDialog(
                            LmtTableFindDlg.this, new StringBuffer().append(
                                    Constant.res.getString("Not Find"))
                                    .append(strSearchFor).append(
                                            Constant.res.getString("Separate"))
                                    .toString(), 1);

                    // Clearing the selection makes the next search start from row 0 going down or
                    // from the last row going up, because find treats no selection as a start from
                    // that end.
                    if (0 <= table.getSelectedRow()) {
                        table.clearSelection();
                        table.requestFocusInWindow();
                    }

                    findTextField.requestFocus();
                    findTextField.selectAll();
                }
            }
        });

        JLabel jSelectColLable = new JLabel();
        jSelectColLable.setBounds(new Rectangle(12, 42, 71, 27));
        jSelectColLable.setText(res.getString("Find_Type"));
        jSelectColLable.setLabelFor(this.colSelectedCombox);
        this.colSelectedCombox.setBounds(new Rectangle(89, 45, 241, 21));
        this.colSelectedCombox.setPreferredSize(new Dimension(135, 20));
        this.colSelectedCombox.setAlignmentX((float) 0.0);
        // Index 0 is the all-fields entry; in the condition, index 0 means every column and index
        // k means table column k-1.
        this.colSelectedCombox.addItem(res.getString("AllField"));
        // when enter or escape is pressed while the popup is shown, the key
        // is replaced and only the popup is closed
        this.colSelectedCombox.addKeyListener(new KeyAdapter() {
            // Only acts while the popup is open; when it is closed, Enter and Escape pass on
            // unchanged.
            public void keyPressed(KeyEvent e) {
                if (colSelectedCombox.isPopupVisible()
                        && (KeyEvent.VK_ENTER == e.getKeyCode() || KeyEvent.VK_ESCAPE == e
                                .getKeyCode())) {
                    e.setKeyCode(KeyEvent.VK_0);
                    colSelectedCombox.hidePopup();
                }
            }
        });
        this.cancelButton.setBounds(new Rectangle(342, 45, 90, 21));
        this.cancelButton.setText(res.getString("Cancel"));
        this.cancelButton.setPreferredSize(new Dimension(90, 21));
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        this.matchCaseCheckBox.setBounds(new Rectangle(8, 74, 148, 21));
        this.matchCaseCheckBox.setText(res.getString("Match_Case"));
        this.matchWholeCheckBox.setBounds(new Rectangle(8, 99, 154, 21));
        this.matchWholeCheckBox.setText(res.getString("Match_Whole"));
        this.upRadioButton.setBounds(new Rectangle(17, 20, 66, 26));
        this.upRadioButton.setText(res.getString("Up"));
        this.downRadioButton.setBounds(new Rectangle(90, 20, 66, 26));
        this.downRadioButton.setText(res.getString("Down"));
        // Down is preselected, matching the default direction of a new TableFindCondition.
        this.downRadioButton.setSelected(true);
        buttonGroupPanel.setLayout(null);
        buttonGroupPanel.setBounds(new Rectangle(162, 70, 170, 56));
        this.getContentPane().add(findTextFieldLabel, null);
        this.getContentPane().add(this.findTextField, null);
        this.getContentPane().add(this.findNextButton, null);
        this.getContentPane().add(jSelectColLable, null);
        this.getContentPane().add(this.colSelectedCombox, null);
        this.getContentPane().add(matchCaseCheckBox, null);
        this.getContentPane().add(matchWholeCheckBox, null);
        this.getContentPane().add(this.cancelButton, null);
        buttonGroupPanel.add(this.upRadioButton, null);
        buttonGroupPanel.add(this.downRadioButton, null);
        buttonGroupPanel.setBorder(titleBorder);

        // The group makes Up and Down mutually exclusive, so downRadioButton.isSelected() alone
        // tells the direction.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.upRadioButton);
        buttonGroup.add(this.downRadioButton);
        this.getContentPane().add(buttonGroupPanel, null);

        // The listener must be attached after setDocument, because setDocument replaces the
        // document a listener added earlier would be bound to.
        this.findTextField.setDocument(new ExtendValidCharDocument(MAX_LENGTH,
                ""));
        this.findTextField.getDocument().addDocumentListener(
                new TextFieldDocumentAdaptor());
        ScreenToolKit.setDefaultButtons(this.colSelectedCombox,
                this.findNextButton, this.cancelButton);
        ScreenToolKit.setPreferredSizeofButtons(new JButton[] {
                this.findNextButton, this.cancelButton }, 21);

        this.findNextButton.setMnemonic(KeyEvent.VK_F);
        this.upRadioButton.setMnemonic(KeyEvent.VK_U);
        this.downRadioButton.setMnemonic(KeyEvent.VK_D);
        this.matchCaseCheckBox.setMnemonic(KeyEvent.VK_C);
        this.matchWholeCheckBox.setMnemonic(KeyEvent.VK_M);
        findTextFieldLabel.setDisplayedMnemonic(KeyEvent.VK_T);
        jSelectColLable.setDisplayedMnemonic(KeyEvent.VK_N);

        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Replaces the default focus order with the explicit cycle defined in
        // DlgFocusTraversalPolicy.
        setFocusTraversalPolicy(new DlgFocusTraversalPolicy());
    }

    /**
     * Show or hide the inter dialog.
     * 
     * @param blVisble
     *            whether need the dialog display true visible, false not
     *            visible
     */
    public void setVisible(boolean blVisble) {
        if (blVisble) {
            // The list is rebuilt on every show so it follows the table's current columns; the
            // all-fields entry is re-added first to keep it at index 0.
            colSelectedCombox.removeAllItems();
            colSelectedCombox.addItem(res.getString("AllField"));
            // Requires the table's model to be a DefaultTableModel; the cast throws
            // ClassCastException otherwise.
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            String strColumnName = null;
            TableColumnModel colModel = table.getColumnModel();
            int count = colModel.getColumnCount();
            for (int i = 0; i < count; i++) {
                strColumnName = tableModel.getColumnName(i);
                colSelectedCombox.addItem(strColumnName);
            }
            if (null != findCondition) {
                findTextField.setText(findCondition.getSearchFor());
                matchWholeCheckBox.setSelected(findCondition.isWholeMatch());
                matchCaseCheckBox.setSelected(findCondition.isCaseSensitive());
                downRadioButton.setSelected(findCondition.isDown());
                upRadioButton.setSelected(!findCondition.isDown());
                // The column name is null until a search has run or setDefaultSelectedColName was
                // called, and then all fields are selected.
                if (null == findCondition.getSelectedColString()) {
                    colSelectedCombox.setSelectedIndex(0);
                } else {
                    // On a non-editable JComboBox a name that is not in the list leaves the
                    // selection unchanged, which here is the all-fields entry selected when the
                    // first item was added.
                    colSelectedCombox.setSelectedItem(findCondition
                            .getSelectedColString());
                }

                // With the flag reset, the first Find Next after reopening starts at the selected
                // row itself instead of the row after it.
                findProces.initiaSearchSucess();
            }
            findTextField.requestFocus();
            findTextField.selectAll();
        }
        // Reached for both showing and hiding; the refresh above runs only when showing.
        super.setVisible(blVisble);

    }

    /**
     * refresh the searching condition.
     * 
     * @return TableFindCondition condition of searching.
     */
    private TableFindCondition refreshCondition() {
        // Fills and returns the same condition object each time; the process compares it to its
        // own copy to decide whether the search has changed.
        findCondition.setSearchFor(findTextField.getText());
        findCondition.setSelectedColIndex(colSelectedCombox
                .getSelectedIndex());
        // The selected item is null only when the combo is empty, and then no column name is
        // stored.
        if (null != colSelectedCombox.getSelectedItem()) {
            findCondition.setSelectedColString(colSelectedCombox
                    .getSelectedItem().toString());
        } else {
            findCondition.setSelectedColString(null);
        }
        findCondition.setCaseSensitive(matchCaseCheckBox.isSelected());
        findCondition.setWholeMatch(matchWholeCheckBox.isSelected());
        findCondition.setDown(downRadioButton.isSelected());
        return findCondition;
    }

    /**
     * when changed the text on the textfield.
     * 
     * @param e
     *            DocumentEvent
     */
    private void processValueChange(DocumentEvent e) {
        String text;
        try {
            // Reads the whole document text on every change, not only the changed range.
            text = e.getDocument().getText(0, e.getDocument().getLength());
            // Any non-empty text, even only spaces, enables Find Next; clearing the field disables
            // it again.
            if ("".equals(text)) {
                findNextButton.setEnabled(false);
            } else {
                findNextButton.setEnabled(true);
            }
        } catch (BadLocationException e1) {
            DebugTracer
                    .trace(4, "LmtAlarmFindDlg",
                            "textFieldDocumentAdaptor", "BadLocationException");
        }
    }

    /**
     * Set the default find column.
     * 
     * @param colName
     *            String The column which needs to be find in.
     */
    public void setDefaultSelectedColName(String colName) {
        // Only stored in the condition; it selects the combo item at the next setVisible(true),
        // and refreshCondition overwrites it from the combo on each search.
        findCondition.setSelectedColString(colName);
    }

    /**
     * this class is change listener of document.
     */
    private final class TextFieldDocumentAdaptor implements DocumentListener {

        /**
         * implement an instance.
         */
        public TextFieldDocumentAdaptor() {

        }

        /**
         * change listener and invoke the changedupdate.
         * 
         * @param e
         *            DocumentEvent
         */
        public void changedUpdate(DocumentEvent e) {
            // Insertions, removals and attribute changes all send the event to the same handler,
            // so the button state is re-checked after any edit.
            processValueChange(e);
        }

        /**
         * change listener and invoke the insertupdate.
         * 
         * @param e
         *            DocumentEvent
         */
        public void insertUpdate(DocumentEvent e) {
            processValueChange(e);
        }

        /**
         * change listener and invoke the removeupdate.
         * 
         * @param e
         *            DocumentEvent
         */
        public void removeUpdate(DocumentEvent e) {
            processValueChange(e);
        }
    }

    /**
     * This class is implement the component traversal.
     */
    private final class DlgFocusTraversalPolicy extends FocusTraversalPolicy {

        /**
         * get the next component after aComponent.
         * 
         * @param aContainer
         *            Container
         * @param aComponent
         *            Component
         * @return Component the next component.
         */
        public Component getComponentAfter(Container aContainer,
                Component aComponent) {
            // Forward order: text field, column combo, match case, match whole, Up, Down, Find
            // Next when enabled, Cancel, and back to the text field.
            if (aComponent.equals(findTextField)) {
                return colSelectedCombox;
            } else if (aComponent.equals(colSelectedCombox)) {
                return matchCaseCheckBox;
            } else if (aComponent.equals(matchCaseCheckBox)) {
                return matchWholeCheckBox;
            } else if (aComponent.equals(matchWholeCheckBox)) {
                return upRadioButton;
            } else if (aComponent.equals(upRadioButton)) {
                return downRadioButton;
            } else if (aComponent.equals(downRadioButton)) {
                // A disabled Find Next cannot take focus, so Tab from Down jumps to Cancel.
                return findNextButton.isEnabled() ? findNextButton
                        : cancelButton;
            } else if (aComponent.equals(findNextButton)
                    && findNextButton.isEnabled()) {
                return cancelButton;
            } else if (aComponent.equals(cancelButton)) {
                return findTextField;
            } else {
                // Components not listed, such as the labels or the direction panel, lead back to
                // the text field.
                return findTextField;
            }
        }

        /**
         * get the previous component before aComponent.
         * 
         * @param aContainer
         *            Container
         * @param aComponent
         *            Component
         * @return Component the previous component.
         */
        public Component getComponentBefore(Container aContainer,
                Component aComponent) {
            if (aComponent.equals(findTextField)) {
                // Backward traversal wraps from the first field to Cancel, mirroring the forward
                // cycle.
                return cancelButton;
            } else if (aComponent.equals(colSelectedCombox)) {
                return findTextField;
            } else if (aComponent.equals(matchCaseCheckBox)) {
                return colSelectedCombox;
            } else if (aComponent.equals(matchWholeCheckBox)) {
                return matchCaseCheckBox;
            } else if (aComponent.equals(upRadioButton)) {
                return matchWholeCheckBox;
            } else if (aComponent.equals(downRadioButton)) {
                return upRadioButton;
            } else if (aComponent.equals(findNextButton)
                    && findNextButton.isEnabled()) {
                return downRadioButton;
            } else if (aComponent.equals(cancelButton)) {
                // Skips a disabled Find Next when moving backward from Cancel, landing on Down.
                return findNextButton.isEnabled() ? findNextButton
                        : downRadioButton;
            } else {
                // Any unlisted component, or a disabled Find Next, leads back to the text field.
                return findTextField;
            }
        }

        /**
         * define the default get the first component.
         * 
         * @param aContainer
         *            Container
         * @return Component a default component.
         */
        public Component getFirstComponent(Container aContainer) {
            // Matches getDefaultComponent, so the cycle starts at the search text.
            return findTextField;
        }

        /**
         * define the last component default to get.
         * 
         * @param aContainer
         *            Container
         * @return Component a default component.
         */
        public Component getLastComponent(Container aContainer) {
            // Cancel is always enabled, so it is a valid last stop whether or not Find Next is
            // enabled.
            return cancelButton;
        }

        /**
         * define the default component.
         * 
         * @param aContainer
         *            Container
         * @return Component a default component.
         */
        public Component getDefaultComponent(Container aContainer) {
            // The text field gets focus when the dialog first receives focus, consistent with the
            // focus requests made when it is built and shown.
            return findTextField;
        }
    };
}
