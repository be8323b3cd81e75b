// Stand-in for the app's server: a JDK HttpServer on 127.0.0.1 answering the app's
// endpoints from a seed file kept in memory. directoryUrl() is the login directory
// (pref secreturl / Constants.Url_All), schoolUrl() the per-school server (pref xg_IPhost).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** prefix of every endpoint that the app builds from xg_IPhost / AppShareData.getHost() */
    public static final String SCHOOL = "/school";

    private final HttpServer http;
    /** the picture served for the seed's own media addresses */
    private final byte[] placeholder;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    /** the seed: table name -> JSONArray of rows (plus a few plain settings) */
    public final JSONObject data;

    private StandInServer(int port, File seed) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        placeholder = Files.readAllBytes(new File(seed.getParentFile(), "placeholder.png").toPath());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static StandInServer start(int port, File seed) throws IOException {
        StandInServer s = new StandInServer(port, seed);
        // one line per area
        UserEndpoints.register(s);
        VideoEndpoints.register(s);
        DangerEndpoints.register(s);
        DrillEndpoints.register(s);
        SchoolOpsEndpoints.register(s);
        PeopleEndpoints.register(s);
        BroadcastEndpoints.register(s);
        TyEndpoints.register(s);
        EducationEndpoints.register(s);
        PatrolEndpoints.register(s);
        ShellEndpoints.register(s);
        s.serveSeedMedia(s.data);
        s.http.start();
        return s;
    }

    public String directoryUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String schoolUrl() {
        return directoryUrl() + SCHOOL;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Endpoint e) {
        routes.put(path, e);
    }

    /** The reply envelope the app reads through ResponseVO. */
    public static JSONObject ok(Object host) {
        return envelope("1", "ok", host);
    }

    public static JSONObject fail(String msg) {
        return envelope("0", msg, "");
    }

    static JSONObject envelope(String status, String msg, Object host) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("msg", msg);
        o.put("host", host);
        return o;
    }

    /** Serves a sent file at /school/uploads/name from now on; its address. */
    public String keep(String name, byte[] bytes) {
        String path = SCHOOL + "/uploads/" + name;
        route(path, r -> bytes);
        return directoryUrl() + path;
    }

    /** The bytes of a sent "data:image/...;base64," picture; null when the text is not one. */
    public static byte[] picture(String dataUri) {
        int comma = dataUri.indexOf(";base64,");
        if (!dataUri.startsWith("data:image/") || comma < 0) return null;
        return Base64.getMimeDecoder().decode(dataUri.substring(comma + 8));
    }

    /** The seed's media addresses ("/uploads/..." texts) become this server's, each serving the placeholder. */
    private void serveSeedMedia(Object node) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) serveSeedMedia(o);
        } else if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> f : ((JSONObject) node).entrySet()) {
                Object v = f.getValue();
                if (v instanceof String && ((String) v).startsWith("/uploads/")) {
                    f.setValue(keep(((String) v).substring(9), placeholder));
                } else {
                    serveSeedMedia(v);
                }
            }
        }
    }

    /** Rows of a table (created empty if the seed has none); writes show in later reads. */
    public JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** Rows of a table whose field equals value (compared as text). */
    public synchronized List<JSONObject> rows(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value.equals(row.getString(field))) out.add(row);
        }
        return out;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Object reply;
        int code = 200;
        try {
            Request r = new Request(ex);
            Endpoint e = routes.get(r.path);
            if (e == null) {
                code = 404;
                reply = fail("no endpoint " + r.path);
            } else {
                reply = e.handle(r);
            }
        } catch (Exception err) {
            code = 500;
            reply = fail(String.valueOf(err));
        }
        boolean text = reply instanceof String, raw = reply instanceof byte[];
        byte[] body = raw ? (byte[]) reply
                : (text ? (String) reply : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
        String type = raw ? "image/jpeg" : text ? (((String) reply).startsWith("<") ? "text/html" : "text/plain")
                : "application/json";
        ex.getResponseHeaders().set("Content-Type", raw ? type : type + "; charset=utf-8");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (raw && range != null && range.startsWith("bytes=")) {
            body = part(ex, body, range);
            code = 206;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** args: port [seed file, default stubs/server/seed.json]; the TY server stand-in listens on port + 1 */
    /** Bytes a-b of a file for "Range: bytes=a-b" (b may be left out), as multi-part downloads ask. */
    private static byte[] part(HttpExchange ex, byte[] data, String range) {
        String[] ab = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ab[0]);
        int to = ab[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ab[1]));
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        return java.util.Arrays.copyOfRange(data, from, to + 1);
    }

    /** args: port [seed file, default stubs/server/seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StandInServer s = start(port, seed);
        System.out.println("directory (secreturl): " + s.directoryUrl());
        System.out.println("school (xg_IPhost):    " + s.schoolUrl());
        TyServer ty = new TyServer(port == 0 ? 0 : port + 1, s.data.getJSONObject("ty_server"));
        System.out.println("TY server (ty_ip/ty_port, ty_xg_ip/ty_xg_port): 127.0.0.1:" + ty.port());
    }
}
