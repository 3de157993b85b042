/*
 * Exercises the app lock: a number code and a pattern set from the settings, the lock screen shown
 * when the app comes back from the background, the error count that signs the user out after five
 * misses, and a change from one lock type to the other. Codes are typed through enter(), which
 * relies on the screen moving focus to the next box after each digit. Patterns are drawn by
 * draw(), which sends touch events to the cell centres of the grid. Each result is checked through
 * Config's stored lock settings, and the return from the background is driven through
 * ActivityController's lifecycle calls.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockJobTest extends CloudJobTest {

    /** Types the code into the four boxes, one digit each, as the focus moves on. */
    private static void enter(Activity a, String code) {
        // Each character goes into whichever EditText has focus at that moment. If the screen does
        // not move focus on after a digit, every digit lands in the same box; if nothing has
        // focus, findFocus returns null and the cast call throws.
        for (char c : code.toCharArray()) {
            ((EditText) a.getWindow().getDecorView().findFocus()).setText(String.valueOf(c));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Settings → lock: a number code is set (entered twice); from then on the app asks for it when it comes back. */
    @Test
    public void setANumberLock() {
        MainViewActivity main = mainView();
        main.findViewById(R.id.sliding_menu_setting_rl).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        // A fresh session starts with the lock off.
        assertEquals("已关闭", text(settings, R.id.setting_lock_status));
        settings.findViewById(R.id.setting_lock_ll).performClick();
        LockModeActivity mode = open(LockModeActivity.class, shadowOf(settings).getNextStartedActivity());
        mode.findViewById(R.id.lock_mode_number_tv).performClick();
        LockNumberActivity number = open(LockNumberActivity.class, shadowOf(mode).getNextStartedActivity());
        assertEquals("请输入新密码", text(number, R.id.enter_password_tv));
        enter(number, "1234");
        assertEquals("请再次输入密码", text(number, R.id.enter_password_tv));
        // A different second code is refused with a toast. The first code is kept, so entering it
        // once more, with no new first entry, completes the setup.
        enter(number, "1235");
        assertEquals("两次输入的密码不一致", lastToast());
        enter(number, "1234");
        assertEquals("设置成功", lastToast());
        Intent handle = shadowOf(number).getNextStartedActivity();
        assertEquals(LockHandleActivity.class.getName(), handle.getComponent().getClassName());
        // 1 is the lockmode value for the number lock; switchFromNumberToPattern opens
        // LockHandleActivity with the same value.
        assertEquals(1, handle.getIntExtra("lockmode", 0));
        assertTrue(Config.getSettingPassWordLock(number));

        // The app goes to the background for more than a second and comes back: the lock screen.
        ActivityController<?> front = controller(number);
        // Stops the front activity and polls until Config marks the app as locked, then brings the
        // activity back. Its return must start the lock screen.
        front.pause().stop();
        waitFor(() -> Config.getCurrentLockStatus(main));
        front.restart().start().resume();
        // The lock screen is started from the application, so it is read from the application's
        // shadow and not the activity's.
        Intent lock = shadowOf(number.getApplication()).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), lock.getComponent().getClassName());
        PassActivity pass = open(PassActivity.class, lock);
        enter(pass, "4321");
        // The toast counts down from five attempts in all, the limit at which
        // fiveWrongCodesSignOut sees the user signed out.
        assertEquals("密码错误，还可以尝试4次", lastToast());
        enter(pass, "1234");
        assertTrue(pass.isFinishing());
        // The right code closes the lock screen and resets the stored error count to 0.
        assertEquals(0, Config.getErrorCount(pass));
    }

    /** Draws the pattern (cells 0-8, left to right, top to bottom) on the lock screen's grid. */
    private static void draw(LockPatternActivity a, int... cells) {
        // The touchable grid is the container's first child.
        View grid = ((ViewGroup) a.findViewById(R.id.lock_pattern_container)).getChildAt(0);
        // A cell is a third of the grid's shorter side, and the 3×3 block is centred in the view.
        // For example, a 300×400 grid gives cells of 100 with a vertical offset of 50.
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is cell % 3 and row is cell / 3, and the point is the cell's centre. In the
            // 300×400 example, cell 5 is column 2, row 1, so x = 250 and y = 50 + 150 = 200.
            float x = (grid.getWidth() - 3 * size) / 2 + (cells[i] % 3 + 0.5f) * size;
            float y = (grid.getHeight() - 3 * size) / 2 + (cells[i] / 3 + 0.5f) * size;
            // The first cell is pressed with ACTION_DOWN and each later cell is reached with
            // ACTION_MOVE; all events share the same timestamp t.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP at the last cell ends the gesture, and this is what makes the screen judge
            // the pattern.
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** A pattern lock: drawn twice (too short and different drawings refused); it locks the app; closing it needs it. */
    @Test
    public void setAndCloseAPatternLock() {
        MainViewActivity main = mainView();
        main.findViewById(R.id.sliding_menu_setting_rl).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.setting_lock_ll).performClick();
        LockModeActivity mode = open(LockModeActivity.class, shadowOf(settings).getNextStartedActivity());
        mode.findViewById(R.id.lock_mode_pattern_tv).performClick();
        LockPatternActivity create = open(LockPatternActivity.class, shadowOf(mode).getNextStartedActivity());
        // A pattern through only three cells is refused as too short; at least four points must be
        // connected.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.lock_pattern_tip_tv));
        draw(create, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(create, R.id.lock_pattern_tip_tv));
        // A different second drawing is refused, and this time the first drawing is discarded, so
        // the pattern has to be drawn twice more.
        draw(create, 0, 1, 2, 4);
        assertEquals("两次绘制的手势不一致，请重新绘制", text(create, R.id.lock_pattern_tip_tv));
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        assertTrue(Config.getSettingPasswordLockPattern(create));
        // The settings screen is taken through stop and resume so its lock status text is read as
        // it stands after resuming.
        controller(settings).pause().stop().restart().start().resume();
        assertEquals("手势密码锁", text(settings, R.id.setting_lock_status));
        // When setup finishes, the pattern screen starts LockHandleActivity.
        LockHandleActivity handle = open(LockHandleActivity.class, shadowOf(create).getNextStartedActivity());

        ActivityController<?> front = controller(handle);
        front.pause().stop();
        waitFor(() -> Config.getCurrentLockStatus(main));
        // Coming back from the background, the handle screen starts the pattern lock screen. The
        // right pattern closes it and clears the locked flag.
        front.restart().start().resume();
        LockPatternActivity appLock = open(LockPatternActivity.class, shadowOf(handle).getNextStartedActivity());
        draw(appLock, 0, 1, 2, 5);
        assertTrue(appLock.isFinishing());
        assertFalse(Config.getCurrentLockStatus(main));

        // Turning the lock off needs the pattern. A wrong drawing uses one attempt, and the right
        // one turns the pattern lock off and returns to the settings.
        handle.findViewById(R.id.rl_lock_handle_close).performClick();
        LockPatternActivity check = open(LockPatternActivity.class, shadowOf(handle).getNextStartedActivity());
        draw(check, 3, 4, 5, 8);
        assertEquals("密码错误，还可以尝试4次", lastToast());
        draw(check, 0, 1, 2, 5);
        assertFalse(Config.getSettingPasswordLockPattern(check));
        assertEquals(SettingActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        controller(settings).pause().stop().restart().start().resume();
        assertEquals("已关闭", text(settings, R.id.setting_lock_status));
    }

    /** The fifth wrong code on the lock screen signs the user out: the account is removed, the start screen opens. */
    @Test
    public void fiveWrongCodesSignOut() {
        MainViewActivity main = mainView();
        // Stores Util.convert2MD532 of "1234" directly as the lock code, skipping the setup
        // screens; PassActivity compares what is typed against this stored value.
        Config.saveSettingPasswrodLockPwd(main, Util.convert2MD532("1234"));
        PassActivity pass = open(PassActivity.class, new Intent());
        // Four wrong codes leave one attempt; the fifth starts StartActivity and removes the
        // account.
        for (int i = 0; i < 4; i++) {
            enter(pass, "0000");
        }
        assertEquals("密码错误，还可以尝试1次", lastToast());
        enter(pass, "0000");
        assertEquals(StartActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AccountManager.get(pass).getAccountsByType("cn.xdf.woxue.teacher").length);
    }

    /** The lock's type switched from a number code to a pattern: the code is asked for, then the new pattern twice. */
    @Test
    public void switchFromNumberToPattern() {
        MainViewActivity main = mainView();
        Config.saveSettingPasswrodLockPwd(main, Util.convert2MD532("1234"));
        // lockmode 1 opens the handle screen as for a number lock.
        LockHandleActivity handle = open(LockHandleActivity.class, new Intent().putExtra("lockmode", 1));
        handle.findViewById(R.id.rl_lock_handle_type).performClick();
        LockSelectActivity select = open(LockSelectActivity.class, shadowOf(handle).getNextStartedActivity());
        select.findViewById(R.id.rl_lock_type_pattern).performClick();
        // Choosing the pattern type first asks for the current number code; only after it is
        // accepted does the pattern setup open.
        LockNumberActivity number = open(LockNumberActivity.class, shadowOf(select).getNextStartedActivity());
        enter(number, "1234");
        LockPatternActivity create = open(LockPatternActivity.class, shadowOf(number).getNextStartedActivity());
        draw(create, 2, 4, 6, 8);
        draw(create, 2, 4, 6, 8);
        // Once the pattern is set, the number lock flag is cleared, so only one lock type is on at
        // a time.
        assertTrue(Config.getSettingPasswordLockPattern(create));
        assertFalse(Config.getSettingPassWordLock(create));
    }
}
