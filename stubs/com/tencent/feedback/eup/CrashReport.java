/*
 * Stand-in for the crash-report service's client (not served by any registry here). It keeps what
 * it is given, so that a test can see it; nothing is uploaded.
 */
package com.tencent.feedback.eup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    public static Context context;
    public static CrashHandleListener listener;
    public static CrashStrategyBean strategy;
    public static boolean logAble;
    public static String nativeTombDir;
    public static final List<Throwable> caught = new ArrayList<Throwable>();

    public static void initCrashReport(Context ctx, CrashHandleListener crashListener, Object uploadHandler,
            boolean enable, CrashStrategyBean crashStrategy) {
        context = ctx;
        listener = crashListener;
        strategy = crashStrategy;
    }

    public static void setLogAble(boolean enable, boolean verbose) {
        logAble = enable;
    }

    public static void initNativeCrashReport(Context ctx, String tombDir, boolean enable) {
        nativeTombDir = tombDir;
    }

    public static boolean handleCatchException(Thread thread, Throwable throwable, String message, byte[] extra) {
        caught.add(throwable);
        return true;
    }
}
