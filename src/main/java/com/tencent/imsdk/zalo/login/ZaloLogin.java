/*
 * Connects an external guest-login manager to the IM login module contract. A login started by
 * loginWithPermission returns through onLoginSuccessful or onLoginFailed, which set the channel
 * from the reported login type. From there it either builds a result straight away or trades the
 * channel token for a guid from the server; for the non-Facebook type, the OAuth code first goes
 * to the Zalo OAuth service to get a lifetime. Results live in the shared loginResult field and
 * are saved in SQLite under the class-name key, which quickLogin, isLogin, getLoginResult,
 * bindChannel and logout read back. initialize must run first with an Activity, because it creates
 * the manager and sets mContext.
 */
package com.tencent.imsdk.zalo.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.m6.guestlogin.M6_LoginManager;
import com.android.m6.guestlogin.helper.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMModules;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MD5;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zalo登录 Singleton
 */
public class ZaloLogin extends IMLoginBase implements M6_LoginManager.OnLoginListener{
	
	/*************Zalo OAuth服务地址**************/
	public static String ZALO_OAUTH_SERVICE_URL = "https://oauth.zaloapp.com/v2";
	
	/**
	 * JSON keys that getZaloToken reads from the access_token reply; a reply without either key
	 * ends in onFail.
	 */
	public static String ZALO_LOGIN_TOKEN = "access_token";
	public static String ZALO_EXPIRE_TIME = "expires_in";
	
	/**
	 * Created in initialize; loginWithPermission calls mainLogin on it, so initialize has to come
	 * before any login.
	 */
	private M6_LoginManager m6_loginManager;
	
	/**
	 * Row key for saved login data, the fully qualified class name, shared by every login type
	 * this module reports.
	 */
	private final String SQLITE_ZALO_CHANNEL_KEY = ZaloLogin.class.getName();
	
	/**
	 * Defaults to Facebook with id 1 until onLoginSuccessful sets it from the reported login type;
	 * getChannel and getChannelId follow the most recent login.
	 */
	private String CHANNEL = "Facebook";
	private int CHANNEL_ID = 1;
	
	/**
	 * Set by initialize and cast to Activity wherever work is posted to the UI thread, so it must
	 * be an Activity.
	 */
	private Context mContext;
	
    /**
     * Replaced on each loginWithPermission call and read by the asynchronous callbacks, so a newer
     * login takes over the callback of one still pending.
     */
    private IMCallback<IMLoginResult> imCallback;
    private boolean	imNeedGuid = false;
	
	/**
	 * Reports the OAuth code exchange made by getZaloToken; onSuccess gets the access token and
	 * its lifetime in seconds as the service returned it.
	 */
	public interface IMZaloLoginCallBack {
		void onSuccess(String oauthCode,long oauthExpires);
		void onFail();
	}
	
	// 内部类推荐的单例模式写法 
	private static final class ZaloLoginHolder {
        /**
         * The instance is looked up in the IMModules registry by class name rather than built
         * here; the holder class is loaded, and the lookup made, on the first getInstance call.
         */
        static final ZaloLogin instance = (ZaloLogin) IMModules.getInstance().getModule(ZaloLogin.class.getName());
	}
	
	/**
	 * Holds one login callback's data. token is the Facebook token, or for other types the OAuth
	 * code. For the OAuth path, expire is epoch seconds, now plus the returned lifetime; for
	 * Facebook it is the fbData value as read.
	 */
	public class ZaloLoginResult {
		String openId;
		String token;
		String accountName;
		long expire;
		String loginType;
	};
	
	/**
	 * 获取此登录单例
	 */
	public static ZaloLogin getInstance(){
        return ZaloLoginHolder.instance;
	}
	
	private ZaloLogin() {
    }

	@SuppressLint("NewApi")
	@Override
	public boolean initialize(Context context) {
		
		mContext = context;
		super.initialize(context);
		// 打印应用签名的 key hash
		try {
			// Writes the Base64 SHA digest of each signing certificate to stdout; a missing
			// package or digest algorithm is silently ignored.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for(Signature signature:info.signatures){
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				System.out.println("Key hash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
				
		} catch (PackageManager.NameNotFoundException e) {
			
		} catch (NoSuchAlgorithmException e) {
			
		}
		
		// The context is cast to Activity here, so a non-Activity context throws
		// ClassCastException before the listener is registered.
		m6_loginManager = M6_LoginManager.init((Activity)context,1);
		m6_loginManager.registerLoginListener(this);
	
		return super.initialize(context);
	}

	@Override
	public String getChannel() {
		return CHANNEL;
	}

	@Override
	public int getChannelId() {
		return CHANNEL_ID;
	}

	@Override
	public void quickLogin(final IMCallback<IMLoginResult> callback) {
		
		// All expiry fields are epoch seconds, which is why the current time is divided by 1000
		// below.
		final IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(mContext, SQLITE_ZALO_CHANNEL_KEY);
		if(null == result){
			IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA,"saved login data is null");
			callback.onError(exception);
		}else{
		    // Channel token still valid: success unless a non-empty guid has an expired guid
		    // token. Example: channelTokenExpire 2000 and now 1500 passes this check, but
		    // guidTokenExpire 1400 then fails.
		    if(result.channelTokenExpire > System.currentTimeMillis() / 1000){
		        // has guid , check guid time
		        if (null != result.guid && result.guid.length() > 0
		            && result.guidTokenExpire < (System.currentTimeMillis() / 1000)) {
		            // login with guid expired -> need fouce manual login 
		            IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA,"login guid data expired");
	                callback.onError(exception);
		        } else {
		            callback.onSuccess(result);
		        }
		    } else {
		        // Expired channel token: only a saved channel named zalo, in any case, is renewed,
		        // by exchanging the saved channelToken again. The new expiry is now plus the
		        // returned lifetime, and it is saved before success is reported.
		        if(result.channel.equalsIgnoreCase("zalo")) {
		            getZaloToken(mContext,result.channelToken,new IMZaloLoginCallBack(){
                        @Override
                        public void onSuccess(String oauthCode, long oauthExpires) {
                            result.channelTokenExpire = System.currentTimeMillis() / 1000 + oauthExpires;
                            setLoginResult(result);
                            callback.onSuccess(result);
                        }
                        @Override
                        public void onFail() {
                            IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA,"zalo oauthCode data expired");
                            callback.onError(exception);
                        }});
                }else {
                    IMException exception = new IMException(IMErrorDef.QUICKLOGINDATA,"saved login data expired");
                    callback.onError(exception);
                }
		    }
		}
	}

	@Override
	public boolean isLogin() {
		// True only when saved data exists, retCode is 1 and guidTokenExpire is in the future;
		// channelTokenExpire is not checked, and any exception gives false.
		boolean bRet = false;
		try {
			IMLoginResult result = IMLoginSqlLiteHelper.GetSavedLoginData(mContext, SQLITE_ZALO_CHANNEL_KEY);
			if(null != result && result.retCode == 1 && result.guidTokenExpire > System.currentTimeMillis() / 1000)
				bRet = true;
		} catch (Exception e) {
			IMLogger.e("check login error : "+e.getMessage());
		}
		return bRet;
	}

	@Override
	public void logout() {
		// request the tencent server to invalid the accessToken
		try {
			// Falls back to saved data; if nothing is saved the null result throws, the catch
			// below logs it, and no server request is made.
			if(null == loginResult){
				loginResult = getLoginResult();
			}
			if (loginResult.retCode == 1) {
				
				// Asks the server to invalidate the guid token; the asynchronous reply is only
				// logged.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("innerToken", loginResult.guidToken);
				params.put("iGuid", loginResult.guid);
				httpClient.get(GUID_LOGOUT_URL, params, new IMCallback<String>() {
					@Override
					public void onSuccess(String ret) {
						IMLogger.d("logout ok");
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(IMException exception) {
						IMLogger.d("logout error : "+exception.getMessage());
					}
				});
			}
		} catch (Exception e) {
			IMLogger.d("logout process error : " + e.getMessage());
		}
		// Local state is cleared whether or not the request was sent, since its outcome arrives
		// later and errors above are caught.
		loginResult = null;
		IMLoginSqlLiteHelper.CleanSavedLoginData(currentContext,SQLITE_ZALO_CHANNEL_KEY);
		IMLogger.d("Logout Success");
	}

	
	@SuppressLint("NewApi")
	private String getUniqueDeviceID(){
		// Concatenates several Build fields and hashes them with the MD5 helper, so the value
		// stays the same while those fields do.
		String szAndroidID = Build.SERIAL + Build.HARDWARE+Build.DEVICE+Build.FINGERPRINT+Build.USER+Build.ID+Build.MANUFACTURER; 
		
		return MD5.getMD5(szAndroidID);
	}

	@Override
	public void loginWithPermission(List<String> permisssionList, IMCallback<IMLoginResult> callback,boolean needGuid) {
		// The permission list is ignored; the outcome arrives later in onLoginSuccessful or
		// onLoginFailed, which read the callback and guid flag stored here.
		imCallback = callback;
		imNeedGuid = needGuid;
		m6_loginManager.mainLogin();
	}
	
	@Override
	public IMLoginResult getLoginResult(){
		// Reads SQLite only when nothing is cached and isLogin passes, so without a valid guid
		// token this returns the cached value, which may be null.
		if(null == loginResult && isLogin()){
			loginResult = IMLoginSqlLiteHelper.GetSavedLoginData(mContext, SQLITE_ZALO_CHANNEL_KEY);
		}
		return loginResult;
	}

	@Override
	public void setLoginResult(IMLoginResult result) {
		loginResult = result;
		// Facebook and Zalo logins through this module are both saved under this module's key,
		// which quickLogin, isLogin, getLoginResult and logout read.
		IMLoginSqlLiteHelper.SaveLoginData(mContext, loginResult, SQLITE_ZALO_CHANNEL_KEY);
	}
	
	/**
	 * Builds the request on the UI thread and sends a GET with app id, secret and code to the
	 * access_token endpoint; the async client reports back through the handler.
	 */
	private void getZaloToken(final Context context,final String zaloOauthCode,final IMZaloLoginCallBack callback){
		((Activity)context).runOnUiThread(new Runnable() { 
			public void run() { 
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("app_id", IMConfig.getZaloAppId());
				mRequestParams.add("app_secret",IMConfig.getZaloAppSecretKey());
				mRequestParams.add("code", zaloOauthCode);
				mRequestParams.add("redirect_rui", "");
				
				String accessTokenUrl = ZALO_OAUTH_SERVICE_URL+"/access_token";
				IMLogger.d("accessTokenUrl="+accessTokenUrl);
				AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
				mAsyncHttpClient.get(accessTokenUrl, mRequestParams,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
						IMLogger.d("Zalo Oauth error:"+throwable.getMessage());
						callback.onFail();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] resultByte) {
						try {
							String resultStr = new String(resultByte,"UTF-8");
							IMLogger.d("result length="+resultStr.length());
							try {
								JSONObject resultMessage = new JSONObject(resultStr);
								String oauthCode = resultMessage.getString(ZALO_LOGIN_TOKEN);
								int oauthExpires = resultMessage.getInt(ZALO_EXPIRE_TIME);
								callback.onSuccess(oauthCode, oauthExpires);
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onFail();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
		}
		});
	}
	
	@Override
	public void bindChannel(final IMLoginResult sourceLoginResult, final IMCallback<IMLoginResult> callback) {
	    // check params
        if(null == sourceLoginResult.guidToken || sourceLoginResult.guidToken.length() == 0) {
            // Binding needs the source account to hold a guid token first.
            callback.onError(new IMException(IMErrorDef.NEEDGUID,"bind function need first login with guid"));
            return ;
        }

        // With no valid login on this module, a login without guid runs first, and the bind
        // request follows only on its success.
        if(!isLogin()) {
            loginWithPermission(new ArrayList<String>(), new IMCallback<IMLoginResult>(){
                @Override
                public void onSuccess(IMLoginResult bindResult) {
                    sendBindRequest(sourceLoginResult, callback);
                }
                @Override
                public void onCancel() {
                    callback.onCancel();
                }
                @Override
                public void onError(IMException exception) {
                    callback.onError(exception);
                }
            },false);  
            return;
        }
        
        if(null != getLoginResult()) {
            sendBindRequest(sourceLoginResult, callback);  
        }
	}
	
	/**
	 * Called by the login manager. The channel fields change before any asynchronous exchange, so
	 * getChannel and getChannelId reflect this login while it runs.
	 */
	public void onLoginSuccessful(final String userID, final String userName, final String sessionID,
			final String loginType, final JSONObject fbData, final String oauthCode,final String displayName) {
		if(!TextUtils.isEmpty(loginType)){
			// Example: loginType fb or FACEBOOK selects channel 1 and reads fbData; zalo or any
			// other non-empty type selects channel 6.
			if(loginType.equalsIgnoreCase("FB") || loginType.equalsIgnoreCase("Facebook")){
				CHANNEL = "Facebook";
				CHANNEL_ID = 1;
			}else{
				CHANNEL = "Zalo";
				CHANNEL_ID = 6;
			}
			IMLogger.d("zalo userID:"+userID);
			IMLogger.d("zalo userName:"+displayName);
			IMLogger.d("zalo sessionID:"+sessionID);
			IMLogger.d("zalo loginType:"+loginType);
			IMLogger.d("zalo oauthCode received:"+!TextUtils.isEmpty(oauthCode));
			
			final ZaloLoginResult mZaloLoginResult = new ZaloLoginResult();
			mZaloLoginResult.openId = userID;
			mZaloLoginResult.accountName = displayName;
			mZaloLoginResult.loginType = loginType;
			
			if(CHANNEL_ID == 1){
				try {
					mZaloLoginResult.token = fbData.getString(Constants.FB_LOGIN_TOKEN);
					mZaloLoginResult.expire = fbData.getInt(Constants.FB_EXPIRE_TIME);
					loginReturn(mZaloLoginResult);
				} catch (JSONException e) {
					IMLogger.e(e.getMessage());
					IMException returnException = new IMException(IMErrorDef.NETWORK,"zalo-facebook retToken is null");
			        imCallback.onError(returnException);
				}
			}else{
				// token keeps the OAuth code; only the lifetime from the exchange is used, e.g.
				// now 1000 and expires_in 3600 give expire 4600.
				mZaloLoginResult.token = oauthCode;
				getZaloToken(mContext,oauthCode,new IMZaloLoginCallBack(){
					@Override
					public void onSuccess(String accessToken, long expireTime) {
						mZaloLoginResult.expire = System.currentTimeMillis() / 1000 + expireTime;
						loginReturn(mZaloLoginResult);
					}

					@Override
					public void onFail() {
						IMLogger.e("Zalo Oauth error");
						imCallback.onError(new IMException(IMErrorDef.NETWORK, "zalo oauth error"));
					}
				});
			}
		}else{
			IMLogger.e("loginType is null,zalo login error");
		}
	}

	private void loginReturn(ZaloLoginResult mZaloLoginResult){
		IMLogger.d("zalo loginType:"+mZaloLoginResult.loginType);
		IMLogger.d("zalo accessToken received:"+!TextUtils.isEmpty(mZaloLoginResult.token));
		IMLogger.d("zalo expiredTime:"+mZaloLoginResult.expire);
		// With imNeedGuid the guid server builds the result; otherwise a success result comes from
		// the channel data alone, is saved and returned, and its guid fields stay unset.
		if(imNeedGuid){
			getGuidData(imCallback,mZaloLoginResult);
		}else{
			loginResult = new IMLoginResult();
	        loginResult.retCode = 1;
	        loginResult.retMsg = "SUCCESS";
	        loginResult.channelUserId = mZaloLoginResult.openId;
	        loginResult.channelToken = mZaloLoginResult.token;
	        loginResult.channelTokenExpire = mZaloLoginResult.expire;
	        loginResult.channelPermissions = new ArrayList<String>();
	        
	        loginResult.channel = getChannel();
	        loginResult.channelId = getChannelId();
	        setChannelLoginData(mZaloLoginResult);
	        setLoginResult(loginResult);
			imCallback.onSuccess(loginResult);
		}
	}
	
	public void onLoginFailed(int errorCode, String message) {
		// errorCode is not passed on; the message goes to the pending callback as a system error.
		IMException e = new IMException(IMErrorDef.SYSTEM,message);
		imCallback.onError(e);
	}

	protected void sendBindRequest(final IMLoginResult sourceLoginResult, final IMCallback<IMLoginResult> callback){
        // The source account must hold a successful login (retCode 1) before a bind request is
        // sent.
        if(null == sourceLoginResult || sourceLoginResult.retCode != 1){
            callback.onError(new IMException(IMErrorDef.NOLOGIN,"need login to one channel first"));
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() { 
        public void run() { 
            HashMap<String, String> params = new HashMap<String, String>();
            // Sends the source guid token, openId and channel together with this module's channel
            // id and token. A reply with retCode 1 replaces and saves the stored result under this
            // module's key.
            params.put("sInnerToken", sourceLoginResult.guidToken);
            params.put("iOpenid", sourceLoginResult.openId);
            params.put("iChannel",String.valueOf(sourceLoginResult.channelId));
            params.put("iBindChannel", String.valueOf(getChannelId()));
            // getLoginResult is read when the runnable runs on the UI thread, not when
            // sendBindRequest was called.
            params.put("BindAccess_token", getLoginResult().channelToken);
            
            httpClient.get(GUID_BIND_URL, params, new IMCallback<String>(){
                public void onSuccess(String ret) {
                    try {
                        IMLoginResult bindResult = new IMLoginResult(ret);
                        if(bindResult.retCode == 1){
                            IMLogger.d("bind result : " + bindResult.toJSONString());
                            setLoginResult(bindResult);
                            callback.onSuccess(bindResult);
                        }else{
                            callback.onError(new IMException(IMErrorDef.SERVER, bindResult.retCode + ":" + bindResult.retMsg));
                        }
                    } catch (JSONException e) {
                        callback.onError(new IMException(IMErrorDef.SYSTEM, "parse bind result error"));
                    }
                }
                public void onCancel() {
                    callback.onCancel();
                }
                public void onError(IMException exception) {
                    callback.onError(exception);
                }});
            }});
     }
	
	private void getGuidData(final IMCallback<IMLoginResult> callback,final ZaloLoginResult zaloLoginResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("iGameId", String.valueOf(IMConfig.getGameId()));
		params.put("iChannel", String.valueOf(getChannelId()));
		// Channel 1 sends its token as Access_Token; other channels send theirs, the OAuth code,
		// as code.
		if(getChannelId() == 1){
			params.put("Access_Token", zaloLoginResult.token);
		}else{
			params.put("code", zaloLoginResult.token);
		}

		httpClient.get(GUID_LOGIN_URL, params, new IMCallback<String>(){
			public void onSuccess(final String ret) {
				((Activity)mContext).runOnUiThread(new Runnable() { 
		            public void run() {
		                if (ret != null && ret.length() != 0) {
		                    IMLogger.d("in get guid callback : " + ret);
		                    IMLoginResult succeeded = null;
		                    try {
		                        JSONObject jsonResult = new JSONObject(ret);
		                        // The loginResult field is replaced before retCode is checked, so
		                        // a failed reply still overwrites it in memory, though it is not
		                        // saved.
		                        loginResult = new IMLoginResult(jsonResult);
		                        if (loginResult.retCode != 1) {
		                            callback.onError(new IMException(IMErrorDef.SERVER, loginResult.retMsg));
		                        } else {
		                            // Channel fields are laid over the server result before it is
		                            // saved.
		                            setChannelLoginData(zaloLoginResult);
		                            setLoginResult(loginResult);
		                            IMLogger.d("call on success ");
		                            succeeded = loginResult;
		                        }
		                    } catch (JSONException e) {
		                        callback.onError(new IMException(IMErrorDef.SERVER, "parse server return data error"));
		                    }catch(Exception e){
		                    	IMException returnException = new IMException(IMErrorDef.NETWORK,e.getMessage());
		                		callback.onError(returnException);
		                    }
		                    // Outside the try: an exception from the callback is not an error.
		                    if (succeeded != null) {
		                        callback.onSuccess(succeeded);
		                    }
		                } else {
		                    callback.onError(new IMException(IMErrorDef.SERVER, "parse server return data error"));
		                }
		            }});
			}
			public void onCancel() {
				((Activity)mContext).runOnUiThread(new Runnable() { 
		            public void run() { 
						callback.onCancel();
				}});
			}
			public void onError(final IMException exception) {
				((Activity)mContext).runOnUiThread(new Runnable() { 
		            public void run() { 
						callback.onError(exception);
				}});
			}
		});
	}
	
	/**
	 * Writes to the loginResult field, which must already be set. Channel name and id are always
	 * written; user id, token and expiry only when a token is present.
	 */
	private void setChannelLoginData(ZaloLoginResult zaloLoginResult){
		loginResult.channel = getChannel();
        loginResult.channelId = getChannelId();
        if(!TextUtils.isEmpty(zaloLoginResult.token)){
        	loginResult.channelUserId = zaloLoginResult.openId;
            loginResult.channelToken = zaloLoginResult.token;
            loginResult.channelTokenExpire = zaloLoginResult.expire;
        }
	}
	
}
