/*
 * Shared base for the job tests. Before each test it starts BackendServer on Constant.BASE_URL's
 * port and points the app's static singletons at the new application, and after each test it stops
 * the server. The helpers drive the UI as a user would (filling and clicking the login form,
 * tapping tabs). waitFor then pumps the main looper until an asynchronous reply has been applied.
 * nextActivity, lastToast and http read back what the app produced: the intent of the screen it
 * started, the toast text, or what a URL returns.
 */
package com.bralarex.vps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.bralarex.vps.activity.LoginActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.db.DatabaseHelper;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend stand-in runs for each test on Constant.BASE_URL's port, and login() signs
 * the seeded teacher in through the login screen, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Must match an account BackendServer holds; otherwise login() never opens the next screen and
     * nextActivity fails with the timeout assertion.
     */
    public static final String USER = "wang@school.test";
    public static final String PASSWORD = "vps123456";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port is taken from the app's own base URL, so the app's requests reach this server
        // without changing any app setting.
        backend = BackendServer.start(URI.create(Constant.BASE_URL).getPort());
    }

    /**
     * Each test starts as a freshly installed app: the app's singletons that keep the previous test's application
     * (its preferences, its database) are pointed at this test's.
     */
    @Before
    public void freshApp() throws Exception {
        // Robolectric creates a new application for each test, so the static preferences field
        // must be repointed or it keeps writing into the previous test's instance.
        Context app = RuntimeEnvironment.getApplication();
        set(SharePrefUtil.class, "preferences", app.getSharedPreferences("VPS", Context.MODE_PRIVATE));
        // Nulling the field drops the helper bound to the previous application; that helper is
        // closed so its database connection is released.
        DatabaseHelper db = (DatabaseHelper) set(DatabaseHelper.class, "instance", null);
        if (db != null) {
            db.close();
        }
        set(Utils.class, "lastClickTime", 0L); // no tap of an earlier test counts as a double tap
    }

    /** Sets the static field; returns its former value. */
    private static Object set(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField only finds fields declared in that exact class, so a renamed or moved
        // field makes every test fail here with NoSuchFieldException.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver works for get and set only because these fields are static.
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in on the login screen with the given user and password; returns the screen. */
    protected LoginActivity login(String user, String password) {
        // setup() runs create, start, resume and visible, so the form's views exist before
        // findViewById.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_et)).setText(user);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        // No waiting happens here; callers that need the outcome use nextActivity or waitFor.
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs the seeded teacher in and returns the intent of the screen the login opens (the main screen). */
    protected Intent login() {
        return nextActivity(login(USER, PASSWORD));
    }

    /** Logs the seeded teacher in and opens the main screen with the intent the login hands it. */
    protected TabHostActivity mainScreen() {
        // The intent from login is passed in, so the main screen gets whatever extras the login
        // put on it.
        return Robolectric.buildActivity(TabHostActivity.class, login()).setup().get();
    }

    /** Taps the main screen's tab at the index (0 工作, 1 课表, 2 加号, 3 任务, 4 我); returns the fragment it shows. */
    protected Fragment tab(TabHostActivity main, int index) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        // The tab change commits its fragment transaction as posted work on the main looper;
        // idling runs it so that findFragmentById sees the new fragment.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** The text of the latest toast: the app's own (ToastUtil, alert) or a plain one; null when none was shown. */
    protected String lastToast() {
        // ShadowToast keeps toasts for the whole test, so this is the latest toast of the test,
        // not necessarily one shown by the last action.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A custom toast view that contains tv_toast_content supplies the text; otherwise the
        // shadow's plain toast text is used.
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_content);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** What a web view gets at the URL (a GET; with form fields, form-encoded, their POST): the page, or the address a redirect sends it on to. */
    protected static String http(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx reply yields its target address rather than the
        // target's page.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Integer division groups the status: 302 / 100 == 3 returns the Location header, while
        // 200 / 100 == 2 reads the body as UTF-8. An error status makes getInputStream throw
        // IOException.
        return c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper (and the clock) until the activity starts another one; returns its intent. */
    protected Intent nextActivity(Activity activity) {
        // The one-element array lets the lambda hand the intent out, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the same start is never
        // reported twice.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs the main looper, 50 ms of the clock at a time, until the condition holds; fails after 10 s. Then lets a
     * reply still on its way (the stand-in may have changed its store before the app has read the answer) arrive.
     */
    protected void waitFor(BooleanSupplier condition) {
        // Checked first so a condition already met skips the 50 ms rounds of the loop; the five
        // trailing rounds still run.
        boolean met = condition.getAsBoolean();
        // 200 rounds of 50 ms give the 10 s of looper time. Each round also sleeps 20 ms of real
        // time, so a timeout takes at least 200 × 20 ms = 4 s of wall time.
        for (int i = 0; i < 200 && !met; i++) {
            idle();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
        for (int i = 0; i < 5; i++) {
            idle();
        }
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms, running every task due in that window,
        // including delayed posts.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            // The real sleep gives HTTP work on other threads time to finish and post back;
            // advancing the looper clock alone cannot do that.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // idle declares no checked exceptions, so an interruption fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
