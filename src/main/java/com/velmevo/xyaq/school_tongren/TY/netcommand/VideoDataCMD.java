/*
 * Builds command 0x07, asking for one numbered part of an alarm's recording. The part number comes
 * from the constructor, while the alarm ID and format type come from setters and must be set
 * before getData. This is because sendData reads them, and it builds a fresh JSON body with a new
 * random request ID each time.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求录像片段指令
 * 
 */
public class VideoDataCMD extends MiddleCMD
{
    private String alarmId;
    private int formatType;
    private int PartNo;

    public VideoDataCMD(int no)
    {
        cmdCode[0] = (byte)0x07;
        PartNo = no;
    }

    @Override
    protected byte[] sendData()
    {
        String rs = DataUtil.getRandomString(16);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("RequstId", rs);
            // org.json drops a key whose value is null, so an unset alarmId leaves AlarmId out of
            // the body; an unset formatType is sent as 0.
            jsonObject.put("AlarmId", alarmId);
            jsonObject.put("PartNo", PartNo);
            jsonObject.put("FormatType", formatType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        // Prints the body to standard output rather than the Android log.
        System.out.println("请求录像片段=" +  jsonString.toString());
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
