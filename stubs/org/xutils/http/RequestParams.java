// Stand-in for xUtils3's RequestParams: URL, query and body parameters of an x.http() request.
package org.xutils.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final List<Map.Entry<String, Object>> query = new ArrayList<>();
    // Values are String or File.
    private final List<Map.Entry<String, Object>> body = new ArrayList<>();
    int connectTimeout = 15000;
    long cacheMaxAge;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addQueryStringParameter(String name, String value) {
        query.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        body.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    // A file makes the POST multipart/form-data.
    public void addBodyParameter(String name, File value) {
        body.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    // Connect and read timeout in milliseconds.
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    // How long (ms) a GET reply is kept for a CacheCallback.
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    // All query and body parameters as one JSON object (files by path).
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : query) {
                json.put(e.getKey(), String.valueOf(e.getValue()));
            }
            for (Map.Entry<String, Object> e : body) {
                json.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    // The URL with the query parameters; a GET carries the body parameters there too.
    String url(boolean withBody) {
        List<Map.Entry<String, Object>> all = new ArrayList<>(query);
        if (withBody) {
            all.addAll(body);
        }
        return all.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + encode(all);
    }

    // Form-urlencoded UTF-8, or multipart/form-data when a file is present.
    void writeBody(HttpURLConnection conn) throws IOException {
        boolean multipart = false;
        for (Map.Entry<String, Object> e : body) {
            multipart |= e.getValue() instanceof File;
        }
        conn.setDoOutput(true);
        if (!multipart) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(encode(body).getBytes("UTF-8"));
            }
            return;
        }
        String boundary = "----xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> e : body) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    out.write((head + "; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                } else {
                    out.write((head + "\r\n\r\n" + str(e.getValue())).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static String encode(List<Map.Entry<String, Object>> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(str(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
