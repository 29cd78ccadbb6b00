/*
 * Stand-in for the WeChat SDK's authorization request and response (a sign-in service's client,
 * not served by any registry here).
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;
    }
}
