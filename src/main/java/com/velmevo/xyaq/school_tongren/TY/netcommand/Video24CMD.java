/*
 * Builds command 0x09, a JSON request carrying a random request ID, device number, channel,
 * StartTime and a Seconds count. The body is fixed at construction, so repeated getData calls on
 * one object reuse the same request ID. sendData only returns the body's UTF-8 bytes.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Video24CMD extends MiddleCMD
{
    private static final String TAG = "Video24CMD";
    private String jsonString;

    public Video24CMD(String deviceNo,int channelNo,String StartTime, int Seconds)
    {
        cmdCode[0] = (byte)0x09;
        String rs = DataUtil.getRandomString(16);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("RequstId", rs);
            jsonObject.put("DeviceNo", deviceNo);
            jsonObject.put("ChannelNo", channelNo);
            // StartTime is sent exactly as given; no format is checked here.
            jsonObject.put("StartTime", StartTime);
            jsonObject.put("Seconds", Seconds);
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
            // The buffer is resized to the UTF-8 byte count, which can exceed the character count.
            byte[] jsonBytes = jsonString.getBytes("UTF-8");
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
