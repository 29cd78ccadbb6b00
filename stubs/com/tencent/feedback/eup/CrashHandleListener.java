/*
 * Stand-in for the crash-report service's callback interface (not served by any registry here).
 */
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrash);

    boolean onCrashHandleEnd(boolean isNativeCrash);

    byte[] getCrashExtraData(boolean isNativeCrash, String eventName, String processName, String errorMessage,
            int pid, long timestamp);

    String getCrashExtraMessage(boolean isNativeCrash, String eventName, String processName, String errorMessage,
            int pid, long timestamp);

    boolean onCrashSaving(boolean isNativeCrash, String eventName, String processName, String errorMessage,
            int pid, long timestamp, String info, String outputFile, String outputMessage);
}
