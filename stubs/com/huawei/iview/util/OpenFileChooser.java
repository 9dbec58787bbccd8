/*
 * Stand-in for the outside library's open file chooser: a plain JFileChooser.
 */
package com.huawei.iview.util;

import javax.swing.JFileChooser;

public class OpenFileChooser extends JFileChooser {
    public OpenFileChooser() {
        super();
    }

    public OpenFileChooser(String path) {
        super(path);
    }
}
