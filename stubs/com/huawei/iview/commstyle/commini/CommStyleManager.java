/*
 * Stand-in for the outside style library's manager: loads style files from disk.
 */
package com.huawei.iview.commstyle.commini;

import java.io.File;

import com.huawei.iview.util.DebugTracer;

public class CommStyleManager {
    private static final CommStyleManager INSTANCE = new CommStyleManager();

    public static CommStyleManager getInstance() {
        return INSTANCE;
    }

    public CommStyleInfo getCommonStyleFileByPath(String path, boolean b) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return CommStyleInfo.load(file);
        } catch (Exception e) {
            DebugTracer.trace(3, "CommStyleManager", "getCommonStyleFileByPath", "cannot read " + path + ": " + e);
            return null;
        }
    }
}
