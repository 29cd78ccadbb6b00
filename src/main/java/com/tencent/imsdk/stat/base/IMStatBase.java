/*
 * Base for one statistics service: init receives the channel lists for each report kind. The
 * remaining methods report events, purchases, timed events, pages, speed tests, exceptions and
 * crashes, or return the service's device identifiers.
 */
package com.tencent.imsdk.stat.base;

import android.content.Context;

import com.tencent.imsdk.stat.api.IMStatPlatInterface;

import java.util.ArrayList;
import java.util.HashMap;

/** One statistics service's module: {@link #init} says which reports it takes. */
public abstract class IMStatBase {
    public abstract void init(Context context, IMStatPlatInterface init);

    /**
     * Three forms of an event report: with a text body, with a parameter map, or with the name
     * alone.
     */
    public abstract void reportEvent(String eventName, boolean isRealTime, String body);

    public abstract void reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime);

    public abstract void reportEvent(String eventName, boolean isRealTime);

    public abstract void reportPurchase(String purchaseName, String currencyCode, String expense, boolean isRealTime);

    public abstract void trackEventBegin(String eventName, String label);

    public abstract void trackEventEnd(String eventName, String label);

    public abstract void trackPageBegin(String pageName);

    public abstract void trackPageEnd(String pageName);

    /**
     * Speed tests take either hosts mapped to ports or a list of domains.
     */
    public abstract void speedTest(HashMap<String, Integer> hostWithPort);

    public abstract void speedTest(ArrayList<String> domains);

    public abstract void reportException(Throwable exception);

    public abstract void reportAutoExceptionReport(boolean enable);

    public abstract void reportCrash(boolean enable);

    public abstract String getStatIMEI();

    public abstract String getStatMID();
}
