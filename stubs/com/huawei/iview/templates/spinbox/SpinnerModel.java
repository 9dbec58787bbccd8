/*
 * Stand-in for the outside spin box library's model type.
 */
package com.huawei.iview.templates.spinbox;

public interface SpinnerModel {
    Object getValue();

    void setValue(Object value);

    Object getNextValue();

    Object getPreviousValue();
}
