package com.tencent.imsdk.config;

/** The channels that statistics reports can be routed to, each under its configuration name. */
public enum Channel {
    eChannel_MTA("MTA"),
    eChannel_AppsFlyer("AppsFlyer"),
    eChannel_Bugly("Bugly"),
    eChannel_RQD("RQD"),
    eChannel_Adjust("Adjust");

    /**
     * Returned by val(), which IMSDKApi.Stat matches against plan and filter names, ignoring case.
     */
    private final String name;

    Channel(String name) {
        this.name = name;
    }

    public String val() {
        return name;
    }
}
