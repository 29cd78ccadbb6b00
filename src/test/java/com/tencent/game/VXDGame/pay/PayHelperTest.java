/*
 * Robolectric tests of PayHelper's static pay entry points. Each launch builds a request on the
 * main looper, and the APMidasPayAPI stub records it. The engine callbacks, shadowed by NativePay,
 * are logged in calls. setUp clears both logs, resets PayHelper with hide and initializes it with
 * offer1 on a fresh activity, because a launch after hide is expected to do nothing. Assertions
 * read the newest recorded request and the ordered callback lines.
 */
package com.tencent.game.VXDGame.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.imsdk.stat.lib.MainActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayHelperTest.NativePay.class)
public class PayHelperTest {
    /** What reached the native engine: "pay TYPE CODE" or "login". */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Shadows instance methods of PayHelper, so the pay result and the login request are recorded
     * in calls instead of reaching native code.
     */
    @Implements(PayHelper.class)
    public static class NativePay {
        @Implementation
        protected void nativePayServiceCallBack(APMidasResponse response, int payType) {
            calls.add("pay " + payType + " " + response.resultCode);
        }

        @Implementation
        protected void nativePayNeedLogin() {
            calls.add("login");
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        calls.clear();
        APMidasPayAPI.requests.clear();
        // hide runs before Initilize so that PayHelper state left by an earlier test does not
        // carry over.
        PayHelper.hide();
        activity = Robolectric.setupActivity(MainActivity.class);
        PayHelper.Initilize(activity, "offer1");
    }

    private int drawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /**
     * Launches are posted, so the looper is idled before the newest request is taken. An empty
     * request list makes get throw.
     */
    private <T> T request(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(APMidasPayAPI.requests.get(APMidasPayAPI.requests.size() - 1));
    }

    @Test
    public void gameCoinsFollowThePlatformRule() {
        // Initilize is expected to select the test environment with logging on; setPayEnv switches
        // the environment.
        assertEquals("test", APMidasPayAPI.env);
        assertTrue(APMidasPayAPI.logEnable);
        PayHelper.setPayEnv("release");
        assertEquals("release", APMidasPayAPI.env);

        // The first argument picks the login platform: 1 expects the session fields hy_gameid and
        // wc_actoken, and 2 expects openid and kp_actoken. The icon is the money_icon drawable.
        PayHelper.launchView(1, "u1", "k1", "2", "pf", "pfk", "10");
        APMidasGameRequest req = request(APMidasGameRequest.class);
        assertEquals("offer1", req.offerId);
        assertEquals("hy_gameid", req.sessionId);
        assertEquals("wc_actoken", req.sessionType);
        assertEquals("common", req.acctType);
        assertEquals(drawable("money_icon"), req.resId);
        // The result passed to native carries the pay type constant and the stub's result code,
        // here PAYRESULT_UNPAID.
        assertEquals("pay " + PayHelper.BUY_GAME_COIN + " " + APMidasResponse.PAYRESULT_UNPAID, calls.get(0));

        PayHelper.launchView(2, "u1", "k1", "2", "pf", "pfk", "10");
        req = request(APMidasGameRequest.class);
        assertEquals("openid", req.sessionId);
        assertEquals("kp_actoken", req.sessionType);
    }

    @Test
    public void currencyActivitiesNameTheirChannel() {
        // The channel index picks the pay channel name, with 0 expecting bank. The discount type,
        // discount URL and amount pass through unchanged.
        PayHelper.LaunchMPCurrencyView(1, "u1", "k1", "2", "pf", "pfk", "60", 0, "rebate", "http://d");
        APMidasGameRequest req = request(APMidasGameRequest.class);
        assertEquals("bank", req.mpInfo.payChannel);
        assertEquals("rebate", req.mpInfo.discountType);
        assertEquals("http://d", req.mpInfo.discountUrl);
        assertEquals("60", req.saveValue);
        PayHelper.LaunchMPCurrencyView(1, "u1", "k1", "2", "pf", "pfk", "60", 7, "", "");
        assertEquals("wechat", request(APMidasGameRequest.class).mpInfo.payChannel);
        // Each launch adds one callback line, so the second launch's line is at index 1.
        assertEquals("pay " + PayHelper.BUY_COIN_ACTIVITIES + " " + APMidasResponse.PAYRESULT_UNPAID, calls.get(1));
    }

    @Test
    public void monthCardAndVipNameTheirServiceAndIcon() {
        // The month card passes the service code, product id, amount and changeable flag through
        // unchanged, and resolves its icon by drawable name.
        PayHelper.launchOpenMonthCardView(1, "u1", "k1", "2", "pf", "pfk", "MC", "Month card", "icon", "3", "p1", true);
        APMidasSubscribeRequest card = request(APMidasSubscribeRequest.class);
        assertEquals("MC", card.serviceCode);
        assertEquals("p1", card.productId);
        assertEquals("3", card.saveValue);
        assertTrue(card.isCanChange);
        assertEquals(drawable("icon"), card.resId);
        assertEquals("pay " + PayHelper.BUY_MONTH_CARD + " " + APMidasResponse.PAYRESULT_UNPAID, calls.get(0));

        // The VIP launch passes the service type through, sends an amount of 1 even though none is
        // given, and resolves its icon name to a drawable.
        PayHelper.launchOpenQQVipView(1, "u1", "k1", "2", "pf", "pfk", "VIP", "Vip", "money_icon", 4);
        APMidasMonthRequest vip = request(APMidasMonthRequest.class);
        assertEquals(4, vip.serviceType);
        assertEquals("1", vip.saveValue);
        assertEquals(drawable("money_icon"), vip.resId);
        assertEquals("pay " + PayHelper.BUY_QQ_VIP + " " + APMidasResponse.PAYRESULT_UNPAID, calls.get(1));
    }

    @Test
    public void withoutLoginOrBeforeInitilizeNothingIsPaid() {
        // An empty user id and key make PayHelper ask native to log in instead of paying.
        PayHelper.launchView(1, "", "", "2", "pf", "pfk", "10");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", calls.get(0));

        // After hide, a launch is expected to add neither a request nor a callback: the request
        // count stays at one, and the only callback is still the login line.
        PayHelper.hide();
        PayHelper.launchView(1, "u1", "k1", "2", "pf", "pfk", "10");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, APMidasPayAPI.requests.size());
        assertEquals(1, calls.size());
    }
}
