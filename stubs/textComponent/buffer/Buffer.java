/*
 * Stand-in for the outside text editor library's buffer: the text model of an Editor, over a
 * javax.swing.text styled document. Lines are 0-based; every edit, typed or made through the
 * methods, is told to the BufferListeners and kept for undo (grouped between compoundEditBegin/End).
 */
package textComponent.buffer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

import textComponent.event.BufferListener;
import textComponent.painter.CharacterStyle;

public class Buffer {
    private final DefaultStyledDocument document = new DefaultStyledDocument();

    private final List listeners = new ArrayList();

    private final UndoManager undoManager = new UndoManager();

    private CompoundEdit compound;

    private boolean ignoreEdit;

    public Buffer() {
        document.setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet a)
                    throws BadLocationException {
                fb.insertString(offset, text, a);
                fireInserted(offset, text);
            }

            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                removeText(fb, offset, length);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet a)
                    throws BadLocationException {
                if (length > 0) {
                    removeText(fb, offset, length);
                }
                if (null != text && text.length() > 0) {
                    insertString(fb, offset, text, a);
                }
            }
        });
        document.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                if (ignoreEdit) {
                    return;
                }
                if (null != compound) {
                    compound.addEdit(e.getEdit());
                } else {
                    undoManager.addEdit(e.getEdit());
                }
            }
        });
    }

    private void removeText(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
        int startLine = getLineOfOffset(offset);
        int numLines = getLineOfOffset(offset + length) - startLine;
        for (int i = 0; i < listeners.size(); i++) {
            ((BufferListener) listeners.get(i)).preContentRemoved(startLine, offset, numLines, length);
        }
        fb.remove(offset, length);
        for (int i = 0; i < listeners.size(); i++) {
            ((BufferListener) listeners.get(i)).contentRemoved(startLine, offset, numLines, length);
        }
    }

    private void fireInserted(int offset, String text) {
        int numLines = 0;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
            numLines++;
        }
        int startLine = getLineOfOffset(offset);
        for (int i = 0; i < listeners.size(); i++) {
            ((BufferListener) listeners.get(i)).contentInserted(startLine, offset, numLines, text.length());
        }
    }

    public StyledDocument getDocument() {
        return document;
    }

    public int getLength() {
        return document.getLength();
    }

    public int getLineCount() {
        return document.getDefaultRootElement().getElementCount();
    }

    public int getLineOfOffset(int offset) {
        return document.getDefaultRootElement().getElementIndex(offset);
    }

    public int getLineStartOffset(int line) {
        return document.getDefaultRootElement().getElement(line).getStartOffset();
    }

    public int getLineEndOffset(int line) {
        Element e = document.getDefaultRootElement().getElement(line);
        return Math.min(e.getEndOffset(), getLength());
    }

    public String getLineText(int line) {
        Element e = document.getDefaultRootElement().getElement(line);
        try {
            String text = document.getText(e.getStartOffset(), Math.min(e.getEndOffset(), getLength())
                    - e.getStartOffset());
            return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        } catch (BadLocationException ex) {
            return "";
        }
    }

    public String getText() {
        try {
            return document.getText(0, getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    public void insert(int offset, String text, CharacterStyle style) {
        try {
            document.insertString(offset, text, null == style ? null : style.toAttributes());
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void remove(int offset, int length) {
        try {
            document.remove(offset, Math.min(length, getLength() - offset));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void setIgnoreEdit(boolean ignore) {
        ignoreEdit = ignore;
    }

    public void compoundEditBegin() {
        compound = new CompoundEdit();
    }

    public void compoundEditEnd() {
        if (null != compound) {
            compound.end();
            undoManager.addEdit(compound);
            compound = null;
        }
    }

    public void addBufferListener(BufferListener l) {
        listeners.add(l);
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }
}
