// Stand-in for afinal's FinalHttp: each request runs on a small pool through an Apache
// DefaultHttpClient (getHttpClient() hands it out, so cookies of a login reply stay readable) and the
// reply reaches the AjaxCallBack on the main looper as a String.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });

    // A pooling manager, as several requests of one FinalHttp may run at once.
    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    public HttpClient getHttpClient() {
        return client;
    }

    // Connect and read timeout in milliseconds.
    public void configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
    }

    public void get(String url, AjaxCallBack<String> callBack) {
        get(url, null, callBack);
    }

    // The params go into the query string.
    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        if (params != null) {
            url += (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        send(new HttpGet(url), params, callBack);
    }

    public void post(String url, AjaxCallBack<String> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(new HttpPost(url), params, callBack);
    }

    public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        post.setHeader("Content-Type", contentType);
        send(post, null, callBack);
    }

    // The params' body is built on the worker, as it may read files.
    private void send(final HttpRequestBase request, final AjaxParams params, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            try {
                if (params != null && request instanceof HttpPost) {
                    ((HttpPost) request).setEntity(params.getEntity());
                }
                HttpResponse response = client.execute(request);
                final int code = response.getStatusLine().getStatusCode();
                HttpEntity body = response.getEntity();
                final String text = body == null ? "" : EntityUtils.toString(body, "UTF-8");
                if (code / 100 == 2) {
                    main.post(() -> callBack.onSuccess(text));
                } else {
                    final Exception e = new Exception("HTTP " + code);
                    main.post(() -> callBack.onFailure(e, code, text));
                }
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(e, 0, e.toString()));
            }
        });
    }
}
