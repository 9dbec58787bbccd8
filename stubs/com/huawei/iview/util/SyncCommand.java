/*
 * Stand-in for the outside library's synchronous command: startCall runs call() and returns when it is done.
 */
package com.huawei.iview.util;

import java.awt.Frame;

public abstract class SyncCommand {
    private Object result;

    public abstract Object call() throws Exception;

    public void startCall() {
        result = null;
        try {
            result = call();
        } catch (Exception e) {
            DebugTracer.trace(e);
        }
    }

    public void startCall(Frame owner, boolean b) {
        startCall();
    }

    public Object getResult() {
        return result;
    }
}
