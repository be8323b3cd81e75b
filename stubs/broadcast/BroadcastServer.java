// Stand-in for the campus broadcast server that the brarotro SDK drives: the GBK text protocol on
// TCP (one received chunk = one command, replies "<code> <payload>\n", lists end with "000 \n")
// over the terminals and programmes it is given, with the sessions it is asked to keep, and the
// live-audio datagrams on UDP ([session int32][seq int32][mp3 bytes], big-endian), kept per session.
package broadcast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BroadcastServer {
    static final Charset GBK = Charset.forName("GBK");

    /** A terminal (loudspeaker box) the server commands. */
    public static class Term {
        public final int id;
        public final String name;
        public int vol = 40;
        public int session = 0;

        public Term(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A programme (audio file) held by the server. */
    public static class Program {
        public final int id;
        public final String name;
        public final int duration;

        public Program(int id, String name, int duration) {
            this.id = id;
            this.name = name;
            this.duration = duration;
        }
    }

    /** One play session: its terminals, settings (NAME, PROGRAM_ID, STAT, PLAY_TIME), volume and audio. */
    public static class Session {
        public final int id;
        public final String name;
        public final int priority;
        public final List<Integer> terms = new ArrayList<Integer>();
        public final Map<String, String> values = new LinkedHashMap<String, String>();
        public int vol = -1;
        public final List<Integer> seqs = new ArrayList<Integer>();
        public final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        Session(int id, String name, int priority) {
            this.id = id;
            this.name = name;
            this.priority = priority;
        }

        public String get(String key) {
            return values.get(key);
        }
    }

    private final String user;
    private final String password;
    private final int level;
    public final Map<Integer, Term> terms = new LinkedHashMap<Integer, Term>();
    public final Map<Integer, Program> programs = new LinkedHashMap<Integer, Program>();
    /** live sessions by id; a removed session moves to ended */
    public final Map<Integer, Session> sessions = Collections.synchronizedMap(new LinkedHashMap<Integer, Session>());
    public final Map<Integer, Session> ended = Collections.synchronizedMap(new LinkedHashMap<Integer, Session>());
    /** every command received, in order */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private int nextSession = 1;
    private ServerSocket tcp;
    private DatagramSocket udp;

    public BroadcastServer(String user, String password, int level) {
        this.user = user;
        this.password = password;
        this.level = level;
    }

    public BroadcastServer term(int id, String name) {
        terms.put(id, new Term(id, name));
        return this;
    }

    public BroadcastServer program(int id, String name, int duration) {
        programs.put(id, new Program(id, name, duration));
        return this;
    }

    /**
     * Listens on 127.0.0.1: commands on tcpPort, live audio on udpPort. The app's ports are fixed,
     * so while another process holds them (another test run on this machine) it waits, up to a
     * minute.
     */
    public BroadcastServer start(int tcpPort, int udpPort) throws IOException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                tcp = new ServerSocket();
                tcp.setReuseAddress(true);
                tcp.bind(new InetSocketAddress("127.0.0.1", tcpPort));
                udp = new DatagramSocket(null);
                udp.bind(new InetSocketAddress("127.0.0.1", udpPort));
                break;
            } catch (IOException busy) {
                stop();
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        daemon(new Runnable() {
            public void run() {
                accept();
            }
        });
        daemon(new Runnable() {
            public void run() {
                receiveAudio();
            }
        });
        return this;
    }

    public void stop() {
        try {
            if (tcp != null) tcp.close();
        } catch (IOException ignored) {
        }
        if (udp != null) udp.close();
    }

    /** The session, live or ended. */
    public Session session(int id) {
        Session s = sessions.get(id);
        return s != null ? s : ended.get(id);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                final Socket socket = tcp.accept();
                daemon(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        boolean logged = false;
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[5120];
            for (int n; (n = in.read(buf)) > 0; ) {
                String cmd = new String(buf, 0, n, GBK);
                commands.add(cmd);
                String reply;
                if (cmd.startsWith("clienttype ")) {
                    reply = "000 " + cmd.substring(11) + "\n";
                } else if (cmd.startsWith("logon ")) {
                    String[] f = cmd.substring(6).split("\t", -1);
                    logged = f.length == 3 && f[1].equals(user) && f[2].equals(password);
                    reply = logged ? "000 " + level + "\n" : "401 logon failed\n";
                } else if (!logged) {
                    reply = "403 not logged on\n";
                } else {
                    reply = command(cmd);
                }
                out.write(reply.getBytes(GBK));
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized String command(String cmd) {
        StringBuilder sb = new StringBuilder();
        if (cmd.equals("term list")) {
            for (Term t : terms.values()) {
                sb.append("000 ").append(t.id).append('\t').append(t.name).append("\t127.0.0.1\t").append(t.vol)
                        .append("\t0.0.0.0\t0\t").append(t.session).append('\t').append(t.session > 0 ? 2 : 1).append('\n');
            }
            return sb.append("000 \n").toString();
        }
        if (cmd.equals("group list")) {
            return "000 \n";
        }
        if (cmd.startsWith("program list")) {
            // one flat folder: the root (0) holds every programme
            if (cmd.trim().equals("program list 0")) {
                for (Program p : programs.values()) {
                    sb.append("000 ").append(p.id).append("\t-r\t").append(p.duration).append('\t').append(user)
                            .append('\t').append(p.name).append('\n');
                }
            }
            return sb.append("000 \n").toString();
        }
        if (cmd.startsWith("session new ")) {
            String[] f = cmd.substring(12).split("\t", -1);
            Session s = new Session(nextSession++, f[0], f.length > 3 ? toInt(f[3], 0) : 0);
            sessions.put(s.id, s);
            return "000 " + s.id + "\n";
        }
        if (!cmd.startsWith("session ")) {
            return "500 unknown command\n";
        }
        String rest = cmd.substring(8);
        int sp = rest.indexOf(' ');
        if (sp < 0) {
            return "500 bad command\n";
        }
        String op = rest.substring(0, sp);
        String args = rest.substring(sp + 1);
        String[] ids = args.split("[,\t]");
        Session s = sessions.get(toInt(ids[0].trim(), -1));
        if (s == null) {
            return "404 no such session\n";
        }
        if (op.equals("add_term") || op.equals("rm_term")) {
            for (int i = 1; i < ids.length; i++) {
                Term t = terms.get(toInt(ids[i].trim(), -1));
                if (t == null) {
                    return "404 no such term " + ids[i].trim() + "\n";
                }
                if (op.equals("add_term")) {
                    if (!s.terms.contains(t.id)) s.terms.add(t.id);
                    t.session = s.id;
                } else {
                    s.terms.remove(Integer.valueOf(t.id));
                    t.session = 0;
                }
            }
            return "000 " + op + "\n";
        }
        if (op.equals("set")) {
            String[] kv = args.split("\t");
            for (int i = 1; i < kv.length; i++) {
                int eq = kv[i].indexOf('=');
                if (eq > 0) s.values.put(kv[i].substring(0, eq), kv[i].substring(eq + 1));
            }
            return "000 set\n";
        }
        if (op.equals("get")) {
            String key = args.substring(args.indexOf('\t') + 1).trim();
            String value = s.values.get(key);
            if (key.equals("TOTAL_TIME")) {
                Program p = programs.get(toInt(s.get("PROGRAM_ID"), -1));
                value = p == null ? "0" : String.valueOf(p.duration);
            }
            return "000 " + key + "=" + (value == null ? "" : value) + "\n";
        }
        if (op.equals("playvol")) {
            int vol = ids.length > 1 ? toInt(ids[1].trim(), -1) : -1;
            if (vol < 0 || vol > 56) {
                return "400 bad volume\n";
            }
            if (s.get("PROGRAM_ID") != null && !programs.containsKey(toInt(s.get("PROGRAM_ID"), -1))) {
                return "404 invalid program\n";
            }
            s.vol = vol;
            return "000 playvol\n";
        }
        if (op.equals("rm")) {
            for (Integer id : s.terms) {
                terms.get(id).session = 0;
            }
            sessions.remove(s.id);
            ended.put(s.id, s);
            return "000 rm\n";
        }
        return "500 unknown command\n";
    }

    private void receiveAudio() {
        byte[] buf = new byte[65536];
        while (!udp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() < 8) {
                continue;
            }
            ByteBuffer b = ByteBuffer.wrap(buf, 0, p.getLength());
            Session s = session(b.getInt());
            if (s != null) {
                synchronized (s) {
                    s.seqs.add(b.getInt());
                    s.audio.write(buf, 8, p.getLength() - 8);
                }
            }
        }
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
