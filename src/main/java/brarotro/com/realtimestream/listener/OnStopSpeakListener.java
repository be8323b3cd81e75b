/*
 * Callback for stopping speech: failure receives an ErrorMessage, success takes no arguments.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

public interface OnStopSpeakListener
{
	public void stopSpeakFailed(ErrorMessage error);
	public void stopSpeakSuccessful();
}
