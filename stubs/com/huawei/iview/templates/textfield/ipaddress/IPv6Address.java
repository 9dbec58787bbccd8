/*
 * Stand-in for the outside text field library's IPv6 address value.
 */
package com.huawei.iview.templates.textfield.ipaddress;

public class IPv6Address {
    private final String text;

    public IPv6Address(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
