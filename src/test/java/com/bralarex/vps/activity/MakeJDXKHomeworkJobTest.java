/*
 * Runs the JDXK practice flow end to end under Robolectric. It goes from the homework type screen
 * into the composer, through the course picker's web page and back, then publishes and checks what
 * the backend stored. Send is pressed three times on purpose, each time with one more required
 * input filled. That way each validation toast is seen in order, course first and then
 * description, before the real submit goes through.
 */
package com.bralarex.vps.activity;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A JDXK practice: the course picked on the backend's page, sent to the class. */
public class MakeJDXKHomeworkJobTest extends HomeworkJobTest {

    @Test
    public void courseChosenOnThePageIsSetForTheClass() throws Exception {
        login();
        ChooseHomeworkTypeActivity type = open(ChooseHomeworkTypeActivity.class, intent(ChooseHomeworkTypeActivity.class).putExtra("classBean", classBean("SX2601")));
        type.findViewById(R.id.iv_jdxk).performClick();
        MakeJDXKHomeworkActivity make = follow(type);
        MakeHomeworkJobTest.tapSend(make);
        assertEquals("请先选择课单再发布", lastToast());

        make.findViewById(R.id.rl_jdxk).performClick();
        ChooseJDXKActivity choose = follow(make);
        // Takes the first href out of the picker's page HTML; that link is then handed to the
        // WebView client as if the user tapped it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page(choose));
        assertTrue(link.find());
        WebView web = choose.findViewById(R.id.webView);
        // A true return shows the client consumed the link itself instead of letting the WebView
        // navigate, which is how the course choice is captured.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        // The course name label checked next only changes once the picker's result has been
        // delivered to the composer here.
        giveBack(make, choose);
        assertEquals("一元一次方程专项练习", ((TextView) make.findViewById(R.id.tv_jdxk_name)).getText().toString());

        MakeHomeworkJobTest.tapSend(make);
        assertEquals("请先填写练习描述再发布", lastToast());
        ((EditText) make.findViewById(R.id.et_homework_desc)).setText("做完课单全部题目");
        MakeHomeworkJobTest.tapSend(make);
        waitFor(make::isFinishing);
        assertEquals("布置练习成功", lastToast());
        JSONObject hw = backend.store().find("homework", "homeworkDesc", "做完课单全部题目");
        assertEquals("SX2601", hw.getString("classCode"));
        assertEquals("J501", hw.getString("courseId"));
        // The expected share link is built from BASE_URL and the homework id the backend assigned,
        // so it can only match after the stored record exists.
        assertEquals(Constant.BASE_URL + "api/share_homework?homeworkId=" + hw.getString("homeworkId"), SharePrefUtil.getStr(Constant.ADDHOMEWORK));
    }
}
