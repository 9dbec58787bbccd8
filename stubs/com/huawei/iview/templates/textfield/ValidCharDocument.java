/*
 * Stand-in for the outside text field library's document that takes only valid characters, up to a maximum length.
 * An empty or null set of valid characters lets every character through.
 */
package com.huawei.iview.templates.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ValidCharDocument extends PlainDocument {
    private int maxLength;

    private String validChars;

    public ValidCharDocument() {
        this(Integer.MAX_VALUE, null);
    }

    public ValidCharDocument(int maxLength) {
        this(maxLength, null);
    }

    public ValidCharDocument(int maxLength, String validChars) {
        this.maxLength = maxLength;
        this.validChars = validChars;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValidCharString(String validChars) {
        this.validChars = validChars;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (null == str) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (null == validChars || 0 == validChars.length() || validChars.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        int room = maxLength - getLength();
        if (room <= 0 || 0 == sb.length()) {
            return;
        }
        super.insertString(offs, sb.length() > room ? sb.substring(0, room) : sb.toString(), a);
    }
}
