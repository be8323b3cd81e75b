package com.vellatec.videoplaylib.protocol;

public abstract class MessageParser {
	
	/**
	 * Parse message.
	 * @param message  message to parse.
	 * @return  whether parse succeed.
	 */
	public final boolean parse(byte[] message) {
		boolean ret = false;
		try {
			ByteUtils.readIntAt(message, 0);
			ByteUtils.readIntAt(message, 4);
			ByteUtils.readIntAt(message, 10);
			parseBody(ByteUtils.subBytes(message, 16, message.length - 16));
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Parse body data.
	 * @param body  body data.
	 */
	protected abstract void parseBody(byte[] body);
	
}
