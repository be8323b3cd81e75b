package com.velmevo.xyaq.school_tongren.util;

/**
 * Empty checks for server text, where a missing JSON value reads as "null".
 */
public class TextUtil {

    /** Null, blank or the text "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** The text, or "" when it is empty. */
    public static String isEmptyText(String text) {
        return isEmptyText(text, "");
    }

    /** The text, or fallback when it is empty. */
    public static String isEmptyText(String text, String fallback) {
        return isEmpty(text) ? fallback : text;
    }
}
