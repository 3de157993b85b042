/*
 * Base for the cloud module's job tests. open() builds and records activities, and service()
 * builds and records the services they start, so that closeAll() can take them all down after each
 * test. mainView() chains cloudLogin(), the main view and its two services, while post() and
 * token() act as a second client that signs its requests with the module's secret. Teardown order
 * matters: services stop first, then pending main-looper work runs, then activities close newest
 * first, and only after that is the module logged out and its files removed.
 */
package com.velvovik.cloud;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;

import com.bralarex.vps.JobTest;
import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the cloud module's job tests: cloudLogin() signs the seeded teacher in on the module's own login screen,
 * mainView() opens the main view it leads to and runs the services the app starts from there. What a test opens
 * through open()/service() is closed after it (the module keeps its screens and sockets in statics).
 */
public abstract class CloudJobTest extends JobTest {

    /**
     * Every screen open() built, in the order opened; closeAll() walks the list backwards.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Services that service() started; each is destroyed after the test unless it stopped itself.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /** A device: it has an id (the login sends and signs it) and its storage is mounted. */
    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeAll() {
        for (ServiceController<?> s : services) {
            // A service that stopped itself is already gone, and destroying it again would run its
            // onDestroy a second time.
            if (!shadowOf(s.get()).isStoppedBySelf()) {
                s.destroy();
            }
        }
        // Runs the work the services' shutdown posted to the main thread before any screen closes.
        ShadowLooper.idleMainLooper();
        // Newest first, so each screen closes before the screen that opened it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Screens already destroyed during the test are skipped.
            if (!activities.get(i).get().isDestroyed()) {
                activities.get(i).pause().stop().destroy();
            }
        }
        // As when the user signs out and the process ends: the module's state and files go (its folders stay, the
        // databases it keeps open in statics are made anew there).
        Util.logOut(RuntimeEnvironment.getApplication(), true);
        GKApplication.killUnuseService();
        // Clears the files under the module's root recursively but leaves every folder in place.
        deleteFiles(new File(Config.getRootPath()));
    }

    /**
     * Deletes depth first, removing only files; directories remain.
     */
    private static void deleteFiles(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                deleteFiles(f);
            } else {
                f.delete();
            }
        }
    }

    /** Opens the screen (created, started, resumed) with the intent. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before it is
        // recorded.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        activities.add(c);
        return c.get();
    }

    /** The controller of a screen open() opened. */
    protected ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : activities) {
            // Matched by identity, so two screens of the same class are told apart.
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalArgumentException(a + " was not opened by open()");
    }

    /** Hands the intent to the open screen it names (a singleTask screen brought to front: onNewIntent). */
    protected void deliver(Intent intent) {
        for (ActivityController<?> c : activities) {
            // Every live screen of the named class gets the intent; if none is open, the intent is
            // dropped.
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isDestroyed()) {
                c.newIntent(intent);
            }
        }
    }

    /** Runs the service the activity started (the next one it started of that class). */
    protected <T extends Service> T service(Activity from, Class<T> type) {
        // A one-element array lets the lambda hand out the intent it finds.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each getNextStartedService() call consumes one started intent; starts of other
            // classes are passed over and lost, so the order in which callers ask for services
            // matters.
            while ((i = shadowOf(from.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Start id 1 and flags 0, as for the first start of a fresh service.
        ServiceController<T> c = Robolectric.buildService(type, next[0]).create().startCommand(0, 1);
        services.add(c);
        return c.get();
    }

    /** Logs in on AuthenticatorActivity (adding the account); returns the intent of the main view it opens. */
    protected Intent cloudLogin(String user) {
        AuthenticatorActivity login = open(AuthenticatorActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_username_et)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_loginbtn).performClick();
        return nextActivity(login);
    }

    /** Another member's client: a signed POST to the stand-in's cloud API (or a full URL); the reply's JSON. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // The signature is computed over the fields with the client secret and added last, so it
        // isn't part of its own input.
        params.add(new BasicNameValuePair("sign", HttpEngine.getInstance().generateSignOrderByKey(params, Config.CLIENT_SECRET, true)));
        // A path beginning with http is used as it is; any other path is joined to the API host.
        Bundle b = NetConnection.sendRequest(path.startsWith("http") ? path : Config.URL_API_HOST + path, "POST", params, null);
        return new JSONObject(b.getString("response"));
    }

    /** The cloud token of another seeded teacher (password grant). */
    protected static String token(String email) throws Exception {
        // The password is sent as convert2MD532 gives it, the same way the login sends it.
        return post("/oauth2/token2", "grant_type", "password", "username", email,
                "password", Util.convert2MD532(PASSWORD)).getString("access_token");
    }

    /** Logs the user in and opens the main view; runs the services it starts (libraries loaded, chat and notices). */
    protected MainViewActivity mainView(String user) {
        MainViewActivity main = open(MainViewActivity.class, cloudLogin(user));
        // CompareService is taken before ChatService because service() discards the starts it
        // passes over.
        service(main, com.velvovik.cloud.services.CompareService.class);
        service(main, com.velvovik.cloud.services.ChatService.class);
        return main;
    }

    /** The seeded teacher's main view, showing the first library. */
    protected MainViewActivity mainView() {
        MainViewActivity main = mainView(USER);
        // The title fills in once the first library has loaded, so an empty title means loading
        // isn't done.
        waitFor(() -> main.getTitle().length() > 0);
        return main;
    }
}
