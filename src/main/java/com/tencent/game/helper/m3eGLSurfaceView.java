/*
 * Is called on the UI thread. Each input is wrapped in a Runnable and passed to queueEvent, so the
 * renderer's handlers run on the GL thread in the order they were queued. Values the handlers
 * need, such as pointer data, text and key codes, are captured before queueing, so nothing is read
 * from the UI side later.
 */
package com.tencent.game.helper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The engine's OpenGL ES 2.0 view: it hands touches, keys, text input, pause and resume and video
 * completion to the renderer, each on the GL thread. Until a renderer is started (never, on a
 * device without OpenGL ES 2.0) it hands on nothing.
 */
public class m3eGLSurfaceView extends GLSurfaceView {
    private m3eRenderer mRenderer;

    public m3eGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before setRenderer in start, because GLSurfaceView chooses the context
        // version when the renderer is set.
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
    }

    /**
     * Call this only once, because GLSurfaceView's setRenderer throws if a renderer is already
     * set.
     */
    void start(m3eRenderer renderer) {
        mRenderer = renderer;
        setRenderer(renderer);
    }

    private void queue(Runnable event) {
        if (mRenderer != null) {
            queueEvent(event);
        }
    }

    void setInputText(final String text, final int caret) {
        queue(new Runnable() {
            public void run() {
                mRenderer.handleSetInputText(text, caret);
            }
        });
    }

    public void playFinish() {
        queue(new Runnable() {
            public void run() {
                mRenderer.playFinish();
            }
        });
    }

    @Override
    public void onPause() {
        // When no renderer was started, the GLSurfaceView's own pause is skipped as well, and so
        // is its resume below.
        if (mRenderer == null) {
            return;
        }
        super.onPause();
        queue(new Runnable() {
            public void run() {
                mRenderer.handleOnPause();
            }
        });
    }

    @Override
    public void onResume() {
        if (mRenderer == null) {
            return;
        }
        super.onResume();
        queue(new Runnable() {
            public void run() {
                mRenderer.handleOnResume();
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        queue(new Runnable() {
            public void run() {
                mRenderer.handleOnKeyDown(keyCode);
            }
        });
        // The view's default key handling decides the return value, and the renderer still sees
        // every key-down, handled or not.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pointer data is copied out here because the framework recycles the MotionEvent after
        // this method returns, so the event must not be read later on the GL thread.
        int count = event.getPointerCount();
        final int[] ids = new int[count];
        final int[] xs = new int[count];
        final int[] ys = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = (int) event.getX(i);
            ys[i] = (int) event.getY(i);
        }
        // For DOWN, POINTER_DOWN, UP and POINTER_UP this is the pointer that changed. For example,
        // with two fingers down, lifting the second gives POINTER_UP with index 1, so ids[1],
        // xs[1] and ys[1] go to handleOnTouchUp. Coordinates are truncated, so 120.7 becomes 120.
        final int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                queue(new Runnable() {
                    public void run() {
                        mRenderer.handleOnTouchDown(ids[index], xs[index], ys[index]);
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                queue(new Runnable() {
                    public void run() {
                        mRenderer.handleOnTouchUp(ids[index], xs[index], ys[index]);
                    }
                });
                break;
            // MOVE and CANCEL pass every pointer, because one MOVE event can update several
            // fingers at once.
            case MotionEvent.ACTION_MOVE:
                queue(new Runnable() {
                    public void run() {
                        mRenderer.handleOnTouchMove(ids, xs, ys);
                    }
                });
                break;
            case MotionEvent.ACTION_CANCEL:
                queue(new Runnable() {
                    public void run() {
                        mRenderer.handleOnTouchCancel(ids, xs, ys);
                    }
                });
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the view keeps getting the MOVE and UP events that
        // follow a DOWN, even before a renderer exists.
        return true;
    }
}
