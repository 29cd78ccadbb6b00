/*
 * Main game activity: it loads the native libraries and then gates start-up on device support,
 * free storage and a successful library load, showing a blocking dialog for the first check that
 * fails. When all checks pass, onCreate starts the audio device and initialises the login, pay,
 * push, stat, web view and Facebook SDKs, then the native helper, and warns when free memory is
 * low. The remaining public methods give the game video playback over the GL view, APK installs, a
 * delayed process restart, storage, network, locale and DPI queries, key/value preferences, a wake
 * lock and notifications. Shared state such as the duplicate-activity flag, the matched controller
 * id and the notification and video flags ties the lifecycle methods to these helpers. A normal
 * onDestroy ends the whole process, while a duplicate instance skips that cleanup.
 */
package com.tencent.game.VXDGame;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.npnetwork.NPLoginInterface;
import com.npnetwork.NPSystemInfo;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.game.helper.EmbedWebView;
import com.tencent.game.helper.FileUtil;
import com.tencent.game.helper.Utils;
import com.tencent.game.helper.XLog;
import com.tencent.game.helper.m3eActivity;
import com.tencent.imsdk.api.IMSDKApi;
import com.tencent.imsdk.config.Channel;
import com.tencent.imsdk.extend.nanigans.api.IMSDKExtendNanigans;
import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.imsdk.pay.api.IMPayChannelsInterface;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.fmod.FMODAudioDevice;

/**
 * Each lifecycle override calls the base class first and then checks isReduplicateGameActivity().
 * A duplicate instance only logs, so the audio, wake lock, notification and process-kill work
 * below runs only in the first game activity.
 */
public class VXDGame extends m3eActivity {

    /**
     * Forwards a key release to native code for a matched controller id; onKeyUp calls it only
     * when mMatchedInputID is non-zero.
     */
    public static native void NotifyKeyUp(int inputID, int keyCode);

    public static native void NotifyKeyDown(int inputID, int keyCode);

    /**
     * Returns a controller id for the given device name; InitInput treats 0 as no match and keeps
     * any earlier id in that case.
     */
    public static native int InputMatch(String deviceName);

    /**
     * Receives the Configuration.orientation value passed from onConfigurationChanged.
     */
    public static native void OnNativeSurfaceChanged(int config);

	/**
	 * Called once from onCreate with this activity and 1 when the launching intent's UpdateSo
	 * extra was true, otherwise 0.
	 */
	private native void VXDGameHelperInit(m3eActivity act, int bUpdateSo);
    private static final String LANG = "cpp";
    private ImageView logoView;
    private static int platform = 0;
    private static String S_LOGTAG = "VXDGame";
    static {	
		System.loadLibrary("NativeRQD"); 		
		System.loadLibrary("tersafe"); 
        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
        System.loadLibrary("TRAE_QT"); 
        System.loadLibrary("AudioEngine"); 
        try{
            System.loadLibrary("GameApp"); 
        } catch(Error e)  {
            mLoadSOError = true;        
        }
	}
    
    /**
     * Started in onCreate, started again in every onStart after the first, and stopped in onStop.
     */
    private FMODAudioDevice	mFMODAudioDevice;
    /**
     * Read from the UpdateSo intent extra in onCreate, with false when the extra is absent, and
     * handed to the native helper as 1 or 0.
     */
    static boolean mUpdateSo = false;//应用是否更新
    static boolean mLoadExternalSo = false;
    LinearLayout linearLayout = null;
    private VideoView videoView = null;
    /**
     * True while the video overlay is up; onPause reads it to end playback.
     */
    private boolean mIsPlayVideo = false;
    /**
     * Time of the last ACTION_DOWN on the video overlay, compared with the next one to detect a
     * double tap.
     */
    private long t1 = 0;

    /**
     * Created lazily by acquirWakeLock. mHasLock records whether releaseWakeLock has an acquired
     * lock to release.
     */
    PowerManager.WakeLock m_wklk;
    boolean mHasLock = false;

    // no initializer here: the static block above may already have set it
    static boolean mLoadSOError;
    /**
     * Set false while the low-memory dialog waits for an answer; its positive button sets it true,
     * and passMemoryCheck reports the value.
     */
    private boolean hasPassMemoryCheck;
    
    /**
     * Lets onStart skip the audio restart on the first start, because onCreate has just started
     * the device.
     */
    private boolean mIsFirstStart = true;
    
    private NotificationManager 		mNotificationManager = null;
    /**
     * Tracks whether the id 0 notification posted by showNotification is still shown, so
     * hideNotification cancels it only then.
     */
    private boolean 					mNotifyShow = false;   
   
    private boolean	mKillProcess = true;
    /**
     * Set through setUpdateStep and appended to the events logged in onStop and onDestroy.
     */
    private int		mUpdateStep = 0;
    /**
     * Controller id from InputMatch; 0 means no controller matched, and non-volume keys then take
     * the normal key handling.
     */
    private int		mMatchedInputID = 0;
    
    /**
     * Key code of the previous onKeyDown; it is read into a local before being overwritten.
     */
    private int mLastKey = -1;
    
    private boolean mIsQmiVisiable = false;    

    // 游戏activity数量
    public int getActivityNum() {
        // The number of activities in the current task, or 0 when the task list is not returned.
        int numActivities = 0;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Only the most recent task is requested. A count above 1 makes onCreate mark this
            // instance as a duplicate.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            if (runningTaskInfos != null) {
                Log.v("VXDGame", "numActivities:"+runningTaskInfos.get(0).numActivities);
                numActivities = runningTaskInfos.get(0).numActivities;
            }
        }
        return numActivities;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	mKillProcess = false;

        // check sdcard
        NPSystemInfo.Init(this);
        // Storage counts as short only when both the SD card and internal free sizes are below the
        // storage_limit resource. For example, with a limit of 500, an SD size of 100 and a ROM
        // size of 800 still pass.
        int storage_limit = getResources().getInteger(
                   Utils.getResId("integer", "storage_limit"));
        if (NPSystemInfo.getInstance().getSDCardFreeSize() < storage_limit
                   && NPSystemInfo.getInstance().getRomFreeSize() < storage_limit)
            bIsSDCardEnough = false;
        else
            bIsSDCardEnough = true;

        // The flag is set before setContentView and super.onCreate, so every later
        // isReduplicateGameActivity() check in this class sees it.
        if (getActivityNum() > 1) {
            setReduplicateGameActivity(true);
        }

        setContentView(Utils.getResId("layout", "main"));
        super.onCreate(savedInstanceState);
        // A duplicate finishes at once and skips all SDK and native setup.
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            finish();
        } else {
            // The checks run in order: device support, then storage, then native library load. The
            // first failure shows a non-cancelable dialog whose only button finishes the activity,
            // and the SDK setup in the final branch is skipped.
            if (!bIsSupport) {
                try {
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setCancelable(false);
                    adb.setPositiveButton(android.R.string.yes,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                int which) {
                                       VXDGame.this.finish();
                                   }
                               });
                    adb.setMessage(Utils.getResId("string", "can_not_run"));
                    adb.show();
                } catch (Exception e) {
                    Log.d(S_LOGTAG, "AlertDialog Show Failed");
                }
            } else if (!bIsSDCardEnough) {
                try {
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setCancelable(false);
                    adb.setPositiveButton(android.R.string.yes,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                int which) {
                                       VXDGame.this.finish();
                                   }
                               });
                    adb.setMessage(Utils.getResId("string", "not_enough_SD"));
                    adb.show();
                } catch (Exception e) {
                      Log.d(S_LOGTAG, "AlertDialog Show Failed");
                }
            } else if (mLoadSOError) {
                try {
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setCancelable(false);
                    adb.setPositiveButton(android.R.string.yes,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                int which) {
                                       VXDGame.this.finish();
                                   }
                               });
                    adb.setMessage(Utils.getResId("string", "load_so_error"));
                    adb.show();
                } catch (Exception e) {
                    Log.d(S_LOGTAG, "AlertDialog Show Failed");
                }
            } else {

                try {
                    // getBooleanExtra gives false when the extra is missing; any exception is
                    // printed and leaves mUpdateSo unchanged.
                    mUpdateSo = getIntent().getBooleanExtra("UpdateSo", false);
                    Log.v(S_LOGTAG, "onCreate mUpdateSo:" + mUpdateSo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NPLoginInterface.Init(this);
                EmbedWebView.Init(this, this.mRootLayout);

                // The audio device is started here, which is why onStart skips its restart on the
                // first start.
                mFMODAudioDevice = new FMODAudioDevice();
                mFMODAudioDevice.start();
                // init IMSDK
                IMSDKApi.Config.initialize(this);
                IMSDKApi.onCreate(this);
                IMSDKExtendNanigans.initialize(this);
                IMSDKApi.Login.initialize(this, "guest");
                IMSDKApi.Share.initialize(this);
				IMSDKApi.Friend.initialize(this);
                IMSDKApi.WebView.initialize(this);
                IMSDKApi.Feedback.initialize(this);
				IMSDKApi.WebView.setChannel("QQ");

                IMLogger.init(1, 3);
                IMSDKApi.WebView.initialize(this);
	            IMSDKApi.WebView.setChannel("QQ");				

                // Payment is limited to the single channel returned here, with publicKey passed as
                // the key argument.
                IMSDKApi.Pay.initialize(new IMPayChannelsInterface() {
                    @Override
                    public String[] setPayChannels() {
                        String[] channels = {"MidasGoogle"};
                        return channels;
                    }

                    ;
                }, this, publicKey);
                IMSDKApi.Pay.setDebugLog(true);
                IMSDKApi.Pay.setEnv("release");

                // Push registration runs on every onCreate that passes all checks, with debug
                // output enabled.
                XGPushConfig.enableDebug(this, true);
                XGPushManager.registerPush(this);
                XGPushConfig.getToken(this);

                // Stat reporting is set up before the native helper init, so reports sent during
                // that init go to the channels chosen in initReportStat.
                initReportStat();  //初始化IMSDK特殊秒报部件
                NPSystemInfo.Init(this);
	            int flg = 0;
	            if (mUpdateSo)
	                flg = 1;
	            // flg is 1 only when the UpdateSo extra was true.
	            VXDGameHelperInit(this, flg);

                // 检查内存用量，小于一定值给予警示
               long availMem = NPSystemInfo.getInstance().getAvailableMemory() / 1024
                           / 1024;
                int memory_limit = getResources().getInteger(
                           Utils.getResId("integer", "low_memory_warn"));
                if(availMem < memory_limit) {
                    showLowMemoryDialog();
                    hasPassMemoryCheck = false;
                } else {
                    hasPassMemoryCheck = true;
                }
                // Host-to-port map handed to the stat speed test.
                HashMap<String, Integer> hosts = new HashMap<String, Integer>();

                // 设置测速的IP和Port，必须是本游戏使用的IP和Port中选择
                hosts.put("203.0.113.11", 20005);
                hosts.put("203.0.113.11", 20006);
                hosts.put("203.0.113.11", 18004);
                hosts.put("203.0.113.11", 18005);
                hosts.put("203.0.113.11", 20007);
                hosts.put("203.0.113.11", 20008);
                IMSDKApi.Stat.speedTest(hosts);

                // The Facebook SDK is initialised last and its app activation is logged.
                FacebookSdk.sdkInitialize(this);
                AppEventsLogger.activateApp(this);
            }
            // Reached for every non-duplicate instance, whether or not the start-up checks passed.
            XLog.time("VXDGame create end");
        }
    }

    /**
     * Handed to the pay SDK initialisation in onCreate.
     */
    static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlvZyQSzvp70f//HbNiCy8BWaKj3rzGWk71jgB5gpxTUwBwXSHptjUmTeJIEkUKIfTmkPWSovraebaEn3wkMd7ZMOj6Q9D4PdOEJNZ9px3B3f9CGtcX3iyFovwjQXWJR9swLcD9OCXvMzWgWXzjGLWNyQkANhIkRduhEKJAm5ZOGY1ddCGuAYKK8Nr/1nKb5Z4WoLf0/X3rAWAnmFC2TLCsf2fC+5Ukh2Pbps/DO4/s0BR55iWlsst6+4TmgdG6Y0F+hbuzSKbINK8TcZ1URCqlciDAQ0gtB2AffBiHSHa7KU9VihrScUnQ9wo7QhdXdNNvU9r0tZkiuUekTSLN0PtwIDAQAB";

    @Override
    protected void onDestroy() {
    	// The pay SDK is disposed and the end event is logged even for a duplicate. Only the first
    	// instance releases the wake lock, removes its notification and then kills its own
    	// process, so nothing runs in this process after onDestroy.
    	mKillProcess = true;
        Log.d(S_LOGTAG, "VXDGame onDestroy~~~");
        XLog.v("m3e", "WGReportEvent: VXDGameEnd_"+mUpdateStep);
        IMPay.dispose();
        super.onDestroy();
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "VXDGame onDestroy~~~.Reduplicate game activity was detected.Return immediately.");
        } else {
        	releaseWakeLock();
			hideNotification();
        	mNotificationManager = null;
        	if (mIsQmiVisiable){
        		setQmiVisiable(false);
        	}
            Log.d(S_LOGTAG, "VXDGame kill process");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onStart() {
        Log.d(S_LOGTAG, "VXDGame onStart~~~");
        super.onStart();
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "VXDGame onStart~~~.Reduplicate game activity was detected.Return immediately.");
        } else {            
            // Starts the audio device again after an onStop. The first start is skipped, and a
            // null device, as after a failed start-up check, is ignored.
            if(!mIsFirstStart && mFMODAudioDevice != null){
                mFMODAudioDevice.start();
            }  
            mIsFirstStart = false;
        }
    }

    @Override
    protected void onRestart() {
        Log.d(S_LOGTAG, "VXDGame onRestart~~~");
        super.onRestart();
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "VXDGame onRestart~~~.Reduplicate game activity was detected.Return immediately.");
        }
    }

    @Override
    protected void onStop() {
        Log.d(S_LOGTAG, "VXDGame onStop~~~");
        super.onStop();

        if (isReduplicateGameActivity()) {
          Log.d(S_LOGTAG,
                       "VXDGame onStop~~~" +
                      ".Reduplicate game activity was detected.Return immediately.");
        } else {      	
            // Logs the stop with the current update step and stops the audio device until the next
            // onStart.
            XLog.v("m3e", "WGReportEvent: VXDGameStop_"+mUpdateStep);
            if (mFMODAudioDevice != null)
                mFMODAudioDevice.stop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay SDK gets the first look at every activity result; only results it does not
        // handle reach the base class.
        if (IMPay.handleActivityResult(requestCode, resultCode,
                data))
            Log.d(S_LOGTAG, "onActivityResult handled by IABUtil.");

        else
            super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	XLog.d(S_LOGTAG, "onConfigurationChanged()");
    	super.onConfigurationChanged(newConfig);
    	// The native side is told the new orientation after the base class has handled the change.
    	OnNativeSurfaceChanged(newConfig.orientation);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Volume keys always go to the base class, so system volume keeps working. Other keys are
        // forwarded to native code and consumed when a controller matched, and otherwise go to the
        // base class.
        if ((keyCode!=KeyEvent.KEYCODE_VOLUME_UP) && (keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (mMatchedInputID != 0) {
                NotifyKeyUp(mMatchedInputID, keyCode);
                ret = true;
            }

            if (!ret) {
                    ret = super.onKeyUp(keyCode, event);
            }
        } else {
        	ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The previous key code is kept in iLastKey before mLastKey is overwritten, because the
        // check below looks at the key pressed before this one.
        int iLastKey = mLastKey;
        mLastKey = keyCode;

        if ((keyCode!=KeyEvent.KEYCODE_VOLUME_UP) && (keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (mMatchedInputID != 0) {
                NotifyKeyDown(mMatchedInputID, keyCode);
                ret = true;
                // When the previous key code was 100 and a controller matched, the key is consumed
                // here and the back-key dialog below is not shown.
                if (iLastKey==100) {
                    return ret;
                }   
            }

            // Back is always consumed and asks for confirmation. Yes finishes the activity, which
            // through onDestroy ends the process, and the negative button only closes the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ret = true;
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setPositiveButton(android.R.string.yes,
                           new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   VXDGame.this.finish();
                               }
                           });
                adb.setNegativeButton(Utils.getResId("string", "no"), null);
                adb.setTitle(Utils.getResId("string", "quit_prompt"));
                try {
                    adb.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void jumpToSetting() {
        Log.d(S_LOGTAG, "jumpToSetting()");
        Intent intent = new Intent();
        // Opens location settings first and falls back to the general settings screen when no
        // activity handles that action. A second failure is only printed.
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void openWebView(String Url) {
        Log.d(S_LOGTAG, "openWebView()");
        Uri content_url = Uri.parse(Url);
        // The URL opens in whichever app handles ACTION_VIEW, in a new task. When none exists, the
        // error is printed and nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void SetXGPushAccount(String account) {
        Log.d(S_LOGTAG, "SetXGPushAccount:" + account);
        // Registers push again, this time bound to the given account.
        XGPushManager.registerPush(this, account);
    }
    
    @Override 
    protected void onPause() { 
        Log.d(S_LOGTAG, "VXDGame onPause~~~");
        super.onPause();
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "VXDGame onPause~~~.Reduplicate game activity was detected.Return immediately.");
        } else {
			// A pause ends any running video through playFinish, which brings back the GL and text
			// views.
			if (mIsPlayVideo){
				playFinish(0);
			}
        }
    } 

    @Override 
    protected void onResume() { 
        Log.d(S_LOGTAG, "VXDGame onResume~~~");
        super.onResume();
        // Runs before the duplicate check, so it also runs for a duplicate instance.
        XGPushManager.onActivityStarted(this);
        if (isReduplicateGameActivity()) {
            Log.d(S_LOGTAG,
                       "VXDGame onResume~~~.Reduplicate game activity was detected.Return immediately.");
        }
    }
    
    
    public int playVideo(String videoName) {
    	Log.d(S_LOGTAG, "playVideo");
		
    	// The resource name is the text between the last '/' and the last '.', so
    	// "movie/intro.mp4" gives "intro". The path must contain a '.' after its last '/', or
    	// substring throws.
    	String vFileName = videoName.substring(videoName.lastIndexOf("/") + 1, videoName.lastIndexOf("."));

        // An id of 0 means no raw resource of that name exists, which is reported as -1.
        int id = getResources().getIdentifier(vFileName, "raw", getPackageName());

	    if (id == 0) {
	    	Log.d(S_LOGTAG, "playVideo, file not exists");
	    	return -1;
	    }

        Message msg = mPlayHandler.obtainMessage();
        msg.obj = videoName;
        // A zero delay only queues the message; the overlay is built later in mPlayHandler. So 0
        // means queued, and -2 means the handler did not accept the message.
        boolean ret = mPlayHandler.sendMessageDelayed(msg, 0);
        if (ret) {
        	Log.d(S_LOGTAG, "playVideo, succ");
        	return 0;
        } else {
        	Log.d(S_LOGTAG, "playVideo, not add to handler");
        	return -2;
        }
    }
    
    private void playFinish(int code) {
    	// The null check lets playFinish run when no overlay exists. The GL and text views are
    	// shown again and the GL view is told playback ended in every call.
    	if (linearLayout != null) {
    		linearLayout.removeAllViews();
    		mRootLayout.removeView(linearLayout);    		
            videoView = null;
            linearLayout = null;
        }
		mGLView.setVisibility(View.VISIBLE);
		mEditText.setVisibility(View.VISIBLE);
		mGLView.playFinish();  
    	mIsPlayVideo = false;
	}

    // plays the raw resource named after the file in msg.obj over the game view
    Handler mPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String videoPath = (String) msg.obj;
            // A black full-screen layout is added to mRootLayout above the game views, with a
            // VideoView centred in it. Both are kept in fields so playFinish can remove them.
            linearLayout = new LinearLayout(VXDGame.this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                       RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setBackgroundColor(Color.BLACK);
            mRootLayout.addView(linearLayout, lp);

            videoView = new VideoView(VXDGame.this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.CENTER;
            linearLayout.addView(videoView, llp);

            // double tap skips the video
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Two ACTION_DOWN events less than 300 ms apart end the video. For example,
                    // downs at 1000 and 1250 ms give 250 and end playback, while 1000 and 1400
                    // only move t1. Returning false leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        long t2 = System.currentTimeMillis();
                        if (t2 - t1 < 300) {
                            playFinish(0);
                        }
                        t1 = t2;
                    }
                    return false;
                }
            });

            String vFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
            int id = getResources().getIdentifier(vFileName, "raw", getPackageName());
            // The resource is looked up again from the path and played through an android.resource
            // URI built from the package name and the numeric id.
            String uri = "android.resource://" + getPackageName() + "/" + id;

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Normal completion ends the video with code 0, and an error ends it with -1.
                    playFinish(0);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playFinish(-1);
                    return false;
                }
            });

            // The GL and text views are hidden only after the overlay and listeners are in place,
            // and they come back in playFinish.
            mGLView.setVisibility(View.INVISIBLE);
            mEditText.setVisibility(View.INVISIBLE);
            videoView.setVideoURI(Uri.parse(uri));
            videoView.start();
            mIsPlayVideo = true;
        }
    };
    
    /**
     * Any message finishes the activity and then kills the process; restartProcess posts one after
     * a delay.
     */
    Handler mKillHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {	
        	Log.v(S_LOGTAG, "VXDGame finish, mypid:"+android.os.Process.myPid());
        	finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    public int installAPK(String filePath) {
        // Returns -1 for a null or empty path or a path that is not an existing file, -3 when no
        // activity can install the package, and 0 once the installer was started.
        if (filePath == null || filePath.length() == 0) {
            return -1;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return -1;
        }

        // For a file outside external storage, the loop walks from the file up through its
        // parents, making each one readable by all and each directory executable by all. It stops
        // at the files directory, which itself is left unchanged, or when getParent returns null.
        if (!filePath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            String root = getFilesDir().getPath();
            String filename = file.getAbsolutePath();
            while(filename!=null && !root.equals(filename)) {
                Log.v("m3e", String.format("root:%s, filename:%s", root, filename));
                File fileTemp = new File(filename);
                fileTemp.setReadable(true, false);
                if (fileTemp.isDirectory()) {
                    fileTemp.setExecutable(true, false);
                }
                filename = fileTemp.getParent();
            }
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The file URI is typed as an Android package archive, so the system package installer
        // handles it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch(ActivityNotFoundException  e) {
            e.printStackTrace();
            return -3;
        }
        return 0;
    }
    
    public void restartProcess(String soPath) {
        // CLEAR_TOP brings up LoadingAct with the given library path in the SOFilePath extra.
        Intent intent = new Intent(this, LoadingAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SOFilePath", soPath);
        
        Log.v(S_LOGTAG, "restartProcess, startactivity");
        startActivity(intent);
        
        // The kill message runs about 1000 ms after startActivity returns, and it finishes this
        // activity and ends the process.
        mKillHandler.sendEmptyMessageDelayed(0, 1000);
    }
    
    public static int copyFile(String sourceFilePath, String destFilePath) {
		// Returns whatever FileUtil.copyFile returns.
		return FileUtil.copyFile(sourceFilePath, destFilePath);
	}

    public int copyAssetsFile(String ifsFileName,String extractDir){
      return FileUtil.copyAssetFileToSD(this,ifsFileName,extractDir);
    }  
    
    public void setInitEndFlag() {
        // The logo view is hidden and removed on the UI thread, so callers on other threads can
        // use this method.
        runOnUiThread(new Runnable() {
            public void run() {
                logoView = (ImageView)findViewById(Utils.getResId("id", "imageView"));
                logoView.setVisibility(View.GONE);
                mRootLayout.removeView(logoView);
            }
        });
	}

    public void setStartFlag() {
		// Looks for a controller only when the game signals that it has started.
		InitInput();
	}

    public long getTotalMemory(){
        return this.getTotalMemoryKB();
    }

    public String getLanguageRegion(){
    	String la = Locale.getDefault().getLanguage();   
    	String co=Locale.getDefault().getCountry();

    	Log.d("VXDGame.java getLanguageRegion", "language:"+la+", country:"+co);

    	// For example, "en" and "US" give "en_US"; an empty country gives "en_".
    	return la+"_"+co;
    }
    
    public void setReportChannelAppsflyer(){
    	Log.v("IMSDKStat", "setReportChannelAppsflyer");
    	ArrayList<String> filterChannels = new ArrayList<String>();
		// Limits stat reporting to the one channel added here until setReportChannelClear removes
		// the filter.
		filterChannels.add(Channel.eChannel_AppsFlyer.val());
    	IMSDKApi.Stat.setChannelFilter(filterChannels);
    }
    
    public void setReportChannelClear(){
    	Log.v("IMSDKStat", "setReportChannelClear");
    	IMSDKApi.Stat.clearFilter();
    }
    
    public void initReportStat(){
    	Log.v("IMSDKStat", "initReportStat");
    	// Picks the stat channels for each report type. Events go to two channels, exceptions and
    	// crashes to two channels, and all other types to one.
    	IMSDKApi.Stat.initialize(this,
                new IMStatPlatInterface() {
                    @Override
                    public String[] setEventReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val(), Channel.eChannel_AppsFlyer.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setPurchaseReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setTrackEventReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setTrackPageChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setTestSpeedReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setExceptionReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val(), Channel.eChannel_Bugly.val()};
                        return Channels;
                    }

                    @Override
                    public String[] setCrashReportChannels() {
                        String[] Channels = {Channel.eChannel_MTA.val(), Channel.eChannel_Bugly.val()};
                        return Channels;
                    }
                });
    }
    
    public void saveStringValueSP(String key, String value) {
    	Log.d(S_LOGTAG, "saveStringValueSP, key: "+key+", value:"+value);
	    // Values live in a private preferences file named after the package plus "setting". commit
	    // writes synchronously before the method returns.
	    SharedPreferences sp = getSharedPreferences(getPackageName()+"setting", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putString(key, value);
	    editor.commit(); // commit changes to share-preferences
    }
    
    public String getStringValueSP(String key) {
        SharedPreferences sp = getSharedPreferences(getPackageName()+"setting", Context.MODE_PRIVATE);
        // Returns "" when the key was never saved.
        String value = sp.getString(key, "");
        Log.d(S_LOGTAG, "getStringValueSP, key: "+key+", value:"+value);
        return value;
    }

    /**
     *
     * @param storage_type  0 ROM, 1 SDCARD
     * @return              return available storage size in bytes
     */
    public long getStorageCapacity(int storage_type){
        long availabellen = 0L;
        // Type 0 measures the data directory. Any other value measures external storage only when
        // it is mounted, and otherwise returns 0.
        if (storage_type == 0) {
            File file = Environment.getDataDirectory();
            StatFs statfs = new StatFs(file.getPath());
            // Four blocks are held back, and a negative result is clamped to 0. For example, 10
            // free blocks of 4096 bytes give 6 × 4096 = 24576, while 2 free blocks give -8192,
            // which becomes 0.
            long availabelblocks = statfs.getAvailableBlocks() - 4;

            availabellen = statfs.getBlockSize() * availabelblocks;
            if (availabellen < 0) {
                availabellen = 0;
            }
        } else {

            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                String sddir = Environment.getExternalStorageDirectory()
                           .getPath();
                File file = new File(sddir);
                StatFs statfs = new StatFs(file.getPath());
                long availabelblocks = statfs.getAvailableBlocks() - 4;

                availabellen = statfs.getBlockSize() * availabelblocks;
                if (availabellen < 0) {
                    availabellen = 0;
                }
            }
        }
        return availabellen;
    }

    /**
     *
     * @param path    must be file path
     * @return return available storage size in bytes
     */
    public long getCapacityFromFile(String path) {
        File file = new File(path);
        StatFs statfs = new StatFs(file.getPath());
        // Measures the file system holding path with the same four-block reserve and clamp to 0.
        long availabelblocks = statfs.getAvailableBlocks() - 4;

        long availabellen = statfs.getBlockSize() * availabelblocks;
        if (availabellen < 0) {
            availabellen = 0;
        }
        return availabellen;
    }

    /**
     * Get current net type
     * @return -1: unavailable, 1: 2G/3G/MOBILE 2: WIFI
     */
    public int getCurrentNetType() {
        ConnectivityManager connManager = (ConnectivityManager) this
                   .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo gprs = connManager
                   .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so a device connected on both Wi-Fi and mobile reports 2.
        if (wifi != null
                   && wifi.getState() == android.net.NetworkInfo.State.CONNECTED) {
            Log.d("m3e", "Current net type:  WIFI.");
            return 2;
        } else if (gprs != null
                   && gprs.getState() == android.net.NetworkInfo.State.CONNECTED) {
            Log.d("m3e", "Current net type:  MOBILE.");
            return 1;
        } else {
            Log.e("m3e", "Current net type:  NONE.");
            return -1;
        }
    }
    
    public void showLowMemoryDialog(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled. Yes records that the memory check was accepted, and no
        // finishes the activity.
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.yes,
                   new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           VXDGame.this.hasPassMemoryCheck = true;
                       }
                   });
        adb.setNegativeButton(android.R.string.no,
                   new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           VXDGame.this.finish();
                       }
                   });
        adb.setTitle(Utils.getResId("string", "no_memory"));
        try {
            adb.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void acquirWakeLock() {
        // Reuses the existing lock or creates a screen-dim wake lock on the first call, then
        // acquires it and sets mHasLock.
        if(m_wklk != null){
            m_wklk.acquire();
            mHasLock = true;
        } else {
            m_wklk = ((PowerManager) getSystemService (POWER_SERVICE)).newWakeLock (
                PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");

            m_wklk.acquire();
            mHasLock = true;
        }
    }
    
    public void releaseWakeLock() {
        // Releases only when a lock exists and mHasLock is set, so calling it before any acquire
        // does nothing.
        if(m_wklk != null && mHasLock){
            m_wklk.release();
            mHasLock = false;
        }
    }

    public boolean passMemoryCheck(){
        return hasPassMemoryCheck;
    }

    public int getDeviceDPI() {
        DisplayMetrics md = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // Reads the density of the default display into a new DisplayMetrics and returns its
        // densityDpi.
        wm.getDefaultDisplay().getMetrics(md);
        return md.densityDpi; 
    }
    
    public static long currentTimeMillis() {
       return System.currentTimeMillis();
    }  
    
	/**
	 * 显示Notification
	 */ 
	private void showNotification(int level, String contentSubStr)
	{
		// Posts nothing once the activity is finishing.
		if (isFinishing()) return;
		
		String tMsg = "";
		String msg  = "";

		// Levels 1 to 3 choose the message resource, used both as ticker and body text. Any other
		// level leaves both strings empty.
		switch( level )
		{	
		case 1:
					msg 	= getString(Utils.getResId("string", "notify_msg_1")); 
			tMsg 	= getString(Utils.getResId("string", "notify_msg_1"));
			break;
				case 2:
						    msg  	= getString(Utils.getResId("string", "notify_tmsg_2"));
			tMsg 	= getString(Utils.getResId("string", "notify_tmsg_2"));
			break;
			case 3:
						    msg  	= getString(Utils.getResId("string", "notify_msg_3"));
			tMsg 	= getString(Utils.getResId("string", "notify_msg_3"));
			break;
				default:
			break;		
		}
		
		
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}

		// Any notification already shown is cancelled first, so at most one with id 0 is shown.
		hideNotification();

		Notification m_Notification = new Notification();
		{
			m_Notification.icon 	= Utils.getResId("drawable", "icon");
			m_Notification.tickerText 				= tMsg;  
			// FLAG_AUTO_CANCEL removes the notification when it is tapped, and the tap opens this
			// activity.
			m_Notification.flags 					= android.app.Notification.FLAG_AUTO_CANCEL;

			Intent intent = new Intent(this, VXDGame.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
			m_Notification.setLatestEventInfo(this, getString(Utils.getResId("string", "app_name")), msg, pIntent);  
		}

		mNotificationManager.notify(0, m_Notification);
		
		mNotifyShow = true;
	}
	
	
	/**
	 * 隐藏Notification
	 */ 
	private void hideNotification()
	{
		// Cancels only a notification that showNotification posted; mNotifyShow is reset so a
		// second call does nothing.
		if( mNotificationManager != null && mNotifyShow )
		{
			mNotificationManager.cancel(0);
			
			mNotifyShow = false;
		}
	}
	
	private String getIFSInApk(){
		// Looks in the assets for a file ending in ".ifs" through FileUtil.
		return FileUtil.getIFSInAssets(this,".ifs" );
	}

	private boolean checkIFSinApk(String ifsName){
		return FileUtil.checkIFSinApk(this, ifsName);
	}
	
	private String getApkPath(){
	
		// Returns the path of the package file this app was installed from.
		return this.getPackageCodePath();
	}
	
	private String getSignMd5(){
		// Gets the MD5 string from FileUtil and logs it before returning it.
		String s = FileUtil.getMD5(this);
		XLog.v("m3e",s);
		return s;
	}
	
	public static boolean parsePicFile(String fileName)
	{
		boolean bRet = false;
		try {
			// Returns true only when the file decodes to a bitmap. Exceptions and OutOfMemoryError
			// during decoding give false.
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			if(bitmap!=null)
				bRet = true;
		} catch (Exception e){
				e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	private int checkApkFile(String fileName){
		 // Returns FileUtil.isApkFileBroken's result unchanged.
		 return FileUtil.isApkFileBroken(this, fileName);
	}

	public void setUpdateStep(int step){
		// The step is stored for the end and stop events logged in onDestroy and onStop.
		mUpdateStep = step;
		XLog.v("m3e", "setUpdateStep:"+step);
	}

	public void setQmiVisiable(boolean show) {
		
	}
	
	private void InitInput() {
		// Only a non-zero match overwrites mMatchedInputID, so an earlier match survives a later
		// failed lookup.
		int iDiviceMatchedID = InputMatch("BETOP");
		if (iDiviceMatchedID!=0) {
			mMatchedInputID = iDiviceMatchedID;
		}
	}
	
	
	private String getAPN()
	{
		// Gets the default APN from Utils and logs it.
		String apn = Utils.getDefaultAPN(this);
		Log.v("m3e", "apn:"+apn);
		return apn;
	}

    private void 	XGSetNotification(String strTitle, String strContent, int	iLastTime) {
        // iLastTime is in seconds since the epoch and is converted to milliseconds, so 90 becomes
        // 90000.
        long mmtime = iLastTime*1000L;  
        XGLocalMessage msg = new XGLocalMessage();
        msg.setTitle(strTitle);
        msg.setContent(strContent);
        
        // The date, hour and minute strings are formatted in the device's default time zone and
        // given to the local message separately.
        SimpleDateFormat yyyy  = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat hh  = new SimpleDateFormat("HH");
        SimpleDateFormat mm  = new SimpleDateFormat("mm");

        msg.setDate(yyyy.format(new Date(mmtime)));
        msg.setHour(hh.format(new Date(mmtime)));
        msg.setMin(mm.format(new Date(mmtime)));
        // The id returned for the scheduled message is only logged.
        long id = XGPushManager.addLocalNotification(this, msg);
        
        Log.v("XGNotify", "XGNotifyTest, y:"+yyyy.format(new Date(mmtime))+", h:"+hh.format(new Date(mmtime))+", mm:"+mm.format(new Date(mmtime))+", id:"+String.format("%d", id));
    }

    private void XGClearNotifications() {
        // Clears scheduled local push messages and then cancels every notification this app is
        // showing.
        XGPushManager.clearLocalNotifications(this);
        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    private void XGNotifyTest() {
        XGClearNotifications();
        
        Log.v("XGNotify", "currentTimeMillis:"+System.currentTimeMillis());
        // Current time in seconds plus 3 × 65 = 195 seconds, cast to int and only logged after
        // clearing notifications.
        int time=(int) (System.currentTimeMillis()/1000 + 3* 65);
        Log.v("XGNotify", "time:"+time);
    }
}
