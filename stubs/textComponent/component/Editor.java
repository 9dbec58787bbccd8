/*
 * Stand-in for the outside text editor library's editor: a viewport-sized component showing a
 * Buffer in a JTextPane that it scrolls itself (getVerticalOffset/setVerticalOffset), with caret
 * and selection, styled runs, links (underlined runs) firing HyperlinkEvents, undo and redo, and
 * "caretPos"/"caretLine" property changes. Listeners, key bindings and focus reach the inner pane.
 */
package textComponent.component;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import textComponent.buffer.Buffer;
import textComponent.component.dialog.MessageDialog;
import textComponent.event.HyperlinkEvent;
import textComponent.event.HyperlinkListener;
import textComponent.painter.CharacterStyle;
import textComponent.util.SafeUtil;

public class Editor extends JComponent {
    private final Buffer buffer;

    private final JTextPane textPane;

    private final JScrollPane scroll;

    private final List hyperlinkListeners = new ArrayList();

    private final EditorCache cache = new EditorCache(this);

    private Element link;

    private String errorDialogClass;

    private int lastCaretPos;

    private int lastCaretLine;

    public Editor(Buffer buffer) {
        this.buffer = buffer;
        textPane = new JTextPane(buffer.getDocument()) {
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                Object key = Editor.this.getInputMap(WHEN_FOCUSED).get(ks);
                Action action = null == key ? null : Editor.this.getActionMap().get(key);
                if (WHEN_FOCUSED == condition && null != action && action.isEnabled()) {
                    return SwingUtilities.notifyAction(action, ks, e, Editor.this, e.getModifiersEx());
                }
                return super.processKeyBinding(ks, e, condition, pressed);
            }
        };
        textPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // Ctrl+Z and Ctrl+Y undo and redo editable text; Ctrl+H edits nothing here.
        textPane.getInputMap().put(KeyStroke.getKeyStroke("ctrl H"), "none");
        textPane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Z"), "editor.undo");
        textPane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Y"), "editor.redo");
        textPane.getActionMap().put("editor.undo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (textPane.isEditable()) {
                    SafeUtil.undo(Editor.this);
                }
            }
        });
        textPane.getActionMap().put("editor.redo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (textPane.isEditable()) {
                    SafeUtil.redo(Editor.this);
                }
            }
        });
        setLayout(new BorderLayout());
        scroll = new JScrollPane(textPane);
        scroll.setBorder(null);
        add(scroll, BorderLayout.CENTER);
        textPane.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                int pos = e.getDot();
                int line = getLineOfOffset(pos);
                firePropertyChange("caretPos", lastCaretPos, pos);
                firePropertyChange("caretLine", lastCaretLine, line);
                lastCaretPos = pos;
                lastCaretLine = line;
            }
        });
        MouseAdapter links = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                Element hit = linkAt(e.getPoint());
                if (hit != link) {
                    if (null != link) {
                        fireHyperlink(1, link);
                    }
                    link = hit;
                    if (null != link) {
                        fireHyperlink(0, link);
                    }
                }
            }

            public void mouseClicked(MouseEvent e) {
                Element hit = linkAt(e.getPoint());
                if (null != hit && SwingUtilities.isLeftMouseButton(e)) {
                    fireHyperlink(2, hit);
                }
            }
        };
        textPane.addMouseListener(links);
        textPane.addMouseMotionListener(links);
    }

    private Element linkAt(Point p) {
        int offset = textPane.viewToModel2D(p);
        if (offset < 0 || offset >= buffer.getLength()) {
            return null;
        }
        try {
            java.awt.geom.Rectangle2D r = textPane.modelToView2D(offset);
            java.awt.geom.Rectangle2D next = textPane.modelToView2D(offset + 1);
            if (null == r || p.y < r.getY() || p.y > r.getMaxY() || (null != next && next.getY() == r.getY()
                    && (p.x < Math.min(r.getX(), next.getX()) || p.x > Math.max(r.getX(), next.getX())))) {
                return null;
            }
        } catch (BadLocationException e) {
            return null;
        }
        Element e = buffer.getDocument().getCharacterElement(offset);
        return StyleConstants.isUnderline(e.getAttributes()) ? e : null;
    }

    private void fireHyperlink(int type, Element e) {
        String url;
        try {
            url = buffer.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
        } catch (BadLocationException ex) {
            return;
        }
        HyperlinkEvent event = new HyperlinkEvent(this, type, url);
        for (int i = 0; i < hyperlinkListeners.size(); i++) {
            ((HyperlinkListener) hyperlinkListeners.get(i)).hyperlinkUpdate(event);
        }
    }

    public JTextPane getTextPane() {
        return textPane;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public String getText() {
        return buffer.getText();
    }

    public void setText(String text) {
        buffer.remove(0, buffer.getLength());
        buffer.insert(0, text, getDefaultStyle());
    }

    public void clearContents() {
        buffer.remove(0, buffer.getLength());
    }

    public void append(String text) {
        append(text, getDefaultStyle());
    }

    public void append(String text, CharacterStyle style) {
        buffer.insert(buffer.getLength(), text, style);
    }

    public void insert(int offset, String text) {
        buffer.insert(offset, text, getDefaultStyle());
    }

    public void remove(int offset, int length) {
        buffer.remove(offset, length);
    }

    public void setEditable(boolean editable) {
        textPane.setEditable(editable);
    }

    public CharacterStyle getDefaultStyle() {
        return new CharacterStyle(textPane.getForeground(), false, textPane.getFont(), null);
    }

    public int getCaretPosition() {
        return textPane.getCaretPosition();
    }

    public void setCaretPosition(int pos) {
        textPane.setCaretPosition(Math.max(0, Math.min(pos, buffer.getLength())));
    }

    public void moveCaretPosition(int pos) {
        textPane.moveCaretPosition(Math.max(0, Math.min(pos, buffer.getLength())));
    }

    public int getSelectionStart() {
        return textPane.getSelectionStart();
    }

    public int getSelectionEnd() {
        return textPane.getSelectionEnd();
    }

    public void setSelectionEnd(int end) {
        textPane.setSelectionEnd(end);
    }

    public String getSelectedText() {
        return textPane.getSelectedText();
    }

    public void selectAll() {
        textPane.selectAll();
    }

    public int getCaretLine() {
        return getLineOfOffset(getCaretPosition());
    }

    public int getLineCount() {
        return buffer.getLineCount();
    }

    public int getLineStartOffset(int line) throws BadLocationException {
        if (line < 0 || line >= getLineCount()) {
            throw new BadLocationException("no line " + line, line);
        }
        return buffer.getLineStartOffset(line);
    }

    public int getLineEndOffset(int line) throws BadLocationException {
        if (line < 0 || line >= getLineCount()) {
            throw new BadLocationException("no line " + line, line);
        }
        return buffer.getLineEndOffset(line);
    }

    public int getLineOfOffset(int offset) {
        return buffer.getLineOfOffset(offset);
    }

    public String getLineText(int line) throws BadLocationException {
        if (line < 0 || line >= getLineCount()) {
            throw new BadLocationException("no line " + line, line);
        }
        return buffer.getLineText(line);
    }

    public int getLineHeight() {
        return textPane.getFontMetrics(textPane.getFont()).getHeight();
    }

    public int getVerticalOffset() {
        return scroll.getViewport().getViewPosition().y;
    }

    public void setVerticalOffset(int y) {
        int max = Math.max(0, textPane.getHeight() - scroll.getViewport().getExtentSize().height);
        Point p = scroll.getViewport().getViewPosition();
        scroll.getViewport().setViewPosition(new Point(p.x, Math.max(0, Math.min(y, max))));
    }

    public void addViewportChangeListener(javax.swing.event.ChangeListener l) {
        scroll.getViewport().addChangeListener(l);
    }

    public void setViewportTrackCaretChange(boolean track) {
        ((DefaultCaret) textPane.getCaret()).setUpdatePolicy(track ? DefaultCaret.UPDATE_WHEN_ON_EDT
                : DefaultCaret.NEVER_UPDATE);
    }

    public void addHyperlinkListener(HyperlinkListener l) {
        hyperlinkListeners.add(l);
    }

    public void setUndoLimit(int limit) {
        buffer.getUndoManager().setLimit(limit);
    }

    public boolean canUndo() {
        return buffer.getUndoManager().canUndo();
    }

    public boolean canRedo() {
        return buffer.getUndoManager().canRedo();
    }

    public void clearUndo() {
        buffer.getUndoManager().discardAllEdits();
    }

    public void saveFile(String fileName) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(fileName));
        try {
            w.write(getText().replace("\n", System.getProperty("line.separator")));
        } finally {
            w.close();
        }
    }

    public void registerErrorDialog(String className) {
        errorDialogClass = className;
    }

    public MessageDialog createErrorDialog() {
        try {
            MessageDialog dlg = (MessageDialog) Class.forName(errorDialogClass).getDeclaredConstructor().newInstance();
            dlg.init();
            return dlg;
        } catch (Exception e) {
            return null;
        }
    }

    public void setStatusForOutOfMemory() {
        textPane.setEditable(false);
    }

    public EditorCache getCache() {
        return cache;
    }

    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        if (null != textPane) {
            textPane.setCursor(cursor);
        }
    }

    public synchronized void addKeyListener(KeyListener l) {
        textPane.addKeyListener(l);
    }

    public synchronized void addMouseListener(MouseListener l) {
        textPane.addMouseListener(l);
    }

    public synchronized void addFocusListener(FocusListener l) {
        textPane.addFocusListener(l);
    }

    public void requestFocus() {
        textPane.requestFocus();
    }

    public boolean requestFocus(boolean temporary) {
        return textPane.requestFocus(temporary);
    }
}
