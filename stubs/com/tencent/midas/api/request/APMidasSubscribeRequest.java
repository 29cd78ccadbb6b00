/*
 * Stand-in for the Midas pay service's subscription request (a billing service, not rebuilt
 * here): a monthly service with its product id.
 */
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasMonthRequest {
    public String productId;
}
