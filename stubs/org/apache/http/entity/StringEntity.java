// Stand-in for org.apache.http.entity.StringEntity as Android's bundled (legacy) Apache HttpClient
// had it: new StringEntity(String, String charset) declares UnsupportedEncodingException, which the
// app catches. Otherwise it behaves as httpcore 4.4's class, which it replaces on the class path
// (httpclient's UrlEncodedFormEntity builds on the ContentType constructor).
package org.apache.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringEntity extends AbstractHttpEntity implements Cloneable {
    protected final byte[] content;

    public StringEntity(String string, ContentType contentType) {
        Charset charset = contentType != null && contentType.getCharset() != null
                ? contentType.getCharset() : Charset.forName("ISO-8859-1");
        content = string.getBytes(charset);
        if (contentType != null) {
            setContentType(contentType.toString());
        }
    }

    public StringEntity(String string, String charset) throws UnsupportedEncodingException {
        String cs = charset != null ? charset : "ISO-8859-1";
        content = string.getBytes(cs);
        setContentType("text/plain; charset=" + cs);
    }

    public StringEntity(String string, Charset charset) {
        this(string, ContentType.create("text/plain", charset));
    }

    public StringEntity(String string) throws UnsupportedEncodingException {
        this(string, (String) null);
    }

    public boolean isRepeatable() {
        return true;
    }

    public long getContentLength() {
        return content.length;
    }

    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(content);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }

    public boolean isStreaming() {
        return false;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
