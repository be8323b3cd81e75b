/*
 * A singleton holding appId, host and the user token. init must run before any call, because
 * request reads appId and host, and getChannelList sends the token set by setToken. Each public
 * call starts a thread, posts a form through request and reports the outcome as the Handler
 * message's what. getChannelList also fills the uuid map that getChannel reads.
 */
package com.velmevo.xyaq.school_tongren.dahua;

import android.os.Handler;

import com.velmevo.xyaq.school_tongren.dahua.entity.ChannelInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 乐橙开放平台: the app's calls to the Lechange open API (user token, channel list). Each call runs
 * on a thread and answers on the caller's Handler. Replies are {"result":{code, msg, data}},
 * code "0" meaning success.
 */
public class Business {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static Business instance;
    private String appId;
    private String host;
    private String token;
    /** the channels of the last list, by uuid, for the play screen */
    private final Map<String, ChannelInfo> channels = new HashMap<String, ChannelInfo>();

    public static class RetObject {
        public Object resp;
        public String mMsg;
    }

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    /** host is "name:port" (reached over https) or a whole base URL. */
    public void init(String appId, String appSecret, String host) {
        this.appId = appId;
        this.host = host.startsWith("http") ? host : "https://" + host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public ChannelInfo getChannel(String uuid) {
        return channels.get(uuid);
    }

    /** The account's token: what 0 with the token, 1 when the account is refused (TK codes), 2 with the error. */
    public void userlogin(final String phone, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = request("userToken", "phone", phone);
                    // optString gives "" when there is no code; "" does not start with "TK", so
                    // that case goes to what 2.
                    String code = result.optString("code");
                    if ("0".equals(code)) {
                        handler.obtainMessage(0, result.getJSONObject("data").getString("userToken")).sendToTarget();
                    } else {
                        // A code starting with "TK", such as "TK1002", gives what 1; any other
                        // code except "0" gives 2. Both carry the reply's msg.
                        handler.obtainMessage(code.startsWith("TK") ? 1 : 2, result.optString("msg")).sendToTarget();
                    }
                } catch (Exception e) {
                    // Network errors, bad JSON and missing data fields all end here as what 2 with
                    // the exception text.
                    handler.obtainMessage(2, e.toString()).sendToTarget();
                }
            }
        }).start();
    }

    /** Every channel of the account's devices: what 0 with RetObject.resp a List<ChannelInfo>, else 1 with mMsg. */
    public void getChannelList(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetObject ret = new RetObject();
                try {
                    // The token is null until setToken; URLEncoder.encode then throws, and the
                    // call ends as what 1.
                    JSONObject result = request("deviceList", "token", token);
                    // msg is read before the code check, so both the failure and the success
                    // message carry it.
                    ret.mMsg = result.optString("msg");
                    if (!"0".equals(result.optString("code"))) {
                        handler.obtainMessage(1, ret).sendToTarget();
                        return;
                    }
                    List<ChannelInfo> list = new ArrayList<ChannelInfo>();
                    JSONArray devices = result.getJSONObject("data").getJSONArray("devices");
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject d = devices.getJSONObject(i);
                        JSONArray cs = d.getJSONArray("channels");
                        for (int j = 0; j < cs.length(); j++) {
                            JSONObject c = cs.getJSONObject(j);
                            // channelId and channelName are required, and a channel without them
                            // fails the whole list. deviceModel and channelPicUrl default to "".
                            ChannelInfo info = new ChannelInfo(d.getString("deviceId"), c.getInt("channelId"),
                                    c.getString("channelName"), d.optString("deviceModel"),
                                    "1".equals(c.optString("channelOnline")) ? ChannelInfo.ChannelState.Online
                                            : ChannelInfo.ChannelState.Offline, c.optString("channelPicUrl"));
                            // The map is added to and never cleared, so channels from earlier
                            // lists remain, and an equal uuid replaces the older entry.
                            channels.put(info.getUuid(), info);
                            list.add(info);
                        }
                    }
                    ret.resp = list;
                    handler.obtainMessage(0, ret).sendToTarget();
                } catch (Exception e) {
                    ret.mMsg = e.toString();
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        }).start();
    }

    /** POSTs appId and the name/value pairs to host/openapi/method; returns the reply's result. */
    private JSONObject request(String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("appId=").append(URLEncoder.encode(appId, "UTF-8"));
        // params must be name/value pairs. Names are appended as they are and values are
        // URL-encoded; for example ("phone", "1 2") adds "&phone=1+2".
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(host + "/openapi/" + method).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        // Turning on output makes HttpURLConnection send the request as a POST.
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The "\A" delimiter makes the whole response one token; an HTTP error status makes
        // getInputStream throw, which reaches the caller's catch.
        String reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // A reply without "result" throws JSONException here.
        return new JSONObject(reply).getJSONObject("result");
    }
}
