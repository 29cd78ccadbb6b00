/*
 * Stand-in for the Midas pay service's callback (a billing service, not rebuilt here).
 */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
