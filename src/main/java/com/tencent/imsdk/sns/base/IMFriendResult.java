package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

import java.util.List;

import org.json.JSONException;

/** A friend request's outcome; for a friend list, each friend as the server's JSON text. */
public class IMFriendResult extends IMResult {
    /**
     * Null unless the server's JSON has this key. Each entry is read with getString, one friend
     * per entry.
     */
    @JsonProp(name = "friendInfoList")
    public List<String> friendInfoList;

    public IMFriendResult(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    /**
     * Throws when the text is not a JSON object or a present key has the wrong type.
     */
    public IMFriendResult(String jsonString) throws JSONException {
        super(jsonString);
    }
}
