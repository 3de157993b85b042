/*
 * Sets homework on MakeHomeworkActivity and checks that it reaches the backend. The screen only
 * starts SendDataService, which the test runs by hand, and the homework list then shows the new
 * row. One test reaches the screen from the class's homework list and attaches a photo. The other
 * picks one student through the class and student pickers and checks the refusals for missing
 * scope and missing content. It then sends while offline, so nothing arrives, and resends from the
 * list's retry view once the network is back.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.service.SendDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework set with photos for classes and students, stored and sent in the background, resent when it failed. */
public class MakeHomeworkJobTest extends HomeworkJobTest {

    private HomeworkListActivity homeworkList() {
        HomeworkListActivity list = open(HomeworkListActivity.class, intent(HomeworkListActivity.class).putExtra("classBean", classBean("SX2601")));
        waitFor(() -> children(list) > 0);
        return list;
    }

    private static int children(HomeworkListActivity list) {
        ExpandableListAdapter a = ((ExpandableListView) list.findViewById(R.id.explistview)).getExpandableListAdapter();
        // Returns 0 while no group has loaded, because getChildrenCount(0) needs group 0 to exist.
        return a.getGroupCount() == 0 ? 0 : a.getChildrenCount(0);
    }

    /** Taps 发送; the screen ignores a tap within 2 s of the one before. */
    static void tapSend(Activity make) throws InterruptedException {
        // Sleeping just over 2 s keeps every tap clear of that guard, including repeated taps in
        // one test.
        Thread.sleep(2100);
        make.findViewById(R.id.right_text_rv).performClick();
    }

    /** Runs the background send the screen started. */
    private void send(Activity from) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendDataService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and given one start command.
        Robolectric.buildService(SendDataService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void homeworkWithAPhotoIsSentToTheClassAndListed() throws Exception {
        login();
        HomeworkListActivity list = homeworkList();
        assertEquals(3, children(list));
        list.findViewById(R.id.setting_homework).performClick();
        ChooseHomeworkTypeActivity type = follow(list);
        type.findViewById(R.id.iv_normal).performClick();
        MakeHomeworkActivity make = follow(type);
        TextView chosen = make.findViewById(R.id.ss_num);
        // The normal homework screen chooses the class's two students; waiting for this label
        // confirms they have loaded.
        waitFor(() -> "已经选择的学员（2）".equals(chosen.getText().toString()));

        File photo = new File(make.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView pics = make.findViewById(R.id.pic_grid);
        // Clicking grid item 0 starts the photo picker, and its result is replayed with the file's
        // path under SELECTED_PHOTOS.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        ((EditText) make.findViewById(R.id.et_homework_desc)).setText("完成讲义第6-10题");
        tapSend(make);
        // The screen finishes at once; the actual send happens in the service.
        assertTrue(make.isFinishing());

        send(make);
        // Waits for the alert dialog that follows the service's send before the rows are counted
        // again.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(4, children(list));
        JSONObject hw = backend.store().find("homework", "homeworkDesc", "完成讲义第6-10题");
        // With no name entered, the homework is named after today's month and day in M月d日 form,
        // followed by 练习.
        assertEquals(new SimpleDateFormat("M月d日").format(new Date()) + "练习", hw.getString("homeworkName"));
        assertArrayEquals(new Object[]{"SX260101", "SX260102"}, hw.getJSONArray("studentNumbers").toArray());
        // The photo was uploaded: the first image path must resolve to a file in the store.
        assertNotNull(backend.store().file(hw.getJSONArray("homeworkImages").getString(0)));
    }

    @Test
    public void homeworkForOneStudentPickedByScopeIsResentAfterAFailedSend() throws Exception {
        login();
        // Opened with an empty dateString and no class, the screen has no scope yet, so the first
        // send is refused.
        MakeHomeworkActivity make = open(MakeHomeworkActivity.class, intent(MakeHomeworkActivity.class).putExtra("dateString", ""));
        tapSend(make);
        assertEquals("请选择发布范围", lastToast());

        make.findViewById(R.id.show_layout).performClick();
        SelectHomeworkClassActivity classes = follow(make);
        ExpandableListView lv = classes.findViewById(R.id.expandablelistview);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        // Tapping the first class row opens SelectSSActivity for that class.
        lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).findViewById(R.id.root_layout).performClick();
        SelectSSActivity students = follow(classes);
        GridView grid = students.findViewById(R.id.select_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // This tap on the second student leaves the one student that the final check expects as
        // the choice.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.layout).performClick();
        students.findViewById(R.id.left_back_rv).performClick();
        // giveBack hands each picker's result to its caller, first from the students screen to the
        // classes screen and then to the homework screen.
        giveBack(classes, students);
        classes.findViewById(R.id.left_back_rv).performClick();
        waitFor(classes::isFinishing);
        giveBack(make, classes);
        assertEquals("已经选择的学员（1）", ((TextView) make.findViewById(R.id.ss_num)).getText().toString());

        tapSend(make);
        // With a scope set but no description or photo, the send is refused for missing content.
        assertEquals("请先增加练习内容再发布", lastToast());
        ((EditText) make.findViewById(R.id.et_homework_desc)).setText("背诵第13讲公式");
        ConnectivityManager net = (ConnectivityManager) make.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored after the offline send.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        tapSend(make);
        send(make);
        // The send made while offline leaves no such row in the backend store.
        assertEquals(null, backend.store().find("homework", "homeworkDesc", "背诵第13讲公式"));

        shadowOf(net).setActiveNetworkInfo(online);
        HomeworkListActivity list = homeworkList();
        ExpandableListView homework = list.findViewById(R.id.explistview);
        // Every row whose homeworknoNet retry view is visible is clicked, which starts another
        // send that the next line runs.
        for (int i = 0; i < children(list); i++) {
            View retry = homework.getExpandableListAdapter().getChildView(0, i, false, null, homework).findViewById(R.id.homeworknoNet);
            if (retry.getVisibility() == View.VISIBLE) {
                retry.performClick();
            }
        }
        send(list);
        waitFor(() -> backend.store().find("homework", "homeworkDesc", "背诵第13讲公式") != null);
        // The resent homework keeps the single chosen student.
        assertArrayEquals(new Object[]{"SX260102"}, backend.store().find("homework", "homeworkDesc", "背诵第13讲公式").getJSONArray("studentNumbers").toArray());
    }
}
