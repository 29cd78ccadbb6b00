/*
 * Connects a GLSurfaceView to a native engine by forwarding surface creation, resizing, frame
 * drawing, text input, key, pause, resume and touch events to static native methods. On the first
 * surface creation it stores the screen's longer side as mInitialWidth and its shorter side as
 * mInitialHeight, then sets mInitialed. After that, every touch handler rescales its coordinates
 * from the activity's current display size to those stored sides. Touch events reach nativeOnTouch
 * with a type code: 0 for down, 1 for move, and 2 for both up and cancel.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 渲染类
 */
class m3eRenderer implements GLSurfaceView.Renderer {

    private static String S_LOGTAG = "m3eRenderer";

    private m3eActivity mActivity;
    
    private boolean mInitialed = false;
    private int mInitialWidth;
    private int mInitialHeight;

    public m3eRenderer(Activity act) {
        // The cast throws ClassCastException if act is not an m3eActivity, since the touch scaling
        // needs its getDisplayWidth and getDisplayHeight.
        mActivity = (m3eActivity)act;
    }

    // Called whenever the surface is created
    // 创建了SurfaceView（当SurfaceView被调用的时候回调用的方法）
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView can call onSurfaceCreated again when the surface is recreated; the flag
        // keeps nativeInit to the first call.
        if (!mInitialed) {
            DisplayMetrics displayMetrics = mActivity.getResources()
                    .getDisplayMetrics();
            Log.d(S_LOGTAG, "Screen size : " + displayMetrics.widthPixels + " "
                    + displayMetrics.heightPixels);
            // 要取值大的
            this.mInitialWidth = displayMetrics.widthPixels > displayMetrics.heightPixels ? 
                    displayMetrics.widthPixels
                    : displayMetrics.heightPixels;
            // With a 1080x1920 portrait screen, mInitialWidth becomes 1920 and mInitialHeight
            // 1080, so the stored pair is always landscape-ordered.
            this.mInitialHeight = displayMetrics.widthPixels < displayMetrics.heightPixels ? 
                    displayMetrics.widthPixels
                    : displayMetrics.heightPixels;
            // nativeInit receives the raw width and height in their current orientation, not the
            // sorted pair stored above.
            nativeInit(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mInitialed = true;
        }
    }

    // Called whenever the surface changes.
    // 当SurfaceView的大小发生改变的时候
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.d(S_LOGTAG, "onSurfaceChanged(w:" + w + " h:" + h + ")");
        nativeResize(w, h);
        // The viewport is reset to cover the whole new surface after the native side has been told
        // the size.
        gl.glViewport(0, 0, w, h);
    }

    // Called whenever the surface is draw
    // 当前帧需要绘图
    @Override
    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    public void handleSetInputText(String input, int caretIndex) {
        nativeSetInputText(input, caretIndex);
    }

    // 触控按下
    public void handleOnTouchDown(final int pID, final int x, final int y) {
        int currX = x;
        int currY = y;
        if( mInitialed ) {
            // Integer scaling from display to initial size: with mInitialWidth 1920, a display
            // width of 960 and x 480, currX becomes 1920*480/960 = 960. Before the first surface
            // creation, raw coordinates are passed through unchanged.
            currX = mInitialWidth * x / mActivity.getDisplayWidth();
            currY = mInitialHeight * y / mActivity.getDisplayHeight();
        } 
        // Type 0 marks a pointer going down.
        nativeOnTouch(0, pID, currX, currY);
    }

    // 触控弹起
    public void handleOnTouchUp(final int pID, final int x, final int y) {
        int currX = x;
        int currY = y;
        if( mInitialed ) {
            currX = mInitialWidth * x / mActivity.getDisplayWidth();
            currY = mInitialHeight * y / mActivity.getDisplayHeight();
        }
        // Type 2 marks a pointer going up.
        nativeOnTouch(2, pID, currX, currY);
    }

    public void playFinish() {
        // Forwards a playback-completion notice to the native side.
        playOnCompletion();
    }
    
    // 触控移动
    public void handleOnTouchMove(int[] pIDs, int[] pXs, int[] pYs) {
        // pXs and pYs must be at least as long as pIDs; the loop is bounded only by pIDs.length.
        for (int i = 0, size = pIDs.length; i < size; i++) {
            int currX = pXs[i];
            int currY = pYs[i];
            if( mInitialed ) {
                // Multiplies before dividing, like the down and up handlers, so the truncated
                // result matches theirs.
                currX = pXs[i] * mInitialWidth / mActivity.getDisplayWidth();
                currY = pYs[i] * mInitialHeight / mActivity.getDisplayHeight();
            }
            nativeOnTouch(1, pIDs[i], currX, currY);
        }
    }

    // 触控取消
    public void handleOnTouchCancel(int[] pIDs, int[] pXs, int[] pYs) {
        for (int i = 0, size = pIDs.length; i < size; i++) {
            int currX = pXs[i];
            int currY = pYs[i];
            if( mInitialed ) {
                currX = pXs[i] * mInitialWidth / mActivity.getDisplayWidth();
                currY = pYs[i] * mInitialHeight / mActivity.getDisplayHeight();
            }
            // A cancel is sent with the same type 2 as a normal up, so the native side cannot tell
            // them apart.
            nativeOnTouch(2, pIDs[i], currX, currY);
        }
    }

    public void handleOnKeyDown(int keyCode) {
        nativeOnKeyDown(keyCode);
    }

    public void handleOnPause() {
        nativeOnPause();
    }

    // 当activity重新获取焦点的时候
    public void handleOnResume() {
        nativeOnResume();
    }


    // Java Native Interface
    // 初始化
    private static native void nativeInit(int width, int height);

    private static native void nativeRender();

    private static native void nativeResize(final int w, final int h);

    private static native void nativeSetInputText(String strText, int cursorPos);

    private static native void nativeOnTouch(int type, int pID, int x, int y);

    private static native void nativeOnKeyDown(int keyCode);

    private static native void playOnCompletion();

    public static native void nativeOnResume();

    private static native void nativeOnPause();

}
