package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.UndoRedoManager;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import om.business.batch.ui.FindDialog;
import om.business.mml.Constant;

import textComponent.search.TextComponent;

/**
 * <p> Title:MMLTextAreaScrollPane. </p>
 * <p> Description:This class implements the JTextArea which is included in JScrollPane and can be
 * used to ouput to or input from the JTextArea. </p>
 */
public class TextAreaScrollPane extends javax.swing.JScrollPane implements Constant {

    /** The maximum lines of the JTextArea. */
    private static final int MAX_LINE = 500;

    /** The maximum lines of the JTextArea. */
    private int max_line = MAX_LINE;

    /** The text which will be printed out. */
    private JTextArea textArea = new JTextArea();

    /** The Scroll Pop Menu. */
    private JPopupMenu menu = new myPopupMenu();

    /** The copy item on the menu. */
    private JMenuItem copyItem = new JMenuItem(res.getString("Copy"));

    /** The select item on the menu. */
    private JMenuItem selectAllItem = new JMenuItem(res.getString("Select_All"));

    /** The clear item on the menu. */
    private JMenuItem clearItem = new JMenuItem(res.getString("clear"));

    /** The paste item on the menu. */
    private JMenuItem pasteItem = new JMenuItem(res.getString("Paste"));

    /** The save item on the menu. */
    private JMenuItem saveItem = new JMenuItem(res.getString("Save"));

    /** The undo item on the menu. */
    private JMenuItem undoItem = new JMenuItem();

    /** The find item on the menu. */
    private JMenuItem findItem = null;

    /** The find dialog. */
    private FindDialog findDialog = null;

    /**
     * Read by initialize to decide whether to add the find item and its Ctrl+F binding, so it has
     * to be set before initialize runs.
     */
    private boolean blFindFunctionOn = false;


    /** Thie Editor to operate on the Text. */
    private TextComponent textEditor = new TextEditor(textArea);

    /** The undo manager which is used to manager the undo item function. */
    private UndoRedoManager undoManager;

    /** The undo number. */
    private static final int UNDO_TIME = 100;

    protected CMDManager cmdManager = null;

    /** saving file's prefix name. */
    private static final String HISTORY_CMDS_PREFIX_FILE_NAME = "OperRecords";

    /** least free disk space . */
    private static final long LEAST_FREE_DISK_10M = 10485760L;

    private static final long FILE_NAME_OFFSET = 1000L;

    /** saving operation key. */
    private static final String OPERATION_SAVE_KEY = "MML_OperationRecord_Save";

    // -----------------------------------------------------------------------------------------

    /** the coordinates of the first time being clicked which indicates the position of the menu item showed on'. */
    transient Point firstPoint;

    private JMenuItem setupParaPanelItem = null;
    private CommandInputPanel commandInputPanel = null;

    /**
     * Initial capacity of the vector and map handed to the command validation in
     * SetuptParaPanelAction.
     */
    private static final int DEFAULT_INITIAL_CPACITY = 8;

    /**
     * Stays true except while a validated command is turned into a parameter panel; readers use
     * isBlClearMMLEditor to tell which case they are in.
     */
    private boolean blClearMMLEditor = true;

    // -----------------------------------------------------------------------------------------

    /**
     * Creates the pane.
     *
     * @param blEditable whether the text area is editable
     * @param blFindFunctionOn whether the find function is available
     */
    public TextAreaScrollPane(boolean blEditable, boolean blFindFunctionOn) {

         // Assigned before initialize because initialize reads the flag.
         this.blFindFunctionOn = blFindFunctionOn;
         initialize(blEditable);

    }

    /**
     * Creates the pane.
     *
     * @param editable whether the text area is editable
     */
    public TextAreaScrollPane(boolean editable) {
        initialize(editable);
    }

    /**
     * This method does the real initialization work.
     *
     * @param editable whether the text area is editable
     */
    private void initialize(boolean editable) {

        textArea.setName("MML_CMD_IPNUT");
        textArea.setEditable(editable);
        getViewport().add(textArea);

        textArea.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                outputTextArea_mousePressed(e);
            }
        });

        // -----------------------------------------------------------------------------------------
        // clear the selection after losing focus, unless the popup menu is showing
        // -----------------------------------------------------------------------------------------
        textArea.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {

               // While the popup menu is open, the selection is kept so that Copy still acts on
               // it.
               if (!menu.isVisible()) {
                  // Moving the end to 0 also moves the start to 0, which leaves no selection.
                  textArea.setSelectionEnd(0);
               }
            }
        });
        // -----------------------------------------------------------------------------------------

        // add the ctrl+h directly, the BS is interpeted as delete function, the undo function will lose effect.
        textArea.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (e.isControlDown() && (8 == e.getKeyChar())) {
                    e.consume(); // prevent the delete operation.
                }
            }
        });

        // initiliazlize the menu.
        copyItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                textArea.copy();
            }
        });
        copyItem.setMnemonic('C');
        menu.add(copyItem);

        // Read-only panes get Save, and editable panes get Paste and Undo instead; a pane never
        // has both sets.
        if (!editable) {
            saveItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    String fileName = preSave();

                    // preSave returns the empty string when the user cancels or confirms an empty
                    // name.
                    if (null != fileName && !"".equals(fileName)) {
                        saveFile(fileName, textArea.getText());
                    }
                }
            });

            saveItem.setMnemonic('V');
            menu.add(saveItem);
        }

        if (editable) {

            pasteItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // A failed focus request is only traced; the paste still goes ahead.
                    boolean isSucceed = textArea.requestFocus(true);

                    if (!isSucceed) {
                        DebugTracer.trace(1, "TextAreanSctollPane.pasteItem", "actionPerformed", "textArean request focus fault.");
                    }

                    textArea.paste();

                }
            });

            pasteItem.setMnemonic('P');
            menu.add(pasteItem);

            // Undo history is limited to UNDO_TIME (100) edits.
            undoManager = new UndoRedoManager(textArea, UNDO_TIME, false);
            undoManager.setUndoHotKey(UndoRedoManager.DEFAULT_UNDO_KEY);
            undoItem.setAction(undoManager.getUndoAction());
            undoItem.setText(res.getString("Undo"));
            undoItem.setMnemonic('U');
            menu.add(undoItem);
        }

        if (blFindFunctionOn) {

            findItem = new JMenuItem(res.getString("FindMenuItem"));
            findItem.setMnemonic('F');
            FindAction findAction = new FindAction();
            findItem.addActionListener(findAction);
            menu.add(findItem);

            // Bound both as the menu accelerator and in the area's focused input map, so Ctrl+F
            // works while the menu is closed.
            KeyStroke findKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
            findItem.setAccelerator(findKey);
            textArea.getInputMap(JComponent.WHEN_FOCUSED).put(findKey, findAction);
            textArea.getActionMap().put(findAction, findAction);

        }

        selectAllItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                textArea.requestFocus();
                textArea.selectAll();
            }
        });

        selectAllItem.setMnemonic('A');
        menu.add(selectAllItem);

        clearItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                textArea.setText("");
            }
        });

        clearItem.setMnemonic('R');
        menu.add(clearItem);
        // Ctrl+D is bound the same way as Ctrl+F; the item starts disabled and is enabled on
        // right-click only when the area holds text.
        KeyStroke constructKey = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK);
        setupParaPanelItem = new JMenuItem(res.getString("constructParaPanel"));
        setupParaPanelItem.setEnabled(false);
        SetuptParaPanelAction setupParaPanelAction = new SetuptParaPanelAction();
        setupParaPanelItem.addActionListener(setupParaPanelAction);
        setupParaPanelItem.setMnemonic('S');
        setupParaPanelItem.setAccelerator(constructKey);
        textArea.getInputMap(JComponent.WHEN_FOCUSED).put(constructKey, setupParaPanelAction);
        textArea.getActionMap().put(setupParaPanelAction, setupParaPanelAction);

        menu.add(setupParaPanelItem);

    }

    // -----------------------------------------------------------------------------------------
    // during the preSave process, the user could press the cancel key
    // which makes the return value a null object or the zero length object
    // -----------------------------------------------------------------------------------------

    /**
     * The method do the pre-save process,if user give up the operation,returns an empty string.
     *
     * @return String
     */
    private String preSave() {

        String fileName = "";
        // Start directory: the directory remembered from the last save under the manager's path
        // key, else the manager's save URL, or user.dir when no manager is set.
        String strDefaultPath = getSaveFileChooserURL();
        if (null != cmdManager) {
            strDefaultPath = System.getProperty(cmdManager.getPathKey(OPERATION_SAVE_KEY), strDefaultPath);
        }
        SaveFileChooser fileChooser = new SaveFileChooser(strDefaultPath, true);
        
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new FileChooserFilter("txt", res.getString("Text Files")));

        // get the current time as saving file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date currentDate = new Date();
        String strDate = format.format(currentDate);

        StringBuffer defaultFileName = new StringBuffer(HISTORY_CMDS_PREFIX_FILE_NAME).append("_").append(strDate).append(".txt");

        // Joins the path and the file name with exactly one separator.
        if (strDefaultPath.endsWith("/") || strDefaultPath.endsWith("\\")) {
            strDefaultPath = strDefaultPath.concat(defaultFileName.toString());
        } else {
             strDefaultPath = strDefaultPath.concat(File.separator).concat(defaultFileName.toString());
        }

        File selectedFile = new File(strDefaultPath);

        // try to create the file's parent dir if not exists already.
        File parentSaveAsFile = selectedFile.getParentFile();
        
        // Failure to create the directory is only traced; the dialog still opens.
        if (!parentSaveAsFile.exists()) {
            boolean isSucceed = parentSaveAsFile.mkdirs();
            if (!isSucceed) {
                DebugTracer.trace(1, getClass().getName(), "preSave()", "make dirs fault.");
            }
        }

        fileChooser.setSelectedFile(selectedFile);

        // ------------show save dialog --------------------------------
        if (0 != fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame())) { //user cancel the operation
            return fileName;
        }
        
        // -----------the operation do the following part-----------
        fileName = fileChooser.getSelectedFile().getPath();

        if (null == fileName || 0 == fileName.length()) { //user confirms a bad name
            return fileName;
        }

        FileChooserFilter fileChooserFilter = (FileChooserFilter) fileChooser.getFileFilter();

        // Only the txt filter is offered and accept-all is off, so this is ".txt"; the check
        // ignores case, so "log.TXT" is kept as is and "log" becomes "log.txt".
        String usedFilter = new StringBuffer().append('.').append((String) fileChooserFilter.getAllFilters().get(0)).toString();
        // if current selected filter is not equal to the file name,
        // append the selected filter to the file name
        if (false == fileName.toLowerCase().endsWith(usedFilter)) {
            fileName = new StringBuffer().append(fileName).append(usedFilter).toString();
        }

        if (null != cmdManager) {
            // Stored with a trailing separator, and only after the user approves, so the next save
            // starts in this directory.
            System.setProperty(cmdManager.getPathKey(OPERATION_SAVE_KEY), new StringBuffer().append(fileChooser.getSelectedFile().getParent()).append(File.separatorChar).toString());
        }

        return fileName;
    }

    /**
     * The method to save the file on the disk.
     *
     * @param filename String
     * @param content String
     */
    private void saveFile(String filename, String content) {

        BufferedWriter out = null;
        // Nothing is written when the reported space is below 10 MiB; the user sees the same error
        // dialog as for a failed write.
        long lDiskFreeSpc = (null != cmdManager) ? cmdManager.getDiskHandler().getReservedDiskSpace(filename) : LEAST_FREE_DISK_10M;

        if (lDiskFreeSpc < LEAST_FREE_DISK_10M) {
            
            StringBuffer result = OptionPane.separateStringWith(new StringBuffer().append(res.getString("ErrorFile")).append(filename).append(res.getString("ErrorHalt")).toString(), "\n");
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);

            return;
        }
        
        try {

            // FileWriter replaces any existing file and writes with the platform default encoding.
            out = new BufferedWriter(new FileWriter(filename));
            out.write(content);
            out.flush();

        } catch (IOException ex) {

            StringBuffer result = OptionPane.separateStringWith(new StringBuffer().append(res.getString("ErrorFile")).append(filename).append(res.getString("ErrorHalt")).toString(), "\n");
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);

            DebugTracer.trace(ex);

        } finally {

            // Closed in finally, so the file is released on both success and failure; a failing
            // close is only traced.
            if (null != out) {

                try {

                    out.close();

                } catch (Exception e) {

                    DebugTracer.trace(4, getClass().getName(), "saveFile", new StringBuffer().append("save content failed: ").append(e.toString()).toString());
                }
            }
        }

    }

    /**
     * This method assume that all the message will be appeneded to the screen at the
     * bottom.
     *
     * @param message The message which will be added to the screen
     */
    public void addMessage(String message) {

        // The update is queued on the event dispatch thread, so callers on any thread can add
        // messages.
        SwingUtilities.invokeLater(new Runnable(){
         public void run(){
            // just insert a line spearator
            if (0 < textArea.getText().length()) {
                textArea.append(System.getProperty("line.separator"));
            }

            textArea.append(message);
            // Old lines are trimmed before the caret is moved to the end.
            fitLineCount();
            //to make sure the extra message added to the end of the JTextArea
            textArea.select(textArea.getText().length(),textArea.getText().length());
         }});
    }

    /**
     * This method defines the count of the max lines.
     *
     * @param line The number of the lines
     */
    public void setMaxLine(int line) {
        // Not checked; the new limit takes effect at the next addMessage.
        max_line = line;
    }

    /**
     * This method returns the count of the max lines.
     * @return int
     */
    public int getMaxLine() {
        return max_line;
    }

    /**
     * This method returns the JTextArea.
     * @return JTextArea
     */
    public JTextArea getTextArea() {
        return textArea;
    }

    /**
     * This method returns the pop up menu.
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu() {
        return menu;
    }

    private void outputTextArea_mousePressed(MouseEvent e) {

        if (SwingUtilities.isRightMouseButton(e)) {

            // Focus is moved here so that copy and paste from the menu act on this area.
            textArea.requestFocus();

            // store the first point coordinates which indicates the display position of the menu item
            firstPoint = e.getPoint();
            // Converted to screen coordinates, the form ScreenToolKit uses to place the menu.
            SwingUtilities.convertPointToScreen(firstPoint, e.getComponent());

            // set the state of the copy item of menu
            String strTemp = textArea.getSelectedText();
            copyItem.setEnabled(null != strTemp && 0 < strTemp.length());

            // set the state of the paste item of menu
            Clipboard sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Paste is enabled only when the clipboard content can be read as a string.
            Transferable transferable = sysClipboard.getContents(this);
            String pastString = null;

            if (null != transferable) {

                try {
                    pastString = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                } catch (Exception exp) {
                    // because the string flavor is the normal flavor, so there will be no exception
                    DebugTracer.trace(4, "TextAreaScrollPane", "set pasteItem Enable", " maybe the is unsupported Data Flavor occur .");
                }

                if (null == pastString) {
                    pasteItem.setEnabled(false);
                } else {
                    pasteItem.setEnabled(true);
                }

            } else {
                pasteItem.setEnabled(false);
            }

            // Save, Clear, Select All and parameter-panel setup are enabled only when the area
            // holds text.
            strTemp = textArea.getText();
            saveItem.setEnabled(null != strTemp && 0 < strTemp.length());
            clearItem.setEnabled(null != strTemp && 0 < strTemp.length());
            selectAllItem.setEnabled(null != strTemp && 0 < strTemp.length());
            setupParaPanelItem.setEnabled(null != strTemp && 0 < strTemp.length());

        // Showing the menu is queued on the event dispatch thread, after the item states above
        // have been set.
        SwingUtilities.invokeLater(new Runnable(){
         public void run(){

             // show the menu according to the position and origin point which are used to display the menu item.
             ScreenToolKit.showPopupMenu(menu, e, firstPoint);

         }});
        }

    }

    /**
     * This method is responsible for fitting the lines.
     */
    protected void fitLineCount() {

        int iCount = textArea.getLineCount();

        if (iCount > max_line) {
            try {
                // Removes the oldest lines so that exactly max_line remain; with max_line 500 and
                // 503 lines, everything before the start of line 3 is deleted.
                textArea.select(0, textArea.getLineStartOffset(iCount - max_line));
                textArea.replaceSelection("");
            } catch (BadLocationException e) {
                DebugTracer.trace(e);
            }
        }

    }

    /**
     * The special Popup Menu class.
     */
    private class myPopupMenu extends JPopupMenu {

        transient Frame frame;
        transient Popup popup;

        /**
         * Remembers the frame of the latest invoker; a null frame leaves the remembered frame
         * unchanged.
         */
        public void show(Component invoker, int x, int y) {

            setInvoker(invoker);

            Frame newFrame = getFrame(invoker);

            if (newFrame != this.frame && null != newFrame) {
                this.frame = newFrame;

                if (null != popup) {
                    setVisible(false);
                }
            }

            setLocation(x, y);
            setVisible(true);
        }

        /**
         * search for the frame in which this Popup Menu located.
         * @param c the invoker component
         * @return the frame containing the current JPopupMenu instance.
         */
        private Frame getFrame(Component c) {

             // Walks up the parents; if no Frame is found, the result is null.
             Component w;

             for (w = c; !(w instanceof Frame) && null != w; w = w.getParent()) {
                  //search for the frame
             }

            return (Frame) w;
        }
    }

    private class FindAction extends AbstractAction {

     public void actionPerformed(ActionEvent e){

            // Created on first use and then reused; it is modal and owned by the main frame.
            if (null == findDialog) {
                   findDialog = new FindDialog(FrameworkUtilities.getMainFrame(), true, textEditor);
            }

            findDialog.setVisible(true);
     }
    }

    private class SetuptParaPanelAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
           // Does nothing until setCommandInputPanel has been called.
           if (commandInputPanel == null) {
             return;
           }
            String cmdline = TextAreaScrollPane.this.getTextArea().getText();

            // only build the parameter panel when the content is not empty
            if (cmdline != null && cmdline.trim().length() > 0) {
                Vector vector = new Vector(DEFAULT_INITIAL_CPACITY);
                Map srcMmlMap = new HashMap(DEFAULT_INITIAL_CPACITY);
                // The flag is true during validation, false only while the panel is being created,
                // and true again afterwards whatever the outcome.
                TextAreaScrollPane.this.setBlClearMMLEditor(true);
                commandInputPanel.setMMLRetTrue(false);
                if (commandInputPanel.isValid(cmdline, vector, srcMmlMap, false)){
                    TextAreaScrollPane.this.setBlClearMMLEditor(false);
                    commandInputPanel.createCommandInputPanel(cmdline, true);
                }
                vector.clear();
            }
            TextAreaScrollPane.this.setBlClearMMLEditor(true);
        }

    }

    /**
     * Returns the default url of the save file chooser: the save file url of the cmd manager,
     * or the user current dir if no cmd manager is set.
     * @return String the current url
     */
    private String getSaveFileChooserURL() {

        // Also the fallback start directory in preSave when no directory has been remembered.
        if (null != cmdManager) {
            return cmdManager.getSaveFileURL();
        }

        return System.getProperty("user.dir");
    }

    /**
     * set the relative cmd manager.
     * @param cmdManager cmdMamager
     */
    public void setCMDManager(CMDManager cmdManager) {
        this.cmdManager = cmdManager;
    }

    /**
     * set the relative input panel.
     * @param commPanel CommandInputPanel
     */
    public void setCommandInputPanel(CommandInputPanel commPanel) {
        commandInputPanel = commPanel;
    }

    public boolean isBlClearMMLEditor() {
        return blClearMMLEditor;
    }

    public void setBlClearMMLEditor(boolean blClearMMLEditor) {
        this.blClearMMLEditor = blClearMMLEditor;
    }

}
