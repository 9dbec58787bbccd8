/*
 * Stand-in for the outside style library's parameter item: one name and value.
 */
package com.huawei.iview.commstyle.commini.xmlbind;

public class PARA {
    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
