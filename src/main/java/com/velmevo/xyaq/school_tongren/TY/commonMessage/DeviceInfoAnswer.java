/*
 * Keeps only the header fields and success flag set by CommonAnswer; the payload is discarded.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

public class DeviceInfoAnswer extends CommonAnswer {

	public DeviceInfoAnswer(byte[] receiveData) {
		super(receiveData);

	}

	@Override
	protected void parserData(byte[] data) {
	}

}
