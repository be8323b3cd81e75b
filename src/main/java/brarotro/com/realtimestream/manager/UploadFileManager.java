/*
 * Uploads a list of local files to a remote server through a short command connection and a
 * separate data socket, driven as a state machine. startUpload logs on; notifyUI then reads each
 * command-channel reply and, by the current state, moves through listing the remote directories,
 * creating the user's directory if it is absent, adding a file entry, and requesting a data
 * channel. notifyUIForDatSock handles data-socket events such as progress, completion, failure and
 * cancel; completion sends the flow back to the command channel for the next file. The fields
 * state, fileIndex, remoteDirId and currentCommand are shared by both paths, and results go to the
 * upload listener.
 */
package brarotro.com.realtimestream.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.exchangedata.IBaseDataForDataSock;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnUploadFileListener;
import brarotro.com.realtimestream.net.tcp.HandleITcpCallback;
import brarotro.com.realtimestream.net.tcp.ITcpCallback;
import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;
import brarotro.com.realtimestream.net.tcp.uploadfile.DataSockThread;
import brarotro.com.realtimestream.net.tcp.uploadfile.HandleIDataTcpCallback;
import brarotro.com.realtimestream.net.tcp.uploadfile.IDataTcpCallback;

import java.util.ArrayList;
import java.util.Locale;

public class UploadFileManager implements IBaseData, IBaseDataForDataSock, ITcpCallback, IDataTcpCallback
{

    OnUploadFileListener uploadListener;

    String userName;


    String password;

    /**
     * Address of the command server; setServerAndCredentials replaces it, and it is also reused as
     * the data-channel address when a putfile reply gives 0.0.0.0.
     */
    String serverIp = "192.168.107.44";

    int serverPort = 0;

    /**
     * Step of the command-channel state machine: 1 logon, 40 directory listing, 41 creating the
     * user directory, 10 adding a file, 11 opening the data channel, 12 awaiting the reply after a
     * data transfer.
     */
    private int state = 1;

    private ShortConnectingThread shortThread = null;

    /**
     * Holds listing text not yet split into complete lines, because a listing can arrive in
     * several chunks and a line may be cut between them.
     */
    private String responseBuffer = null;

    /**
     * Lower-cased, trimmed user name; listing entries are compared with it to find the user's
     * remote directory, and it is created under that name when no entry matches.
     */
    private String userDir = "tmp";

    /**
     * Id of the user's remote directory; -1 means not found yet, and only a value above zero skips
     * the directory-creation step.
     */
    private int remoteDirId = -1;

    private DataSockThread dataSockThread = null;

    private Handler dataHandler = null;

    private String dataServerIp = "";

    private int dataServerPort = 0;

    /**
     * Position in fileList of the file being handled; it also becomes the 1-based file number in
     * progress callbacks.
     */
    private int fileIndex = 0;

    private String currentFileName = "";

    OnConnectServerListener connectListener;

    private Handler tcpHandler = null;

    private ArrayList<String> fileList;

    /**
     * Both handlers are built with this manager, so a new manager gets its own pair and no state
     * is shared between instances.
     */
    public UploadFileManager()
    {
        tcpHandler = new HandleITcpCallback(UploadFileManager.this);
        dataHandler = new HandleIDataTcpCallback(UploadFileManager.this);
    }

    /**
     * Returns 0 for a parsed entry line, 1 for an empty success line that ends the listing, and -1
     * for a non-"000" code or a line without four tabs; as a side effect it may set remoteDirId.
     */
    private int parseDirEntry(String msg)
    {
        int status = -1;

        String resultTypeStr = msg.substring(0, 3);

        if (resultTypeStr.compareTo("000") == 0)
            status = 0;

        if (status != 0)
            return status;

        // Drops the three-digit code with its following separator and the trailing character,
        // which is the newline kept by the caller when it splits lines.
        msg = msg.substring(4, msg.length() - 1);

        msg = msg.trim();

        // A success line with no payload is how the end of the listing is recognised.
        if (TextUtils.isEmpty(msg))
            return 1;

        String entry = "";

        String type = "";

        String date = "";

        String time = "";

        String name = "";

        // Fields are split on tabs in the order entry id, type, date, time, name, and the name is
        // the remainder after the fourth tab.
        int index = msg.indexOf("\t");

        if (-1 == index)
            return -1;

        entry = msg.substring(0, index);

        index++;

        msg = msg.substring(index);

        index = msg.indexOf("\t");

        if (-1 == index)
            return -1;

        type = msg.substring(0, index);

        index++;

        msg = msg.substring(index);

        index = msg.indexOf("\t");

        if (-1 == index)
            return -1;

        date = msg.substring(0, index);

        index++;

        msg = msg.substring(index);

        index = msg.indexOf("\t");

        if (-1 == index)
            return -1;

        time = msg.substring(0, index);

        index++;

        name = msg.substring(index).trim();

        // Only directory entries are matched; for example "000 12\td\tD\tT\tAlice\n" with userDir
        // "alice" sets remoteDirId to 12, while the same line with type "f" is ignored.
        if (-1 != type.indexOf("d"))
        {
            name = name.toLowerCase(Locale.getDefault()).trim();

            if (userDir.equals(name))
            {
                int value = -1;

                try
                {
                    value = Integer.parseInt(entry);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // An id that fails to parse leaves remoteDirId at -1, so the caller goes on to
                // create the directory.
                remoteDirId = value;
            }
        }

        return status;
    }

    /**
     * Does nothing without a listener; it neither stops threads nor changes state, so callers stop
     * threads themselves.
     */
    private void reportError(int code, String message)
    {
        if (null != uploadListener)
        {
            ErrorMessage msg = new ErrorMessage();

            msg.setErrorCode(code);

            msg.setErrorMessage(message);

            uploadListener.onUploadFailed(msg);
        }
    }

    /**
     * Strips the folder and extension only when the last dot comes after the last slash:
     * "/sdcard/a/clip.mp4" gives "clip", while "clip.mp4" and "/a.b/clip" come back unchanged.
     */
    private static String getFileBaseName(String fileName)
    {
        int index = fileName.lastIndexOf("/");

        // 只有同时含有“/”和“.”时才截取文件名
        if (-1 != index)
        {
            int dotIndex = fileName.lastIndexOf(".");

            if (dotIndex > index)
            {
                fileName = fileName.substring(index + 1, dotIndex);
            }
        }

        return fileName;
    }

    /**
     * Nulling the field after shutdown makes repeated calls no-ops and lets notifyUIForDatSock
     * tell whether the command connection is still open.
     */
    private void stopShortThread()
    {
        if (shortThread != null)
        {
            shortThread.shutdown();

            shortThread = null;
        }
    }

    private void stopDataThread()
    {
        if (dataSockThread != null)
        {
            dataSockThread.cancel();

            dataSockThread = null;
        }
    }

    /**
     * Text of the next command for the short connection, exposed through getCommand; every state
     * change here sets it before wakeUp is called.
     */
    private String currentCommand;

    @Override
    public final String getCommand()
    {
        return currentCommand;
    }

    public final void setUploadListener(OnUploadFileListener listener)
    {
        uploadListener = listener;
    }

    /**
     * userDir is derived here, so this must be called before startUpload for the directory lookup
     * to use the right name.
     */
    public final void setServerAndCredentials(String user, String pwd, String server, int port)
    {

        this.userName = user;

        this.password = pwd;

        this.serverIp = server;

        this.serverPort = port;

        this.userDir = user.toLowerCase().trim();
    }

    /**
     * fileList must hold at least one path, since the listing and directory-creation steps read
     * the entry at fileIndex 0.
     */
    public final void startUpload(ArrayList<String> fileList)
    {
        this.fileList = fileList;
        fileIndex = 0;
        state = 1;
        currentCommand = "logon 1\t" + userName + "\t" + password;
        // Any earlier command connection is shut down before a new one is made, so replies from a
        // previous upload do not reach the reset state.
        if (shortThread != null)
        {
            shortThread.shutdown();
        }
        shortThread = new ShortConnectingThread(serverIp, serverPort, this);
        shortThread.wakeUp();
        shortThread.start();
    }

    /**
     * Returns the handler built for the command connection; getHandler returns the one built for
     * the data socket.
     */
    @Override
    public final Handler getHandler2()
    {

        return tcpHandler;
    }

    @Override
    public final Handler getHandler()
    {

        return dataHandler;
    }

    /**
     * Stops both connections without calling any listener method here.
     */
    public final void cancelUpload()
    {
        stopShortThread();
        stopDataThread();
    }

    /**
     * Handles command-channel messages: what -1 is a connection failure and what 1 carries a reply
     * string in obj, which is interpreted by the current state.
     */
    @Override
    public void notifyUI(Message msg)
    {
        switch (msg.what)
        {
            case -1:
                stopShortThread();
                reportError(-1, "连接服务器失败");
                if (connectListener != null)
                    connectListener.connectServerFail();

                break;

            case 1:
                String respMsg = (String) msg.obj;

                switch (state)
                {

                    // 用户登录
                case 1:

                {
                    // Logon succeeds only when the reply has a space and the text before it is
                    // exactly "000"; an empty or space-less reply counts as failure.
                    int status = 0;

                    if (!TextUtils.isEmpty(respMsg))
                    {
                        int index = respMsg.indexOf(" ");

                        if (-1 != index)
                        {
                            String str = respMsg.substring(0, index);

                            if (str.compareTo("000") == 0)
                                status = 1;
                        }
                    }

                    if (status != 0)
                    {
                        // The buffer and directory id are reset before asking for the listing so
                        // data from an earlier run cannot match.
                        responseBuffer = "";

                        remoteDirId = -1;

                        state = 40;

                        currentCommand = "program list";

                        shortThread.wakeUp();
                    } else
                    {
                        stopShortThread();

                        reportError(1003, "登录信息有误");
                    }

                    break;
                }

                // 获取文件目录
                case 40:

                {
                    if (null == responseBuffer)
                        responseBuffer = respMsg;
                    else
                        responseBuffer = responseBuffer + respMsg;

                    // The chunk is appended first, so any partial line left from the last chunk is
                    // joined with its continuation before splitting.
                    if (!TextUtils.isEmpty(respMsg))
                    { // 分析用户目录，得到用户目录的ID。如果没有用户目录，则在服务器创建用户目录

                        boolean hasEndMark = false;

                        int status = -1;

                        // Consumes every complete line in the buffer; text after the last newline
                        // stays buffered for the next chunk.
                        while (true)
                        {
                            int index = responseBuffer.indexOf("\n");

                            if (-1 != index)
                            {
                                String line = responseBuffer.substring(0, index + 1);

                                responseBuffer = responseBuffer.substring(index + 1);

                                status = parseDirEntry(line);

                                if (1 == status)
                                { // 已经获取了所有目录信息
                                    hasEndMark = true;

                                    break;
                                } else if (-1 == status)
                                { // 解析出错时不再等待后续数据
                                    hasEndMark = true;

                                    break;
                                }
                            } else
                                break;

                        } // while(true)

                        if (hasEndMark)
                        { // 目录信息读取结束
                            // With the directory known, the first file is added to it as "program
                            // add <dirId>\t<baseName>\tpr".
                            if (remoteDirId > 0)
                            {
                                String fileBaseName = getFileBaseName(fileList.get(fileIndex));

                                currentCommand = "program add " + remoteDirId + "\t" + fileBaseName + "\t" + "pr"; // 文件类型目前都添加为“pr”

                                currentFileName = fileBaseName;

                                state = 10;

                                shortThread.wakeUp();
                            } else
                            { // 用户列表中，没有用户目录，所以需要先创建用户目录

                                // Parent id 0 and type "dr" create the user directory; state 41
                                // then takes its id from the reply.
                                currentCommand = "program add 0\t" + userDir + "\t" + "dr";

                                state = 41;

                                shortThread.wakeUp();
                            }

                        } else
                        {
                            // No end mark yet: the command is left unchanged and the thread is
                            // switched with setReadMode before wakeUp, so the next chunk of the
                            // listing comes back into this state.
                            shortThread.setReadMode();

                            shortThread.wakeUp();
                        }

                    } else
                    {
                        stopShortThread();

                        reportError(1004, "获取服务器文件目录失败");
                    }

                    break;
                }

                // 添加文件
                case 10:

                {
                    int status = 0;

                    if (!TextUtils.isEmpty(respMsg))
                    {
                        int index = respMsg.indexOf(" ");

                        if (-1 != index)
                        {
                            String str = respMsg.substring(0, index);

                            if (str.compareTo("000") == 0)
                                status = 1;
                        }
                    }

                    if (status != 0)
                    { // 添加文件成功

                        // On success the reply is "000 <fileId>", and that id is what putfile
                        // needs.
                        int index = respMsg.indexOf(" ");

                        int value = Integer.parseInt(respMsg.substring(index + 1).trim());

                        currentCommand = "program putfile " + value;

                        state = 11;

                        shortThread.wakeUp();
                    } else
                    {
                        stopShortThread();
                        reportError(1005, "添加文件失败");
                    }

                    break;
                }

                // 打开数据通道
                case 11:

                {
                    int status = 0;

                    if (!TextUtils.isEmpty(respMsg))
                    {
                        int index = respMsg.indexOf(" ");

                        if (-1 != index)
                        {
                            String str = respMsg.substring(0, index);

                            if (str.compareTo("000") == 0)
                                status = 1;
                        }
                    }

                    // The reply has the form "000 <a.b.c.d> <port>"; status is reused from here on
                    // with 0 meaning the address parsed and -1 meaning it did not.
                    if (status != 0)
                    {
                        // 解析结果，0 表示成功
                        status = 0;

                        // This local shadows the field of the same name, so assignments below
                        // change only the data-channel address; this.serverIp still means the
                        // command server.
                        String serverIp = "";

                        int port = 0;

                        // 000 192.168.1.66 3006
                        // 获取ip地址，端口号
                        int index = respMsg.indexOf(" ");

                        if (-1 == index)
                        {
                            status = -1;
                        } else
                        {
                            String addr = respMsg.substring(index + 1);

                            index = addr.indexOf(" ");

                            if (-1 == index)
                            {
                                status = -1;
                            } else
                            {
                                serverIp = addr.substring(0, index);

                                String ip = "";

                                int part1 = 0;

                                int part2 = 0;

                                int part3 = 0;

                                int part4 = 0;

                                int dotIndex = serverIp.indexOf(".");

                                if (dotIndex == -1)
                                {
                                    status = -1;
                                } else
                                {
                                    ip = serverIp.substring(0, dotIndex);

                                    part1 = Integer.parseInt(ip);

                                    String rest = serverIp.substring(dotIndex + 1);

                                    dotIndex = rest.indexOf(".");

                                    if (dotIndex == -1)
                                    {
                                        status = -1;
                                    } else
                                    {

                                        ip = rest.substring(0, dotIndex);

                                        part2 = Integer.parseInt(ip);

                                        rest = rest.substring(dotIndex + 1);

                                        dotIndex = rest.indexOf(".");

                                        if (dotIndex == -1)
                                        {
                                            status = -1;
                                        } else
                                        {
                                            ip = rest.substring(0, dotIndex);

                                            part3 = Integer.parseInt(ip);

                                            part4 = Integer.parseInt(rest.substring(dotIndex + 1));

                                            if (part1 == 0 && part2 == 0 && part3 == 0 && part4 == 0)
                                            {

                                                serverIp = this.serverIp;
                                            }

                                            // The text after the address's trailing space is the
                                            // port; an empty remainder fails the parse.
                                            respMsg = addr.substring(index + 1).trim();

                                            if (TextUtils.isEmpty(respMsg))
                                            {
                                                status = -1;
                                            } else
                                            {
                                                port = Integer.parseInt(respMsg);
                                            }
                                        }
                                    }
                                }

                            }

                        }

                        if (status == 0)
                        { // 开始上传文件

                            dataServerIp = serverIp;

                            dataServerPort = port;

                            // Any previous data socket is cancelled first so only one transfer
                            // thread is live at a time.
                            stopDataThread();

                            String path = fileList.get(fileIndex);

                            // The data socket reports back through this manager, and its events
                            // are handled in notifyUIForDatSock.
                            dataSockThread = new DataSockThread(dataServerIp, dataServerPort, UploadFileManager.this);

                            dataSockThread.setFilePath(path);

                            dataSockThread.start();

                        } else
                        {
                            reportError(1007, "解析数据通道信息失败");

                            stopShortThread();
                        }

                    } else
                    {
                        reportError(1006, "打开数据通道失败");
                        stopShortThread();
                    }

                    break;
                }

                // 关闭数据通道
                case 12:

                {
                    int status = 0;

                    if (!TextUtils.isEmpty(respMsg))
                    {
                        int index = respMsg.indexOf(" ");

                        if (-1 != index)
                        {
                            String str = respMsg.substring(0, index);

                            if (str.compareTo("000") == 0)
                                status = 1;
                        }
                    }

                    // Reached after a file's transfer completed and the server answered on the
                    // command channel.
                    if (status != 0)
                    {
                        // 如果还有接下来要上传的文件
                        if (fileList.size() > fileIndex + 1)
                        {
                            String fileBaseName = "";

                            fileIndex++;

                            String path = fileList.get(fileIndex);

                            fileBaseName = getFileBaseName(path);

                            currentCommand = "program add " + remoteDirId + "\t" + fileBaseName + "\t" + "pr"; // 文件类型目前都添加为“pr”

                            currentFileName = fileBaseName;

                            state = 10;

                            shortThread.wakeUp();
                        } else
                        {
                            stopShortThread();

                            if (uploadListener != null)
                            {
                                uploadListener.onUploadFinish();
                            }

                        }
                    } else
                    {
                        reportError(1009, "继续上传出错");
                    }

                    break;
                }

                // Reply to creating the user directory, expected as "000 <dirId>".
                case 41:

                {
                    int status = 0;

                    if (!TextUtils.isEmpty(respMsg))
                    {
                        int index = respMsg.indexOf(" ");

                        if (-1 != index)
                        {
                            String str = respMsg.substring(0, index);

                            if (str.compareTo("000") == 0)
                                status = 1;
                        }
                    }

                    if (status != 0)
                    { // 添加用户目录成功

                        int index = respMsg.indexOf(" ");

                        // The new directory id replaces -1, and the first file is then added under
                        // it exactly as after a successful listing.
                        remoteDirId = Integer.parseInt(respMsg.substring(index + 1).trim());

                        String fileBaseName = getFileBaseName(fileList.get(fileIndex));

                        currentCommand = "program add " + remoteDirId + "\t" + fileBaseName + "\t" + "pr"; // 文件类型目前都添加为“pr”

                        currentFileName = fileBaseName;

                        state = 10;

                        shortThread.wakeUp();
                    } else
                    {
                        reportError(1008, "创建用户目录失败");
                        stopShortThread();
                    }

                    break;
                }

                }
                break;

        }
    }

    /**
     * Handles data-socket events: -1 connection failure, 3 an exception in obj, 4 missing file, 1
     * progress, 2 transfer done, 5 cancel.
     */
    @Override
    public void notifyUIForDatSock(Message msg)
    {
        switch (msg.what)
        {
        case -1:

            // Failure reports are sent before both threads are stopped.
            reportError(-1, "连接服务器失败");
            if (connectListener != null)
            {
                connectListener.connectServerFail();
            }

            stopDataThread();

            stopShortThread();

            break;

        case 3:

            stopDataThread();

            stopShortThread();

            if (uploadListener != null)
            {
                // The exception text becomes the error message with code 1002.
                Exception excep = (Exception) msg.obj;

                ErrorMessage errorMessage = new ErrorMessage();

                errorMessage.setErrorCode(1002);

                errorMessage.setErrorMessage(excep.getMessage());

                uploadListener.onUploadFailed(errorMessage);
            }
            break;

        case 4:

            stopDataThread();

            stopShortThread();

            if (uploadListener != null)
            {
                ErrorMessage errorMessage = new ErrorMessage();

                errorMessage.setErrorCode(1001);

                errorMessage.setErrorMessage("文件不存在");

                uploadListener.onUploadFailed(errorMessage);
            }

            break;

        case 1:

            if (uploadListener != null)
            {
                int countSize = msg.arg2;

                int current = msg.arg1;

                // Percent is computed in integer arithmetic with multiplication first: 512 of 2048
                // bytes gives 25, and anything under one percent shows as 0.
                uploadListener.onUploadProgressUpdate(fileIndex + 1, current * 100 / countSize);
            }

            break;

        case 2:

            // A live command connection means the server's reply must still be read in state 12,
            // which picks the next file or finishes; without it the upload is reported finished at
            // once.
            if (shortThread != null)
            {
                state = 12;

                shortThread.setReadMode();

                shortThread.wakeUp();

                // The data socket is dropped after the command thread is woken, since its transfer
                // is already complete.
                stopDataThread();

            } else
            {
                if (uploadListener != null)
                {
                    uploadListener.onUploadFinish();
                }
            }

            break;

        case 5:

            // Only the listener is told; no threads are stopped in this case.
            if (uploadListener != null)
            {
                uploadListener.onUPloadCancel();
            }

            break;
        }

    }

}
