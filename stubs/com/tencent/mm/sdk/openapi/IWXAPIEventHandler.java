/*
 * Stand-in for the WeChat SDK's callback interface (a sign-in service's client, not served by any
 * registry here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
