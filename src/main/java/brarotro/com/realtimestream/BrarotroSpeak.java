/*
 * Drives live speaking to terms. init records the login and server, gives the connect listener to
 * the term-list helper, and gives both the login and the listener to the real-time helper.
 * getTermList sends the stored login with every request, so it always uses the values from the
 * latest init. The remaining methods forward to RealTimeUtil, and each takes its own listener for
 * that call's result. The constructor is private, so Instance, which creates the object on first
 * use, is the only way to obtain one.
 */
package brarotro.com.realtimestream;

import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnDeleteTermListener;
import brarotro.com.realtimestream.listener.OnLoadTermDataListener;
import brarotro.com.realtimestream.listener.OnSetVolumeListener;
import brarotro.com.realtimestream.listener.OnStartSpeakListener;
import brarotro.com.realtimestream.listener.OnStopSpeakListener;
import brarotro.com.realtimestream.manager.RealTimeUtil;
import brarotro.com.realtimestream.manager.TermListUtil;

import java.util.ArrayList;

public class BrarotroSpeak {
    private static BrarotroSpeak mInstance;

    String username;
    String password;
    String serverIp;
    int serverPort ;

    OnConnectServerListener onConnectServerListener;

    TermListUtil termListUtil;
    RealTimeUtil realTimeUtil;

    private BrarotroSpeak(){
        termListUtil = new TermListUtil();
        realTimeUtil = new RealTimeUtil();
    }

    public static BrarotroSpeak Instance(){
        if(mInstance == null)
            mInstance = new BrarotroSpeak();
        return mInstance;
    }

    /**
     * 初始化广播 设置连接服务器回调
     */
    public void init(String username,String password,String serverIp,int serverPort,OnConnectServerListener onConnectServerListener){
        this.username = username;
        this.password = password;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.onConnectServerListener = onConnectServerListener;
        // The term-list helper gets only the listener here; it receives the credentials with each
        // getTermList call instead.
        termListUtil.setOnConnectServerListener(onConnectServerListener);
        realTimeUtil.setLogonInfo(username,password,serverIp,serverPort);
        realTimeUtil.setConnectServerListener(onConnectServerListener);
    }

    /**
     * 得到终端列表
     */
    public void getTermList(OnLoadTermDataListener onLoadTermDataListener){
        // Before init these fields are still null and 0, and they are passed on as they are.
        termListUtil.requestTermList(username,password,serverIp,serverPort,onLoadTermDataListener);
    }

    public void setVol(int vol,OnSetVolumeListener onSetVolumeListener){
        realTimeUtil.setVolume(vol,onSetVolumeListener);
    }

    /**
     * The given terms are the terminals the speech is started on; the outcome arrives through the
     * listener.
     */
    public void startSpeak(ArrayList<Term> terms,OnStartSpeakListener onStartSpeakListener){
        realTimeUtil.startSpeak(terms,onStartSpeakListener);
    }

    public void stopSpeak(OnStopSpeakListener onStopSpeakListener){
        realTimeUtil.stopSpeak(onStopSpeakListener);
    }

    public void deleteTerm(Term term,OnDeleteTermListener onDeleteTermListener){
        realTimeUtil.deleteTerm(term,onDeleteTermListener);
    }

    public void deleteTermById(Integer termId,OnDeleteTermListener onDeleteTermListener){
        // The Integer is unboxed with intValue, so a null id throws NullPointerException before
        // anything is forwarded.
        realTimeUtil.deleteTermById(termId.intValue(),onDeleteTermListener);
    }

    /**
     * The whole list goes to the real-time helper in one call rather than one call per term.
     */
    public void deleteTermList(ArrayList<Term> terms,OnDeleteTermListener onDeleteTermListener){
        realTimeUtil.deleteTerms(terms,onDeleteTermListener);
    }
}
