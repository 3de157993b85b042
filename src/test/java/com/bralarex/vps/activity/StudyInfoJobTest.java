/*
 * Opens one student's study page and checks its three fragment pages: growth posts, knowledge
 * points and score curves, plus sharing to the com.tencent.mm package. studyInfo() starts the page
 * with the class extras and the student's number, class and name. page() finds an attached
 * fragment by type and returns its list. installWeChat() registers the share target's package so
 * the share path finds it present.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.fragment.CurveFragment2;
import com.bralarex.vps.fragment.GrowthFragment;
import com.bralarex.vps.fragment.KnowledgeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One student's growth, knowledge points and score curves; growth and curves shared. */
public class StudyInfoJobTest extends ClassJobTest {

    /** The student page as the class's student list opens it for 张小明. */
    private StudyInfoActivity studyInfo() {
        login();
        Bundle b = classExtras();
        b.putString("studentNumber", "SX260101");
        b.putString("classCode", "SX2601");
        b.putString("studentName", "张小明");
        return start(StudyInfoActivity.class, b);
    }

    private static ListView page(StudyInfoActivity info, Class<? extends Fragment> type) {
        // Only fragments already attached are searched. A page the ViewPager has not created yet
        // is missing, so the tests move to that page first.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.lv);
            }
        }
        // Fails the test and names the missing fragment type instead of returning null.
        throw new AssertionError(type.getSimpleName());
    }

    private static void installWeChat(StudyInfoActivity info) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(info.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void growthListsThePostsForTheStudentAndDropsOne() {
        StudyInfoActivity info = studyInfo();
        ListView growth = page(info, GrowthFragment.class);
        waitFor(() -> rows(growth) == 1);
        TextView text = growth.getAdapter().getView(0, null, growth).findViewById(R.id.content);
        assertEquals("今天的课堂小测大家表现很好！", text.getText().toString());
        // Deleting a post from a student's page removes only that student from the post's students
        // array. Post 2601 stays, keeping SX260102.
        clickInRow(growth, 0, R.id.growthdelete);
        confirm();
        waitFor(() -> rows(growth) == 0);
        assertEquals("[\"SX260102\"]", backend.store().find("posts", "statusId", "2601").getJSONArray("students").toJSONString());
    }

    @Test
    public void knowledgeAndCurvesShowAndTheCurveIsShared() throws Exception {
        StudyInfoActivity info = studyInfo();
        ViewPager pages = info.findViewById(R.id.vp);
        // Moving to the page first makes the ViewPager create the knowledge fragment, so page()
        // can find it.
        pages.setCurrentItem(1);
        ListView knowledge = page(info, KnowledgeFragment.class);
        waitFor(() -> rows(knowledge) == 1);
        TextView point = knowledge.getAdapter().getView(0, null, knowledge).findViewById(R.id.cpName);
        assertEquals("一元一次方程", point.getText().toString());

        pages.setCurrentItem(2);
        ListView curves = page(info, CurveFragment2.class);
        waitFor(() -> rows(curves) == 1);
        TextView title = curves.getAdapter().getView(0, null, curves).findViewById(R.id.enterText);
        assertEquals("入门测成绩曲线", title.getText().toString());

        installWeChat(info);
        info.findViewById(R.id.right_icon_rv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        Intent send = shadowOf(info).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("张小明的成绩曲线"));
        // The share text ends with a link on its last line. Fetching that link returns the curve
        // page with the student's name and a score of 92.
        String html = http(text.substring(text.lastIndexOf('\n') + 1), null);
        assertTrue(html.contains("张小明成绩曲线") && html.contains("<li>92</li>"));
    }

    @Test
    public void growthIsSharedOnceLoaded() {
        StudyInfoActivity info = studyInfo();
        // Sharing growth needs the growth list loaded, so the test waits for the post first.
        waitFor(() -> rows(page(info, GrowthFragment.class)) == 1);
        installWeChat(info);
        info.findViewById(R.id.right_icon_rv).performClick();
        // Here the popup can appear after a delay, so it is waited for before the item is clicked.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        String text = shadowOf(info).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("张小明的成长轨迹") && text.contains("growthshare?studentNumber=SX260101"));
    }
}
