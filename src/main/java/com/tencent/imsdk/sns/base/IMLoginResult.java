/*
 * Holds one login's identifiers, tokens and expiries; the reflective base reads and writes each
 * field in JSON under its JsonProp name.
 */
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login: the login server's guid and token, and the channel's own user id and token. Expiry
 * times are in seconds since the epoch.
 */
public class IMLoginResult extends IMResult {
    @JsonProp(name = "openId")
    public String openId;

    @JsonProp(name = "guid")
    public String guid;

    @JsonProp(name = "guidToken")
    public String guidToken;

    /**
     * Compare with seconds, not the milliseconds of System.currentTimeMillis.
     */
    @JsonProp(name = "guidTokenExpire")
    public long guidTokenExpire;

    @JsonProp(name = "channel")
    public String channel;

    @JsonProp(name = "channelId")
    public int channelId;

    @JsonProp(name = "channelUserId")
    public String channelUserId;

    @JsonProp(name = "channelToken")
    public String channelToken;

    @JsonProp(name = "channelTokenExpire")
    public long channelTokenExpire;

    /**
     * Read from and written as a JSON array of strings.
     */
    @JsonProp(name = "channelPermissions")
    public List<String> channelPermissions;

    public IMLoginResult() {
    }

    /**
     * For failures: this constructor sets only the code and message, and none of the login fields.
     */
    public IMLoginResult(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public IMLoginResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    public IMLoginResult(String jsonString) throws JSONException {
        super(jsonString);
    }
}
