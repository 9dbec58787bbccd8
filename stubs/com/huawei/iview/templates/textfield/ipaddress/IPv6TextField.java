/*
 * Stand-in for the outside text field library's IPv6 field: one text field taking hexadecimal
 * groups, ':', '.' and a "/prefix"; getTextFormat writes the address out in full or shortened form.
 * Mode 3 holds an IPv4 address.
 */
package com.huawei.iview.templates.textfield.ipaddress;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPv6TextField extends JPanel {
    private final JTextField field = new JTextField(new PlainDocument() {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (null != str && str.matches("[0-9a-fA-F:./]*")) {
                super.insertString(offs, str, a);
            }
        }
    }, null, 39);

    private int mode;

    public IPv6TextField() {
        this(0, false, new int[] {0});
    }

    public IPv6TextField(int mode, boolean containChangeModeBtn, int[] supportedModes) {
        super(new BorderLayout());
        this.mode = mode;
        add(field, BorderLayout.CENTER);
    }

    public IPv6TextField(IPv6Address address) {
        this(String.valueOf(address));
    }

    public IPv6TextField(String address, boolean containChangeModeBtn, int[] supportedModes) {
        this(0, containChangeModeBtn, supportedModes);
        setText(address);
    }

    public IPv6TextField(String address) {
        this(address, false, new int[] {0});
    }

    public void setAddressMode(int mode) {
        this.mode = mode;
    }

    public int getAddressMode() {
        return mode;
    }

    public void addFieldDocumentListener(DocumentListener l) {
        field.getDocument().addDocumentListener(l);
    }

    public synchronized void addFocusListener(FocusListener l) {
        super.addFocusListener(l);
        field.addFocusListener(l);
    }

    public void setText(String address) {
        field.setText(address);
    }

    public boolean isEmpty() {
        return 0 == field.getText().trim().length();
    }

    public String getTextFormat(int mode, boolean trimZero, boolean useDoubleColon) {
        String text = field.getText().trim();
        String prefix = "";
        int slash = text.indexOf('/');
        if (slash >= 0) {
            prefix = text.substring(slash);
            text = text.substring(0, slash);
        }
        int[] groups = parse(text);
        if (null == groups) {
            return field.getText().trim();
        }
        int zeroStart = -1;
        int zeroLength = 1;
        for (int i = 0; i < 8 && useDoubleColon; i++) {
            int j = i;
            while (j < 8 && 0 == groups[j]) {
                j++;
            }
            if (j - i > zeroLength) {
                zeroStart = i;
                zeroLength = j - i;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            if (i == zeroStart) {
                sb.append(0 == i ? "::" : ":");
                i += zeroLength - 1;
                continue;
            }
            String hex = Integer.toHexString(groups[i]);
            sb.append(trimZero ? hex : "0000".substring(hex.length()) + hex);
            if (i < 7) {
                sb.append(':');
            }
        }
        return sb.append(prefix).toString();
    }

    public String getIPv4Address(boolean trimZero, boolean useDoubleColon) {
        String[] parts = field.getText().trim().split("\\.", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(trimZero && parts[i].matches("[0-9]+") ? String.valueOf(Integer.parseInt(parts[i])) : parts[i]);
        }
        return sb.toString();
    }

    private static int[] parse(String text) {
        String[] halves = text.split("::", -1);
        if (halves.length > 2) {
            return null;
        }
        int[] head = groups(halves[0]);
        int[] tail = 2 == halves.length ? groups(halves[1]) : new int[0];
        if (null == head || null == tail || head.length + tail.length > 8
                || (1 == halves.length && 8 != head.length) || (2 == halves.length && 8 == head.length + tail.length)) {
            return null;
        }
        int[] all = new int[8];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, 8 - tail.length, tail.length);
        return all;
    }

    private static int[] groups(String text) {
        if (0 == text.length()) {
            return new int[0];
        }
        String[] parts = text.split(":", -1);
        String last = parts[parts.length - 1];
        boolean v4 = last.indexOf('.') >= 0;
        int[] out = new int[parts.length + (v4 ? 1 : 0)];
        for (int i = 0; i < parts.length - (v4 ? 1 : 0); i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,4}")) {
                return null;
            }
            out[i] = Integer.parseInt(parts[i], 16);
        }
        if (v4) {
            String[] b = last.split("\\.", -1);
            if (4 != b.length) {
                return null;
            }
            int[] v = new int[4];
            for (int i = 0; i < 4; i++) {
                if (!b[i].matches("[0-9]{1,3}") || Integer.parseInt(b[i]) > 255) {
                    return null;
                }
                v[i] = Integer.parseInt(b[i]);
            }
            out[out.length - 2] = v[0] << 8 | v[1];
            out[out.length - 1] = v[2] << 8 | v[3];
        }
        return out;
    }
}
