/*
 * Writes pay messages to Android's log at debug or info level.
 */
package com.tencent.midas.oversea.comm;

import android.util.Log;

public class APLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
