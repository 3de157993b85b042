package com.bralarex.vps.activity;

import android.content.Intent;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the login against the backend stand-in. */
public class LoginJobTest extends JobTest {

    @Test
    public void rightPasswordOpensTheMainScreenAndKeepsTheUser() {
        Intent next = login();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharePrefUtil.getStr("vpsToken").isEmpty());
        assertTrue(SharePrefUtil.getBoolean("auto_login"));
        UserBean user = new BeanDao<UserBean>(RuntimeEnvironment.getApplication(), UserBean.class).queryUser();
        assertEquals(SharePrefUtil.getStr("vpsToken"), user.getVpsToken());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = login(USER, "wrong");
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
