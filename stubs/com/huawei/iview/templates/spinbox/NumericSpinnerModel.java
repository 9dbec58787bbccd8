/*
 * Stand-in for the outside spin box library's integer model: a value kept in [min, max], moved by step.
 */
package com.huawei.iview.templates.spinbox;

public class NumericSpinnerModel implements SpinnerModel {
    private int value;

    private final int min;

    private final int max;

    private final int step;

    public NumericSpinnerModel(int value, int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = Math.max(min, Math.min(max, value));
    }

    public Object getValue() {
        return Integer.valueOf(value);
    }

    public void setValue(Object v) {
        value = Math.max(min, Math.min(max, ((Number) v).intValue()));
    }

    public Object getNextValue() {
        return Integer.valueOf((int) Math.min((long) max, (long) value + step));
    }

    public Object getPreviousValue() {
        return Integer.valueOf((int) Math.max((long) min, (long) value - step));
    }
}
