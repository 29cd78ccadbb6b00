/*
 * Follows the WeChat login channel through its whole loop. A login or bind call sends an auth
 * request, recorded in WXAPIFactory.sent. The test plays the reply by starting WXEntryActivity
 * with the answer in its intent extras, the module sends the code to the local LoginServer, and
 * the outcome reaches the NativeLogin shadow. The request's state, "WeChatLogin" or "WeChatBind",
 * tells login from bind. Quick login is checked against rows written straight into the saved-login
 * store under the module's key.
 */
package com.tencent.imsdk.wechat.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMModules;
import com.tencent.imsdk.LoginServer;
import com.tencent.imsdk.LoginServer.NativeLogin;
import com.tencent.imsdk.cpp.login.LoginHelper;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.stat.lib.MainActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.ttxddny.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeLogin.class)
public class WeChatLoginTest {
    private LoginServer server;
    private Activity activity;
    private WeChatLogin wechat;
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        NativeLogin.clear();
        WXAPIFactory.sent.clear();
        server = new LoginServer().asSetting("IMSDK_LOGIN_SERVER", "");
        activity = Robolectric.setupActivity(MainActivity.class);
        IMConfig.initialize(activity);
        IMLogin.initialize(activity, "WeChat");
        // The module comes from the process-wide registry and is the same instance in every test,
        // hence the logout that follows.
        wechat = (WeChatLogin) IMModules.getInstance().getModule(WeChatLogin.class.getName());
        // Modules live as long as the process: each test starts logged out.
        wechat.logout();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** WeChat calls the app's entry activity back with its answer. */
    private IMLoginResult answer(int errCode, String state) throws Exception {
        // The wx.* extras carry the error code, the type, the code "code1" and the state. The
        // entry activity must finish itself after taking the reply. The method then waits for one
        // new native result and returns the one at index before.
        int before = NativeLogin.results.size();
        Intent intent = new Intent().putExtra("wx.errCode", errCode).putExtra("wx.type", "auth")
                .putExtra("wx.token", "code1").putExtra("wx.state", state);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
        LoginServer.await(() -> NativeLogin.results.size() > before);
        return NativeLogin.results.get(before);
    }

    /**
     * The code parameter lets a test make the server refuse the login. The token expires an hour
     * from now.
     */
    private String loginAnswer(int code) {
        return "{\"code\":" + code + ",\"desc\":\"d\",\"openId\":\"o1\",\"guid\":\"g1\",\"guidToken\":\"t1\","
                + "\"guidTokenExpire\":" + (now + 3600) + "}";
    }

    private IMLoginResult login(int tag) throws Exception {
        LoginHelper.loginWithPermissions(tag, new ArrayList<String>(), true);
        // The request must ask for snsapi_userinfo with state WeChatLogin, and the reply echoes
        // that state with ERR_OK.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("WeChatLogin", req.state);
        return answer(BaseResp.ErrCode.ERR_OK, req.state);
    }

    @Test
    public void loginGoesFromRequestThroughTheServerToTheSavedResult() throws Exception {
        server.answer("/guid/login", loginAnswer(1));
        IMLoginResult result = login(3);
        assertEquals(3, (int) NativeLogin.tags.get(0));
        assertEquals(1, result.retCode);
        assertEquals("WeChat", result.channel);
        assertEquals(WeChatLogin.CHANNEL_ID, result.channelId);
        Map<String, String> query = server.queries.get("/guid/login");
        // The code from the reply is what the module sends to /guid/login.
        assertEquals("code1", query.get("code"));
        assertEquals("4", query.get("iChannel"));
        assertTrue(wechat.isLogin());
        assertEquals("g1", wechat.getLoginResult().guid);
        assertFalse(wechat.isChannelInstalled());
        assertFalse(wechat.isChannelSupportApi());
    }

    @Test
    public void bindSendsTheCurrentLoginToTheServer() throws Exception {
        server.answer("/guid/login", loginAnswer(1)).answer("/guid/bind", loginAnswer(1));
        login(1);
        // Bind sends a new request with state WeChatBind. Its OK reply goes to /guid/bind,
        // carrying the new code as BindCode plus the inner token and open id from the first login
        // answer.
        LoginHelper.bind(2, "WeChat");
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals("WeChatBind", req.state);
        assertEquals(1, answer(BaseResp.ErrCode.ERR_OK, req.state).retCode);
        assertEquals(2, (int) NativeLogin.tags.get(1));
        Map<String, String> query = server.queries.get("/guid/bind");
        assertEquals("4", query.get("iChannel"));
        assertEquals("code1", query.get("BindCode"));
        assertEquals("t1", query.get("sInnerToken"));
        assertEquals("o1", query.get("iOpenid"));
    }

    @Test
    public void responsesReachTheCallbackAsTheirCodeSays() throws Exception {
        server.answer("/guid/login", loginAnswer(2));
        // Server code 2 becomes "server error:d", and a body that is not JSON gives the parse
        // message.
        assertEquals("server error:d", login(1).retMsg);
        server.answer("/guid/login", "<html>");
        assertEquals("server error:parse server return data error", login(2).retMsg);

        LoginHelper.loginWithPermissions(3, new ArrayList<String>(), true);
        // Cancel and deny map to CANCEL and USER_DENIED, and -3 maps to SYSTEM. None of them
        // leaves a login behind.
        assertEquals(IMErrorDef.CANCEL, answer(BaseResp.ErrCode.ERR_USER_CANCEL, "WeChatLogin").retCode);
        LoginHelper.loginWithPermissions(4, new ArrayList<String>(), true);
        assertEquals(IMErrorDef.USER_DENIED, answer(BaseResp.ErrCode.ERR_AUTH_DENIED, "WeChatLogin").retCode);
        // WeChat's "sent failed" code.
        LoginHelper.loginWithPermissions(5, new ArrayList<String>(), true);
        assertEquals(IMErrorDef.SYSTEM, answer(-3, "WeChatLogin").retCode);
        assertFalse(wechat.isLogin());
    }

    private void saved(long channelExpire, long guidExpire) throws Exception {
        // Writes one row with both expiries straight into the store under the module's key. Each
        // call replaces the row from the previous one.
        IMLoginSqlLiteHelper.SaveLoginData(activity, new IMLoginResult("{\"code\":1,\"guid\":\"g1\",\"guidToken\":\"t1\","
                + "\"channelTokenExpire\":" + channelExpire + ",\"guidTokenExpire\":" + guidExpire + "}"),
                WeChatLogin.SQLITE_CHANNEL_KEY);
    }

    private String quickLogin() {
        // Returns the message of the latest result, read without awaiting.
        LoginHelper.quickLogin(9);
        return NativeLogin.results.get(NativeLogin.results.size() - 1).retMsg;
    }

    @Test
    public void quickLoginChecksBothExpiriesAndLogoutClears() throws Exception {
        // The checks run in order: no row gives "is null", an expired channel token gives "saved
        // login data expired", and a valid channel token with an expired guid token gives "login
        // guid data expired". Only when both are valid does quick login deliver g1.
        assertEquals("no valid saved login:saved login data is null", quickLogin());
        saved(now - 1, now + 3600);
        assertEquals("no valid saved login:saved login data expired", quickLogin());
        saved(now + 3600, now - 1);
        assertEquals("no valid saved login:login guid data expired", quickLogin());
        saved(now + 3600, now + 3600);
        quickLogin();
        assertEquals("g1", NativeLogin.results.get(NativeLogin.results.size() - 1).guid);

        server.answer("/guid/logout", "{\"code\":1}");
        // Logout clears the state at once, then sends the guid as iGuid to /guid/logout, which the
        // await waits for.
        wechat.logout();
        assertFalse(wechat.isLogin());
        LoginServer.await(() -> server.queries.containsKey("/guid/logout"));
        assertEquals("g1", server.queries.get("/guid/logout").get("iGuid"));
    }
}
