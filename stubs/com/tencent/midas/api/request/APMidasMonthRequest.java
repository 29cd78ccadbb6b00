/*
 * Stand-in for the Midas pay service's monthly service request (a billing service, not rebuilt
 * here).
 */
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public String remark;
    public int serviceType;
    public boolean autoPay;
}
