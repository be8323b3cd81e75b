/*
 * Parses a video reply body whose layout depends on type. Type 1 is a 4-byte little-endian length,
 * that many bytes of UTF-8 request id, a second length, then video bytes. Type 2 has one byte
 * before its length, so video starts at offset 5.
 */
package com.vellatec.videoplaylib.protocol;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public final class AnswerVideoMsg extends MessageParser {
	
	public byte[] videoData;
	public int videoLength;
	
	private int jsonLength;
	private String requestId;
	
	public int type;
	public AnswerVideoMsg(int type) {
		this.type = type;
	}
	
	@Override
	protected void parseBody(byte[] body) {
		int pos = 0;
		if(type == 1) {
			jsonLength = ByteUtils.readIntAt(body, pos);
			pos += 4;
			checkLength(jsonLength, body.length - pos);
			
			try {
				requestId = new String(ByteUtils.subBytes(body, pos, jsonLength), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			pos += jsonLength;
			
			videoLength = ByteUtils.readIntAt(body, pos); 
			pos += 4;
			checkLength(videoLength, body.length - pos);
			
			videoData = new byte[videoLength];
		}else if(type == 2) {
			// For example, a body of 00 03 00 00 00 AA BB CC gives length 3 and copies AA BB CC
			// from position 5.
			videoLength = ByteUtils.readIntAt(body, 1); 
			pos += 4+1;
			checkLength(videoLength, body.length - pos);
			videoData = new byte[videoLength];
		}
		
		Log.i("AnswerMsgVideo", "ParseData len="+body.length+" lenJson="+jsonLength+" requestId:"+requestId+" lenVideo="+videoLength);
		System.arraycopy(body, pos, videoData, 0, videoData.length);
	}

	/**
	 * An IndexOutOfBoundsException thrown here reaches MessageParser.parse, which catches it and
	 * returns false.
	 */
	private static void checkLength(int length, int available) {
		if (length < 0 || length > available) {
			throw new IndexOutOfBoundsException("length=" + length + " available=" + available);
		}
	}

}
