/*
 * Exercises the SDK core under Robolectric. Login, quick login, bind and friend calls enter
 * through the helper entry points, travel over HTTP to a local LoginServer, and come back as
 * results recorded by the NativeLogin and NativeFriend shadows. The tests read those static lists
 * by position, so setUp empties them and logs the guest module out before each test. Each test
 * sets the answer for each server path, then checks the query the server recorded for the
 * parameters the SDK sent. Further tests cover IMResult JSON handling, the HTTP client's threading
 * and the saved-login store.
 */
package com.tencent.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.tencent.imsdk.LoginServer.NativeFriend;
import com.tencent.imsdk.LoginServer.NativeLogin;
import com.tencent.imsdk.cpp.friend.FriendHelper;
import com.tencent.imsdk.cpp.login.LoginHelper;
import com.tencent.imsdk.guest.login.GuestLogin;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMHttpClient;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeLogin.class, NativeFriend.class})
public class IMSDKCoreTest {
    private LoginServer server;
    private Context app;
    // Seconds since the epoch, the unit the guidTokenExpire answers use: now + 3600 gives a token
    // good for an hour, and now - 10 gives one already expired.
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        // The shadow lists are static and outlive each test. Without clearing them, index reads
        // such as tags.get(1) would see entries from earlier tests.
        NativeLogin.clear();
        NativeFriend.results.clear();
        NativeFriend.tags.clear();
        app = RuntimeEnvironment.getApplication();
        // The empty suffix makes the setting the bare server URL, so paths such as /guid/login
        // reach the server's root context. It is set before IMConfig.initialize runs.
        server = new LoginServer().asSetting("IMSDK_LOGIN_SERVER", "");
        IMConfig.initialize(app);
        IMLogin.initialize(app, "guest");
        // Modules live as long as the process: each test starts logged out.
        ((GuestLogin) IMModules.getInstance().getModule(GuestLogin.class.getName())).logout();
        IMFriend.initialize(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Builds a successful guest login body with code 1 whose token expires at the given epoch
    // second, for example guestAnswer(now + 3600).
    private String guestAnswer(long expire) {
        return "{\"code\":1,\"desc\":\"ok\",\"openId\":\"o1\",\"guid\":\"g1\",\"guidToken\":\"t1\",\"guidTokenExpire\":"
                + expire + "}";
    }

    // Records the list size before the call, so the new result sits at index before even when
    // earlier results exist. It then waits on the main looper for that result, checks it carries
    // the same tag, and returns it.
    private IMLoginResult login(int tag) throws Exception {
        int before = NativeLogin.results.size();
        LoginHelper.loginWithPermissions(tag, new ArrayList<String>(), true);
        LoginServer.await(() -> NativeLogin.results.size() > before);
        assertEquals(tag, (int) NativeLogin.tags.get(before));
        return NativeLogin.results.get(before);
    }

    // The tests read this straight after quickLogin or bind, without awaiting.
    private IMLoginResult last() {
        return NativeLogin.results.get(NativeLogin.results.size() - 1);
    }

    @Test
    public void resultReadsAndWritesJsonAndTakesItsMessageFromTheTable() throws Exception {
        // A body without "code" still yields retCode 1, and desc fills retMsg.
        IMResult absent = new IMResult("{\"desc\":\"d\"}");
        assertEquals(1, absent.retCode);
        assertEquals("d", absent.retMsg);
        // A round trip through toJSONString and back keeps code 5 and desc "x".
        IMResult back = new IMResult(new IMResult("{\"code\":5,\"desc\":\"x\"}").toJSONString());
        assertEquals(5, back.retCode);
        assertEquals("x", back.retMsg);
        // When only an error code is given, the message comes from the table. An empty detail adds
        // nothing, and a non-empty one is appended after a colon, as in "network error:down".
        assertEquals("server error", new IMResult(IMErrorDef.SERVER).retMsg);
        assertEquals("server error", new IMResult(IMErrorDef.SERVER, "").retMsg);
        assertEquals("network error:down", new IMResult(IMErrorDef.NETWORK, "down").retMsg);
    }

    @Test
    public void guestLoginReachesNativeAndIsSavedForQuickLoginUntilLogout() throws Exception {
        server.answer("/guid/login", guestAnswer(now + 3600)).answer("/guid/logout", "{\"code\":1}");
        IMLoginResult result = login(7);
        assertEquals(1, result.retCode);
        assertEquals("guest", result.channel);
        assertEquals("g1", result.channelUserId);
        // The recorded login query carries game id "1", the guest CHANNEL_ID, and a device id of
        // 32 lowercase hex characters.
        Map<String, String> query = server.queries.get("/guid/login");
        assertEquals("1", query.get("iGameId"));
        assertEquals(String.valueOf(GuestLogin.CHANNEL_ID), query.get("iChannel"));
        assertTrue(query.get("sDeviceId").matches("[0-9a-f]{32}"));

        // Quick login answers from the login the first call saved, so tag 8 lands at index 1 with
        // guid g1.
        LoginHelper.quickLogin(8);
        assertEquals(8, (int) NativeLogin.tags.get(1));
        assertEquals("g1", last().guid);

        GuestLogin guest = (GuestLogin) IMModules.getInstance().getModule(GuestLogin.class.getName());
        assertTrue(guest.isLogin());
        // Logout clears the login state at once, but the /guid/logout request arrives later, hence
        // the await. That request carries t1 from the login answer as innerToken.
        guest.logout();
        assertFalse(guest.isLogin());
        LoginServer.await(() -> server.queries.containsKey("/guid/logout"));
        assertEquals("t1", server.queries.get("/guid/logout").get("innerToken"));
        // Logout removed the saved login, so quick login now fails with QUICKLOGINDATA.
        LoginHelper.quickLogin(9);
        assertEquals(IMErrorDef.QUICKLOGINDATA, last().retCode);
    }

    @Test
    public void loginErrorsReachNativeWithTheirCodes() throws Exception {
        // A code other than 1 becomes SERVER, with desc appended to the message: "server
        // error:banned".
        server.answer("/guid/login", "{\"code\":2,\"desc\":\"banned\"}");
        IMLoginResult refused = login(1);
        assertEquals(IMErrorDef.SERVER, refused.retCode);
        assertEquals("server error:banned", refused.retMsg);

        server.answer("/guid/login", "not json");
        assertEquals("server error:parse server return data error", login(2).retMsg);

        // With the server stopped, the request cannot connect and the result is NETWORK.
        server.close();
        assertEquals(IMErrorDef.NETWORK, login(3).retCode);
    }

    @Test
    public void expiredSavedLoginIsRefusedByQuickLogin() throws Exception {
        // Login succeeds even with an expired token; the expiry is checked only when quick login
        // reads the saved data.
        server.answer("/guid/login", guestAnswer(now - 10));
        assertEquals(1, login(1).retCode);
        LoginHelper.quickLogin(2);
        assertEquals(IMErrorDef.QUICKLOGINDATA, last().retCode);
        assertEquals("no valid saved login:saved login data expired", last().retMsg);
    }

    @Test
    public void bindHandsTheCurrentLoginToTheTargetChannel() throws Exception {
        // Bind with no login fails with NOLOGIN.
        LoginHelper.bind(4, "guest");
        assertEquals(IMErrorDef.NOLOGIN, last().retCode);

        server.answer("/guid/login", guestAnswer(now + 3600));
        login(1);
        // An unknown channel name still answers with the caller's tag 5, carrying NO_MODULE.
        LoginHelper.bind(5, "Nochannel");
        assertEquals(5, (int) NativeLogin.tags.get(NativeLogin.tags.size() - 1));
        assertEquals(IMErrorDef.NO_MODULE, last().retCode);
        LoginHelper.bind(6, "guest");
        assertEquals("system error:guest channel does not support bind", last().retMsg);
    }

    @Test
    public void friendRequestsGoToTheServerWithTheLoginsGuid() throws Exception {
        // Without a login, the friend list fails with NOLOGIN, which arrives through the friend
        // listener after a wait.
        FriendHelper.getFriends(3, 0, 10);
        LoginServer.await(() -> NativeFriend.results.size() == 1);
        assertEquals(IMErrorDef.NOLOGIN, NativeFriend.results.get(0).retCode);

        server.answer("/guid/login", guestAnswer(now + 3600))
                .answer("/friend/list", "{\"code\":1,\"desc\":\"ok\",\"friendInfoList\":[{\"openId\":\"f1\"},{\"openId\":\"f2\"}]}")
                .answer("/friend/message", "{\"code\":3,\"desc\":\"full\"}");
        login(1);
        // The range end 10 reaches the server as "end", next to the guid and inner token taken
        // from the login.
        FriendHelper.getFriends(4, 0, 10);
        LoginServer.await(() -> NativeFriend.results.size() == 2);
        assertEquals(4, (int) NativeFriend.tags.get(1));
        assertEquals(2, NativeFriend.results.get(1).friendInfoList.size());
        // Each friendInfoList entry is a JSON string that is parsed here.
        assertEquals("f1", new org.json.JSONObject(NativeFriend.results.get(1).friendInfoList.get(0)).getString("openId"));
        Map<String, String> query = server.queries.get("/friend/list");
        assertEquals("g1", query.get("iGuid"));
        assertEquals("t1", query.get("sInnerToken"));
        assertEquals("10", query.get("end"));

        // These params are refused with SYSTEM and a parse-param message before any wait, so the
        // result is already at index 2.
        FriendHelper.invite(5, "{\"type\":1}");
        assertEquals(5, (int) NativeFriend.tags.get(2));
        assertEquals(IMErrorDef.SYSTEM, NativeFriend.results.get(2).retCode);
        assertTrue(NativeFriend.results.get(2).retMsg.startsWith("system error:parse param error : "));

        // Unlike login, the server's code 3 and desc "full" reach the caller unchanged. Only
        // fields present in the params are sent, so the query has title but no content.
        FriendHelper.sendMessage(6, "{\"title\":\"hi\"}");
        LoginServer.await(() -> NativeFriend.results.size() == 4);
        assertEquals(3, NativeFriend.results.get(3).retCode);
        assertEquals("full", NativeFriend.results.get(3).retMsg);
        query = server.queries.get("/friend/message");
        assertEquals("hi", query.get("title"));
        assertFalse(query.containsKey("content"));
    }

    @Test
    public void httpGetRunsOffTheMainThread() throws Exception {
        server.answer("/x", "body");
        // Single-element arrays let the anonymous callback hand its result and thread back to the
        // test.
        final Thread[] thread = new Thread[1];
        final String[] body = new String[1];
        new IMHttpClient().get(server.url() + "/x", Collections.singletonMap("k", "v w"), new IMCallback<String>() {
            public void onSuccess(String result) { body[0] = result; thread[0] = Thread.currentThread(); }
            public void onCancel() { }
            public void onError(IMException exception) { }
        });
        LoginServer.await(() -> body[0] != null);
        assertEquals("body", body[0]);
        // The space in "v w" survives encoding by the client and decoding by the server.
        assertEquals("v w", server.queries.get("/x").get("k"));
        // The callback ran on a thread other than the main looper's, so the request was made off
        // the main thread.
        assertNotEquals(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void savedLoginsKeepOneRowPerChannelKey() throws Exception {
        // A second save under k1 replaces the first, so "b" is read back. The key k'2, which
        // contains a quote, is stored and read intact, and cleaning k1 leaves it untouched.
        IMLoginSqlLiteHelper.SaveLoginData(app, new IMLoginResult("{\"guid\":\"a\"}"), "k1");
        IMLoginSqlLiteHelper.SaveLoginData(app, new IMLoginResult("{\"guid\":\"b\"}"), "k1");
        IMLoginSqlLiteHelper.SaveLoginData(app, new IMLoginResult("{\"guid\":\"c\"}"), "k'2");
        assertEquals("b", IMLoginSqlLiteHelper.GetSavedLoginData(app, "k1").guid);
        IMLoginSqlLiteHelper.CleanSavedLoginData(app, "k1");
        assertNull(IMLoginSqlLiteHelper.GetSavedLoginData(app, "k1"));
        assertEquals("c", IMLoginSqlLiteHelper.GetSavedLoginData(app, "k'2").guid);
    }
}
