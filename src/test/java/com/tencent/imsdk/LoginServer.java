/*
 * Provides the test doubles the login tests share. The first is a local HTTP server whose per-path
 * answers and received queries live in concurrent maps, because its handler runs on the server's
 * own threads while tests read them. The other two are Robolectric shadows that replace the native
 * login and friend listeners with static lists of what they were handed. Tests set answers, point
 * the manifest setting at the server, then poll with await, which runs the main looper so that
 * posted callbacks get delivered.
 */
package com.tencent.imsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.cpp.friend.IMFriendNativeListener;
import com.tencent.imsdk.cpp.login.IMLoginNativeListener;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A local HTTP server on 127.0.0.1 that answers each path with the body a test gives, and records
 * the query each path received. It also points a manifest setting at itself.
 */
public class LoginServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> queries = new ConcurrentHashMap<>();

    public LoginServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            // Each pair is split on its first '=' only, so values may contain '='. A key without
            // '=' maps to "", and both sides are decoded as UTF-8. A later request to the same
            // path replaces the stored query.
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            queries.put(path, query);
            String body = answers.get(path);
            // A path with no answer gets a 404. A length of -1 tells HttpServer no body follows,
            // so an empty answer gives a 200 with no body.
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Returns this so that answers chain. A later call for the same path replaces the earlier
     * body.
     */
    public LoginServer answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    /** Points the manifest setting at this server, as IMConfig will read it. */
    public LoginServer asSetting(String key, String suffix) {
        Context app = RuntimeEnvironment.getApplication();
        // Writes into the package info Robolectric keeps for the app, so later metaData reads see
        // the URL followed by the suffix.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, url() + suffix);
        return this;
    }

    @Override
    public void close() {
        // Stops at once without waiting for open exchanges. Tests also call this mid-test to make
        // requests fail with NETWORK.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms, idling the main looper on each pass so that results posted to the main
        // thread arrive. It throws an AssertionError after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** What reached the native login listener: results and their tags. */
    @Implements(IMLoginNativeListener.class)
    public static class NativeLogin {
        /**
         * These lists are static, so setUp calls clear() before each test.
         */
        public static final List<IMLoginResult> results = new ArrayList<>();
        public static final List<Integer> tags = new ArrayList<>();

        public static void clear() {
            results.clear();
            tags.clear();
        }

        @Implementation
        protected static void OnLoginNotify(IMLoginResult result, int tag) {
            results.add(result);
            tags.add(tag);
        }
    }

    /** What reached the native friend listener: results and their tags. */
    @Implements(IMFriendNativeListener.class)
    public static class NativeFriend {
        /**
         * This class has no clear(), so tests empty results and tags directly.
         */
        public static final List<IMFriendResult> results = new ArrayList<>();
        public static final List<Integer> tags = new ArrayList<>();

        @Implementation
        protected static void OnFriendNotify(IMFriendResult result, int tag) {
            results.add(result);
            tags.add(tag);
        }
    }
}
