// Stand-in for the hardware PA zone controller (HTTP, JSON bodies): /login hands out a
// JSESSIONID cookie; /DeviceCtrl:JSESSIONID=<id> queries (0), opens (1) and closes (2) zones and
// switches power sources on (4); /ShortVoiceSpeech plays an uploaded file on terminals;
// /RealPlayStop ends a play. It keeps the zones' and power sources' state and what it was asked.
package broadcast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class PaController {
    private final String user;
    private final String password;
    private final HttpServer http;
    private final Set<String> cookies = new TreeSet<String>();
    /** open zones, and the power sources switched on */
    public final Set<Integer> zones = new TreeSet<Integer>();
    public final Set<Integer> power = new TreeSet<Integer>();
    /** each control request as received: "/DeviceCtrl {...}" */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** bodies of the ShortVoiceSpeech requests (files played) */
    public final List<JSONObject> played = Collections.synchronizedList(new ArrayList<JSONObject>());

    public PaController(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject();
        int sep = path.indexOf(":JSESSIONID=");
        String op = sep < 0 ? path : path.substring(0, sep);
        requests.add(op + " " + body);
        if (op.equals("/login")) {
            if (body != null && user.equals(body.getString("User")) && password.equals(body.getString("Passwd"))) {
                String id = UUID.randomUUID().toString().replace("-", "");
                cookies.add(id);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                reply.put("Remark", "OK");
            } else {
                reply.put("Remark", "login failed");
            }
        } else if (sep < 0 || !cookies.contains(path.substring(sep + 12)) || body == null) {
            reply.put("Remark", "not logged in");
        } else if (op.equals("/DeviceCtrl")) {
            JSONArray ids = body.getJSONArray("AreaIDs");
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; ids != null && i < ids.size(); i++) list.add(ids.getInteger(i));
            switch (body.getIntValue("CtrlCmd")) {
                case 0:
                    break;
                case 1:
                    zones.addAll(list);
                    break;
                case 2:
                    zones.removeAll(list);
                    break;
                case 4:
                    power.addAll(list);
                    break;
                default:
                    reply.put("Remark", "bad CtrlCmd");
            }
            if (!reply.containsKey("Remark")) {
                reply.put("Remark", "OK");
                reply.put("AreaIDs", new JSONArray(new ArrayList<Object>(zones)));
            }
        } else if (op.equals("/ShortVoiceSpeech")) {
            played.add(body);
            reply.put("Remark", "OK");
            reply.put("Sid", played.size());
        } else if (op.equals("/RealPlayStop")) {
            reply.put("Remark", "OK");
        } else {
            reply.put("Remark", "unknown " + op);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
