package com.tencent.game.helper;

import android.app.Activity;
import android.widget.RelativeLayout;

/** Keeps the activity and the layout that web pages the engine opens are embedded in. */
public class EmbedWebView {
    /**
     * Both fields stay null until Init runs. A later call replaces them.
     */
    static Activity sActivity;
    static RelativeLayout sParent;

    public static void Init(Activity activity, RelativeLayout parent) {
        sActivity = activity;
        sParent = parent;
    }
}
