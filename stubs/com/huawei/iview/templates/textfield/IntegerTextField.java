/*
 * Stand-in for the outside text field library's integer field: a JTextField over an IntegerDocument.
 */
package com.huawei.iview.templates.textfield;

import javax.swing.JTextField;

public class IntegerTextField extends JTextField {
    public IntegerTextField(int min, int max) {
        super(new IntegerDocument(min, max), null, 0);
    }
}
