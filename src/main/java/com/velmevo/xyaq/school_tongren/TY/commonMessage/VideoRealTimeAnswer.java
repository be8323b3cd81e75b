/*
 * Parses the real-time video reply's UTF-8 JSON payload for a request id and a frame rate.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRealTimeAnswer extends CommonAnswer {

	private static final String TAG = "VideoRealTimeAnswer";

	public VideoRealTimeAnswer(byte[] receiveData) {
		super(receiveData);
	}
	int  FrameRate;
	String  RequstId;
    
	@Override
	protected void parserData(byte[] data) {
		
		try {  
			  String json_str = new  String(data, "UTF-8"); 
			Log.i(TAG, "json_str:"+json_str); 
			JSONObject jsonobject = new JSONObject(json_str);	  
			
			// Absent keys give an empty string and 0; bad JSON is logged and leaves null and 0,
			// since neither field has an initializer to run after super().
			RequstId=jsonobject.optString("RequstId");
			FrameRate=jsonobject.optInt("FrameRate");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
