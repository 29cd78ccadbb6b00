/*
 * Most nested classes pass straight to their module, while Share, WebView and Feedback only log.
 * Stat has its own logic: it matches the channel names in the platform's seven report lists to
 * statistics helpers, starts each helper once and records which channels each serves. speedTest
 * then reaches only the helpers that the filter allows. Config.initialize must run before a guest
 * login, or the game id is sent as 0.
 */
package com.tencent.imsdk.api;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.config.Channel;
import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.imsdk.pay.api.IMPayChannelsInterface;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.stat.base.IMStatBase;
import com.tencent.imsdk.statics.adjust.AdjustStatHelper;
import com.tencent.imsdk.statics.rqd.RQDStatHelper;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK's entry points, one nested class a module. */
public class IMSDKApi {

    /**
     * Only logs the activity's class name and sets nothing up.
     */
    public static void onCreate(Activity activity) {
        IMLogger.d("IMSDK onCreate " + activity.getClass().getName());
    }

    public static class Config {
        public static void initialize(Context context) {
            IMConfig.initialize(context);
        }
    }

    public static class Login {
        public static void initialize(Context context, String channel) {
            IMLogin.initialize(context, channel);
        }
    }

    /** No share module is part of this app. */
    public static class Share {
        public static void initialize(Context context) {
            IMLogger.d("IMSDK share: no share module");
        }
    }

    public static class Friend {
        public static void initialize(Context context) {
            IMFriend.initialize(context);
        }
    }

    /** No web view module is part of this app: it keeps the channel it is given. */
    public static class WebView {
        static String channel;

        public static void initialize(Context context) {
            IMLogger.d("IMSDK webview: no webview module");
        }

        public static void setChannel(String webViewChannel) {
            channel = webViewChannel;
        }
    }

    /** No feedback module is part of this app. */
    public static class Feedback {
        public static void initialize(Context context) {
            IMLogger.d("IMSDK feedback: no feedback module");
        }
    }

    public static class Pay {
        public static void initialize(IMPayChannelsInterface channels, Activity activity, String publicKey) {
            IMPay.initialize(channels, activity, publicKey);
        }

        public static void setDebugLog(boolean enable) {
            IMPay.setDebugLog(enable);
        }

        public static void setEnv(String env) {
            IMPay.setEnv(env);
        }
    }

    /**
     * Starts the statistics module of each channel that the plan names (RQD or Bugly, Adjust;
     * channels without a module here are skipped), and passes reports to those the filter lets
     * through.
     */
    public static class Stat {
        /**
         * Keyed by helper in the order each helper was first matched. Each value lists the
         * channels that helper was started for, each once. RQD and Bugly share one helper, so both
         * end up in the same list.
         */
        private static final Map<IMStatBase, List<Channel>> modules = new LinkedHashMap<IMStatBase, List<Channel>>();
        /**
         * null means no filter, so every started helper gets reports.
         */
        private static List<String> filter;

        public static void initialize(Context context, IMStatPlatInterface plat) {
            String[][] lists = {plat.setEventReportChannels(), plat.setPurchaseReportChannels(),
                    plat.setTrackEventReportChannels(), plat.setTrackPageChannels(),
                    plat.setTestSpeedReportChannels(), plat.setExceptionReportChannels(),
                    plat.setCrashReportChannels()};
            Map<IMStatBase, List<Channel>> started = new LinkedHashMap<IMStatBase, List<Channel>>();
            for (String[] list : lists) {
                // A null list from the platform counts as empty. Names match Channel.val()
                // ignoring case, so "bugly" selects eChannel_Bugly.
                for (String name : list == null ? new String[0] : list) {
                    for (Channel channel : Channel.values()) {
                        IMStatBase module = moduleOf(channel);
                        // Channels with no helper, MTA and AppsFlyer, are skipped. For example,
                        // event channels {"Bugly"} and crash channels {"RQD","Adjust"} give
                        // RQDStatHelper with [Bugly, RQD] and AdjustStatHelper with [Adjust].
                        if (module == null || !channel.val().equalsIgnoreCase(name)) {
                            continue;
                        }
                        List<Channel> channels = started.computeIfAbsent(module, m -> new ArrayList<Channel>());
                        if (!channels.contains(channel)) {
                            channels.add(channel);
                        }
                    }
                }
            }
            // Each helper is started once per call, however many lists name it. A second call to
            // initialize starts the helpers again, and putAll replaces their channel lists.
            for (IMStatBase module : started.keySet()) {
                module.init(context, plat);
            }
            modules.putAll(started);
        }

        private static IMStatBase moduleOf(Channel channel) {
            switch (channel) {
                case eChannel_RQD:
                case eChannel_Bugly:
                    return RQDStatHelper.getInstance();
                case eChannel_Adjust:
                    return AdjustStatHelper.getInstance();
                default:
                    return null;
            }
        }

        public static void setChannelFilter(ArrayList<String> channels) {
            // The list is copied, so later changes by the caller leave the filter unchanged.
            // channels must not be null.
            filter = new ArrayList<String>(channels);
        }

        public static void clearFilter() {
            filter = null;
        }

        /**
         * A helper passes when any of its channels equals any filter name, ignoring case. With the
         * filter ["rqd"], the helper for [Bugly, RQD] passes and the Adjust helper does not. An
         * empty filter lets nothing through.
         */
        private static boolean passes(List<Channel> channels) {
            if (filter == null) {
                return true;
            }
            for (Channel channel : channels) {
                for (String name : filter) {
                    if (channel.val().equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static void speedTest(HashMap<String, Integer> hostWithPort) {
            // Before Stat.initialize this map is empty, so nothing is sent.
            for (Map.Entry<IMStatBase, List<Channel>> module : modules.entrySet()) {
                if (passes(module.getValue())) {
                    module.getKey().speedTest(hostWithPort);
                }
            }
        }
    }
}
