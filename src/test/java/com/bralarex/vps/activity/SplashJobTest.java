/*
 * Drives SplashActivity, which shows an advert with a countdown, then opens either the login
 * screen, the main screen or the tips page. skip builds a fresh splash, waits for the countdown to
 * show, taps skip and reports the class the splash started. The tests change backend state between
 * calls to skip (a stored tips address, a changed password) to steer the auto-login. Without a
 * network the advert and its skip button stay hidden, and the login screen still follows.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launch advert, the auto-login and the tips page. */
public class SplashJobTest extends JobTest {

    private SplashActivity splash() {
        // Each call builds and resumes a new splash, so every skip starts the countdown again from
        // the current backend state.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the advert's countdown, taps skip and returns the screen the splash opens. */
    private String skip() {
        SplashActivity splash = splash();
        TextView seconds = splash.findViewById(R.id.time_tv);
        // The countdown showing 5 means the advert is up and the skip button can be used.
        waitFor(() -> "5".equals(seconds.getText().toString()));
        splash.findViewById(R.id.ll_jump).performClick();
        return nextActivity(splash).getComponent().getClassName();
    }

    @Test
    public void advertCountsDownOrIsSkippedThenTheLoginScreen() {
        SplashActivity splash = splash();
        TextView seconds = splash.findViewById(R.id.time_tv);
        // Letting the countdown reach 4 shows it is running. The skip button is visible during the
        // count, and the login screen follows without any tap.
        waitFor(() -> "4".equals(seconds.getText().toString()));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_jump).getVisibility());
        assertEquals(LoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), skip());

        // the advert's link opens in the browser; back from it the app goes on to the login screen
        ActivityController<SplashActivity> shown = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity advert = shown.get();
        waitFor(() -> "5".equals(((TextView) advert.findViewById(R.id.time_tv)).getText().toString()));
        // Tapping the advert image opens a VIEW intent for the advert's address rather than going
        // on.
        advert.findViewById(R.id.iv).performClick();
        Intent browser = shadowOf(advert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constant.BASE_URL + "upload/advert/splash.png", browser.getDataString());
        // Pausing, stopping and resuming stands for coming back from the browser. On resume the
        // splash goes on to the login screen.
        shown.pause().stop().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoLoginOpensTheMainScreenOrTheTipsPage() {
        login();
        // With stored credentials, the auto-login skips the login screen and opens the main
        // screen.
        assertEquals(TabHostActivity.class.getName(), skip());

        String tips = Constant.BASE_URL + "h5/tips";
        // Once the teacher's record carries a tips address, the same auto-login routes to the tips
        // page instead.
        backend.store().find("teachers", "email", USER).put("tipsurl", tips);
        String next = skip();
        assertEquals(TipsActivity.class.getName(), next);
        // Built without an intent, the tips page still loads the teacher's tips address. Its right
        // button then continues to the main screen.
        TipsActivity page = Robolectric.buildActivity(TipsActivity.class).setup().get();
        assertEquals(tips, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.right_text_rv).performClick();
        assertEquals(TabHostActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the password changed since: the auto-login is refused and the login screen shows
        backend.store().find("teachers", "email", USER).put("password", "changed");
        // The stored password no longer matches, so the auto-login is refused and skip lands on
        // the login screen.
        assertEquals(LoginActivity.class.getName(), skip());
    }

    @Test
    public void withoutNetworkNoAdvertAndTheLoginScreenAfterTwoSeconds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the splash treats the phone as offline and hides the skip
        // button.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.ll_jump).getVisibility());
        Intent next = nextActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
