/*
 * Turns a view click into a positive-button press: it calls the builder's positiveButtonListener
 * with the dialog and BUTTON_POSITIVE, and reads that listener at click time.
 */
package com.tencent.midas.oversea.comm;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final APAlertDialog.Builder builder;
    final APAlertDialog dialog;

    PositiveClickListener(APAlertDialog.Builder builder, APAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.builder.positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
