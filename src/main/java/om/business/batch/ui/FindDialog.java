/*
 * Swing find dialog that searches a TextComponent through a FindReplaceProcess built on it in the
 * constructor. Find Next reads the widgets into a fresh FindDlgCondition (refreshCondition), runs
 * a full find or a find limited to the current selection, and passes the numeric result to
 * processReturn. The stored condition field and the blSearchSucess flag carry state between
 * clicks: changing any option resets the flag, and that flag decides between a not-found message
 * and a search-finished message. With wildcards on, getRegular escapes the listed punctuation,
 * backslash and dollar, then getRegularStr turns runs of '*' and '?' into reluctant regex
 * quantifiers.
 */
package om.business.batch.ui;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;
import com.huawei.iview.util.helpmanagement.HelpManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import om.business.batch.process.DocumentListenerImp;
import om.extern.common.utilcomponent.ExtendValidCharDocument;

import textComponent.search.FindCondition;
import textComponent.search.FindReplaceProcess;
import textComponent.search.TextComponent;

/**
 * Disposed on Cancel or window close; showing it again through setVisible(true) restores the
 * options last used by a search.
 */
public class FindDialog extends JDialog implements ISetState {
    /** ResourceBundle */
    private ResourceBundle res = ResourceBundle
            .getBundle("om.business.batch.Res");

    private JLabel jTextFieldLabel = new JLabel();

    private JTextField findTextField = new JTextField();

    private JButton findNextButton = new JButton();

    private JButton cancelButton = new JButton();

    /**
     * Action command strings assigned to the two buttons in initActionListener.
     */
    public final String FINDNEXT_BUTTON_ACTION_COMMAND = "FINDNEXT";

    public final String CANCEL_BUTTON_ACTION_COMMAND = "CANCEL";

    /**
     * <code>matchWholeCheckBox</code>
     */
    private JCheckBox matchWholeCheckBox = new JCheckBox();

    /**
     * <code>matchCaseCheckBox</code>
     */
    private JCheckBox matchCaseCheckBox = new JCheckBox();

    private JCheckBox useWildcardsCheckBox = new JCheckBox();

    /**
     * <code>downRadioButton</code>
     */
    private JRadioButton downRadioButton = new JRadioButton();

    /**
     * <code>upRadioButton</code>
     */
    private JRadioButton upRadioButton = new JRadioButton();

    /**
     * <code>buttonGroup</code>
     */
    private ButtonGroup buttonGroup = new ButtonGroup();

    private FindReplaceProcess findProcess = null;

    private Window parentWindow = null;

    /**
     * <code>UPDIRECTION</code>
     */
    public static final int UPDIRECTION = 1;

    /**
     * <code>DOWNDIRECTION</code>
     */
    public static final int DOWNDIRECTION = 2;

    /**
     * Copy of the condition used by the last search. refreshCondition compares each new condition
     * with it and then overwrites it, setVisible restores the widgets from it, and
     * clearFindCondition empties its text.
     */
    private FindDlgCondition condition = new FindDlgCondition();

    private TextComponent textArea = null;
    
    /**
     * True once a search has returned a match since the dialog was shown or the condition last
     * changed; processReturn uses it to choose between the not-found and finished messages.
     */
    private boolean blSearchSucess = false;
    
    /**
     * Longest part of the search text shown in the not-found message before it is cut and "..." is
     * appended.
     */
    private static final int FIND_CONDITON_MAX_LEN = 128;
    
    private static final String HELP_ID = "iLMT.batchmml.FindDialog";
    
    /**
     * Selection bounds captured at the start of each Find Next click, so a retried search can tell
     * whether it ended on the same selection.
     */
    private int selectedStart  = -1;
    
    private int selectedEnd = -1;
    
/**
 * Sentinel result, distinct from -1, for a retried search that lands on the selection it started
 * from; processReturn shows the finished message for it.
 */
private static final int FIND_COMPLETED = -2;
    
    /**
     * Regex alternation that matches one of the listed punctuation characters, each of which
     * getRegular prefixes with a backslash. Backslash and dollar are absent because
     * quoteReplacement handles them, and '*' and '?' are absent because they are the wildcards.
     */
    private static final String SPEC_META = 
        "(\\`|\\~|\\;|\\_|\\#"
            +"|\\@|\\&|\\<|\\>"
            +"|\\.|\\:|\\!|\\-"
            +"|\\=|\\,|\\("
            +"|\\)|\\^|\\+|\\"
            +"{|\\}|\\[|\\]"
            +"|\\|)";
    
    /**
     * Two backslash characters. As an appendReplacement replacement they produce one literal
     * backslash, while in quoteReplacement they are appended as-is to double an input backslash.
     */
    private static final String STR_BACK_SLASH = "\\\\";
    
    private static final char CH_BACK_SLASH = '\\';
    
    private static final char CH_DOLLAR_SIGN = '$';
    
    private static final char CH_START='*';
    
private static final char CH_QUESTION_MARK='?';
    
	/**
	 * Delegates with an empty title, then sets the localized title after the superclass
	 * constructor has run.
	 */
	public FindDialog(Frame frame, boolean blModal, TextComponent textArea) {
        this(frame, "", blModal, textArea);
        setTitle(res.getString("FindDialogTitle"));
    }

    public FindDialog(Frame parent, String title, boolean modal,
            TextComponent textArea) {
        super(parent, title, modal);
        DebugTracer.trace(1, "FindDialog", "", "enter Constructor.");

        this.parentWindow = parent;
        this.textArea = textArea;
        // The find process is bound to the same text component for the dialog's whole life.
        findProcess = new FindReplaceProcess(textArea);

        // Any exception while building the UI is only traced, so the constructor still returns
        // even if the dialog was built only in part.
        try {
            // Order matters: jbInit installs the field's final document, which
            // initTextAreaListener then listens to; listening first would attach the listener to a
            // document that is then replaced.
            jbInit();
            initTextAreaListener();
            initActionListener();

            this.setSize(new Dimension(480, 165));
            ScreenToolKit.centerLocateToScreen(this);

        } catch (Exception exp) {
            DebugTracer.trace(4, "FindDialog", "FindDialog()",
                    "init FindDialog failed:" + exp);
        }
    }

    private void jbInit() throws Exception {
        DebugTracer.trace(1, "FindDialog", "jbInit", "enter method.");
        TitledBorder directionBorder = new TitledBorder(BorderFactory
                .createEtchedBorder(), res.getString("Direction"));

        Container contentPane = getContentPane();
        
        jTextFieldLabel.setText(res.getString("FindLable"));
        jTextFieldLabel.setPreferredSize(new Dimension(70, 21));
        findTextField.setPreferredSize(new Dimension(153, 21));

        // Init Text Panel.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, // anchor the component.
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 2, 4), 0, 0);
        JPanel textPenal = new JPanel(new GridBagLayout());
        textPenal.add(jTextFieldLabel, c);

        // add textField
        c.weightx = 1;
        // The shared constraints object is reused after add, which is possible because
        // GridBagLayout keeps its own copy of the constraints for each component.
        c.insets.left = 0;
        // RELATIVE places the text field in the next column after the label, in the same row.
        c.gridx = GridBagConstraints.RELATIVE;
        textPenal.add(findTextField, c);

        matchCaseCheckBox.setText(res.getString("Match Case"));
        matchCaseCheckBox.setPreferredSize(new Dimension(148, 21));

        matchWholeCheckBox.setText(res.getString("Match Whole"));
        matchWholeCheckBox.setPreferredSize(new Dimension(174, 21));

        useWildcardsCheckBox.setText(res.getString("UseWildcards"));
        useWildcardsCheckBox.setPreferredSize(new Dimension(148, 21));

        // Init Direction Panel
        upRadioButton.setText(res.getString("Up"));
        upRadioButton.setPreferredSize(new Dimension(66, 26));

        downRadioButton.setText(res.getString("Down"));
        downRadioButton.setPreferredSize(new Dimension(66, 26));
        // Down is the default direction and matches the direction that clearFindCondition
        // restores.
        downRadioButton.setSelected(true);

        // add RadioButton
        buttonGroup.add(upRadioButton);
        buttonGroup.add(downRadioButton);

        JPanel buttonGroupPanel = new JPanel(new BorderLayout());
        buttonGroupPanel.setBorder(directionBorder);
        buttonGroupPanel.add(upRadioButton, BorderLayout.CENTER);
        buttonGroupPanel.add(downRadioButton, BorderLayout.EAST);
        
        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 10, 2, 2), 0, 0);
        
        JPanel optionPanel = new JPanel(new GridBagLayout());
        // add match condition checkbox
        optionPanel.add(matchCaseCheckBox, c);
        c.gridy = GridBagConstraints.RELATIVE;
        optionPanel.add(matchWholeCheckBox, c);
        // Only the last checkbox gets the larger bottom gap; the value is set back to 2 before the
        // direction panel is added.
        c.insets.bottom = 12;
        optionPanel.add(useWildcardsCheckBox, c);
        // add radio
        c.gridy = 0;
        c.gridx = 1;
        c.gridheight = 2;
        c.insets.bottom = 2;
        optionPanel.add(buttonGroupPanel, c);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTH, // anchor the component.
                GridBagConstraints.HORIZONTAL, new Insets(10, 8, 5, 12), 0, 0);
        findNextButton.setText(res.getString("FindNext"));
        cancelButton.setText(res.getString("Cancel"));
        findNextButton.setPreferredSize(new Dimension(90, 21));
        cancelButton.setPreferredSize(new Dimension(90, 21));
        // Find Next starts disabled; setState is the only method here that enables it.
        findNextButton.setEnabled(false);
        findNextButton.setMargin(new Insets(0, 0, 0, 0));
        buttonPanel.add(findNextButton, c);
        c.gridy = GridBagConstraints.RELATIVE;
        buttonPanel.add(cancelButton, c);
        // A trailing empty label with vertical weight takes the spare height, keeping both buttons
        // at the top of the column.
        c.weighty = 1.0;
        buttonPanel.add(new JLabel(), c);

        JPanel leftPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, // anchor the component.
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        leftPanel.add(textPenal, c);
        c.gridy = 1;
        leftPanel.add(optionPanel, c);

        contentPane.add(leftPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.EAST);

        // Set Document Filter
        findTextField.setDocument(new ExtendValidCharDocument(255, null));
        // Set Default Button
        ScreenToolKit.setDefaultButtons(findNextButton, cancelButton);
        ScreenToolKit.setPreferredSizeofButtons(new JButton[] { findNextButton,
                cancelButton }, 21);

        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setFocusTraversalPolicy(new DlgFocusTraversalPolicy());
        initMnemonic();
        HelpManager.getInstance().enableHelpKey(getRootPane(),
                HELP_ID);
        
        // Wildcard mode clears and disables Match Case and Match Whole, so refreshCondition sends
        // them as false with a regex, and the focus policy skips them while they are disabled.
        // Turning wildcards off re-enables both boxes but leaves them unchecked.
        useWildcardsCheckBox.addChangeListener((new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                if (useWildcardsCheckBox.isSelected()){
                    matchCaseCheckBox.setEnabled(false);
                    matchWholeCheckBox.setEnabled(false);
                    matchCaseCheckBox.setSelected(false);
                    matchWholeCheckBox.setSelected(false);
                    findTextField.setToolTipText
                    (res.getString("WildcardsTooltip"));
                } else {
                    matchCaseCheckBox.setEnabled(true);
                    matchWholeCheckBox.setEnabled(true);
                    findTextField.setToolTipText(null);
                }
            }
        }));
    }

    private void initMnemonic() {
        findNextButton.setMnemonic(KeyEvent.VK_F);
        upRadioButton.setMnemonic(KeyEvent.VK_U);
        downRadioButton.setMnemonic(KeyEvent.VK_D);
        matchCaseCheckBox.setMnemonic(KeyEvent.VK_C);
        matchWholeCheckBox.setMnemonic(KeyEvent.VK_M);
        useWildcardsCheckBox.setMnemonic(KeyEvent.VK_S);
        jTextFieldLabel.setDisplayedMnemonic(KeyEvent.VK_T);
        // Linking the label makes its Alt+T mnemonic move focus to the search field.
        jTextFieldLabel.setLabelFor(findTextField);
    }

    /**
     * set listeners for text area
     */
    private void initTextAreaListener() {
        // The listener is given this dialog as an ISetState, whose setState toggles the Find Next
        // button.
        findTextField.getDocument().addDocumentListener(new DocumentListenerImp(this));
    }

    /**
     * set listeners for buttons
     */
    private void initActionListener() {
        findNextButton.setActionCommand(FINDNEXT_BUTTON_ACTION_COMMAND);
        cancelButton.setActionCommand(CANCEL_BUTTON_ACTION_COMMAND);

        findNextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                // Selection captured before any search call, so that it can be compared with the
                // selection after a retry.
                selectedStart = textArea.getSelectionStart();
                selectedEnd = textArea.getSelectionEnd();
                
                int result = -1;
                // Used both as the upper bound of a range search and to test whether the selection
                // length equals the whole text span.
                int iTextEnd = findProcess.getTextEndPort();
               
                // This test reads blSearchSucess before refreshCondition can reset it. If nothing
                // has matched yet and the selection spans exactly iTextEnd characters, only the
                // selection is searched; otherwise a normal find runs. Example: with an end of
                // 100, selection 0..100 on a first click gives findInRange(0, 100), while
                // selection 10..20 gives find.
                if (blSearchSucess 
                        || textArea.getSelectionEnd() -
                        textArea.getSelectionStart()!= iTextEnd) {
                    result = findProcess.find(refreshCondition());
                    
                    // A failed find with a non-empty selection is retried once, within the part of
                    // the text from the selection onward (down) or up to its end (up).
                    if ((-1 == result) && (null != textArea.getSelectedText()) 
                            && (!"".equals(textArea.getSelectedText()))){
                        
                        // to find again, use selected text if have selection info
                        if (condition.isDown()) {
                            // refreshCondition is called again here, but the condition now equals
                            // the stored one, so blSearchSucess is not reset a second time.
                            result = findProcess.findInRange(refreshCondition(),
                                    textArea.getSelectionStart(),
                                    iTextEnd);
                        } else {
                            result = findProcess.findInRange(refreshCondition(),
                                    0,
                                    textArea.getSelectionEnd());
                        }
                        // A retry that succeeds while the selection still matches the one captured
                        // at the click is turned into FIND_COMPLETED, so it is reported as
                        // finished rather than as a new hit.
                        if ((0 <= result)&&
                                (selectedStart == textArea.getSelectionStart()) && 
                                (selectedEnd  == textArea.getSelectionEnd())) {
                            //process find completed
                            result = FIND_COMPLETED;
                            
                        }
                    }
                    
                } else {
                    result = findProcess.findInRange
                    (refreshCondition(), textArea.getSelectionStart(), 
                            textArea.getSelectionEnd());
                }
                processReturn(result);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel disposes the dialog, the same as the close box under DISPOSE_ON_CLOSE.
                dispose();
            }
        });
    }

    /**
     * handle the result of a find
     * @param result
     */
    private void processReturn(int result) {
        // Any non-negative result counts as a hit. A negative result gives not-found if nothing
        // has matched yet, and the finished message after an earlier hit or for FIND_COMPLETED.
        // Example: a first search returning -1 reports not found, while a -1 after a hit reports
        // finished.
        if (0 <= result) {
            blSearchSucess = true;

        } else if (!blSearchSucess  && (result != FIND_COMPLETED)) {
            showNotFoundMessage();

            // After either message, focus goes back to the field with its text selected, so the
            // user can type a new search at once.
            findTextField.requestFocus();
            findTextField.selectAll();

        } else {
            OptionPane.showLineWrapOptionDialog(this, res.
                    getString("Search Finished"),JOptionPane.INFORMATION_MESSAGE );
            
            findTextField.requestFocus();
            findTextField.selectAll();
        }

    }

    /**
     * decide if mesage box should show up while finding next
     */
    public void findNext() {
        // Repeats the search through the process's own findNext without reading the widgets again
        // or calling refreshCondition, and reports through the same result handling.
        processReturn(findProcess.findNext());
    }
    
    /**
     * long string adjust to 128 max letter
     * not found string shoudn't show long string
     *
     */
    private void showNotFoundMessage() {
        String strSearchFor = findTextField.getText();
       
        // Example: a 200-character search text is shown as its first 128 characters followed by
        // "...".
        if (null != strSearchFor && FIND_CONDITON_MAX_LEN <  strSearchFor.length()) {
        	//CHECKSTYLE:OFF
            strSearchFor = strSearchFor.substring(0,FIND_CONDITON_MAX_LEN) + "...";
          //CHECKSTYLE:ON  
        }
        // The message is the localized prefix, then the possibly cut search text, then the
        // localized separator.
        OptionPane.showLineWrapOptionDialog(this, res.getString("Search finished")+
                strSearchFor + res.getString("separate"), 
                JOptionPane.INFORMATION_MESSAGE);
        
        findTextField.requestFocus();
        findTextField.selectAll();
    }

    /**
     * On show, every widget is reset from the stored condition, and blSearchSucess is cleared so
     * that the first failure of the session reports not found.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            findTextField.setText(condition.strOriginalSearchFor);
            matchCaseCheckBox.setSelected(condition.isCaseSensitive());
            matchWholeCheckBox.setSelected(condition.isWholeMatch());
            // Setting the wildcard box after the two option boxes lets its change listener run
            // last, so it clears and disables them again when wildcards were in use.
            useWildcardsCheckBox.setSelected(condition.isRegex());
            downRadioButton.setSelected(condition.isDown());
            upRadioButton.setSelected(!condition.isDown());

            findTextField.requestFocus();
            findTextField.selectAll();

            blSearchSucess = false;
        }
        super.setVisible(visible);
    }

    public Window getParentWindow() {
        return parentWindow;
    }

    public String getSearchFor() {
        return condition.getSearchFor();
    }

    public boolean isCaseMatch() {
        return condition.isCaseSensitive();
    }

    public boolean isWholeMatch() {
        return condition.isWholeMatch();
    }

    /**
     * Called through ISetState; it changes only whether Find Next is enabled.
     */
    public void setState(boolean isEnable) {
        findNextButton.setEnabled(isEnable);
    }

    public JTextField getFindTextFiled() {
        return findTextField;
    }

    public void setTextField(String _searchText) {
        findTextField.setText(_searchText);
    }

    /**
     * get the the value of "match whole word only" checkbox
     * @return value of "match whole word only" checkbox
     */
    public boolean isMatchWholeSelected() {
        return matchWholeCheckBox.isSelected();
    }

    /**
     * get the the value of "match case" checkbox
     * @return value of "match case" checkbox
     */
    public boolean isMatchCaseSelected() {
        return matchCaseCheckBox.isSelected();
    }

    /**
     * get the the value of "up" radio button
     * @return value of "up" radio button
     */
    public int getFindOrientation() {
        if (upRadioButton.isSelected()) {
            return UPDIRECTION;
        } else {
            return DOWNDIRECTION;
        }
    }

    /**
     * get reference to FiindProcess object
     * @return reference of FiindProcess object
     */
    public FindReplaceProcess getFindProcessImplement() {
        return findProcess;
    }

    /**
     * Resets the widgets and the stored text to their defaults. Because refreshCondition calls
     * equals on the new condition with this one as the argument, the null text here compares
     * unequal, and the next search starts with blSearchSucess reset.
     */
    public void clearFindCondition() {
        findTextField.setText("");
        condition.setSearchFor(null);
        condition.strOriginalSearchFor = null;

        upRadioButton.setSelected(false);
        downRadioButton.setSelected(true);
        matchCaseCheckBox.setSelected(false);
        matchWholeCheckBox.setSelected(false);
        useWildcardsCheckBox.setSelected(false);
    }

    /**
     * reflesh find condition
     * @return find condition
     */
    private FindCondition refreshCondition() {
        // This local condition hides the field of the same name; the field is reached only as
        // this.condition.
        FindDlgCondition condition = new FindDlgCondition();

        /* set regular flag*/
        if (useWildcardsCheckBox.isSelected()) {
          condition.setRegex(true);
          // In wildcard mode the search string sent to the process is the converted regex, while
          // strOriginalSearchFor keeps the typed text for restoring the field and for comparing
          // conditions.
          condition.setSearchFor(getRegular(findTextField.getText()));
        } else {
          condition.setRegex(false);
          condition.setSearchFor(findTextField.getText());
        }

        condition.strOriginalSearchFor = findTextField.getText();

        condition.setCaseSensitive(matchCaseCheckBox.isSelected());
        condition.setWholeMatch(matchWholeCheckBox.isSelected());
        condition.setDown(downRadioButton.isSelected());

        /* set researchFromBegining flag */
        if (!condition.equals(this.condition)) {
            // A change in any option or in the text clears the success flag, so a failure under
            // the new condition reports not found rather than finished.
            blSearchSucess = false;
        }

        condition.copyTo(this.condition);
        return condition;
    }

    /**
     * convert wild chars(\ $ * ? ) into regular expression as (\\[0-9,a-z,A-Z] \$ .{n.,}? .{n}? )
     * @param str
     * @return
     */
    private static String getRegular(String str) {
        // Each match of the punctuation pattern is replaced by a backslash and the character.
        // Example: "a.b*" becomes "a\.b*", which getRegularStr turns into "a\.b.*?".
        Pattern replaceSpecCharPattern = 
            Pattern.compile(SPEC_META);
        StringBuffer tmpStrBuf = new StringBuffer(str.length());
        // Backslash and dollar are escaped first; the punctuation pattern matches neither, so the
        // added backslashes are not escaped a second time.
        str = quoteReplacement(str);

        Matcher matcher = replaceSpecCharPattern.matcher(str);
        while (matcher.find()) {
            String temp = matcher.group();
            matcher.appendReplacement(tmpStrBuf, STR_BACK_SLASH  + temp);
        }
        matcher.appendTail(tmpStrBuf);

        return getRegularStr(tmpStrBuf.toString());
    }

    /**
     *   replace '\', '$' by "\\" and "\$"
     * @param str
     * @return 
     */
    private static String quoteReplacement(String str) {
        // Text without a backslash or a dollar is returned as it is. Otherwise each backslash
        // becomes two and each dollar becomes backslash-dollar, which makes both literal in the
        // final regex.
        if ((-1 == str.indexOf(CH_BACK_SLASH))
                && (-1 == str.indexOf(CH_DOLLAR_SIGN)))
          return str;
        StringBuffer sb = new StringBuffer();
        char c = ' ';
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if (CH_BACK_SLASH == c) {
                sb.append(STR_BACK_SLASH);
            } else if (CH_DOLLAR_SIGN == c) {
                sb.append(CH_BACK_SLASH).append(CH_DOLLAR_SIGN);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * get search string as regular expression
     * @param strInput
     * @return regular expression
     */
    private static String getRegularStr(String strInput) {
        // Text with no '*' and no '?' is returned unchanged, so the later charAt(0) is reached
        // only with non-empty text.
        if ((-1 == strInput.indexOf(CH_START))
                && (-1 == strInput.indexOf(CH_QUESTION_MARK))) {
          return strInput;
        }
        int iLength = strInput.length();
        // Text made only of stars, such as "***", becomes ".{1,}?", which needs at least one
        // character. A star inside longer text becomes ".*?" instead.
        for (int i = 0; i < iLength; i++) {
            if (strInput.charAt(i) != CH_START) {
              break;
            }
            if (i == strInput.length() - 1) {
              return ".{1,}?";
            }
          }

        // Splitting on every non-wildcard character leaves the wildcard runs, with empty strings
        // in between, and drops trailing empty strings. Example: "*a?b" gives ["*", "?"].
        String[] wildcardArray = strInput.split("[^*?]");
        ArrayList wildcardList = new ArrayList(wildcardArray.length);
        char[] chArray;
        if (null != wildcardArray && 0 < wildcardArray.length) {
            // transform each run of '*' and '?' containing a '*'
            // as .{n,}? where n is the number of '?'
            for (int i = 0; i < wildcardArray.length; i++) {
                if (0 == wildcardArray[i].length()) {
                    continue;
                }
                 // A run with a star becomes ".{n,}?", where n counts its question marks, or ".*?"
                 // when it has none. Example: "?*?" becomes ".{2,}?".
                 if (-1 < wildcardArray[i].indexOf('*')) {
                    int charPos = wildcardArray[i].length();
                    chArray = wildcardArray[i].toCharArray();
                    int questionMarkNum = 0;
                    //CHECKSTYLE:OFF
                    if (-1 >= wildcardArray[i].indexOf('?')) {
                      wildcardArray[i] = ".*?";
                    } else {
                      while (0 < charPos--) {
                        if (chArray[charPos] == '?') {
                          questionMarkNum++;
                        }
                      }
                      wildcardArray[i] = ".{"+questionMarkNum+",}?";
                      //CHECKSTYLE:ON
                    }
                    wildcardList.add(wildcardArray[i]);

                } else {
                    // transform a run of n '?' as .{n}?
                    int charPos = wildcardArray[i].length();
                    char[] ch = wildcardArray[i].toCharArray();
                    int questionMarkNum = 0;
                    while (0 < charPos--) {
                    if (ch[charPos] ==  '?') {
                        questionMarkNum++;
                    }
                    }
                    wildcardArray[i] = ".{"+questionMarkNum+"}?";
                    wildcardList.add(wildcardArray[i]);
                }
            }
        }

        // get all substrings without '*' and '?'
        String[] commonStrArray = strInput.split("[*?]");
        ArrayList commonStrList = new ArrayList(commonStrArray.length);
        for (int j = 0; j < commonStrArray.length; j++) {
            if ((null != commonStrArray[j]) && !"".equals(commonStrArray[j])) {
                commonStrList.add(commonStrArray[j]);
            }
        }
        // get the string as regular
        Object[] strWildcard = wildcardList.toArray();
        Object[] strCommon = commonStrList.toArray();

        StringBuffer strBufRegularExpression = new StringBuffer(strInput.length());
        int loopCount;
        // Segments alternate with wildcard runs. When the text starts with a wildcard, runs lead
        // and there may be one extra run at the end; otherwise literals lead and there may be one
        // extra literal at the end. Example: "*a?b" gives ".*?a.{1}?b".
        if (CH_START == (strInput.charAt(0))
                || CH_QUESTION_MARK == (strInput.charAt(0))) {
            loopCount = strCommon.length;
            for (int i = 0; i < loopCount; i++) {
                strBufRegularExpression.append(strWildcard[i]).append(
                        strCommon[i]);
            }
            if (strWildcard.length > strCommon.length) {
                strBufRegularExpression.append(strWildcard[strWildcard.length - 1]);
            }
        } else {
            loopCount = strWildcard.length;
            for (int i = 0; i < loopCount; i++) {
                strBufRegularExpression.append(strCommon[i]).append(
                        strWildcard[i]);
            }
            if (strCommon.length > strWildcard.length) {
                strBufRegularExpression.append(strCommon[strCommon.length - 1]);
            }
        }
        return strBufRegularExpression.toString();
    }

    /**
     * extend FindCondition
     */
    private class FindDlgCondition extends FindCondition {
        /**
         * Text as typed in the field, kept apart from the converted search string.
         */
        String strOriginalSearchFor = null;

        /**
         * Targets that are not FindDlgCondition are ignored. The superclass copy always goes to
         * the dialog's stored condition; the only caller here passes that same object, so both
         * copies reach one target.
         */
        public void copyTo(FindCondition conditon) {
            if (!(conditon instanceof FindDlgCondition)) {
                return;
            }
            super.copyTo(FindDialog.this.condition);
            ((FindDlgCondition) conditon).strOriginalSearchFor = strOriginalSearchFor;
        }

        /**
         * Equality needs the exact same class, the same typed text and base equality. The
         * receiver's text must be non-null; refreshCondition sets it from the field before calling
         * this.
         */
        public boolean equals(Object object) {
            if ((null == object)
                    || !(object instanceof FindDlgCondition)
                    || (this.getClass() != object.getClass())) {
                return false;
            }
            FindDlgCondition condition = (FindDlgCondition)object;
            if (!strOriginalSearchFor.equals(condition.strOriginalSearchFor)) {
                return false;
              }
            return super.equals(object);
        }
        
        /**
         * Conditions that are equal here are also equal by the base comparison, so reusing the
         * base hash keeps them hashing alike as long as the base class does.
         */
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Fixed tab order: field, Match Case, Match Whole, wildcards, Up, Down, Find Next, Cancel,
     * then back to the field, skipping the two option boxes and Find Next while disabled. Unknown
     * components fall back to the field.
     */
    private final class DlgFocusTraversalPolicy extends FocusTraversalPolicy{

        public Component getComponentAfter(Container aContainer,
                Component aComponent) {
            if (aComponent.equals(findTextField))
            {
                // The two option boxes are enabled and disabled together by the wildcard listener,
                // so when Match Case is off, Match Whole is off too and focus goes straight to the
                // wildcard box.
                return ((matchCaseCheckBox.isEnabled())?matchCaseCheckBox:useWildcardsCheckBox);
            }
            else if (aComponent.equals(matchCaseCheckBox)&&matchCaseCheckBox.isEnabled())
            {
                return ((matchWholeCheckBox.isEnabled())?matchWholeCheckBox:useWildcardsCheckBox);

            }
            else if(aComponent.equals(matchWholeCheckBox)&&matchWholeCheckBox.isEnabled())
            {
                return useWildcardsCheckBox;
            }
            else if(aComponent.equals(useWildcardsCheckBox))
            {
                return upRadioButton;
            }
            else if(aComponent.equals(upRadioButton))
            {
                return downRadioButton;
            }
            else if(aComponent.equals(downRadioButton))
            {
                // Tabbing from Down skips a disabled Find Next and goes to Cancel.
                return (findNextButton.isEnabled()?findNextButton:cancelButton);
            }
            else if(aComponent.equals(findNextButton)&&findNextButton.isEnabled())
            {
                return cancelButton;
            }
            else if(aComponent.equals(cancelButton))
            {
                return findTextField;
            }
            else
            {
                return findTextField;
            }
        }

        public Component getComponentBefore(Container aContainer,
                Component aComponent) {

            if (aComponent.equals(findTextField))
            {
                return cancelButton;
            }
            else if (aComponent.equals(matchCaseCheckBox)&&matchCaseCheckBox.isEnabled())
            {
                return findTextField;

            }
            else if(aComponent.equals(matchWholeCheckBox)&&matchWholeCheckBox.isEnabled())
            {
                return ((matchCaseCheckBox.isEnabled())?matchCaseCheckBox:findTextField);
            }
            else if(aComponent.equals(useWildcardsCheckBox))
            {
                // Going backwards from the wildcard box skips both disabled option boxes and
                // returns to the field.
                return ((matchWholeCheckBox.isEnabled())?matchWholeCheckBox:findTextField );
            }
            else if(aComponent.equals(upRadioButton))
            {
                return useWildcardsCheckBox;
            }
            else if(aComponent.equals(downRadioButton))
            {
                return upRadioButton;
            }
            else if(aComponent.equals(findNextButton)&&findNextButton.isEnabled())
            {
                return downRadioButton;
            }
            else if(aComponent.equals(cancelButton))
            {
                // Going backwards from Cancel skips a disabled Find Next and goes to Down.
                return ((findNextButton.isEnabled())?findNextButton:downRadioButton);
            }
            else
            {
                return findTextField;
            }

        }

        public Component getFirstComponent(Container aContainer) {

            // Focus starts in the search field, which matches the field selection that setVisible
            // performs.
            return findTextField;
        }

        public Component getLastComponent(Container aContainer) {

            return cancelButton;
        }

        public Component getDefaultComponent(Container aContainer) {

            return findTextField;
        }


    }

}
