/*
 * Implements the WeChat channel of the login base class. Login and bind requests go to the WeChat
 * app through IWXAPI, and WXLoginEventResponse takes the reply and exchanges the code with the
 * login server. Login data is stored in SQLite under the class-name key: quickLogin, isLogin and
 * getLoginResult read it, setLoginResult and the reply handler write it, and logout clears it.
 * initialize has to run first so that wxApi exists; until then loginWithPermission sends nothing
 * and the install and support checks return false.
 */
package com.tencent.imsdk.wechat.login;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 使用微信登陆，做了一次登录服转接，所以并不符合官方提供的方式~！！！
 */
public class WeChatLogin extends IMLoginBase {
    /**
     * Numeric channel id sent to the server and stamped on login results.
     */
    public static final int CHANNEL_ID = 4;
    public static final String CHANNEL = "WeChat"; //Channel NickName
    /**
     * The saved login row is keyed by the fully qualified class name.
     */
    public static final String SQLITE_CHANNEL_KEY = WeChatLogin.class.getName();
    /**
     * Created by initialize and null until then.
     */
    private IWXAPI wxApi = null;

    @Override
    public boolean initialize(Context context) {
        super.initialize(context);//初始化配置
        IMLogger.d("WeChat initialize enter ...");

        // Only the first call creates and registers the API and returns the registration result;
        // later calls return false and keep using the existing instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, IMConfig.getWechatAppId(), false);
            // 将应用的appId注册到微信
            return wxApi.registerApp(IMConfig.getWechatAppId());
        }

        return false;
    }

    @Override
    public String getChannel() {
        return WeChatLogin.CHANNEL;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public void loginWithPermission(List<String> permissionList, IMCallback<IMLoginResult> callback, boolean needGuid) {
        // 默认增加微信默认权限
        if (permissionList.isEmpty()) {
            // An empty list gets the default "snsapi_userinfo" scope; the caller's list is left as
            // it is.
            permissionList = Collections.singletonList("snsapi_userinfo");
        }
        // The reply handler joins the event queue before the request is sent, and stays registered
        // even when wxApi is null and nothing is sent.
        new WXLoginEventResponse(currentContext);

        if (wxApi != null && !permissionList.isEmpty()) {
            StringBuffer scopeStrBuf = new StringBuffer();
            for (int i = 0; i < permissionList.size(); i ++ ) {
                // Scopes are joined with commas, so two entries like "a" and "b" become "a,b".
                if (i > 0) {
                    scopeStrBuf.append(",");
                }
                scopeStrBuf.append(permissionList.get(i));
            }

            IMLogger.d("WeChat login start send request ....");
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = scopeStrBuf.toString();
            // The state "WeChatLogin" makes the reply handler take the login path rather than the
            // bind path.
            req.state = "WeChatLogin";
            // The callback is set before sendReq, so it is already in place when the reply
            // arrives.
            WXLoginEventResponse.callbackHolder = callback;

            wxApi.sendReq(req);
        }

    }

    @Override
    public void quickLogin(IMCallback<IMLoginResult> callback) {
        // Answers from saved data alone, with no network call.
        IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);

        // Expiry fields are epoch seconds compared with currentTimeMillis()/1000; a channel token
        // expiring at 1000 is still valid at 999999 ms, which is 999 s. A valid channel token
        // still fails when a non-empty guid has an expired guid token, while an empty guid skips
        // that check.
        if (result == null) {
            IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data is null");
            callback.onError(exception);
        } else if (result.channelTokenExpire > System.currentTimeMillis() / 1000) {
            //如果登陆登录信息存在过期时间，则优先检测过期时间, 过期的话 android sdk 返回QUICKLOGINDATA错误码
            if (result.guid.length() > 0 && result.guidTokenExpire < (System.currentTimeMillis() / 1000)) {
                //如果登陆的登录过期时间小于当前时间，则表示过期
                IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA, "login guid data expired");
                callback.onError(exception);
            } else {
                //返回成功
                callback.onSuccess(result);
            }
        } else {
            // The channel token is at or past its expiry time.
            IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data expired");
            callback.onError(exception);
        }
    }

    @Override
    public boolean isLogin() {
        //检测本地数据库是否存在登陆数据
        try {
            // Any exception while reading the saved data is logged and counted as not logged in.
            IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);

            // Being logged in here means only that the guid token expires later than now; the
            // channel token expiry is not checked.
            if (result != null && result.guidTokenExpire > (System.currentTimeMillis() / 1000)) {
                return true;
            }
        } catch (Exception e) {
            IMLogger.e("WeChat check login error : " + e.getMessage());
        }

        return false;
    }

    @Override
    public void logout() {
        //通知服务器注销登录
        try {
            // With no cached result, the result is loaded through getLoginResult; if it is still
            // null, reading retCode throws, and the catch below lets the local cleanup still run.
            if (loginResult == null) {
                loginResult = getLoginResult();
            }

            // The server is asked to log out only for a result it accepted (retCode 1), and its
            // answer is only logged.
            if (loginResult.retCode == 1) {

                HashMap<String, String> paramsPerm = new HashMap<String, String>();
                paramsPerm.put("innerToken", loginResult.guidToken);
                paramsPerm.put("iGuid", loginResult.guid);

                httpClient.get(IMLoginBase.GUID_LOGOUT_URL, paramsPerm, new IMCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        IMLogger.d("logout ok");
                    }

                    @Override
                    public void onCancel() {
                        // nothing to do
                    }

                    @Override
                    public void onError(IMException e) {
                        IMLogger.d("logout error : " + e.getMessage());
                    }
                });
            }

        } catch (Exception ex) {
            IMLogger.d("logout process error : " + ex.getMessage());
        }

        // Local state is cleared whatever the server logout does, without waiting for the HTTP
        // reply.
        loginResult = null;

        IMLoginSqlLiteHelper.CleanSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);

        IMLogger.d(SQLITE_CHANNEL_KEY + "Logout Success");
    }

    @Override
    public IMLoginResult getLoginResult() {
        // Returns the cached result; otherwise it loads from SQLite only when isLogin finds an
        // unexpired guid token, and returns null if not.
        if (loginResult == null) {
            //不必重复获取
            if (isLogin()) {
                loginResult = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
            }
        }

        return loginResult;
    }

    @Override
    public void setLoginResult(IMLoginResult imLoginResult) {
        // The result is also saved under WeChat's key, so later isLogin and quickLogin calls see
        // it.
        super.setLoginResult(imLoginResult);
        this.loginResult = imLoginResult;

        // 保存绑定结果
        IMLoginSqlLiteHelper.SaveLoginData(currentContext, imLoginResult, SQLITE_CHANNEL_KEY);
    }

    @Override
    public void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback) {

        IMLogger.d("WeChat login start send request ....");
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // Binding always asks for the snsapi_userinfo scope, and the "WeChatBind" state routes the
        // reply to the bind request built from sourceLoginResult.
        req.scope = "snsapi_userinfo";
        req.state = "WeChatBind";
        wxApi.sendReq(req);

        // 待判断微信回调的是绑定还是登录， 所以需要传入当前的登录信息
        new WXLoginEventResponse(currentContext);
        // The callback and the source result are stored after sendReq, in static fields shared
        // with any pending login.
        WXLoginEventResponse.callbackHolder = callback;
        WXLoginEventResponse.loginResultHolder = sourceLoginResult;

    }

    @Override
    public boolean isChannelInstalled() {
        // Returns false before initialize has created wxApi.
        return wxApi != null ? wxApi.isWXAppInstalled() : false;
    }

    @Override
    public boolean isChannelSupportApi() {
        return wxApi != null ? wxApi.isWXAppSupportAPI() : false;
    }
}
