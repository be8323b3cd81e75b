/*
 * Reads the login reply's payload as UTF-8 JSON and keeps its UserId.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAnswer extends CommonAnswer {

	private static final String TAG = "LoginAnswer";

	public LoginAnswer(byte[] receiveData) {
		super(receiveData);
	}
	//服务器返回的用户id
	public int userId;



	protected void parserData(byte[] data) {

		try { 
			 String json_str = new  String(data, "UTF-8"); 
			JSONObject json = new JSONObject(json_str);	   
			// optInt gives 0 when UserId is missing or not numeric; malformed JSON is only logged,
			// also leaving 0, and userId has no initializer, so this value survives construction.
			userId=json.optInt("UserId");
			Log.i(TAG, "json_str:"+json_str+" userid:"+userId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
