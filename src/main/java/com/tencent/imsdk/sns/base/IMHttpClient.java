/*
 * Joins the parameters into a URL-encoded query, appends it to the URL, and returns the body of a
 * 200 response as UTF-8 text. Any failure, including another status, reaches onError as a NETWORK
 * error.
 */
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP GET on a thread of its own; the callback runs on that thread.
 */
public class IMHttpClient {
    /**
     * Applies to connecting and to each read separately.
     */
    private static final int TIMEOUT_MS = 15000;

    public void get(final String url, final Map<String, String> params, final IMCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request(url, params);
                } catch (Exception e) {
                    IMLogger.e("http get " + url + " error : " + e);
                    callback.onError(new IMException(IMErrorDef.NETWORK, String.valueOf(e.getMessage())));
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess is not reported
                // again as onError.
                callback.onSuccess(body);
            }
        }, "IMHttpClient").start();
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries join with "&" in the map's iteration order; {q: "a b"} gives "q=a+b".
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Turns a status such as 404 into an exception, so it reaches onError with the message
            // "HTTP 404".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and failure alike.
            connection.disconnect();
        }
    }
}
