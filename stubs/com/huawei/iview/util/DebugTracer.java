/*
 * Stand-in for the outside tracing library: writes trace records to standard error.
 * Records below the level set by the system property "trace.level" (default 3) are dropped.
 */
package com.huawei.iview.util;

public class DebugTracer {
    private static final int LEVEL = Integer.getInteger("trace.level", 3).intValue();

    public static void trace(int level, String className, String methodName, String message) {
        if (level >= LEVEL) {
            System.err.println("[" + level + "] " + className + "." + methodName + ": " + message);
        }
    }

    public static void trace(Throwable t) {
        if (null != t && 4 >= LEVEL) {
            t.printStackTrace();
        }
    }

    public static void trace(String message) {
        trace(1, "", "", message);
    }

    public static void traceDetail(String message) {
        trace(0, "", "", message);
    }
}
