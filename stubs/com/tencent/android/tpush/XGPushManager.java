/*
 * Stand-in for the push service's client (a remote notification service, not served by any
 * registry here). It keeps the registrations and the scheduled local notifications.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XGPushManager {
    public static final List<String> accounts = new ArrayList<String>();
    public static final List<XGLocalMessage> localMessages = new ArrayList<XGLocalMessage>();
    public static int registrations;
    public static Activity startedActivity;
    private static long nextId = 1;

    public static synchronized void registerPush(Context context) {
        registrations++;
    }

    public static synchronized void registerPush(Context context, String account) {
        registrations++;
        accounts.add(account);
    }

    public static synchronized void onActivityStarted(Activity activity) {
        startedActivity = activity;
    }

    /** Schedules the message and returns its new id. */
    public static synchronized long addLocalNotification(Context context, XGLocalMessage message) {
        localMessages.add(message);
        return nextId++;
    }

    public static synchronized void clearLocalNotifications(Context context) {
        localMessages.clear();
    }
}
