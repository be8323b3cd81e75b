/*
 * Ignores the payload, so only the header fields and success flag set by CommonAnswer carry
 * information.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

public class VideoStopAnswer extends CommonAnswer {

	public VideoStopAnswer(byte[] receiveData) {
		super(receiveData);
	}

	@Override
	protected void parserData(byte[] data) {
	}
}
