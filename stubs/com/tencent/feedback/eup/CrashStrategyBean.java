/*
 * Stand-in for the crash-report service's strategy settings (not served by any registry here).
 */
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    public boolean merged;
    public int maxStoredNum;
    public int maxUploadNumGprs;
    public int maxUploadNumWifi;
    public int maxLogRow;

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setMaxStoredNum(int maxStoredNum) {
        this.maxStoredNum = maxStoredNum;
    }

    public void setMaxUploadNum_GPRS(int maxUploadNum) {
        this.maxUploadNumGprs = maxUploadNum;
    }

    public void setMaxUploadNum_Wifi(int maxUploadNum) {
        this.maxUploadNumWifi = maxUploadNum;
    }

    public void setMaxLogRow(int maxLogRow) {
        this.maxLogRow = maxLogRow;
    }
}
