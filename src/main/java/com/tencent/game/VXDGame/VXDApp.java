/*
 * Application subclass that stores itself in a static field during onCreate, so self() returns
 * null before then. It also builds directory paths under the app's external files directory,
 * falling back to the internal files directory.
 */
package com.tencent.game.VXDGame;

import android.app.Application;

import java.io.File;

public class VXDApp extends Application
{
	public static final String ExternalSoPath = "/data/data/com.tencent.game.VXDGame/libGameApp.so";
	public static final String prefix = "/Library/";
	public static boolean LoadExternalSo = false;
	private static VXDApp mApp = null;
	@Override
	public void onCreate() {
		super.onCreate();

		mApp = this;
	}

	public static VXDApp self() {
		return mApp;
	}

	// the parameter shadows the static prefix field
	public String getUserDirectory(String prefix){
		String directory = null;
		File rootfile = getExternalFilesDir(null);
		if(rootfile == null){
			rootfile = getFilesDir();
			directory = rootfile.getAbsolutePath() + prefix;
		}else{
			directory = rootfile.getAbsolutePath() + prefix;
		}
		return directory;
	}
}
