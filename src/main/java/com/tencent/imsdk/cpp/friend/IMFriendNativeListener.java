/*
 * Declares the native entry that receives friend results with the caller's tag.
 */
package com.tencent.imsdk.cpp.friend;

import com.tencent.imsdk.sns.base.IMFriendResult;

public class IMFriendNativeListener {
    public native static void OnFriendNotify(IMFriendResult result, int tag);
}
