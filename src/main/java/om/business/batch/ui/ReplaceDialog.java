package om.business.batch.ui;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;
import com.huawei.iview.util.helpmanagement.HelpManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import om.business.batch.process.DocumentListenerImp;

import textComponent.search.FindReplaceProcess;
import textComponent.search.ReplaceCondition;
import textComponent.search.TextComponent;
import textComponent.util.SafeUtil;

/**
 * <p>Title: the "Replace" dialog of scripts edit window.</p>
 */
public class ReplaceDialog extends JDialog implements ISetState
{
    /**
     * Action command of the "Find next" button.
     */
    public final String FINDNEXT_BUTTON_ACTION_COMMAND  = "FINDNEXT";

    /**
     * Action command of the "Replace" button.
     */
    public final String REPLACE_BUTTON_ACTION_COMMAND  = "REPALCE";

    /**
     * Action command of the "Replace all" button.
     */
    public final String REPLACEALL_BUTTON_ACTION_COMMAND  = "REPALCEALL";

    /**
     * Action command of the "Cancel" button.
     */
    public final String CANCEL_BUTTON_ACTION_COMMAND  = "CANCEL";

    /**
     * Action command of the radio button that selects "In selection" item.
     */
    public final String SELECTION_ACTION_COMMAND  = "SELECTION";

    /**
     * Action command of the radio button that selects "In whole file" item.
     */
    public final String WHOLEFILE_ACTION_COMMAND  = "WHOLEFILE";

    /**
     * ResourceBundle for language translate.
     */
    private ResourceBundle res =
        ResourceBundle.getBundle("om.business.batch.Res");

    /**
     * Label for "Find text" text field.
     */
    private JLabel findFieldLabel = new JLabel();

    /**
     * Label for "Replace with" text field.
     */
    private JLabel ReplaceFiedlLabel = new JLabel();

    /**
     * "Find" text field.
     */
    private JTextField findTextField = new JTextField();

    /**
     * "Replace with" text field.
     */
    private JTextField replaceTextField = new JTextField();

    /**
     * "Find Next" button.
     */
    private JButton findNextButton = new JButton();

    /**
     * "Replace" button.
     */
    private JButton replaceButton = new JButton();

    /**
     * "Replace all" button.
     */
    private JButton replaceAllButton = new JButton();

    /**
     * "Cancel" button.
     */
    private JButton cancelButton = new JButton();

    /**
     * "Match whole" check box.
     */
     private JCheckBox matchWholeCheckBox = new JCheckBox();

    /**
     * "Match case" check box.
     */
    private JCheckBox matchCaseCheckBox = new JCheckBox();

    /**
     * "In selection" radio button.
     */
    private JRadioButton selectionRadioButton = new JRadioButton();

    /**
     * "In whole file" radio button.
     */
    private JRadioButton wholeFileRadioButton = new JRadioButton();

    /**
     * Parent dialog or frame of the ReplaceDialog.
     */
    private Window parentWindow = null;

    /**
     * Replace process of "Replace" dialog.
     */
    private FindReplaceProcess replaceProcess = null;

    /**
     * Text component that contents replacement.
     */
    private TextComponent textArea = null;

    /**
     * Replacement condition.
     */
    private ReplaceCondition condition = null;

    /**
     * If search is success.
     */
    boolean blSearchSucess = false;

    /**
     * Radio buttons that used to select replacement scope.
     */
    ButtonGroup buttonGroup = null;

    /**
     * Initial start of replacement in selection scope.
     */
    private int iSelectionStart = -1;

    /**
     * Initial end of replacement in selection scope.
     */
    private int iSelectionEnd = -1;

    /**
     *  Maximal number of characters displayed in message box.
     */
    private static final int FIND_CONDITON_MAX_LEN = 128;

    /**
     * Initial size.
     */
    private static final int INITIAL_SIZE = 20;

    /**
     * Help ID.
     */
    private static final String HELP_ID = "iLMT.batchmml.ReplaceDialog";

    /**
     * Replace with selected text variable.
     */
    public static final int REPLACESELECTION = 1;

    /**
     * Replace with whole file variable.
     */
    public static final int REPLACEWHOLEFILE = 2;

    /**
     * Constructor of ReplaceDialog.
     *
     * @param frame the parent frame.
     * @param title title to be displayed.
     * @param modal true if mode dialog.
     * @param textArea the text component that contain contents to be replace.
     */
    public ReplaceDialog(Frame frame, String title, boolean modal,
                         TextComponent textArea)
    {
        super(frame, title, modal);

        //save parent window that the replace dialog depends on
        parentWindow = frame;

        //save text component that need to search and replace
        this.textArea = textArea;

        //initialize replace process and condition
        replaceProcess = new FindReplaceProcess(textArea);
        condition = new ReplaceCondition();

        // An initialization failure is only traced and not rethrown, so the caller still receives
        // a dialog object.
        try
        {
            //initialize
            jbInit();
            initTextAreaListener();
            initActionListener();

            //resize again;
            pack();
        }
        catch (Exception exp)
        {
            DebugTracer.trace(4, "ReplaceDialog",
                              "ReplaceDialog()", "init ReplaceDialog failed!");
            DebugTracer.trace(exp);
        }
    }

    /**
     * Constructor of ReplaceDialog.
     *
     * @param _dialog Dialog
     * @param _title String
     * @param _modal boolean
     * @param textArea the text component that contain contents to be replace.
     */
    public ReplaceDialog(Dialog _dialog, String _title, boolean _modal,
                         TextComponent textArea)
    {
        super(_dialog, _title, _modal);

        //save parent window that the replace dialog depends on
        parentWindow = _dialog;
        this.textArea = textArea;
        replaceProcess = new FindReplaceProcess(textArea);
        condition = new ReplaceCondition();
        try
        {
            jbInit();
            initTextAreaListener();
            initActionListener();
            //resize again;
            pack();
        }
        catch (Exception exp)
        {
            DebugTracer.trace(4, "ReplaceDialog",
                              "ReplaceDialog()", "init ReplaceDialog failed!");
            DebugTracer.trace(exp);
        }
    }

    /**
     * Initialize components in dialog.
     *
     * @throws Exception exception thrown.
     */
    private void jbInit() throws Exception
    {
        TitledBorder border = new TitledBorder(BorderFactory.
                                               createEtchedBorder(), res.
                getString("Replace In"));
        JPanel buttonGroupPanel = new JPanel();

        // With a null layout every component is placed only by its setBounds call. Sizes and
        // positions below must be kept consistent by hand.
        getContentPane().setLayout(null);

        //"Find" text field.
        findFieldLabel.setText(res.getString("FindLable"));

        findFieldLabel.setBounds(new Rectangle(12, 9, 71,
                                               INITIAL_SIZE + 7));

        findTextField.setAlignmentX((float) 0.0);
        findTextField.setMinimumSize(new Dimension(4, 21));
        findTextField.setNextFocusableComponent(replaceTextField);
        findTextField.setPreferredSize(new Dimension(63, INITIAL_SIZE + 1));
        findTextField.setBounds(new Rectangle(95, 12, 235, INITIAL_SIZE + 1));

        //"Replace with" text field.
        ReplaceFiedlLabel.setText(res.getString("Replace With"));
        ReplaceFiedlLabel.setDisplayedMnemonic(KeyEvent.VK_N);
        ReplaceFiedlLabel.setLabelFor(replaceTextField);
        ReplaceFiedlLabel.setBounds(new Rectangle(12, 42, 85,
                                                  INITIAL_SIZE + 7));

        replaceTextField.setNextFocusableComponent(matchCaseCheckBox);
        replaceTextField.setPreferredSize(new Dimension(135, 20));
        replaceTextField.setAlignmentX((float) 0.0);
        replaceTextField.setBounds(new Rectangle(95, 45, 235, INITIAL_SIZE + 1));

        //"Match case" check box.
        matchCaseCheckBox.setNextFocusableComponent(matchWholeCheckBox);
        matchCaseCheckBox.setText(res.getString("Match Case"));
        matchCaseCheckBox.setBounds(new Rectangle(8, 88, 148, INITIAL_SIZE + 1));

        //"Match whole" check box.
        matchWholeCheckBox.setNextFocusableComponent(this.selectionRadioButton);
        matchWholeCheckBox.setText(res.getString("Match Whole"));
        matchWholeCheckBox.setBounds(new Rectangle(8, 113, 154, INITIAL_SIZE + 1));

        //"In selection" radio button.
        selectionRadioButton.setText(res.getString("Selection"));
        selectionRadioButton.setBounds(new Rectangle(30, 18, 94, INITIAL_SIZE + 1));
        selectionRadioButton.setNextFocusableComponent(this.wholeFileRadioButton);

        //"In whole file" radio button.
        wholeFileRadioButton.setText(res.getString("Whole file"));
        wholeFileRadioButton.setBounds(
            new Rectangle(30, 43, 94, INITIAL_SIZE + 1));
        wholeFileRadioButton.setNextFocusableComponent(findNextButton);
        // Whole file is the default scope.
        wholeFileRadioButton.setSelected(true);

        //add radio button group
        buttonGroup = new ButtonGroup();
        buttonGroup.add(selectionRadioButton);
        buttonGroup.add(wholeFileRadioButton);

        //"Find next" button.
        findNextButton.setText(res.getString("FindNext"));
        findNextButton.setBounds(new Rectangle(342, 12, 90, INITIAL_SIZE + 1));
        findNextButton.setMaximumSize(new Dimension(90, INITIAL_SIZE + 1));
        findNextButton.setMinimumSize(new Dimension(90, INITIAL_SIZE + 1));
        findNextButton.setPreferredSize(new Dimension(90, INITIAL_SIZE + 1));
        findNextButton.setMargin(new Insets(2, 1, 2, 1));
        findNextButton.setNextFocusableComponent(replaceButton);

        findNextButton.setEnabled(false);

        //"Replace" button.
        replaceButton.setText(res.getString("Replace Button"));
        replaceButton.setBounds(new Rectangle(342, 45, 90, INITIAL_SIZE + 1));
        replaceButton.setMaximumSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceButton.setMinimumSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceButton.setNextFocusableComponent(replaceAllButton);
        replaceButton.setPreferredSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceButton.setMargin(new Insets(2, 1, 2, 1));

        //"Replace all" button.
        replaceAllButton.setText(res.getString("Replace All"));
        replaceAllButton.setBounds(new Rectangle(342, 78, 90, INITIAL_SIZE + 1));
        replaceAllButton.setMaximumSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceAllButton.setMinimumSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceAllButton.setNextFocusableComponent(cancelButton);
        replaceAllButton.setPreferredSize(new Dimension(90, INITIAL_SIZE + 1));
        replaceAllButton.setMargin(new Insets(2, 1, 2, 1));

        //"Cancel" button.
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.setBounds(new Rectangle(342, 111, 90, INITIAL_SIZE + 1));
        cancelButton.setMaximumSize(new Dimension(90, INITIAL_SIZE + 1));
        cancelButton.setMinimumSize(new Dimension(90, INITIAL_SIZE + 1));
        cancelButton.setNextFocusableComponent(findTextField);
        cancelButton.setPreferredSize(new Dimension(90, INITIAL_SIZE + 1));

        buttonGroupPanel.setLayout(null);
        buttonGroupPanel.setBounds(new Rectangle(162, 70, 170, 76));

        getContentPane().add(findFieldLabel, null);
        getContentPane().add(findTextField, null);
        getContentPane().add(findNextButton, null);
        getContentPane().add(ReplaceFiedlLabel, null);
        getContentPane().add(replaceTextField, null);
        // The radio buttons are positioned relative to buttonGroupPanel, not to the content pane.
        buttonGroupPanel.add(selectionRadioButton, null);
        buttonGroupPanel.add(wholeFileRadioButton, null);
        getContentPane().add(matchCaseCheckBox, null);
        getContentPane().add(replaceButton, null);
        getContentPane().add(replaceAllButton, null);
        getContentPane().add(matchWholeCheckBox, null);
        getContentPane().add(cancelButton, null);
        getContentPane().add(buttonGroupPanel, null);

        buttonGroupPanel.setBorder(border);

        replaceTextField.setDocument(new ExtendValidCharDocument(
            255, null));
        findTextField.setDocument(new ExtendValidCharDocument(
            255, null));

        //set size of ReplaceDialog
        this.setSize(new Dimension(422,
                                   150));

        ScreenToolKit.setDefaultButtons(findNextButton, this.cancelButton);
        ScreenToolKit.setPreferredSizeofButtons(new JButton[]
                                                {this.findNextButton, this.cancelButton},
                                                21);

        ScreenToolKit.centerLocateToScreen(this);
        setResizable(false);
        // All action buttons start disabled. initTextAreaListener hands this dialog to the
        // document listener on the find field, which can later change this state through setState.
        setState(false);
        initMnemonic();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        HelpManager.getInstance().enableHelpKey(this.getRootPane(), HELP_ID);

        // Because closing disposes the dialog, both the Cancel button and the window close control
        // reach windowClosed. Any field edits not yet used in an action are then replaced with the
        // values of the last action.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
           {
              //reset updated values to the original values
              resetValues();
           }
        });
    }

    /**
     * Initialize mnemonics of the components on the dialog.
     */
    private void initMnemonic()
    {
        findNextButton.setMnemonic(KeyEvent.VK_F);
        replaceButton.setMnemonic(KeyEvent.VK_R);
        replaceAllButton.setMnemonic(KeyEvent.VK_A);
        selectionRadioButton.setMnemonic(KeyEvent.VK_S);
        wholeFileRadioButton.setMnemonic(KeyEvent.VK_W);
        matchCaseCheckBox.setMnemonic(KeyEvent.VK_C);
        // initMnemonic runs after the field setup in jbInit, so the mnemonics set here are the
        // ones that take effect.
        matchWholeCheckBox.setMnemonic(KeyEvent.VK_M);
        findFieldLabel.setDisplayedMnemonic(KeyEvent.VK_N);
        findFieldLabel.setLabelFor(findTextField);
        // This replaces the N mnemonic set on this label in jbInit, leaving N for the find label.
        ReplaceFiedlLabel.setDisplayedMnemonic(KeyEvent.VK_P);
        ReplaceFiedlLabel.setLabelFor(replaceTextField);
    }

    /**
     * Initialize document listener of text components.
     */
    private void initTextAreaListener()
    {
        //Find and replace test listener
        findTextField.getDocument().addDocumentListener(new
            DocumentListenerImp(this));
    }

    /**
     * Initialize action listener of buttons.
     */
    private void initActionListener()
    {
        findNextButton.setActionCommand(FINDNEXT_BUTTON_ACTION_COMMAND);
        replaceButton.setActionCommand(REPLACE_BUTTON_ACTION_COMMAND);
        replaceAllButton.setActionCommand(REPLACEALL_BUTTON_ACTION_COMMAND);
        cancelButton.setActionCommand(CANCEL_BUTTON_ACTION_COMMAND);
        selectionRadioButton.setActionCommand(SELECTION_ACTION_COMMAND);
        wholeFileRadioButton.setActionCommand(WHOLEFILE_ACTION_COMMAND);

        findNextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                findAction();
            }
        });

        replaceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                replaceAction();
            }
        });

        replaceAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                replaceAllAction();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
    }

    /**
     * Replace dialog visible or invisible.
     *
     * @param blVisible true if visible.
     */
    public void setVisible(boolean blVisible)
    {
        if (blVisible)
        {
            // This size is applied on every show and overrides the size set in jbInit and the
            // result of pack.
            this.setSize(new Dimension(450, 188));

            // Each showing starts a fresh search from the start of the new selection.
            blSearchSucess = false;
            // The selection is captured each time the dialog is shown and becomes the fixed range
            // for the "In selection" scope. Moving the caret while the dialog is open does not
            // change the range, except through the length adjustment after a replace.
            iSelectionStart = textArea.getSelectionStart();
            iSelectionEnd = textArea.getSelectionEnd();
            findTextField.requestFocus();
            findTextField.selectAll();
        }

        super.setVisible(blVisible);
    }

    /**
     * Action trigger when "Replace all" button is clicked.
     */
    private void replaceAllAction()
    {
        int iCount = 0;

        try
        {
            //Replace all the occurred string
            iCount = replaceProcess.replaceAll(refreshCondition());
        }
        catch (OutOfMemoryError e)
        {
            showErrorDlg();

            return;
        }

        // A count of zero or less is treated as nothing replaced.
        if (0 >= iCount)
        {
            showNotFoundMessage();
        }
        else
        {
            // The message depends on the scope stored in the condition by refreshCondition, which
            // is the scope used for this replacement.
            if (condition.isReplaceInSelectText())
            {
                OptionPane.showMessageDialog(this,
                                             res.getString(
                        "Replace selected string finished"));
            }
            else
            {
                OptionPane.showMessageDialog(this,
                                             res.getString(
                        "Replace string finished"));
            }

            findTextField.requestFocus();
            findTextField.selectAll();
        }
    }

    /**
     * Reset both from condition and ui conponents to the initial values
     */
    private void resetValues()
    {
        // This restores the fields from the last condition used. Before any action, that is a
        // newly created ReplaceCondition.
        findTextField.setText(condition.getSearchFor());
        replaceTextField.setText(condition.getStrReplace());
        matchWholeCheckBox.setSelected(condition.isWholeMatch());
        matchCaseCheckBox.setSelected(condition.isCaseSensitive());
        selectionRadioButton.setSelected(condition.isReplaceInSelectText());
        wholeFileRadioButton.setSelected(!condition.isReplaceInSelectText());
    }

    /**
     * Set state of all buttons on the "Replace" dialog.
     *
     * @param isEnable true if enable these buttons.
     */
    public void setState(boolean isEnable)
    {
        findNextButton.setEnabled(isEnable);
        replaceButton.setEnabled(isEnable);
        replaceAllButton.setEnabled(isEnable);
    }

    /**
     * Get the "Find" text field of the "Replace" dialog.
     *
     * @return the "Find" text field.
     */
    public JTextField getFindTextFiled()
    {
        return findTextField;
    }

    /**
     * Get the "Replace with" text field of the "Replace" dialog.
     *
     * @return the "Replace with" text field.
     */
    public JTextField getReplaceTextFiled()
    {
        return replaceTextField;
    }

    /**
     * Get the parent dialog or frame of the "Replace" dialog.
     *
     * @return the parent dialog or frame of the "Replace" dialog.
     */
    public Window getParentWindow()
    {
        return parentWindow;
    }

    /**
     * Get the replacement scope.
     *
     * @return REPLACESELECTION to replace in selection, REPLACEWHOLEFILE to replace in whole file.
     */
    public int getRepalceScope()
    {
        // The scope is read directly from the radio button. Whole file is the answer whenever "In
        // selection" is not selected.
        if (selectionRadioButton.isSelected())
        {
            return REPLACESELECTION;
        }

        return REPLACEWHOLEFILE;
    }

    /**
     * Set replace scope to be selection or whole file.
     *
     * @param isSelectionScope true to replace in selection. false to replace in whole file.
     */
    public void setReplaceScope(boolean isSelectionScope)
    {
        if (isSelectionScope)
        {
            selectionRadioButton.setSelected(true);
        }
        else
        {
            wholeFileRadioButton.setSelected(true);
        }
    }

    /**
     * Get whether whole match is selected.
     *
     * @return true if whole match is selected.
     */
    public boolean isMatchWholeSelected()
    {
        return matchWholeCheckBox.isSelected();
    }

    /**
     * Get whether case sensitive is selected.
     *
     * @return true if case sensitive is selected.
     */
    public boolean isMatchCaseSelected()
    {
        return matchCaseCheckBox.isSelected();
    }

    /**
     * Get Search condition from the "Replace" dialog.
     *
     * @return the condition that defined by the "Replace" dialog.
     */
    private ReplaceCondition refreshCondition()
    {
        // A fresh condition is built from the current field values and compared with the stored
        // one before being copied into it.
        ReplaceCondition replaceConditon = new ReplaceCondition();

        replaceConditon.setCaseSensitive(matchCaseCheckBox.isSelected());
        replaceConditon.setWholeMatch(matchWholeCheckBox.isSelected());
        replaceConditon.setSearchFor(findTextField.getText());
        replaceConditon.setReplaceString(replaceTextField.getText());
        // Searches always run forward.
        replaceConditon.setDown(true);

        replaceConditon.setReplaceInSelectText(selectionRadioButton.
                                               isSelected());

        // If any option or text differs from the last condition used, the earlier success no
        // longer applies. The next find or replace then restarts from the start of the saved
        // selection instead of from the current highlight.
        if (! (replaceConditon.equals(condition)))
        {
            blSearchSucess = false;
        }

        // The shared condition always holds the values of the last action. resetValues reads it
        // when the window closes, and replaceAllAction reads its scope after the call.
        replaceConditon.copyTo(condition);

        return condition;
    }

    /**
     * If not search result after cursor position.
     */
    private void showNotFoundMessageBelowCursor()
    {
        String strSearchFor = findTextField.getText();

        //if too long, cut off
        if ( (null != strSearchFor) &&
            (FIND_CONDITON_MAX_LEN < strSearchFor.length()))
        {
            // Long search text is cut for the message. For example, a 200-character search string
            // is shown as its first 128 characters followed by "...".
            strSearchFor = new StringBuffer().append(strSearchFor.substring(0,
                FIND_CONDITON_MAX_LEN)).append("...").toString();
        }

        OptionPane.showLineWrapOptionDialog(this,
                                            new StringBuffer().append(res.
                getString("replace_Search_finished")).append(strSearchFor).
                                            append(res.getString(
                        "replace_separate")).toString(),
                                            JOptionPane.INFORMATION_MESSAGE);
        findTextField.requestFocus();
        findTextField.selectAll();
    }

    /**
     * If not find a search result meet the condition.
     */
    private void showNotFoundMessage()
    {
        String strSearchFor = findTextField.getText();

        //if too long, cut off
        if ( (null != strSearchFor) &&
            (FIND_CONDITON_MAX_LEN < strSearchFor.length()))
        {
            // This truncation follows the same rule as in showNotFoundMessageBelowCursor: at most
            // 128 characters, then "...".
            strSearchFor = new StringBuffer().append(strSearchFor.substring(0,
                FIND_CONDITON_MAX_LEN)).append("...").toString();
        }

        OptionPane.showLineWrapOptionDialog(this,
                                            new StringBuffer().append(res.
                getString("Search finished")).append(strSearchFor).append(res.
                getString("separate")).toString(),
                                            JOptionPane.INFORMATION_MESSAGE);
        findTextField.requestFocus();
        findTextField.selectAll();
    }

    /**
     * Show error dialog.
     */
    private void showErrorDlg()
    {
        // The dialog message is set through SafeUtil before the dialog is shown, and focus then
        // returns to the find field.
        ErrorDialog errorDlg = new ErrorDialog();
        errorDlg.init();
        SafeUtil.setDlgMessage(errorDlg);
        errorDlg.showDialog();
        findTextField.requestFocus();
        findTextField.selectAll();
    }

    /**
     * Find next action.
     */
    private void findAction()
    {
        ReplaceCondition condition = refreshCondition();
        // A negative result means no match. Zero or more means a match was found.
        int iResult = -1;

        //find at selected area
        if (selectionRadioButton.isSelected())
        {
            //no length selected
            if (0 == iSelectionEnd - iSelectionStart)
            {
                showNotFoundMessage();

                return;
            }

            if (blSearchSucess)
            {
                //search forward from locate position
                iResult = replaceProcess.findInRange(condition,
                                                     textArea.getSelectionEnd(),
                                                     iSelectionEnd);
            }
            else
            {
                //search from first occurrence
                iResult = replaceProcess.findInRange(condition, iSelectionStart,
                                                     iSelectionEnd);
            }
        }
        else
        {
            //find at the whole file
            iResult = replaceProcess.find(refreshCondition());
        }

        //if found
        if (0 <= iResult)
        {
            blSearchSucess = true;
        }
        else
        {
            //not match any more
            if (blSearchSucess)
            {
                OptionPane.showLineWrapOptionDialog(this,
                                                    res.getString(
                                                        "Search Finished"),
                                                    JOptionPane.
                                                    INFORMATION_MESSAGE);
                findTextField.requestFocus();
                findTextField.selectAll();
            }
            else
            {
                // Whole-file searches run downward, as set by setDown(true), so a miss in that
                // scope is reported with the below-cursor message.
                if (! (selectionRadioButton.isSelected()))
                {
                    showNotFoundMessageBelowCursor();
                }
                else
                {
                    showNotFoundMessage();
                }
            }
        }
    }

    /**
     * Replace and find next.
     */
    private void replaceAction()
    {
        int iResult = -1;
        ReplaceCondition condition = refreshCondition();

        try
        {
            if (selectionRadioButton.isSelected())
            {
                //no length selected
                if (0 == iSelectionEnd - iSelectionStart)
                {
                    // The same empty-selection rule as in findAction applies here. The not-found
                    // message is shown and nothing is replaced.
                    showNotFoundMessage();

                    return;
                }

                // After a successful search the current match is highlighted. Replacing starts at
                // its selection start so the highlighted text itself is replaced.
                if (blSearchSucess)
                {
                    //replace forward from locate position
                    iResult = replaceProcess.replaceInRange(condition,
                        textArea.getSelectionStart(), iSelectionEnd);
                }
                else
                {
                    //from first occurrence
                    iResult = replaceProcess.replaceInRange(condition,
                        iSelectionStart, iSelectionEnd);
                }
            }
            else
            {
                //find at the whole file
                iResult = replaceProcess.replace(refreshCondition());
            }
        }
        catch (OutOfMemoryError ex)
        {
            showErrorDlg();

            return;
        }

        //if replaced a string
        if ( (iResult & 2) == 2)
        {
            // A replacement counts as a success, so the next call continues from the current
            // position instead of restarting at the start of the range.
            blSearchSucess = true;
            // The replacement changes the text length, so the end of the "In selection" range
            // shifts by the difference. For example, replacing "ab" with "xyz" moves iSelectionEnd
            // one place right, and replacing "xyz" with "ab" moves it one place left. Without
            // this, later searches in the range would stop short or run past it.
            iSelectionEnd += condition.getStrReplace().length() -
                condition.getSearchFor().length();
        }

        //if found
        if ( (iResult & 1) == 1)
        {
            blSearchSucess = true;
        }
        //Can not find it any more
        else
        {
            // This applies the same distinction as in findAction. Earlier success means the
            // replacements are finished, while no success at all means the text was not found.
            if (blSearchSucess)
            {
                if (condition.isReplaceInSelectText())
                {
                    OptionPane.showMessageDialog(this,
                                                 res.getString(
                            "Replace selected string finished"));
                }
                else
                {
                    OptionPane.showMessageDialog(this,
                                                 res.getString(
                            "Replace string finished"));
                }

                findTextField.requestFocus();
                findTextField.selectAll();
            }
            else
            {
                if (! (selectionRadioButton.isSelected()))
                {
                    showNotFoundMessageBelowCursor();
                }
                else
                {
                    showNotFoundMessage();
                }
            }
        }
    }
}
