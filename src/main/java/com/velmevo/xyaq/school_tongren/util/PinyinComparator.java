package com.velmevo.xyaq.school_tongren.util;

import com.velmevo.xyaq.school_tongren.model.RecordModel;

import java.util.Comparator;

/**
 * Orders places by their first letter A-Z; "#" (not a letter) goes last.
 */
public class PinyinComparator implements Comparator<RecordModel> {

    @Override
    public int compare(RecordModel a, RecordModel b) {
        if (a.getFirstA().equals(b.getFirstA())) return 0;
        if (a.getFirstA().equals("#")) return 1;
        if (b.getFirstA().equals("#")) return -1;
        return a.getFirstA().compareTo(b.getFirstA());
    }
}
