/*
 * Tests that drive the ZaloLogin module through LoginHelper calls, then act as its login manager
 * by calling the listener it holds, and check the IMLoginResult that ends up in
 * NativeLogin.results. Two LoginServer instances answer HTTP. The one set as the
 * IMSDK_LOGIN_SERVER setting serves the /guid endpoints. The other serves the token exchange, and
 * its URL is written into the static ZALO_OAUTH_SERVICE_URL. Each test starts with NativeLogin
 * cleared and the module logged out. Results arrive asynchronously, so reads go through last() or
 * LoginServer.await. Saved logins in IMLoginSqlLiteHelper are keyed by module class name, so
 * ZALO_KEY also addresses the module's saved row.
 */
package com.tencent.imsdk.zalo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.android.m6.guestlogin.M6_LoginManager;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMModules;
import com.tencent.imsdk.LoginServer;
import com.tencent.imsdk.LoginServer.NativeLogin;
import com.tencent.imsdk.cpp.login.LoginHelper;
import com.tencent.imsdk.guest.login.GuestLogin;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.stat.lib.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeLogin.class)
public class ZaloLoginTest {
    private static final String ZALO_KEY = ZaloLogin.class.getName();
    private LoginServer server;
    private LoginServer oauth;
    private Activity activity;
    private ZaloLogin zalo;
    /**
     * Unix seconds, taken once per test instance, so the expiries written into fixtures and the
     * expiries checked in asserts share one clock.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        NativeLogin.clear();
        server = new LoginServer().asSetting("IMSDK_LOGIN_SERVER", "");
        // By default the exchange returns token "at" valid for 3600 s; a test can replace the
        // answer with answer().
        oauth = new LoginServer().answer("/access_token", "{\"access_token\":\"at\",\"expires_in\":3600}");
        // The field is static, so each setUp points it back at the current server; the second test
        // changes it partway through.
        ZaloLogin.ZALO_OAUTH_SERVICE_URL = oauth.url();
        activity = Robolectric.setupActivity(MainActivity.class);
        // An installed app is signed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        IMConfig.initialize(activity);
        // Selects the "Zalo" channel; the module is then looked up by the same class-name key used
        // for saved data.
        IMLogin.initialize(activity, "Zalo");
        zalo = (ZaloLogin) IMModules.getInstance().getModule(ZALO_KEY);
        // Starts each test with no current login on the module.
        zalo.logout();
    }

    @After
    public void tearDown() {
        server.close();
        oauth.close();
    }

    private M6_LoginManager manager() throws Exception {
        // The field is private, so reflection reads it to count loginRequests and to fire its
        // listener as if the login UI had finished.
        Field field = ZaloLogin.class.getDeclaredField("m6_loginManager");
        field.setAccessible(true);
        return (M6_LoginManager) field.get(zalo);
    }

    private IMLoginResult last() throws Exception {
        // Waits only until the list is non-empty, so a test that already has results must compare
        // sizes first to catch a new one (as with before at 105–107).
        LoginServer.await(() -> !NativeLogin.results.isEmpty());
        return NativeLogin.results.get(NativeLogin.results.size() - 1);
    }

    /** The login manager reports a Facebook login with its token data. */
    private void facebookSucceeds() throws Exception {
        // The channel token expires 600 s after now; the first test expects exactly now + 600 back
        // as channelTokenExpire.
        JSONObject fb = new JSONObject().put("fb_token", "fbtok").put("fb_expire", (int) now + 600);
        // The "FB" channel call carries token JSON and no code; the Zalo call used elsewhere
        // passes null JSON and "oauthcode" instead.
        manager().listener.onLoginSuccessful("u1", "user", "s1", "FB", fb, null, "User");
    }

    /**
     * Builds a GUID server reply. Code 1 gives guid "g1"; code 3 becomes retMsg "server error:d"
     * from desc "d"; the expiry is one hour from now.
     */
    private String guidAnswer(int code) {
        return "{\"code\":" + code + ",\"desc\":\"d\",\"openId\":\"o1\",\"guid\":\"g1\",\"guidToken\":\"t1\","
                + "\"guidTokenExpire\":" + (now + 3600) + "}";
    }

    @Test
    public void facebookLoginWithoutGuidIsBuiltLocallyAndSavedForQuickLogin() throws Exception {
        // A request count that rises by exactly one shows loginWithPermissions reached the manager
        // once.
        int requests = manager().loginRequests;
        LoginHelper.loginWithPermissions(5, new ArrayList<String>(), false);
        assertEquals(requests + 1, manager().loginRequests);
        facebookSucceeds();
        IMLoginResult result = last();
        // NativeLogin.tags records the tag passed with each call, here 5.
        assertEquals(5, (int) NativeLogin.tags.get(0));
        assertEquals("Facebook", result.channel);
        assertEquals("fbtok", result.channelToken);
        assertEquals(now + 600, result.channelTokenExpire);
        // Nothing is saved under the FacebookLogin key, yet quickLogin(6) below still returns
        // "fbtok", so the login was saved under Zalo's key.
        assertNull(IMLoginSqlLiteHelper.GetSavedLoginData(activity, "com.tencent.imsdk.facebook.login.FacebookLogin"));
        int before = NativeLogin.results.size();
        LoginHelper.quickLogin(6);
        LoginServer.await(() -> NativeLogin.results.size() > before);
        assertEquals("fbtok", last().channelToken);
    }

    @Test
    public void failedTokenExchangesReachTheCallback() throws Exception {
        // First failure: the exchange answers with an error body instead of a token.
        oauth.answer("/access_token", "{\"error\":-1}");
        LoginHelper.loginWithPermissions(1, new ArrayList<String>(), false);
        manager().listener.onLoginSuccessful("u2", "user", "s2", "zalo", null, "oauthcode", "User");
        assertEquals(IMErrorDef.NETWORK, last().retCode);

        // Second failure: the path does not exist, so the request fails at the HTTP level; both
        // cases must give NETWORK.
        ZaloLogin.ZALO_OAUTH_SERVICE_URL = oauth.url() + "/gone";
        int before = NativeLogin.results.size();
        LoginHelper.loginWithPermissions(2, new ArrayList<String>(), false);
        manager().listener.onLoginSuccessful("u2", "user", "s2", "zalo", null, "oauthcode", "User");
        LoginServer.await(() -> NativeLogin.results.size() > before);
        assertEquals(IMErrorDef.NETWORK, last().retCode);
    }

    @Test
    public void zaloLoginExchangesItsCodeAndAsksTheServerForAGuid() throws Exception {
        server.answer("/guid/login", guidAnswer(1));
        // The third argument is true here and in the failure test, where /guid/login is queried;
        // with false, as in the first test, the result is built without that call.
        LoginHelper.loginWithPermissions(6, new ArrayList<String>(), true);
        manager().listener.onLoginSuccessful("u2", "user", "s2", "zalo", null, "oauthcode", "User");
        IMLoginResult result = last();
        assertEquals("Zalo", result.channel);
        assertEquals(6, result.channelId);
        assertEquals("g1", result.guid);
        assertEquals("oauthcode", result.channelToken);
        // The expiry is the exchange's expires_in added to the clock at exchange time, so it is
        // compared within 5 s rather than for equality.
        assertTrue(Math.abs(result.channelTokenExpire - (now + 3600)) < 5);
        // The raw code, not the exchanged token "at", is sent to both servers and kept as
        // channelToken.
        assertEquals("oauthcode", oauth.queries.get("/access_token").get("code"));
        assertEquals("oauthcode", server.queries.get("/guid/login").get("code"));
        assertTrue(zalo.isLogin());
        assertEquals("g1", zalo.getLoginResult().guid);
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        server.answer("/guid/login", guidAnswer(3));
        LoginHelper.loginWithPermissions(1, new ArrayList<String>(), true);
        facebookSucceeds();
        assertEquals("server error:d", last().retMsg);
        // For the "FB" channel, the Facebook token reaches the GUID server as Access_Token.
        assertEquals("fbtok", server.queries.get("/guid/login").get("Access_Token"));
        // A manager failure with code -1 and text "closed" becomes retMsg "system error:closed".
        manager().listener.onLoginFailed(-1, "closed");
        assertEquals("system error:closed", last().retMsg);
    }

    private void saved(String channel, long channelExpire, long guidExpire) throws Exception {
        // Saves a code-1 login with guid "g1" and channel token "old" under ZALO_KEY, with the
        // channel and GUID expiries given by the caller.
        IMLoginSqlLiteHelper.SaveLoginData(activity, new IMLoginResult("{\"code\":1,\"guid\":\"g1\",\"channel\":\""
                + channel + "\",\"channelToken\":\"old\",\"channelTokenExpire\":" + channelExpire
                + ",\"guidTokenExpire\":" + guidExpire + "}"), ZALO_KEY);
    }

    @Test
    public void quickLoginRenewsOnlyAnExpiredZaloToken() throws Exception {
        // Both expiries lie ahead, so quickLogin succeeds from storage alone.
        saved("Zalo", now + 60, now + 60);
        LoginHelper.quickLogin(1);
        assertEquals(1, last().retCode);
        // A valid channel token does not help once the GUID expiry has passed.
        saved("Zalo", now + 60, now - 1);
        LoginHelper.quickLogin(2);
        assertEquals("no valid saved login:login guid data expired", last().retMsg);
        // An expired "Facebook" channel token is not renewed; the call fails instead.
        saved("Facebook", now - 1, now + 60);
        LoginHelper.quickLogin(3);
        assertEquals("no valid saved login:saved login data expired", last().retMsg);

        // After a restart the module's channel is its default, Facebook.
        Field channelId = ZaloLogin.class.getDeclaredField("CHANNEL_ID");
        channelId.setAccessible(true);
        channelId.setInt(zalo, 1);
        // The channel token has expired but the GUID is valid, so quickLogin exchanges the saved
        // "old" token as the code and writes the new expiry back to both the module and the
        // database.
        saved("Zalo", now - 1, now + 60);
        int before = NativeLogin.results.size();
        LoginHelper.quickLogin(4);
        LoginServer.await(() -> NativeLogin.results.size() > before);
        assertEquals(1, last().retCode);
        assertEquals("old", oauth.queries.get("/access_token").get("code"));
        assertTrue(zalo.getLoginResult().channelTokenExpire > now);
        assertTrue(IMLoginSqlLiteHelper.GetSavedLoginData(activity, ZALO_KEY).channelTokenExpire > now);
    }

    @Test
    public void bindRefusesBadSourcesAndLogsInFirst() throws Exception {
        // A guest login is the source for binding; the first guest save below has no guidToken.
        IMLogin.initialize(activity, "guest");
        GuestLogin guest = (GuestLogin) IMModules.getInstance().getModule(GuestLogin.class.getName());
        guest.logout();
        IMLoginSqlLiteHelper.SaveLoginData(activity, new IMLoginResult("{\"code\":1,\"channelId\":0,\"openId\":\"o9\","
                + "\"guid\":\"g9\",\"guidTokenExpire\":" + (now + 60) + "}"), GuestLogin.class.getName());
        LoginHelper.bind(1, "Zalo");
        // With no guidToken in the saved guest login, bind stops with NEEDGUID before any server
        // call.
        assertEquals(IMErrorDef.NEEDGUID, last().retCode);

        // The source has code 2, not the success code 1 used elsewhere; after the manager
        // succeeds, bindChannel reports NOLOGIN.
        IMLoginResult source = new IMLoginResult("{\"code\":2,\"guidToken\":\"t9\"}");
        zalo.bindChannel(source, new com.tencent.imsdk.IMCallback<IMLoginResult>() {
            public void onSuccess(IMLoginResult r) { NativeLogin.results.add(r); }
            public void onCancel() { }
            public void onError(com.tencent.imsdk.IMException e) { NativeLogin.results.add(new IMLoginResult(e.getCode(), e.getMessage())); }
        });
        facebookSucceeds();
        assertEquals(IMErrorDef.NOLOGIN, last().retCode);

        guest.logout();
        IMLoginSqlLiteHelper.SaveLoginData(activity, new IMLoginResult("{\"code\":1,\"channelId\":0,\"openId\":\"o9\","
                + "\"guid\":\"g9\",\"guidToken\":\"t9\",\"guidTokenExpire\":" + (now + 60) + "}"), GuestLogin.class.getName());
        server.answer("/guid/bind", guidAnswer(1));
        int before = NativeLogin.results.size();
        LoginHelper.bind(2, "Zalo");
        facebookSucceeds();
        LoginServer.await(() -> NativeLogin.results.size() > before);
        assertEquals(1, last().retCode);
        // Bind sends the guest's guidToken as sInnerToken and the new channel token as
        // BindAccess_token, and does not send Access_Token.
        assertEquals("t9", server.queries.get("/guid/bind").get("sInnerToken"));
        assertEquals("fbtok", server.queries.get("/guid/bind").get("BindAccess_token"));
        assertNull(server.queries.get("/guid/bind").get("Access_Token"));
    }
}
