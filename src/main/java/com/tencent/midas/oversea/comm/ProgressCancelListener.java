/*
 * When a progress dialog is cancelled, logs it, cancels the network manager's pending request and
 * then passes the cancel on to the wrapped listener. A null wrapped listener is skipped.
 */
package com.tencent.midas.oversea.comm;

import android.content.DialogInterface;

import com.tencent.midas.oversea.network.http.APNetworkManager;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final DialogInterface.OnCancelListener listener;

    ProgressCancelListener(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        APLog.d("APUICommonMethod", "ProgressDialog onCancel");
        APNetworkManager.getInstance().cancelPreRequest();
        if (this.listener != null) {
            this.listener.onCancel(dialog);
        }
    }
}
