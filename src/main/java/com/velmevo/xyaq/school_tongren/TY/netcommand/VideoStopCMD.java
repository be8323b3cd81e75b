/*
 * Builds a command with code 0x11 whose JSON payload carries only a random RequstId. sendData
 * copies the UTF-8 form of that JSON into the returned array.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStopCMD extends MiddleCMD{
	
	private static final String TAG = "VideoStopCMD";

	private String jsonString;

	public VideoStopCMD() {

		cmdCode[0] = (byte) 0x11;
		String rs = DataUtil.getRandomString(16);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("RequstId", rs);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonString = jsonObject.toString();

		Log.i(TAG, jsonString);
	}

	@Override
	protected byte[] sendData() {
		int index = 0;
		// Here data keeps the JSON's character count and is not resized. The copy therefore fits
		// only when each character encodes to one UTF-8 byte; for example, 30 ASCII characters
		// give a 30-byte payload.
		byte[] data = new byte[jsonString.length()];
		try {
			byte[] jsonBytes = jsonString.getBytes("UTF-8");
			System.arraycopy(jsonBytes, 0, data, index, jsonBytes.length);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

}
