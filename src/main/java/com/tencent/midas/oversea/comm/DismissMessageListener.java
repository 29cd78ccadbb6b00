/*
 * When a dialog button is clicked, closes the message dialog of the activity given at
 * construction. The activity must be an APBaseActivity, or the cast throws.
 */
package com.tencent.midas.oversea.comm;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissMessageListener implements DialogInterface.OnClickListener {

    final Activity activity;

    DismissMessageListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        APUICommonMethod.dissMessageDialog((APBaseActivity)activity);
    }
}
