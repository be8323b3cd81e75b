/*
 * Builds the command that asks for a device image: command code 0x08 with a JSON body holding a
 * random 16-character request ID, the device number and the channel. The JSON is built once in the
 * constructor, so every getData call on the same object sends the same request ID.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求设备图像
 * 
 */
public class DeviceImageCMD extends MiddleCMD
{
    private static final String TAG = "DeviceImageCMD";
    String jsonString;

    public DeviceImageCMD(String deviceNo, int channelNo)
    {
        cmdCode[0] = (byte)0x08;
        JSONObject jsonObject = new JSONObject();
        String rs = DataUtil.getRandomString(16);
        try
        {
				jsonObject.put("RequstId", rs);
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
        // This first buffer is replaced by one sized to the UTF-8 byte count. It would remain only
        // if encoding failed, and every Java platform supports UTF-8.
        byte[] data = new byte[jsonString.length()];
        try
        {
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
