/*
 * Base for the reply classes: the constructor parses a packet's fixed header, where byte 14 equal
 * to 0 means success, then either reads an error text or passes the payload to the subclass's
 * parserData, which runs before the subclass's own field initializers.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

public abstract class CommonAnswer {
	public byte[] cmdCode;
	public byte[] cmdId;
	public byte[] codeError;
	public boolean success = false;
	public String error;
	public byte[] loginId;

	public int dataLen;

	final static int DPOS = 17;

	//构造函数首先判断是否成功，如果成功则进行数据的解析，否则读取错误信息
	public CommonAnswer(byte[] receiveData) {

		parser(receiveData);
	}

	public boolean parser(byte[] receiveData) {
		//日志去除首尾唯一标识
		Log.i("去除了包头包尾的数据包长度", receiveData.length + "");
		dataLen = DataUtil.getInt(receiveData, 0);
		cmdCode =new byte[]{receiveData[8],receiveData[9]};
		cmdId =new byte[]{receiveData[10],receiveData[11],receiveData[12],receiveData[13]} ;

		if(receiveData[14]==0)
			success = true;//返回数据成功

		if (!success) {
			// For a 40-byte packet the payload is the 23 bytes from offset 17, while the error
			// text starts at 25 with length 40-17-8 = 15, the rest of the packet.
			error = DataUtil.getString(receiveData, 25,
					receiveData.length - DPOS - 8);
			Log.i("错误描述", error);
		} else {
			byte [] data =DataUtil.getBytes(receiveData, DPOS, receiveData.length-DPOS);
			if (data != null) parserData(data);
		}
		return success;
	}

	protected abstract void parserData(byte[] data);


}
