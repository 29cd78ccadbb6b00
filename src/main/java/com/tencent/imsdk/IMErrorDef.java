/*
 * Defines the integer codes, 2 through 10, that IMException carries, each with a fixed English
 * message.
 */
package com.tencent.imsdk;

/**
 * The SDK's result codes and their messages. A server answer signals success with code 1.
 */
public class IMErrorDef {
    /**
     * 1 is not one of these codes. GuestLogin treats a server retCode of 1 as success.
     */
    public static final int CANCEL = 2;
    public static final int SYSTEM = 3;
    public static final int NETWORK = 4;
    public static final int SERVER = 5;
    public static final int NOLOGIN = 6;
    public static final int NEEDGUID = 7;
    public static final int QUICKLOGINDATA = 8;
    public static final int USER_DENIED = 9;
    public static final int NO_MODULE = 10;

    public static String getErrorString(int code) {
        // Any other code, such as 0 or 1, gives "unknown error".
        switch (code) {
            case CANCEL: return "user cancelled";
            case SYSTEM: return "system error";
            case NETWORK: return "network error";
            case SERVER: return "server error";
            case NOLOGIN: return "not logged in";
            case NEEDGUID: return "guid login needed";
            case QUICKLOGINDATA: return "no valid saved login";
            case USER_DENIED: return "user denied";
            case NO_MODULE: return "no module for this channel";
            default: return "unknown error";
        }
    }
}
