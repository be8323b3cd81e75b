/*
 * Builds the same command code 0x06 as VideoPlanCMD but adds FormatType to the JSON body, so
 * frames from the two classes differ only in that field. Both setters should run before getData,
 * because sendData reads the fields and creates a new random request ID on every call.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求录像计划2
 * 
 */
public class VideoPlanCMD2 extends MiddleCMD
{
    private String alarmId;
    private int formatType;

    public VideoPlanCMD2()
    {
        cmdCode[0] = (byte)0x06;
    }

    @Override
    protected byte[] sendData()
    {
        String rs = DataUtil.getRandomString(16);
        JSONObject jsonObject = new JSONObject();
        try
        {
				jsonObject.put("RequstId", rs);
            jsonObject.put("AlarmId", alarmId);
            // formatType is sent as 0 if setFormatType is never called.
            jsonObject.put("FormatType", formatType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        // The log call uses the message prefix as its tag and the JSON as the message.
        Log.i("请求录像传送计划=" , jsonString.toString());
        int index = 0;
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

    public void setAlarmId(String alarmId)
    {
        this.alarmId = alarmId;
    }

    public void setFormatType(int formatType)
    {
        this.formatType = formatType;
    }
}
