/*
 * Implements an editable combo box whose typed text feeds a search and whose drop-down lists
 * earlier confirmed keywords, kept one per line in a text file. The constructor loads up to
 * iMaxRecord lines from strFileName, creating the file when absent, and wires key, mouse, focus
 * and document listeners onto the editor text field comboField. Each insert or removal in the
 * document calls valueChangeProcess with the current text, a hook meant for subclasses.
 * keyEventProcess sets blHidePop so that typing closes the drop-down while Up/Down browsing keeps
 * it open. saveInputKey moves the text to the front of historyKeyVct, trims it, rebuilds the items
 * with the document listener detached and rewrites the file. A right-click shows a copy, paste,
 * select-all and clear menu whose items are enabled from the selection, the text and the
 * clipboard.
 */
package om.business.mml.navigatetree;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.FontMetrics;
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
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import om.business.mml.Constant;

public class SearchTextField extends JComboBox
        implements
            Constant
{
    /**
     * Right-click edit menu built once by initPopupMenu; keyEventProcess reads it, so it must
     * exist before any key reaches the editor.
     */
    private JPopupMenu popupMenu;

    private JMenuItem copyItem;

    private JMenuItem pasteItem;

    private JMenuItem clearItem;

    private JMenuItem selectAllItem;

    /**
     * Keywords with the newest first, at most iMaxRecord of them after saveInputKey; its order is
     * the order of the drop-down items and of the file lines.
     */
    private Vector historyKeyVct = null;

    private String strFileName = null;

    /**
     * History cap used by loading, saving and writing; the constructor overwrites the default of
     * 10 with iMaxLine.
     */
    private int iMaxRecord = 10;

    /**
     * Initialised after the JComboBox constructor has installed its editor, so the editor
     * component already exists here; the cast relies on that editor being a text field.
     */
    private JTextField comboField = (JTextField) getEditor()
            .getEditorComponent();

    private DocumentListenerAdapter documentListenerAdapter = null;

    /**
     * True hides an open drop-down on the next text change; only Up and Down set it false, so
     * browsing history leaves the list open.
     */
    private boolean blHidePop = true;

    public SearchTextField(String strFileName, int iMaxLine)
    {
        setSelectedItem("");
        setEditable(true);
        // iMaxLine caps both the visible drop-down rows and the number of stored keywords.
        setMaximumRowCount(iMaxLine);
        this.strFileName = strFileName;
        this.iMaxRecord = iMaxLine;
        setRenderer(new ComboBoxRenderer());

        // Build the popup menu and install a KeyListener on the editor field.
        initPopupMenu();
        // Key presses on the editor, not on the combo box itself, reach keyEventProcess, so
        // subclass overrides see keys typed into the text.
        comboField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                keyEventProcess(e);
            }
        });
        // Add Document Listener
        documentListenerAdapter = new DocumentListenerAdapter();
        comboField.getDocument().addDocumentListener(documentListenerAdapter);

        comboField.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                rightMousePressed(e);
            }

            public void mouseEntered(MouseEvent e)
            {

                // Set tool tip text which is a full name. When choosed item is
                // longer than the width of Combo Box.
                String strText = comboField.getText();
                FontMetrics fontMetrics = comboField.getFontMetrics(comboField
                        .getFont());
                int iValueLength = fontMetrics.stringWidth(strText);

                // The tooltip shows only when the text is wider in pixels than the visible field,
                // e.g. 250 px of text in a 188 px field; otherwise it is removed.
                if ((null != strText) && (!"".equals(strText))
                        && (comboField.getVisibleRect().width < iValueLength))
                {
                    comboField.setToolTipText(strText);
                }
                else
                {
                    comboField.setToolTipText(null);
                }
            }
        });

        // Loaded after the listeners are attached; the model is then replaced wholesale.
        historyKeyVct = getHistoryKeys();
        // Change to Default Combo Box Model.
        int iSize = historyKeyVct.size();
        Object[] items = new Object[iSize];
        for (int i = 0; i < iSize; i++)
        {
            items[i] = historyKeyVct.get(i);
        }
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(items);
        // DefaultComboBoxModel selects its first item when built from a non-empty array, so the
        // empty selection keeps the editor blank instead of showing the newest keyword.
        comboBoxModel.setSelectedItem("");
        setModel(comboBoxModel);

        // Set caret after lost focus when select menu items
        comboField.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                comboField.selectAll();
            }

            public void focusLost(FocusEvent e)
            {
                // Temporary losses, such as while the edit menu is open, are ignored so the
                // selection survives for Copy; a permanent loss collapses the selection to the end
                // of the text.
                if (!e.isTemporary())
                {
                    if (null != comboField.getText())
                    {
                        comboField.setSelectionStart(comboField.getText()
                                .length());
                    }
                    else
                    {
                        comboField.setSelectionStart(0);
                    }
                }
            }
        });
    }

    /**
     * Method valueChangeProcess.
     * 
     * @param text
     */
    protected void valueChangeProcess(String text)
    {
        // Subclass need to override this method.
    }

    protected void keyEventProcess(KeyEvent e)
    {
        if (isEditable())
        {
            int keyCode = e.getKeyCode();
            // user press enter or escape, hide popup
            if (popupMenu.isShowing()
                    && ((KeyEvent.VK_ENTER == keyCode) || (KeyEvent.VK_ESCAPE == keyCode)))
            {
                popupMenu.setVisible(false);
            }
            // Any key other than Up or Down re-enables hiding, including Enter and Escape.
            if (((KeyEvent.VK_UP == keyCode) || (KeyEvent.VK_DOWN == keyCode)))
            {
                blHidePop = false;
            }
            else
            {
                blHidePop = true;
            }
        }
    }

    private void initPopupMenu()
    {
        popupMenu = new JPopupMenu();

        copyItem = new JMenuItem(res.getString("Copy"));
        copyItem.setMnemonic('C');
        copyItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                comboField.copy();
            }
        });
        popupMenu.add(copyItem);

        pasteItem = new JMenuItem(res.getString("Paste"));
        pasteItem.setMnemonic('P');
        pasteItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                comboField.paste();
            }
        });
        popupMenu.add(pasteItem);

        selectAllItem = new JMenuItem(res.getString("Select_All"));
        selectAllItem.setMnemonic('A');
        selectAllItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                requestFocus(true);
                comboField.selectAll();
            }
        });
        popupMenu.add(selectAllItem);

        clearItem = new JMenuItem(res.getString("clear"));
        clearItem.setMnemonic('R');
        clearItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                comboField.setText("");
            }
        });
        popupMenu.add(clearItem);
    }

    private void rightMousePressed(final MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e))
        {
            // A leftover selection in an unfocused editor is emptied first, so Copy is enabled
            // only for a selection made while focused.
            if (!comboField.isFocusOwner())
            {
                comboField.setSelectionEnd(0);
            }

            String strTemp = comboField.getSelectedText();

            copyItem.setEnabled(null == strTemp ? false
                    : (0 < strTemp.length()));

            strTemp = comboField.getText();
            // Clear and Select All share the same rule: enabled only when the field holds at least
            // one character.
            clearItem.setEnabled(null == strTemp ? false
                    : (0 < strTemp.length()));
            selectAllItem.setEnabled(null == strTemp ? false
                    : (0 < strTemp.length()));

            // Judge the paste is available by content of clipboard
            Clipboard sysClipboard = Toolkit.getDefaultToolkit()
                    .getSystemClipboard();
            Transferable transferable = sysClipboard.getContents(this);

            String pastString = null;
            if (null != transferable)
            {
                try
                {
                    // Clipboard content that is not text throws here; the exception is traced and
                    // pastString stays null, which disables Paste.
                    pastString = (String) transferable
                            .getTransferData(DataFlavor.stringFlavor);
                }
                catch (Exception exp)
                {
                    DebugTracer.trace(4, "SearchTextField",
                            "rightMousePressed",
                            "Maybe unsupported Data Flavor occur .");
                }

                if (null == pastString)
                {
                    pasteItem.setEnabled(false);
                }
                else
                {
                    pasteItem.setEnabled(true);
                }
            }
            else
            {
                pasteItem.setEnabled(false);
            }

            // The menu is shown later on the event thread, after the current mouse event has
            // finished processing.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ScreenToolKit.showPopupMenu(popupMenu, e);
                }
            });
        }
    }

    public void setText(String text)
    {
        if (null == text)
            return;
        // Text set through this method is stored upper-cased and null is ignored; typed text is
        // not changed.
        comboField.setText(text.toUpperCase());
    }

    public String getText()
    {
        return comboField.getText();
    }

    private final class DocumentListenerAdapter implements
            DocumentListener
    {

        /**
         * Default Constructor
         */
        public DocumentListenerAdapter()
        {
            super();
        }

        public void insertUpdate(DocumentEvent event)
        {
            // Typing hides an open drop-down, but Down over history changes the editor text with
            // blHidePop false, so the list stays open while browsing.
            if (blHidePop && isPopupVisible())
            {
                hidePopup();
            }
            // A replace such as setText("ABC") over "AB" arrives as a removal then an insertion,
            // so the hook runs first with "" and then with "ABC".
            valueChangeProcess(getText());
        }

        public void removeUpdate(DocumentEvent event)
        {
            if (blHidePop && isPopupVisible())
            {
                hidePopup();
            }
            valueChangeProcess(getText());
        }

        /**
         * Attribute changes leave the text as it is, so no search is triggered.
         */
        public void changedUpdate(DocumentEvent event)
        {
            //do nothing
        }
    }

    public void saveInputKey()
    {
        String s = comboField.getText();
        if ((s != null) && (!"".equals(s)))
        {
            // Matching uses equals, so a repeated keyword moves to the front: [A, B, C] after
            // saving "B" becomes [B, A, C]; "b" would be a separate entry.
            if (historyKeyVct.contains(s))
            {
                historyKeyVct.remove(s);
            }
            // 将最新的项放在集合的第0项
            historyKeyVct.add(0, s);
            // Trims from the end; with a cap of 10 and ten stored keys, a new one pushes out the
            // oldest.
            while (iMaxRecord < historyKeyVct.size())
            {
                historyKeyVct.remove(historyKeyVct.size() - 1);
            }
            // Detached because removeAllItems, addItem and setSelectedIndex rewrite the editor
            // text, which would otherwise call valueChangeProcess and rerun the search
            // mid-confirmation.
            comboField.getDocument().removeDocumentListener(
                    documentListenerAdapter);
            removeAllItems();
            // 从集合中将所有的项添加进Combo Box中。
            int iSize = historyKeyVct.size();
            for (int i = 0; i < iSize; i++)
            {
                addItem(historyKeyVct.get(i));
            }
            // 将输入项设为选中项
            setSelectedIndex(0);
            comboField.getDocument().addDocumentListener(
                    documentListenerAdapter);
            // The whole file is rewritten on every save with the current history.
            writeKeysToFile();
        }
    }

    private Vector getHistoryKeys()
    {
        Vector keys = new Vector();
        File file = new File(strFileName);
        File parentFile = file.getParentFile();
        BufferedReader reader = null;

        try
        {
            // mkdir creates only the last missing directory; if further ancestors are missing,
            // createNewFile throws, the trace below records it and an empty history is returned.
            if ((null != parentFile) && !parentFile.exists())
            {
                parentFile.mkdir();
            }

            // A newly created file is empty, so nothing is read from it.
            if (!file.exists())
            {
                file.createNewFile();
            }
            else
            {
                reader = new BufferedReader(new FileReader(strFileName));
                String line = null;
                // 遍历历史记录文件。
                for (int i = 0; i < iMaxRecord && (line = reader.readLine()) != null; i++)
                {
                    // The count is checked before readLine, so at most iMaxRecord lines are read
                    // and the rest of the file is ignored; blank lines are kept as keys.
                    keys.add(line);
                }
            }

        }
        catch (Exception ex)
        {
            // Any failure is traced and whatever lines were read so far become the history.
            DebugTracer.trace(ex);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ex)
                {
                    DebugTracer.trace(ex);
                }
            }
        }
        return keys;
    }

    /**
     * 
     * 将 Combo Box 的历史记录保存到配置文件中。
     */
    private void writeKeysToFile()
    {
        PrintWriter writer = null;
        try
        {
            File file = new File(strFileName);
            // FileWriter truncates the file, so old lines beyond the current history disappear.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            // 将集合写到文件中，从开头到历史记录的最大值（或最后）。
            for (int j = 0, count = Math.min(iMaxRecord, historyKeyVct.size()); j < count; j++)
            {
                writer.println(historyKeyVct.get(j));
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(ex);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (Exception ex)
                {
                    DebugTracer.trace(ex);
                }
            }
        }
    }

    private final class ComboBoxRenderer extends BasicComboBoxRenderer
    {
        /**
         * Default Constructor
         */
        public ComboBoxRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // Selected rows take the list's selection colours and may get a tooltip; other rows
            // use its normal colours.
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                FontMetrics fontMetrics = getFontMetrics(list.getFont());
                int iValueLength = fontMetrics.stringWidth(value.toString());

                // Index -1 is the combo's own display area rather than a drop-down row, so the
                // tooltip is only set for rows that are wider than the visible list.
                if ((-1 < index)
                        && (null != value)
                        && (list.getVisibleRect().getSize().width < iValueLength))
                {
                    // Set tool tip text which is a full name. When choosed item
                    // is longer than the width of Combo Box.
                    list.setToolTipText(value.toString());
                }
                else
                {
                    list.setToolTipText(null);
                }
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            // A null value renders as empty text.
            setText((value == null) ? "" : value.toString());
            return this;
        }

    }

}
