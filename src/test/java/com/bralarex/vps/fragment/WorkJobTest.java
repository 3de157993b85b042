package com.bralarex.vps.fragment;

import android.widget.ListView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.TabHostActivity;

import org.junit.Test;

public class WorkJobTest extends JobTest {

    @Test
    public void workTab() {
        TabHostActivity main = mainScreen();
        WorkFragment work = (WorkFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        System.out.println("WORK " + work + " view " + work.getView() + " children " + work.getChildFragmentManager().getFragments());
        waitFor(() -> work.getChildFragmentManager().getFragments().size() > 0);
        System.out.println("WORK " + work + " view " + work.getView() + " children " + work.getChildFragmentManager().getFragments());
        WorkClassFragment wc = (WorkClassFragment) work.getChildFragmentManager().getFragments().get(0);
        System.out.println("WC view " + wc.getView()+" state "+wc.isResumed());
        ListView lv = wc.getView().findViewById(R.id.lv);
        waitFor(() -> lv.getCount() > 0);
        System.out.println("WC " + lv.getCount());
    }
}
