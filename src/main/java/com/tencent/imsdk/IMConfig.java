/*
 * Reads the application's manifest meta-data into a static Bundle and answers lookups of IMSDK_*
 * keys from it. Until initialize succeeds, the text getters return null and getGameId returns 0.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.imsdk.tool.etc.IMLogger;

/**
 * The SDK's settings, read from the application's manifest meta-data by {@link #initialize}.
 */
public class IMConfig {
    private static Bundle metaData = new Bundle();

    public static void initialize(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data leaves an empty Bundle, so lookups still work. On
            // NameNotFoundException the earlier Bundle is kept.
            metaData = data != null ? data : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            IMLogger.e("read meta-data error : " + e.getMessage());
        }
    }

    private static String text(String key) {
        Object value = metaData.get(key);
        // String.valueOf makes non-string values readable too: an id that the manifest stores as a
        // number comes back as its digits.
        return value == null ? null : String.valueOf(value);
    }

    public static String getWechatAppId() {
        return text("IMSDK_WECHAT_APPID");
    }

    public static int getGameId() {
        // getInt returns 0 when the key is missing or its value is not an int.
        return metaData.getInt("IMSDK_GAME_ID");
    }

    public static String getZaloAppId() {
        return text("IMSDK_ZALO_APPID");
    }

    public static String getZaloAppSecretKey() {
        return text("IMSDK_ZALO_APP_SECRET_KEY");
    }

    /** The login server's base URL, setting IMSDK_LOGIN_SERVER. */
    public static String getLoginServerUrl() {
        return text("IMSDK_LOGIN_SERVER");
    }
}
