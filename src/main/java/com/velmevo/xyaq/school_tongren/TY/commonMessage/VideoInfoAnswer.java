package com.velmevo.xyaq.school_tongren.TY.commonMessage;

public class VideoInfoAnswer extends CommonAnswer {

	public VideoInfoAnswer(byte[] receiveData) {
		super(receiveData);
	}

	/**
	 * The payload is ignored; only the header fields from CommonAnswer are kept.
	 */
	protected void parserData(byte[] data) {
	}

}
