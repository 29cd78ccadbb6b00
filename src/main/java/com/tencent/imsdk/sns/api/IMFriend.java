/*
 * Sends friend-list, invitation and message requests to the login server and delivers each outcome
 * to one static listener. Each public call builds its own parameters, and request adds the game
 * id, guid and token of IMLogin's current login. It then issues the GET through a shared client
 * whose callback runs on a worker thread. notify posts every outcome to the main looper.
 */
package com.tencent.imsdk.sns.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMHttpClient;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Friend list, invitations and messages, served by the login server for the current login's guid.
 * Every outcome reaches the listener on the main thread.
 */
public class IMFriend {
    private static Context context;
    private static IMFriendListener listener;
    private static final IMHttpClient httpClient = new IMHttpClient();
    /**
     * Bound to the main looper, so posted results run on the UI thread whatever thread produced
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initialize(Context ctx) {
        context = ctx;
    }

    public static void setListener(IMFriendListener friendListener) {
        listener = friendListener;
    }

    private static void notify(final IMFriendResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, not when it was queued; with none set,
                // the result is dropped.
                if (listener != null) {
                    listener.onFriend(result);
                }
            }
        });
    }

    private static void request(String path, HashMap<String, String> params) {
        IMLoginResult login = IMLogin.getLoginResult();
        // No request goes out without a guid; the error still arrives through the main-thread
        // post.
        if (login == null || login.guid == null) {
            notify(new IMFriendResult(IMErrorDef.NOLOGIN, "need login first"));
            return;
        }
        // These are put after the caller's entries, so these three keys overwrite any of the same
        // name.
        params.put("iGameId", String.valueOf(IMConfig.getGameId()));
        params.put("iGuid", login.guid);
        params.put("sInnerToken", login.guidToken);
        httpClient.get(IMConfig.getLoginServerUrl() + path, params, new IMCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    IMFriend.notify(new IMFriendResult(data));
                } catch (JSONException e) {
                    // A body that is not valid JSON becomes a SERVER error rather than an
                    // exception on the worker thread.
                    IMFriend.notify(new IMFriendResult(IMErrorDef.SERVER, "parse server return data error"));
                }
            }

            @Override
            public void onCancel() {
                IMFriend.notify(new IMFriendResult(IMErrorDef.CANCEL, null));
            }

            @Override
            public void onError(IMException exception) {
                IMFriend.notify(new IMFriendResult(exception.getCode(), exception.getMessage()));
            }
        });
    }

    private static HashMap<String, String> params(IMFriendContent content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(content.type));
        String[][] fields = {{"title", content.title}, {"user", content.user}, {"content", content.content},
                {"link", content.link}, {"thumbPath", content.thumbPath}, {"imagePath", content.imagePath},
                {"extraJson", content.extraJson}};
        for (String[] field : fields) {
            // Null fields are left out of the query, while type is always sent; a content with
            // type 0 and only title set sends just type and title.
            if (field[1] != null) {
                params.put(field[0], field[1]);
            }
        }
        return params;
    }

    public static void getFriends(int startIndex, int endIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(startIndex));
        params.put("end", String.valueOf(endIndex));
        request("/friend/list", params);
    }

    public static void invite(IMFriendContent content) {
        request("/friend/invite", params(content));
    }

    public static void sendMessage(IMFriendContent content) {
        request("/friend/message", params(content));
    }
}
