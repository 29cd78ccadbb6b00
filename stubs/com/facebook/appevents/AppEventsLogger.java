/*
 * Stand-in for the Facebook SDK's app event logger (an ad service, not rebuilt here). It records
 * the activation; nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static int activations;

    public static synchronized void activateApp(Context context) {
        activations++;
    }
}
