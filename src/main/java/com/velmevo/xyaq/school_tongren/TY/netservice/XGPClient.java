/*
 * A singleton client runs a request/answer protocol over two TCP connections, a TcpClient and a
 * TcpClientXG. Each call builds a command object, sends it with sendCmd and a timeout of 10000,
 * and parses the returned bytes into an answer object that reports success or an error. login must
 * run first: it stores loginId, and every later command copies that id into its own 4-byte loginId
 * field. Several queries run in two steps: a request on the first connection, a pause, then the
 * matching request on the XG connection, whose answer becomes the result. Failures write the
 * server's message into the shared errorInfo field.
 */
package com.velmevo.xyaq.school_tongren.TY.netservice;

import android.content.Context;
import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.bean.VideoInfoBean;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.DeviceImageAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.DeviceInfoAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.LoginAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.QueryDeviceInfoAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.Video24Answer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoInfoXGAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoPlanAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoRealTimeAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoSendAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoSendPlanAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoStopAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;
import com.velmevo.xyaq.school_tongren.TY.netcommand.DeviceImageCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.DeviceInfoCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.LoginCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.Video24CMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoInfoCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoPlanCMD2;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoRealTimeCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoSendCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoSendPlanCMD;
import com.velmevo.xyaq.school_tongren.TY.netcommand.VideoStopCMD;
import com.velmevo.xyaq.school_tongren.TY.netconnect.TcpClient;
import com.velmevo.xyaq.school_tongren.TY.netconnect.TcpClientXG;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XGPClient {

    private static final String TAG = "XGPClient";

    /**
     * Built once by getInstance and then returned on every later call.
     */
    private static XGPClient instance;
    /**
     * Both connections are created lazily by their getters and set back to null by the close
     * methods, so the next getter call opens a new one.
     */
    private TcpClient tcpClient;
    private TcpClientXG tcpClientXG;
    private Context context;
    /**
     * Passed as the timeout to every sendCmd call on both connections.
     */
    private final int TIMEOUT = 10000;

    // 返回结果
    public int loginId = 0;// 登录ID响应包
    /**
     * Written by each failed answer except in queryVideoPlay, and never cleared on success, so it
     * can still hold an older error after a later call succeeds.
     */
    public String errorInfo;// 错误信息
    /**
     * Set only when queryVideoInfoXG succeeds; otherwise it keeps its last value.
     */
    public VideoInfoBean videoInfoBean = null; //视频封装类

    private XGPClient(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is the one kept. Later calls with a different context return the
     * existing instance unchanged.
     */
    public static XGPClient getInstance(Context context) {

        if (instance == null) {
            instance = new XGPClient(context);
        }

        return instance;
    }

    /**
     * After closeTcpClients sets the field to null, this builds a new TcpClient from the stored
     * context.
     */
    private TcpClient getTcpClient() {

        if (tcpClient == null) {
            tcpClient = new TcpClient(context);
        }
        return tcpClient;
    }

    private TcpClientXG getTcpClientXG() {
        if (tcpClientXG == null) {
            tcpClientXG = new TcpClientXG(context);
        }
        return tcpClientXG;
    }

    /**
     * Returns loginId, not a success flag. If the first login ever fails, the result is still the
     * initial 0; after an earlier success it is the previous id. A null answer also returns the
     * current value and skips the XG login.
     */
    public int login(String username,String password) throws Exception {
        Log.i(TAG, "0x01 用户登录（同步）");
        Log.i(TAG, "name:" + username);
        LoginCMD loginCMD = new LoginCMD(username, password);
        byte[] answer = getTcpClient().sendCmd(loginCMD, TIMEOUT);
        if (answer != null) {
            LoginAnswer loginAnswer = new LoginAnswer(answer);
            if (!loginAnswer.success) {// 失败
                closeTcpClient();
                errorInfo = loginAnswer.error;
                Log.i(TAG,"errorInfo:"+errorInfo);
                return loginId;
            }

            // The id is stored before loginXG runs, so it stays set even if the XG login then
            // throws.
            loginId = loginAnswer.userId;
            Log.i(TAG,"loginId:"+loginId);
            loginXG(loginId);
        }else {
            Log.i(TAG,"loginId--:无响应数据");
        }
        return loginId;
    }

    /**
     * Logs in on the XG connection with the numeric id from the first login instead of the
     * username and password. A failed answer throws an Exception carrying the server's error text;
     * a null answer returns quietly.
     */
    public void loginXG(int id) throws Exception {
        LoginCMD loginCMD = new LoginCMD(id);
        byte[] answer = getTcpClientXG().sendCmd(loginCMD, TIMEOUT);
        if (answer != null) {
            LoginAnswer loginAnswer = new LoginAnswer(answer);
            if (!loginAnswer.success) {// 失败
                closeTcpClient();
                throw new Exception(loginAnswer.error);
            }
            Log.i(TAG ,"loginId--:" + id);

        }
    }

    /**
     * Returns null when there is no answer or the first request fails. Otherwise it returns
     * whatever queryDeviceInfoXG returns, which can also be null.
     */
    public QueryDeviceInfoAnswer queryDeviceInfo() throws Exception {
        Log.i(TAG, "0x02 请求设备信息（异步）");

        QueryDeviceInfoAnswer infoAnswer = null;

        DeviceInfoCMD deviceInfoCMD = new DeviceInfoCMD();
        // Every command carries the session id this way; if login has not succeeded, the id copied
        // here is 0.
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, deviceInfoCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(deviceInfoCMD, TIMEOUT);

        if (answer != null) {
            DeviceInfoAnswer loginAnswer = new DeviceInfoAnswer(answer);

            if (!loginAnswer.success) {// 失败
                closeTcpClient();

                errorInfo = loginAnswer.error;
            } else {
                LogUtils.i("天眼", "设备信息请求成功！");
                try {
                    // Blocks the calling thread for 2 seconds between the two steps. If the thread
                    // is interrupted, the stack trace is printed and the XG query still runs.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                infoAnswer = queryDeviceInfoXG();
            }
        }

        return infoAnswer;
    }

    /**
     * Can also be called on its own. It sends the same kind of command on the XG connection and
     * parses the reply as a QueryDeviceInfoAnswer rather than a DeviceInfoAnswer.
     */
    public QueryDeviceInfoAnswer queryDeviceInfoXG() throws Exception {
        Log.i(TAG, "0x02 请求设备信息（异步）XG");

        QueryDeviceInfoAnswer infoAnswer = null;

        DeviceInfoCMD deviceInfoCMD = new DeviceInfoCMD();
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, deviceInfoCMD.loginId, 0, 4);
        byte[] answer = getTcpClientXG().sendCmd(deviceInfoCMD, TIMEOUT);

        if (answer != null) {
            QueryDeviceInfoAnswer loginAnswer = new QueryDeviceInfoAnswer(answer);

            if (!loginAnswer.success) {// 失败
                closeTcpClient();

                errorInfo = loginAnswer.error;
            } else {
                infoAnswer = loginAnswer;
            }
        }

        return infoAnswer;
    }

    /**
     * Returns true only when both the first request and the XG request succeed. The result data is
     * left in videoInfoBean rather than returned. The 20-second pause means the caller's thread
     * must be free to block that long.
     */
    public boolean queryVideoInfo(String deviceNo,int channelnum) throws Exception {
        Log.i(TAG, "0x04 请求视频摘要（异步）");
        boolean re = false;
        // The current local time is formatted as year-month-day hours:minutes:seconds and sent as
        // the request time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String time=df.format(new Date());// new Date()为获取当前系统时间
        VideoInfoCMD videoInfoCMD = new VideoInfoCMD(time,deviceNo,channelnum);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoInfoCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoInfoCMD, TIMEOUT);

        if (answer != null) {
            // The first connection's reply is read as a DeviceInfoAnswer, and only its success
            // flag decides whether the XG step runs.
            DeviceInfoAnswer loginAnswer = new DeviceInfoAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, loginAnswer.error);
            } else {
                try {
                    // Unlike queryDeviceInfo, a failure here does not call closeTcpClient; it only
                    // records the error before returning false.
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                re = queryVideoInfoXG(deviceNo);
            }
        }
        return re;
    }

    public boolean queryVideoInfoXG(String deviceNo) throws Exception {
        Log.i(TAG, "0x04 请求视频摘要（异步）XG");
        boolean re = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String time=df.format(new Date());// new Date()为获取当前系统时间
        // The channel is fixed at 1 here, whatever channelnum was given to queryVideoInfo.
        VideoInfoCMD videoInfoCMD = new VideoInfoCMD(time,deviceNo,1);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoInfoCMD.loginId, 0, 4);
        byte[] answer = getTcpClientXG().sendCmd(videoInfoCMD, TIMEOUT);

        if (answer != null) {
            VideoInfoXGAnswer loginAnswer = new VideoInfoXGAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, loginAnswer.error);
            } else {
                re = true;
                videoInfoBean = loginAnswer.info;
            }
        }
        return re;
    }

    /**
     * Single-step request on the first connection, keyed by an alarm id. It returns true only when
     * a reply arrives and reports success; no answer data is kept.
     */
    public boolean queryVideoSend(String alarmId) throws Exception {
        Log.i(TAG, "0x06 请求录像传送计划（同步）");
        boolean re = false;
        VideoSendCMD videoSendCMD = new VideoSendCMD(alarmId);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoSendCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoSendCMD, TIMEOUT);
        if (answer != null) {
            VideoSendAnswer loginAnswer = new VideoSendAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = true;
            }
        }

        return re;
    }

    /**
     * Same log text and flow as queryVideoSend, but the command also carries partNo.
     */
    public boolean queryVideoSendPlan(String alarmId,int partNo) throws Exception {
        Log.i(TAG, "0x06 请求录像传送计划（同步）");
        boolean re = false;
        VideoSendPlanCMD videoSendPlanCMD = new VideoSendPlanCMD(alarmId,partNo);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoSendPlanCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoSendPlanCMD, TIMEOUT);
        if (answer != null) {
            VideoSendPlanAnswer loginAnswer = new VideoSendPlanAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = true;
            }
        }

        return re;
    }


    /**
     * channelNo is parsed with Integer.valueOf, so a non-numeric or null value throws
     * NumberFormatException before anything is sent. On success the whole answer is returned;
     * otherwise the result is null.
     */
    public DeviceImageAnswer queryDeviceImage(String deviceNo, String channelNo)
            throws Exception {
        LogUtils.i(TAG, "0x08 请求设备通道抓图：" + channelNo);
        DeviceImageAnswer re = null;
        DeviceImageCMD deviceImageCMD = new DeviceImageCMD(deviceNo,Integer.valueOf(channelNo));
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, deviceImageCMD.loginId, 0, 4);

        byte[] answer = getTcpClient().sendCmd(deviceImageCMD, TIMEOUT);
        if (answer != null ) {
            DeviceImageAnswer imageAnswer = new DeviceImageAnswer(answer);
            if (!imageAnswer.success) {// 失败
                errorInfo = imageAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = imageAnswer;
            }
        }else{
            Log.i(TAG, "0x08 请求设备通道抓图=null");
        }

        return re;
    }

    /**
     * Returns true once the server acknowledges the request; the answer's contents are discarded.
     */
    public boolean requestRealTimeVideo(String deviceNo, int channelNo)
            throws Exception {
        Log.i(TAG, "0x09 请求实时视频");
        boolean re = false;
        VideoRealTimeCMD videoRealTimeCMD = new VideoRealTimeCMD(deviceNo, channelNo);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoRealTimeCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoRealTimeCMD, TIMEOUT);
        if (answer != null) {
            VideoRealTimeAnswer loginAnswer = new VideoRealTimeAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = true;
            }
        }

        return re;
    }
    /**
     * Takes no device or channel, so the command identifies the session only through loginId.
     */
    public boolean requestStopVideo()
            throws Exception {
        Log.i(TAG, "0x11 停止视频播放");
        boolean re = false;
        VideoStopCMD videoStopCMD = new VideoStopCMD();
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoStopCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoStopCMD, TIMEOUT);
        if (answer != null) {
            VideoStopAnswer loginAnswer = new VideoStopAnswer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = true;
            }
        }

        return re;
    }
    /**
     * The start time and duration are passed straight into Video24CMD; this method does no checks
     * on them.
     */
    public boolean request24Video(String deviceNo, int channelNo,String StartTime, int Seconds)
            throws Exception {
        Log.i(TAG, "0x12 请求24小时录像");
        boolean re = false;
        Video24CMD videoRealTimeCMD = new Video24CMD(deviceNo, channelNo,StartTime,Seconds);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoRealTimeCMD.loginId, 0, 4);
        byte[] answer = getTcpClient().sendCmd(videoRealTimeCMD, TIMEOUT);
        if (answer != null) {
            Video24Answer loginAnswer = new Video24Answer(answer);
            if (!loginAnswer.success) {// 失败
                errorInfo = loginAnswer.error;
                LogUtils.i(TAG, errorInfo);
            } else {
                re = true;
            }
        }

        return re;
    }
    /**
     * Unlike the other queries, a failed reply is still returned, with its error copied in through
     * setErrorInfo, and errorInfo is left untouched. Callers must check the answer's success flag;
     * null means no reply arrived.
     */
    public VideoPlanAnswer queryVideoPlay(String id) throws Exception {
        VideoPlanAnswer re = null;
        VideoPlanCMD2 videoPlanCMD = new VideoPlanCMD2();
        videoPlanCMD.setAlarmId(id);
        videoPlanCMD.setFormatType(0);
        System.arraycopy(DataUtil.parserIntToBytes(loginId), 0, videoPlanCMD.loginId, 0, 4);
        Log.i(TAG, "queryVideoPlay id:" + id);
        byte[] answer = getTcpClient().sendCmd(videoPlanCMD, TIMEOUT);
        if (answer != null) {
            VideoPlanAnswer loginAnswer = new VideoPlanAnswer(answer);
            if (!loginAnswer.success) {// 失败
                loginAnswer.setErrorInfo(loginAnswer.error);
                re = loginAnswer;
                LogUtils.i(TAG, loginAnswer.error);
            } else {
                re = loginAnswer;
            }
        }

        return re;
    }

    // Does nothing; the connections stay open
    public void closeTcpClient() {

        if (tcpClient != null) {
        }
    }

    /**
     * Closes the first connection and drops it. loginId is kept, so later commands send the old id
     * over a fresh connection unless login runs again.
     */
    public void closeTcpClients() {
        if (tcpClient != null) {
            tcpClient.closeSocket();
            tcpClient = null;
        }
    }
    /**
     * Closes the XG connection and drops it, so the next getTcpClientXG call opens a new one.
     */
    public void closeTcpClientXGs() {
        if (tcpClientXG != null) {
            tcpClientXG.closeSocket();
            tcpClientXG = null;
        }
    }

    /**
     * Does exactly what closeTcpClientXGs does.
     */
    public void closeTcpClientXG() {
        if (tcpClientXG != null) {
            tcpClientXG.closeSocket();
            tcpClientXG = null;
        }
    }


}
