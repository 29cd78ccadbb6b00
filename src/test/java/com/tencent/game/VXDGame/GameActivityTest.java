/*
 * Robolectric tests that drive XDDNYActivity and its base VXDGame through start-up checks,
 * dialogs, keys, lifecycle, video, storage, network, installing, notifications and reporting. Each
 * test fixes the emulated device with Launch.setUpDevice before the activity is built, because the
 * start-up checks read it during setup. Native entry points are replaced by the NativeEngine
 * shadows, so assertions read the lines those shadows recorded. Static stub state in NativeEngine
 * and XGPushManager is cleared before each test. Private members are reached by reflection through
 * call and field, and strings are looked up by resource name.
 */
package com.tencent.game.VXDGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.ttxddny.Launch;
import com.tencent.ttxddny.XDDNYActivity;
import com.tencent.xdft.XDFTActivity;
import com.quadeno.vuapk.XDVietnamActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.fmod.FMODAudioDevice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Both shadows are installed for every test here, so native calls from VXDGame and the renderer
 * are recorded in NativeEngine.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeEngine.Game.class, NativeEngine.Renderer.class})
public class GameActivityTest {
    // Default storage room for Launch.setUpDevice: 4L << 30 is 4 GiB, far above the 10 MiB (10L <<
    // 20) that bothStoragesUnderTheLimitAskForSpace uses to fail the space check.
    private static final long ROOM = 4L << 30;
    // Default memory, 1L << 30 = 1 GiB; the low-memory test drops it to 10 MiB, and with this
    // value getTotalMemory is expected to report (2 * MEMORY) / 1024 = 2097152.
    private static final long MEMORY = 1L << 30;

    @Before
    public void setUp() {
        // NativeEngine and the XGPushManager stub keep static lists that would otherwise carry
        // calls over from the previous test.
        NativeEngine.reset();
        XGPushManager.accounts.clear();
        XGPushManager.localMessages.clear();
    }

    // Sets the emulated device, then runs the activity through create, start, resume and visible.
    // It idles the main looper so that posted work, such as the start-up dialogs, has run before
    // the test looks.
    private ActivityController<XDDNYActivity> start(long room, long memory, int glEs) {
        Launch.setUpDevice(room, memory, glEs);
        ActivityController<XDDNYActivity> controller = Robolectric.buildActivity(XDDNYActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    // This is the default device that passes every start-up check: 4 GiB room, 1 GiB memory and
    // glEs 0x20000, which the failing-graphics test replaces with 0x10000.
    private XDDNYActivity game() {
        return start(ROOM, MEMORY, 0x20000).get();
    }

    // Clicks the button given by which, a DialogInterface.BUTTON_* constant. It then idles the
    // main looper so anything the listener posted, such as finishing, has happened.
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Matches only by name and argument count, and only among methods declared directly on
    // VXDGame. The first match wins among overloads with the same count, and inherited methods are
    // not found. Method.invoke boxes and unboxes the arguments.
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : VXDGame.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    // getDeclaredField does not search superclasses, so the caller names the declaring class, e.g.
    // VXDGame for mFMODAudioDevice even when target is an XDDNYActivity.
    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    // Resolves a string resource by name in the application's package, so expectations need no
    // generated R class. An unknown name gives id 0, and getString then throws.
    private static String string(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void startsWithTheGameLayoutAndTheSdksSetUp() throws Exception {
        XDDNYActivity game = game();
        // A device that passes every check must show no start-up dialog, a root layout of exactly
        // three children and an audio device started once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ViewGroup root = game.findViewById(game.getResources().getIdentifier("root_layout", "id", game.getPackageName()));
        assertEquals(3, root.getChildCount());
        assertEquals(1, ((FMODAudioDevice) field(game, VXDGame.class, "mFMODAudioDevice")).starts);
        // The pay and crash stubs record what the activity handed them at start: the first pay
        // channel, and a context that must be the activity itself.
        assertEquals("MidasGoogle", IMPay.channels[0]);
        assertEquals(game, CrashReport.context);
        assertTrue(game.passMemoryCheck());
    }

    @Test
    public void eachFlavourStartsTheGame() {
        Launch.setUpDevice(ROOM, MEMORY, 0x20000);
        // Both other subclasses of VXDGame must build on the same device, reach the GL surface
        // view and not be finishing.
        for (Class<? extends VXDGame> flavour : Arrays.asList(XDVietnamActivity.class, XDFTActivity.class)) {
            VXDGame game = Robolectric.buildActivity(flavour).setup().get();
            assertNotNull(game.findViewById(game.getResources().getIdentifier("m3eglsurfaceview", "id", game.getPackageName())));
            assertFalse(game.isFinishing());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSecondGameActivityInTheTaskFinishesAtOnce() throws Exception {
        Launch.setUpDevice(ROOM, MEMORY, 0x20000);
        // A running task that reports two activities makes the new one finish during create. The
        // null audio field shows it stopped before building the audio device.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        XDDNYActivity second = Robolectric.buildActivity(XDDNYActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(field(second, VXDGame.class, "mFMODAudioDevice"));
    }

    @Test
    public void deviceWithoutOpenGlEs2CannotRunAndStopsCleanly() {
        // glEs 0x10000 instead of 0x20000 makes the device fail the graphics check, so the
        // can_not_run dialog appears in place of the game.
        ActivityController<XDDNYActivity> controller = start(ROOM, MEMORY, 0x10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("can_not_run"), shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        // Driving the finishing activity through pause, stop and restart checks that these
        // callbacks still run without error after the failed start.
        controller.pause().stop().restart();
    }

    @Test
    public void bothStoragesUnderTheLimitAskForSpace() {
        // 10 MiB of room is below the space limit, so the not_enough_SD dialog must appear.
        start(10L << 20, MEMORY, 0x20000);
        assertEquals(string("not_enough_SD"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void lowMemoryDialogPassesOnYesAndFinishesOnNo() {
        // 10 MiB of memory raises the no_memory dialog, and passMemoryCheck stays false until the
        // positive button accepts running anyway.
        XDDNYActivity game = start(ROOM, 10L << 20, 0x20000).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("no_memory"), shadowOf(dialog).getTitle());
        assertFalse(game.passMemoryCheck());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.passMemoryCheck());

        // The device setting persists, so a second activity raises the same dialog, and its
        // negative button must finish that activity.
        XDDNYActivity second = Robolectric.buildActivity(XDDNYActivity.class).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void backAsksToQuitVolumeGoesToTheSystemAndPadKeysToNative() {
        XDDNYActivity game = game();
        // Volume keys return false so the system handles them.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is consumed and opens the quit prompt, whose positive button finishes the activity.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("quit_prompt"), shadowOf(quit).getTitle());
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        // Before setStartFlag no pad is matched, so a pad key is not consumed.
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
        // setStartFlag asks InputMatch about the device named BETOP, and the shadow answers 7.
        // From then on, pad keys must be consumed and forwarded with input id 7.
        NativeEngine.matchedPad = 7;
        game.setStartFlag();
        assertTrue(NativeEngine.saw("match BETOP"));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(NativeEngine.saw("keyDown 7 " + KeyEvent.KEYCODE_BUTTON_A));
        assertTrue(NativeEngine.saw("keyUp 7 " + KeyEvent.KEYCODE_BUTTON_A));
        // Even with a pad matched, a volume key is not forwarded to native.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(NativeEngine.saw("keyDown 7 " + KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    @Test
    public void lifecycleRunsAudioPayAndOrientation() throws Exception {
        ActivityController<XDDNYActivity> controller = start(ROOM, MEMORY, 0x20000);
        FMODAudioDevice audio = (FMODAudioDevice) field(controller.get(), VXDGame.class, "mFMODAudioDevice");
        // Pausing and stopping must stop the audio device. Restart and resume start it again, so
        // starts goes from 1 at setup to 2.
        controller.pause().stop();
        assertFalse(audio.isRunning());
        controller.restart().resume();
        assertEquals(2, audio.starts);
        assertTrue(audio.isRunning());

        // onActivityResult must be passed to the pay stub exactly once, measured against the count
        // taken just before the call.
        int offered = IMPay.resultsOffered;
        controller.get().onActivityResult(1, 0, null);
        assertEquals(offered + 1, IMPay.resultsOffered);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The new orientation is passed straight to OnNativeSurfaceChanged, here
        // ORIENTATION_LANDSCAPE, which is 2.
        controller.get().onConfigurationChanged(landscape);
        assertTrue(NativeEngine.saw("surfaceChanged " + Configuration.ORIENTATION_LANDSCAPE));
    }

    @Test
    public void logoGoesAtInitEndAndTheIntroVideoPlaysOverTheGame() throws Exception {
        XDDNYActivity game = game();
        // A path with no matching video returns -1. An existing one returns 0 and starts playing
        // once the main looper runs.
        assertEquals(-1, game.playVideo("video/missing.mp4"));
        assertEquals(0, game.playVideo("video/intro.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        View gl = game.findViewById(game.getResources().getIdentifier("m3eglsurfaceview", "id", game.getPackageName()));
        // While the video plays, the GL view is hidden, and the path video/intro.mp4 is expected
        // to resolve to the raw resource named intro.
        assertEquals(View.INVISIBLE, gl.getVisibility());
        VideoView video = (VideoView) field(game, VXDGame.class, "videoView");
        assertTrue(video.isShown());
        assertEquals("android.resource://" + game.getPackageName() + "/"
                + game.getResources().getIdentifier("intro", "raw", game.getPackageName()),
                shadowOf(video).getVideoURIString());
        // Firing the completion listener by hand ends playback: the GL view must become visible
        // again and the video view must leave its parent.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, gl.getVisibility());
        assertNull(video.getParent());
        // Once the looper runs, setInitEndFlag removes the imageView logo from the layout.
        game.setInitEndFlag();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.findViewById(game.getResources().getIdentifier("imageView", "id", game.getPackageName())));
    }

    @Test
    public void preferencesStorageAndDevice() throws Exception {
        XDDNYActivity game = game();
        // A key that was never saved reads as an empty string, not null.
        game.saveStringValueSP("k", "v");
        assertEquals("v", game.getStringValueSP("k"));
        assertEquals("", game.getStringValueSP("absent"));

        // ShadowStatFs reports 4096-byte blocks. With 10 available blocks, capacity is expected to
        // be 6 * 4096 = 24576, both through index 0 (the data directory) and through the path
        // overload.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        assertEquals(6 * 4096L, game.getStorageCapacity(0));
        assertEquals(6 * 4096L, game.getCapacityFromFile(Environment.getDataDirectory().getPath()));
        // Index 1 reads external storage: 2 available blocks give 0, and so does removed media.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 2, 2);
        assertEquals(0L, game.getStorageCapacity(1));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0L, game.getStorageCapacity(1));

        assertEquals(game.getResources().getDisplayMetrics().densityDpi, game.getDeviceDPI());
        // Language and country are joined by an underscore, e.g. en_US.
        assertEquals(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), game.getLanguageRegion());
        assertEquals((2 * MEMORY) / 1024, game.getTotalMemory());
        // getUserDirectory appends its argument unchanged to the external files directory path.
        String dir = ((VXDApp) game.getApplication()).getUserDirectory("/Library/");
        assertEquals(game.getExternalFilesDir(null).getAbsolutePath() + "/Library/", dir);
    }

    @Test
    public void networkTypeAndApn() throws Exception {
        XDDNYActivity game = game();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network whose extra info carries the access point name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wifi).setExtraInfo("home-ap");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Wi-Fi maps to net type 2, and getAPN returns the network's extra info. With no networks
        // at all, the type is -1 and the name is empty.
        assertEquals(2, game.getCurrentNetType());
        assertEquals("home-ap", call(game, "getAPN"));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, game.getCurrentNetType());
        assertEquals("", call(game, "getAPN"));
    }

    @Test
    public void installerSettingsWebAndPush() throws Exception {
        XDDNYActivity game = game();
        // An empty path and a missing file both return -1.
        assertEquals(-1, game.installAPK(""));
        assertEquals(-1, game.installAPK(new File(game.getFilesDir(), "none.apk").getPath()));
        File apk = new File(game.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        // With activity checking on and nothing registered for the install intent, the installer
        // returns -3. With checking off, it starts the intent with the APK MIME type and returns
        // 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(-3, game.installAPK(apk.getPath()));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(0, game.installAPK(apk.getPath()));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Settings, web pages and push accounts go straight to started intents or to the push
        // stub.
        game.jumpToSetting();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
        game.openWebView("https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
        game.SetXGPushAccount("player1");
        assertEquals("player1", XGPushManager.accounts.get(0));
    }

    @Test
    public void wakeLockAndRestart() throws Exception {
        XDDNYActivity game = game();
        // The latest wake lock is the activity's own; it must be held after acquirWakeLock and
        // released after releaseWakeLock.
        game.acquirWakeLock();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.releaseWakeLock();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // restartProcess hands the library path to LoadingAct in the SOFilePath extra, the same
        // extra that LoadingAndRendererTest feeds LoadingAct.
        game.restartProcess("/sdcard/update/libGameApp.so");
        Intent loading = shadowOf(game).getNextStartedActivity();
        assertEquals(LoadingAct.class.getName(), loading.getComponent().getClassName());
        assertEquals("/sdcard/update/libGameApp.so", loading.getStringExtra("SOFilePath"));
    }

    @Test
    public void notificationsShowHideAndSchedule() throws Exception {
        XDDNYActivity game = game();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Type 2 shows notification id 0 with the notify_tmsg_2 ticker, and hideNotification
        // removes every notification.
        call(game, "showNotification", 2, "");
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals(string("notify_tmsg_2"), shown.tickerText.toString());
        call(game, "hideNotification");
        assertEquals(0, shadowOf(nm).size());

        // Calendar months are zero-based, so month 4 appears as 05 in the expected yyyyMMdd date,
        // and hour and minute are zero-padded. Both sides use the default time zone, and the time
        // is passed in whole seconds as an int.
        int when = (int) (new java.util.GregorianCalendar(2030, 4, 6, 7, 8).getTimeInMillis() / 1000);
        call(game, "XGSetNotification", "title", "content", when);
        assertEquals("20300506", XGPushManager.localMessages.get(0).date);
        assertEquals("07", XGPushManager.localMessages.get(0).hour);
        assertEquals("08", XGPushManager.localMessages.get(0).min);
        // Clearing removes every scheduled local message.
        call(game, "XGClearNotifications");
        assertTrue(XGPushManager.localMessages.isEmpty());
    }

    @Test
    public void apkAssetsSignatureAndArchives() throws Exception {
        XDDNYActivity game = game();
        // getIFSInApk is expected to name game.ifs, and of the two names tried, checkIFSinApk is
        // true only for that one.
        assertEquals("game.ifs", call(game, "getIFSInApk"));
        assertTrue((Boolean) call(game, "checkIFSinApk", "game.ifs"));
        assertFalse((Boolean) call(game, "checkIFSinApk", "other.ifs"));
        File out = new File(game.getFilesDir(), "ifs");
        // copyAssetsFile writes the asset under the given directory with its own file name and
        // returns 0. A missing asset returns -1.
        assertEquals(0, game.copyAssetsFile("game.ifs", out.getPath()));
        assertTrue(new File(out, "game.ifs").length() > 0);
        assertEquals(-1, game.copyAssetsFile("missing.ifs", out.getPath()));

        // A one-entry zip with a 100-byte classes.dex counts as a valid APK (0). Five bytes that
        // begin with a zip local header signature and then stop count as broken (1).
        File zip = new File(game.getFilesDir(), "ok.apk");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("classes.dex"));
            zos.write(new byte[100]);
        }
        assertEquals(0, call(game, "checkApkFile", zip.getPath()));
        File broken = new File(game.getFilesDir(), "broken.apk");
        Files.write(broken.toPath(), new byte[] {'P', 'K', 3, 4, 9});
        assertEquals(1, call(game, "checkApkFile", broken.getPath()));

        // With no signatures the result is empty. After one signature of bytes 1, 2, 3 is set, a
        // fixed 32-character lowercase hex string is expected.
        assertEquals("", call(game, "getSignMd5"));
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertEquals("5289df737df57326fcdd22597afb1fac", call(game, "getSignMd5"));
    }

    @Test
    public void reportStatReachesTheHelpersThroughTheFilter() throws Exception {
        XDDNYActivity game = game();
        // Clearing the log first keeps earlier output from matching the speedTest checks below.
        ShadowLog.clear();
        // Only the speed-test channels are set, to RQD and Adjust; every other channel list is
        // null.
        com.tencent.imsdk.api.IMSDKApi.Stat.initialize(game, new com.tencent.imsdk.stat.api.IMStatPlatInterface() {
            public String[] setEventReportChannels() { return null; }
            public String[] setPurchaseReportChannels() { return null; }
            public String[] setTrackEventReportChannels() { return null; }
            public String[] setTrackPageChannels() { return null; }
            public String[] setTestSpeedReportChannels() { return new String[] {"RQD", "Adjust"}; }
            public String[] setExceptionReportChannels() { return null; }
            public String[] setCrashReportChannels() { return null; }
        });
        // Initializing must configure the Adjust stub.
        assertNotNull(Adjust.config);
        java.util.HashMap<String, Integer> hosts = new java.util.HashMap<>();
        hosts.put("127.0.0.1", 1);
        // After setReportChannelAppsflyer, no speed test reaches a helper, so nothing logs
        // speedTest. setReportChannelClear lets the call through to both helpers, and each logs
        // its own prefixed line.
        game.setReportChannelAppsflyer();
        com.tencent.imsdk.api.IMSDKApi.Stat.speedTest(hosts);
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("speedTest")));
        game.setReportChannelClear();
        com.tencent.imsdk.api.IMSDKApi.Stat.speedTest(hosts);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("IMRqd speedTest")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("IMAdjust speedTest")));
    }
}
