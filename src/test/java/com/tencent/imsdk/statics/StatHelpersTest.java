/*
 * Drives the two statistics helper singletons through init and their report methods. It then
 * checks what reached the Adjust and CrashReport classes, whose static fields record the
 * configuration and every tracked event or caught exception. The helpers keep their channel lists
 * in static List fields, so setUp empties each such field by reflection and clears the recorded
 * state before building a fresh Activity. The plan given to init decides which channels a helper
 * accepts.
 */
package com.tencent.imsdk.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.imsdk.config.Channel;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.statics.adjust.AdjustStatHelper;
import com.tencent.imsdk.statics.rqd.RQDStatHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatHelpersTest {
    private Activity activity;

    /** A plan that names the same channels for every kind of report. */
    private static IMStatPlatInterface plan(final String... names) {
        // Every report kind gets the same array, so one list of names controls every channel list.
        return new IMStatPlatInterface() {
            public String[] setEventReportChannels() { return names; }
            public String[] setPurchaseReportChannels() { return names; }
            public String[] setTrackEventReportChannels() { return names; }
            public String[] setTrackPageChannels() { return names; }
            public String[] setTestSpeedReportChannels() { return names; }
            public String[] setExceptionReportChannels() { return names; }
            public String[] setCrashReportChannels() { return names; }
        };
    }

    /** The helpers keep their channel lists in statics; each test starts them empty. */
    @Before
    public void setUp() throws Exception {
        // Clears every List-typed field, whatever its name. field.get(null) works only for static
        // fields, so each such field must be static.
        for (Class<?> helper : new Class<?>[] {AdjustStatHelper.class, RQDStatHelper.class}) {
            for (Field field : helper.getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    ((List<?>) field.get(null)).clear();
                }
            }
        }
        Adjust.tracked.clear();
        CrashReport.caught.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Channel> eventChannels(Class<?> helper) throws Exception {
        // Reads the private static eventReportChannels field, so this name has to match the
        // helper's field.
        Field field = helper.getDeclaredField("eventReportChannels");
        field.setAccessible(true);
        return (List<Channel>) field.get(null);
    }

    @Test
    public void initMatchesNamesWithoutCaseDropsUnknownAndRepeats() throws Exception {
        // Names match regardless of case, "nothing" is dropped, and neither "BUGLY" nor the second
        // init's "Bugly" adds a repeat. The list keeps the order of first appearance: Bugly, then
        // RQD.
        RQDStatHelper.getInstance().init(activity, plan("bugly", "BUGLY", "nothing", "rqd"));
        RQDStatHelper.getInstance().init(activity, plan("Bugly"));
        assertEquals(Arrays.asList(Channel.eChannel_Bugly, Channel.eChannel_RQD), eventChannels(RQDStatHelper.class));
    }

    @Test
    public void adjustTracksEventsAndPurchasesWithTheManifestKey() throws Exception {
        AdjustStatHelper adjust = AdjustStatHelper.getInstance();
        adjust.init(activity, plan("adjust"));
        // The token and environment come from the app's manifest metadata, as the test that
        // removes APPKEY_ADJUST shows.
        assertEquals("adjustappkey", Adjust.config.appToken);
        assertEquals("sandbox", Adjust.config.environment);

        // With a string body, the body becomes a partner parameter keyed by the event token. The
        // map form copies each pair.
        adjust.reportEvent("abc123", true, "level=3");
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        adjust.reportEvent("def456", params, true);
        // Revenue is parsed from the amount string. "free" does not parse, but that event is still
        // tracked with a null revenue, which makes four tracked events.
        adjust.reportPurchase("pay789", "USD", "0.99", true);
        adjust.reportPurchase("pay789", "USD", "free", true);

        assertEquals(4, Adjust.tracked.size());
        assertEquals("level=3", Adjust.tracked.get(0).partnerParameters.get("abc123"));
        assertEquals("v", Adjust.tracked.get(1).partnerParameters.get("k"));
        AdjustEvent paid = Adjust.tracked.get(2);
        assertEquals(0.99, paid.revenue, 0);
        assertEquals("USD", paid.currency);
        assertNull(Adjust.tracked.get(3).revenue);
    }

    @Test
    public void adjustSendsNothingWithoutItsChannelOrWithABadToken() throws Exception {
        AdjustStatHelper adjust = AdjustStatHelper.getInstance();
        // With only MTA listed, Adjust reports nothing.
        adjust.init(activity, plan("MTA"));
        adjust.reportEvent("abc123", true);
        assertTrue(Adjust.tracked.isEmpty());

        adjust.init(activity, plan("Adjust"));
        // The five- and eight-character tokens are dropped, while the six-character "abc123" is
        // tracked.
        adjust.reportEvent("abc12", true);
        adjust.reportPurchase("toolong7", "USD", "1", true);
        assertTrue(Adjust.tracked.isEmpty());
        adjust.reportEvent("abc123", true);
        assertEquals(1, Adjust.tracked.size());
    }

    @Test
    public void adjustStartsWithoutItsManifestSettings() throws Exception {
        ApplicationInfo app = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // Without APPKEY_ADJUST the token is null but the environment is still "sandbox". With
        // metaData null, init still completes and the environment is null too.
        app.metaData.remove("APPKEY_ADJUST");
        AdjustStatHelper.getInstance().init(activity, plan("Adjust"));
        assertNull(Adjust.config.appToken);
        assertEquals("sandbox", Adjust.config.environment);
        app.metaData = null;
        AdjustStatHelper.getInstance().init(activity, plan("Adjust"));
        assertNull(Adjust.config.environment);
    }

    @Test
    public void rqdSetsUpCrashReportingAndHandsOnExceptions() throws Exception {
        RQDStatHelper rqd = RQDStatHelper.getInstance();
        rqd.init(activity, plan("RQD", "Bugly"));
        // init sets these strategy limits, turns logging off, and uses a native tomb folder ending
        // in app_tomb.
        assertEquals(10, CrashReport.strategy.maxStoredNum);
        assertEquals(1, CrashReport.strategy.maxUploadNumGprs);
        assertEquals(3, CrashReport.strategy.maxUploadNumWifi);
        assertEquals(100, CrashReport.strategy.maxLogRow);
        assertTrue(CrashReport.strategy.merged);
        assertFalse(CrashReport.logAble);
        assertTrue(CrashReport.nativeTombDir.endsWith("app_tomb"));
        // The crash listener returns a fixed extra message.
        assertEquals("upload extra crash message",
                CrashReport.listener.getCrashExtraMessage(false, "e", "p", "m", 1, 0));

        RuntimeException failure = new RuntimeException("boom");
        // With RQD listed, the exception is handed on to CrashReport.caught unchanged.
        rqd.reportException(failure);
        assertEquals(Arrays.asList(failure), CrashReport.caught);

        // The log is cleared first, so only this call's messages are searched. An unsupported
        // event is only logged.
        ShadowLog.clear();
        rqd.reportEvent("name", true, "body");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("RQD does not support")));
    }

    @Test
    public void rqdKeepsExceptionsWhenItsChannelIsNotListed() throws Exception {
        RQDStatHelper rqd = RQDStatHelper.getInstance();
        // With only Bugly listed, the exception is not handed on.
        rqd.init(activity, plan("Bugly"));
        rqd.reportException(new RuntimeException("boom"));
        assertTrue(CrashReport.caught.isEmpty());
    }
}
