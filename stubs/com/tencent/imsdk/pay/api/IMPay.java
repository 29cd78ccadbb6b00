/*
 * Stand-in for the billing module (a billing service, not rebuilt here). It keeps its set-up and
 * never has a purchase pending, so it claims no activity result.
 */
package com.tencent.imsdk.pay.api;

import android.app.Activity;
import android.content.Intent;

public class IMPay {
    public static String[] channels;
    public static String env;
    public static boolean debugLog;
    public static int resultsOffered;
    public static int disposals;

    public static void initialize(IMPayChannelsInterface channelsInterface, Activity activity, String publicKey) {
        channels = channelsInterface.setPayChannels();
    }

    public static void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    /** Whether the result belonged to a pending purchase: never, as none is started here. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        resultsOffered++;
        return false;
    }

    public static void dispose() {
        disposals++;
    }
}
