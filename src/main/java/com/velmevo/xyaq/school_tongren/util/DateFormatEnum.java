package com.velmevo.xyaq.school_tongren.util;

/**
 * Date patterns used across the app; getType() gives the SimpleDateFormat pattern. The "yy"
 * names are the Chinese forms (年/月/日).
 */
public enum DateFormatEnum {
    ymd("yyyy-MM-dd"),
    ym("yyyy-MM"),
    ymdhm("yyyy-MM-dd HH:mm"),
    ymdhms("yyyy-MM-dd HH:mm:ss"),
    hms("HH:mm:ss"),
    /** Hour and minute as one number, e.g. "0830", compared with the attendance times. */
    hm_("HHmm"),
    yymm("yyyy年MM月"),
    yymmdd("yyyy年MM月dd日"),
    yymdhms("yyyy年MM月dd日 HH:mm:ss");

    private final String type;

    /**
     * SimpleDateFormat letters are case-sensitive: MM is the month, mm the minute, HH the 24-hour
     * hour.
     */
    DateFormatEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
