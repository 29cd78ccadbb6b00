package com.tencent.midas.oversea.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The pay screens' alert; its buttons call the builder's listeners. */
public class APAlertDialog extends Dialog {

    public APAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Package-private, so only code in this package can set these listeners.
         */
        DialogInterface.OnClickListener positiveButtonListener;
        DialogInterface.OnClickListener negativeButtonListener;
    }
}
