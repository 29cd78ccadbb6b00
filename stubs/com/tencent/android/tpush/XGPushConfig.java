/*
 * Stand-in for the push service's settings (a remote notification service, not served by any
 * registry here). There is no push server, so no device token is ever issued.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** The device token the push server issued; none here. */
    public static String getToken(Context context) {
        return null;
    }
}
