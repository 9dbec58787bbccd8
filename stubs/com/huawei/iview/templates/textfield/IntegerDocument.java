/*
 * Stand-in for the outside text field library's integer document: digits only, and no more
 * digits than the maximum has. The range itself is left to the caller.
 */
package com.huawei.iview.templates.textfield;

public class IntegerDocument extends ValidCharDocument {
    public IntegerDocument(int min, int max) {
        super(String.valueOf(max).length(), (min < 0 ? "-" : "") + "0123456789");
    }
}
