/*
 * Checks the length-prefixed JSON block at the start of the payload and logs it as UTF-8 text;
 * nothing from it is stored.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

public class VideoSendPlanAnswer extends CommonAnswer {

	private static final String TAG = "VideoSendPlanAnswer";
	
	public VideoSendPlanAnswer(byte[] receiveData) {
		super(receiveData);
	}

	@Override
	protected void parserData(byte[] data) {
		
		if (data.length < 4) {
			return;
		}
		byte lentmp[] = new byte[4];
		System.arraycopy(data, 0, lentmp, 0, 4);
		
		int lenJson = DataUtil.getInt(lentmp, 0);
		// A prefix of 5 in a 12-byte payload copies bytes 4 to 8; any prefix above 8 or below 0
		// returns without logging.
		if (lenJson < 0 || lenJson > data.length - 4) {
			return;
		}
		
		byte[] json = new byte[lenJson];
		System.arraycopy(data, 0 + 4, json, 0, lenJson);
		
		try {  
			  String json_str = new  String(json, "UTF-8"); 
			    
			  Log.i(TAG, "json_str:"+json_str);
			    
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
