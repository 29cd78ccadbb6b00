/*
 * Shows a spinning loading screen and then starts the VXDGame activity, after first trying to copy
 * a native library file (named by the "SOFilePath" intent extra) into the app's data directory.
 * Every step runs as a message on one Handler, in this order: onResume posts MSG_COPY. The copy
 * posts MSG_START, which calls startGame. startGame posts MSG_FINISH, which ends the whole
 * process. mHasUpdate carries the copy result from MSG_COPY to MSG_START, where it becomes the
 * "UpdateSo" extra for the game activity.
 */
package com.tencent.game.VXDGame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tencent.game.helper.FileUtil;
import com.tencent.game.helper.Utils;

import java.io.File;

public class LoadingAct extends Activity{
	private static String TAG = "VXDGame";

	/**
	 * Message codes for handler; MSG_COPY comes from onResume, MSG_START from the copy step,
	 * MSG_FINISH from startGame.
	 */
	static final int MSG_COPY = 0;
	static final int MSG_FINISH = 1;
	static final int MSG_START = 2;

	/**
	 * Written only in MSG_COPY, true when copyFile returned 0; with no path extra it keeps its
	 * previous value, which is false on a fresh activity.
	 */
	private boolean mHasUpdate = false;

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_COPY:{
					Log.d(TAG, "LoadingAct handler MSG_COPY");
					// A missing or empty extra skips the copy entirely, which on a fresh activity
					// leads to the 3000 ms wait below.
					String soFilePath = getIntent().getStringExtra("SOFilePath");
					if (soFilePath != null && soFilePath.length() > 0) {
						Log.v(TAG, "copy so:" + soFilePath);
						// The old file is removed before copying, so whatever the copy returns,
						// the previous library at this path does not survive this step.
						File file = new File(getApplicationInfo().dataDir, "libGameApp.so");
						if (file.exists()) {
							file.delete();
						}
						// Only a return of 0 counts as success; any other value leaves mHasUpdate
						// false.
						int ret = FileUtil.copyFile(soFilePath, file.getPath());
						if (ret == 0) {
							mHasUpdate = true;
						}else{
							mHasUpdate = false;
						}
					}
					//如果有更新了so，那么就马上可以开始玩游戏，不再显示等待界面
					if(mHasUpdate)
					{
						handler.sendEmptyMessageDelayed(MSG_START, 0);
					}
					else
					{
						// Without a fresh copy the loading screen stays up for 3 seconds before
						// the game starts.
						handler.sendEmptyMessageDelayed(MSG_START, 3000);
					}
				}
				break;
				case MSG_FINISH:
					Log.d(TAG, "LoadingAct finish");
					// Ends the entire process hosting this activity, 100 ms after startGame has
					// already sent the intent for VXDGame.
					LoadingAct.this.finish();
					Process.killProcess(Process.myPid());
					System.exit(0);
					break;
				case MSG_START:{
					Log.d(TAG, "LoadingAct start game");
					startGame(mHasUpdate);
				}
				break;
				default:
					break;
			}
		}
	};

	private ProgressDialog mProDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResId("layout", "loading_act"));
		Log.v(TAG, "loadingact onCreate");
		Log.v(TAG, "mypid:"+ Process.myPid());

		ImageView animationIV = (ImageView)findViewById(Utils.getResId("id", "animationIV"));
		Animation ani = AnimationUtils.loadAnimation(this, Utils.getResId("anim", "rotate"));
		animationIV.startAnimation(ani);
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "loadingact onResume");
		super.onResume();
		// Posted on every resume, so coming back to this activity runs the copy, start and finish
		// sequence again.
		handler.sendEmptyMessageDelayed(MSG_COPY, 0);
	}


	/**
	 * Always puts "UpdateSo", true or false; FLAG_ACTIVITY_CLEAR_TOP clears any activities above
	 * an existing VXDGame in the task.
	 */
	public void startGame(boolean hasUpdate) {
		Log.v(TAG, "loadingact startGame");
		Intent intent = new Intent(this, VXDGame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (hasUpdate) {
			intent.putExtra("UpdateSo", true);
		} else {
			intent.putExtra("UpdateSo", false);
		}
		startActivity(intent);
		//退出LoadingAct
		handler.sendEmptyMessageDelayed(MSG_FINISH, 100);
	}
}
