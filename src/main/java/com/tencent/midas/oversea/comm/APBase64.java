package com.tencent.midas.oversea.comm;

import android.util.Base64;

public class APBase64 {
    /** Standard Base64 without line breaks. */
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, however long the data.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
