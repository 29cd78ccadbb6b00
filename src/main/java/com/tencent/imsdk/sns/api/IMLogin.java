/*
 * Routes login, quick login and bind calls to a channel module that IMModules finds by class name.
 * initialize stores the context and channel and prepares that channel's module, and each later
 * call looks the module up again. One shared callback turns success, cancel and error into
 * IMLoginResult objects for the listener. The listener is called on whatever thread reports, not
 * posted to the main thread.
 */
package com.tencent.imsdk.sns.api;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMModules;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.util.List;

/**
 * Login through the current channel's module, com.tencent.imsdk.&lt;channel&gt;.login.&lt;Channel&gt;Login.
 * Every outcome reaches the listener's onLogin: errors and cancels as results with their code.
 */
public class IMLogin {
    private static Context context;
    private static String channel;
    private static IMLoginListener listener;

    public static void initialize(Context ctx, String loginChannel) {
        context = ctx;
        channel = loginChannel;
        getModule(loginChannel);
    }

    public static void setListener(IMLoginListener loginListener) {
        listener = loginListener;
    }

    public static IMLoginListener getListener() {
        return listener;
    }

    /** The module of a channel, initialized with the current context once; null when there is none. */
    private static IMLoginBase getModule(String loginChannel) {
        // Null or empty yields no module; the empty check also keeps charAt(0) from throwing.
        if (loginChannel == null || loginChannel.isEmpty()) {
            return null;
        }
        // For channel "WeChat" this builds com.tencent.imsdk.wechat.login.WeChatLogin: the package
        // part is lower-cased, and the class part only has its first letter upper-cased.
        String className = "com.tencent.imsdk." + loginChannel.toLowerCase() + ".login."
                + Character.toUpperCase(loginChannel.charAt(0)) + loginChannel.substring(1) + "Login";
        Object module = IMModules.getInstance().getModule(className);
        if (!(module instanceof IMLoginBase)) {
            return null;
        }
        IMLoginBase login = (IMLoginBase) module;
        // Re-initializes only when the module was set up with another context; this also reruns
        // IMLoginBase's setting of the server URLs.
        if (login.currentContext != context) {
            login.initialize(context);
        }
        return login;
    }

    /** The current channel's login, or null when there is none. */
    public static IMLoginResult getLoginResult() {
        IMLoginBase module = getModule(channel);
        return module == null ? null : module.getLoginResult();
    }

    private static void notify(IMLoginResult result) {
        if (listener != null) {
            listener.onLogin(result);
        }
    }

    private static final IMCallback<IMLoginResult> callback = new IMCallback<IMLoginResult>() {
        @Override
        public void onSuccess(IMLoginResult result) {
            IMLogin.notify(result);
        }

        @Override
        public void onCancel() {
            IMLogin.notify(new IMLoginResult(IMErrorDef.CANCEL, null));
        }

        @Override
        public void onError(IMException exception) {
            IMLogin.notify(new IMLoginResult(exception.getCode(), exception.getMessage()));
        }
    };

    private static IMLoginBase moduleOrError(String loginChannel) {
        IMLoginBase module = getModule(loginChannel);
        // A missing module is reported through the shared callback, so the listener gets a
        // NO_MODULE result before the call returns.
        if (module == null) {
            callback.onError(new IMException(IMErrorDef.NO_MODULE, loginChannel));
        }
        return module;
    }

    public static void loginWithPermissions(List<String> permissions, boolean withGuest) {
        IMLoginBase module = moduleOrError(channel);
        if (module != null) {
            module.loginWithPermission(permissions, callback, withGuest);
        }
    }

    public static void quickLogin() {
        IMLoginBase module = moduleOrError(channel);
        if (module != null) {
            module.quickLogin(callback);
        }
    }

    /** Binds the current channel's login to another channel's account. */
    public static void bind(String bindChannel) {
        IMLoginBase module = moduleOrError(bindChannel);
        if (module == null) {
            return;
        }
        // The source is the current channel's login, while module belongs to bindChannel; without
        // a login, the listener gets NOLOGIN.
        IMLoginResult source = getLoginResult();
        if (source == null) {
            callback.onError(new IMException(IMErrorDef.NOLOGIN, "need login to one channel first"));
        } else {
            module.bindChannel(source, callback);
        }
    }
}
