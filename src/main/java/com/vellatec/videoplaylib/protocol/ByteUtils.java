package com.vellatec.videoplaylib.protocol;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class ByteUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();


    // Little-endian int from the first 4 bytes
    public static int readIntLe(byte[] data) {
    	return (data[3] & 0xff) << 24 | (data[2] & 0xff)
    	<< 16 | (data[1] & 0xff) << 8 | (data[0] & 0xff);
    }

    public static int readIntAt(byte[] data, int offset) {
    	int ret = 0;
    	for(int pos=offset; pos<offset+4; pos++) {
    		ret += (data[pos] & 0xff) << (pos-offset)*8;
    	}
    	return ret;
    }


    /**
     * Find the first 4 bytes of needle in src, searching from start.
     * @param src      src to search in.
     * @param start    start position.
     * @param needle   data to find.
     * @return         absolute index in src if found, or -1.
     */
    public static int indexOf(byte[] src, int start, byte[] needle) {
    	for(int idx=start; idx<=src.length - 4; idx ++) {
       	       boolean found = true;

    	       for(int i=0; i<4; i++) {
    		   if(src[idx+i] != needle[i]) {
    		       found = false;
    		       break;
    		   }
    	       }
    	       if(found) {
    		   return idx;
    	       }
    	}
    	return -1;
    }

    private static final char[] CHARS = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    public static String randomString() {
	// generate a 16-character random string.
	Random random = new Random();
	StringBuffer sb = new StringBuffer();

	for(int i=0; i<16; i++) {
	    sb.append(CHARS[random.nextInt(CHARS.length)]);
	}
	return sb.toString();
    }

    public static void copyBytes(int startPos, int lenth, byte[] src, byte[] dst) {
    	for(int i=startPos; i<startPos+lenth; i++) {
    		dst[i-startPos] = src[i];
    	}
    }
    
    
    /**
     * Int to bytes, little endian
     */
    public static byte[] intToBytes(int value) {
    	byte[] ret = new byte[4];
    	for(int i=0; i<4; i++){
    		ret[i] =  (byte) (value >> (i<<3));
    	}
    	return ret;
    }
    
    public static byte[] subBytes(byte[] src, int start, int length) {
    	byte[] ret = new byte[length];
    	System.arraycopy(src, start, ret, 0, length);
    	return ret;
    }
    
    public static String readString(byte[] message, int bodyLen) {
		byte[] body = subBytes(message, 25, bodyLen);
		String utfString = null;
		try {
			utfString = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return utfString;
    }
}
