/*
 * Stand-in for the M6 login manager (a sign-in service that shows its own Facebook and Zalo login
 * screens; not served by any registry here). It keeps each login request; the outcome comes back
 * through the registered listener, which is what the sign-in service would call.
 */
package com.android.m6.guestlogin;

import android.app.Activity;

import org.json.JSONObject;

public class M6_LoginManager {
    public interface OnLoginListener {
        void onLoginSuccessful(String userID, String userName, String sessionID, String loginType,
                JSONObject fbData, String oauthCode, String displayName);

        void onLoginFailed(int errorCode, String message);
    }

    public final Activity activity;
    public OnLoginListener listener;
    public int loginRequests;

    private M6_LoginManager(Activity activity) {
        this.activity = activity;
    }

    public static M6_LoginManager init(Activity activity, int mode) {
        return new M6_LoginManager(activity);
    }

    public void registerLoginListener(OnLoginListener loginListener) {
        listener = loginListener;
    }

    public void mainLogin() {
        loginRequests++;
    }
}
