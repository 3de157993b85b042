/*
 * Opens AllStudentsActivity after logging in, waits for four students, and follows each tap to the
 * next screen. A row opens StudyInfoActivity for its student, and a row's head image opens a web
 * profile whose URL is fetched over HTTP. The search screen finds a student by name, and a name
 * with no match gives a toast.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bralarex.vps.R;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All my students from the Me tab, found by name, their learning page and their web profile. */
public class AllStudentsJobTest extends ClassJobTest {

    private AllStudentsActivity allStudents() {
        login();
        AllStudentsActivity all = start(AllStudentsActivity.class, new Bundle());
        StickyListHeadersListView list = all.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return all;
    }

    @Test
    public void studentsOfAllMyClassesOpenTheirLearningPage() throws Exception {
        AllStudentsActivity all = allStudents();
        StickyListHeadersListView list = all.findViewById(R.id.lv);
        // The sticky-header list wraps a plain ListView, and the item click goes to that wrapped
        // list with a null view at position 0 and id 0.
        list.getWrappedList().performItemClick(null, 0, 0);
        StudyInfoActivity info = follow(all);
        assertEquals("SX260102", info.mStudentNum);
        assertEquals("初一数学提高班", info.mClassBean.getClassName());

        // The head image is clicked on a freshly built row for position 2, not through an item
        // click.
        list.getAdapter().getView(2, null, list.getWrappedList()).findViewById(R.id.head_iv).performClick();
        StudentInfoWebViewActivity web = follow(all);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The shadow WebView only records the URL it was given, so the page is fetched over HTTP
        // to check its content.
        String html = http(url, null);
        assertTrue(html, html.contains("张小明") && html.contains("初一数学提高班") && html.contains("2013-05-01"));
    }

    @Test
    public void studentIsFoundByName() {
        AllStudentsActivity all = allStudents();
        all.findViewById(R.id.right_icon_rv).performClick();
        StudentSearchActivity search = follow(all);
        ((EditText) search.findViewById(R.id.search_et)).setText("小王");
        // Setting the text alone runs the search, with no button pressed.
        assertEquals("暂无此学员信息", lastToast());
        ((EditText) search.findViewById(R.id.search_et)).setText("小丽");
        ListView found = search.findViewById(R.id.lv);
        assertEquals(1, rows(found));
        found.performItemClick(null, 0, 0);
        StudyInfoActivity info = follow(search);
        assertEquals("孙小丽", info.mStudentName);
        assertEquals("YY2602", info.mClassCode);
    }
}
