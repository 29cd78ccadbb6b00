/*
 * Holds an operation's return code and message, serialized through JsonSerializable under the keys
 * "code" and "desc", with the annotation giving "code" a default of 1. The code-based constructors
 * build the message from IMErrorDef's text for that code.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.tool.json.JsonInt;
import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMResult extends JsonSerializable {
	@JsonProp(name = "code")
	@JsonInt(def=1)
	public int retCode;
	
	@JsonProp(name = "desc")
	public String retMsg;
	
	/**
	 * 默认构造函数
	 */
	public IMResult() {
		
	}

	/**
	 * 
	 * @param retCode -- 返回码
	 */
	public IMResult(int retCode) {
		this.retCode = retCode;
		this.retMsg = IMErrorDef.getErrorString(this.retCode);
	}

	/**
	 * 
	 * @param retCode -- 返回码
	 * @param retMsg -- 返回信息
	 */
	public IMResult(int retCode, String retMsg) {
		this.retCode = retCode;
		this.retMsg = IMErrorDef.getErrorString(this.retCode);
		// A non-empty retMsg is appended after a colon, giving "<error text>:timeout" for
		// "timeout"; a null or empty retMsg leaves only the error text.
		if( retMsg != null && retMsg.length() > 0)
			this.retMsg = this.retMsg + ":" + retMsg;
	}

    public IMResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    public IMResult(String jsonString) throws JSONException {
        super(jsonString);
    }

}
