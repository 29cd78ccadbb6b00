/*
 * Adapts a crash-reporting library to the statistics interface of IMStatBase, as one shared
 * instance per process. init copies the platform's channel names for each report kind into static
 * lists, then sets up Java and native crash capture with a fixed strategy and a debug flag read
 * from manifest meta-data. Each report method first checks its kind's list. reportException hands
 * the throwable to the library, and the others only write a log line. init must run before any
 * report can act, since every list starts empty.
 */
package com.tencent.imsdk.statics.rqd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.imsdk.config.Channel;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.stat.base.IMStatBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class RQDStatHelper extends IMStatBase {
	static final String TAG = "IMRqd";

	/**
	 * Cap of 9216 bytes (9 × 1024) on the extra crash message; a longer message keeps only its
	 * tail.
	 */
	private static final long MAX_SAVE_BUSINESS_LOG_LEN = 9 * 1024;
	
	/**
	 * Created lazily by getInstance and held statically, so it is shared by the whole process.
	 */
	private static RQDStatHelper rqdStatHelper;
	private static Object lock = new Object();

	/**
	 * Per-kind channel lists that init fills and the report methods read. They are static, so all
	 * instances share them, and nothing clears them, so a second init only adds to what is already
	 * there.
	 */
	private static LinkedList<Channel> eventReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> purchaseReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> trackEventReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> trackPageChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> testSpeedReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> exceptionReportChannels = new LinkedList<Channel>();
	private static LinkedList<Channel> crashReportChannels = new LinkedList<Channel>();
	boolean isConfirm;
	boolean isrestore;
	protected Context ctx;

	/**
	 * The second null check under the lock means two threads that both pass the first check still
	 * construct only one helper.
	 */
	public static RQDStatHelper getInstance() {
		if (rqdStatHelper == null) {
			synchronized (lock) {
				if (rqdStatHelper == null) {
					rqdStatHelper = new RQDStatHelper();
				}
			}
		}
		return rqdStatHelper;
	}

	@Override
	public void init(Context context, IMStatPlatInterface init) {
		// Each configured name is compared, ignoring case, with every Channel value's val(). Names
		// with no match are skipped, and contains() keeps a channel from being added twice, so two
		// names that differ only in case add their channel once. The getter is called again on
		// every loop pass.
		if (init.setEventReportChannels() != null && init.setEventReportChannels().length!=0) {
			for (int i=0 ; i<init.setEventReportChannels().length ; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(init.setEventReportChannels()[i]) && !eventReportChannels.contains(c)) {
						eventReportChannels.add(c);
					}
				}
			}
		}
		
		// Same matching as above, for purchases; the blocks that follow repeat it for each
		// remaining report kind.
		if (init.setPurchaseReportChannels() != null && init.setPurchaseReportChannels().length!=0) {
			for (int i=0 ; i<init.setPurchaseReportChannels().length ; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(init.setPurchaseReportChannels()[i]) && !purchaseReportChannels.contains(c)) {
						purchaseReportChannels.add(c);
					}
				}
			}
		}
		
		if (init.setTrackEventReportChannels() != null
				&& init.setTrackEventReportChannels().length != 0) {
			for (int i = 0; i < init.setTrackEventReportChannels().length; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(
							init.setTrackEventReportChannels()[i])
							&& !trackEventReportChannels.contains(c)) {
						trackEventReportChannels.add(c);
					}
				}
			}
		}
		
		if (init.setTrackPageChannels() != null && init.setTrackPageChannels().length != 0) {
			for (int i = 0; i < init.setTrackPageChannels().length; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(
							init.setTrackPageChannels()[i])
							&& !trackPageChannels.contains(c)) {
						trackPageChannels.add(c);
					}
				}
			}
		}
		
		if (init.setTestSpeedReportChannels() != null && init.setTestSpeedReportChannels().length != 0) {
			for (int i = 0; i < init.setTestSpeedReportChannels().length; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(
							init.setTestSpeedReportChannels()[i])
							&& !testSpeedReportChannels.contains(c)){
						testSpeedReportChannels.add(c);
					}
				}
			}
		}
		
		if (init.setExceptionReportChannels() != null && init.setExceptionReportChannels().length != 0) {
			for (int i = 0; i < init.setExceptionReportChannels().length; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(
							init.setExceptionReportChannels()[i])
							&& !exceptionReportChannels.contains(c)){
						exceptionReportChannels.add(c);
					}
				}
			}
		}
		
		if (init.setCrashReportChannels() != null && init.setCrashReportChannels().length != 0) {
			for (int i = 0; i < init.setCrashReportChannels().length; i++) {
				for (Channel c : Channel.values()) {
					if (c.val().equalsIgnoreCase(init.setCrashReportChannels()[i])
							&& !crashReportChannels.contains(c)) {
						crashReportChannels.add(c);
					}
				}
			}
		}

		// Kept on the instance and null until init runs.
		ctx = context;
		// Starts as an empty ApplicationInfo, so if the lookup fails metaData is null and isDebug
		// becomes false instead of throwing.
		ApplicationInfo appinfo = new ApplicationInfo();
		try {
			appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Library logging is on only when the manifest meta-data sets IS_DEBUG to true; a missing
		// key counts as false.
		boolean isDebug = appinfo.metaData != null && appinfo.metaData.getBoolean("IS_DEBUG", false);
        // Strategy as given by its setter names: merging on, at most 10 stored, at most 1 uploaded
        // over mobile data and 3 over Wi-Fi, and up to 100 log rows.
        CrashStrategyBean strategy = new CrashStrategyBean();
        strategy.setMerged(true);
        strategy.setMaxStoredNum(10);
        strategy.setMaxUploadNum_GPRS(1);
        strategy.setMaxUploadNum_Wifi(3);
        strategy.setMaxLogRow(100);
        CrashHandleListener crashHandlelistener = getCrashHandleListener();
        // Java crash capture is set up first with the listener and strategy, and native capture
        // follows with its own dump directory, which getDir creates if needed.
        CrashReport.initCrashReport(context, crashHandlelistener, null, true, strategy);
        CrashReport.setLogAble(isDebug, false);

	    //native crash 文件目录：app_tomb
		String tombdirpath = context.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath();
        CrashReport.initNativeCrashReport(context, tombdirpath, true);

	}

	/**
	 * Protected so a subclass can supply its own callbacks. The default adds only a fixed extra
	 * message and returns null or false from the other hooks.
	 */
	protected CrashHandleListener getCrashHandleListener()
	{
		return new CrashHandleListener()
		{

			@Override
			public void onCrashHandleStart(boolean is_native_crash)
			{
				return;
			}

			@Override
			public boolean onCrashHandleEnd(boolean is_native_crash)
			{
				return false;
			}

			@Override
			public byte[] getCrashExtraData(boolean is_native_crash, String eventname,
					String process_name, String error_message, int pid, long timestamp)
			{
				return null;
			}

			@Override
			public String getCrashExtraMessage(boolean is_native_crash, String eventname,
					String process_name, String error_message, int pid, long timestamp)
			{
				// The text is a short fixed string, so it stays far under the cap and is returned
				// whole.
				String extra_msg = "upload extra crash message";
				IMLogger.d("beacon", "getCrashExtraMessage, extMsg:" + extra_msg);
				byte[] extrabytes = extra_msg.getBytes();
				long extra_msg_len = extrabytes.length;
				//超长时只保留末尾 MAX_SAVE_BUSINESS_LOG_LEN 字节
				if (extra_msg_len > MAX_SAVE_BUSINESS_LOG_LEN) {
					// For a 10000-byte message, diff is 10000 − 9216 = 784, so bytes 784 to 9999
					// are kept. The cut is made on bytes, so a multibyte character at the boundary
					// can be split when the bytes are decoded.
					long diff = extra_msg_len - MAX_SAVE_BUSINESS_LOG_LEN;
					extra_msg = new String(extrabytes, (int) diff, (int) MAX_SAVE_BUSINESS_LOG_LEN);
				}
				return extra_msg;
			}

			@Override
			public boolean onCrashSaving(boolean is_native_crash, String eventname,
					String process_name, String error_message, int pid, long timestamp,
					String strInfo, String output_file, String output_message)
			{
				return false;
			}

		};
	}


	@Override
	public void reportEvent(String eventName, boolean isRealTime, String body) {
		// Logs only when init listed the Bugly channel for events; nothing is sent.
		if(eventReportChannels!=null && eventReportChannels.size()!=0 && eventReportChannels.contains(Channel.eChannel_Bugly))
		{
			IMLogger.w(TAG+" reportEvent  name:"+eventName+"; body: "+body+", But RQD does not support this feature");
		}

	}

	@Override
	public void reportEvent(String eventName, HashMap<String, String> hashMap, boolean isRealTime) {
		if(eventReportChannels!=null && eventReportChannels.size()!=0 && eventReportChannels.contains(Channel.eChannel_Bugly))
		{

			// hashMap.toString() needs a non-null map whenever this branch runs.
			IMLogger.w(TAG+" reportEvent  name:"+eventName+"; body: "+hashMap.toString()+", But RQD does not support this feature");
		}

	}

	@Override
	public void reportEvent(String eventName, boolean isRealTime) {
		if(eventReportChannels!=null && eventReportChannels.size()!=0 && eventReportChannels.contains(Channel.eChannel_Bugly))
		{
			IMLogger.w(TAG+" reportEvent  name:"+eventName+"; body is null, But RQD does not support this feature");
		}

	}

	@Override
	public void reportPurchase(String purchaseName, String currencyCode, String expense, boolean isRealTime) {
		// Purchases, event and page tracking, and speed tests are not sent through this library.
		// Each such method below only warns when its list holds the RQD channel.
		if(purchaseReportChannels!=null && purchaseReportChannels.size()!=0 && purchaseReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" reportPurchase  name:"+purchaseName+", But RQD does not support this reportPurchase feature, please try Facebook and Appsflyer.");
		}

	}

	@Override
	public void trackEventBegin(String eventName, String attributeString) {
		if(trackEventReportChannels!=null && trackEventReportChannels.size()!=0 && trackEventReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" trackEventBegin  name:"+eventName+", But RQD does not support this trackEventEnd feature, please try MTA");
		}

	}

	@Override
	public void trackEventEnd(String eventName, String returnValue) {
		if(trackEventReportChannels!=null && trackEventReportChannels.size()!=0 && trackEventReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" trackEventEnd  name:"+eventName+", But RQD does not support this trackEventEnd feature, please try MTA");
		}

	}

	@Override
	public void trackPageBegin(String pageName) {
		if(trackPageChannels!=null && trackPageChannels.size()!=0 && trackPageChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" trackPageBegin  name:"+pageName+", But RQD does not support this trackPageBegin feature, please try MTA");
		}

	}

	@Override
	public void trackPageEnd(String pageName) {
		if(trackPageChannels!=null && trackPageChannels.size()!=0 && trackPageChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" trackPageEnd  name:"+pageName+", But RQD does not support this trackPageEnd feature, please try MTA");
		}

	}

	@Override
	public void speedTest(HashMap<String, Integer> hostWithPort) {
		if(testSpeedReportChannels!=null && testSpeedReportChannels.size()!=0 && testSpeedReportChannels.contains(Channel.eChannel_RQD))
		{
			// hostWithPort must be non-null here, or toString() throws.
			IMLogger.w(TAG+" speedTest  domainList:"+hostWithPort.toString()+", But RQD does not support this formation , please try MTA and Beacon");
		}

	}

	@Override
	public void speedTest(ArrayList<String> domains) {
		if(testSpeedReportChannels!=null && testSpeedReportChannels.size()!=0 && testSpeedReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.w(TAG+" speedTest  domainList:"+domains.toString()+", But RQD does not support this formation , please try Beacon ");
		}

	}

	@Override
	public void reportException(Throwable e){
		// This is the only report path that reaches the crash library. The exception is reported
		// against the thread that caught it.
		if(exceptionReportChannels!=null && exceptionReportChannels.size()!=0 && exceptionReportChannels.contains(Channel.eChannel_RQD))
		{
			// Logged at debug level, then passed to the library with a fixed message. This happens
			// only when init listed RQD for exceptions.
			IMLogger.d(TAG+" reportException :"+e);
			CrashReport.handleCatchException(Thread.currentThread(), e, "report Exception", null);//用于上报Java Exception
		}
	}

	@Override
	public void reportAutoExceptionReport(boolean b) {
		// Only logs the switch value; the crash capture set up in init is left as it was, whatever
		// b is.
		if(exceptionReportChannels!=null && exceptionReportChannels.size()!=0 && exceptionReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.d(TAG+" reportAutoExceptionReport switch is: "+(b?"open":"close"));
		}
	}

	@Override
	public void reportCrash(boolean b) {
		// As above, the flag is only logged and changes nothing in the capture set up by init.
		if(crashReportChannels!=null && crashReportChannels.size()!=0 && crashReportChannels.contains(Channel.eChannel_RQD))
		{
			IMLogger.d(TAG+" reportCrash switch is: "+(b?"open":"close"));
		}
		
	}


	/**
	 * Returns null, so callers must handle having no device identifier from this helper.
	 */
	@Override
	public String getStatIMEI() {
		return null;
	}

	/**
	 * Also null; this helper supplies no MID.
	 */
	@Override
	public String getStatMID() {
		return null;
	}


}
