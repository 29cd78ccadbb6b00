/*
 * Base for channel login modules: subclasses implement login, quick login, logout and binding.
 * initialize records the context and derives the guid endpoints from the configured login server.
 */
package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;

import java.util.List;

/**
 * One login channel's module. The login server's addresses come from the IMSDK_LOGIN_SERVER
 * setting when a module is initialized.
 */
public abstract class IMLoginBase {
    /**
     * Static, so every module shares them, and each initialize overwrites them with the same
     * server's paths.
     */
    public static String GUID_LOGIN_URL;
    public static String GUID_BIND_URL;
    public static String GUID_LOGOUT_URL;

    /**
     * Public because IMLogin compares it with its own context to decide whether to initialize
     * again.
     */
    public Context currentContext;
    protected IMLoginResult loginResult;
    protected IMHttpClient httpClient = new IMHttpClient();

    public boolean initialize(Context context) {
        currentContext = context;
        String server = IMConfig.getLoginServerUrl();
        GUID_LOGIN_URL = server + "/guid/login";
        GUID_BIND_URL = server + "/guid/bind";
        GUID_LOGOUT_URL = server + "/guid/logout";
        // Always returns true.
        return true;
    }

    public abstract String getChannel();

    public abstract int getChannelId();

    public abstract void loginWithPermission(List<String> permissionList, IMCallback<IMLoginResult> callback,
            boolean needGuid);

    public abstract void quickLogin(IMCallback<IMLoginResult> callback);

    public abstract boolean isLogin();

    public abstract void logout();

    public abstract IMLoginResult getLoginResult();

    public void setLoginResult(IMLoginResult result) {
        loginResult = result;
    }

    public abstract void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback);

    /**
     * Both report false unless a subclass overrides them.
     */
    public boolean isChannelInstalled() {
        return false;
    }

    public boolean isChannelSupportApi() {
        return false;
    }
}
