/*
 * Stand-in for the Facebook SDK's entry point (an ad and sign-in service, not rebuilt here). It
 * records that it was initialized.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context initializedWith;

    public static synchronized void sdkInitialize(Context context) {
        initializedWith = context;
    }
}
