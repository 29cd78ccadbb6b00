/*
 * Restores unconsumed in-app purchases through IabHelper and reports each stage to the data report
 * manager. init starts setup asynchronously, and onIabSetupFinished passes the result to the init
 * callback. getPurchaseList queries the inventory, keeps it in mInventory and returns a receipt
 * built from a purchase. postProvide consumes the stored purchases whose keys it is given, and
 * onConsumeMultiFinished returns the promo ones as JSON. Calls need that order: a query needs
 * setup done, and consuming needs an inventory kept from a successful query.
 */
package com.tencent.midas.oversea.business.payhub.gw;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.midas.oversea.api.ICallback;
import com.tencent.midas.oversea.api.IGetPurchaseCallback;
import com.tencent.midas.oversea.api.IPostProvideCallback;
import com.tencent.midas.oversea.business.payhub.APBaseRestore;
import com.tencent.midas.oversea.comm.APBase64;
import com.tencent.midas.oversea.comm.APDataReportManager;
import com.tencent.midas.oversea.comm.APLog;
import com.tencent.midas.oversea.data.channel.APPayReceipt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is its own setup and consume listener, so the results of init and postProvide come
 * back to onIabSetupFinished and onConsumeMultiFinished on this same object.
 */
public class APGWRestore extends APBaseRestore implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnConsumeMultiFinishedListener {

    private static final String LOGTAG = APGWRestore.class.getSimpleName();

    /*
	 * The helper that handles communication with Google Play.
	 */
    private IabHelper mHelper;

    /*
     * Google Play inventory.
     */
    private Inventory mInventory;
    /**
     * Receipts are appended to this list, and this same list object is handed to the purchase
     * callback.
     */
    private List<APPayReceipt> mAPPayReceiptList = new ArrayList<APPayReceipt>();

    private ICallback mInitCallback;
    private IGetPurchaseCallback mIGetPurchaseCallback;
    private IPostProvideCallback mPostProvideCallback;

    /**
     * Set when init or a query starts; the end events report the current time minus this value as
     * the elapsed milliseconds.
     */
    private long reqStartTime = 0;

    @Override
    public void init(Context actContext, ICallback callback) {
        mInitCallback = callback;

        mHelper = new IabHelper(actContext, "");
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener will
        // be called once setup completes.
        mHelper.startSetup(this);
        APLog.d(LOGTAG, "init");
        reqStartTime = System.currentTimeMillis();
        APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.init.start", -1, null, null, null);
    }

    @Override
    public void getPurchaseList(final Context ctx, IGetPurchaseCallback callback) {
        mIGetPurchaseCallback = callback;
        // With no helper (before init or after dispose), or with setup not finished, the callback
        // gets null at once and no query is started.
        if (mHelper == null) {
            mIGetPurchaseCallback.callback(null);
        } else if (mHelper.mSetupDone) {
            reqStartTime = System.currentTimeMillis();
            APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.query.start", -1, null, null, null);
            mHelper.queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    if (!result.isSuccess()) {
                        // handle error here
                        APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.query.end", -1, null, null, "" + result.getResponse());
                        mIGetPurchaseCallback.callback(null);
                    } else {
                        long reqElapse = System.currentTimeMillis() - reqStartTime;
                        // The end event joins response code, purchase count, sku count and elapsed
                        // time, so code 0 with 2 purchases, 0 skus and 350 ms gives "0_2_0_350".
                        APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.query.end", -1, null, null, result.getResponse() + "_" + inv.mPurchaseMap.size() + "_" + inv.mSkuMap.size() + "_" + reqElapse);
                        // postProvide looks purchases up in this inventory; a failed query leaves
                        // the previously stored one in place.
                        mInventory = inv;
                        APLog.d(LOGTAG, "mPurchaseMap size:" + inv.mPurchaseMap.size());
                        if (inv.mPurchaseMap.size() > 0) {
                            // only the first purchase is reported
                            for (String key : inv.mPurchaseMap.keySet()) {
                                Purchase mPurchase = inv.mPurchaseMap.get(key);
                                APPayReceipt rec = new APPayReceipt();
                                String sigString = mPurchase.getSignature();
                                String data = mPurchase.getOriginalJson();
                                // The purchase's original JSON is base64-encoded from its
                                // default-charset bytes, and the signature is passed along
                                // unchanged so both can be checked later.
                                String base64dataString = APBase64.encode(data.getBytes());
                                rec.receipt = base64dataString;
                                rec.receipt_sig = sigString;
                                rec.sku = key;
                                APLog.d(LOGTAG, "Purchase add:" + mPurchase.toString());
                                mAPPayReceiptList.add(rec);
                                mIGetPurchaseCallback.callback(mAPPayReceiptList);
                                return;
                            }
                        }
                        // Reached when the query succeeded but found no purchases.
                        mIGetPurchaseCallback.callback(null);
                    }
                }
            });
        } else {
            mIGetPurchaseCallback.callback(null);
        }
    }

    @Override
    public void postProvide(List<String> list, IPostProvideCallback callback) {
        mPostProvideCallback = callback;
        // Without a stored inventory, or with an empty list, the callback gets -1 and nothing is
        // consumed.
        if (mInventory == null || list.size() == 0) {
            callback.callback(-1, null);
            return;
        }
        StringBuilder buider = new StringBuilder();
        ArrayList<Purchase> consumList = new ArrayList<Purchase>();
        // Every requested key goes into the start event, but only keys present in the inventory
        // are consumed. For ["a","b"] with only "a" held, the event gets "a|b|" and one purchase
        // is consumed.
        for (String order : list) {
            if (mInventory.mPurchaseMap.containsKey(order)) {
                APLog.d(LOGTAG, "consumList add:" + order);
                consumList.add(mInventory.mPurchaseMap.get(order));
            }
            buider.append(order);
            buider.append("|");
        }
        APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.consume.start", -1, null, null, buider.toString());
        APLog.d(LOGTAG, "consumList size:" + consumList.size());
        if (consumList.size() == 0) {
            callback.callback(-1, null);
            return;
        }
        // The result arrives in onConsumeMultiFinished, which answers through
        // mPostProvideCallback.
        mHelper.consumeAsync(consumList, this);
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void dispose() {
        APLog.d(LOGTAG, "dispose helper.");
        // The helper is disposed and cleared only when its setup has finished; otherwise the
        // reference is kept.
        if (mHelper != null && mHelper.mSetupDone) {
            mHelper.dispose();
            mHelper = null;
        }
        super.dispose();
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // Measured from the reqStartTime that init set.
        long reqElapse = System.currentTimeMillis() - reqStartTime;
        if (result.isSuccess()) {
            APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.init.end", -1, null, null, result.getResponse() + "_" + reqElapse);
            // The init callback gets 0 on success and -1 on failure.
            mInitCallback.callback(0);
        } else {
            APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.init.end", -1, null, null, "" + result.getResponse());
            mInitCallback.callback(-1);
        }
    }

    @Override
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
        StringBuilder builder = new StringBuilder();
        // Order ids come first and then the success flags in the same order, so two purchases
        // where only the first consume worked give "o1|o2|true|false|".
        for (Purchase e : purchases) {
            builder.append(e.getOrderId());
            builder.append("|");
        }
        for (IabResult e : results) {
            builder.append(e.isSuccess());
            builder.append("|");
        }
        APDataReportManager.getInstance().insertData("sdk.oversea.gw.restore.consume.end", -1, null, null, builder.toString());

        try {
            JSONArray list = new JSONArray();
            for (Purchase mPurchase : purchases) {
                String data = mPurchase.getOriginalJson();
                JSONObject item = new JSONObject();
                boolean isPromo = false;
                // A purchase counts as promo only when both its order id and its developer payload
                // are empty; only promo purchases go into the JSON.
                if (TextUtils.isEmpty(mPurchase.mOrderId)) {
                    if (TextUtils.isEmpty(mPurchase.mDeveloperPayload)) {
                        isPromo = true;
                    }
                }
                if (isPromo) {
                    item.put("ispromo", "1");
                    item.put("productid", mPurchase.getSku());
                    item.put("originalJson", mPurchase.getOriginalJson());
                    list.put(item);
                    APLog.d(LOGTAG, "Purchase add:" + mPurchase.toString());
                }
            }
            if (list.length() != 0) {
                // The result has the shape
                // {"paychannelid":"gwallet","products":[{"ispromo":"1","productid":sku,"originalJson":json}]}
                // and is passed with code 0.
                JSONObject obj = new JSONObject();
                obj.put("paychannelid", "gwallet");
                obj.put("products", list);
                APLog.i(LOGTAG, obj.toString());
                mPostProvideCallback.callback(0, obj.toString());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when no purchase was promo or when building the JSON threw; the callback gets 1
        // and null.
        mPostProvideCallback.callback(1, null);
    }
}
