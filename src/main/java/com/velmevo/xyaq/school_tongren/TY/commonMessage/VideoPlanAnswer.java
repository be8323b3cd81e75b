/*
 * Reads a plan reply's JSON payload with fastjson for a total length, a fixed length and a part
 * count, exposed through getters.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public class VideoPlanAnswer extends CommonAnswer {

    public VideoPlanAnswer(byte[] receiveData) {
        super(receiveData);
    }

    private int totalLength, fixLength, partCount;

    protected void parserData(byte[] data) {

        try {
            String json_str = new String(data, "UTF-8");

            LogUtils.i("VideoPlanAnswer", "json_str:" + json_str);
            // fastjson parses the raw bytes directly, while the decoded string above only feeds
            // the log; the cast needs a JSON object, and getIntValue gives 0 for a missing key.
            JSONObject jsonobject = (JSONObject) JSONObject.parse(data);
            totalLength = jsonobject.getIntValue("TotalLength");
            fixLength = jsonobject.getIntValue("FixLength");
            partCount = jsonobject.getIntValue("PartCount");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int getFixLength() {
        return fixLength;
    }

    /**
     * Not filled by parsing; it holds whatever a caller passes to setErrorInfo, apart from
     * CommonAnswer's error field.
     */
    private String errorInfo;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getPartCount() {
        return partCount;
    }

}
