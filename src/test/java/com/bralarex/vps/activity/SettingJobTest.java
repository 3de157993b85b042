/*
 * Walks through SettingActivity from the me tab of TabHostActivity. Each sub-screen is built from
 * the Intent that settings recorded, and its effect is checked in the backend store or
 * SharedPreferences. The colour threshold and the feedback each refuse empty input before saving.
 * The JDXK bind page is exercised by posting its form over HTTP and passing the redirect to the
 * WebView's client. The result is then fed back so that settings shows the account as linked.
 * Last, the update check shows a dialog whose download is refused.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the me tab: continue-class colour, JDXK account, feedback, about, the update check. */
public class SettingJobTest extends JobTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherChangesSettingsAndChecksForAnUpdate() throws Exception {
        TabHostActivity main = mainScreen();
        tab(main, 4).getView().findViewById(R.id.settings_layout).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextActivity(main)).setup().get();
        // Waiting for the bind status shows that settings has loaded the teacher's data before any
        // entry is used.
        waitFor(() -> "未关联".equals(text(settings, R.id.isBind_tv)));

        settings.findViewById(R.id.class_color_set_layout).performClick();
        ContinueClassActivity colour = Robolectric.buildActivity(ContinueClassActivity.class, nextActivity(settings)).setup().get();
        EditText red = colour.findViewById(R.id.low_et);
        // The red threshold starts at the teacher's stored value of 35. An empty value is refused,
        // and 50 is saved to both the backend and SharedPreferences.
        assertEquals("35", red.getText().toString());
        red.setText("");
        colour.findViewById(R.id.right_text_rv).performClick();
        assertEquals("续班情况不能为空！", lastToast());
        red.setText("50");
        colour.findViewById(R.id.right_text_rv).performClick();
        waitFor(colour::isFinishing);
        JSONObject teacher = backend.store().find("teachers", "userId", "1001");
        assertEquals("50", teacher.getString("red"));
        assertEquals(50, SharePrefUtil.getInt("red"));

        settings.findViewById(R.id.feedback_layout).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextActivity(settings)).setup().get();
        // Sending feedback with no text is refused with a toast and nothing is stored.
        feedback.findViewById(R.id.right_text_rv).performClick();
        assertEquals("请填写内容", lastToast());
        ((EditText) feedback.findViewById(R.id.advice_et_content)).setText("希望增加批量打分");
        feedback.findViewById(R.id.right_text_rv).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("希望增加批量打分", backend.store().find("feedbacks", "userId", "1001").getString("content"));

        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextActivity(settings)).setup().get();
        assertEquals("版本号：1.0", text(about, R.id.version_tv));

        // the JDXK page: its form links the account and sends the page on to the address the screen watches for
        settings.findViewById(R.id.bind_jdxk_layout).performClick();
        Intent bindIntent = nextActivity(settings);
        BindJDXKActivity bind = Robolectric.buildActivity(BindJDXKActivity.class, bindIntent).setup().get();
        WebView web = bind.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page loaded is the bind address with a sig query, which the form post below depends
        // on.
        assertTrue(page, page.startsWith(Constant.BIND_JDXK + "?sig="));
        // Redirects are turned off so that the 302 and its Location header can be read rather than
        // followed.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // The form carries the token kept in SharedPreferences and the account to link.
            out.write(("vpsToken=" + SharePrefUtil.getStr("vpsToken") + "&account=jd1001").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        // The WebView client returns true for the redirect target, so the screen handles that
        // address itself and shows its success toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location")));
        assertEquals("绑定成功", lastToast());
        // Hands the bind screen's result code and intent to settings by hand, which updates the
        // linked label.
        shadowOf(settings).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("已关联", text(settings, R.id.isBind_tv));
        assertEquals("jd1001", teacher.getString("jdxkAccount"));

        // the update check finds 3.1.0; its download address fails the app's host check, so nothing is fetched
        int dialogs = ShadowDialog.getShownDialogs().size();
        Thread.sleep(2000); // the entry ignores a tap within 2 s of another guarded tap (of any screen)
        settings.findViewById(R.id.update_layout).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        assertEquals("版本更新提醒", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载地址有错误，请重新升级！".equals(lastToast()));
    }
}
