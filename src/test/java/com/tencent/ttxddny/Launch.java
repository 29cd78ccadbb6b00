/*
 * Runs one app activity on a simulated device and prints its view tree and the dialogs it shows to
 * standard output. setUpDevice fills in the storage, memory, GL version and task list that startup
 * code may read. start picks the activity, moves it through create, start, resume and visible,
 * drains the main looper, then prints.
 */
package com.tencent.ttxddny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: Robolectric hosts the app. Run as
 * {@code mvn -q test -Dtest=Launch -Dactivity=<class>} (default: the manifest's launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Sets up the device as a phone with room, memory, OpenGL ES 2.0 and one running task. */
    public static void setUpDevice(long freeBytes, long availMemBytes, int glEsVersion) {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is registered in 4096-byte blocks; 4 GiB gives 1048576 blocks, well within int
        // range.
        int blocks = (int) (freeBytes / 4096);
        // The same count is used for total, free and available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.availMem = availMemBytes;
        // Total memory is twice the available memory, for example 2 GiB when 1 GiB is free.
        mem.totalMem = 2 * availMemBytes;
        shadowOf(am).setMemoryInfo(mem);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = glEsVersion;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void start() throws Exception {
        // Sends the app's log output to the console alongside the printed tree.
        ShadowLog.stream = System.out;
        // 4 GiB of storage, 1 GiB of memory, and GL ES 2.0 encoded with the major version in the
        // high 16 bits.
        setUpDevice(4L << 30, 1L << 30, 0x20000);
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // This requires the manifest to declare a launcher activity.
            Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            name = launcher.getComponent().getClassName();
        }
        System.out.println("== starting " + name);
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).create().start().resume().visible().get();
        // Runs the tasks posted during startup so that views and dialogs created by them are
        // present.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== views of " + name);
        print(activity.findViewById(android.R.id.content), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list keeps dialogs that were shown earlier, so only those still
            // showing are printed.
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            // Only an AlertDialog gets its title, message and buttons printed; other dialogs print
            // just the header.
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("title: " + shadowOf(alert).getTitle());
                System.out.println("message: " + shadowOf(alert).getMessage());
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = alert.getButton(which);
                    // Buttons that were never set are null or hidden and are skipped.
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        System.out.println("button: " + button.getText());
                    }
                }
            }
        }
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry; the lookup then throws and the id
                // is printed in hex.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        // Anything other than visible or invisible is printed as "gone".
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getName() + id + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion adds two spaces of indent per level of depth.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
