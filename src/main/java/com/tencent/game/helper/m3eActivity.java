/*
 * Serves as the base activity of the engine's screen. onCreate finds the root layout, the GL view
 * and a text field by resource name, and it starts the GL view's renderer only when OpenGL ES 2.0
 * is present. Text edits, pause and resume are then passed on to the GL view. The activity also
 * answers device queries such as total memory and display size.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The engine's activity. Its subclass sets the content view (layout "main") before calling
 * onCreate here, which binds the views and starts the GL view's renderer.
 */
public class m3eActivity extends Activity {
    protected RelativeLayout mRootLayout;
    protected m3eGLSurfaceView mGLView;
    protected EditText mEditText;
    /** Whether the device has OpenGL ES 2.0. */
    protected boolean bIsSupport;
    protected boolean bIsSDCardEnough = true;
    private boolean mReduplicate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is 2.0, and a
        // 3.1 device (0x30001) also passes.
        bIsSupport = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        // The ids are looked up by name at runtime, so the subclass's layout must already contain
        // views with these names when this runs.
        mRootLayout = (RelativeLayout) findViewById(Utils.getResId("id", "root_layout"));
        mGLView = (m3eGLSurfaceView) findViewById(Utils.getResId("id", "m3eglsurfaceview"));
        mEditText = (EditText) findViewById(Utils.getResId("id", "editText1"));
        if (bIsSupport) {
            mGLView.start(new m3eRenderer(this));
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole text and the caret position, not just the change.
                // When no renderer was started, the GL view drops it.
                mGLView.setInputText(s.toString(), mEditText.getSelectionStart());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }

    public void setReduplicateGameActivity(boolean reduplicate) {
        mReduplicate = reduplicate;
    }

    public boolean isReduplicateGameActivity() {
        return mReduplicate;
    }

    public long getTotalMemoryKB() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 4294967296 bytes gives 4194304 KB.
        return info.totalMem / 1024;
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
