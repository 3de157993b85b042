/*
 * Checks the plus tab of the main screen. Moving to it from tab 1 hides the tab bar and records a
 * sync time and a click statistic in the backend. Each of its five buttons starts its own create
 * screen. The two arrays run in parallel, so button i maps to screen i, and the main screen's next
 * started activity is read after each tap. Tapping the root layout closes the plus tab, shows the
 * bar again and returns to the timetable tab that was open before.
 */
package com.bralarex.vps.fragment;

import android.content.Intent;
import android.view.View;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ChooseHomeworkTypeActivity;
import com.bralarex.vps.activity.ChooseTaskActivity;
import com.bralarex.vps.activity.PublishActivity;
import com.bralarex.vps.activity.SelectClassesActivity;
import com.bralarex.vps.activity.SetupGroupActivity2;
import com.bralarex.vps.activity.TabHostActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The quick-create tab. */
public class AddJobTest extends JobTest {

    @Test
    public void plusTabOpensEachCreateScreenAndClosesBackToTheLastTab() {
        TabHostActivity main = mainScreen();
        // Opening tab 1 first gives the plus tab a previous tab to return to.
        tab(main, 1);
        View add = tab(main, 2).getView();
        assertEquals(View.GONE, main.findViewById(android.R.id.tabhost).getVisibility());
        // The wait passes once USER's teacher entry holds a syncTime key.
        waitFor(() -> backend.store().find("teachers", "email", USER).containsKey("syncTime"));
        assertNotNull(backend.store().find("statistics", "operate", "clickHomepageAdd"));

        int[] buttons = {R.id.tv_make_homework, R.id.tv_send_state, R.id.tv_entry_results, R.id.tv_make_task, R.id.tv_create_group};
        Class<?>[] screens = {ChooseHomeworkTypeActivity.class, PublishActivity.class, SelectClassesActivity.class,
                ChooseTaskActivity.class, SetupGroupActivity2.class};
        for (int i = 0; i < buttons.length; i++) {
            add.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the post screen needs an extra, and it must carry type 1.
            if (screens[i] == PublishActivity.class) {
                assertEquals(1, next.getIntExtra("type", 0));
            }
        }

        // A tap on the root layout closes the plus tab.
        add.findViewById(R.id.ll_root).performClick();
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.tabhost).getVisibility());
        assertEquals("课表", main.mCurrentTab);
        // The content area must end up showing Class2Fragment, the tab opened at the start.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof Class2Fragment);
    }
}
