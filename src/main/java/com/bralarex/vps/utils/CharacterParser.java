/*
 * One shared converter holds a pinyin4j output format that the constructor fixes: lowercase, no
 * tone marks, and ü written as "v", so "女" gives "nv".
 */
package com.bralarex.vps.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): names are sorted and searched by their pinyin.
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /** "张三" gives "zhangsan"; characters that are not Chinese stay as they are ("Tom李" gives "Tomli"). */
    public String getSelling(String chs) {
        try {
            // The empty separator joins the syllables directly, and true keeps characters that
            // have no pinyin.
            return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format never changes after construction, so this checked exception is wrapped as
            // an unchecked one instead of being passed to every caller.
            throw new IllegalStateException(e);
        }
    }
}
