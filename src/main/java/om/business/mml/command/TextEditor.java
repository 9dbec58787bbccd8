/*
 * Adapts a JTextArea to the TextComponent interface so the find dialog opened from
 * TextAreaScrollPane can search the area's text. Each method forwards to the wrapped area, and the
 * replace and compound-edit hooks do nothing.
 */
package om.business.mml.command;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import textComponent.search.TextComponent;

/**
 * <p> Title:TextEditor. </p>
 * <p> Description: this class is used to search for text in the comment and output text area.</p>
 */
public class TextEditor implements TextComponent {

    private JTextArea area;
    
    public TextEditor(JTextArea area) {
        this.area = area;
    }

    /** @return the cuuror position. */
    public int getCaretPosition() {
        return area.getCaretPosition();
    }

    public int getLineCount() {
        return area.getLineCount();
    }

    public int getLineOfOffset(int offset) throws BadLocationException {
        return area.getLineOfOffset(offset);
    }

    public int getLineStartOffset(int line) throws BadLocationException {
        return area.getLineStartOffset(line);
    }

    public String getLineText(int line) throws BadLocationException {

          int stt = area.getLineStartOffset(line);
          int end = area.getLineEndOffset(line);

          return area.getText(stt, end - stt);
    }

    public int getSelectionEnd() {
        return area.getSelectionEnd();
    }

    public int getSelectionStart() {
        return area.getSelectionStart();
    }

    public String getText(int offset, int len) throws BadLocationException {
        return area.getText(offset, len);
    }

    public void insert(int offset, String str) {
        // JTextArea takes the string first and the position second, so the arguments are swapped
        // here.
        area.insert(str, offset);
    }

    public void moveCaretPosition(int pos) {
        area.moveCaretPosition(pos);
    }

    public void remove(int offset, int len) {
        // Passing null as the replacement deletes the range, so offset 2 with len 3 removes
        // offsets 2 up to 5.
        area.replaceRange(null,offset,offset+len);
    }

    public void repaint() {
        area.repaint();
    }

    public void setCaretPosition(int pos) {
        area.setCaretPosition(pos);
    }

    public String getSelectedText() {
        return area.getSelectedText();
    }

    public int getLineEndOffset(int line) throws BadLocationException {
        return area.getLineEndOffset(line) + 1;
    }

     /**
      * These hooks are empty, so no grouping or out-of-memory handling happens.
      */
     public void replaceBegin(){}
     public void replaceEnd(){}
     public void compoundEditBegin(){}
     public void compoundEditEnd(){}
     public void setStatusForOutOfMemory(){}
}
