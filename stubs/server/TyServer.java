// Stand-in for the TY video server (the server that commands the cameras, ports 8902/8989 in
// the app; one stand-in serves both): the framed TY protocol on TCP, answered from the device,
// channel and alarm lists it is given (seed key "ty_server"): login 0x01/0x14, device list 0x02,
// alarm summary 0x04, recording plan 0x06, recording part 0x07, snapshot 0x08, live 0x09
// (then the stream's parts), stop 0x11. Each reply carries the request's id and code 00 00.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class TyServer {
    private static final byte[] HEAD = {'<', 'C', 'm', 'd'};
    private static final byte[] TAIL = {'c', 'm', 'D', '>'};

    private final ServerSocket socket;
    /** account, password, userId, frameRate, devices [{DeviceNo, Version, Online, Channels [{ChannelsNo, IPC, Snapshot}]}], alarms */
    public final JSONObject data;
    /** "code json" of each request received, e.g. "9 {...}" */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public TyServer(int port, JSONObject data) throws IOException {
        this.data = data;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "TyServer");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "TyServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] f = readFrame(in);
                if (f == null) break;
                int loginId = readInt(f, 4);
                int code = f[8] & 0xFF;
                byte[] id = {f[10], f[11], f[12], f[13]};
                JSONObject ask = JSON.parseObject(new String(f, 16, f.length - 16, StandardCharsets.UTF_8));
                log.add(code + " " + ask);
                answer(out, id, code, loginId, ask == null ? new JSONObject() : ask);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(OutputStream out, byte[] id, int code, int loginId, JSONObject ask) throws Exception {
        int userId = data.getIntValue("userId");
        if (code == 0x01) {
            boolean ok = data.getString("account").equals(ask.getString("Account"))
                    && data.getString("password").equals(ask.getString("Password"));
            JSONObject r = new JSONObject();
            r.put("UserId", userId);
            if (ok) reply(out, id, json(r));
            else fail(out, id, "用户名或密码错误");
            return;
        }
        if (loginId != userId || code == 0x14 && ask.getIntValue("UserId") != userId) {
            fail(out, id, "未登录");
            return;
        }
        JSONObject channel = channel(ask.getString("DeviceNo"), ask.getIntValue("ChannelNo"));
        JSONObject alarm = find(data.getJSONArray("alarms"), "AlarmId", ask.getString("AlarmId"));
        switch (code) {
            case 0x14:
                reply(out, id, json(ask));
                break;
            case 0x11:
                reply(out, id, new byte[0]);
                break;
            case 0x02:
                reply(out, id, json(devices(ask.getString("RequstId"))));
                break;
            case 0x04: // latest alarm of the device, then the channel's picture
                JSONObject last = null;
                for (Object o : data.getJSONArray("alarms")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getString("DeviceNo").equals(ask.getString("DeviceNo"))) last = a;
                }
                if (last == null) {
                    fail(out, id, "无报警");
                    break;
                }
                JSONObject info = last.clone();
                info.put("RequstId", ask.getString("RequstId"));
                info.put("Error", "");
                byte[] pic = snapshot(channel(last.getString("DeviceNo"), last.getIntValue("ChannelNo")));
                reply(out, id, concat(part(json(info)), part(pic)));
                break;
            case 0x06:
                if (alarm == null) {
                    fail(out, id, "读取计划失败");
                } else if (alarm.getIntValue("Pending") > 0) { // the device is still sending it
                    alarm.put("Pending", alarm.getIntValue("Pending") - 1);
                    fail(out, id, "计划不存在");
                } else {
                    JSONObject plan = new JSONObject();
                    for (String k : new String[]{"TotalLength", "FixLength", "PartCount"}) plan.put(k, alarm.get(k));
                    reply(out, id, json(plan));
                }
                break;
            case 0x07: // part PartNo of the recording: FixLength bytes, the last one the rest
                int no = ask.getIntValue("PartNo");
                if (alarm == null || no < 1 || no > alarm.getIntValue("PartCount")) {
                    fail(out, id, "录像不存在");
                    break;
                }
                int fix = alarm.getIntValue("FixLength");
                int len = no < alarm.getIntValue("PartCount") ? fix : alarm.getIntValue("TotalLength") - fix * (no - 1);
                reply(out, id, part(fill(Math.max(len, 0), no)));
                break;
            case 0x08:
                byte[] image = snapshot(channel);
                if (image == null) fail(out, id, "抓图失败");
                else reply(out, id, image);
                break;
            case 0x09: // live: FrameRate, then "frames" parts and an empty one, paced by the rate
                if (channel == null) {
                    fail(out, id, "通道不存在");
                    break;
                }
                int rate = data.getIntValue("frameRate");
                JSONObject r = new JSONObject();
                r.put("RequstId", ask.getString("RequstId"));
                r.put("FrameRate", rate);
                reply(out, id, json(r));
                for (int i = 1; i <= data.getIntValue("frames"); i++) {
                    Thread.sleep(1000 / rate);
                    reply(out, id, part(fill(256, i)));
                }
                reply(out, id, part(new byte[0]));
                break;
            default:
                fail(out, id, "未知命令");
        }
    }

    private JSONObject devices(String requestId) {
        JSONObject r = new JSONObject();
        r.put("RequstId", requestId);
        r.put("Error", "");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("devices")) {
            JSONObject d = ((JSONObject) o).clone();
            JSONArray chs = new JSONArray();
            for (Object c : d.getJSONArray("Channels")) {
                JSONObject ch = new JSONObject();
                ch.put("ChannelsNo", ((JSONObject) c).get("ChannelsNo"));
                ch.put("IPC", ((JSONObject) c).get("IPC"));
                chs.add(ch);
            }
            d.put("Channels", chs);
            d.put("ChannelCount", chs.size());
            list.add(d);
        }
        r.put("Devices", list);
        return r;
    }

    private JSONObject channel(String deviceNo, int no) {
        JSONObject d = find(data.getJSONArray("devices"), "DeviceNo", deviceNo);
        return d == null ? null : find(d.getJSONArray("Channels"), "ChannelsNo", no + "");
    }

    private static JSONObject find(JSONArray rows, String key, String value) {
        for (Object o : rows) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static byte[] snapshot(JSONObject channel) {
        return channel == null || channel.getString("Snapshot") == null ? null
                : Base64.getDecoder().decode(channel.getString("Snapshot"));
    }

    private static byte[] json(JSONObject o) {
        return o.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    // [length u32][bytes]
    private static byte[] part(byte[] b) {
        return concat(le(b.length), b);
    }

    // stand-in video bytes: the part number as text, repeated
    private static byte[] fill(int len, int no) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) b[i] = (byte) ('0' + no % 10);
        return b;
    }

    // success: [len][loginId][code 00 00][id][0][2 bytes][body]
    private static void reply(OutputStream out, byte[] id, byte[] body) throws IOException {
        write(out, id, (byte) 0, concat(new byte[2], body));
    }

    // failure: [len][loginId][code 00 00][id][1][10 bytes][text]
    private static void fail(OutputStream out, byte[] id, String error) throws IOException {
        write(out, id, (byte) 1, concat(new byte[10], error.getBytes(StandardCharsets.UTF_8)));
    }

    private static synchronized void write(OutputStream out, byte[] id, byte result, byte[] rest) throws IOException {
        byte[] head = concat(concat(le(11 + rest.length), new byte[6]), concat(id, new byte[]{result}));
        out.write(concat(concat(HEAD, head), concat(rest, TAIL)));
        out.flush();
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // a request frame without its markers: length, loginId, code, id, encrypt, compress, JSON
    private static byte[] readFrame(InputStream in) throws IOException {
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) return null;
            matched = b == HEAD[matched] ? matched + 1 : (b == HEAD[0] ? 1 : 0);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) return null;
            buf.write(b);
            byte[] a = buf.toByteArray();
            int n = a.length;
            if (n >= 4 && a[n - 4] == TAIL[0] && a[n - 3] == TAIL[1] && a[n - 2] == TAIL[2] && a[n - 1] == TAIL[3]) {
                byte[] f = new byte[n - 4];
                System.arraycopy(a, 0, f, 0, f.length);
                return f;
            }
        }
    }
}
