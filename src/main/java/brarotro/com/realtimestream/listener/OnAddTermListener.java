/*
 * Callback for adding a terminal: failure receives an ErrorMessage, success takes no arguments.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

/**
 * Purpose:添加终端回调
 */
public interface OnAddTermListener
{
  public void addTermFailed(ErrorMessage error);
  public void addTermSuccessful();
}
