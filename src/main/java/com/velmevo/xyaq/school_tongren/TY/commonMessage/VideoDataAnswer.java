/*
 * Extracts a length-prefixed block of video bytes from the payload and sets result to 1 only when
 * that block was copied.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

public class VideoDataAnswer extends CommonAnswer {

    private byte[] videoData;

    public VideoDataAnswer(byte[] receiveData) {
        super(receiveData);
    }

    public int result;

    public byte[] getVideoData() {
        return videoData;
    }

    protected void parserData(byte[] data) {

        if (data.length < 4) {
            return;
        }
        byte lentmp[] = new byte[4];
        System.arraycopy(data, 0, lentmp, 0, 4);

        int lenJson = DataUtil.getInt(lentmp, 0);
        System.out.println("长度=" + data.length + "   json=" + lenJson);
        // With a 10-byte payload the prefix may be at most 6; a larger or negative value returns
        // early, leaving videoData null and result 0.
        if (lenJson < 0 || lenJson > data.length - 4) {
            return;
        }

        videoData = new byte[lenJson];
        System.arraycopy(data, 0 + 4, this.videoData, 0, lenJson);
        result = 1;
    }


}
