/*
 * Builds a modal message dialog around a JOptionPane whose buttons are real JButtons, plus a
 * toggle that shows or hides a scrollable read-only detail text area below the message. The
 * constructors store the texts and build the panels once through jbInit. Setters such as
 * setOptionType, setButtons and setDefaultFocusButton then rewrite the shared options array, and
 * showMessageDlg reads that array, the message and the title to create and show the JDialog. Each
 * action button stores its fixed code through close and disposes the dialog; showMessageDlg
 * returns that code, or DIRECT_CLOSED if the dialog went away without a button.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DetailMessageDlg implements KeyEventPostProcessor
{

    private JPanel basePanel = new JPanel();

    private JPanel subMessagePanel = new JPanel();

    private JPanel detailMessagePanel = new JPanel();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private JScrollPane detailMessageScrlPane = new JScrollPane();

    private JTextArea detailMessageTextArea = new JTextArea();

    /**
     * Toggle state flipped by showInnerDetailMessage. It starts true, the first flip inside
     * showMessageDlg makes it false, which hides the detail pane, and it is true again while the
     * details are visible.
     */
    private boolean blNoShowDetail = true;

    private String strMessage = null;

    private String strDetailMessage = null;

    private int iMessageType = JOptionPane.ERROR_MESSAGE;

    private int iOptionType = JOptionPane.YES_NO_OPTION;

    private Icon icon = null;

    /**
     * Buttons handed to the JOptionPane, in display order, with the detail toggle last in every
     * layout built here. jbInit, setButtons and setOptionType each replace the whole array, so
     * whichever of them runs last decides the buttons shown.
     */
    private Object[] options = null;

    private JButton showMsgButton = new JButton("");

    private JButton yesButton = new JButton("");

    private JButton noButton = new JButton("");

    private JButton allButton = new JButton("");

    private JButton defaultFocusButton = showMsgButton;

    /**
     * Starts at 2, the position of the detail toggle in the three-button array built by jbInit, so
     * Enter hits that toggle unless it is changed.
     */
    private int iDefaultFocusButtonIndex = 2;

    /**
     * Maps a button number to the code that close stores. Every place that fills it uses the
     * identity mapping, so yes returns 0, no returns 1 and the all button returns 2.
     */
    private int[] iButtonIndexs = null;

    private String title = null;

    private Component parentComponent = null;

    private JDialog messageDlg = null;

    public final static int FIRST_BUTTON_INDEX = 0;

    public final static int SECOND_BUTTON_INDEX = 1;

    public final static int THIRD_BUTTON_INDEX = 2;

    /**
     * Same value as THIRD_BUTTON_INDEX, because close stores 2 for the all button.
     */
    public final static int ALL_BUTTON_INDEX = 2;

    /**
     * Code returned when the dialog closes without any action button, for example by Escape or by
     * the window's close box.
     */
    public final static int DIRECT_CLOSED = 100;

    public final static int INITIAL_CAPACITY = 10;

    /**
     * Stays DIRECT_CLOSED until close stores a button code.
     */
    private int iReturnCode = DIRECT_CLOSED;

    private ResourceBundle commonRes = ResourceBundle
                                            .getBundle("om.extern.common.utilcomponent.Res");

    private String showMsgButtonText = commonRes
                                            .getString("DetailMessageDlg.showMsgButton");

    private String hideMsgButtonText = commonRes
                                            .getString("DetailMessageDlg.hideMsgButton");

    private JPopupMenu popupMenu = null;

    private JMenuItem copyMenuItem = null;

    private JMenuItem selectAllMenuItem = null;

    /**
     * Custom option type that JOptionPane does not accept, so showMessageDlg passes YES_NO_OPTION
     * in its place; setOptionType uses it to add the all button.
     */
    public final static int YES_ALL_NO_OPTION = 3;

    /**
     * Picks the button that Enter clicks and that receives focus, by its position in options. An
     * index outside 0..length-1 falls back to the last entry, the detail toggle; for example, with
     * three options, 5 selects index 2. Each entry is cast to JButton, so this should run after
     * whatever last rebuilt options.
     */
    public void setDefaultFocusButton(int iDefaultFocusButtonIndex)
    {
        if (iDefaultFocusButtonIndex < this.options.length
                && 0 <= iDefaultFocusButtonIndex)
        {
            this.defaultFocusButton = (JButton)this.options[iDefaultFocusButtonIndex];
            this.iDefaultFocusButtonIndex = iDefaultFocusButtonIndex;
        }
        else
        {
            this.iDefaultFocusButtonIndex = this.options.length - 1;
            this.defaultFocusButton = (JButton)this.options[this.iDefaultFocusButtonIndex];
        }
    }

    /**
     * Read by jbInit, which the constructor reaches only after the field initializers have run, so
     * it is true there; setAutoLineWrap changes wrapping afterwards.
     */
    public boolean bAutoLineWrap = true;

    /**
     * Only stored here; showMessageDlg reads it when it builds the JOptionPane, so it must be set
     * before that call.
     */
    public void setMessage(String strMessage)
    {
        this.strMessage = null == strMessage ? "" : strMessage;
    }

    /**
     * Unlike setMessage, this pushes the text into the area at once, with null becoming an empty
     * string.
     */
    public void setDetailMessage(String strDetailMessage)
    {
        this.strDetailMessage = null == strDetailMessage ? "" : strDetailMessage;
        this.detailMessageTextArea.setText(this.strDetailMessage);
    }

    /**
     * Normalizes null texts to empty strings, builds the component tree, then applies the
     * localized button texts from the resource bundle and the mnemonics Y, N, A and D. A failure
     * inside jbInit is only traced, so construction still finishes.
     */
    public DetailMessageDlg(Window parentComponent, String title,
            String strMessage, String strDetailMessage)
    {
        this.title = null == title ? "" : title;
        this.strMessage = null == strMessage ? "" : strMessage;
        this.strDetailMessage = null == strDetailMessage ? "" : strDetailMessage;

        this.parentComponent = parentComponent;
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "DetailMessageDlg",
                "DetailMessageDlg()", ex.toString());
        }
        // The setters repeat the null handling and, for the detail text, copy it into the text
        // area that jbInit has just created.
        setMessage(strMessage);
        setDetailMessage(strDetailMessage);

        this.yesButton.setText(commonRes.getString("DetailMessageDlg.yesButton"));
        this.noButton.setText(commonRes.getString("DetailMessageDlg.noButton"));
        this.allButton
            .setText(commonRes.getString("DetailMessageDlg.allButton"));
        this.showMsgButton.setText(this.showMsgButtonText);

        this.yesButton.setMnemonic(KeyEvent.VK_Y);
        this.noButton.setMnemonic(KeyEvent.VK_N);
        this.allButton.setMnemonic(KeyEvent.VK_A);
        this.showMsgButton.setMnemonic(KeyEvent.VK_D);
    }

    /**
     * Chooses the owner by the parent's runtime type, since JDialog has separate Frame and Dialog
     * owner constructors; any other parent, including null, yields an ownerless dialog. The dialog
     * is modal, fixed in size, disposed on close and titled from the current title field.
     */
    private JDialog createDialog(Component parentComponent)
    {
        JDialog messageDlg = null;

        if (parentComponent instanceof Frame)
        {
            messageDlg = new JDialog((Frame)parentComponent);
        }
        else if (parentComponent instanceof Dialog)
        {
            messageDlg = new JDialog((Dialog)parentComponent);
        }
        else
        {
            messageDlg = new JDialog();
        }

        messageDlg.setModal(true);
        messageDlg.setResizable(false);
        messageDlg.setTitle(this.title);

        // Closing through the window's close box disposes the dialog without calling close, so the
        // result stays DIRECT_CLOSED.
        messageDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        return messageDlg;
    }

    public DetailMessageDlg(Window parentComponent, String title,
            String strMessage, String strDetailMessage,
            int defaultFocusButtonIndex)
    {
        // Default focus is set after the base constructor, because it indexes the options array
        // that jbInit creates.
        this(parentComponent, title, strMessage, strDetailMessage);
        setDefaultFocusButton(defaultFocusButtonIndex);
    }

    public DetailMessageDlg(Window parentComponent, String title,
            String strMessage, String strDetailMessage,
            String[] strButtonTexts, int defaultFocusButtonIndex)
    {
        this(parentComponent, title, strMessage, strDetailMessage);
        // Buttons come first, because setButtons rebuilds options and the focus index must then
        // refer to the new array.
        setButtons(strButtonTexts);
        setDefaultFocusButton(defaultFocusButtonIndex);
    }

    public DetailMessageDlg(Window parentComponent, String title,
            String strMessage, String strDetailMessage, String[] strButtonTexts)
    {
        this(parentComponent, title, strMessage, strDetailMessage);
        setButtons(strButtonTexts);
    }

    /**
     * Lays out the message panel above the detail panel, both stretching, and puts the read-only
     * text area in a scroll pane with 20 pixel side insets and a 10 pixel bottom inset. It also
     * creates the default three-button options array with identity codes, wires each button and
     * builds the copy menu.
     */
    private void jbInit() throws Exception
    {
        this.basePanel.setLayout(this.gridBagLayout1);
        this.subMessagePanel.setLayout(this.gridBagLayout3);
        this.detailMessagePanel.setLayout(this.gridBagLayout2);

        this.basePanel.add(this.subMessagePanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.basePanel.add(this.detailMessagePanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        this.detailMessagePanel.add(this.detailMessageScrlPane,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 10, 20), 0, 0));

        this.detailMessageScrlPane.getViewport().add(
            this.detailMessageTextArea);
        this.detailMessageTextArea.setText("");
        this.detailMessageTextArea.setEditable(false);

        // With wrapping on, Chinese locales wrap at any character, while other languages wrap at
        // word boundaries.
        if (bAutoLineWrap)
        {
            detailMessageTextArea.setLineWrap(true);
            String language = Locale.getDefault().getLanguage();
            detailMessageTextArea.setWrapStyleWord(!"zh".equalsIgnoreCase(language));
        }
        else
        {
            detailMessageTextArea.setLineWrap(false);
        }

        // All four buttons get the same 80 by 21 preferred size and zero margin.
        this.showMsgButton.setPreferredSize(new Dimension(80, 21));
        this.showMsgButton.setMargin(new Insets(0, 0, 0, 0));
        this.yesButton.setPreferredSize(new Dimension(80, 21));
        this.yesButton.setMargin(new Insets(0, 0, 0, 0));
        this.noButton.setPreferredSize(new Dimension(80, 21));
        this.noButton.setMargin(new Insets(0, 0, 0, 0));
        this.allButton.setPreferredSize(new Dimension(80, 21));
        this.allButton.setMargin(new Insets(0, 0, 0, 0));

        options = new Object[] { this.yesButton, this.noButton, this.showMsgButton };
        iButtonIndexs = new int[options.length];
        for (int i = 0; i < iButtonIndexs.length; i++)
        {
            iButtonIndexs[i] = i;
        }

        // The toggle flips the detail area and repacks, so the dialog grows or shrinks to the new
        // preferred size. messageDlg is assigned in showMessageDlg before the dialog can be
        // clicked.
        this.showMsgButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showInnerDetailMessage();
                messageDlg.pack();
            }
        });

        // Each action button closes with a fixed number that close maps through iButtonIndexs: yes
        // 0, no 1, all 2, whatever position the button has in options.
        this.yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(0);
            }
        });

        this.noButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(1);
            }
        });

        this.allButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(2);
            }
        });
        initPopupMenu();
    }

    /**
     * Builds a right-click menu for the detail area with Copy and Select All, labelled from the
     * bundle.
     */
    private void initPopupMenu()
    {
        popupMenu = new JPopupMenu();
        copyMenuItem = new JMenuItem(commonRes.getString("Copy"));
        copyMenuItem.setMnemonic('C');
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl C"));
        copyMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent _event)
            {
                String strValue = detailMessageTextArea.getSelectedText();
                // With nothing selected nothing is copied, and the clipboard is left unchanged.
                if (strValue == null)
                {
                    return;
                }
                StringSelection contents = new StringSelection(strValue);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                    contents, null);
            }
        });

        selectAllMenuItem = new JMenuItem(commonRes.getString("Select_All"));
        selectAllMenuItem.setMnemonic('A');
        selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl A"));
        selectAllMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent _event)
            {
                detailMessageTextArea.requestFocus();
                detailMessageTextArea.selectAll();
            }
        });

        popupMenu.add(copyMenuItem);
        popupMenu.add(selectAllMenuItem);

        detailMessageTextArea.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent _event)
            {
                if (SwingUtilities.isRightMouseButton(_event))
                {
                    String strValue = detailMessageTextArea.getSelectedText();

                    // When text is selected but the area lacks focus, the first right click only
                    // takes focus and returns without a menu; the next right click opens it.
                    if (!detailMessageTextArea.isFocusOwner()
                            && strValue != null)
                    {
                        detailMessageTextArea.requestFocus();
                        return;
                    }
                    // Copy is enabled only while a selection exists.
                    if (strValue == null)
                    {
                        copyMenuItem.setEnabled(false);
                    }
                    else
                    {
                        copyMenuItem.setEnabled(true);
                    }
                    ScreenToolKit.showPopupMenu(popupMenu, _event);
                }
            }
        });
    }

    /**
     * An Enter press from any component other than the yes, no and detail buttons clicks the
     * default focus button and refocuses it; the all button is not in that list. Escape disposes
     * the dialog without storing a code. Returning true marks the event as handled, so later
     * post-processors are not notified.
     */
    public boolean postProcessKeyEvent(KeyEvent e)
    {
        if (KeyEvent.VK_ENTER == e.getKeyCode()
                && KeyEvent.KEY_PRESSED == e.getID())
        {
            if (!e.getSource().equals(yesButton)
                    && !e.getSource().equals(noButton)
                    && !e.getSource().equals(showMsgButton))
            {
                defaultFocusButton.doClick();
                defaultFocusButton.requestFocus(true);
            }
        }

        if (KeyEvent.VK_ESCAPE == e.getKeyCode()
                && KeyEvent.KEY_PRESSED == e.getID() && null != messageDlg)
        {
            messageDlg.dispose();
        }

        return true;
    }

    /**
     * Builds the JOptionPane from the current message, type, icon and options, puts it with the
     * detail panel in a new dialog, positions the dialog and makes it visible. On the event
     * dispatch thread, setVisible blocks until the modal dialog closes, so the code returned there
     * is the one set by close, or DIRECT_CLOSED.
     */
    public int showMessageDlg()
    {
        if (null == this.defaultFocusButton)
        {
            this.defaultFocusButton = (JButton)this.options[iDefaultFocusButtonIndex];
        }

        JOptionPane pane = null;
        if (YES_ALL_NO_OPTION == this.iOptionType)
        {
            pane = new JOptionPane(this.strMessage, this.iMessageType,
                JOptionPane.YES_NO_OPTION, this.icon, this.options);
        }
        else
        {
            pane = new JOptionPane(this.strMessage, this.iMessageType,
                this.iOptionType, this.icon, this.options);
        }
        this.messageDlg = createDialog(this.parentComponent);

        // No root-pane default button is set, so Enter is left to postProcessKeyEvent and the
        // default focus button.
        this.messageDlg.getRootPane().setDefaultButton(null);

        this.subMessagePanel.add(pane, new GridBagConstraints(0, 0, 1, 1, 1.0,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        // First toggle: the flag goes from true to false, the toggle shows showMsgButtonText, and
        // the detail pane is hidden with zero height until the user asks for it.
        showInnerDetailMessage();


        // Focus returns to the default button on opening and on each activation. The second button
        // passed is options[length-2] when length exceeds 2, and options[0] otherwise; with yes,
        // no and toggle, or with yes, all, no and toggle, that is the no button.
        this.messageDlg.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                defaultFocusButton.requestFocus(true);
            }

            public void windowActivated(WindowEvent e)
            {
                defaultFocusButton.requestFocus(true);
                ScreenToolKit.setDefaultButtons(defaultFocusButton,
                    (JButton)options[ (options.length - 2 > 0) ? (options.length - 2)
                        : 0]);
            }
        });

        this.messageDlg.getContentPane().add(this.basePanel);
        this.messageDlg.pack();

        // When the application's main frame is iconified, the dialog is centered on the screen;
        // otherwise it is placed relative to the parent.
        if (null != FrameworkUtilities.getMainFrame()
                && Frame.ICONIFIED == FrameworkUtilities.getMainFrame()
                        .getState())
        {
            ScreenToolKit.centerLocateToScreen(this.messageDlg);
        }
        else
        {
            this.messageDlg.setLocationRelativeTo(this.parentComponent);
        }

        if (SwingUtilities.isEventDispatchThread())
        {
            messageDlg.setVisible(true);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    messageDlg.setVisible(true);
                }
            });
        }


        return this.iReturnCode;
    }

    public JDialog getDialog()
    {
        return this.messageDlg;
    }

    /**
     * Reads the array from the end: the last text becomes the hide label and the one before it the
     * show label. Of the rest, only positions 0 and 1 are used, for the yes and no buttons.
     * Example: {"OK", "Cancel", "Details", "Less"} gives OK and Cancel buttons and a toggle
     * labelled Details and then Less, while {"Details", "Less"} leaves only the toggle. Null
     * entries are replaced by empty strings in the caller's array.
     */
    public void setButtons(String[] strButtonTexts)
    {
        if (null == strButtonTexts)
        {
            return;
        }
        ArrayList componentList = new ArrayList(INITIAL_CAPACITY);
        int iLength = strButtonTexts.length;
        for (int i = 0; i < iLength; i++)
        {
            if (null == strButtonTexts[i])
            {
                strButtonTexts[i] = "";
            }
            if (i == iLength - 1 || i == iLength - 2)
            {
                if (i == iLength - 1)
                {
                    this.hideMsgButtonText = strButtonTexts[i];
                }
                else
                {
                    this.showMsgButtonText = strButtonTexts[i];
                }
            }
            else
            {
                if (i == iButtonIndexs[0])
                {
                    this.yesButton.setText(strButtonTexts[i]);
                    componentList.add(this.yesButton);
                }
                else if (i == iButtonIndexs[1])
                {
                    this.noButton.setText(strButtonTexts[i]);
                    componentList.add(this.noButton);
                }
            }
        }

        // A single text is only the hide label, so it is copied to the show label and the toggle
        // keeps one caption.
        if (1 == iLength)
        {
            this.showMsgButtonText = this.hideMsgButtonText;
        }

        // Relabels the toggle to match the current flag, since either caption may have just
        // changed.
        if (this.blNoShowDetail)
        {
            this.showMsgButton.setText(this.showMsgButtonText);
        }
        else
        {
            this.showMsgButton.setText(this.hideMsgButtonText);
        }
        componentList.add(this.showMsgButton);

        // The all button is never included here, so this replaces any layout set by setOptionType.
        // The codes and the default focus are rebuilt for the new length, and a focus index now
        // past the end falls back to the toggle.
        this.options = componentList.toArray();

        iButtonIndexs = new int[options.length];
        for (int i = 0; i < iButtonIndexs.length; i++)
        {
            iButtonIndexs[i] = i;
        }
        setDefaultFocusButton(this.iDefaultFocusButtonIndex);
    }

    /**
     * Relabels the button at a position in options. For the last position, the toggle, both
     * captions are stored and the one matching the current flag is shown; for other positions the
     * hidden text is ignored. Out-of-range positions change nothing.
     */
    public void setButtons(int iButtonIndex, String strButtonDisplayText,
            String strButtonHiddenText)
    {
        if (iButtonIndex < this.options.length && 0 <= iButtonIndex)
        {
            if (iButtonIndex == this.options.length - 1)
            {
                this.showMsgButtonText = null == strButtonDisplayText ? ""
                                                                     : strButtonDisplayText;
                this.hideMsgButtonText = null == strButtonHiddenText ? ""
                                                                    : strButtonHiddenText;
                if (this.blNoShowDetail)
                {
                    this.showMsgButton.setText(this.showMsgButtonText);
                }
                else
                {
                    this.showMsgButton.setText(this.hideMsgButtonText);
                }
            }
            else
            {
                String strText = null == strButtonDisplayText ? ""
                                                             : strButtonDisplayText;
                JButton button = (JButton)this.options[iButtonIndex];
                button.setText(strText);
            }
        }

    }

    /**
     * Flips the flag, updates the toggle caption, scrolls the detail text back to its left edge
     * and sizes the detail panel. When the flag ends true, the panel is 350 by 220 with the scroll
     * pane visible; when it ends false, the panel is 350 by 0 with the scroll pane hidden.
     */
    private void showInnerDetailMessage()
    {
        if (this.blNoShowDetail)
        {
            this.blNoShowDetail = false;
            this.showMsgButton.setText(this.showMsgButtonText);
        }
        else
        {
            this.blNoShowDetail = true;
            this.showMsgButton.setText(this.hideMsgButtonText);
        }

        if (null != detailMessageScrlPane.getHorizontalScrollBar())
        {
            JScrollBar horizongtalBar = detailMessageScrlPane
                    .getHorizontalScrollBar();
            if (horizongtalBar.getValue() != horizongtalBar.getMinimum())
            {
                horizongtalBar.setValue(horizongtalBar.getMinimum());
            }
        }

        if (this.blNoShowDetail)
        {
            this.detailMessagePanel.setPreferredSize(new Dimension(350, 220));
        }
        else
        {
            this.detailMessagePanel.setPreferredSize(new Dimension(350, 0));
        }

        this.detailMessageScrlPane.setVisible(this.blNoShowDetail);

    }

    /**
     * Stores the code for the given button number and disposes the dialog, which ends the modal
     * setVisible call in showMessageDlg.
     */
    private void close(int buttonIndex)
    {
        this.iReturnCode = iButtonIndexs[buttonIndex];
        if (null != messageDlg)
        {
            messageDlg.dispose();
        }
    }

    public void setMessageType(int iType)
    {
        this.iMessageType = iType;
    }

    /**
     * Replaces options with a fixed button set: YES_NO_OPTION gives yes and toggle,
     * YES_ALL_NO_OPTION gives yes, all, no and toggle, and any other value gives yes, no and
     * toggle. The default focus is not recomputed, so defaultFocusButton keeps the button chosen
     * earlier.
     */
    public void setOptionType(int iType)
    {
        this.iOptionType = iType;

        switch (iType)
        {
        case JOptionPane.YES_NO_OPTION:
            this.options = new Object[] { this.yesButton, this.showMsgButton };
            break;
        case YES_ALL_NO_OPTION:
            this.options = new Object[] { this.yesButton, this.allButton,
                this.noButton, this.showMsgButton };
            break;
        default:
            this.options = new Object[] { this.yesButton, this.noButton,
                this.showMsgButton };
        }
    }

    public void setDlgTitle(String title)
    {
        this.title = null == title ? "" : title;
    }

    /**
     * Unlike jbInit, this ties word-boundary wrapping to the flag for every locale.
     */
    public void setAutoLineWrap(boolean isWrap)
    {
        this.bAutoLineWrap = isWrap;
        this.detailMessageTextArea.setLineWrap(isWrap);
        this.detailMessageTextArea.setWrapStyleWord(isWrap);
    }
}
