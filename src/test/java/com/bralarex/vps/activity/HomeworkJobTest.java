/*
 * Gives the homework and class job tests their shared helpers: screens built through Robolectric
 * with the intents the app passes, a class row from the backend store turned into a ClassBean, and
 * the text of the page a screen's web view last loaded. The helpers are used in a chain: intent
 * builds a bare Intent, the caller adds extras such as classBean, and open runs the screen's
 * lifecycle.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the job tests of homework and the class pages: screens opened with the extras the app hands them. */
public abstract class HomeworkJobTest extends ClassJobTest {

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so any requests the screen issues while starting
        // have been made by the time it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The class as the timetable hands it on: the stand-in's row. */
    protected ClassBean classBean(String classCode) {
        // The row is turned into JSON text and parsed again so that fastjson maps its fields onto
        // ClassBean; if find returns null this call throws.
        return JSON.parseObject(backend.store().find("classes", "classCode", classCode).toJSONString(), ClassBean.class);
    }

    /** The page the screen's web view loaded, fetched as the web view does (non-ASCII characters escaped). */
    protected static String page(Activity screen) throws Exception {
        URL u = new URL(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // The seven-argument URI constructor quotes characters that are illegal in each part, and
        // toASCIIString then escapes non-ASCII ones, so a path or query holding Chinese text can
        // still be opened through URL.
        URI uri = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
        try (InputStream in = new URL(uri.toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
