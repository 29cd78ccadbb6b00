package com.tencent.game.helper;

import android.os.SystemClock;
import android.util.Log;

public class XLog {
    /**
     * Set when the class first loads, so time() counts from the first use of XLog, not from
     * process start.
     */
    private static final long START = SystemClock.elapsedRealtime();

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs the message with the milliseconds since the app started logging. */
    public static void time(String msg) {
        Log.v("XLog", msg + " at " + (SystemClock.elapsedRealtime() - START) + " ms");
    }
}
