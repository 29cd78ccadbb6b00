package com.tencent.imsdk.tool.etc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMD5(String text) {
        // A null text throws a NullPointerException.
        return getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of the bytes as 32 lower-case hex digits. */
    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0..255, so each byte writes as exactly two digits. Example: byte
                // -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
