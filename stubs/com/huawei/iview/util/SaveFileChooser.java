/*
 * Stand-in for the outside library's save file chooser: a JFileChooser that asks its
 * IFileStateChecker, and before overwriting an existing file, when a file is approved.
 */
package com.huawei.iview.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser extends JFileChooser {
    private IFileStateChecker checker;

    public SaveFileChooser() {
        super();
    }

    public SaveFileChooser(String path) {
        super(path);
    }

    public SaveFileChooser(String path, boolean b) {
        super(path);
    }

    public void setFileStateChecker(IFileStateChecker checker) {
        this.checker = checker;
    }

    public void approveSelection() {
        File file = getSelectedFile();
        int state = (null == checker || null == file) ? 0 : checker.checkFileState(file.getAbsolutePath());
        if (1 == state) {
            return;
        }
        if (0 == state && null != file && file.exists() && JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(
                this, file.getName() + " already exists. Overwrite it?", getDialogTitle(), JOptionPane.YES_NO_OPTION)) {
            return;
        }
        super.approveSelection();
    }
}
