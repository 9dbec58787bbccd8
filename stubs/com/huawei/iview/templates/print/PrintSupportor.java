/*
 * Stand-in for the outside print helper: loads the HTML page into a JEditorPane and hands it to
 * the JDK's printing, which shows the system print dialog.
 */
package com.huawei.iview.templates.print;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JEditorPane;

public class PrintSupportor {
    public static void print(URL page, Frame owner) throws Exception {
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setPage(page);
        pane.print();
    }
}
