/*
 * Stand-in for the outside library's multi-row tooltip: plain text with line breaks is shown as
 * one row per line; HTML text is shown as it is.
 */
package com.huawei.iview.templates.utils;

import javax.swing.JToolTip;

public class MultiRowToolTip extends JToolTip {
    public void setTipText(String text) {
        if (null != text && text.indexOf('\n') >= 0 && !text.regionMatches(true, 0, "<html>", 0, 6)) {
            text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br>") + "</html>";
        }
        super.setTipText(text);
    }
}
