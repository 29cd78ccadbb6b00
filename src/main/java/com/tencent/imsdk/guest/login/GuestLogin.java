/*
 * loginWithPermission sends the game id, channel 0 and a hashed device id to the login server. It
 * turns the reply into an IMLoginResult whose channel fields copy its guid fields, saves it and
 * reports on the main thread. quickLogin, isLogin and getLoginResult accept a saved result only
 * while guidTokenExpire, in seconds, is later than now. logout tells the server about a successful
 * login and always clears both the memory copy and the saved copy.
 */
package com.tencent.imsdk.guest.login;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The guest channel: the login server makes an account for this device's id. The result is saved
 * so that quickLogin and isLogin find it until its guid token expires.
 */
public class GuestLogin extends IMLoginBase {
    public static final String CHANNEL = "guest";
    public static final int CHANNEL_ID = 0;
    /**
     * The class's full name is the storage key, so moving or renaming the class leaves earlier
     * saved logins unreachable.
     */
    public static final String SQLITE_CHANNEL_KEY = GuestLogin.class.getName();

    /**
     * Every outcome of the login request is posted here, so the caller's callback always runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    private static String getUniqueDeviceID() {
        // The same build values always give the same hash, so a reinstall on one device sends the
        // same sDeviceId. A change to any of these values gives a different id.
        String szAndroidID = Build.SERIAL + Build.HARDWARE + Build.DEVICE + Build.FINGERPRINT + Build.USER
                + Build.ID + Build.MANUFACTURER;
        return MD5.getMD5(szAndroidID);
    }

    @Override
    public void loginWithPermission(List<String> permissionList, final IMCallback<IMLoginResult> callback,
            boolean needGuid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("iGameId", String.valueOf(IMConfig.getGameId()));
        params.put("iChannel", String.valueOf(CHANNEL_ID));
        params.put("sDeviceId", getUniqueDeviceID());
        httpClient.get(GUID_LOGIN_URL, params, new IMCallback<String>() {
            @Override
            public void onSuccess(final String data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IMLoginResult result;
                        try {
                            // A reply that IMLoginResult cannot parse becomes a SERVER error
                            // instead of an exception on the main thread.
                            result = new IMLoginResult(data);
                        } catch (Exception e) {
                            callback.onError(new IMException(IMErrorDef.SERVER, "parse server return data error"));
                            return;
                        }
                        // Only retCode 1 counts as success. Any other code becomes a SERVER error
                        // with the server's retMsg, and nothing is saved.
                        if (result.retCode != 1) {
                            callback.onError(new IMException(IMErrorDef.SERVER, result.retMsg));
                            return;
                        }
                        // A guest has no outside channel account, so the guid, its token and its
                        // expiry are copied into the channel fields, and callers can read this
                        // login like any other channel's.
                        result.channelUserId = result.guid;
                        result.channelToken = result.guidToken;
                        result.channelTokenExpire = result.guidTokenExpire;
                        result.channelPermissions = new ArrayList<String>();
                        result.channel = CHANNEL;
                        result.channelId = CHANNEL_ID;
                        IMLogger.d("guest login result = " + result.toJSONString());
                        // The result is saved before onSuccess, so quickLogin and isLogin called
                        // inside the callback already see it.
                        setLoginResult(result);
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onCancel() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }

            @Override
            public void onError(final IMException exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception);
                    }
                });
            }
        });
    }

    @Override
    public void quickLogin(IMCallback<IMLoginResult> callback) {
        IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
        long now = System.currentTimeMillis() / 1000;
        // Runs at once on the caller's thread, and the result it finds is not kept in memory.
        // Expiry is compared in seconds, so guidTokenExpire 1700 with now 1700 counts as expired.
        if (result == null) {
            callback.onError(new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data is null"));
        } else if (result.guidTokenExpire > now) {
            callback.onSuccess(result);
        } else {
            callback.onError(new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data expired"));
        }
    }

    /** The saved login while its guid token is valid, else null. */
    private IMLoginResult savedValidLogin() {
        IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
        // Uses the same expiry rule as quickLogin, and returns null when nothing is saved.
        return result != null && result.guidTokenExpire > System.currentTimeMillis() / 1000 ? result : null;
    }

    @Override
    public boolean isLogin() {
        return savedValidLogin() != null;
    }

    @Override
    public void logout() {
        IMLoginResult result = getLoginResult();
        // A successful login from memory or from storage is reported to the server. The request is
        // not waited for, and its outcome is only logged.
        if (result != null && result.retCode == 1) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("innerToken", result.guidToken);
            params.put("iGuid", result.guid);
            httpClient.get(GUID_LOGOUT_URL, params, new IMCallback<String>() {
                @Override
                public void onSuccess(String ret) {
                    IMLogger.d("logout ok");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(IMException exception) {
                    IMLogger.d("logout error : " + exception.getMessage());
                }
            });
        }
        // Local state is cleared before the server answers and whatever it answers, so isLogin is
        // false as soon as logout returns.
        loginResult = null;
        IMLoginSqlLiteHelper.CleanSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
    }

    @Override
    public IMLoginResult getLoginResult() {
        if (loginResult == null) {
            // Storage is read only when memory is empty. A result already in memory is not checked
            // again, so it can be returned after its token has expired.
            loginResult = savedValidLogin();
        }
        return loginResult;
    }

    @Override
    public void setLoginResult(IMLoginResult result) {
        super.setLoginResult(result);
        // The saved copy lets quickLogin and getLoginResult find this login after the copy in
        // memory is gone.
        IMLoginSqlLiteHelper.SaveLoginData(currentContext, result, SQLITE_CHANNEL_KEY);
    }

    /** A guest account cannot be bound to another channel's login. */
    @Override
    public void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback) {
        callback.onError(new IMException(IMErrorDef.SYSTEM, "guest channel does not support bind"));
    }
}
