/*
 * Checks LoginActivity against the test backend. A right password leads to the main screen and
 * leaves the token in SharePrefUtil and the user in the database. Wrong or empty input stays on
 * the login screen with a toast. A token the backend has logged out sends the user back to login.
 * The offline bar opens the network settings page or closes, and a password reset on the web page
 * lets the new password log in.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login against the backend stand-in, its expiry, the offline bar and the forgotten password. */
public class LoginJobTest extends JobTest {

    @Test
    public void rightPasswordOpensTheMainScreenAndKeepsTheUser() {
        // The no-argument login returns the intent the login screen started on success.
        Intent next = login();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharePrefUtil.getStr("vpsToken").isEmpty());
        assertTrue(SharePrefUtil.getBoolean("auto_login"));
        UserBean user = new BeanDao<UserBean>(RuntimeEnvironment.getApplication(), UserBean.class).queryUser();
        // The user stored through BeanDao must hold the same token as the preferences, since a
        // successful login writes both.
        assertEquals(SharePrefUtil.getStr("vpsToken"), user.getVpsToken());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = login(USER, "wrong");
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误", lastToast());
        // With no started activity, a failed login keeps the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // The empty user name is refused first and then the empty password, each with its own
        // toast and without starting a screen.
        LoginActivity login = login("", PASSWORD);
        assertEquals("请输入用户名", lastToast());
        login = login(USER, "");
        assertEquals("请输入密码", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anExpiredLoginBringsTheUserBackToTheLoginScreen() {
        TabHostActivity main = mainScreen();
        // Logging the token out in the store makes the next request from the main screen come back
        // as expired.
        backend.store().logout(SharePrefUtil.getStr("vpsToken"));
        // Switching to tab 1 leads to LoginActivity being started with FLAG_ACTIVITY_NEW_TASK and
        // an expiry toast.
        tab(main, 1);
        Intent next = nextActivity(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录过期，请重新登陆", lastToast());
    }

    @Test
    public void withoutNetworkTheBarOpensTheNetworkPageOrIsClosed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection, and the login
        // screen then shows the relative_heart bar.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View bar = login.findViewById(R.id.relative_heart);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GotoSettingActivity.class.getName(), next.getComponent().getClassName());
        GotoSettingActivity page = Robolectric.buildActivity(GotoSettingActivity.class, next).setup().get();
        // The back button of the settings page finishes it.
        page.findViewById(R.id.left_back_rv).performClick();
        assertTrue(page.isFinishing());

        // close_heart hides the bar with GONE rather than INVISIBLE.
        login.findViewById(R.id.close_heart).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetOnTheSitesPageWhichClosesAtItsIndexAndTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.updatePwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        UpdatePwdActivity page = Robolectric.buildActivity(UpdatePwdActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page's URL serves the reset form, and posting the user and the new password returns
        // the address of the site's index page.
        assertTrue(http(url, null).contains("name=\"password\""));
        String index = http(url, "user=" + URLEncoder.encode(USER, "UTF-8") + "&password=newpwd88");
        // The web view client lets the form page load as usual, but the index URL is overridden
        // and finishes UpdatePwdActivity, which ends the reset.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, index));
        assertTrue(page.isFinishing());
        assertEquals(TabHostActivity.class.getName(), nextActivity(login(USER, "newpwd88")).getComponent().getClassName());
    }
}
