/*
 * Tests sign-in: form login with field checks, registration followed by login, the forgotten
 * password mail, the web login that binds a key issued by the page to the account through the
 * JavaScript bridge, and link handling on the web login page. Accounts are read from
 * AccountManager under the app's account type, and backend effects from the store. Each test
 * starts from a screen opened with an empty intent.
 */
package com.velvovik.cloud.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.ForgetPaswordActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.RegisterActvity;
import com.velvovik.library.webview.WebAppInterface;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticatorJobTest extends CloudJobTest {

    /**
     * Activity is not imported here, so the type is written with its full name.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logging in adds the account and opens the main view; an empty field or a wrong password is refused. */
    @Test
    public void logIn() {
        AuthenticatorActivity login = open(AuthenticatorActivity.class, new Intent());
        // An empty name and then an empty password are refused at once, before any request, so
        // these toasts are read without waiting.
        login.findViewById(R.id.login_loginbtn).performClick();
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.login_username_et, USER);
        login.findViewById(R.id.login_loginbtn).performClick();
        assertEquals("请输入密码", lastToast());
        type(login, R.id.login_password_et, "wrong");
        login.findViewById(R.id.login_loginbtn).performClick();
        // A wrong password is refused only after the request returns, so the test polls. It checks
        // just the prefix, because the rest of the toast carries the server's reason. No account
        // is added.
        waitFor(() -> lastToast().startsWith("登录失败："));
        assertEquals(0, AccountManager.get(login).getAccountsByType("cn.xdf.woxue.teacher").length);

        type(login, R.id.login_password_et, PASSWORD);
        login.findViewById(R.id.login_loginbtn).performClick();
        Intent main = nextActivity(login);
        assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
        // A successful login opens the main view with first_login set to true and adds the account
        // under the login name.
        assertTrue(main.getBooleanExtra("first_login", false));
        Account[] accounts = AccountManager.get(login).getAccountsByType("cn.xdf.woxue.teacher");
        assertEquals(USER, accounts[0].name);
    }

    /** A new account: the form is checked, the account made on the stand-in, and the login screen signs it in. */
    @Test
    public void register() {
        RegisterActvity register = open(RegisterActvity.class, new Intent());
        type(register, R.id.register_username_et, "赵老师");
        type(register, R.id.register_email_et, "zhao");
        type(register, R.id.register_password_et, "zhao123456");
        // A malformed email is refused locally. An address that is already taken, USER, is refused
        // only after the server answers, so the test waits for that toast.
        register.findViewById(R.id.register_registerbtn).performClick();
        assertEquals("邮箱格式不正确", lastToast());
        type(register, R.id.register_email_et, USER);
        register.findViewById(R.id.register_registerbtn).performClick();
        waitFor(() -> "该邮箱已注册".equals(lastToast()));

        type(register, R.id.register_email_et, "zhao@school.test");
        register.findViewById(R.id.register_registerbtn).performClick();
        // A new address creates the teacher with the chosen nickName and moves to the login
        // screen, which signs the new account in and opens the main view.
        AuthenticatorActivity login = open(AuthenticatorActivity.class, nextActivity(register));
        assertEquals("赵老师", backend.store().find("teachers", "email", "zhao@school.test").getString("nickName"));
        assertEquals(MainViewActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertEquals("zhao@school.test", AccountManager.get(login).getAccountsByType("cn.xdf.woxue.teacher")[0].name);
    }

    /** From the login screen: a reset mail for a known address; an empty or unknown address is refused. */
    @Test
    public void forgotPassword() {
        AuthenticatorActivity login = open(AuthenticatorActivity.class, new Intent());
        login.findViewById(R.id.login_forget_password).performClick();
        ForgetPaswordActivity forget = open(ForgetPaswordActivity.class, shadowOf(login).getNextStartedActivity());
        // An empty address is refused locally. An unknown address is refused by the server and
        // leaves no cloudMails record.
        forget.findViewById(R.id.forget_password_send_btn).performClick();
        assertEquals("请输入邮箱", lastToast());
        type(forget, R.id.forget_password_email_et, "nobody@school.test");
        forget.findViewById(R.id.forget_password_send_btn).performClick();
        waitFor(() -> "该邮箱未注册".equals(lastToast()));
        assertNull(backend.store().find("cloudMails", "email", "nobody@school.test"));

        type(forget, R.id.forget_password_email_et, USER);
        forget.findViewById(R.id.forget_password_send_btn).performClick();
        waitFor(() -> "发送成功".equals(lastToast()));
        // A known address gets a cloudMails record with the reset subject.
        assertEquals("重置密码", backend.store().find("cloudMails", "email", USER).getString("subject"));
    }

    /** The web login: signing in on the stand-in's page binds the screen's key to the account, then the page tells
     *  the screen (its script, run here by hand: the request it sends, the message it hands the bridge). */
    @Test
    public void webLoginByKey() throws Exception {
        AuthenticatorWebActivity web = open(AuthenticatorWebActivity.class, new Intent());
        WebView page = web.findViewById(R.id.webview);
        // The key is read from the query of the page URL, and the bridge is the object registered
        // as "Android".
        String key = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("key");
        WebAppInterface bridge = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        bridge.send("{\"method\":\"gLoginByKey\",\"username\":\"" + USER + "\",\"key\":\"" + key + "\"}");
        // Before anyone has signed in on the page, the key is not bound, so the bridge call fails
        // with the third-party login error.
        waitFor(() -> lastToast() != null && lastToast().startsWith("第三方登录失败："));

        // Posting the credentials to the page URL binds the key. The same bridge message then
        // opens the main view and stores the key in the account's user data under "key".
        post(shadowOf(page).getLastLoadedUrl(), "username", USER, "password", PASSWORD);
        bridge.send("{\"method\":\"gLoginByKey\",\"username\":\"" + USER + "\",\"key\":\"" + key + "\"}");
        assertEquals(MainViewActivity.class.getName(), nextActivity(web).getComponent().getClassName());
        Account account = AccountManager.get(web).getAccountsByType("cn.xdf.woxue.teacher")[0];
        assertEquals(key, AccountManager.get(web).getUserData(account, "key"));
    }

    /** A link on the web login page to another site opens in the browser; the login page's own links stay. */
    @Test
    public void webLoginLinkToOtherSite() {
        AuthenticatorWebActivity web = open(AuthenticatorWebActivity.class, new Intent());
        WebView page = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A link on the API host returns false and stays in the WebView. A link to any other host
        // returns true and is handed on as an ACTION_VIEW intent with the same URL.
        assertFalse(client.shouldOverrideUrlLoading(page, com.velvovik.library.Config.URL_API_HOST + "/help"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://news.example/"));
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/", view.getDataString());
    }
}
