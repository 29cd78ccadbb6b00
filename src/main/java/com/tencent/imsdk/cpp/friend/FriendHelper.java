/*
 * Bridges native friend requests into IMFriend. Each method builds an IMFriendListener that logs
 * the result and passes it, together with the caller's callbackTag, to
 * IMFriendNativeListener.OnFriendNotify. It installs that listener before starting the request.
 * invite needs every content key in its JSON, while sendMessage copies only the keys present. A
 * JSON parse error in either is reported through the same native callback as an IMErrorDef.SYSTEM
 * result.
 */
package com.tencent.imsdk.cpp.friend;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMFriendListener;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendHelper extends IMFriend {
    public static void getFriends(final int callbackTag, int startIndex, int endIndex) {
        IMFriendListener listener = new IMFriendListener() {
            @Override
            public void onFriend(IMFriendResult result) {
            	try {
					// toUnityString can throw JSONException; catching it here keeps a logging
					// failure from skipping the native notification below.
					IMLogger.d("get result : " + result.toUnityString());
                    IMLogger.d("friend list : " + result.friendInfoList);
				} catch (JSONException exception) {
					IMLogger.d("get friend result error : " + exception.getMessage());
				}
                // Runs whether or not logging succeeded, so the native side always gets the result
                // with its tag.
                IMFriendNativeListener.OnFriendNotify(result, callbackTag);
            }
        };
        // The listener is installed before the request starts so the result of this call is
        // delivered to it.
        IMFriend.setListener(listener);
        IMFriend.getFriends(startIndex, endIndex);
    }

    public static void invite(final int callbackTag, String jsonDataString) {
		IMLogger.d("invite json data : " + jsonDataString);
		try {
			IMFriendContent content = new IMFriendContent();
			JSONObject jsonObject = new JSONObject(jsonDataString);
			// getInt and getString throw JSONException when a key is missing, so any absent field
			// jumps to the catch and the invite is not sent.
			content.type = jsonObject.getInt("type");
			content.title = jsonObject.getString("title");
			content.user = jsonObject.getString("user");
			content.content = jsonObject.getString("content");
			content.link = jsonObject.getString("link");
			content.thumbPath = jsonObject.getString("thumbPath");
			content.imagePath = jsonObject.getString("imagePath");
			content.extraJson = jsonObject.getString("extraJson");
			IMFriendListener listener = new IMFriendListener() {
				@Override
				public void onFriend(IMFriendResult result) {
					try {
						IMLogger.d("get result : " + result.toUnityString());
					} catch (JSONException exception) {
						IMLogger.d("get friend result error : " + exception.getMessage());
					}
					IMFriendNativeListener.OnFriendNotify(result, callbackTag);
				}
			};
			IMFriend.setListener(listener);

			// The result comes back through the listener set just above.
			IMFriend.invite(content);
			
		} catch (JSONException exception) {
			// On a parse failure the native side still gets a callback, carrying IMErrorDef.SYSTEM
			// and the parser's message, and IMFriend.invite is not called.
			IMFriendNativeListener.OnFriendNotify(
					new IMFriendResult(IMErrorDef.SYSTEM, "parse param error : " + exception.getMessage()), callbackTag);
			return;
		}
	}

	public static void sendMessage(final int callbackTag, String jsonDataString) {
		IMLogger.d("send message json data : " + jsonDataString);
		try {
			IMFriendContent content = new IMFriendContent();
			JSONObject jsonObject = new JSONObject(jsonDataString);
			// Only keys present in the JSON are copied; absent ones keep whatever
			// IMFriendContent's constructor set. A present key with the wrong type still throws
			// and reaches the catch.
			if( jsonObject.has("type"))
				content.type = jsonObject.getInt("type");

            if( jsonObject.has("title"))
                content.title = jsonObject.getString("title");

            if( jsonObject.has("user"))
                content.user = jsonObject.getString("user");

            if( jsonObject.has("content"))
                content.content = jsonObject.getString("content");

            if( jsonObject.has("link"))
                content.link = jsonObject.getString("link");

            if( jsonObject.has("thumbPath"))
                content.thumbPath = jsonObject.getString("thumbPath");

            if( jsonObject.has("imagePath"))
                content.imagePath = jsonObject.getString("imagePath");

            if( jsonObject.has("extraJson"))
                content.extraJson = jsonObject.getString("extraJson");

			IMFriendListener listener = new IMFriendListener() {
				@Override
				public void onFriend(IMFriendResult result) {
					try {
						IMLogger.d("get result : " + result.toUnityString());
					} catch (JSONException exception) {
						IMLogger.d("get friend result error : " + exception.getMessage());
					}
					IMFriendNativeListener.OnFriendNotify(result, callbackTag);
				}
			};
			IMFriend.setListener(listener);

			// As with invite, the outcome is reported through the listener installed just before
			// this call.
			IMFriend.sendMessage(content);
			
		} catch (JSONException exception) {
			IMFriendNativeListener.OnFriendNotify(
					new IMFriendResult(IMErrorDef.SYSTEM, "parse param error : " + exception.getMessage()), callbackTag);
			return;
		}
	}
}
