/*
 * Message what codes for the TCP command thread: negative values mark failures, zero a successful
 * connect, one a received reply.
 */
package brarotro.com.realtimestream.net.tcp;

public interface HandleITcpCallbackMsg {

    public static final int TCP_CLIENT_CALLBACK_CONNECT_FAILED = -1;

    public static final int TCP_CLIENT_CALLBACK_CONNECT_SUCCESS = 0;

    /**
     * arg1 发送模式 obj 报文字符串内容
     */
    public static final int TCP_CLIENT_CALLBACK_RECEIVEDATA = 1;

    public static final int TCP_CLIENT_CALLBACK_RECEIVEDATA_FAILED = -2;
}
