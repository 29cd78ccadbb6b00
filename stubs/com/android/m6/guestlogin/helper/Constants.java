/*
 * Stand-in for the M6 login manager's constants: the keys of the Facebook data it hands over.
 */
package com.android.m6.guestlogin.helper;

public class Constants {
    public static final String FB_LOGIN_TOKEN = "fb_token";
    public static final String FB_EXPIRE_TIME = "fb_expire";
}
