// Stand-in for the vellatec video-play library (h264.com.H264MediaPlayer), a decoder and renderer:
// a plain view that fetches the stream over the TY protocol from the address it was given
// (login 0x01, then live 0x09 or the parts 0x07 of a recording plan), counts the video parts it
// receives, and reports onStartDraw at the first data, onEndPlay at the end (an empty part)
// and onTimeOut when nothing comes or the server refuses. Nothing is decoded.
package h264.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vellatec.videoplaylib.protocol.AnswerVideoMsg;
import com.vellatec.videoplaylib.protocol.ByteUtils;
import com.vellatec.videoplaylib.protocol.LoginAnswer2;
import com.vellatec.videoplaylib.protocol.VideoOnlineAnswer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class H264MediaPlayer extends View {
    private static final int TIMEOUT = 5000;
    private static final byte[] HEAD = {'<', 'C', 'm', 'd'};
    private static final byte[] TAIL = {'c', 'm', 'D', '>'};

    private byte channel;
    private String deviceNo, alarmId, ip, user, pwd;
    private int port, partCount;
    private byte[] data;
    private int dataLen;
    private OnReceiveDataTimeOut listener;
    private String requestId;
    private int frameRate, cmdId, loginId;
    private volatile Socket socket;
    /** video parts received by the last play */
    public volatile int parts;

    public H264MediaPlayer(Context context) {
        super(context);
    }

    public H264MediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoInfo(byte channel, String deviceNo, String ip, int port, String user, String pwd,
                             int type, boolean b) {
        this.channel = channel;
        this.deviceNo = deviceNo;
        server(ip, port, user, pwd);
    }

    public void setPlanVideoInfo(String alarmId, int totalLength, int partCount, String ip, int port,
                                 String user, String pwd, int type, boolean b) {
        this.alarmId = alarmId;
        this.partCount = partCount;
        server(ip, port, user, pwd);
    }

    public void setSourVideoDataInfo(byte[] data, int len, int type, boolean b) {
        this.data = data;
        this.dataLen = len;
    }

    public void setOnReceiveDataTimeOut(OnReceiveDataTimeOut listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /** Live view: asks for the channel's stream and plays it to its end. */
    public void playVideo() throws Exception {
        InputStream in = connect();
        JSONObject ask = new JSONObject();
        ask.put("RequstId", ByteUtils.randomString());
        ask.put("DeviceNo", deviceNo);
        ask.put("ChannelNo", channel);
        send(0x09, ask);
        VideoOnlineAnswer answer = new VideoOnlineAnswer(readFrame(in));
        if (!answer.isBinary) {
            close();
            throw new IOException(answer.text);
        }
        requestId = answer.getRequestId();
        frameRate = answer.getFrameRate();
        try {
            while (drawPart(in)) ;
            listener.onEndPlay();
        } catch (SocketTimeoutException e) {
            listener.onTimeOut();
        }
        close();
    }

    /** Recording: asks for each part of the plan in turn. */
    public void playVideoPlan() {
        try {
            InputStream in = connect();
            for (int no = 1; no <= partCount; no++) {
                JSONObject ask = new JSONObject();
                ask.put("RequstId", ByteUtils.randomString());
                ask.put("AlarmId", alarmId);
                ask.put("PartNo", no);
                ask.put("FormatType", 0);
                send(0x07, ask);
                if (!drawPart(in)) break;
            }
            listener.onEndPlay();
        } catch (Exception e) {
            listener.onTimeOut();
        }
        close();
    }

    /** A downloaded recording: plays the bytes it was given. */
    public void playVideoData() {
        if (data == null || dataLen == 0) {
            listener.onTimeOut();
            return;
        }
        parts = 1;
        listener.onStartDraw();
        listener.onEndPlay();
    }

    public void stopVideo() throws Exception {
        close();
    }

    private void server(String ip, int port, String user, String pwd) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.pwd = pwd;
    }

    private InputStream connect() throws Exception {
        close();
        parts = 0;
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        InputStream in = new BufferedInputStream(socket.getInputStream());
        JSONObject login = new JSONObject();
        login.put("Account", user);
        login.put("Password", pwd);
        send(0x01, login);
        LoginAnswer2 answer = new LoginAnswer2(readFrame(in));
        if (!answer.isBinary || answer.userId == 0) {
            throw new IOException("login refused: " + answer.text);
        }
        loginId = answer.userId;
        return in;
    }

    /** Reads one video part; false at the end (an empty part or a refusal). */
    private boolean drawPart(InputStream in) throws IOException {
        byte[] frame = readFrame(in);
        if (frame[14] != 0) {
            return false;
        }
        AnswerVideoMsg part = new AnswerVideoMsg(2);
        if (!part.parse(frame) || part.videoLength == 0) {
            return false;
        }
        if (parts++ == 0) {
            listener.onStartDraw();
        }
        return true;
    }

    private void close() {
        Socket s = socket;
        socket = null;
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    // the TY request frame: head, length, loginId, code, cmdId, encrypt, compress, JSON, tail
    private void send(int code, JSONObject json) throws IOException {
        byte[] body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEAD);
        out.write(ByteUtils.intToBytes(12 + body.length));
        out.write(ByteUtils.intToBytes(loginId));
        out.write(new byte[]{(byte) code, 0});
        out.write(ByteUtils.intToBytes(++cmdId));
        out.write(new byte[]{0, 0});
        out.write(body);
        out.write(TAIL);
        OutputStream os = socket.getOutputStream();
        os.write(out.toByteArray());
        os.flush();
    }

    // the bytes between "<Cmd" and "cmD>"
    private static byte[] readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < HEAD.length) {
            int b = in.read();
            if (b < 0) throw new IOException("closed");
            matched = b == HEAD[matched] ? matched + 1 : (b == HEAD[0] ? 1 : 0);
        }
        int last = 0;
        while (true) {
            int b = in.read();
            if (b < 0) throw new IOException("closed");
            buf.write(b);
            last = (last << 8) | b;
            if (buf.size() >= 4 && last == ByteUtils.readIntAt(new byte[]{TAIL[3], TAIL[2], TAIL[1], TAIL[0]}, 0)) {
                byte[] a = buf.toByteArray();
                byte[] frame = new byte[a.length - 4];
                System.arraycopy(a, 0, frame, 0, frame.length);
                return frame;
            }
        }
    }
}
