/*
 * Runs one TCP exchange per wake-up over a single connection opened when the thread starts. After
 * connect2 succeeds, run blocks on wakeSignal, and each opening of it lets one pass through. A
 * pass either sends a GBK-encoded command and reads the reply, or only reads when setReadMode was
 * called first. Replies and failures reach the UI as Messages on the handler taken from the
 * IBaseData, with sendMode in arg1. shutdown sets stopRequested and opens the signal so the loop
 * exits, then closes the socket and waits up to a second for the thread to end.
 */
package brarotro.com.realtimestream.net.tcp;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.exchangedata.IBaseData_Heartbeat;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * description：短连接访问的线程
 * connect2：连接函数
 * sendAndReceive：发送数据并且接受数据
 * disconnect：关闭连接
 * wakeUp：唤醒线程
 * shutdown：关闭线程
 * notifyHandler(发送消息处理函数，通知对应的函数)。
 * 线程启动时会循环等待发送信号。
 */
public class ShortConnectingThread extends Thread {
    /**
     * The same charset encodes commands and decodes replies.
     */
    final String charset = "GBK";
    /**
     * Upper bound in bytes on one reply: each pass does a single read into a buffer this size, so
     * bytes beyond it are not read in that pass.
     */
    final int bufferSize = 5120;
    SocketChannel channel = null;
    boolean stopRequested;
    /**
     * Gate for the worker loop: opening it lets one pass through, and run closes it again before
     * doing the exchange.
     */
    ConditionVariable wakeSignal;
    IBaseData data;
    Handler handler;
    /**
     * These defaults are replaced by the constructor's arguments.
     */
    String host = "10.0.0.1";
    int port = 8000;
    /**
     * Supplies the command sent instead of data's when sendMode is 1; it must be set before such a
     * pass runs, otherwise the pass throws and posts RECEIVEDATA_FAILED.
     */
    IBaseData_Heartbeat heartbeat;
    /**
     * 0 sends data's command and 1 sends the heartbeat command; the value is copied into arg1 of
     * every message this thread posts.
     */
    int sendMode = 0;
    /**
     * One-shot flag: the next pass only reads, then run resets it to false.
     */
    boolean receiveOnly = false;

    /**
     * @param host 主机名
     * @param port 端口号
     * @param data 远程调用接口的包装
     */
    public ShortConnectingThread(String host, int port, IBaseData data) {

        stopRequested = false;
        wakeSignal = new ConditionVariable();
        this.host = host;
        this.port = port;
        this.data = data;
        // Without data, handler stays null, so every notification is dropped and sendAndReceive
        // returns 1.
        if (this.data != null) {
            handler = this.data.getHandler2();
        }
    }

    /**
     * Posts only while a handler is set; once shutdown clears it, later results are silently
     * dropped.
     */
    private void notifyHandler(int what, Object obj, int mode) {

        try {
            if (handler != null) {
                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                msg.arg1 = mode;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 发送数据以及获取返回值
     */
    private int sendAndReceive() {
        // Returns 1 without touching the socket when there is no open channel, no data or an empty
        // command; otherwise it returns the reply length in characters, or -1 after posting
        // RECEIVEDATA_FAILED.
        if (channel == null || channel.isConnected() == false || data == null) {
            return 1;
        }

        String url = data.getCommand();
        // Heartbeat mode replaces the data's command entirely for this pass.
        if (1 == sendMode) {
            url = heartbeat.getHeartbeatCommand();
        }

        if (url == null || url.length() <= 0) {
            return 1;
        }

        String str = null;

        Log.d("send data", url);
        try {
            byte[] bytes = url.getBytes(charset);
            ByteBuffer dst = ByteBuffer.allocate(bytes.length);
            dst.put(bytes);
            // Rewinds so write sends the whole command from its first byte.
            dst.position(0);
            channel.write(dst);
            dst = ByteBuffer.allocate(bufferSize);
            // A single blocking read returns with whatever has arrived, up to bufferSize bytes.
            channel.read(dst);
            // After the read, position equals the bytes received, so a 37-byte reply gives a
            // 37-byte array; at end of stream it stays 0 and an empty string is posted.
            byte[] retdata = new byte[dst.position()];
            dst.position(0);
            dst.get(retdata);
            str = new String(retdata, charset);
            Log.d("read data", str);
            notifyHandler(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_RECEIVEDATA, str, sendMode);
            // The length is counted in chars, which can differ from the byte count for multi-byte
            // GBK text.
            return str.length();
        } catch (Exception e) {
            e.printStackTrace();
            notifyHandler(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_RECEIVEDATA_FAILED, null,
                    sendMode);
            return -1;
        }
    }

    private int readResponse() {
        // Reads one reply without sending anything; on an exception it only logs and returns -1,
        // posting no message.
        if (channel == null || channel.isConnected() == false || data == null) {
            return 1;
        }
        String str = null;

        try {
            ByteBuffer dst = ByteBuffer.allocate(bufferSize);
            channel.read(dst);
            byte[] retdata = new byte[dst.position()];
            dst.position(0);
            dst.get(retdata);
            str = new String(retdata, charset);

            Log.d("read data", str);
            notifyHandler(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_RECEIVEDATA, str, sendMode);
            return str.length();
        } catch (Exception e) {
            e.printStackTrace();

            return -1;
        }
    }

    /**
     * 创建连接
     */
    private boolean connect2() {
        try {
            channel = SocketChannel.open();
            // Name resolution happens here inside the try, and the connect below blocks for at
            // most 30 seconds; any failure returns false so run posts CONNECT_FAILED.
            InetAddress server = InetAddress.getByName(host);
            // 连接没有异常表示成功
            channel.socket().connect(new InetSocketAddress(server, port), 30000);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears the channel after closing, so later guards see no connection and a second call does
     * nothing.
     */
    private void disconnect() {
        if (channel != null) {
            try {
                channel.close();
                channel = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches every later pass to the heartbeat command; nothing in this class switches it back.
     */
    public final void enableHeartbeat() {
        sendMode = 1;
    }

    public final void setHeartbeat(IBaseData_Heartbeat heartbeat) {

        this.heartbeat = heartbeat;
    }

    /**
     * 关闭接口调用线程
     */
    public final void shutdown() {
        // Set before the signal is opened, so the woken loop sees it and breaks instead of running
        // a pass.
        stopRequested = true;

        try {
            if (handler != null) {
                // Removes queued results of all four kinds so none reach the UI after shutdown;
                // clearing the handler then stops later passes from posting.
                handler.removeMessages(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_RECEIVEDATA_FAILED);
                handler.removeMessages(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_CONNECT_FAILED);
                handler.removeMessages(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_CONNECT_SUCCESS);
                handler.removeMessages(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_RECEIVEDATA);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wakeSignal != null) {
            wakeSignal.open();
        }

        try {
            try {
                // Closing the channel makes a pass blocked in read or write fail; this is skipped
                // while a connection is still pending.
                if (channel != null
                        && channel.isConnectionPending() == false) {
                    disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Waits at most one second, so the thread may still be running when shutdown returns.
            join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets one pass run; calls made before run closes the signal again collapse into that single
     * pass.
     */
    public final void wakeUp() {
        try {
            if (wakeSignal != null) {
                wakeSignal.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes only the next pass read without sending; call it before wakeUp.
     */
    public final void setReadMode() {

        receiveOnly = true;
    }

    @Override
    public void run() {
        // If the connection fails, the loop never starts and wake-ups are never served.
        if (connect2()) {
            /* 接口调用线程循环等待接口调用信号 */
            do {
                try {
                    // Waits until wakeUp or shutdown opens the signal; an already-open signal
                    // returns at once.
                    wakeSignal.block();

                    if (stopRequested) {
                        break;
                    }

                    // Closed again so the next iteration waits for a new wake-up.
                    wakeSignal.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pass runs even if the wait threw; read-only mode lasts for this one pass.
                if (!receiveOnly) {
                    sendAndReceive();
                } else {
                    readResponse();
                    receiveOnly = false;
                }

            } while (true);
        } else {

            notifyHandler(HandleITcpCallbackMsg.TCP_CLIENT_CALLBACK_CONNECT_FAILED, null, sendMode);
        }

        // Reached after a stop or a failed connect; it does nothing if shutdown already closed the
        // socket.
        disconnect();

    }
}
