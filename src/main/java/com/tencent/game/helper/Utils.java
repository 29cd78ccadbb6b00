package com.tencent.game.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.game.VXDGame.VXDApp;

public class Utils {
    /** The id of the app's resource of that type and name, 0 when there is none. */
    public static int getResId(String type, String name) {
        // The resources and package name are the application's, whatever context the caller holds.
        VXDApp app = VXDApp.self();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /** The active network's APN (its extra info), or its type name; "" with no active network. */
    public static String getDefaultAPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        String apn = info.getExtraInfo();
        // A null or empty extra info falls back to the type name, such as "WIFI" or "MOBILE".
        return apn != null && apn.length() > 0 ? apn : info.getTypeName();
    }
}
