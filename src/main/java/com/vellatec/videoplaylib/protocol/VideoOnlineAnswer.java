/*
 * Reads the request id and frame rate from a binary video-online reply whose body is JSON, and
 * exposes both through getters.
 */
package com.vellatec.videoplaylib.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public final class VideoOnlineAnswer extends BaseMessage{
	

	private int frameRate;
	private String requestId;
	
	public VideoOnlineAnswer(byte[] message) {
		super(message);
	}

	@Override
	protected void parseBody(byte[] body) {
		
		String json_str;
		try {
			json_str = new String(body, "UTF-8");
			JSONObject json = (JSONObject) JSONObject.parse(body);
			
			// The key is spelled "RequstId" here, so it must match the sender's JSON exactly;
			// getString returns null when it is absent.
			requestId = json.getString("RequstId");
			// getIntValue gives 0 when FrameRate is missing.
			frameRate = json.getIntValue("FrameRate");
			
			Log.i("VideoOnlineAnswer", "json_str:"+ json_str+" requestId:"+requestId+" framerate="+frameRate);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	public final int getFrameRate() {
	    return frameRate;
	}
	
	 public final String getRequestId() {
		return requestId;
		}


}
