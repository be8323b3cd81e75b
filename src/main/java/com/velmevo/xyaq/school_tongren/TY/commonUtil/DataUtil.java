package com.velmevo.xyaq.school_tongren.TY.commonUtil;

import com.vellatec.videoplaylib.protocol.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * Byte helpers of the TY protocol: integers are 4 bytes little-endian. The work is done by the
 * video library's ByteUtils, which has the same role.
 */
public class DataUtil {

    /**
     * e.g. 1 gives bytes 01 00 00 00.
     */
    public static byte[] parserIntToBytes(int value) {
        return ByteUtils.intToBytes(value);
    }

    public static int byteArrayToInt(byte[] b) {
        return ByteUtils.readIntLe(b);
    }

    public static int getInt(byte[] b, int off) {
        return ByteUtils.readIntAt(b, off);
    }

    /** A random text of len characters [a-z0-9], used as request id. */
    public static String getRandomString(int len) {
        StringBuilder sb = new StringBuilder();
        // The length of each random piece is not known here, so pieces are appended until there
        // are enough, then cut to len.
        while (sb.length() < len) {
            sb.append(ByteUtils.randomString());
        }
        return sb.substring(0, len);
    }

    public static void bytesToBytes(int start, int len, byte[] src, byte[] dst) {
        ByteUtils.copyBytes(start, len, src, dst);
    }

    public static byte[] getBytes(byte[] b, int off, int len) {
        return ByteUtils.subBytes(b, off, len);
    }

    public static String getString(byte[] b, int off, int len) {
        try {
            // Decodes bytes off to off+len-1. UTF-8 is always supported on Java, so the null
            // branch is not reached.
            return new String(b, off, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
