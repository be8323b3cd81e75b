/*
 * Runs a real-time audio broadcast session against a text-command server, then streams microphone
 * audio to it. Each public action (start speaking, stop speaking, remove terminals, change volume)
 * opens a short connection with ShortConnectingThread, sends a logon line, and then walks the
 * `state` field through a chain of commands. Each reply arrives in notifyUI, which checks its
 * "000" success code and either sets the next `command` and wakes the same thread, or reports an
 * error code to the matching listener. Once the server accepts `STAT=1`, RecordPlayThread reads
 * 16-bit mono PCM, LAME-encodes it and sends each chunk through sendPacket with a session/sequence
 * header. setLogonInfo must be called before any action, because every logon line is built from
 * its fields.
 */
package brarotro.com.realtimestream.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brarotro.commonlib.lame.LameUtil;

import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.help.UIUtil;
import brarotro.com.realtimestream.listener.OnAddTermListener;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnDeleteTermListener;
import brarotro.com.realtimestream.listener.OnSetVolumeListener;
import brarotro.com.realtimestream.listener.OnStartSpeakListener;
import brarotro.com.realtimestream.listener.OnStopSpeakListener;
import brarotro.com.realtimestream.net.tcp.HandleITcpCallback;
import brarotro.com.realtimestream.net.tcp.ITcpCallback;
import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the callback for every connection thread it creates: the threads get this object, take
 * the next line from getCommand and get the handler from getHandler2, while replies are
 * interpreted in notifyUI according to `state`.
 */
public class RealTimeUtil implements IBaseData, ITcpCallback {

    /**
     * Logon credentials and command-server address, all filled by setLogonInfo; clientType is
     * never assigned in this class, so the logon line always starts with "logon 0".
     */
    String userName = "";
    String password = "";
    String serverHost = "";
    int serverPort = 0;
    int clientType = 0;

    /**
     * Terminal ids named by the latest delete request; sent with rm_term and passed back to the
     * delete listener.
     */
    ArrayList<Integer> deleteTerms = new ArrayList<Integer>();
    /**
     * Terminal ids that belong to the session; rebuilt by startSpeak, sent with add_term, and
     * pruned after successful deletions.
     */
    ArrayList<Integer> addTerms = new ArrayList<Integer>();
    LameUtil mLameUtil;
    /**
     * Number taken from a successful logon reply and appended as the last field of "session new";
     * a negative reply value is replaced by 10.
     */
    int parsedValue = 0;
    // 请求步骤：1/2/3/4 登录，10 新建会话，11 添加终端，14 初始音量，12 启动会话，
    // 13 调节音量，20 结束会话，30 移除终端
    int state;

    /**
     * logonThread carries the start, stop and delete chains, while setThread carries only the
     * volume chain; both share the `state` and `command` fields.
     */
    ShortConnectingThread logonThread = null; // logon
    ShortConnectingThread setThread = null;
    /**
     * Recording thread created only after the server confirms STAT=1 in state 12.
     */
    RecordPlayThread playThread;
    AudioRecord audioRecord;
    /**
     * Recorder buffer size; with LAME enabled it is rounded up to a whole number of 188-byte
     * frames inside RecordPlayThread.
     */
    int bufferSize;
    /**
     * Next line for the active connection thread; it must be set before wakeUp is called.
     */
    String command;
    int volume = 40; // 可调音量范围 0-56
    /**
     * volume is the level last confirmed (or stored while idle); curVolume is the level requested
     * and awaiting the server's reply in state 13.
     */
    int curVolume = 40;
    /**
     * A single worker, so submitted connection threads run one at a time in submission order.
     */
    ExecutorService mPool = Executors.newSingleThreadExecutor();
    Handler handler = new HandleITcpCallback(this);
    OnConnectServerListener onConnectServerListener = null;
    OnStartSpeakListener onStartSpeakListener = null;
    OnStopSpeakListener onStopSpeakListener = null;
    OnDeleteTermListener onDeleteTermListener = null;
    OnAddTermListener onAddTermListener = null;
    OnSetVolumeListener onSetVolumeListener = null;

    /**
     * -1 means no session; every "is a session running" check uses sessionId > 0.
     */
    int sessionId = -1;
    /**
     * Sequence number written into each audio packet header; reset to 1 at each recording start.
     */
    int curSeq = 0;
    /**
     * Capture format: 44100 Hz, mono, 16-bit PCM.
     */
    final int frequence = 44100;
    final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    final int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Never changed in this class, so the LAME branch is the one taken.
     */
    boolean useLameEncode = true;

    /**
     * Destination port for audio packets, separate from serverPort, which is used for the command
     * connection.
     */
    int port = 15001;
    boolean isRecording = true;
    boolean isPlaying = false;
    /**
     * PCM bytes read per loop pass; 188 bytes of 16-bit mono are 94 samples.
     */
    int frameSize = 188;
    /**
     * When true, packets carry the 8-byte session/sequence header; when false, only the payload is
     * sent.
     */
    boolean isNeedResponse = true;

    // 开始说话
    public final void startSpeak(ArrayList<Term> terms, OnStartSpeakListener listener) {
        // The listener is stored before the check, so later replies in the start chain report to
        // it.
        onStartSpeakListener = listener;
        // A live session is rejected with code 105 only when a listener is supplied; otherwise the
        // terminal list is rebuilt and the state-1 chain starts.
        if (sessionId > 0 && listener != null) {
            ErrorMessage err = new ErrorMessage();
            err.setErrorCode(105);
            err.setErrorMessage("请先停止当前讲话");
            listener.startSpeakFailed(err);
        } else {
            // Null terms are skipped, so only real ids reach the add_term command.
            addTerms.clear();
            for (Term term : terms) {
                if (term != null) {
                    addTerms.add(term.getId());
                }
            }
            // State 1 chain: logon, then session new (10), add_term (11), playvol (14), set STAT=1
            // (12), then recording starts.
            startLogon(1);
        }
    }

    @Override
    public void notifyUI(Message msg) {
        switch (msg.what) {
        case -1:
            // Only logonThread is torn down here; a failed setThread is not touched by this path.
            stopConnection();
            if (onConnectServerListener != null) {
                onConnectServerListener.connectServerFail();
            } else {
                Log.d("realStream_SDK", " connect server failed, onConnectServerListener is null");
            }
            break;
        case 1:
            String datatemp = (String) msg.obj;
            switch (state) {
            // Logon replies for the start (1), stop (2) and delete (3) chains share one parser.
            case 1:
            case 2:
            case 3: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    int posi = datatemp.indexOf(" ");
                    if (-1 != posi) {
                        String str_head = datatemp.substring(0, posi);
                        if (str_head.compareTo("000") == 0) {
                            success = true;
                            // str_head equal to "000" puts the space at index 3, so substring(4,
                            // length-1) drops "000 " and the last character. For example, "000
                            // 7\n" gives "7", so parsedValue is 7, and "000 -3\n" gives
                            // parsedValue 10. A non-numeric body makes parseInt throw.
                            String str_temp = datatemp.substring(4, datatemp.length() - 1);
                            str_temp = str_temp.trim();
                            if (!TextUtils.isEmpty(str_temp)) {
                                int result = Integer.parseInt(str_temp);
                                if (result >= 0) {
                                    parsedValue = result;
                                } else {
                                    parsedValue = 10;
                                }
                            }
                        }
                    }
                }
                // The pending operation picks the next command: 1 goes to "session new" (10), 2
                // goes to "session rm" (20), and 3 goes to "session rm_term" (30).
                if (success) {
                    if (1 == state) {
                        command = "session new 手机播放实时采播\t66050\t500" + "\t" + parsedValue;
                        state = 10;
                    } else if (2 == state) {
                        state = 20;
                        command = "session rm " + sessionId;
                    } else if (3 == state) {
                        state = 30;
                        // Each id is prefixed with a comma, so session 12 with deleteTerms [5, 9]
                        // gives "session rm_term 12,5,9".
                        StringBuffer sBuffer = new StringBuffer();
                        for (Integer termId : deleteTerms) {
                            sBuffer.append(",").append(termId);
                        }
                        command = "session rm_term " + sessionId + sBuffer.toString();
                    }
                    // state and command are set before the wake-up, so the same connection sends
                    // the new line and the next reply is parsed by the new state.
                    logonThread.wakeUp();
                } else {
                    // A failed logon reports code -1 to the listener of whichever operation
                    // started it, then closes the connection.
                    ErrorMessage err = new ErrorMessage();
                    err.setErrorCode(-1);
                    err.setErrorMessage("用户验证失败");
                    if (1 == state) {
                        if (onStartSpeakListener != null) {
                            onStartSpeakListener.startSpeakFailed(err);
                        } else {
                            Log.d("realStream_SDK", "onStartSpeakListener is null");
                        }
                    } else if (2 == state) {
                        if (onStopSpeakListener != null) {
                            onStopSpeakListener.stopSpeakFailed(err);
                        } else {
                            Log.d("realStream_SDK", "onStopSpeakListener is null");
                        }
                    } else if (3 == state) {
                        if (onDeleteTermListener != null) {
                            onDeleteTermListener.deleteTermFailed(err);
                        } else {
                            Log.d("realStream_SDK", "onDeleteTermListener is null");
                        }
                    }
                    stopConnection();
                }
            }
                break;
            // Logon reply on setThread for a volume change; on success the requested curVolume is
            // sent, e.g. session 12 and curVolume 30 give "session playvol 12,30".
            case 4: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    int posi = datatemp.indexOf(" ");
                    if (-1 != posi) {
                        String str_head = datatemp.substring(0, posi);
                        if (str_head.compareTo("000") == 0) {
                            success = true;
                        }
                    }
                }
                if (success) {
                    command = "session playvol " + sessionId + "," + curVolume;
                    state = 13;
                    setThread.wakeUp();
                } else {
                    ErrorMessage err = new ErrorMessage();
                    err.setErrorCode(-1);
                    err.setErrorMessage("用户验证失败");
                    if (onSetVolumeListener != null) {
                        onSetVolumeListener.setVolumeFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onSetVolumeListener is null");
                    }
                }
            }
                break;
            // Reply to "session new" has the form "000 <id>" followed by an optional newline and
            // more text; for example "000 12\nOK" yields sessionId 12. A non-numeric id makes
            // parseInt throw.
            case 10: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    int posi = datatemp.indexOf(" ");
                    if (-1 != posi) {
                        String str_head = datatemp.substring(0, posi);
                        if (str_head.compareTo("000") == 0) {
                            success = true;
                            String str_temp = datatemp.substring(posi + 1);
                            posi = str_temp.indexOf("\n");
                            String str_int = str_temp;
                            if (posi >= 0) {
                                str_int = str_temp.substring(0, posi);
                            }
                            sessionId = Integer.parseInt(str_int);
                        }
                    }
                }
                if (success) {
                    // All session terminals go in one command: session 12 with addTerms [3, 4]
                    // gives "session add_term 12,3,4"; an empty list gives just "session add_term
                    // 12".
                    StringBuffer sBuffer = new StringBuffer();
                    for (Integer termId : addTerms) {
                        sBuffer.append(",").append(termId);
                    }
                    command = "session add_term " + sessionId + sBuffer.toString();
                    state = 11;
                    logonThread.wakeUp();
                } else {
                    ErrorMessage err = new ErrorMessage();
                    // Session creation failed: code 1000, and the connection is closed.
                    err.setErrorCode(1000);
                    err.setErrorMessage("创建会话失败");
                    if (onStartSpeakListener != null) {
                        onStartSpeakListener.startSpeakFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onStartSpeakListener is null");
                    }
                    stopConnection();
                }
            }
                break;
            case 11: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    if (datatemp.startsWith("000")) {
                        success = true;
                    }
                }
                if (success) {
                    // The initial level uses the confirmed `volume`, which includes a level set
                    // while no session existed.
                    command = "session playvol " + sessionId + "," + volume;
                    state = 14;
                    logonThread.wakeUp();
                } else {
                    // Resetting sessionId matters because a positive id would make the next
                    // startSpeak reject with 105 and stopSpeak try to remove the session.
                    sessionId = -1;
                    ErrorMessage err = new ErrorMessage();
                    err.setErrorCode(1001);
                    err.setErrorMessage("设置播放列表失败");
                    if (onStartSpeakListener != null) {
                        onStartSpeakListener.startSpeakFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onStartSpeakListener is null");
                    }
                    stopConnection();
                }
            }
                break;
            case 12: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    if (datatemp.startsWith("000")) {
                        success = true;
                    }
                }
                // The command connection is closed whatever the reply, because audio goes over
                // sendPacket, not this connection.
                stopConnection();
                if (success) {
                    // The recording loop runs only while isRecording is true, and stopSpeak sets
                    // it false, so it must be true before the thread starts.
                    isRecording = true;
                    playThread = new RecordPlayThread(this);
                    playThread.start();
                    if (onStartSpeakListener != null) {
                        onStartSpeakListener.startSpeakSuccessful();
                    }
                } else {
                    sessionId = -1;
                    if (onStartSpeakListener != null) {
                        ErrorMessage err = new ErrorMessage();
                        err.setErrorCode(1003);
                        err.setErrorMessage("启动会话失败");
                        onStartSpeakListener.startSpeakFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onStartSpeakListener is null");
                    }
                }
            }
                break;
            case 13:
                // Volume reply: only on success does the requested curVolume become the confirmed
                // volume; the volume connection is shut down either way.
                if (datatemp.startsWith("000")) {
                    volume = curVolume;
                    if (onSetVolumeListener != null) {
                        onSetVolumeListener.setVolumeSuccessful(volume);
                    } else {
                        Log.d("realStream_SDK", "onSetVolumeListener is null");
                    }
                } else {
                    if (onSetVolumeListener != null) {
                        ErrorMessage err = new ErrorMessage();
                        err.setErrorCode(1005);
                        err.setErrorMessage("设置音量失败");
                        onSetVolumeListener.setVolumeFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onSetVolumeListener is null");
                    }
                }
                if (setThread != null) {
                    setThread.shutdown();
                    setThread = null;
                }
                break;
            case 14: {
                boolean success = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    if (datatemp.startsWith("000")) {
                        success = true;
                    }
                }
                if (success) {
                    // With session 12 this sends "session set 12\tSTAT=1", whose reply in state 12
                    // starts recording.
                    command = "session set " + sessionId + "\tSTAT=1";
                    state = 12;
                    logonThread.wakeUp();
                } else {
                    sessionId = -1;
                    ErrorMessage err = new ErrorMessage();
                    err.setErrorCode(1002);
                    err.setErrorMessage("初始化会话音量失败");
                    if (onStartSpeakListener != null) {
                        onStartSpeakListener.startSpeakFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onStartSpeakListener is null");
                    }
                    stopConnection();
                }
            }
                break;
            // Reply to "session rm"; on failure sessionId stays set, so a later stopSpeak repeats
            // the removal, and the error text includes the server's reply.
            case 20:
                boolean rmSuccess = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    if (datatemp.startsWith("000")) {
                        rmSuccess = true;
                    }
                }
                stopConnection();
                if (rmSuccess) {
                    sessionId = -1;
                    if (onStopSpeakListener != null) {
                        onStopSpeakListener.stopSpeakSuccessful();
                    }
                } else {
                    ErrorMessage err = new ErrorMessage();
                    err.setErrorCode(1004);
                    err.setErrorMessage("停止讲话失败" + datatemp);
                    if (onStopSpeakListener != null) {
                        onStopSpeakListener.stopSpeakFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onStopSpeakListener is null");
                    }
                }
                break;
            case 30:
                boolean rmTermSuccess = false;
                if (!TextUtils.isEmpty(datatemp)) {
                    if (datatemp.startsWith("000")) {
                        rmTermSuccess = true;
                    }

                }
                stopConnection();
                if (rmTermSuccess) {
                    for (Integer termId : deleteTerms) {
                        // termId is an Integer, so ArrayList.remove(Object) is chosen and deletes
                        // the first equal id, not the element at that index.
                        addTerms.remove(termId);
                    }
                    if (onDeleteTermListener != null) {
                        onDeleteTermListener.deleteTermSuccessful(deleteTerms);
                    }
                } else {
                    if (onDeleteTermListener != null) {
                        ErrorMessage err = new ErrorMessage();
                        err.setErrorCode(1005);
                        err.setErrorMessage("移除终端失败");
                        onDeleteTermListener.deleteTermFailed(err);
                    } else {
                        Log.d("realStream_SDK", "onDeleteTermListener is null");
                    }
                }
                break;
            }
            // Logs the current command after every reply, including ones that end a chain.
            Log.d("real stream debug", command);
            break;
        }
    }

    // 停止讲话
    public final void stopSpeak(OnStopSpeakListener listener) {
        // isRecording is cleared first so the record loop ends after its current read and flushes
        // the encoder, even if removing the session later fails.
        onStopSpeakListener = listener;
        isRecording = false;
        // With no session there is nothing to remove on the server, so success is reported at
        // once.
        if (sessionId > 0) {
            startLogon(2);
        } else {
            if (onStopSpeakListener != null) {
                onStopSpeakListener.stopSpeakSuccessful();
            }
        }
    }

    public final void setConnectServerListener(OnConnectServerListener listener) {
        onConnectServerListener = listener;
    }

    /**
     * Only stores the values; they take effect in the next logon line built by startLogon or
     * setVolume.
     */
    public final void setLogonInfo(String userName, String password, String host, int port) {
        this.userName = userName;
        this.password = password;
        this.serverHost = host;
        this.serverPort = port;
    }

    // 移除终端
    public final void deleteTerm(Term term, OnDeleteTermListener l) {
        onDeleteTermListener = l;
        if (term != null) {
            deleteTermById(term.getId(), l);
        } else {
            if (onDeleteTermListener != null) {
                ErrorMessage err = new ErrorMessage();
                err.setErrorCode(102);
                err.setErrorMessage("参数为null，未指定删除终端");
                onDeleteTermListener.deleteTermFailed(err);
            }
        }
    }

    /**
     * The single id replaces any earlier delete list. During a session it runs the state-3 chain
     * (logon, then rm_term); with no session it prunes addTerms locally and reports success with
     * the same list.
     */
    public final void deleteTermById(int termId, OnDeleteTermListener l) {
        onDeleteTermListener = l;
        deleteTerms.clear();
        deleteTerms.add(termId);
        if (sessionId > 0) {
            startLogon(3);
        } else {
            for (Integer id : deleteTerms) {
                addTerms.remove(id);
            }
            if (l != null) {
                l.deleteTermSuccessful(deleteTerms);
            }
        }
    }

    /**
     * A null or empty list fails with code 102. A list whose entries are all null leaves
     * deleteTerms empty and still proceeds.
     */
    public final void deleteTerms(ArrayList<Term> terms, OnDeleteTermListener l) {
        onDeleteTermListener = l;
        if (terms != null && terms.size() > 0) {
            deleteTerms.clear();
            for (Term term : terms) {
                if (term != null) {
                    deleteTerms.add(term.getId());
                }
            }
            if (sessionId > 0) {
                startLogon(3);
            } else {
                for (Integer id : deleteTerms) {
                    addTerms.remove(id);
                }
                if (l != null) {
                    l.deleteTermSuccessful(deleteTerms);
                }
            }
        } else {
            if (l != null) {
                ErrorMessage err = new ErrorMessage();
                err.setErrorCode(102);
                err.setErrorMessage("未指定删除终端");
                l.deleteTermFailed(err);
            }
        }
    }

    // 调节音量
    public final void setVolume(int volume, OnSetVolumeListener listener) {
        // Accepts 0 to 56 inclusive; anything else fails with code 103 and leaves the stored
        // levels unchanged.
        if (volume >= 0 && volume <= 56) {
            onSetVolumeListener = listener;
            curVolume = volume;
            if (sessionId > 0) {
                // During a session the change runs on its own setThread: logon (state 4), then
                // playvol (state 13).
                state = 4;
                command = "logon " + clientType + "\t" + userName + "\t" + password;
                if (setThread != null) {
                    setThread.shutdown();
                }
                setThread = new ShortConnectingThread(this.serverHost, this.serverPort, this);
                setThread.wakeUp();
                mPool.submit(setThread);
            } else {
                // With no session the level is stored directly and becomes the initial playvol of
                // the next session.
                this.volume = curVolume;
                if (listener != null) {
                    listener.setVolumeSuccessful(this.volume);
                }
            }
        } else {
            if (listener != null) {
                ErrorMessage err = new ErrorMessage();
                err.setErrorCode(103);
                err.setErrorMessage("音量超出范围");
                listener.setVolumeFailed(err);
            }
        }
    }

    /**
     * Starts a fresh command connection for the given chain step; any previous logonThread is shut
     * down first. Because mPool has a single worker, the new thread runs only after the run of any
     * earlier submitted thread returns.
     */
    private void startLogon(int what) {
        state = what;
        command = "logon " + clientType + "\t" + userName + "\t" + password;
        if (logonThread != null) {
            logonThread.shutdown();
        }
        logonThread = new ShortConnectingThread(this.serverHost, this.serverPort, this);
        logonThread.wakeUp();
        mPool.submit(logonThread);
    }

    /**
     * Only logonThread is handled here; setThread is shut down after its own reply in state 13.
     */
    private void stopConnection() {
        if (logonThread != null) {
            logonThread.shutdown();
            logonThread = null;
        }
    }

    // 包头为会话号和序号各4字节，后接音频数据
    final void sendPacket(int sessionId, int seq, byte[] buffer, int frameSize) {
        if (frameSize > 0) {
            byte[] tempSessionId = UIUtil.intToBytes(sessionId);
            byte[] tempSeq = UIUtil.intToBytes(seq);
            byte[] b = new byte[8 + frameSize];
            System.arraycopy(tempSessionId, 0, b, 0, 4);
            System.arraycopy(tempSeq, 0, b, 4, 4);
            System.arraycopy(buffer, 0, b, 8, frameSize);
            if (isNeedResponse) {
                UIUtil.sendData(b, b.length, serverHost, port);
            } else {
                // Without the header flag the prebuilt packet is ignored and only the raw payload
                // is sent.
                UIUtil.sendData(buffer, frameSize, serverHost, port);
            }
        }
    }

    @Override
    public final String getCommand() {
        return command;
    }

    @Override
    public final Handler getHandler2() {
        return handler;
    }

    /**
     * Captures, encodes and sends audio until outer.isRecording goes false; all of its state lives
     * in the outer instance's fields.
     */
    static class RecordPlayThread extends Thread {
        RecordPlayThread(RealTimeUtil outer) {
            this.outer = outer;
        }

        final RealTimeUtil outer;

        @Override
        public void run() {
            try {
                try {
                    // A failure to raise the priority is only printed and capture continues.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The encoder object is created once and reused across sessions; initlame and
                // closelame bracket each recording.
                if (outer.mLameUtil == null) {
                    outer.mLameUtil = new LameUtil();
                }
                int numOfBuffer = 0;

                // 以下用lame编码,每次读取一帧188字节
                outer.bufferSize = AudioRecord.getMinBufferSize(outer.frequence,
                        outer.channelConfiguration, outer.encodingBitrate);
                if (outer.useLameEncode) {
                    // 缓冲区大小向上取整为帧长的整数倍
                    int remainder = outer.bufferSize % outer.frameSize;
                    numOfBuffer = outer.bufferSize / outer.frameSize;
                    if (remainder != 0) {
                        outer.bufferSize = ((numOfBuffer + 1) * outer.frameSize);

                    }
                }

                outer.audioRecord = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC,
                        outer.frequence, outer.channelConfiguration, outer.encodingBitrate,
                        outer.bufferSize);

                // Output area for encoded bytes; its length is passed to the encoder as the limit.
                byte[] lameBuffer = new byte[8192];
                if (outer.useLameEncode) {
                    outer.mLameUtil.initlame(true);
                }
                byte[] recordBuffer = new byte[outer.frameSize];

                outer.audioRecord.startRecording();
                int readSize = 0;
                // The sequence restarts at 1 for each recording, so the server sees numbering per
                // session.
                outer.curSeq = 1;
                int bufferSize = outer.bufferSize;
                while (outer.isRecording) {
                    if (outer.useLameEncode) {
                        readSize = outer.audioRecord.read(recordBuffer, 0, outer.frameSize);
                    } else {
                        readSize = outer.audioRecord.read(recordBuffer, 0, bufferSize);
                    }

                    int encodedBytes = -1;
                    if (outer.useLameEncode) {
                        // readSize is passed as the input count, so a short or failed read encodes
                        // only what was returned.
                        encodedBytes = outer.mLameUtil.encodebuffer(recordBuffer, readSize,
                                lameBuffer, lameBuffer.length, true);
                        outer.sendPacket(outer.sessionId, outer.curSeq, lameBuffer, encodedBytes);
                        // The sequence advances only when bytes were produced, because sendPacket
                        // sends nothing for zero or negative sizes, which keeps the sent numbers
                        // contiguous.
                        if (encodedBytes > 0) {
                            outer.curSeq++;
                        }
                    } else {
                        outer.sendPacket(outer.sessionId, outer.curSeq, recordBuffer, readSize);
                    }
                }
                // After the loop the recorder is released, the encoder's remaining bytes go out as
                // a last packet with the next sequence number, and the encoder is closed.
                outer.audioRecord.stop();
                outer.audioRecord.release();
                int frameSize = 0;
                if (outer.useLameEncode) {
                    frameSize = outer.mLameUtil.encodeflush(lameBuffer, lameBuffer.length);
                    outer.sendPacket(outer.sessionId, outer.curSeq++, lameBuffer, frameSize);
                    outer.mLameUtil.closelame();
                }
            } catch (Exception e) {
                // On any failure the recorder is released where possible, and playThread and
                // isRecording are cleared so the instance no longer shows a running capture.
                e.printStackTrace();
                try {
                    outer.audioRecord.stop();
                    outer.audioRecord.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                outer.playThread = null;
                outer.isRecording = false;
            }
        }
    }
}
