/*
 * Stand-in for the outside text editor library's searchable text interface.
 */
package textComponent.search;

import javax.swing.text.BadLocationException;

public interface TextComponent {
    int getCaretPosition();

    int getLineCount();

    int getLineEndOffset(int line) throws BadLocationException;

    int getLineOfOffset(int offset) throws BadLocationException;

    int getLineStartOffset(int line) throws BadLocationException;

    String getLineText(int line) throws BadLocationException;

    String getSelectedText();

    int getSelectionEnd();

    int getSelectionStart();

    String getText(int offset, int len) throws BadLocationException;

    void insert(int offset, String str);

    void moveCaretPosition(int pos);

    void remove(int offset, int len);

    void repaint();

    void setCaretPosition(int pos);

    void replaceBegin();

    void replaceEnd();

    void compoundEditBegin();

    void compoundEditEnd();

    void setStatusForOutOfMemory();
}
