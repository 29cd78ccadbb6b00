/*
 * Stand-in for the Midas pay service's game currency request (a billing service, not rebuilt
 * here).
 */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    /** The marketing (discount) settings of the purchase. */
    public static class MpInfo {
        public String payChannel;
        public String discountType;
        public String discountUrl;
    }

    public final MpInfo mpInfo = new MpInfo();
}
