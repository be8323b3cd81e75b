/*
 * Reads the UserId integer from a binary login reply whose body is JSON.
 */
package com.vellatec.videoplaylib.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public final class LoginAnswer2 extends BaseMessage{
	
	public int userId;
	
	public LoginAnswer2(byte[] message) {
		super(message);	
	}

	@Override
	protected void parseBody(byte[] body) {
		String json_str;
		try {
			json_str = new String(body, "UTF-8");
			// Fastjson parses the raw bytes directly; the decoded string above is used only for
			// logging.
			JSONObject json = (JSONObject) JSONObject.parse(body);
			
			// getIntValue gives 0 when the key is absent.
			userId = json.getIntValue("UserId");
			
			Log.i("LoginAnswer", "json_str:"+ json_str+" userid:"+userId);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
}
