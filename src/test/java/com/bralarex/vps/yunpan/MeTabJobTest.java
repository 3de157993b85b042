/*
 * Base for the jobs opened from the 我 tab. Before each test it marks external storage as mounted
 * and sets a device id. openFromMeTab() logs in through mainScreen(), clicks a row on the fifth
 * tab (index 4) and returns the intent that the click starts, which the subclass then builds into
 * its screen.
 */
package com.bralarex.vps.yunpan;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.activity.TabHostActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs reached from the 我 tab of the main screen, after the login. */
public abstract class MeTabJobTest extends JobTest {

    /** The device has its SD card, where the screens keep their downloads, and its id (the cloud drive sends it). */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0a1f2b3c4d");
    }

    /** Logs in, opens the 我 tab, clicks the row and returns the intent of the screen it opens. */
    protected Intent openFromMeTab(int rowId) {
        TabHostActivity main = mainScreen();
        tab(main, 4).getView().findViewById(rowId).performClick();
        return nextActivity(main);
    }
}
