/*
 * Stand-in for the outside library's file state checker interface.
 * checkFileState answers 0 = go on as usual, 1 = refuse the file, 2 = take the file as it is.
 */
package com.huawei.iview.util;

public interface IFileStateChecker {
    int checkFileState(String filePath);
}
