package com.tencent.imsdk.stat.api;

/** Names, by {@code Channel.val()}, the channels that each kind of report goes to. */
public interface IMStatPlatInterface {
    /**
     * Each method answers one report kind; a stat module receives this interface in init.
     */
    String[] setEventReportChannels();

    String[] setPurchaseReportChannels();

    String[] setTrackEventReportChannels();

    String[] setTrackPageChannels();

    String[] setTestSpeedReportChannels();

    String[] setExceptionReportChannels();

    String[] setCrashReportChannels();
}
