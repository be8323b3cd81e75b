package com.velmevo.xyaq.school_tongren.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, no tones); other characters stay as they are.
 */
public class CharacterParser {
    /**
     * The output format is set up once in the constructor and shared by every call.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** For example "操场" gives "caochang". */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // null spells as "".
        for (char c : (chs == null ? "" : chs).toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid one
            }
            // A character with several readings takes its first one. Characters with no pinyin,
            // such as Latin letters and digits, are kept as they are.
            sb.append(py == null || py.length == 0 ? String.valueOf(c) : py[0]);
        }
        return sb.toString();
    }
}
