package com.npnetwork;

import android.app.Activity;

/** Keeps the activity that the engine's login calls run on. */
public class NPLoginInterface {
    /**
     * Null until Init runs; each later call replaces the activity.
     */
    static Activity sActivity;

    public static void Init(Activity activity) {
        sActivity = activity;
    }
}
