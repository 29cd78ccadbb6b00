/*
 * Entry point for callbacks from WeChat; both a fresh launch and a reused instance go through
 * handle.
 */
package com.tencent.imsdk.sns.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.sns.api.IMEventQueue;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat calls back: the WeChat API reads the intent, each response goes on the
 * event queue, and the activity finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // This activity is the event handler, so responses reach onResp; the activity finishes
        // right after handing the intent over.
        WXAPIFactory.createWXAPI(this, IMConfig.getWechatAppId(), false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        IMEventQueue.getInstance().sendEvent(resp);
    }
}
