/*
 * Stand-in for the outside library's file chooser filter: accepts folders and files with one extension.
 */
package com.huawei.iview.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter {
    private final List filters = new ArrayList();

    private final String description;

    public FileChooserFilter(String extension, String description) {
        filters.add(extension);
        this.description = description;
    }

    public List getAllFilters() {
        return filters;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ((String) filters.get(0)).toLowerCase());
    }

    public String getDescription() {
        return description + " (*." + filters.get(0) + ")";
    }
}
