/*
 * Receiver to which the callback handler passes every message unchanged.
 */
package brarotro.com.realtimestream.net.tcp;

import android.os.Message;

public interface ITcpCallback {
    public void notifyUI(Message msg);
}
