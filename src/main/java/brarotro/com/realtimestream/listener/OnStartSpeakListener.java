/*
 * Callback for starting speech: failure receives an ErrorMessage, success takes no arguments.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

public interface OnStartSpeakListener
{
	public void startSpeakFailed(ErrorMessage error);
	public void startSpeakSuccessful();
}
