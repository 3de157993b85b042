package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.AddFragment;
import com.bralarex.vps.fragment.Class2Fragment;
import com.bralarex.vps.fragment.SettingFragment;
import com.bralarex.vps.fragment.TaskAndGroupFragment;
import com.bralarex.vps.fragment.WorkFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 5: the main screen, its five tabs and its start work. */
public class TabHostJobTest extends JobTest {

    @Test
    public void mainScreenShowsFiveTabsAndSwitchesOnTaps() {
        TabHostActivity main = mainScreen();
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof WorkFragment);
        assertTrue(tab(main, 1) instanceof Class2Fragment);
        assertTrue(tab(main, 3) instanceof TaskAndGroupFragment);
        assertTrue(tab(main, 4) instanceof SettingFragment);
        assertEquals("我", main.mCurrentTab);

        // the add tab covers the screen: the tab bar goes, the fragment stays in the content outside it
        AddFragment add = (AddFragment) tab(main, 2);
        assertEquals(View.GONE, main.tabHost.getVisibility());
        assertSame(main.findViewById(R.id.contentLayout), add.getView().getParent());
        assertTrue(add.getView().isShown());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.tabHost.getVisibility());
        assertEquals("我", main.mCurrentTab);
    }
}
