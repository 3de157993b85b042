/*
 * Opens the backend web pages that class screens lead to and checks the HTML they serve: clock-ins
 * for one lesson, the roll call reached from the one-card screen, and the continue-class detail.
 * Each test logs in, opens the screen with its extras, taps the entry view, follows the screen
 * that tap started and reads its page. The last test also requests the detail URL with a different
 * token to check that the backend refuses it.
 */
package com.bralarex.vps.activity;

import android.widget.GridView;

import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class's web pages of the backend: student clock-in, roll call, continue class. */
public class ClassWebPagesJobTest extends HomeworkJobTest {

    @Test
    public void classPageOpensWhoClockedInForTheLesson() throws Exception {
        login();
        ClassContentActivity content = open(ClassContentActivity.class, intent(ClassContentActivity.class)
                .putExtra("classBean", classBean("SX2601").setLessonNo("12")).putExtra("isDisplay", "1").putExtra("dateString", "2026-12-15"));
        // Waits until the clock-in view has a listener, because tapping before that would start no
        // screen and follow would find no intent.
        waitFor(() -> content.findViewById(R.id.tv_stu_clock).hasOnClickListeners());
        content.findViewById(R.id.tv_stu_clock).performClick();
        String html = page(follow(content));
        // The page must list one student with a clock-in time and one marked as not clocked in, so
        // both states are rendered.
        assertTrue(html, html.contains("张小明 2026-12-15 17:55:00") && html.contains("李小红 未打卡"));
    }

    @Test
    public void oneCardOpensTheRollCallOfTheTeachersClasses() throws Exception {
        login();
        OneCardPassActivity card = open(OneCardPassActivity.class, intent(OneCardPassActivity.class));
        card.findViewById(R.id.oncard_layout).performClick();
        String html = page(follow(card));
        assertTrue(html, html.contains("初一数学提高班") && html.contains("李小红") && html.contains("初一英语班") && html.contains("孙小丽"));
    }

    @Test
    public void classPageOpensTheContinueClassDetailForTheLoggedInTeacherOnly() throws Exception {
        login();
        ClassContentActivity content = open(ClassContentActivity.class, intent(ClassContentActivity.class).putExtra("classBean", classBean("YY2602")));
        GridView grid = content.findViewById(R.id.classContent_gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photoLayout).performClick();
        // The detail screen may be started after some work, so the test waits for a started intent
        // before follow reads it.
        waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
        CoutinueClassActivity page = follow(content);
        String html = page(page);
        assertTrue(html, html.contains("赵小刚 未续班") && html.contains("孙小丽 已续班"));
        // Requests the same page with a token other than the logged-in teacher's. The backend must
        // answer 403, so the detail is only served for the teacher's own session.
        URL other = new URL(Constant.BASE_URL + "avatar/h5/conDetail.html?classCode=YY2602&accessToken=other");
        assertEquals(403, ((HttpURLConnection) other.openConnection()).getResponseCode());
    }
}
