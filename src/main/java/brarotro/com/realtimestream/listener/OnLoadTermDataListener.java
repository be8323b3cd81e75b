/*
 * Callback for loading terminals: failure receives an ErrorMessage, success receives the loaded
 * terminals and terminal groups as lists.
 */
package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.bean.TermGroup;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;

import java.util.ArrayList;

public interface OnLoadTermDataListener {
    public void onLoadTermFailed(ErrorMessage error);
    public void onLoadTermSuccessful(ArrayList<Term> term, ArrayList<TermGroup> group);
}
