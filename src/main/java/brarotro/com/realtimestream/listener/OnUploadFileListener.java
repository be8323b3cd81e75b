/*
 * Callback for a file upload, reporting cancel, failure, finish and progress as count out of max.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

public interface OnUploadFileListener
{
	public void onUPloadCancel();
	public void onUploadFailed(ErrorMessage error);
	public void onUploadFinish();
	public void onUploadProgressUpdate(int count, int max);
}
