package brarotro.com.realtimestream.help;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Helpers for the live-audio stream: packet header ints and the UDP send.
 */
public class UIUtil {
    /**
     * Made on the first send, then shared by all sends. The synchronized sendData keeps two
     * threads from making two sockets.
     */
    static DatagramSocket socket;

    /** 4 bytes, big-endian (network order). */
    public static byte[] intToBytes(int value) {
        // e.g. 258 gives bytes 0, 0, 1, 2.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** Sends the first len bytes of data as one datagram to host:port; failures are logged. */
    public static synchronized void sendData(byte[] data, int len, String host, int port) {
        try {
            if (socket == null) {
                socket = new DatagramSocket();
            }
            // The host name is resolved again on every send.
            socket.send(new DatagramPacket(data, len, InetAddress.getByName(host), port));
        } catch (Exception e) {
            Log.d("realStream_SDK", "send audio failed " + e);
        }
    }
}
