/*
 * Runs checks under Robolectric on the helpers the app relies on. These are AES encoding against
 * the backend's own encode and decode, MD5 hex, date parsing and formatting, and pinyin conversion
 * with three comparators. They also cover input checks, SelectClassBean equality, and FXJson
 * parsing. Each test calls the helpers directly with fixed inputs and compares the exact output.
 */
package com.bralarex.vps.utils;


import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.ChooseAdminPinyinComparator;
import com.bralarex.vps.ui.PinyinComparator;
import com.bralarex.vps.upoc.bean.VideoPunchStudentInfo;
import com.bralarex.vps.upoc.utils.PunchPinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import backend.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: the AES the backend decrypts, date texts, pinyin order, input checks.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void aesRoundTripWithTheBackend() {
        // The text is long enough that Base64 split into lines would contain a break, and it mixes
        // in non-ASCII characters so UTF-8 must survive both ways.
        String user = "teacher@example.com 张老师 with a text longer than one line of Base64 output";
        String sent = AESX3.Encode(user, Constant.U2AESKey);
        // The encoded form must be a single line.
        assertFalse(sent.contains("\n"));
        assertEquals(user, Endpoint.aesDecode(sent));
        // The round trip is checked in both directions, app to backend and backend to app, with
        // the same key.
        assertEquals("13800000000", AESX3.aesDecode(Endpoint.aesEncode("13800000000"), Constant.U2AESKey));
        assertEquals("token", AESX3.aesDecode(AESX3.aesEncode("token", Constant.U2AESKey), Constant.U2AESKey));
        // A string that does not decrypt under this key yields null rather than throwing.
        assertNull(AESX3.aesDecode("bm90IGNpcGhlcg==", Constant.U2AESKey));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest is 32 lowercase hex digits, the standard MD5 of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
    }

    @Test
    public void dateTexts() throws Exception {
        Date date = DateStrUtil.strToDate("2016-05-03 08:09:10", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2016-05-03 08:09:10", DateStrUtil.dateToStrSS(date));
        assertEquals("2016年05月03日", DateStrUtil.format(date, "yyyy年MM月dd日"));
        assertEquals(DateStrUtil.strToDate("2016-05-03", "yyyy-MM-dd").getTime(), DateStrUtil.getLongDate("2016-05-03"));
        // Unparseable text gives null instead of throwing, and an empty string gives 0 from
        // getLongDate.
        assertNull(DateStrUtil.strToDate("点击添加", "yyyy-MM-dd"));
        assertEquals(0, DateStrUtil.getLongDate(""));
        // dataToMD keeps leading zeros and dataToMD2 drops them. dataToYND2 accepts both the form
        // with Chinese unit characters and the dashed form.
        assertEquals("05月03日", DateStrUtil.dataToMD("2016-05-03"));
        assertEquals("5月3日", DateStrUtil.dataToMD2("2016-05-03"));
        assertEquals("2016-05-03", DateStrUtil.dataToYND2("2016年05月03日"));
        assertEquals("2016-05-03", DateStrUtil.dataToYND2("2016-05-03"));
        // dataToYND's input has no year, so it takes the current one. The expected value is built
        // the same way, so it holds in any year.
        assertEquals(DateStrUtil.dateToStr(new Date(), "yyyy") + "-05-03", DateStrUtil.dataToYND("05月03日"));
        // getWeek returns a single Chinese numeral for the weekday, here a Tuesday.
        assertEquals("二", DateStrUtil.getWeek("2016-05-03"));
        // dateGapDays moves forward by the given count: day 03 plus 7 gives day 10.
        assertEquals("2016-05-10", DateStrUtil.dateToStr(DateStrUtil.dateGapDays(date, 7), "yyyy-MM-dd"));
        assertTrue(DateStrUtil.IsToday(DateStrUtil.dateToStrSS(new Date())));
        assertFalse(DateStrUtil.IsToday("2016-06-28"));
    }

    @Test
    public void pinyinOrder() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        // 吕 comes out with v for ü, the usual pinyin input spelling.
        assertEquals("lvbu", parser.getSelling("吕布"));

        List<StudentBean> students = new ArrayList<>();
        for (String name : new String[]{"张三", "123", "李四", "阿明"}) {
            StudentBean bean = new StudentBean();
            bean.setAllPinyin(Utils.getPinYin(name));
            students.add(bean);
        }
        // PinyinComparator puts letters before digits, so the name starting with a digit sorts
        // last.
        Collections.sort(students, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (StudentBean bean : students) {
            order.add(bean.getAllPinyin());
        }
        assertEquals(Arrays.asList("aming", "lisi", "zhangsan", "123"), order);

        List<ChooseAdminBean> teachers = new ArrayList<>();
        for (String name : new String[]{"王芳", "陈静"}) {
            ChooseAdminBean bean = new ChooseAdminBean();
            bean.setPinyin(parser.getSelling(name));
            teachers.add(bean);
        }
        Collections.sort(teachers, new ChooseAdminPinyinComparator());
        assertEquals("chenjing", teachers.get(0).getPinyin());

        List<VideoPunchStudentInfo> punch = new ArrayList<>();
        // PunchPinyinComparator sorts by the student name itself, and the name starting with #
        // goes after all the others.
        for (String name : new String[]{"#小明", "赵六", "钱七", "孙八"}) {
            VideoPunchStudentInfo info = new VideoPunchStudentInfo();
            info.setStudentName(name);
            punch.add(info);
        }
        Collections.sort(punch, new PunchPinyinComparator());
        List<String> names = new ArrayList<>();
        for (VideoPunchStudentInfo info : punch) {
            names.add(info.getStudentName());
        }
        assertEquals(Arrays.asList("钱七", "孙八", "赵六", "#小明"), names);
    }

    @Test
    public void validChecks() {
        // isEmpty treats blank text and null alike as empty.
        assertTrue(Valid.isEmpty("   "));
        assertTrue(Valid.isEmpty(null));
        assertFalse(Valid.isEmpty("建议增加夜间模式"));
        assertTrue(Utils.isNumber("92.5"));
        assertFalse(Utils.isNumber("缺考"));
        // getInteger drops the decimal part (92.5 gives 92) and returns -1 for text that is not a
        // number.
        assertEquals("92", Utils.getInteger("92.5"));
        assertEquals("-1", Utils.getInteger("缺考"));
    }

    @Test
    public void classBeansAreEqualByTheirClassCodeAlone() {
        SelectClassBean chosen = new SelectClassBean();
        chosen.setClassCode("SX2601");
        chosen.setClassName("初一数学提高班");
        SelectClassBean loaded = new SelectClassBean();
        // The trailing space is deliberate. Equality ignores it, and the differing class name too.
        loaded.setClassCode("SX2601 ");
        loaded.setClassName("初一数学");
        assertTrue(chosen.equals(loaded) && loaded.equals(chosen));
        // hashCode agrees with equals, so the HashSet keeps one of the two.
        assertEquals(1, new HashSet<>(Arrays.asList(chosen, loaded)).size());
        assertFalse(chosen.equals(null));
        // A bean with no class code set does not equal one that has a code.
        assertFalse(new SelectClassBean().equals(chosen));
    }

    @Test
    public void fxJsonReadsTextOverSeveralLines() {
        // The JSON spans several indented lines, and toString gives it back compact with key order
        // kept.
        FXJson json = new FXJson("{\n  \"studentName\": \"张小明\",\n  \"score\": 92\n}");
        assertEquals("张小明", json.getStr("studentName"));
        assertEquals("{\"studentName\":\"张小明\",\"score\":92}", json.toString());
    }
}
