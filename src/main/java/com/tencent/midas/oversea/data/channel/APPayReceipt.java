package com.tencent.midas.oversea.data.channel;

/** A purchase to restore: its data (Base64), the data's signature and its product. */
public class APPayReceipt {
    public String receipt;
    /**
     * The signature of receipt, so the two must stay together.
     */
    public String receipt_sig;
    public String sku;
}
