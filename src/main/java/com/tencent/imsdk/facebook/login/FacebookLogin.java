package com.tencent.imsdk.facebook.login;

/**
 * The Facebook channel. Facebook logins arrive through ZaloLogin's login manager, which saves them
 * under this class's name; this app has no Facebook login module of its own.
 */
public class FacebookLogin {
}
