/*
 * Bridges game code to APMidasPayAPI through one shared static instance that holds the buyer's
 * session parameters and purchase-specific fields. Initilize must run first: it stores the
 * activity and initialises the API, and every launch method returns silently while no instance
 * exists. Each launch method records the purchase kind, then on the activity's UI thread copies
 * its arguments into the instance. It then builds a game, subscription or month request and calls
 * launchPay with the instance as callback. Responses are forwarded to native methods together with
 * the kind of purchase launched last.
 */
package com.tencent.game.VXDGame.pay;

import android.app.Activity;
import android.util.Log;

import com.tencent.game.helper.Utils;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;

public class PayHelper implements IAPMidasPayCallBack {
	private static PayHelper sInstance = null;
	/**
	 * Replaced on every Initilize call, and used both for runOnUiThread and as the activity passed
	 * to launchPay.
	 */
	private static Activity sContext = null;

	/**
	 * Purchase kinds stored in m_iPayType and passed to nativePayServiceCallBack so native code
	 * can tell which flow answered.
	 */
	public static int BUY_GAME_COIN = 0;
	public static int BUY_MONTH_CARD = 1;
	public static int BUY_QQ_VIP = 2;
	public static int BUY_COIN_ACTIVITIES = 3;
	/**
	 * Applied by Initilize on first creation and immediately by setPayEnv.
	 */
	private static String PAY_ENV = "test";

	/**
	 * Both are set by setSkeyParams according to platId.
	 */
	private String m_sessionId = "";
	private String m_sessionType = "";
	private String m_pf = "";
	/**
	 * Stays "1" until the first setSkeyParams call replaces it with the caller's zone.
	 */
	private String m_zoneId = "1";
	private String m_actType = "common";
	private boolean m_isCanChange = false;
	private String m_offerId = "";
	private String m_userId = "";
	private String m_userKey = "";
	private String m_saveValue = "";
	private String m_pfKey = "";
	private String m_itemTokenUrl = "";
	private int m_itemResId = 0;

	// 0 = bank, anything else = wechat
	private int m_payChannel = 1;
	private String m_discountType = "";
	private String m_discountURL = "";

	private int m_iPayType=0;

	private String m_strServiceCode = "";
	private String m_strServiceName = "";
	private String m_strServiceResName = "";
	private String m_strOpenNum = "";
	private String m_strProductId = "";
	private boolean m_bIsCanChange = false;
	/**
	 * Sent as the remark of both the month card and the VIP request.
	 */
	private String m_qqAid = "aid=YOUR_QQ_AID";
	private int m_serviceType = 1;

	/**
	 * API setup runs only when no instance exists yet; later calls just swap the activity and keep
	 * the offer id from the first call, until hide() clears the instance.
	 */
	public static void Initilize(Activity ctx, String appid) {
		sContext = ctx;
		if(sInstance == null) {
			sInstance = new PayHelper();
			setPayOfferId(appid);
			Log.e("", "Initialeize   APMidas");
			APMidasPayAPI.init(sContext);
			APMidasPayAPI.setEnv(PAY_ENV);
			APMidasPayAPI.setLogEnable(true);
			Log.e("", "after initialize   APMidas");
		}
	}

	/**
	 * Can create the instance on its own, in which case a later Initilize finds it non-null and
	 * skips API setup.
	 */
	public static void setPayOfferId(String offerId){
		if (sInstance == null) {
			sInstance = new PayHelper();
		}
		sInstance.m_offerId = offerId;
	}

	public static void setPayEnv(String payEnv){
		PAY_ENV = payEnv;
		Log.w("m3e", "Library setPayEnv is " + payEnv);
		APMidasPayAPI.setEnv(PAY_ENV);
	}

	/**
	 * m_iPayType changes at once on the calling thread, while the session fields are set later on
	 * the UI thread just before the window opens; the key arguments are masked in the log.
	 */
	public static void launchView(final int platId, final String userId, final String userKey, final String zoneId, final String pf, final String pfKey, final String saveVal) {
		if (sInstance==null) {
			return;
		}
		sInstance.m_iPayType = BUY_GAME_COIN;
		Log.w("launchView", "launchView( "+platId+","+userId+",***,"+zoneId+","+pf+",***,"+saveVal+")");
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sInstance.setSkeyParams(platId, userId, userKey, zoneId, pf, pfKey, saveVal);
				sInstance.LaunchPayWindow();
			}
		});
	}

	/**
	 * A payChannel of 0 selects the "bank" channel; any other value selects "wechat" in
	 * LaunchMPCurrencyPayWindow.
	 */
	public static void LaunchMPCurrencyView(final int platId, final String userId, final String userKey, final String zoneId, final String pf, final String pfKey,
											final String saveVal, final int payChannel, final String discountType, final String discountUrl) {
		if (sInstance==null) {
			return;
		}

		sInstance.m_iPayType = BUY_COIN_ACTIVITIES;
		Log.w("LaunchMPCurrencyView", "LaunchMPCurrencyView( "+platId+","+userId+",***,"+zoneId+","+pf+",***,"+saveVal+")");
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sInstance.m_payChannel = payChannel;
				sInstance.m_discountType = discountType;
				sInstance.m_discountURL = discountUrl;
				sInstance.setSkeyParams(platId, userId, userKey, zoneId, pf, pfKey, saveVal);
				sInstance.LaunchMPCurrencyPayWindow();
			}
		});
	}

	public static void launchMp(final int platId, final String userId, final String userKey, final String zoneId, final String pf, final String pfKey) {
	}

	/**
	 * The "0" passed as saveVal is not used by launchOpenMonthCardWindow, which sends m_strOpenNum
	 * as the save value instead.
	 */
	public static void launchOpenMonthCardView( final int platId, final String userId, final String userKey, final String zoneId, final String pf, final String pfKey,
												final String serviceCode, final String serviceName, final String serviceResName, final String openNum,
												final String ProductId, final boolean isCanChange) {
		if (sInstance == null) {
			return;
		}

		sInstance.m_iPayType = BUY_MONTH_CARD;
		Log.w("launchOpenMonthCardView",  "launchOpenMonthCardView " + userId);
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sInstance.m_strServiceCode = serviceCode;
				sInstance.m_strServiceName = serviceName;
				sInstance.m_strServiceResName = serviceResName;
				sInstance.m_strOpenNum = openNum;
				sInstance.m_strProductId = ProductId;
				sInstance.m_bIsCanChange = isCanChange;
				sInstance.setSkeyParams(platId, userId, userKey, zoneId, pf, pfKey, "0");
				sInstance.launchOpenMonthCardWindow();
			}
		});
	}

	/**
	 * Unlike the month card path, the service type comes from the caller and the save value is
	 * fixed at "1" in launchOpenQQVipWindow.
	 */
	public static void launchOpenQQVipView( final int platId, final String userId, final String userKey, final String zoneId, final String pf, final String pfKey,
											final String serviceCode, final String serviceName, final String serviceResName, final int serviceType) {
		if (sInstance==null) {
			return;
		}

		sInstance.m_iPayType = BUY_QQ_VIP;
		Log.w("launchOpenQQVipWindow",  "launchOpenQQVipWindow " + userId);
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sInstance.m_strServiceCode = serviceCode;
				sInstance.m_strServiceName = serviceName;
				sInstance.m_serviceType = serviceType;
				sInstance.m_strServiceResName = serviceResName;
				sInstance.setSkeyParams(platId, userId, userKey, zoneId, pf, pfKey, "1");
				sInstance.launchOpenQQVipWindow();
			}
		});
	}

	/**
	 * After this, every launch call returns early until Initilize creates a new instance.
	 */
	public static void hide() {
		if(sInstance != null) {
			sInstance = null;
		}
	}

	public static PayHelper GetHelper() {
		return sInstance;
	}

	/**
	 * Example: platId 1 gives sessionId "hy_gameid" and sessionType "wc_actoken"; any other value,
	 * such as 0 or 2, gives "openid" and "kp_actoken".
	 */
	private void setSkeyParams(int platId, String userId, String userKey, String zoneId, String pf, String pfKey, String saveVal) {
		m_userId = userId;
		m_userKey = userKey;
		m_zoneId = zoneId;
		m_pf = pf;
		m_pfKey = pfKey;
		m_saveValue = saveVal;
		if(platId == 1) {
			m_sessionId = "hy_gameid";
			m_sessionType = "wc_actoken";
		} else {
			m_sessionId = "openid";
			m_sessionType = "kp_actoken";
		}
	}

	/**
	 * Coin purchase with isCanChange false and a fixed icon; unlike LaunchMPCurrencyPayWindow it
	 * sets no saveValue on the request.
	 */
	private void LaunchPayWindow() {
		APMidasGameRequest midasReq = new APMidasGameRequest();
		midasReq.offerId = m_offerId;
		midasReq.openId = m_userId;
		midasReq.openKey = m_userKey;
		midasReq.sessionId = m_sessionId;
		midasReq.sessionType = m_sessionType;
		midasReq.zoneId = m_zoneId;
		midasReq.pf = m_pf;
		midasReq.pfKey = m_pfKey;
		midasReq.acctType = m_actType;
		midasReq.isCanChange = false;
		midasReq.resId = Utils.getResId("drawable", "money_icon");
		APMidasPayAPI.launchPay(sContext, midasReq, this);
		Log.w("LaunchSaveCurrencyView", "APPayGameService.LaunchSaveCurrencyView( "+ m_userId +",***,"+ m_sessionId +","+ m_sessionType +","+ m_zoneId + ","+ m_pf +",***,"+ m_actType);
	}

	private void LaunchMPCurrencyPayWindow() {
		String strChannel = "wechat";
		if (m_payChannel == 0) {
			strChannel = "bank";
		}
		APMidasGameRequest midasReq = new APMidasGameRequest();
		midasReq.offerId = m_offerId;
		midasReq.openId = m_userId;
		midasReq.openKey = m_userKey;
		midasReq.sessionId = m_sessionId;
		midasReq.sessionType = m_sessionType;
		midasReq.zoneId = m_zoneId;
		midasReq.pf = m_pf;
		midasReq.pfKey = m_pfKey;
		midasReq.acctType = m_actType;
		midasReq.saveValue = m_saveValue;
		midasReq.resId = Utils.getResId("drawable", "money_icon");
		// mpInfo carries the channel string and the discount settings given to
		// LaunchMPCurrencyView.
		midasReq.mpInfo.payChannel = strChannel;
		midasReq.mpInfo.discountType = m_discountType;
		midasReq.mpInfo.discountUrl = m_discountURL;
		APMidasPayAPI.launchPay(sContext, midasReq, this);
	}

	/**
	 * Subscription request whose quantity is m_strOpenNum, whose icon is looked up by the
	 * caller-given resource name, and whose serviceType is fixed at 1 with autoPay off.
	 */
	private void launchOpenMonthCardWindow() {
		Log.e("","MonthCard!!!");
		APMidasSubscribeRequest midasReq = new APMidasSubscribeRequest();
		midasReq.offerId = m_offerId;
		midasReq.openId = m_userId;
		midasReq.openKey = m_userKey;
		midasReq.sessionId = m_sessionId;
		midasReq.sessionType = m_sessionType;
		midasReq.zoneId = m_zoneId;
		midasReq.pf = m_pf;
		midasReq.pfKey = m_pfKey;
		midasReq.saveValue = m_strOpenNum;
		midasReq.isCanChange = m_bIsCanChange;
		midasReq.resId = Utils.getResId("drawable", m_strServiceResName);
		midasReq.serviceCode = m_strServiceCode;
		midasReq.serviceName = m_strServiceName;
		midasReq.remark = m_qqAid;
		midasReq.serviceType = 1;
		midasReq.autoPay = false;
		midasReq.productId = m_strProductId;
		APMidasPayAPI.launchPay(sContext, midasReq, this);
	}
	/**
	 * Month request with save value "1", changes disallowed, and the caller's service type and
	 * icon name.
	 */
	private void launchOpenQQVipWindow() {
		Log.e("","QQWindow!!!");
		APMidasMonthRequest midasReq = new APMidasMonthRequest();
		midasReq.offerId = m_offerId;
		midasReq.openId = m_userId;
		midasReq.openKey = m_userKey;
		midasReq.sessionId = m_sessionId;
		midasReq.sessionType = m_sessionType;
		midasReq.zoneId = m_zoneId;
		midasReq.pf = m_pf;
		midasReq.pfKey = m_pfKey;
		midasReq.saveValue = "1";
		midasReq.isCanChange = false;
		midasReq.resId = Utils.getResId("drawable", m_strServiceResName);
		midasReq.serviceCode = m_strServiceCode;
		midasReq.serviceName = m_strServiceName;
		midasReq.remark = m_qqAid;
		midasReq.serviceType = m_serviceType;
		midasReq.autoPay = false;
		APMidasPayAPI.launchPay(sContext, midasReq, this);
		Log.w("launchOpenQQVipWindow", "APPayGameService.launchOpenQQVipWindow( "+ m_userId +",***,"+ m_sessionId +","+ m_sessionType +","+ m_zoneId + ","+ m_strServiceCode +", "+ m_strServiceName+", " +m_strOpenNum);
	}

	/**
	 * Reads m_iPayType when the callback arrives, so if another launch method ran in between, the
	 * response is tagged with the newer purchase kind.
	 */
	@Override
	public void MidasPayCallBack(APMidasResponse s3GResponse) {
		nativePayServiceCallBack(s3GResponse, m_iPayType);
	}

	@Override
	public void MidasPayNeedLogin() {
		nativePayNeedLogin();
	}

	/**
	 * Implemented in native code; iPayType holds one of the BUY_* values.
	 */
	public native void	nativePayServiceCallBack(APMidasResponse s3GResponse,int iPayType);

	public native void nativePayNeedLogin();
}
