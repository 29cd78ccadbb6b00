/*
 * Stand-in for the Midas pay service (a billing service, not rebuilt here). It keeps its set-up and
 * every request; no payment can be made here, so each launch answers unpaid, or asks for a login
 * when the request has no openId or openKey.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class APMidasPayAPI {
    public static Activity activity;
    public static String env;
    public static boolean logEnable;
    public static final List<APMidasBaseRequest> requests = new ArrayList<APMidasBaseRequest>();

    public static void init(Activity context) {
        activity = context;
    }

    public static void setEnv(String payEnv) {
        env = payEnv;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void launchPay(Activity context, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        requests.add(request);
        if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
            callBack.MidasPayNeedLogin();
        } else {
            callBack.MidasPayCallBack(new APMidasResponse(APMidasResponse.PAYRESULT_UNPAID, "not paid"));
        }
    }
}
