/*
 * Builds command 0x04 with a JSON body of a random request ID, the request time, the device number
 * and the channel. The body is fixed and logged in the constructor, and sendData only converts it
 * to UTF-8 bytes. One object therefore always resends the same request ID.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoCMD extends MiddleCMD {
    private static final String TAG = "VideoInfoCMD";
    private String jsonString;
    public VideoInfoCMD(String time,String deviceNo, int channelNo)
    {
        cmdCode[0] = (byte)0x04;
        String rs = DataUtil.getRandomString(16);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("RequstId", rs);
            // time is passed through unchanged as RequestTime.
            jsonObject.put("RequestTime", time);
            jsonObject.put("DeviceNo", deviceNo);
            jsonObject.put("ChannelNo", channelNo);
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
        jsonString = jsonObject.toString();
        Log.i(TAG, jsonString);
    }

    @Override
    protected byte[] sendData()
    {
        int index = 0;
        byte[] data = new byte[jsonString.length()];
        try
        {
            byte[] jsonBytes = jsonString.getBytes("UTF-8");
            // Sized to the byte count, since UTF-8 can need more bytes than there are characters.
            data = new byte[jsonBytes.length];
            System.arraycopy(jsonBytes, 0, data, index, jsonBytes.length);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return data;
    }
}
