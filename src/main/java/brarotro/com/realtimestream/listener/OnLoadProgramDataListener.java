/*
 * Callback for a program load: FileListUtil reports failure with an ErrorMessage or success with
 * no data.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

/**
   Durpose:加载节目后，节目的加载情况和加载失败返回错误的处理
 **/
public interface OnLoadProgramDataListener
{
	public void onLoadProgramDataFailed(ErrorMessage error);
	public void onLoadProgramDataSuccessful();
}
