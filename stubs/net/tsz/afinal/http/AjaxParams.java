// Stand-in for afinal's AjaxParams: form fields and file parts of a FinalHttp request.
package net.tsz.afinal.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
    /**
     * Fields and files keep the order they were put in here, while afinal holds them in a
     * ConcurrentHashMap, whose order is not fixed.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, InputStream> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value is sent here as an empty field, unlike afinal, which drops a pair whose key
        // or value is null.
        fields.put(key, value == null ? "" : value);
    }

    // The file is opened here, so a missing one fails at once.
    public void put(String key, File file) throws FileNotFoundException {
        files.put(key, new FileInputStream(file));
        fileNames.put(key, file.getName());
    }

    // A stream part is sent under its key as the file name.
    public void put(String key, InputStream stream) {
        files.put(key, stream);
        fileNames.put(key, key);
    }

    // The fields as a query string (files are left out).
    public String getParamString() {
        return URLEncodedUtils.format(pairs(), "UTF-8");
    }

    // Form-urlencoded UTF-8 without files, else multipart/form-data; reads and closes the streams.
    public HttpEntity getEntity() throws IOException {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(pairs(), "UTF-8");
        }
        String boundary = "----afinal" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            head(out, boundary, "name=\"" + e.getKey() + "\"\r\n");
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, InputStream> e : files.entrySet()) {
            head(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + fileNames.get(e.getKey())
                    + "\"\r\nContent-Type: application/octet-stream\r\n");
            InputStream in = e.getValue();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void head(ByteArrayOutputStream out, String boundary, String disposition) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n").getBytes("UTF-8"));
    }

    private List<NameValuePair> pairs() {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }
}
