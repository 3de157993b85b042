/*
 * Drives the class timeline with the seeded class. The first test reads the one post the backend
 * holds, deletes it through the row's delete view and the confirm dialog, and checks that the
 * backend's posts collection is empty. The second test checks that the title-bar action refuses a
 * class whose student count is zero, starting nothing, and that with students it opens the publish
 * screen, whose bundle carries from = "root".
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's timeline from the class home; a post deleted from it. */
public class ClassStatusJobTest extends ClassJobTest {

    @Test
    public void timelineShowsTheClassPostsAndDeletesOne() {
        login();
        ClassStatusListActivity list = start(ClassStatusListActivity.class, classExtras());
        ListView posts = list.findViewById(R.id.listview_statelist);
        waitFor(() -> rows(posts) == 1);
        TextView text = posts.getAdapter().getView(0, null, posts).findViewById(R.id.text);
        assertEquals("今天的课堂小测大家表现很好！", text.getText().toString());

        clickInRow(posts, 0, R.id.allDelete);
        confirm();
        waitFor(() -> rows(posts) == 0);
        // The delete has to reach the backend, not only the list adapter.
        assertTrue(backend.store().list("posts").isEmpty());
    }

    @Test
    public void newPostNeedsStudentsInTheClass() {
        login();
        Bundle extras = classExtras();
        ClassBean empty = mathClass();
        // Only the student count changes. A value of "0" is what makes the screen show the toast
        // and start nothing.
        empty.setContinueTotalCount("0");
        extras.putParcelable("classBean", empty);
        ClassStatusListActivity list = start(ClassStatusListActivity.class, extras);
        titleRight(list);
        assertEquals("此班级无学员，不能发送状态", lastToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A fresh screen with the default class, whose count is "2", does start the publish
        // screen, which follow then runs.
        list = start(ClassStatusListActivity.class, classExtras());
        titleRight(list);
        PublishActivity publish = follow(list);
        assertEquals("root", publish.receiveBundle.getString("from"));
    }
}
