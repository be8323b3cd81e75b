/*
 * Sends local files to the server through one UploadFileManager. init hands it the login and
 * server address, and setOnUploadFileListener registers the listener that receives upload events.
 * Both uploadFile overloads end in startUpload: a single path is first wrapped in a one-element
 * list. cancelUpload forwards to the same manager.
 */
package brarotro.com.realtimestream;

import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnUploadFileListener;
import brarotro.com.realtimestream.manager.UploadFileManager;

import java.util.ArrayList;

public class BrarotroUploadFileUtils {
    private static BrarotroUploadFileUtils mInstance;

    String username;
    String password;
    String serverIp;
    int serverPort ;

    UploadFileManager uploadFileManager;
    OnConnectServerListener onConnectServerListener;

    public BrarotroUploadFileUtils(){
        uploadFileManager = new UploadFileManager();
    }

    public static BrarotroUploadFileUtils Instance(){
        if(mInstance == null)
            mInstance = new BrarotroUploadFileUtils();
        return mInstance;
    }

    public void cancelUpload(){
        uploadFileManager.cancelUpload();
    }

    /**
     * 初始化密码 服务器ip 等
     */
    public void init(String username,String password,String serverIp,int serverPort,OnConnectServerListener onConnectServerListener){
        this.username = username;
        this.password = password;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.onConnectServerListener = onConnectServerListener;
        // Only the login and server address reach the manager; the connect listener is kept in
        // this object's field.
        uploadFileManager.setServerAndCredentials(username,password,serverIp,serverPort);
    }

    /**
     * 上传文件监听
     */
    public void setOnUploadFileListener(OnUploadFileListener onUploadFileListener){
        uploadFileManager.setUploadListener(onUploadFileListener);
    }

    /**
     * Wraps one path in a new one-element list, so single and multiple uploads take the same path.
     */
    public void uploadFile(String fileName){
        ArrayList<String> fileNames = new ArrayList<>();
        fileNames.add(fileName);
        uploadFile(fileNames);
    }

    /**
     * 上传文件，支持多个文件
     * @param fileNames 文件地址
     */
    public void uploadFile(ArrayList<String> fileNames){
        uploadFileManager.startUpload(fileNames);
    }
}
