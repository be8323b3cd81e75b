/*
 * Turns the device-query payload, UTF-8 JSON, into a DeviceInfoBean through Gson and exposes it as
 * info.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import com.velmevo.xyaq.school_tongren.TY.bean.DeviceInfoBean;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class QueryDeviceInfoAnswer extends CommonAnswer {
	
	public DeviceInfoBean info;

	public QueryDeviceInfoAnswer(byte[] receiveData) {
		super(receiveData);
	} 


	@Override
	protected void parserData(byte[] data) {
		String json_str;
		try {
			json_str = new String(data, "UTF-8");
			System.out.println(json_str);
			
			Gson gson=new Gson();
			// Gson throws an unchecked JsonSyntaxException on malformed text, which escapes the
			// constructor because only the encoding exception is caught.
			info=gson.fromJson(json_str,DeviceInfoBean.class);
			System.out.println("设备信息json="+json_str+"\n推送设备数据："+info.getRequstId());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	

}
