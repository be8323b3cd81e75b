/*
 * Builds the login command in one of two forms. The first carries an account and password under
 * code 0x01. The second carries a numeric user ID under code 0x14 and also puts the ID's bytes
 * into the header's loginId field. Both forms leave encryption and compression at zero and turn
 * their JSON body into bytes only when sendData runs.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** 登陆接口 */
public class LoginCMD extends MiddleCMD
{
    // json字符串
    private String jsonString;

    public LoginCMD(String username, String password)
    {
        cmdCode[0] = (byte)0x01;
        // Both values match MiddleCMD's defaults, keeping the body unencrypted and uncompressed.
        encryptMethod = (byte)0x00;
        compressMethod = (byte)0x00;
        JSONObject jsonObject = new JSONObject();
        try
            {
                jsonObject.put("Account", username);
                jsonObject.put("Password", password);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        jsonString = jsonObject.toString();
    }

    public LoginCMD(int userid)
    {
        // The user ID goes into both the frame header and the JSON body.
        loginId = DataUtil.parserIntToBytes(userid);
        cmdCode[0] = (byte)0x14;
        encryptMethod = (byte)0x00;
        compressMethod = (byte)0x00;
        JSONObject jsonObject = new JSONObject();
        try
            {
                jsonObject.put("UserId", userid);
            } 
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        jsonString = jsonObject.toString();
    }

    @Override
    protected byte[] sendData()
    {
        int index = 0;
        // Logs the character count, which can be lower than the number of bytes sent.
        Log.i("json=", "length=" + jsonString.length());

        byte[] data = new byte[jsonString.length()];
        try
        {
            byte[] jsonBytes = jsonString.getBytes("UTF-8");
            // UTF-8编码后的字节数可能多于字符数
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
