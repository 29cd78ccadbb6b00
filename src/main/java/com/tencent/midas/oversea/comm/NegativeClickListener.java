/*
 * Turns a view click into a negative-button press: it calls the builder's negativeButtonListener
 * with the dialog and BUTTON_NEGATIVE, and reads that listener at click time.
 */
package com.tencent.midas.oversea.comm;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final APAlertDialog.Builder builder;
    final APAlertDialog dialog;

    NegativeClickListener(APAlertDialog.Builder builder, APAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.builder.negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
