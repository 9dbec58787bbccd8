/*
 * Stand-in for the outside text editor library's TextComponent over an Editor.
 */
package textComponent.search;

import javax.swing.text.BadLocationException;

import textComponent.component.Editor;

public class EditorSearchImp implements TextComponent {
    private final Editor editor;

    public EditorSearchImp(Editor editor) {
        this.editor = editor;
    }

    public int getCaretPosition() {
        return editor.getCaretPosition();
    }

    public int getLineCount() {
        return editor.getLineCount();
    }

    public int getLineEndOffset(int line) throws BadLocationException {
        return editor.getLineEndOffset(line);
    }

    public int getLineOfOffset(int offset) throws BadLocationException {
        return editor.getLineOfOffset(offset);
    }

    public int getLineStartOffset(int line) throws BadLocationException {
        return editor.getLineStartOffset(line);
    }

    public String getLineText(int line) throws BadLocationException {
        return editor.getLineText(line);
    }

    public String getSelectedText() {
        return editor.getSelectedText();
    }

    public int getSelectionEnd() {
        return editor.getSelectionEnd();
    }

    public int getSelectionStart() {
        return editor.getSelectionStart();
    }

    public String getText(int offset, int len) throws BadLocationException {
        return editor.getBuffer().getDocument().getText(offset, len);
    }

    public void insert(int offset, String str) {
        editor.insert(offset, str);
    }

    public void moveCaretPosition(int pos) {
        editor.moveCaretPosition(pos);
    }

    public void remove(int offset, int len) {
        editor.remove(offset, len);
    }

    public void repaint() {
        editor.repaint();
    }

    public void setCaretPosition(int pos) {
        editor.setCaretPosition(pos);
    }

    public void replaceBegin() {
    }

    public void replaceEnd() {
    }

    public void compoundEditBegin() {
        editor.getBuffer().compoundEditBegin();
    }

    public void compoundEditEnd() {
        editor.getBuffer().compoundEditEnd();
    }

    public void setStatusForOutOfMemory() {
        editor.setStatusForOutOfMemory();
    }
}
