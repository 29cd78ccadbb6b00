/*
 * Tests small dialog listener classes by building each one with its target (an activity, a builder
 * and dialog, or a cancel callback) and calling it directly, without real clicks.
 */
package com.tencent.midas.oversea.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.midas.oversea.network.http.APNetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogListenersTest {

    @Test
    public void dismissClosesThePayScreensMessage() {
        APBaseActivity activity = Robolectric.setupActivity(APBaseActivity.class);
        activity.messageDialog = new AlertDialog.Builder(activity).setMessage("m").show();
        // Besides dismissing, the listener clears the activity's messageDialog field to null.
        new DismissMessageListener(activity).onClick(activity.messageDialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.messageDialog == null);
    }

    @Test
    public void buttonsCallTheBuildersListenersWithTheirButton() {
        APBaseActivity activity = Robolectric.setupActivity(APBaseActivity.class);
        List<String> calls = new ArrayList<>();
        APAlertDialog dialog = new APAlertDialog(activity);
        APAlertDialog.Builder builder = new APAlertDialog.Builder();
        // Each builder listener records whether it got the APAlertDialog given to the wrapper,
        // plus the button constant; each wrapper is called with a null view.
        builder.positiveButtonListener = (d, which) -> calls.add((d == dialog) + " " + which);
        builder.negativeButtonListener = (d, which) -> calls.add((d == dialog) + " " + which);
        new PositiveClickListener(builder, dialog).onClick(null);
        new PositiveClickListenerAlt(builder, dialog).onClick(null);
        new NegativeClickListener(builder, dialog).onClick(null);
        new NegativeClickListenerAlt(builder, dialog).onClick(null);
        String pos = "true " + DialogInterface.BUTTON_POSITIVE;
        String neg = "true " + DialogInterface.BUTTON_NEGATIVE;
        // Each Alt variant reports the same button as its plain counterpart.
        assertEquals(List.of(pos, pos, neg, neg), calls);
    }

    @Test
    public void progressCancelCancelsTheRequestBeforeItsListener() {
        int[] cancelsSeen = {-1};
        int before = APNetworkManager.getInstance().cancels;
        // The callback reads cancels when it runs, so before + 1 shows the request was cancelled
        // before the listener was called.
        new ProgressCancelListener(d -> cancelsSeen[0] = APNetworkManager.getInstance().cancels).onCancel(null);
        assertEquals(before + 1, cancelsSeen[0]);
        // A null listener still cancels the request.
        new ProgressCancelListener(null).onCancel(null);
        assertEquals(before + 2, APNetworkManager.getInstance().cancels);
        assertFalse(cancelsSeen[0] == before);
    }
}
