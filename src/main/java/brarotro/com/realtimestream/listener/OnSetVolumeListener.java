/*
 * Callback for a volume change: failure gives an ErrorMessage, success gives the volume value.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

public interface OnSetVolumeListener
{
	public void setVolumeFailed(ErrorMessage error);
	public void setVolumeSuccessful(int vol);
}
