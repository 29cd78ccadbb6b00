/*
 * Routes the statistics calls declared by IMStatBase to the Adjust SDK, through a lazily created
 * singleton. init first fills seven static channel lists from the channel names the
 * IMStatPlatInterface supplies. It then reads an app key and environment from the manifest
 * meta-data and starts Adjust with them. Each report method checks its own list for the Adjust
 * channel and returns silently if it is absent, so nothing is sent until init has listed Adjust
 * for that kind of report. Only events and purchases reach Adjust; event timing, page timing,
 * speed tests, exceptions and crashes are only logged as unsupported.
 */
package com.tencent.imsdk.statics.adjust;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.tencent.imsdk.config.Channel;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.stat.base.IMStatBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class AdjustStatHelper extends IMStatBase{
	
	/**
	 * Single shared instance, created on the first getInstance call and handed out from then on.
	 */
	private static AdjustStatHelper adjustStatHelper = null;
	/**
	 * Monitor used only to serialize the first construction of the singleton.
	 */
	private static Object lock = new Object();
	protected Context ctx;
	boolean isConfirm;
	boolean isrestore;
	
	final static String TAG = "IMAdjust";
	
	/**
	 * One list per kind of report, each holding the channels allowed to receive it. They are
	 * static, so all instances share them and they outlive repeated init calls; init only ever
	 * adds to them.
	 */
	private static LinkedList<Channel> eventReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> purchaseReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> trackEventReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> trackPagChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> testSpeedReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> exceptionReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> crashReportChannels = new LinkedList<Channel>();
	
	/**
	 * Double-checked creation: the unsynchronized first test skips locking once the instance
	 * exists, and the second test inside the lock stops two racing threads from both constructing
	 * one.
	 */
	public static AdjustStatHelper getInstance() {
		if (adjustStatHelper == null) {
			synchronized (lock) {
				if (adjustStatHelper == null) {
					adjustStatHelper = new AdjustStatHelper();
				}
			}
		}
		return adjustStatHelper;
	}
	
	@Override
	public void init(Context context, IMStatPlatInterface initInterface){
		// Each configured name is compared case-insensitively with every Channel value. A name
		// with no match is dropped, and the contains test keeps a channel from being added twice,
		// so two names differing only in case give one entry. An empty or null array leaves the
		// list as it was.
		if(initInterface.setEventReportChannels() != null && !(initInterface.setEventReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setEventReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setEventReportChannels()[i])){
						if(!eventReportChannels.contains(p)){
							eventReportChannels.add(p);
						}
					}
				}
			}
		}
		
		// Same matching as for event channels, filling the purchase list; the five blocks after it
		// repeat the pattern for their own lists.
		if(initInterface.setPurchaseReportChannels() != null && !(initInterface.setPurchaseReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setPurchaseReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setPurchaseReportChannels()[i])){
						if(!purchaseReportChannels.contains(p)){
							purchaseReportChannels.add(p);
						}
					}
				}
			}
		}
		
		if(initInterface.setTrackEventReportChannels() != null && !(initInterface.setTrackEventReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setTrackEventReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setTrackEventReportChannels()[i])){
						if(!trackEventReportChannels.contains(p)){
							trackEventReportChannels.add(p);
						}
					}
				}
			}
		}
		
		if(initInterface.setTrackPageChannels() != null && !(initInterface.setTrackPageChannels().length == 0)){
			for(int i = 0;i < initInterface.setTrackPageChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setTrackPageChannels()[i])){
						if(!trackPagChannels.contains(p)){
							trackPagChannels.add(p);
						}
					}
				}
			}
		}
		
		if(initInterface.setTestSpeedReportChannels() != null && !(initInterface.setTestSpeedReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setTestSpeedReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setTestSpeedReportChannels()[i])){
						if(!testSpeedReportChannels.contains(p)){
							testSpeedReportChannels.add(p);
						}
					}
				}
			}
		}
		
		if(initInterface.setExceptionReportChannels() != null && !(initInterface.setExceptionReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setExceptionReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setExceptionReportChannels()[i])){
						if(!exceptionReportChannels.contains(p)){
							exceptionReportChannels.add(p);
						}
					}
				}
			}
		}
		
		if(initInterface.setCrashReportChannels() != null && !(initInterface.setCrashReportChannels().length == 0)){
			for(int i = 0;i < initInterface.setCrashReportChannels().length; i ++){
				for ( Channel p : Channel.values() ){
					if(p.val().equalsIgnoreCase(initInterface.setCrashReportChannels()[i])){
						if(!crashReportChannels.contains(p)){
							crashReportChannels.add(p);
						}
					}
				}
			}
		}
		
		// Stored after the lists are built; the package lookup and the Adjust configuration below
		// both use it.
		this.ctx = context;
		
		// The context must be an Activity, otherwise this cast throws ClassCastException before
		// Adjust is started.
		Activity ctx = (Activity) this.ctx;
		// This empty ApplicationInfo is kept if the package lookup fails, so metaData is then
		// null.
		ApplicationInfo appInfo = new ApplicationInfo();
		try {
			
			appInfo = this.ctx.getPackageManager().getApplicationInfo(
					this.ctx.getPackageName(), PackageManager.GET_META_DATA);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Both settings come from application meta-data in the manifest, read under the keys
		// APPKEY_ADJUST and ENV_ADJUST; without meta-data both are null.
		String appKey = appInfo.metaData == null ? null : appInfo.metaData.getString("APPKEY_ADJUST");
		
		
		
		if(appKey != null && appKey.length() >= 0){
			
			try {
				appKey = appKey.substring(0, appKey.length());
			} catch (Exception e) {
				IMLogger.d(e);
			}
		}else{
			
			IMLogger.d("Adjust appKey is wrong, please configure the correct Adjust appKey in the AndroidManifest.xml!");
		}
		IMLogger.d(TAG, "Adjust appKey is: "+ appKey);
		// A missing or empty key only produces a log message; Adjust is still started with it
		// below.
		if(appKey== null || appKey.length() == 0){
			IMLogger.d(
					"Adjust appKey is wrong, please configure the correct Adjust appKey in the AndroidManifest.xml!");
		}
	
		String appEnv = appInfo.metaData == null ? null : appInfo.metaData.getString("ENV_ADJUST");
		
		IMLogger.d(TAG,"Adjust appEnv is: "+ appEnv);
		// As with the key, a bad environment is only logged and does not stop startup.
		if(appEnv == null || appEnv.length() == 0){
			
			IMLogger.d("Adjust appEnv is wrong, please configure the correct appEnv!");
		}
		// Adjust is started last, after the channel lists are filled. init must come before any
		// report call, or every report method returns at its channel check.
		AdjustConfig config = new AdjustConfig(this.ctx, appKey, appEnv);
		Adjust.onCreate(config);
	}
	
	@Override
	public void reportEvent(String eventName, boolean isRealTime){
		
		// Returns without logging unless init listed the Adjust channel for events.
		if(eventReportChannels == null || eventReportChannels.size() == 0 || 
				!eventReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		IMLogger.d("IMAdjust reportEvent " + " name:" + eventName + "; body is null");
		// the event name must be a six-character Adjust event token
		if(eventName.length() != 6){
			
			IMLogger.w("IMAdjust reportEvent must input eventToken what you can creat in your dashboard, please check it!");
			return;
		}
		
		// The event name itself is the token passed to Adjust; no parameters are attached.
		AdjustEvent event = new AdjustEvent(eventName);
		Adjust.trackEvent(event);
	}
	
	@Override
	public void reportEvent(String eventName, boolean isRealTime, String eventBody){
		
		if(eventReportChannels == null || eventReportChannels.size() == 0 || 
				!eventReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.d("IMAdjust reportEvent " + " name:" + eventName + "; body: " + eventBody);
		// Same six-character token check as the one-argument overload, made after the body is
		// logged.
		if(eventName.length() != 6){
			
			IMLogger.w("IMAdjust reportEvent must input eventToken what you can creat in your dashboard, please check it!");
			return;
		}
		
		AdjustEvent event = new AdjustEvent(eventName);
		
		// The body becomes one partner parameter keyed by the token itself, for example token
		// abc123 with body level=5 adds the pair abc123 -> level=5.
		event.addPartnerParameter(eventName, eventBody);
		Adjust.trackEvent(event);
		
	}
	
	@Override
	public void reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime){
		
		if(eventReportChannels == null || eventReportChannels.size() == 0 || 
				!eventReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		IMLogger.d("IMAdjust reportEvent " + " name:" + eventName + "; body: " + params.toString());
		if(eventName.length() != 6){
			
			IMLogger.w("IMAdjust reportEvent must input eventToken what you can creat in your dashboard, please check it!");
			return;
		}
		
		AdjustEvent event = new AdjustEvent(eventName);
		// Each map entry becomes its own partner parameter, in the HashMap's iteration order; an
		// empty map sends the bare event.
		Set<Map.Entry<String, String>> keySet = params.entrySet();
		Iterator<Map.Entry<String, String>> iter = keySet.iterator();
		while(iter.hasNext()){
			Map.Entry<String, String> entry = iter.next();
			event.addPartnerParameter(entry.getKey(), entry.getValue());
		}
		Adjust.trackEvent(event);
	}
	
	@Override
	public void reportPurchase(String purchaseName, String currencyCode, String price, boolean isRealTime){
		
		if(purchaseReportChannels == null || purchaseReportChannels.size() == 0 || 
				!purchaseReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.d("IMAdjust reportPurchase " + " name:" + purchaseName + " and the price is: " + price
				+ " and the currencyCode is: "+ currencyCode);
		// The purchase name is used as the Adjust token, so it must also be six characters.
		if(purchaseName.length() != 6){
			
			IMLogger.w("IMAdjust reportEvent must input eventToken what you can creat in your dashboard, please check it!");
			return;
		}
		
		AdjustEvent event = new AdjustEvent(purchaseName);
		// A price of 9.99 with USD is sent as revenue 9.99 in USD. A price that does not parse,
		// such as 9,99, only logs an error, and the event is still tracked below without revenue.
		try {
			event.setRevenue(Double.parseDouble(price), currencyCode);
		} catch (NumberFormatException e) {
			IMLogger.e("the expense formation what you input is  error, please cheak!");
		}
		Adjust.trackEvent(event);
	}
	
	@Override
	public void trackEventBegin(String eventName, String label){
		
		// Event begin and end share the track-event list; with Adjust listed they only log a
		// warning and send nothing.
		if(trackEventReportChannels == null || trackEventReportChannels.size() == 0 || 
				!trackEventReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust trackEventBegin " + " name:" + eventName + 
				", But Adjust does not support this trackEventEnd feature, please try MTA");
	}
	
	@Override
	public void trackEventEnd(String eventName, String label){
		
		if(trackEventReportChannels == null || trackEventReportChannels.size() == 0 || 
				!trackEventReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust trackEventEnd " + " name:" + eventName + 
				", But Adjust does not support this trackEventEnd feature, please try MTA");
	}
	
	@Override
	public void trackPageBegin(String pageName){		
		
		// Page begin and end share the page list and, like event timing, only log that Adjust
		// lacks the feature.
		if(trackPagChannels == null || trackPagChannels.size() == 0 || 
				!trackPagChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust trackPageBegin " + " name:" + pageName + 
				", But Adjust does not support this trackPageBegin feature, please try MTA");
	}
	
	@Override
	public void trackPageEnd(String pageName){
		
		if(trackPagChannels == null || trackPagChannels.size() == 0 || 
				!trackPagChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust trackPageEnd " + " name:" + pageName + 
				", But Adjust does not support this trackPageEnd feature, please try MTA");
	}
	
	@Override
	public String getStatIMEI(){
		
		// Adjust supplies no IMEI or MID here, so both getters return null whatever init did.
		return null;
	}
	
	@Override
	public String getStatMID(){
		
		return null;
	}
	
	@Override
	public void speedTest(HashMap<String, Integer> hostMap) {
		
		// Both speed-test overloads are gated by the same list and only log the hosts they were
		// given.
		if(testSpeedReportChannels == null || testSpeedReportChannels.size() == 0 || 
				!testSpeedReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust speedTest: " + hostMap.toString() + 
				", But Adjust does not support this speedTest feature, please try MTA or Beacon");
	}

	@Override
	public void speedTest(ArrayList<String> iplist) {
		
		if(testSpeedReportChannels == null || testSpeedReportChannels.size() == 0 || 
				!testSpeedReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust speedTest: " + iplist.toString() + 
				", But Adjust does not support this speedTest feature, please try MTA or Beacon");
	}
	
	@Override
	public void reportException(Throwable exception){
		
	    // Exceptions are logged locally and never forwarded to Adjust.
	    if(exceptionReportChannels == null || exceptionReportChannels.size() == 0 || 
			!exceptionReportChannels.contains(Channel.eChannel_Adjust)){
		
			return;
	    }
	    
	    IMLogger.w("IMAdjust reportException :" + exception + ", But Adjust does not support this  feature!");
	}
	
	@Override
	public void reportAutoExceptionReport(boolean flag){
		
		// The automatic-exception switch is gated by the exception list, not the crash list, and
		// the flag is only echoed in the warning.
		if(exceptionReportChannels == null || exceptionReportChannels.size() == 0 || 
				!exceptionReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust reportCrash switch is: " + (flag ? "open" : "close") + 
				"But Adjust does not support this reportException feature, please try other channel");
	}
	
	@Override
	public void reportCrash(boolean flag){
		
		// The crash switch uses the crash list and, like the exception switch, changes nothing
		// beyond the warning.
		if(crashReportChannels == null || crashReportChannels.size() == 0 || 
				!crashReportChannels.contains(Channel.eChannel_Adjust)){
			
			return;
		}
		
		IMLogger.w("IMAdjust reportCrash switch is: " + (flag ? "open" : "close") + 
				"But Adjust does not support this reportException feature, please try other channel");
	}
	
}
