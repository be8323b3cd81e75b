/*
 * Gives one shared entry point for program playback. init passes the login and server address to a
 * FileListUtil, which loads program data under a ProgramTreeBranch, and to a ProgramPlayManager,
 * which holds the play list, playback state, mode, volume and target terms. Every other method
 * forwards a single call to one of these two helpers, so a caller configures them through init
 * before loading or playing. Instance creates one object on first use and returns it afterwards.
 */
package brarotro.com.realtimestream;

import brarotro.com.realtimestream.bean.ProgramData;
import brarotro.com.realtimestream.bean.ProgramTreeBranch;
import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnLoadProgramDataListener;
import brarotro.com.realtimestream.listener.OnProgramPlayListener;
import brarotro.com.realtimestream.manager.FileListUtil;
import brarotro.com.realtimestream.manager.ProgramPlayManager;

import java.util.ArrayList;

public class BrarotroFilePlayUtils {
    private static BrarotroFilePlayUtils mInstance;
    /**
     * Values for setPlayMode, which passes them unchanged to the play manager: 0 normal, 1 loop, 2
     * random.
     */
    public static final int PLAY_MODE_LOOP = 1;
    public static final int PLAY_MODE_NORMAL = 0;
    public static final int PLAY_MODE_RANDOM = 2;

    FileListUtil fileListUtil;

    ProgramPlayManager programPlayManager;

    String username;
    String password;
    String serverIp;
    int serverPort ;

    OnConnectServerListener onConnectServerListener;

    /**
     * Each object built here gets its own pair of helpers, separate from those of the object that
     * Instance keeps.
     */
    public BrarotroFilePlayUtils(){
        fileListUtil = new FileListUtil();
        programPlayManager = new ProgramPlayManager();
    }

    /**
     * Lazily creates the shared object on the first call; later calls return that same object.
     */
    public static BrarotroFilePlayUtils Instance(){
        if(mInstance == null)
            mInstance = new BrarotroFilePlayUtils();
        return mInstance;
    }

    /**
     * 获取当前播放列表
     */
    public ArrayList<ProgramData> getProgramList(){
        // Returns whatever list the play manager currently holds, which setProgramList supplies.
        return programPlayManager.getPlayList();
    }

    /**
     * 初始化
     */
    public void init(String username,String password,String serverIp,int serverPort,OnConnectServerListener onConnectServerListener){
        this.username = username;
        this.password = password;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.onConnectServerListener = onConnectServerListener;
        // Both helpers receive the same four values, so loading and playing talk to the same
        // server with the same login.
        programPlayManager.configure(username,password,serverIp,serverPort);
        fileListUtil.configure(username,password,serverIp,serverPort);
    }


    /**
     * Results are not returned; they reach the given listener.
     */
    public void loadProgramData(ProgramTreeBranch programTreeBranch,OnLoadProgramDataListener absOnLoadProgramDataListener){
        fileListUtil.loadPrograms(programTreeBranch,absOnLoadProgramDataListener);
    }

    public void pause(){
        programPlayManager.pause();
    }

    /**
     * Maps to resume, so playback continues from where pause stopped it rather than starting over.
     */
    public void play(){
        programPlayManager.resume();
    }

    /**
     * The index refers to the list last passed to setProgramList.
     */
    public void playByIndex(int index){
        programPlayManager.playProgram(index);
    }

    /**
     * Maps to playPrevious on the play manager.
     */
    public void playLast(){
        programPlayManager.playPrevious();
    }

    public void playNext(){
        programPlayManager.playNext();
    }

    /**
     * The value is passed to seekTo unchanged; its unit is whatever the play manager uses.
     */
    public void seek(int seek){
        programPlayManager.seekTo(seek);
    }

    public void setOnProgramPlayListener(OnProgramPlayListener onProgramPlayListener){
        programPlayManager.setPlayListener(onProgramPlayListener);
    }

    public void setPlayMode(int mode){
        programPlayManager.setPlayMode(mode);
    }

    public void setProgramList(ArrayList<ProgramData> programDatas){
        programPlayManager.setPlayList(programDatas);
    }

    /**
     * Passes the Term objects themselves as the play manager's term list.
     */
    public void setTermIdList(ArrayList<Term>  arrayList){
        programPlayManager.setTermIds(arrayList);
    }

    public void setVol(int vol){
        programPlayManager.setVolume(vol);
    }

    public void stop(){
        programPlayManager.stop();
    }
}
