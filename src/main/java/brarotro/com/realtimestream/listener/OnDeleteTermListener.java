/*
 * Callback for deleting terminals: failure receives an ErrorMessage, success receives the list of
 * terminal ids.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

import java.util.ArrayList;

/**
 * Purpose:删除终端的回调
 */
public interface OnDeleteTermListener
{
	public void deleteTermFailed(ErrorMessage error);
	public void deleteTermSuccessful(ArrayList<Integer> termID);
}
