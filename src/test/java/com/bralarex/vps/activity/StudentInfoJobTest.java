/*
 * Drives the student profile screen end to end against the test backend. Each test opens the
 * profile for one student, walks through one or more picker screens, feeds their results back, and
 * then checks what reached the backend's studentInfos or students records. Most profile fields are
 * only written when the profile is left through its back arrow, so the save assertions come after
 * that click. The character answers and the avatar go to the students record straight away. The
 * last test covers the older single-screen area and school pickers, launched directly.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's profile edited from StudentInfoActivity and its pickers, saved on leaving. */
public class StudentInfoJobTest extends ClassJobTest {

    /**
     * Student number read by profile() and saved(). A test may reassign it before calling
     * profile(); JUnit builds a fresh instance for each test, so the next test starts from the
     * default again.
     */
    private String number = "SX260101";

    /** The profile of the student of SX2601 with the number; it has loaded when it shows the phone. */
    private StudentInfoActivity profile(String phone) {
        login();
        // The bean stands in for what the student list passes under the scoreBean key. Only the
        // number, class, name and head URL are set.
        ScoreBean student = new ScoreBean();
        student.setStudentNumber(number);
        student.setClassCode("SX2601");
        student.setStudentName("张小明");
        student.setStudentHeadPortraitURL("");
        Bundle b = new Bundle();
        b.putSerializable("scoreBean", student);
        StudentInfoActivity info = start(StudentInfoActivity.class, b);
        // The phone label is filled from the backend's reply, so waiting for the expected phone
        // shows both that loading finished and that this student was fetched.
        waitFor(() -> phone.equals(text(info, R.id.self_phone_tv)));
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until a studentInfos record exists for the current number, which is why the
     * first test checks for null before reading fields.
     */
    private JSONObject saved() {
        return backend.store().find("studentInfos", "studentNumber", number);
    }

    @Test
    public void addressRemarksAndChannelAreSavedOnLeaving() {
        number = "SX260102"; // a student with no saved profile yet
        // 13900000002 is the phone the backend returns for this number, so profile() can tell when
        // the load has finished.
        StudentInfoActivity info = profile("13900000002");
        info.findViewById(R.id.detail_add_layout).performClick();
        InputActivity input = follow(info);
        ((EditText) input.findViewById(R.id.input_et)).setText("学院路1号");
        // The address editor is closed with its back arrow, not a save control. The typed address
        // still reaches the saved record, as the final wait shows.
        input.findViewById(R.id.left_back_rv).performClick();
        giveBack(info, input);

        info.findViewById(R.id.remarks_layout).performClick();
        RemarksActivity remarks = follow(info);
        ((EditText) remarks.findViewById(R.id.remarks_et_content)).setText("喜欢数学");
        titleRight(remarks);
        giveBack(info, remarks);

        info.findViewById(R.id.in_class_channel).performClick();
        ClassChannelActivity channel = follow(info);
        ListView channels = channel.findViewById(R.id.channel_lv);
        // The channel list fills asynchronously. Picking position 1 must end as the label 朋友推荐 and
        // channelId "2" in the saved record.
        waitFor(() -> rows(channels) == 2);
        channels.performItemClick(null, 1, 0);
        channel.findViewById(R.id.commit_tv).performClick();
        giveBack(info, channel);
        assertEquals("朋友推荐", text(info, R.id.class_channel_tv));

        // Leaving the profile triggers the save, so nothing is asserted on the backend before this
        // click. The wait polls because the save completes later.
        info.findViewById(R.id.left_back_rv).performClick();
        waitFor(() -> saved() != null && "学院路1号".equals(saved().getString("address")));
        assertEquals("喜欢数学", saved().getString("remark"));
        assertEquals("2", saved().getString("channelId"));
    }

    @Test
    public void homeAreaAndSchoolArePicked() {
        StudentInfoActivity info = profile("13900000001");
        // The area chain is province, city and county, each a separate screen opened from the one
        // before. Row 0 is picked at each level; the county level has two rows.
        info.findViewById(R.id.add_layout).performClick();
        ProvinceActivity province = follow(info);
        ListView provinces = province.findViewById(R.id.lv);
        waitFor(() -> rows(provinces) == 1);
        provinces.performItemClick(null, 0, 0);
        CitysActivity city = follow(province);
        ListView cities = city.findViewById(R.id.lv);
        waitFor(() -> rows(cities) == 1);
        cities.performItemClick(null, 0, 0);
        CountryActivity county = follow(city);
        ListView counties = county.findViewById(R.id.lv);
        waitFor(() -> rows(counties) == 2);
        counties.performItemClick(null, 0, 0);
        // Picking the county closes the whole chain at once, and no result is delivered to the
        // profile.
        assertTrue(county.isFinishing() && city.isFinishing() && province.isFinishing());
        // onResume is called directly so the profile redraws its area label. The label joins the
        // province, city and county names.
        info.onResume();
        assertEquals("北京市北京市辖区海淀区", text(info, R.id.add_tv));

        info.findViewById(R.id.school_layout).performClick();
        SchoolAreaActivity area = follow(info);
        ListView areas = area.findViewById(R.id.lv);
        waitFor(() -> rows(areas) == 1);
        areas.performItemClick(null, 0, 0);
        StudentsSchoolActivity school = follow(area);
        ListView schools = school.findViewById(R.id.lv);
        waitFor(() -> rows(schools) == 2);
        schools.performItemClick(null, 1, 0);
        // The school screen returns by starting StudentInfoActivity again rather than by setting a
        // result. The test captures that intent and delivers it to the existing profile.
        Intent back = shadowOf(school).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), back.getComponent().getClassName());
        deliver(info, back);
        // The school label is the area name followed by the name of the school in row 1.
        assertEquals("海淀区海淀第一中学", text(info, R.id.school_tv));

        info.findViewById(R.id.left_back_rv).performClick();
        // Waiting on schoolCode shows the save finished. The home area and the school area both
        // store the same county code, 110108.
        waitFor(() -> "11".equals(saved().getString("schoolCode")));
        assertEquals("110108", saved().getString("addressArea"));
        assertEquals("110108", saved().getString("schoolArea"));
    }

    @Test
    public void characterAndAvatarAreSet() {
        StudentInfoActivity info = profile("13900000001");
        info.findViewById(R.id.character_layout).performClick();
        CharacterActivity character = follow(info);
        ListView questions = character.findViewById(R.id.lv_character);
        waitFor(() -> rows(questions) == 1);
        // The radio group is taken from a freshly built row view for question 0. Child 1 is the
        // second answer.
        RadioGroup answers = questions.getAdapter().getView(0, null, questions).findViewById(R.id.rg_answer);
        answers.getChildAt(1).performClick();
        titleRight(character);
        // The answers are written when the screen confirms, without leaving the profile. They go
        // to the students record under SX260101, the default of number.
        waitFor(character::isFinishing);
        assertEquals("[\"12\"]", backend.store().find("students", "studentNumber", "SX260101").getJSONArray("character").toJSONString());

        // The avatar path is a photo picker result, then a crop request, then an upload. The crop
        // intent only exists after the picker result arrives, so the two results must be received
        // in this order.
        info.findViewById(R.id.head_iv).performClick();
        Intent picker = shadowOf(info).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.List.of("/sdcard/head.jpg")));
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 20x20 bitmap under data; once it is uploaded, the stored head
        // URL starts with upload/student/.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitFor(() -> backend.store().find("students", "studentNumber", "SX260101").getString("studentHeadPortraitURL").startsWith("upload/student/"));
    }

    @Test
    public void areaAndSchoolPickersOfTheOlderProfileScreen() {
        // The older screen chooses its mode from the type extra. In area mode the same list is
        // reloaded level by level instead of opening new screens.
        login();
        Bundle b = new Bundle();
        b.putInt("type", SelectAreaActivity.TYPE_AREA);
        SelectAreaActivity pick = start(SelectAreaActivity.class, b);
        ListView lv = pick.findViewById(R.id.lv);
        // No wait is needed here: the first level is already filled when start returns.
        assertEquals(1, rows(lv));
        // Two clicks on row 0 go down through province and city. The county level then shows two
        // rows, and row 1 gives the joined address as the result.
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 0, 0);
        assertEquals(2, rows(lv));
        lv.performItemClick(null, 1, 0);
        assertEquals("北京市北京市辖区海淀区", shadowOf(pick).getResultIntent().getStringExtra("address"));

        // The bundle is reused; putInt replaces type, so school mode repeats the same area steps
        // before it lists schools.
        b.putInt("type", SelectAreaActivity.TYPE_SCHOOL);
        SelectAreaActivity school = start(SelectAreaActivity.class, b);
        ListView list = school.findViewById(R.id.lv);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        // Picking row 1 at the county level starts loading schools into the same list. The wait
        // makes sure row 1 is a school before it is picked.
        list.performItemClick(null, 1, 0);
        waitFor(() -> "海淀第一中学".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.area_tv)).getText().toString()));
        list.performItemClick(null, 1, 0);
        assertEquals("海淀第一中学", shadowOf(school).getResultIntent().getStringExtra("school"));
        assertEquals("11", shadowOf(school).getResultIntent().getStringExtra("schoolCode"));

        // SchoolActivity is launched directly with the full county context that the area screens
        // would otherwise supply.
        Bundle county = new Bundle();
        county.putString("provinceId", "110000");
        county.putString("citysId", "110100");
        county.putString("countyId", "110108");
        county.putString("areaCode", "110108");
        county.putString("provinceName", "北京市");
        county.putString("cityName", "北京市辖区");
        county.putString("countyName", "海淀区");
        county.putString("studentSchoolAddress", "北京市北京市辖区海淀区");
        SchoolActivity schools = start(SchoolActivity.class, county);
        ListView sorted = schools.findViewById(R.id.lv);
        waitFor(() -> rows(sorted) == 2);
        // Picking row 0 stores the county address with the school name appended in SharePrefUtil,
        // then closes the screen.
        sorted.performItemClick(null, 0, 0);
        assertEquals("北京市北京市辖区海淀区海淀学校", SharePrefUtil.getStr("studentSchoolAddress"));
        assertTrue(schools.isFinishing());
    }
}
