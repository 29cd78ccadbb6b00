/*
 * Receives WeChat's authorization reply through the shared event queue and turns it into a login
 * or account-bind result for the caller. The constructor registers the instance on IMEventQueue.
 * onHandleMessage forwards a BaseResp to onResp, which unregisters the handler and, for a
 * successful SendAuth reply, sends the auth token to the login server over HTTP. The static
 * callbackHolder and loginResultHolder are shared state that WeChatLogin sets around sending its
 * request and that is read when the reply arrives. Server outcomes are posted to the UI thread,
 * and a successful login is saved to SQLite.
 */
package com.tencent.imsdk.wechat.login;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.api.IEventQueueHandler;
import com.tencent.imsdk.sns.api.IMEventQueue;
import com.tencent.imsdk.sns.base.IMHttpClient;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginEventResponse implements IEventQueueHandler
{
    /**
     * Cast to Activity to post results to the UI thread, so it has to be an Activity; also passed
     * to the SQLite helper when saving.
     */
    private Context mContext;
    /**
     * Static, so it is shared by every instance: a reply reaches only the callback that was set
     * most recently.
     */
    public static IMCallback<IMLoginResult> callbackHolder = null;
    /**
     * Login result of the account being bound, read only when the reply state is "WeChatBind"; it
     * supplies the channel, inner token and open id for the bind request.
     */
    public static IMLoginResult loginResultHolder = null;

    /**
     * Constructing the object registers it on the event queue, so it starts receiving events at
     * once.
     */
    WXLoginEventResponse(Context context) {
        mContext = context;

        // 加入到事件队列
        IMEventQueue.getInstance().addEventHandler(this);
    }

    /**
     * Unregisters first so that this instance handles at most one reply, then branches on the
     * reply type and error code.
     */
    public void onResp(BaseResp baseResp) {
        // 从事件队列移除事件处理句柄
        IMEventQueue.getInstance().deleteEventHandler(this);

        IMLogger.d("baseResp.errCode =" + baseResp.errCode + "  ,  " + baseResp.errStr);

        // A reply that is not an authorization reply is reported as a system error with WeChat's
        // code and text.
        if (!(baseResp instanceof SendAuth.Resp)) {
            executeOnError(new IMException(IMErrorDef.SYSTEM, "errCode : " + baseResp.errCode + ", errStr : " + baseResp.errStr));
        } else {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                	IMHttpClient imHttpClient = new IMHttpClient();
                	HashMap<String, String> httpParams = new HashMap<String, String>();
                	String WXApiUrl = null;
                    	// The state string set on the request tells bind from login: "WeChatBind"
                    	// comes from bindChannel, and any other state, such as "WeChatLogin",
                    	// takes the login path.
                    	if("WeChatBind".equalsIgnoreCase(authResp.state)){ //绑定微信账号
                    		
                    		// Without a source login result, no parameters are added and the URL
                    		// stays null.
                    		if(loginResultHolder != null){
                    			WXApiUrl = IMLoginBase.GUID_BIND_URL;
                            	
                            	httpParams.put("iGameId", String.valueOf(IMConfig.getGameId()));
                            	httpParams.put("iChannel", String.valueOf(loginResultHolder.channelId));
                            	httpParams.put("iBindChannel", String.valueOf(WeChatLogin.CHANNEL_ID));
                            	// WeChat's token is the one-time code that the server exchanges,
                            	// sent here as BindCode with the grant type authorization_code.
                            	httpParams.put("BindCode", authResp.token);
                            	httpParams.put("BindGrant_type", "authorization_code");
                            	httpParams.put("sInnerToken", loginResultHolder.guidToken);
                            	httpParams.put("iOpenid", loginResultHolder.openId);
                    		}else{
                    			IMLogger.e("Bind Platform information is NULL : loginResultHolder == null");
                    		}
                    		
                    	}else{
                    		// The login request carries only the game id, WeChat's channel id and
                    		// the code.
                    		WXApiUrl = IMLoginBase.GUID_LOGIN_URL;
                    		
                    		httpParams.put("iGameId", String.valueOf(IMConfig.getGameId()));
                    		httpParams.put("iChannel", String.valueOf(WeChatLogin.CHANNEL_ID));
                    		httpParams.put("code", authResp.token);
                    		httpParams.put("grant_type", "authorization_code");
                    	}
                        // Every outcome of the request is posted to the UI thread through the
                        // Activity before it reaches callbackHolder.
                        imHttpClient.get(WXApiUrl, httpParams, new IMCallback<String>() {
                            @Override
                            public void onSuccess(final String data) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        IMLoginResult succeeded = null;
                                        try {
                                            JSONObject respJson = new JSONObject(data);
                                            IMLoginResult weChatLoginResult = new IMLoginResult(respJson);

                                            // The server reports success with retCode 1; any other
                                            // value is reported as a server error carrying retMsg.
                                            if (weChatLoginResult.retCode != 1) {
                                                executeOnError(new IMException(IMErrorDef.SERVER, weChatLoginResult.retMsg));
                                            } else {
                                                // 适配SDK基类
                                                weChatLoginResult.channelUserId = weChatLoginResult.guid;
                                                // Copies the guid fields into the channel fields
                                                // that the base login class reads, and stamps the
                                                // result with an empty permission list and WeChat's
                                                // channel name and id.
                                                weChatLoginResult.channelToken = weChatLoginResult.guidToken;
                                                weChatLoginResult.channelTokenExpire = weChatLoginResult.guidTokenExpire;
                                                weChatLoginResult.channelPermissions = new ArrayList<String>();
                                                weChatLoginResult.channel = WeChatLogin.CHANNEL;
                                                weChatLoginResult.channelId = WeChatLogin.CHANNEL_ID;

                                                IMLogger.d("guest login result = " + weChatLoginResult.toJSONString());
                                                // Saved under WeChatLogin's key, where quickLogin,
                                                // isLogin and getLoginResult look for it later.
                                                IMLoginSqlLiteHelper.SaveLoginData(mContext, weChatLoginResult, WeChatLogin.SQLITE_CHANNEL_KEY);
                                                succeeded = weChatLoginResult;
                                            }
                                        } catch (JSONException e) {
                                            // Malformed JSON counts as a server error; any other
                                            // exception during parsing or saving is reported as a
                                            // network error with its message.
                                            executeOnError(new IMException(IMErrorDef.SERVER, "parse server return data error"));
                                        } catch (Exception e) {
                                            executeOnError(new IMException(IMErrorDef.NETWORK, e.getMessage()));
                                        }
                                        // Outside the try: an exception from the callback is not an error.
                                        if (succeeded != null) {
                                            WXLoginEventResponse.callbackHolder.onSuccess(succeeded);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WXLoginEventResponse.callbackHolder.onCancel();
                                    }
                                });
                            }

                            @Override
                            public void onError(final IMException e) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WXLoginEventResponse.callbackHolder.onError(e);
                                    }
                                });
                            }
                        });

                } break;
                // A user cancel goes straight to onCancel; when no callback is set, it is only
                // logged.
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    if (callbackHolder != null) {
                        callbackHolder.onCancel();
                    } else {
                        IMLogger.e("callback is null, Wechat user cancel");
                    }
                } break;
                // A denied authorization maps to USER_DENIED, with no message.
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    executeOnError(new IMException(IMErrorDef.USER_DENIED));
                } break;
                // Other error codes, such as a failed send or an unsupported request, are reported
                // as a system error carrying the WeChat error code and text.
                default:
                    executeOnError(new IMException(IMErrorDef.SYSTEM, "errCode : " + authResp.errCode + ", errStr : " + authResp.errStr));
                    break;
            }

            // Logged for every authorization reply once its branch has run; on ERR_OK the HTTP
            // request may still be pending at this point.
            IMLogger.d("login onResp end ...");
        }
    }

    /**
     * When the exception or the callback is null, the error is dropped without a log entry; the
     * callback runs on the calling thread, not the UI thread.
     */
    private void executeOnError(IMException exception) {
        if (exception != null && callbackHolder != null) {
            callbackHolder.onError(exception);
        }
    }

    @Override
    public void onHandleMessage(Object eventData) {
        // Only BaseResp events are handled; any other event leaves the handler registered.
        if (eventData instanceof BaseResp) {
            onResp((BaseResp) eventData);

            IMEventQueue.getInstance().deleteEventHandler(this);
        }
    }
}
