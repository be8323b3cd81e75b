/*
 * Builds the device-attribute query: command code 0x02 with a JSON body that holds only a request
 * ID. sendData builds the JSON on each call, so each getData produces a fresh 16-character random
 * request ID.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** 查询设备属性 */

public class DeviceInfoCMD extends MiddleCMD
{
    private static final String TAG = "DeviceInfoCMD";
    public DeviceInfoCMD()
    {
        cmdCode[0] = (byte)0x02;
    }

    @Override
    protected byte[] sendData()
    {
        String rs = DataUtil.getRandomString(16);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("RequstId", rs);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Logs the body to the Android log under the class tag before encoding it.
        Log.i(TAG,jsonString);
        int index = 0;
        byte[] data = new byte[jsonString.length()];
        try
        {
            byte[] jsonBytes = jsonString.getBytes("UTF-8");
            System.arraycopy(jsonBytes, 0, data, index, jsonBytes.length);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return data;
    }
}
