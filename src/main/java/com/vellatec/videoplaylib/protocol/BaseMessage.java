/*
 * Reads a received frame in the constructor: a zero at byte 14 marks it binary and hands bytes
 * from 17 to the subclass's parseBody; otherwise text holds UTF-8 from offset 25, length minus 25.
 */
package com.vellatec.videoplaylib.protocol;

public abstract class BaseMessage {
	
	public boolean isBinary = false;
	public String text;
	
	public BaseMessage(byte[] message) {
		// LoginID
		ByteUtils.readIntAt(message, 0);
		// CmdCode
		byte[] cmdCode = new byte[]{message[8], message[9]};
		// CmdId
		byte[] cmdId = new byte[]{message[10], message[11], message[12], message[13]};
		// EncryMethod
		if (message[14] == 0) {
			this.isBinary = true;
		}
		
		if (!isBinary) {
			int bodyLen = message.length - 25;
			text = ByteUtils.readString(message, bodyLen);
		} else {
			byte[] body = ByteUtils.subBytes(message, 17, message.length - 17);
			// This runs during super construction, so subclass field initializers have not run
			// yet.
			this.parseBody(body);
		}
	}
	
	protected abstract void parseBody(byte[] body);
}
