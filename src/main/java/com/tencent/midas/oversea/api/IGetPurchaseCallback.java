package com.tencent.midas.oversea.api;

import com.tencent.midas.oversea.data.channel.APPayReceipt;

import java.util.List;

/** Receives the receipts of unfinished purchases, or null when there are none to restore. */
public interface IGetPurchaseCallback {
    /**
     * Check for null before iterating; an empty restore does not come as an empty list.
     */
    void callback(List<APPayReceipt> receipts);
}
