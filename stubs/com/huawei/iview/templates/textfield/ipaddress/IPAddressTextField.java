/*
 * Stand-in for the outside text field library's IPv4 field: takes digits and dots, four groups of
 * at most three digits, each no more than 255 unless the maximum is ignored; getStrValue gives the
 * fixed-width form "xxx.xxx.xxx.xxx" with blanks as spaces.
 */
package com.huawei.iview.templates.textfield.ipaddress;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPAddressTextField extends JTextField {
    private boolean ignoreMaxValue;

    public IPAddressTextField() {
        super();
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                String text = getText(0, getLength());
                if (null != str && isAddress(text.substring(0, offs) + str + text.substring(offs))) {
                    super.insertString(offs, str, a);
                }
            }
        });
    }

    private boolean isAddress(String text) {
        if (!text.matches("[0-9]{0,3}(\\.[0-9]{0,3}){0,3}")) {
            return false;
        }
        String[] groups = text.split("\\.");
        for (int i = 0; i < groups.length && !ignoreMaxValue; i++) {
            if (groups[i].length() > 0 && Integer.parseInt(groups[i]) > 255) {
                return false;
            }
        }
        return true;
    }

    public void setIgnoreMaxValue(boolean b) {
        ignoreMaxValue = b;
    }

    public String getStrValue() {
        String[] groups = getText().split("\\.", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            String g = i < groups.length ? groups[i] : "";
            if (i > 0) {
                sb.append('.');
            }
            sb.append("   ".substring(g.length())).append(g);
        }
        return sb.toString();
    }
}
