/*
 * Tests the class post composer in two modes. Started from the plus menu with quickExtras(), it
 * has no class, so the audience picker lists classes and a class must be chosen. Started with
 * classExtras() from a class page, the audience picker lists that class's students instead. The
 * tests check what the backend stored for each audience, that cancelling the student picker keeps
 * the earlier choice, and the order in which an unsendable post is refused.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A class post, sent from the plus menu to chosen classes or from a class page to chosen students. */
public class PublishJobTest extends ClassJobTest {

    /**
     * A null classBean and type 1 start the composer with no class, so the audience must be chosen
     * and the class prompt is shown if none is.
     */
    private static Bundle quickExtras() {
        Bundle b = new Bundle();
        b.putParcelable("classBean", null);
        b.putString("dateString", "");
        b.putInt("type", 1);
        return b;
    }

    /**
     * setText replaces whatever the field held, so each call leaves only the new text.
     */
    private static void write(Activity publish, String text) {
        ((EditText) publish.findViewById(R.id.content_et)).setText(text);
    }

    @Test
    public void quickPostGoesToTheChosenClass() {
        login();
        PublishActivity publish = start(PublishActivity.class, quickExtras());
        write(publish, "今天课堂表现很好");
        publish.findViewById(R.id.show_layout).performClick();
        SelectClassesActivity2 select = follow(publish);
        ListView classes = select.findViewById(R.id.list_class);
        waitFor(() -> rows(classes) == 2);
        // Ticks the first class, 初一数学提高班 (code SX2601), as the audience.
        clickInRow(classes, 0, R.id.checkbox);
        titleRight(select);
        giveBack(publish, select);
        assertEquals("初一数学提高班", ((TextView) publish.findViewById(R.id.showWho_tv)).getText().toString());

        titleRight(publish);
        waitFor(() -> "发布成功".equals(lastToast()));
        List<JSONObject> posts = backend.store().where("posts", "content", "今天课堂表现很好");
        assertEquals(1, posts.size());
        assertEquals("SX2601", posts.get(0).getString("classCode"));
        // A post to a whole class stores an empty students list.
        assertTrue(posts.get(0).getJSONArray("students").isEmpty());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void classPostGoesToTheChosenStudent() {
        login();
        Bundle extras = classExtras();
        extras.putString("from", "root");
        PublishActivity publish = start(PublishActivity.class, extras);
        write(publish, "小明进步很大");
        chooseTheFirstStudent(publish);
        assertEquals("张小明", ((TextView) publish.findViewById(R.id.showWho_tv)).getText().toString());

        titleRight(publish);
        waitFor(() -> "发布成功".equals(lastToast()));
        JSONObject post = backend.store().find("posts", "content", "小明进步很大");
        // A post to chosen students stores only their ids, here the first student SX260101.
        assertEquals("[\"SX260101\"]", post.getJSONArray("students").toJSONString());
    }

    /** Through the post's audience picker, the class's first student (张小明) alone. */
    private void chooseTheFirstStudent(PublishActivity publish) {
        publish.findViewById(R.id.show_layout).performClick();
        ShowWhoActivity who = follow(publish);
        GridView grid = who.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        who.findViewById(R.id.circle2_iv).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        titleRight(who);
        giveBack(publish, who);
    }

    @Test
    public void cancellingThePickerKeepsTheChosenStudent() {
        login();
        Bundle extras = classExtras();
        extras.putString("from", "root");
        PublishActivity publish = start(PublishActivity.class, extras);
        chooseTheFirstStudent(publish);

        publish.findViewById(R.id.show_layout).performClick();
        ShowWhoActivity again = follow(publish);
        GridView grid = again.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The student picked here is dropped because the picker is left by its left button, so the
        // composer keeps its earlier audience.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        again.findViewById(R.id.left_text_rv).performClick();
        giveBack(publish, again);
        assertEquals("张小明", ((TextView) publish.findViewById(R.id.showWho_tv)).getText().toString());
    }

    @Test
    public void postsThatCannotGoOutAreStopped() {
        login();
        PublishActivity publish = start(PublishActivity.class, quickExtras());
        titleRight(publish);
        assertEquals("请填写评论，选择图片", lastToast());
        write(publish, "※同学表现很好");
        titleRight(publish);
        assertEquals("请将话术中“※”替换为真实信息后再发送哦", lastToast());
        write(publish, "同学表现很好");
        titleRight(publish);
        assertEquals("请先选择班级再发布", lastToast());
        assertFalse(publish.isFinishing());
    }
}
