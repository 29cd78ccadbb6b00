/*
 * Stand-in for the push service's local notification (not served by any registry here).
 */
package com.tencent.android.tpush;

public class XGLocalMessage {
    public String title;
    public String content;
    public String date;
    public String hour;
    public String min;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The day, as yyyyMMdd. */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
