package com.tencent.midas.oversea.comm;

import android.app.Activity;
import android.app.Dialog;

/** A pay screen: it shows at most one message dialog at a time. */
public class APBaseActivity extends Activity {
    /**
     * Null when no dialog is held; APUICommonMethod.dissMessageDialog dismisses and clears it.
     */
    protected Dialog messageDialog;
}
