/*
 * Stand-in for the Nanigans ad-attribution extension (an ad service, not rebuilt here). It
 * records that it was initialized.
 */
package com.tencent.imsdk.extend.nanigans.api;

import android.app.Activity;

public class IMSDKExtendNanigans {
    public static Activity initializedWith;

    public static void initialize(Activity activity) {
        initializedWith = activity;
    }
}
