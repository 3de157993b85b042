/*
 * Hosts FindFragment in the main screen's content layout, follows its installation entry to
 * InstallGuiderActivity, and from there opens the teacher and parent InstallationActivity pages.
 * Each page is checked for the document URL its web view loaded and for its title. The teacher
 * page's share icon must open a share dialog with three entries.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The install guides for teachers and parents, from FindFragment (which no screen hosts: the test does). */
public class InstallGuiderJobTest extends JobTest {

    @Test
    public void guideShowsTheTeachersAndParentsPagesAndSharesThem() {
        TabHostActivity main = mainScreen();
        // commitNow attaches the fragment synchronously, so its installation view is in the layout
        // when the next line clicks it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, new FindFragment()).commitNow();
        main.findViewById(R.id.installation).performClick();
        // Started activities are only recorded, so each next screen is built from the intent that
        // nextActivity returns.
        InstallGuiderActivity guide = Robolectric.buildActivity(InstallGuiderActivity.class, nextActivity(main)).setup().get();

        guide.findViewById(R.id.installationTeacher).performClick();
        InstallationActivity teacher = Robolectric.buildActivity(InstallationActivity.class, nextActivity(guide)).setup().get();
        assertEquals("https://shimo.im/doc/SxdM0ejSpq4Sg1mw", shadowOf((WebView) teacher.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("教师安装指南", ((TextView) teacher.findViewById(R.id.title_mid_text_tv)).getText().toString());
        teacher.findViewById(R.id.right_icon_rv).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        assertEquals(3, board.getListView().getAdapter().getCount());

        // The guide screen stays open after the teacher page is started from it, so the parents
        // entry is clicked on the same instance.
        guide.findViewById(R.id.installationParents).performClick();
        Intent parents = nextActivity(guide);
        InstallationActivity page = Robolectric.buildActivity(InstallationActivity.class, parents).setup().get();
        assertEquals("https://shimo.im/doc/Gu64z7iGzQozipYr", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("家长安装指南", ((TextView) page.findViewById(R.id.title_mid_text_tv)).getText().toString());
    }
}
