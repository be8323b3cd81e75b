/*
 * Handler that forwards every message to the callback's notifyUI on the handler's looper thread,
 * dropping it when the callback is null.
 */
package brarotro.com.realtimestream.net.tcp;

import android.os.Handler;
import android.os.Message;

public class HandleITcpCallback extends Handler  implements HandleITcpCallbackMsg{
	ITcpCallback callback;
	public HandleITcpCallback(ITcpCallback callback){
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if(callback != null){
			callback.notifyUI(msg);
		}
	}
}
