package com.tencent.midas.oversea.comm;

public class APUICommonMethod {
    /** Dismisses the pay screen's message dialog, if one is showing. */
    public static void dissMessageDialog(APBaseActivity activity) {
        if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a stale dialog is not dismissed later.
        activity.messageDialog = null;
    }
}
