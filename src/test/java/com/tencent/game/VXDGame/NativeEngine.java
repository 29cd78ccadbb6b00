/*
 * Gives tests one shared log and one canned answer for the game's native methods. The two nested
 * shadows append formatted lines, such as keyDown 7 96, to calls, and InputMatch also returns
 * matchedPad. saw checks for an exact line. reset must run before each test, because both values
 * are static and outlive a test.
 */
package com.tencent.game.VXDGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Shadows of the native engine's entry points that record what reached them, one line a call. */
public class NativeEngine {
    /**
     * Synchronized because renderer calls arrive from the GL thread while tests read from their
     * own thread.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** What the engine's InputMatch answers: the id of a matched pad, 0 for none. */
    public static int matchedPad;

    public static void reset() {
        calls.clear();
        matchedPad = 0;
    }

    /**
     * Holds the list's own lock for the whole lookup. A match must be the exact line, such as
     * touch 0 0 100 100.
     */
    public static boolean saw(String call) {
        synchronized (calls) {
            return calls.contains(call);
        }
    }

    /**
     * Extends ShadowActivity because VXDGame is an activity, so it keeps the usual activity shadow
     * alongside these static methods.
     */
    @Implements(VXDGame.class)
    public static class Game extends org.robolectric.shadows.ShadowActivity {
        @Implementation
        protected static void NotifyKeyDown(int inputID, int keyCode) {
            calls.add("keyDown " + inputID + " " + keyCode);
        }

        @Implementation
        protected static void NotifyKeyUp(int inputID, int keyCode) {
            calls.add("keyUp " + inputID + " " + keyCode);
        }

        /**
         * Records the queried name and answers matchedPad. In GameActivityTest, a non-zero answer
         * is what lets pad keys through.
         */
        @Implementation
        protected static int InputMatch(String deviceName) {
            calls.add("match " + deviceName);
            return matchedPad;
        }

        @Implementation
        protected static void OnNativeSurfaceChanged(int config) {
            calls.add("surfaceChanged " + config);
        }
    }

    /**
     * The renderer class is bound by its name rather than by a class literal.
     */
    @Implements(className = "com.tencent.game.helper.m3eRenderer")
    public static class Renderer {
        @Implementation
        protected static void nativeInit(int width, int height) {
            calls.add("init " + width + " " + height);
        }

        @Implementation
        protected static void nativeResize(int w, int h) {
            calls.add("resize " + w + " " + h);
        }

        @Implementation
        protected static void nativeSetInputText(String text, int cursorPos) {
            calls.add("text " + text + " " + cursorPos);
        }

        /**
         * type is the renderer's own touch code, not a MotionEvent action.
         */
        @Implementation
        protected static void nativeOnTouch(int type, int pID, int x, int y) {
            calls.add("touch " + type + " " + pID + " " + x + " " + y);
        }

        @Implementation
        protected static void nativeOnKeyDown(int keyCode) {
            calls.add("key " + keyCode);
        }

        @Implementation
        protected static void playOnCompletion() {
            calls.add("videoDone");
        }

        @Implementation
        protected static void nativeOnResume() {
            calls.add("resume");
        }

        @Implementation
        protected static void nativeOnPause() {
            calls.add("pause");
        }
    }
}
