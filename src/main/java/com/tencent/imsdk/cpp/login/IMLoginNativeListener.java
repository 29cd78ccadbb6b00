/*
 * Declares the native entry that receives login results with the caller's tag.
 */
package com.tencent.imsdk.cpp.login;

import com.tencent.imsdk.sns.base.IMLoginResult;

public class IMLoginNativeListener {
    public native static void OnLoginNotify(IMLoginResult result, int tag);
}
