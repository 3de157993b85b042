/*
 * Checks that the callback's entry screen is declared under the app's package, so the package
 * manager resolves it, and that after setup() it is already finishing, so it does its work while
 * being created and never stays open.
 */
package com.bralarex.vps.wxapi;

import android.content.ComponentName;
import android.content.Intent;

import com.bralarex.vps.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** WeChat calls back the app's wxapi.WXEntryActivity, which hands the answer to Umeng's callback and closes. */
public class WXEntryActivityTest extends JobTest {

    @Test
    public void weChatsCallbackOpensTheDeclaredEntryAndCloses() {
        Intent callback = new Intent().setComponent(new ComponentName("com.bralarex.vps", "com.bralarex.vps.wxapi.WXEntryActivity"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
