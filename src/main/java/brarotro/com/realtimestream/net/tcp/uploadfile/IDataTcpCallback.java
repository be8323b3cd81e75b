/*
 * Receiver for messages the file-upload handler forwards from the sending thread.
 */
package brarotro.com.realtimestream.net.tcp.uploadfile;

import android.os.Message;

public interface IDataTcpCallback
{
	public void notifyUIForDatSock(Message msg);
}
