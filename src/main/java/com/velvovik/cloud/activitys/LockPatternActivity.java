/*
 * The inner PatternView collects the touched cells during one stroke and, when the finger lifts,
 * hands their digit string to onPatternDetected. onPatternDetected rejects short drawings, then
 * either runs the two-step create flow through mFirstPattern and savePattern, or checks the
 * drawing in comparePattern. Only an MD5 hash of the digit string is kept, in the private
 * preferences file "lock_pattern". The lock switches and the wrong-try counter live in Config, so
 * they are shared with the number-code lock and survive restarts.
 */
package com.velvovik.cloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

/**
 * Pattern lock on a 3 x 3 grid; a pattern is the string of its cell numbers (0 to 8), "0125" for
 * example. ACTION_CREATE_PATTERN takes a new pattern twice and makes it the active lock.
 * ACTION_COMPARE_PATTERN checks the stored one and returns RESULT_OK when it matches: with
 * "lockclose" the pattern lock is then turned off, with "pattern_to_number" a number code is set
 * instead, and with "lock_pattern_no_title" (the app lock) the app is unlocked. Wrong patterns are
 * counted like wrong number codes; the fifth logs out.
 */
public class LockPatternActivity extends BaseActionBarActivity {

    public static final String ACTION_CREATE_PATTERN = "com.velvovik.cloud.action.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "com.velvovik.cloud.action.COMPARE_PATTERN";

    /**
     * A drawing that touches fewer than four cells is rejected in both flows, before anything is
     * stored or compared.
     */
    private static final int MIN_CELL_COUNT = 4;
    /**
     * Number of wrong tries that leads to logout. With five, four wrong drawings only warn and the
     * fifth logs out.
     */
    private static final int MAX_ERROR_COUNT = 5;
    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN = "pattern";

    private TextView mTv_Tip;
    private boolean isAppLock;
    private boolean isCreate;
    /**
     * The first drawing while creating, waiting to be confirmed.
     */
    private String mFirstPattern;
    /**
     * Loaded from Config in onCreate and written back after each warned miss, so wrong tries carry
     * over to the next time the lock is shown; a match resets it to 0.
     */
    private int mErrorCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate so the fade animations are set up before the base
        // class's onCreate runs.
        isAppLock = getIntent().getBooleanExtra("lock_pattern_no_title", false);
        if (isAppLock) {
            initAnimation(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pattern);
        // Only the settings use gets an action bar and title; the app lock fills the screen
        // without them.
        if (!isAppLock) {
            getSupportActionBar().show();
            setTitle(R.string.lock_pattern_setting_title);
        }
        // Any action other than create, including none, selects the compare flow.
        isCreate = ACTION_CREATE_PATTERN.equals(getIntent().getAction());
        mTv_Tip = (TextView) findViewById(R.id.lock_pattern_tip_tv);
        ((ViewGroup) findViewById(R.id.lock_pattern_container)).addView(new PatternView(this));
        mErrorCount = Config.getErrorCount(this);
    }

    /**
     * In create mode a mismatched confirmation clears mFirstPattern, so the next drawing starts
     * over as a first drawing. For example, "0125" then "0126" shows the "different" tip, and a
     * following "0125" becomes the new first drawing.
     */
    void onPatternDetected(String pattern) {
        if (pattern.length() < MIN_CELL_COUNT) {
            mTv_Tip.setText(String.format(getString(R.string.cloud_screens_pattern_too_short), MIN_CELL_COUNT));
        } else if (isCreate) {
            if (mFirstPattern == null) {
                mFirstPattern = pattern;
                mTv_Tip.setText(R.string.cloud_screens_confirm_pattern);
            } else if (mFirstPattern.equals(pattern)) {
                savePattern(pattern);
            } else {
                mFirstPattern = null;
                mTv_Tip.setText(R.string.cloud_screens_pattern_different);
            }
        } else {
            comparePattern(pattern);
        }
    }

    /**
     * The pattern replaces a number code, as a new number code turns the pattern lock off.
     */
    private void savePattern(String pattern) {
        // commit writes the hash synchronously, so it is stored before the lock is switched on
        // below.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putString(KEY_PATTERN, Util.convert2MD532(pattern)).commit();
        // An empty number code and the pattern flag together make the pattern the only lock.
        Config.saveSettingPasswrodLockPwd(this, "");
        Config.saveSettingPasswordLockPattern(this, true);
        // Lock status false keeps the app from locking straight after the pattern is created.
        Config.saveCurrentLockStatus(this, false);
        UtilDialog.showNormalToast(R.string.tip_set_successful);
        setResult(RESULT_OK);
        Intent intent = new Intent(this, LockHandleActivity.class);
        intent.putExtra("lockmode", -1);
        startActivity(intent);
        // finish closes the grid so back from LockHandleActivity does not return to it.
        finish();
    }

    private void comparePattern(String pattern) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The drawing is hashed the same way as in savePattern and compared with the stored hash.
        if (prefs.getString(KEY_PATTERN, "").equals(Util.convert2MD532(pattern))) {
            Config.setErrorCount(this, 0);
            Intent intent = getIntent();
            // Only one follow-up runs, checked in this order: close the lock, switch to a number
            // code, or unlock the app.
            if (intent.getBooleanExtra("lockclose", false)) {
                Config.saveSettingPasswordLockPattern(this, false);
                prefs.edit().remove(KEY_PATTERN).commit();
                Intent back = new Intent(this, SettingActivity.class);
                // CLEAR_TOP brings back the SettingActivity already in the stack and drops the
                // screens above it.
                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back);
            } else if (intent.getBooleanExtra("pattern_to_number", false)) {
                Intent number = new Intent(this, LockNumberActivity.class);
                number.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_PATTERN_TO_NUMBER);
                startActivity(number);
            } else if (isAppLock) {
                Config.saveCurrentLockStatus(this, false);
            }
            // RESULT_OK is set on every match, including one with none of the extras.
            setResult(RESULT_OK);
            finish();
        } else {
            // Example: a stored count of 3 becomes 4, the toast reports 1 try left, and 4 is
            // saved. The next miss reaches 5, which logs out without saving the count.
            mErrorCount++;
            if (mErrorCount < MAX_ERROR_COUNT) {
                UtilDialog.showTopToast(this, String.format(getString(R.string.format_incorrect_password),
                        "" + (MAX_ERROR_COUNT - mErrorCount)));
                Config.setErrorCount(this, mErrorCount);
            } else {
                Util.logOut(this, true);
                finish();
            }
        }
    }

    /**
     * The app lock cannot be dismissed: back goes to the launcher, as on PassActivity.
     */
    @Override
    public void onBackPressed() {
        if (isAppLock) {
            // This activity is not finished here, so it is still shown when the user returns to
            // the app.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Draws the nine cells and the line through the cells touched; lifting the finger hands the
     * pattern to onPatternDetected and clears the grid.
     */
    private class PatternView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Touched cells in the order they were reached, each at most once; this order makes the
         * pattern string.
         */
        private final ArrayList<Integer> mCells = new ArrayList<>();
        /**
         * Last finger position, the end of the line drawn from the last touched cell.
         */
        private float mX;
        private float mY;

        PatternView(Context context) {
            super(context);
            mPaint.setStrokeWidth(Util.dip2px(context, 4));
        }

        /**
         * The grid is a square on the shorter side. A 1080 x 1500 view gives cells of 360.
         */
        private float cellSize() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int cell) {
            // The square is centred in the view. For 1080 x 1500, cell 4 (column 1, row 1) has x =
            // 0 + 1.5 * 360 = 540. Its y is (1500 - 1080) / 2 + 1.5 * 360 = 750.
            return (getWidth() - 3 * cellSize()) / 2 + (cell % 3 + 0.5f) * cellSize();
        }

        private float centerY(int cell) {
            return (getHeight() - 3 * cellSize()) / 2 + (cell / 3 + 0.5f) * cellSize();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < 9; i++) {
                mPaint.setColor(getResources().getColor(mCells.contains(i) ? R.color.title_bg : R.color.gk_gray));
                // A touched cell is drawn larger: radius 60 at a cell size of 360, against 36 for
                // an untouched cell.
                canvas.drawCircle(centerX(i), centerY(i), cellSize() / (mCells.contains(i) ? 6 : 10), mPaint);
            }
            mPaint.setColor(getResources().getColor(R.color.title_bg));
            // Segments join each touched cell to the one before it, in touch order.
            for (int i = 1; i < mCells.size(); i++) {
                canvas.drawLine(centerX(mCells.get(i - 1)), centerY(mCells.get(i - 1)),
                        centerX(mCells.get(i)), centerY(mCells.get(i)), mPaint);
            }
            // A trailing line runs from the last touched cell to the finger while the stroke goes
            // on.
            if (mCells.size() > 0) {
                int last = mCells.get(mCells.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), mX, mY, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new stroke starts from an empty grid.
                mCells.clear();
            }
            mX = event.getX();
            mY = event.getY();
            // Each event checks all nine cells against the current position only. A cell passed
            // over between two events is added only if some event falls inside its hit circle.
            for (int i = 0; i < 9; i++) {
                // A cell counts once the finger is within a third of a cell of its centre.
                if (!mCells.contains(i) && Math.hypot(mX - centerX(i), mY - centerY(i)) < cellSize() / 3) {
                    mCells.add(i);
                }
            }
            // The cells are cleared before the callback, so the grid is blank when the tip or the
            // next screen appears.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                StringBuilder pattern = new StringBuilder();
                for (int cell : mCells) {
                    pattern.append(cell);
                }
                mCells.clear();
                onPatternDetected(pattern.toString());
            }
            invalidate();
            // Returning true keeps the move and up events of the stroke coming to this view.
            return true;
        }
    }
}
