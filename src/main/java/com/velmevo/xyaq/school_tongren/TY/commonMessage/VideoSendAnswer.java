/*
 * Parses a send reply's UTF-8 JSON payload for a total length, a fixed length and a part count.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSendAnswer extends CommonAnswer {

	private static final String TAG = "VideoSendAnswer";
	
	int TotalLength=0,FixLength=0,PartCount=0;
	
	public VideoSendAnswer(byte[] receiveData) {
		super(receiveData);
	}

	@Override
	protected void parserData(byte[] data) {
		
		try {  
			  String json_str = new  String(data, "UTF-8"); 
			JSONObject jsonobject = new JSONObject(json_str);	  
			
			TotalLength=jsonobject.optInt("TotalLength");
			FixLength=jsonobject.optInt("FixLength");
			PartCount=jsonobject.optInt("PartCount");
			// The log comes after the three reads, so malformed JSON reaches the catch without its
			// text being logged.
			Log.i(TAG, "json_str:"+json_str); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
