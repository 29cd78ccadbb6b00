/*
 * Robolectric tests of LoadingAct, which copies a native library when given one and then starts
 * VXDGame, and of the GL view's renderer, whose native calls land in NativeEngine. The loading
 * tests step the main looper one task at a time and time the gap between handling the copy message
 * and handling the start message on the looper clock. The renderer test drives the view from the
 * test thread and polls NativeEngine for each expected line, because the renderer's calls arrive
 * from the GL thread.
 */
package com.tencent.game.VXDGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.game.helper.m3eActivity;
import com.tencent.ttxddny.Launch;
import com.tencent.ttxddny.XDDNYActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeEngine.Game.class, NativeEngine.Renderer.class})
public class LoadingAndRendererTest {
    // Gives each test a fresh folder for the library file it copies.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        NativeEngine.reset();
    }

    // getDeclaredField does not search superclasses, so the caller names the declaring class, e.g.
    // m3eActivity for mGLView.
    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    // Polls every 5 ms for up to 10 s, because the call is made on another thread. On timeout, the
    // error lists every recorded call.
    private static void await(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!NativeEngine.saw(call)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("native never saw: " + call + " in " + NativeEngine.calls);
            }
            Thread.sleep(5);
        }
    }

    /**
     * Runs the main looper task by task (the loading animation posts frames) until the message is
     * handled, and returns the clock then. The copy is posted from onResume.
     */
    private static long runUntilHandled(LoadingAct loading, int what) {
        // Each runOneTask also moves the paused looper's clock to that task's time, so the
        // returned uptime includes posting delays; a message posted 3000 ms ahead adds exactly
        // 3000.
        while (loading.handler.hasMessages(what)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return SystemClock.uptimeMillis();
    }

    /** Starts LoadingAct and returns how long after the copy the game was started, and with what. */
    private static Intent load(Intent intent, long[] delay) {
        // Stops at resume rather than calling setup, which leaves the posted messages queued for
        // the steps below.
        LoadingAct loading = Robolectric.buildActivity(LoadingAct.class, intent).create().start().resume().get();
        long copied = runUntilHandled(loading, LoadingAct.MSG_COPY);
        // Nothing may be started before the start message has run.
        assertNull(shadowOf(loading).getNextStartedActivity());
        // The delay is the clock gap between handling the copy and handling the start.
        delay[0] = runUntilHandled(loading, LoadingAct.MSG_START) - copied;
        // MSG_FINISH would end the process (System.exit): it is not let run.
        loading.handler.removeMessages(LoadingAct.MSG_FINISH);
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void loadingCopiesTheLibraryAndStartsTheGameAtOnce() throws Exception {
        File so = tmp.newFile("libGameApp.so");
        // Four bytes beginning with the ELF magic 0x7f E L F, so the copied file's length can be
        // checked as 4.
        Files.write(so.toPath(), new byte[] {0x7f, 'E', 'L', 'F'});
        long[] delay = new long[1];
        Intent game = load(new Intent().putExtra("SOFilePath", so.getPath()), delay);
        assertEquals(VXDGame.class.getName(), game.getComponent().getClassName());
        // A copied library sets UpdateSo to true and starts the game after less than 100 ms.
        assertTrue(game.getBooleanExtra("UpdateSo", false));
        assertTrue(delay[0] < 100);
        // into the app's own data folder, whichever flavour's package that is
        File copied = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "libGameApp.so");
        assertEquals(4, copied.length());
    }

    @Test
    public void loadingWithNothingToCopyStartsTheGameAfterThreeSeconds() {
        long[] delay = new long[1];
        Intent game = load(new Intent(), delay);
        // With no SOFilePath extra, nothing is copied, the start waits exactly 3000 ms on the
        // looper clock, and UpdateSo is false.
        assertEquals(3000, delay[0]);
        assertEquals(false, game.getBooleanExtra("UpdateSo", true));
    }

    @Test
    public void glViewDrivesTheRendererOnTheGlThread() throws Exception {
        // 4 GiB room, 1 GiB memory and glEs 0x20000: the device that passes every start-up check.
        Launch.setUpDevice(4L << 30, 1L << 30, 0x20000);
        ActivityController<XDDNYActivity> controller = Robolectric.buildActivity(XDDNYActivity.class).setup();
        XDDNYActivity game = controller.get();
        GLSurfaceView view = (GLSurfaceView) field(game, m3eActivity.class, "mGLView");
        // The renderer is read from GLSurfaceView's own private field.
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(view, view.getClass(), "mRenderer");
        int w = game.getDisplayWidth();
        int h = game.getDisplayHeight();

        // A touch before the surface exists reaches native with raw coordinates: type 0 for down,
        // pointer 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        await("touch 0 0 100 100");

        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> null);
        // The GL10 proxy answers every call with null. Creating and changing the surface must
        // initialize native with the display size and resize it with the surface size.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        assertTrue(NativeEngine.saw("init " + w + " " + h));
        assertTrue(NativeEngine.saw("resize 800 480"));
        // After init, touches are scaled to a size with the larger display side across. With a 480
        // x 800 display, an up at (100, 100) becomes (800*100/480, 480*100/800) = (166, 60) in
        // integer arithmetic. Up is type 2 and move is type 1, unlike MotionEvent's ACTION_UP 1
        // and ACTION_MOVE 2.
        int large = Math.max(w, h);
        int small = Math.min(w, h);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        await("touch 2 0 " + (large * 100 / w) + " " + (small * 100 / h));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 40, 0));
        await("touch 1 0 " + (50 * large / w) + " " + (40 * small / h));

        EditText text = (EditText) field(game, m3eActivity.class, "mEditText");
        // Setting the text sends it to native with the cursor at the selection start.
        text.setText("hi");
        await("text hi " + text.getSelectionStart());
        view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        await("key " + KeyEvent.KEYCODE_A);

        controller.pause();
        await("pause");
        // Clearing before resume makes sure the resume line seen is a new call, not one left from
        // setup.
        NativeEngine.calls.clear();
        controller.resume();
        await("resume");

        // playFinish is private on VXDGame; calling it with 0 must report video completion to
        // native.
        Method playFinish = VXDGame.class.getDeclaredMethod("playFinish", int.class);
        playFinish.setAccessible(true);
        playFinish.invoke(game, 0);
        await("videoDone");
    }
}
