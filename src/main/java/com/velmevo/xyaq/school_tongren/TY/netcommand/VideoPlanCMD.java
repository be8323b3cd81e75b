/*
 * Builds command 0x06, asking for the recording plan of one alarm through a JSON body with a new
 * random request ID and the alarm ID. setAlarmId has to run before getData, since sendData reads
 * the field each time it builds the body.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求录像计划
 * 
 */
public class VideoPlanCMD extends MiddleCMD
{
    private String alarmId;

    public VideoPlanCMD()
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
            // An alarm ID left null is dropped from the JSON, because org.json removes a key put
            // with null.
            jsonObject.put("AlarmId", alarmId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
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
}
