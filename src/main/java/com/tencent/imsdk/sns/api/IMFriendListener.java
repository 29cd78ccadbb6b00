package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.sns.base.IMFriendResult;

/** Receives every friend request's outcome. */
public interface IMFriendListener {
    /**
     * Called on the main thread, once for each request, errors and cancels included.
     */
    void onFriend(IMFriendResult result);
}
