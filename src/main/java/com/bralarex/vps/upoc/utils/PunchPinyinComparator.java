/*
 * Orders students by the lowercase pinyin of their names, putting names whose pinyin starts with a
 * latin letter before all others and comparing plainly within each group.
 */
package com.bralarex.vps.upoc.utils;

import com.bralarex.vps.upoc.bean.VideoPunchStudentInfo;
import com.bralarex.vps.utils.CharacterParser;

import java.util.Comparator;

/**
 * Students in the order of their names' pinyin; names that do not start with a letter come last.
 */
public class PunchPinyinComparator implements Comparator<VideoPunchStudentInfo> {

    @Override
    public int compare(VideoPunchStudentInfo o1, VideoPunchStudentInfo o2) {
        String p1 = pinyin(o1);
        String p2 = pinyin(o2);
        // A null name gives "", which fails this test, so nameless students come after the letter
        // names and first among the rest.
        boolean letter1 = p1.matches("[a-z].*");
        boolean letter2 = p2.matches("[a-z].*");
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return p1.compareTo(p2);
    }

    private static String pinyin(VideoPunchStudentInfo info) {
        String name = info.getStudentName();
        // The pinyin is worked out again on every comparison.
        return name == null ? "" : CharacterParser.getInstance().getSelling(name).toLowerCase();
    }
}
