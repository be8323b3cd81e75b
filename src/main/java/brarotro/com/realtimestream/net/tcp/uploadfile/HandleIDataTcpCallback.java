/*
 * Handler that forwards each message from the file-sending thread to the callback's
 * notifyUIForDatSock, dropping it when the callback is null.
 */
package brarotro.com.realtimestream.net.tcp.uploadfile;

import android.os.Handler;
import android.os.Message;

public class HandleIDataTcpCallback extends Handler implements HandleIDataTcpCallbackMsg{
	IDataTcpCallback callback;
	public HandleIDataTcpCallback(IDataTcpCallback callback){
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if(callback != null){
			callback.notifyUIForDatSock(msg);
		}
	}
}
