/*
 * Checks the main tabbed screen: the tab bar's layout and switching, and the work the screen does
 * at start. That work uploads a kept crash record, reports the location to the teacher record,
 * offers an update, and offers to share a homework sent earlier. The share offer can also be
 * raised by the sending service's broadcast. dialog() finds the newest shown alert with a given
 * message so these prompts can be clicked.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ExcepBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.AddFragment;
import com.bralarex.vps.fragment.Class2Fragment;
import com.bralarex.vps.fragment.SettingFragment;
import com.bralarex.vps.fragment.TaskAndGroupFragment;
import com.bralarex.vps.fragment.WorkFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;
import com.alibaba.fastjson.JSONObject;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its five tabs and its start work. */
public class TabHostJobTest extends JobTest {

    @Test
    public void mainScreenShowsFiveTabsAndSwitchesOnTaps() {
        TabHostActivity main = mainScreen();
        // There are five tabs. Tab 2 is the add tab, and its label text is hidden.
        TabWidget tabs = main.tabHost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        assertEquals("课表", ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.tv_tab)).getText().toString());
        assertEquals(View.GONE, tabs.getChildTabViewAt(2).findViewById(R.id.tv_tab).getVisibility());
        View dot = tabs.getChildTabViewAt(1).findViewById(R.id.nav_iv_dot);
        assertEquals(View.GONE, dot.getVisibility());
        // The dot on tab 1 stays hidden until setGroupRedVisible is called.
        main.setGroupRedVisible();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The content starts with WorkFragment; tab() then switches to each tab and returns its
        // fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof WorkFragment);
        assertTrue(tab(main, 1) instanceof Class2Fragment);
        assertTrue(tab(main, 3) instanceof TaskAndGroupFragment);
        assertTrue(tab(main, 4) instanceof SettingFragment);
        // mCurrentTab holds the label of the last ordinary tab chosen, here tab 4's.
        assertEquals("我", main.mCurrentTab);

        // the add tab covers the screen: the tab bar goes, the fragment stays in the content outside it
        AddFragment add = (AddFragment) tab(main, 2);
        assertEquals(View.GONE, main.tabHost.getVisibility());
        assertSame(main.findViewById(R.id.contentLayout), add.getView().getParent());
        assertTrue(add.getView().isShown());
        // Back closes the add view and brings the tab bar back. The current tab stays the one
        // chosen before.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.tabHost.getVisibility());
        assertEquals("我", main.mCurrentTab);
    }

    @Test
    public void atStartCrashRecordsAndLocationGoUpAndTheOfferedUpdateIsRefused() {
        Intent intent = login();
        BeanDao<ExcepBean> crashes = new BeanDao<>(RuntimeEnvironment.getApplication(), ExcepBean.class);
        // a crash of the app is kept, with the request before it
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException("crash"));
        String uuid = crashes.queryExcepBean().getUuid();
        // The main screen is built after the crash is kept, so it finds the record and uploads it
        // at start.
        TabHostActivity main = Robolectric.buildActivity(TabHostActivity.class, intent).setup().get();

        // The local record is removed once uploaded. The backend keeps it under the same uuid,
        // with the stack and the request uri.
        waitFor(() -> crashes.queryExcepBean() == null);
        JSONObject crash = backend.store().find("exceptions", "uuid", uuid);
        assertTrue(crash.getString("exceptionStack").startsWith("java.lang.NullPointerException: crash"));
        assertTrue(crash.getString("uri").startsWith(Constant.BASE_URL + "api/"));

        // Only latitude and longitude are overridden. After they are sent, the teacher record
        // gains locateTime, and the longitude is stored as text.
        main.onLocationChanged(new TencentLocation() {
            public double getLatitude() {
                return 39.98;
            }

            public double getLongitude() {
                return 116.31;
            }
        }, TencentLocation.ERROR_OK, "OK");
        waitFor(() -> backend.store().find("teachers", "email", USER).containsKey("locateTime"));
        assertEquals("116.31", backend.store().find("teachers", "email", USER).getString("longitude"));

        // the stand-in offers 3.1.0; its package is not on the app's download host, so nothing is installed
        waitFor(() -> dialog("1. 作业批改更流畅\n2. 修复已知问题") != null);
        AlertDialog update = dialog("1. 作业批改更流畅\n2. 修复已知问题");
        assertEquals("版本更新提醒", shadowOf(update).getTitle());
        // Accepting the update reaches the download check, which fails with a toast, so no install
        // activity is started.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载地址有错误，请重新升级！".equals(lastToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSentHomeworkIsOfferedForSharingOnce() {
        Intent intent = login();
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        // A link and a name left in preferences by sending a homework make the main screen prompt
        // for sharing at start.
        String link = Constant.BASE_URL + "h5/homework?homeworkId=2401";
        SharePrefUtil.setStr(Constant.ADDHOMEWORK, link);
        SharePrefUtil.setStr(Constant.ADDHOMEWORK + "name", "第12讲 课后练习");
        TabHostActivity main = Robolectric.buildActivity(TabHostActivity.class, intent).setup().get();

        AlertDialog prompt = dialog("发布成功，是否分享到微信？");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts a share intent aimed at com.tencent.mm. Its text holds the homework
        // name and ends with the link.
        Intent share = nextActivity(main);
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("第12讲 课后练习"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // The stored link is cleared once offered, so the prompt does not come back on the next
        // start.
        assertEquals("", SharePrefUtil.getStr(Constant.ADDHOMEWORK));

        // sent in the background from the main screen: the sending service's broadcast brings the prompt
        prompt.dismiss();
        SharePrefUtil.setStr(Constant.ADDHOMEWORK, link);
        SharePrefUtil.setBoolean(Constant.ADDHOMEWORK + "isFromMain", true);
        // Sent with the permission named here, the broadcast with status 1 and the isFromMain flag
        // makes the receiver show the prompt again and reset the flag.
        main.sendBroadcast(new Intent("com.vps.teacher.sendhomework").putExtra("status", "1"), "com.android.permission.HOMEWORK_RECEIVE");
        waitFor(() -> !SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isFromMain"));
        // The first prompt was dismissed, so a showing match proves the broadcast raised it again.
        assertTrue(dialog("发布成功，是否分享到微信？").isShowing());
    }

    /** The latest dialog shown with the message. */
    private static AlertDialog dialog(String message) {
        // Shown dialogs are searched from the newest back, so a re-shown prompt wins over an older
        // one with the same message.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // String.valueOf turns a missing message into text, so a dialog without a message is
            // compared rather than throwing.
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        // Returning null lets callers poll with waitFor until the dialog appears.
        return null;
    }
}
