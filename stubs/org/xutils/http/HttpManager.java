// Stand-in for xUtils3's http manager (x.http()): each request runs on a small pool through
// HttpURLConnection and its callback runs on the main looper, onFinished last.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    // GET replies kept for a CacheCallback: URL -> reply, and URL -> time stored.
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final Map<String, Long> cachedAt = new ConcurrentHashMap<>();

    /**
     * xUtils3 returns a Callback.Cancelable from get and post; here nothing is returned and
     * onCancelled is never called.
     */
    public void get(RequestParams params, Callback.CommonCallback<String> callback) {
        request("GET", params, callback);
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        request("POST", params, callback);
    }

    private void request(final String method, final RequestParams params, final Callback.CommonCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean cacheable = "GET".equals(method) && params.cacheMaxAge > 0
                && callback instanceof Callback.CacheCallback;
        final String url = params.url("GET".equals(method));
        final Runnable task = () -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(params.connectTimeout);
                // xUtils3 keeps a separate read timeout; here the connect timeout is used for
                // both.
                conn.setReadTimeout(params.connectTimeout);
                conn.setRequestMethod(method);
                if ("POST".equals(method)) {
                    params.writeBody(conn);
                }
                int code = conn.getResponseCode();
                final String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                if (code / 100 != 2) {
                    // xUtils3 reports such a reply as an HttpException holding the code; here it
                    // is an IOException whose message carries the code and the body.
                    throw new IOException("HTTP " + code + ": " + text);
                }
                if (cacheable) {
                    cache.put(url, text);
                    cachedAt.put(url, System.currentTimeMillis());
                }
                main.post(() -> {
                    try {
                        callback.onSuccess(text);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                    callback.onFinished();
                });
            } catch (final Exception e) {
                main.post(() -> {
                    callback.onError(e, false);
                    callback.onFinished();
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
        Long at = cacheable ? cachedAt.get(url) : null;
        final String cached = at != null && System.currentTimeMillis() - at <= params.cacheMaxAge ? cache.get(url) : null;
        if (cached == null) {
            POOL.execute(task);
            return;
        }
        main.post(() -> {
            if (((Callback.CacheCallback<String>) callback).onCache(cached)) {
                callback.onFinished();
            } else {
                POOL.execute(task);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
