/*
 * Orders ChooseAdminBean items by the key JsonUtil.getFirst returns for their pinyin. Keys equal
 * to "@" come before all others, and keys equal to "#" come after all others.
 */
package com.bralarex.vps.ui;

import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.utils.JsonUtil;

import java.util.Comparator;

public class ChooseAdminPinyinComparator implements Comparator<ChooseAdminBean> {
    @Override
    public int compare(ChooseAdminBean o1, ChooseAdminBean o2) {
        // Items with the same key compare as 0, so a stable sort such as List.sort keeps their
        // incoming order within one letter.
        if (JsonUtil.getFirst(o1.getPinyin()).equals(JsonUtil.getFirst(o2.getPinyin()))) {
            return 0;
        } else if (JsonUtil.getFirst(o1.getPinyin()).equals("@")
                || JsonUtil.getFirst(o2.getPinyin()).equals("#")) {
            return -1;
        } else if (JsonUtil.getFirst(o1.getPinyin()).equals("#")
                || JsonUtil.getFirst(o2.getPinyin()).equals("@")) {
            return 1;
        } else {
            // Any other keys compare as plain strings, so "B" sorts before "C".
            return JsonUtil.getFirst(o1.getPinyin())
                    .compareTo(JsonUtil.getFirst(o2.getPinyin()));
        }
    }
}
