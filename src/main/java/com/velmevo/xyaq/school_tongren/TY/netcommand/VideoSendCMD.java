/*
 * Builds a command with code 0x06 whose JSON payload carries a random RequstId from
 * DataUtil.getRandomString(16) and the given AlarmId. The JSON is fixed at construction, and
 * sendData returns it encoded as UTF-8.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSendCMD extends MiddleCMD{
	
	private static final String TAG = "VideoSendCMD";
	String jsonString;

	public VideoSendCMD(String alarmid) {
		cmdCode[0] = (byte) 0x06;
		String rs = DataUtil.getRandomString(16);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("RequstId", rs);

			jsonObject.put("AlarmId", alarmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonString = jsonObject.toString();

		Log.i(TAG, jsonString);
	}

	@Override
	protected byte[] sendData() {
		int index = 0;
		byte[] data = new byte[jsonString.length()];
		try {
			byte[] jsonBytes = jsonString.getBytes("UTF-8");
			// The array is resized to the encoded byte count, so the payload has the exact length
			// even when AlarmId holds multi-byte characters.
			data = new byte[jsonBytes.length];
			System.arraycopy(jsonBytes, 0, data, index, jsonBytes.length);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

}
