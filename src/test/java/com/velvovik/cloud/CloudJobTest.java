package com.velvovik.cloud;

import android.content.Intent;
import android.widget.EditText;

import com.bralarex.vps.JobTest;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;

import org.robolectric.Robolectric;

/** Base of the cloud module's job tests: login() signs the seeded teacher in on the module's own login screen. */
public abstract class CloudJobTest extends JobTest {

    /** Logs in on AuthenticatorActivity (adding the account); returns the intent of the main view it opens. */
    protected Intent cloudLogin() {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(USER);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_loginbtn).performClick();
        return nextActivity(login);
    }
}
