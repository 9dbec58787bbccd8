/*
 * Shows HTML help pages in a read-only editor pane, with a back/forward/top toolbar and a
 * right-click menu. showHTMLDocument loads a page and pushes the page it replaces onto a bounded
 * back history, clearing forward history. Back and forward moves shift URLs between the two
 * stacks. After each load or move, setNavigateButtonStatus syncs the buttons with the stacks and
 * the pane text, and the menu items are refreshed on each right click. When a help handler exists
 * for the facade ID, help pages are decrypted as they are read, and Ctrl+F opens a find dialog
 * whose search object is rebuilt only when the page changes.
 */
package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.print.PrintSupportor;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import om.business.batch.ui.FindDialog;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.command.find.HTMLEditorSearchImp;
import om.extern.common.util.AbstractHelpHandler;

import textComponent.search.TextComponent;

/**
 * show HTML file
 */
public class HtmlPanel extends JPanel implements Constant {
    /**
     * Caps backStack only; when it already holds this many URLs, the bottom (oldest) entry is
     * dropped before the next push, so a 21st page evicts the first.
     */
    private static final int MAX_PAGE_COUNT = 20; // History pages count
    private JEditorPane helpPane = null;
    private JScrollPane helpPaneSrcoller = null;
    private JToolBar navigateToolBar = new JToolBar();
    private JButton forwardButton = null;
    private JButton backButton = null;
    private JButton topButton = null;
    /**
     * Blank page used whenever there is nothing valid to show: a null argument, a failed load, a
     * reset, or printing with no page loaded.
     */
    private URL nullURL = HtmlPanel.class.getResource("images/nulltext.gif"); //$NON-NLS-1$

    // popup menu
    private JPopupMenu popupMenu = null;
    private JMenuItem copyItem = null;
    private JMenuItem findItem = null;
    private JMenuItem selectAllItem = null;
    private JMenuItem printItem = null;
    private JMenuItem backItem = null;
    private JMenuItem forwardItem = null;

    /**
     * Both stacks hold URLs with the most recent page on top; backStack gets pages left by new
     * navigation or by going forward, and forwardStack gets pages left by going back.
     */
    private Stack backStack = new Stack();
    private Stack forwardStack = new Stack();
    // record mouse click point information
    transient Point firstPoint;
    // pre url
    public URL preURL;
    // HTMLEdotorSearchImp
    public TextComponent htmlEditorSearchImp;

    /**
     * Chooses the help handler in configureEditorPane, so it must be assigned before that method
     * runs.
     */
    private final long lMMLFacadeID;

    /**
     * construct method
     * 
     * @param _cmdManager CMDManager
     */
    public HtmlPanel(CMDManager _cmdManager) {
        // Must come first, because configureEditorPane reads lMMLFacadeID to decide whether pages
        // get decrypted.
        this.lMMLFacadeID = _cmdManager.getMMLFacadeID();

        // Order matters: the editor pane and scroller must exist before the toolbar's
        // setNavigateButtonStatus reads the pane text.
        configureEditorPane();
        configureNavigateToolBar();
        // Builds the popup menu now rather than lazily, because building it binds Ctrl+F on the
        // pane and all three toolbar buttons, which must already exist.
        getPopupMenu();
        this.setLayout(new BorderLayout());
        this.add(navigateToolBar, BorderLayout.NORTH);
        this.add(helpPaneSrcoller, BorderLayout.CENTER);

        this.installListener();
    }

    /**
     * Shows the given page, or the blank page if url is null.
     * 
     * @param url - This is a URL.
     * @throws IOException
     */
    public void showHTMLDocument(URL url) throws IOException {
        if (null == url) {
            url = nullURL;
        }

        // Captured before loading so the page being left can be pushed onto the back history.
        URL currentPage = helpPane.getPage();

        // if doesn't exist the page file to be opened, then show error page
        try {
            helpPane.setPage(url);
        } catch (IOException e) {
            DebugTracer.trace(4, "HtmlPanel", //$NON-NLS-1$
                    "showHTMLDocument(URL)", "Help file which path is " //$NON-NLS-1$ //$NON-NLS-2$
                            + "\"" + url.getPath() + "\"" //$NON-NLS-1$ //$NON-NLS-2$
                            + " isn't exist!"); //$NON-NLS-1$
            // A missing file falls back to the blank page; if even that load fails, the
            // IOException reaches the caller.
            url = nullURL;
            helpPane.setPage(url);
        }

        // History is recorded only when the page really changes, a page was showing before, and
        // that page was not the blank one, so the blank start page never becomes a back target.
        if (!url.equals(currentPage) && null != currentPage
                && !nullURL.equals(currentPage)) {
            String path1 = url.getPath();
            String path2 = currentPage.getPath();

            // Equal paths mean the same file with a different anchor or query, e.g. a.htm#x to
            // a.htm#y, so an in-page jump adds no history entry.
            if ((null != path1 && path1.equals(path2))
                    || (null != path2 && path2.equals(path1))) {
                setNavigateButtonStatus();
                return;
            }

            if (backStack.size() == MAX_PAGE_COUNT) {
                backStack.remove(0);
            }
            backStack.push(currentPage);
            // Any new navigation discards the forward history, as a browser does.
            forwardStack.clear();
        }

        setNavigateButtonStatus();
    }

    /**
     * show blank document
     */
    public void showHTMLDocument() {
        // Swallows the checked exception for callers that only want the blank page shown.
        try {
            showHTMLDocument(nullURL);
        } catch (Exception ex) {
            DebugTracer.trace(4, "HtmlPanel", //$NON-NLS-1$
                    "showHTMLDocument()", "editorPane setPage fault."); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Empties both histories and shows the blank page, leaving the panel as it was at
     * construction.
     */
    public void reset() {
        backStack.clear();
        forwardStack.clear();
        try {
            //Clear the current displayed page content and cache
            helpPane.setPage(nullURL);
            // Clearing the stream description makes getPage return null, so the next setPage of
            // any URL is loaded fresh and showHTMLDocument records no back entry for the blank
            // page.
            helpPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
        } catch (Exception e) {
            DebugTracer.trace(e);
        }
        setNavigateButtonStatus();
    }

    /**
     * Creates the menu on first use; later calls return the same instance.
     */
    private JPopupMenu getPopupMenu() {
        if (null == popupMenu) {
            configurePopMenuItem();
        }

        return popupMenu;
    }

    private void installListener() {
        // add mouse listener
        helpPane.addMouseListener(new MouseAdapter() {
            // right click mouse
            public void mousePressed(MouseEvent e) {
                rightMousePressed(e);
            }
        });

        helpPane.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                // Keeps the selection while the popup is open so Copy still has text to copy;
                // otherwise leaving the pane collapses the highlight.
                if (!getPopupMenu().isVisible()) {
                    // cancel hightlight lines
                    helpPane.setSelectionEnd(0);
                }
            }

        });
    }

    // init popup menu item
    private void configurePopMenuItem() {

        // The subclass looks up the invoker's Frame on each show.
        popupMenu = new myPopupMenu();

        copyItem = new JMenuItem(res.getString("Copy")); //$NON-NLS-1$
        findItem = new JMenuItem(res.getString("FindMenuItem")); //$NON-NLS-1$
        selectAllItem = new JMenuItem(res.getString("Select_All")); //$NON-NLS-1$
        printItem = new JMenuItem(res.getString("PrintHelp")); //$NON-NLS-1$
        backItem = new JMenuItem(res.getString("BackItem")); //$NON-NLS-1$
        forwardItem = new JMenuItem(res.getString("ForwardItem")); //$NON-NLS-1$

        backItem.setMnemonic('B');
        backItem.addActionListener(new ActionListener() {
            /**
             * back
             */
            public void actionPerformed(ActionEvent e) {
                showPreviousPage();
            }
        });

        forwardItem.setMnemonic('O');
        forwardItem.addActionListener(new ActionListener() {
            /**
             * forword
             */
            public void actionPerformed(ActionEvent e) {
                showForwordPage();
            }
        });

        copyItem.setMnemonic('C');
        copyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // copy the selected txt from pane
                helpPane.copy();
            }
        });

        findItem.setMnemonic('F');
        // The same Ctrl+F action is bound under WHEN_FOCUSED on the pane, the panel and each
        // toolbar button, so the shortcut works whichever of them has focus; the menu item
        // accelerator only displays it.
        final KeyStroke findKey = KeyStroke.getKeyStroke(KeyEvent.VK_F,
                ActionEvent.CTRL_MASK);
        findItem.setAccelerator(findKey);
        final FindAction findAction = new FindAction();
        helpPane.getInputMap(JComponent.WHEN_FOCUSED).put(findKey, "search"); //$NON-NLS-1$
        helpPane.getActionMap().put("search", findAction); //$NON-NLS-1$
        getInputMap(JComponent.WHEN_FOCUSED).put(findKey, "search"); //$NON-NLS-1$
        getActionMap().put("search", findAction); //$NON-NLS-1$
        topButton.getInputMap(JComponent.WHEN_FOCUSED).put(findKey, "search"); //$NON-NLS-1$
        topButton.getActionMap().put("search", findAction); //$NON-NLS-1$
        backButton.getInputMap(JComponent.WHEN_FOCUSED).put(findKey, "search"); //$NON-NLS-1$
        backButton.getActionMap().put("search", findAction); //$NON-NLS-1$
        forwardButton.getInputMap(JComponent.WHEN_FOCUSED).put(findKey,
                "search"); //$NON-NLS-1$
        forwardButton.getActionMap().put("search", findAction); //$NON-NLS-1$
        findItem.addActionListener(findAction);

        selectAllItem.setMnemonic('A');
        selectAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // select all
                boolean isSucceed = helpPane.requestFocus(true);
                if (!isSucceed) {
                    DebugTracer.trace(0, "HtmlPanel", //$NON-NLS-1$
                            "selectAllItem.actionPerformed()", "editorPane request focus fault."); //$NON-NLS-1$ //$NON-NLS-2$
                }
                helpPane.selectAll();
            }
        });

        printItem.setMnemonic('P');
        printItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // print!!
                try {
                    // Prints the blank page when nothing is loaded.
                    URL pageURL = helpPane.getPage();
                    if (null == pageURL) {
                        pageURL = nullURL;
                    }
                    PrintSupportor.print(pageURL, FrameworkUtilities
                            .getMainFrame());
                } catch (Exception ex) {
                    DebugTracer.trace(ex);
                }
            }
        });

        // Navigation items sit above the separator and text actions below it.
        popupMenu.add(backItem);
        popupMenu.add(forwardItem);
        popupMenu.addSeparator();
        popupMenu.add(copyItem);
        popupMenu.add(findItem);
        popupMenu.add(selectAllItem);
        popupMenu.add(printItem);
    }

    private void configureEditorPane() {
        // A handler exists only for facades that register one; without it pages are read as plain
        // files.
        AbstractHelpHandler helpHandler = MMLFacadeDataMgr
                .getMMLHelpHandler(lMMLFacadeID);
        if (null != helpHandler) {
            helpPane = new JEditorPane() {
                protected InputStream getStream(URL page) throws IOException {
                    // Logs each page path at trace level 1 before reading it.
                    DebugTracer.trace(1, ">>>>>", //$NON-NLS-1$
                            ">>>>>", "page : " + page.getPath()); //$NON-NLS-1$ //$NON-NLS-2$
                    InputStream in = super.getStream(page);
                    // help pages other than the no-help page are stored encrypted
                    if ((page.getPath().toLowerCase().indexOf(".htm") != -1) //$NON-NLS-1$
                            && (page.getPath().toLowerCase().indexOf(
                                    "nohelp.htm") == -1)) { //$NON-NLS-1$
                        in = helpHandler.decryptFile(in);
                    }
                    return in;
                }
            };
        } else {
            helpPane = new JEditorPane();
        }

        helpPane.setPreferredSize(new Dimension(100, 100));
        helpPane.setEditable(false);
        // add hyperlink listener
        helpPane.addHyperlinkListener(createHyperLinkListener());
        // The scroller, not the pane, is what the constructor adds to the panel.
        helpPaneSrcoller = new JScrollPane(helpPane);
    }

    // init navigat toolbar
    private void configureNavigateToolBar() {
        Insets zeroInsets = new Insets(0, 0, 0, 0);

        // back button
        backButton = new EmptyBorderButton(new ImageIcon(HtmlPanel.class
                .getResource("images/back.gif"))); //$NON-NLS-1$
        backButton.setMargin(zeroInsets);
        backButton.setToolTipText(res.getString("BackButtonTip")); //$NON-NLS-1$

        // forward button
        forwardButton = new EmptyBorderButton(new ImageIcon(HtmlPanel.class
                .getResource("images/forward.gif"))); //$NON-NLS-1$
        forwardButton.setMargin(zeroInsets);
        forwardButton.setToolTipText(res.getString("ForwardButtonTip")); //$NON-NLS-1$

        // top button
        topButton = new EmptyBorderButton(new ImageIcon(HtmlPanel.class
                .getResource("images/top.gif"))); //$NON-NLS-1$
        topButton.setMargin(zeroInsets);
        topButton.setToolTipText(res.getString("TopButtonTip")); //$NON-NLS-1$

        navigateToolBar.setFloatable(false);
        // Left-aligned buttons with a 4-pixel horizontal gap and no vertical gap.
        navigateToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        navigateToolBar.add(backButton);
        navigateToolBar.add(forwardButton);
        navigateToolBar.add(topButton);
        // set margin of toolbar
        navigateToolBar.setMargin(zeroInsets);

        // add button listener
        backButton.addActionListener(new ActionListener() {
            /**
             * backward
             */
            public void actionPerformed(ActionEvent e) {
                showPreviousPage();
            }
        });

        forwardButton.addActionListener(new ActionListener() {
            /**
             * forward
             */
            public void actionPerformed(ActionEvent e) {
                showForwordPage();
            }
        });

        topButton.addActionListener(new ActionListener() {
            /**
             * top
             */
            public void actionPerformed(ActionEvent e) {
                // Scrolls to the top and moves the caret there too, so later keyboard scrolling
                // does not jump back down.
                helpPaneSrcoller.getViewport().setViewPosition(new Point(0, 0));
                //put the carat to the first characters
                helpPane.setCaretPosition(0);
            }
        });

        // Both stacks are empty here, so back and forward start disabled; top depends on whether
        // the pane already has text.
        setNavigateButtonStatus();
    }

    private void showPreviousPage() {
        // Stack.pop throws EmptyStackException on an empty stack rather than returning null, so
        // callers rely on the button and menu item being disabled when backStack is empty.
        URL previousURL = (URL) backStack.pop();
        if (null == previousURL) {
            return;
        }
        URL currentPage = helpPane.getPage();
        if (null != currentPage) {
            // The page being left becomes the first forward target.
            forwardStack.push(currentPage);
        }

        try {
            // Rebuilding from protocol, host, port and file drops the #anchor, so the earlier page
            // opens at its top.
            URL newURL = new URL(previousURL.getProtocol(), previousURL
                    .getHost(), previousURL.getPort(), previousURL.getFile());
            helpPane.setPage(newURL);
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
        setNavigateButtonStatus();
    }

    private void showForwordPage() {
        // Mirror of showPreviousPage with the stacks swapped; forwardStack must be non-empty,
        // which the disabled controls ensure.
        URL forwardPage = (URL) forwardStack.pop();
        if (null == forwardPage) {
            return;
        }
        URL currentPage = helpPane.getPage();
        if (null != currentPage) {
            // Pushed without the MAX_PAGE_COUNT check that showHTMLDocument applies.
            backStack.push(currentPage);
        }

        try {
            URL newURL = new URL(forwardPage.getProtocol(), forwardPage
                    .getHost(), forwardPage.getPort(), forwardPage.getFile());
            helpPane.setPage(newURL);
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
        setNavigateButtonStatus();
    }

    private void setPopMenuItemStatus() {
        getPopupMenu();

        // Copy is enabled only for a non-empty selection.
        String strTemp = helpPane.getSelectedText();
        copyItem.setEnabled(null != strTemp && 0 < strTemp.length());

        //1. If has no text in the helpPane, disable "Select All" menu item
        //2. As the menu item "Select All" is only used for select text in helpPane,
        //   so we must disable it when helpPane has no text.
        selectAllItem.setEnabled(topButton.isEnabled());

        // Print follows Select All, which follows the top button, so all three are enabled exactly
        // when the pane has text.
        printItem.setEnabled(selectAllItem.isEnabled());

        backItem.setEnabled(!backStack.isEmpty());

        forwardItem.setEnabled(!forwardStack.isEmpty());
    }

    /**
     * Called after every load, back/forward move and reset so the controls match the stacks.
     */
    private void setNavigateButtonStatus() {
        backButton.setEnabled(!backStack.isEmpty());
        forwardButton.setEnabled(!forwardStack.isEmpty());
        topButton.setEnabled(!isHelpPaneEmpty());
    }

    /**
     * @return True if HelpPane is empty text.
     */
    private boolean isHelpPaneEmpty() {
        // Counts the whole text returned by getText; a null result counts as empty.
        String content = helpPane.getText();
        int contentLength = (null == content ? 0 : content.length());
        return 0 == contentLength;
    }

    private void rightMousePressed(final MouseEvent e) {

        // if user click right mouse
        if (SwingUtilities.isRightMouseButton(e)) {
            // Converted to screen coordinates for ScreenToolKit, and stored before the deferred
            // show reads it.
            firstPoint = e.getPoint();
            SwingUtilities.convertPointToScreen(firstPoint, e.getComponent());
            // Menu state is refreshed before showing so the items reflect the current selection
            // and history.
            setPopMenuItemStatus();
            // Deferred so the menu appears after the current mouse event has been fully handled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ScreenToolKit.showPopupMenu(getPopupMenu(), e, firstPoint);
                }
            });
        } else {
            // Other buttons only make sure the menu exists.
            getPopupMenu();
        }
    }

    private HyperlinkListener createHyperLinkListener() {
        return new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks navigate; entering or leaving a link is ignored.
                if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    return;
                }
                // Frame link events are handed to the HTMLDocument, which loads the target frame
                // itself.
                if (e instanceof HTMLFrameHyperlinkEvent) {
                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
                    HTMLDocument doc = (HTMLDocument) helpPane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                } else {
                    try {
                        // Same file means an in-page anchor: setPage scrolls to it without
                        // touching history, while a different file goes through showHTMLDocument
                        // so the back stack is updated.
                        String currentFile = helpPane.getPage().getFile();

                        //if the two files are equal, then only refresh it.
                        //or show it the newer file
                        if ((currentFile != null)
                                && (currentFile.equals(e.getURL().getFile()))) {
                            helpPane.setPage(e.getURL());
                        } else {
                            showHTMLDocument(e.getURL());
                        }
                    } catch (IOException ioe) {
                        DebugTracer.trace(4,
                                "HtmlPanel$HyperlinkListener", //$NON-NLS-1$
                                "hyperlinkUpdate()", "editorPane setPage fault." //$NON-NLS-1$ //$NON-NLS-2$
                                        + ioe);
                    }
                }
            }
        };
    }

    /**
     * The border is drawn only while the mouse is over an enabled button.
     */
    private final class EmptyBorderButton extends JButton {
        /**
         * @param icon
         */
        public EmptyBorderButton(Icon icon) {
            super(icon);
            this.setBorderPainted(false);

            // Calls this class's own installListener, which shadows the outer panel's method of
            // the same name.
            installListener();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.JComponent#setEnabled(boolean)
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);

            // Removes the hover border when disabling, because mouseExited ignores disabled
            // buttons and would otherwise leave it drawn.
            if (!enabled && this.isBorderPainted()) {
                this.setBorderPainted(false);
            }
        }

        private void installListener() {
            this.addMouseListener(new MouseAdapter() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent
                 * )
                 */
                public void mouseEntered(MouseEvent event) {
                    // Both handlers act only on enabled buttons, so hovering a disabled button
                    // draws no border.
                    if (!EmptyBorderButton.this.isBorderPainted()
                            && EmptyBorderButton.this.isEnabled()) {
                        EmptyBorderButton.this.setBorderPainted(true);
                    }
                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent
                 * )
                 */
                public void mouseExited(MouseEvent event) {
                    if (EmptyBorderButton.this.isBorderPainted()
                            && EmptyBorderButton.this.isEnabled()) {
                        EmptyBorderButton.this.setBorderPainted(false);
                    }
                }
            });
        }

    }

    // private class of Find action
    private class FindAction extends AbstractAction {

        /**
         * Focuses the pane first so the search runs in the help text.
         */
        public void actionPerformed(ActionEvent e) {
            //make the help file get the focus
            helpPane.requestFocus();
            //to find the same file, so we needn't create a search dlg again
            if (null == preURL || !preURL.equals(helpPane.getPage())) {
                preURL = helpPane.getPage();
                htmlEditorSearchImp = new HTMLEditorSearchImp(helpPane);
            }

            FindDialog findDialog = new FindDialog(
                    FrameworkUtilities.getMainFrame(),
                    Constant.res.getString("Find_title"), //$NON-NLS-1$
                    true, htmlEditorSearchImp);

            findDialog.setVisible(true);
        }

    }

    private class myPopupMenu extends JPopupMenu {
        transient Frame frame;
        transient Popup popup;

        /**
         * Remembers the Frame above the invoker and hides the menu when the invoker moves to a new
         * frame and a popup is held.
         */
        public void show(Component invoker, int x, int y) {
            setInvoker(invoker);

            Frame newFrame = getFrame(invoker);
            // A null frame lookup keeps the previous frame.
            if (newFrame != frame) {
                // Use the invoker's frame so that events
                // are propagated properly
                if (null != newFrame) {
                    frame = newFrame;
                    if (null != popup) {
                        this.setVisible(false);
                    }
                }
            }

            setLocation(x, y);
            setVisible(true);
        }

        /**
         * Walks up the parent chain until it finds a Frame, returning null when the component is
         * not inside one.
         */
        private Frame getFrame(Component c) {
            Component w = c;

            while (!(w instanceof Frame) && null != w) {
                w = w.getParent();
            }
            return (Frame) w;
        }

    }
}
