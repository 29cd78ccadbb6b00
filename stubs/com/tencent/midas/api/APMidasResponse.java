/*
 * Stand-in for the Midas pay service's answer (a billing service, not rebuilt here).
 */
package com.tencent.midas.api;

public class APMidasResponse {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_UNPAID = 2;

    public int resultCode;
    public String resultMsg;

    public APMidasResponse(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
