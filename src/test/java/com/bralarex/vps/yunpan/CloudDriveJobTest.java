package com.bralarex.vps.yunpan;

import android.content.Intent;
import android.widget.ListView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.ui.FragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Job 48: the cloud drive, from the 我 tab. */
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CloudDriveJobTest extends JobTest {

    @Test
    public void logsInAndBrowsesALibrary() {
        TabHostActivity main = Robolectric.buildActivity(TabHostActivity.class, login()).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> main.findViewById(R.id.yunpan_layout) != null);
        main.findViewById(R.id.yunpan_layout).performClick();
        Intent next = nextActivity(main);
        assertEquals(YunpanActivity.class.getName(), next.getComponent().getClassName());
        YunpanActivity libs = Robolectric.buildActivity(YunpanActivity.class, next).setup().get();
        ListView list = libs.findViewById(R.id.lv_yunpan_fileList);
        waitFor(() -> list.getAdapter().getCount() > 0);
    }
}
