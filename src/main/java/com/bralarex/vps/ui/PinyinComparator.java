package com.bralarex.vps.ui;

import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.utils.JsonUtil;

import java.util.Comparator;

public class PinyinComparator implements Comparator<StudentBean> {
    /**
     * Entries whose first letter is "@" go first, entries whose first letter is "#" go last,
     * the rest are ordered by their first pinyin letter.
     */
    @Override
    public int compare(StudentBean student1, StudentBean student2) {
        if (JsonUtil.getFirst(student1.getAllPinyin()).equals(JsonUtil.getFirst(student2.getAllPinyin()))) {
            return 0;
        }
        // The "@" test on the first item runs before the "#" test, so an "@" item against a "#"
        // item yields -1.
        if (JsonUtil.getFirst(student1.getAllPinyin()).equals("@") || JsonUtil.getFirst(student2.getAllPinyin()).equals("#")) {
            return -1;
        } else if (JsonUtil.getFirst(student1.getAllPinyin()).equals("#") || JsonUtil.getFirst(student2.getAllPinyin()).equals("@")) {
            return 1;
        } else {
            // Only first letters are compared, so items sharing a first letter compare as 0.
            return JsonUtil.getFirst(student1.getAllPinyin()).compareTo(JsonUtil.getFirst(student2.getAllPinyin()));
        }
    }
}
