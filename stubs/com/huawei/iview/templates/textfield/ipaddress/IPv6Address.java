/*
 * Stand-in for the outside text field library's IPv6 address value: the project names the type
 * and calls none of its members.
 */
package com.huawei.iview.templates.textfield.ipaddress;

public class IPv6Address {
}
