/*
 * Stand-in for the Google Play billing helper's inventory (a billing service, not rebuilt here).
 */
package com.tencent.midas.oversea.business.payhub.gw;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
    /** Owned purchases by product id. */
    final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();
    /** Product details by product id; none are queried here. */
    final Map<String, String> mSkuMap = new LinkedHashMap<String, String>();
}
