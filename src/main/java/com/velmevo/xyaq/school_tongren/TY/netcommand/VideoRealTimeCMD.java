/*
 * Builds a command with code 0x09 whose JSON payload holds a random RequstId from
 * DataUtil.getRandomString(16), the device number and the channel number. The constructor builds
 * and logs the JSON once, and sendData returns it as UTF-8 bytes.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRealTimeCMD extends MiddleCMD{
	
	private static final String TAG = "VideoRealTimeCMD";

	private String jsonString;

	public VideoRealTimeCMD(String deviceNo, int channelNo) {
		cmdCode[0] = (byte) 0x09;
		String rs = DataUtil.getRandomString(16);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("RequstId", rs);

			jsonObject.put("DeviceNo", deviceNo);
			jsonObject.put("ChannelNo", channelNo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonString = jsonObject.toString();

		Log.i(TAG, jsonString);
	}

	@Override
	protected byte[] sendData() {
		int index = 0;
		// The buffer is sized by the UTF-8 byte length of the JSON string before the copy.
		byte[] data = new byte[jsonString.length()];
		try {
			// UTF-8 is a standard charset on every Java platform, so in practice the catch is not
			// reached. A single Chinese character in DeviceNo counts 1 in jsonString.length() but
			// 3 in jsonBytes.length.
			byte[] jsonBytes = jsonString.getBytes("UTF-8");
			data = new byte[index + jsonBytes.length];
			System.arraycopy(jsonBytes, 0, data, index, jsonBytes.length);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

}
