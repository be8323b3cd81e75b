// Stand-in for the older broadcast device that CampusBroadcastActivity's tabs drive: HTTP on
// :51002 (/api?function=set_loop_power | control_file_play | upload_audio_file, per zone devid)
// and live PCM on TCP :51001 (little-endian int32 frames: magic 0xAA5555AA, cmd, len, devid, then
// len-4 payload bytes). It keeps each zone's loop power, the file it plays, the files it was sent
// and the audio frames it received.
package broadcast;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import server.Request;

public class OldDevice {
    /** A file sent by upload_audio_file. */
    public static class Upload {
        public final String devid, filename, description, type;
        public final byte[] data;

        Upload(Request r) {
            devid = r.get("devid");
            filename = r.get("filename");
            description = r.get("description");
            type = r.get("type");
            data = r.files.get("data");
        }
    }

    /** One audio frame from :51001. */
    public static class Frame {
        public final int cmd, len, devid;
        public final byte[] payload;

        Frame(int cmd, int len, int devid, byte[] payload) {
            this.cmd = cmd;
            this.len = len;
            this.devid = devid;
            this.payload = payload;
        }
    }

    private final Set<String> zones;
    /** zones whose loop power is open */
    public final Set<String> power = Collections.synchronizedSet(new TreeSet<String>());
    /** zone -> file it plays */
    public final Map<String, String> playing = Collections.synchronizedMap(new TreeMap<String, String>());
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    /** the first frames of each connection (at most 100 kept; count has them all) */
    public final List<Frame> frames = Collections.synchronizedList(new ArrayList<Frame>());
    public volatile int count;
    private HttpServer http;
    private ServerSocket tcp;

    public OldDevice(String... zones) {
        this.zones = new TreeSet<String>(java.util.Arrays.asList(zones));
    }

    /**
     * Listens on 127.0.0.1:audioPort (TCP) and :apiPort (HTTP). The app's ports are fixed, so while
     * another process holds them (another test run on this machine) it waits, up to a minute.
     */
    public OldDevice start(int audioPort, int apiPort) throws IOException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                tcp = new ServerSocket();
                tcp.setReuseAddress(true);
                tcp.bind(new InetSocketAddress("127.0.0.1", audioPort));
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
                break;
            } catch (IOException busy) {
                stop();
                if (System.currentTimeMillis() > end) throw busy;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        http.createContext("/api", this::serve);
        http.start();
        Thread t = new Thread(this::accept);
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (tcp != null) tcp.close();
        } catch (IOException ignored) {
        }
        http = null;
        tcp = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request(ex);
        String zone = r.get("devid");
        String fn = r.get("function");
        String error = null;
        if (!zones.contains(zone)) {
            error = "no such devid";
        } else if (fn.equals("set_loop_power")) {
            if (r.get("loop").equals("open")) power.add(zone);
            else power.remove(zone);
        } else if (fn.equals("control_file_play")) {
            if (r.get("file_path").isEmpty()) error = "no file_path";
            else if (r.get("control").equals("1")) playing.put(zone, r.get("file_path"));
            else if (r.get("control").equals("3")) playing.remove(zone);
            else error = "bad control";
        } else if (fn.equals("upload_audio_file")) {
            Upload up = new Upload(r);
            if (up.data == null || up.data.length == 0) error = "no data";
            else uploads.add(up);
        } else {
            error = "unknown function";
        }
        JSONObject reply = new JSONObject();
        reply.put("status", error == null ? "ok" : "error");
        if (error != null) reply.put("msg", error);
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private void accept() {
        ServerSocket server = tcp;
        while (server != null && !server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> receive(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads frames until the client closes or sends something that is not a frame. */
    private void receive(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[16];
            while (true) {
                in.readFully(head);
                ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                if (b.getInt() != 0xAA5555AA) break;
                int cmd = b.getInt(), len = b.getInt(), devid = b.getInt();
                if (len < 4 || !zones.contains(String.valueOf(devid))) break;
                byte[] payload = new byte[len - 4];
                in.readFully(payload);
                if (frames.size() < 100) frames.add(new Frame(cmd, len, devid, payload));
                count++;
            }
        } catch (IOException ended) {
            // the client closed the socket
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
