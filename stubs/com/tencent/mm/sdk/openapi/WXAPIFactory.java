/*
 * Stand-in for the WeChat SDK's API factory (a sign-in service's client, not served by any
 * registry here). There is no WeChat app on this device: the API keeps every request it is asked
 * to send, and reads a response from a callback intent's extras:
 *   wx.errCode (int), wx.errStr, wx.type ("auth" for an authorization response), wx.token,
 *   wx.state.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Every request sent through any API made here. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && id.equals(appId);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx.errCode")) {
                    return false;
                }
                BaseResp resp;
                if ("auth".equals(intent.getStringExtra("wx.type"))) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.token = intent.getStringExtra("wx.token");
                    auth.state = intent.getStringExtra("wx.state");
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra("wx.errCode", 0);
                resp.errStr = intent.getStringExtra("wx.errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
