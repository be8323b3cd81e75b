/*
 * Connects to host and port once, streams the file at filePath over the socket in chunks of up to
 * 5120 bytes, then closes. Progress and outcome go to the handler from the IBaseDataForDataSock as
 * Message what codes: -1 connect failed, 4 file missing, 1 per chunk with bytes sent and file
 * length in arg1 and arg2, 2 finished, 5 cancelled, 3 error with the exception in obj. setFilePath
 * must be called before start. cancel sets a flag that is checked after each chunk and closes the
 * socket.
 */
package brarotro.com.realtimestream.net.tcp.uploadfile;

import android.os.Handler;
import android.os.Message;

import brarotro.com.realtimestream.exchangedata.IBaseDataForDataSock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class DataSockThread extends Thread {

    final int bufferSize = 5120;
    SocketChannel channel = null;
    IBaseDataForDataSock data;
    Handler handler;
    /**
     * Written under lock and also volatile, so sendFile's checks outside the lock still see it.
     */
    volatile boolean cancelled = false;
    Object lock = new Object();
    String host = "10.0.0.1";
    int port = 8000;
    String filePath = "";
    boolean idle = false;

    /**
     * @param host 主机名
     * @param port 端口号
     * @param data 远程调用接口的包装
     */
    public DataSockThread(String host, int port, IBaseDataForDataSock data) {

        this.host = host;
        this.port = port;
        this.data = data;
        if (this.data != null) {
            handler = this.data.getHandler();
        }

    }

    /**
     * Closes the socket unless a connection is pending, so a blocked write fails, and the
     * resulting exception posts no 3 because cancelled is already set. It then waits up to one
     * second for run.
     */
    public final void cancel() {
        synchronized (lock) {
            cancelled = true;

        }
        try {
            try {
                if (channel != null
                        && channel.isConnectionPending() == false) {
                    disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public final void setFilePath(String path) {
        filePath = path;
    }

    @Override
    public void run() {
        if (connect3()) {
            sendFile();
        } else {
            // The only outcome reported when the connection fails; sendFile is skipped.
            if (handler != null) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }

        disconnect();

    }

    /**
     * 发送文件并通知发送进度
     */
    private int sendFile() {
        // Returns 1 with no connection, -1 for a missing file or an exception, and 1 after a
        // finished or cancelled send.
        if (channel == null || channel.isConnected() == false) {
            return 1;
        }

        Message msg = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            // A missing file posts 4 and sends nothing; run still closes the channel.
            if (!file.exists()) {
                if (handler != null) {
                    msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
                return -1;
            }
            long filelen = file.length();
            fis = new FileInputStream(file);
            byte[] bytes = new byte[bufferSize];
            long sent = 0;
            // Each pass sends only the bytes read in that pass, so sent tracks filelen.
            int n;
            // Example: a 12000-byte file reads 5120, 5120 and 1760 bytes, posting progress 5120,
            // 10240 and 12000 out of 12000.
            while ((n = fis.read(bytes)) > 0) {

                ByteBuffer dst = ByteBuffer.allocate(bufferSize);
                dst.put(bytes, 0, n);
                // Flip sets the limit to n, so only the bytes just read are written and not the
                // rest of the 5120-byte buffer.
                dst.flip();
                sent += channel.write(dst);
                if (handler != null) {
                    msg = new Message();
                    msg.what = 1;
                    msg.arg1 = (int) sent;
                    msg.arg2 = (int) filelen;
                    handler.sendMessage(msg);
                }
                try {
                    // Short pause between chunks, which also spaces out the progress messages.
                    sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancellation is checked once per chunk, after that chunk is written and
                // reported.
                synchronized (lock) {
                    if (cancelled) {
                        break;
                    }
                }
            }
            // 2 is posted only when the read loop reached end of file without cancel; a cancel
            // that arrives after the last chunk still yields 5.
            if (cancelled == false && handler != null) {
                msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (cancelled && handler != null) {
                msg = new Message();
                msg.what = 5;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception raised while cancelled comes from the socket cancel closed and is not
            // reported.
            if (!cancelled && handler != null) {
                msg = new Message();
                msg.obj = e;
                msg.what = 3;
                handler.sendMessage(msg);
            }
            return -1;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 创建连接
     */
    private boolean connect3() {
        try {
            channel = SocketChannel.open();
            // Resolves the host, then connects with a 30-second timeout; false makes run post -1.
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
     * Clears the channel after closing, so a second call from cancel or run does nothing.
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

}
