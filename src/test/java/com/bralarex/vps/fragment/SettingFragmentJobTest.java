/*
 * Covers the me tab, at index 4 of the main screen: the teacher's name and address, the counts
 * loaded from the backend, and the help and QR code screens it opens. The QR code screen is
 * checked twice: first through the URL its WebView loaded, then by fetching that URL with http to
 * see the page the backend serves. Logout is checked through the next activity, the finishing main
 * screen, the cleared auto_login flag, and the backend no longer knowing the old token.
 */
package com.bralarex.vps.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.HelpActivity;
import com.bralarex.vps.activity.LoginActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.activity.TeacherQrCodeActivity;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (the teacher, counts, entries), help, the teacher's QR code, logout. */
public class SettingFragmentJobTest extends JobTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheTeacherCountsHelpAndQrCode() throws Exception {
        TabHostActivity main = mainScreen();
        View me = tab(main, 4).getView();
        assertEquals("王老师", text(me, R.id.name_tv));
        assertEquals("wang@school.test", text(me, R.id.mail_tv));
        // The file and praise counts and the red dot arrive asynchronously, so they are awaited
        // together. isShown also requires every ancestor of the dot to be visible.
        waitFor(() -> "2".equals(text(me, R.id.file_count_tv)) && "3".equals(text(me, R.id.praise_tv))
                && me.findViewById(R.id.iv_red_dot).isShown());
        assertEquals("1", text(me, R.id.video_count_tv));

        me.findViewById(R.id.help_layout).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextActivity(main)).setup().get();
        assertEquals("功能介绍", text(help.getWindow().getDecorView(), R.id.title_mid_text_tv));

        me.findViewById(R.id.qrcode_layout).performClick();
        TeacherQrCodeActivity qr = Robolectric.buildActivity(TeacherQrCodeActivity.class, nextActivity(main)).setup().get();
        String url = shadowOf((android.webkit.WebView) qr.findViewById(R.id.webView)).getLastLoadedUrl();
        // The teacher name appears in the query percent-encoded as UTF-8. userId is matched
        // together with its surrounding delimiters so that a longer id containing 1001 would not
        // pass.
        assertTrue(url, url.contains("method=GetTeacherQrCode&teacherCode=T1001&teacherName=%E7%8E%8B%E8%80%81%E5%B8%88&schoolId=1"));
        assertTrue(url, url.contains("&userId=1001&"));
        // Fetching the loaded URL confirms the backend answers it with a page naming the teacher
        // and the teacher code.
        String html = http(url, null);
        assertTrue(html, html.contains("王老师") && html.contains("T1001"));
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToLogin() {
        TabHostActivity main = mainScreen();
        // The token is read before logout so the backend lookup afterwards uses the session that
        // logout ended.
        String token = SharePrefUtil.getStr("vpsToken");
        tab(main, 4).getView().findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextActivity(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SharePrefUtil.getBoolean("auto_login"));
        assertNull(backend.store().user(token));
    }
}
