/*
 * Stand-in for the Google Play billing helper (a billing service, not rebuilt here). There is no
 * Play Store on this device: the store holds no purchases unless a test's own call adds one to
 * {@link #owned}, and a test may set the answer of set-up or query to a billing error. As with the
 * store's service, every answer arrives later, on the main thread.
 */
package com.tencent.midas.oversea.business.payhub.gw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The purchases the store holds, by product id. */
    public static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    public static int setupResponse = BILLING_RESPONSE_RESULT_OK;
    public static int queryResponse = BILLING_RESPONSE_RESULT_OK;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean mSetupDone;
    boolean mDebugLog;
    boolean mDisposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = new IabResult(setupResponse);
        mainHandler.post(new Runnable() {
            public void run() {
                mSetupDone = result.isSuccess();
                listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Unlike the Play billing helper, which throws IllegalStateException before set-up or after
     * dispose, this checks neither and never queries the SKU details asked for.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        final IabResult result = new IabResult(queryResponse);
        final Inventory inventory = result.isSuccess() ? new Inventory() : null;
        if (inventory != null) {
            synchronized (owned) {
                inventory.mPurchaseMap.putAll(owned);
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /** Consumes each purchase: the store no longer holds it. */
    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        final List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            synchronized (owned) {
                boolean held = owned.remove(purchase.getSku()) != null;
                results.add(new IabResult(held ? BILLING_RESPONSE_RESULT_OK : 8));
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
    }
}
