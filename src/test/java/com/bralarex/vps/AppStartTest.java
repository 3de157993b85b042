/*
 * Checks under Robolectric that the application object is VPSApp and is the same object
 * VPSApp.getInstance returns. It then checks that what LoginActivity puts in sendBundle reaches
 * StuClockWebActivity's receiveBundle through the intent pullInActivity starts. Last, it checks
 * that pullOutActivity finishes the screen with the result code it is given.
 */
package com.bralarex.vps;

import android.app.Activity;
import android.content.Intent;

import com.bralarex.vps.activity.LoginActivity;
import com.bralarex.vps.activity.StuClockWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts as VPSApp, and one screen hands its sendBundle to the next one's receiveBundle. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndScreensHandOnTheirBundle() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VPSApp);
        assertSame(RuntimeEnvironment.getApplication(), VPSApp.getInstance());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.sendBundle.putString("title", "学员打卡");
        login.sendBundle.putString("url", "http://127.0.0.1:8765/page");
        // No activity really starts under Robolectric: the intent is only recorded on the shadow,
        // so the next screen is built by hand from that intent below.
        login.pullInActivity(StuClockWebActivity.class);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StuClockWebActivity.class.getName(), next.getComponent().getClassName());
        StuClockWebActivity page = Robolectric.buildActivity(StuClockWebActivity.class, next).setup().get();
        assertEquals("学员打卡", page.receiveBundle.getString("title"));

        // No opener receives this result, so the finishing state and the result code are read back
        // through the page's shadow.
        page.pullOutActivity(Activity.RESULT_OK);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
