/*
 * Stand-in for the Google Play billing helper's result (a billing service, not rebuilt here).
 */
package com.tencent.midas.oversea.business.payhub.gw;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
