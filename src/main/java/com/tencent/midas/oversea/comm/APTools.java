/*
 * Holds the pay code's repeated URL-encoding helper.
 */
package com.tencent.midas.oversea.comm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class APTools {
    /** URL-encodes the text (UTF-8) the given number of times. */
    public static String urlEncode(String text, int times) {
        String encoded = text;
        try {
            // Each pass encodes the previous result: "a b" gives "a+b", then "a%2Bb". Zero or
            // fewer passes return the text unchanged.
            for (int i = 0; i < times; i++) {
                encoded = URLEncoder.encode(encoded, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            APLog.d("APTools", "urlEncode error : " + e);
        }
        return encoded;
    }
}
