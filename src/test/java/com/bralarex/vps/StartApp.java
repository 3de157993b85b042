/*
 * Launches the app as a device launcher would, with BackendServer listening on the port from
 * Constant.BASE_URL. It asks the package manager for the launch intent, builds that activity, and
 * pumps the main looper until the activity starts another screen or 100 rounds pass. It then
 * prints where the app got to. The server is stopped in finally even when the launch throws.
 */
package com.bralarex.vps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralarex.vps.http.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The app's start: Robolectric is its host. Starts the backend stand-in on Constant.BASE_URL's port, then the
 * manifest's LAUNCHER activity, and lets it run until it opens the next screen. Not one of the tests (Surefire doesn't pick
 * up its name); the README's start command runs it: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(URI.create(Constant.BASE_URL).getPort());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the activity declared with MAIN and LAUNCHER;
            // when there is none it returns null and the next line throws NullPointerException.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> cls =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            System.out.println("started " + app.getClass().getName() + " / " + cls.getName()
                    + " against the backend stand-in at " + Constant.BASE_URL);
            Intent next = null;
            // At most 100 rounds of a 50 ms real sleep and 100 ms of looper time: about 10 s on
            // the looper clock and at least 5 s of wall time.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // Nothing is asserted; the run only reports the class that was started, or that it is
            // still on the launcher screen.
            System.out.println("then: " + (next == null ? "(still on " + cls.getSimpleName() + ")"
                    : next.getComponent().getClassName()));
        } finally {
            backend.stop();
        }
    }
}
