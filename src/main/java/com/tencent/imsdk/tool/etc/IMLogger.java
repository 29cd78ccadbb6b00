package com.tencent.imsdk.tool.etc;

import android.util.Log;

/**
 * The SDK's log: on by default at debug level; {@link #init} sets whether it logs and the lowest
 * Android log level it writes.
 */
public class IMLogger {
    private static final String TAG = "IMSDK";
    private static boolean enabled = true;
    /**
     * Android priorities run from VERBOSE 2 to ASSERT 7. The default DEBUG (3) drops verbose
     * messages. Example: init(1, Log.WARN) drops d and keeps w and e.
     */
    private static int level = Log.DEBUG;

    public static void init(int enable, int logLevel) {
        // Any non-zero value turns logging on.
        enabled = enable != 0;
        level = logLevel;
    }

    private static void log(int priority, String tag, String msg) {
        if (enabled && priority >= level) {
            // A null message is written as the text "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(Throwable throwable) {
        log(Log.DEBUG, TAG, Log.getStackTraceString(throwable));
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }
}
