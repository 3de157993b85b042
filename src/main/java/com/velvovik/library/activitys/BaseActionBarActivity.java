/*
 * Base activity that applies a theme and slide transition animations, sets up a toolbar with a
 * back arrow, and ties this activity's ImageFetcher instances to its lifecycle. Fetchers made
 * through the getNewImageFetcher variants are kept in a keyed map. onPause and onResume toggle
 * their early-exit flag, and onDestroy closes their caches and drops the map. Subclasses choose
 * the progress-spinner toolbar with enableProgress or setIsHideActionBar before onCreate, because
 * the theme is applied there. It also offers swipe-back gestures, a hidden fling-then-double-tap
 * unlock, and a tap-to-toggle action bar fed by touch messages that dispatchTouchEvent posts to
 * mClickHandler.
 */
package com.velvovik.library.activitys;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.gesture.FlingGestureListener;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Message what codes posted by dispatchTouchEvent and read by mClickHandler; onDestroy removes
     * any that are still queued.
     */
    protected static final int HANDLER_MSG_TOUCH_DOWN = 0;
    protected static final int HANDLER_MSG_TOUCH_UP = 1;
    /**
     * Null until enableClickGestureHideView creates it; dispatchTouchEvent only uses it once
     * isTimerHideStart is true.
     */
    protected Handler mClickHandler;
    /**
     * Fetchers keyed by the caller's name. A second fetcher under the same key replaces the first,
     * so only the latest one is paused, resumed and closed.
     */
    private HashMap<String, ImageFetcher> mMap_ImageFetcher;
    private int mStartAnimEnter = R.anim.gk_push_left_in;
    private int mStartAnimExit = R.anim.gk_push_left_out;
    private int mFinishAnimEnter = R.anim.gk_push_right_in;
    private int mFinishAnimExit = R.anim.gk_push_right_out;
    //action bar和临时变量
    private int mTheme = R.style.Theme_MyTheme;
    private ProgressBar mProgressBar;
    /**
     * When true, setContentView binds the layout's toolbar and progress spinner; when false,
     * onCreate configures the theme's own action bar and hides it.
     */
    private boolean isSpecialActionbar;
    //隐藏 显示动作监听
    private boolean isTimerHideStart = false;
    /**
     * True between a touch-down and a touch-up message; the counting thread started on touch-down
     * keeps looping while it stays true.
     */
    private boolean keyUpDown = false;
    /**
     * Counts 500 ms ticks while the finger is down; every touch-up resets it to 0.
     */
    private int timer = 0;
    private Point keyDownPoint;
    /**
     * Both fling flags are set by enableSecretGestureLock and read by isGestureUnlock.
     */
    private boolean isRightFlinged;
    private boolean isLeftFlinged;

    /**
     * A zero argument keeps the current animation, so callers can override only some of them. It
     * must run before onCreate for the opening transition to use it.
     */
    protected void initAnimation(int startEnter, int startExit, int finishEnter, int finishEixt) {
        if (startEnter != 0) {
            mStartAnimEnter = startEnter;
        }

        if (startExit != 0) {
            mStartAnimExit = startExit;
        }

        if (finishEnter != 0) {
            mFinishAnimEnter = finishEnter;
        }

        if (finishEixt != 0) {
            mFinishAnimExit = finishEixt;
        }
    }

    /**
     * Takes effect only if called before onCreate, where setTheme(mTheme) runs.
     */
    public void setThemeSepcial(int themeId) {
        this.mTheme = themeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window is built with it.
        setTheme(mTheme);
        super.onCreate(savedInstanceState);
        overridePendingTransition(mStartAnimEnter, mStartAnimExit);
        // Without the special toolbar, getSupportActionBar must return a bar from the theme, or
        // the hide call throws a NullPointerException.
        if (!isSpecialActionbar) {
            setUpToolBar();
            getSupportActionBar().hide();
        }
    }

    /**
     * 自定义Theme Style后 actionBar 将不被显示
     * 开启progress启动模式后 actionBar 将会显示
     */
    protected void enableProgress() {
        // Must run before onCreate; it switches the theme and makes setContentView look up the
        // toolbar and the spinner.
        isSpecialActionbar = true;
        setThemeSepcial(R.style.Theme_MainActivity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isSpecialActionbar) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
            setSupportActionBar(toolbar);
            mProgressBar = (ProgressBar) findViewById(R.id.progress_spinner);
            setUpToolBar();
        }
    }

    protected void setProgressVisible(boolean isVisiable) {
        // mProgressBar is only assigned in setContentView when the special toolbar mode is on, so
        // calling this in any other mode throws.
        if (mProgressBar == null) throw new IllegalArgumentException("may not execute enableProgress() ");
        mProgressBar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the title and the custom back indicator; onOptionsItemSelected maps that home button
     * to finish.
     */
    private void setUpToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_backbtn);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (isSpecialActionbar) {
            setUpToolBar();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomApplication.getInstance().activityPaused();
        // Fetchers stop pending work early while the activity is paused; onResume clears the flag
        // again.
        imageFetcherExitTaskEarly(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageFetcherActionOnDestroy();
        // Queued touch messages are dropped and forwarding stops, so the handler does not act on a
        // destroyed activity.
        if (mClickHandler != null) {
            mClickHandler.removeMessages(HANDLER_MSG_TOUCH_DOWN);
            mClickHandler.removeMessages(HANDLER_MSG_TOUCH_UP);
            isTimerHideStart = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomApplication.getInstance().activityResumed();
        imageFetcherExitTaskEarly(false);

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition replaces the default one.
        overridePendingTransition(mFinishAnimEnter, mFinishAnimExit);
    }

    /**
     * 添加手指从左向右滑动的手势监听，用于后退
     */
    public void addGestureBackListener(View view, boolean force) {
        // A left-to-right fling closes the activity. The listener returns force, so true consumes
        // every touch on the view and false lets the view handle it too.
        final GestureDetector gestureDetector = new GestureDetector(this, new FlingGestureListener() {
            @Override
            public void onLeftToRight() {
                finish();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return force;
            }
        });
    }

    /**
     * Feeds every touch on the view to the detector and replaces any touch listener already set on
     * it; force decides whether the touch is consumed.
     */
    public void addGestureListener(View view, boolean force, final GestureDetector detector) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return force;
            }
        });
    }

    /**
     * Uses the list item image size dimension and stores the fetcher under the given key.
     */
    public ImageFetcher getNewImageFetcher(String fundes) {
        int imageSise = R.dimen.list_item_image_size;
        return getNewImageFetcher(fundes, imageSise);
    }

    public ImageFetcher getNewImageFetcher() {
        int imageSise = R.dimen.list_item_image_size;
        return getNewImageFetcher("loader", imageSise);
    }

    public ImageFetcher getNewImageFetcher(int res) {
        return getNewImageFetcher("loader", res);
    }

    /**
     * Takes a pixel size directly instead of a dimension resource, and always stores the fetcher
     * under "loader", replacing any fetcher already there.
     */
    public ImageFetcher getNewImageFetcherOnSize(int imageSize) {
        ImageFetcher imageFetcher = new ImageFetcher(this, imageSize);
        String cachePath = ".thumbnail/";
        imageFetcher.addImageCache(this, cachePath);
        if (mMap_ImageFetcher == null) {
            mMap_ImageFetcher = new HashMap<>();
        }
        mMap_ImageFetcher.put("loader", imageFetcher);
        return imageFetcher;
    }

    public ImageFetcher getNewImageFetcher(String fundesc, int res) {
        // res is a dimension resource id, converted here to pixels.
        ImageFetcher imageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(res));
        String cachePath = ".thumbnail/";
        imageFetcher.addImageCache(this, cachePath);
        if (mMap_ImageFetcher == null) {
            mMap_ImageFetcher = new HashMap<>();
        }
        mMap_ImageFetcher.put(fundesc, imageFetcher);
        return imageFetcher;
    }

    /**
     * Closes each fetcher's cache and removes it while iterating, then nulls the map so a later
     * getNewImageFetcher call starts a new one.
     */
    private void imageFetcherActionOnDestroy() {
        if (mMap_ImageFetcher != null) {
            Iterator iter = mMap_ImageFetcher.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                ImageFetcher imageFetcher = (ImageFetcher) entry.getValue();
                imageFetcher.closeCache();
                iter.remove();
            }
            mMap_ImageFetcher = null;
        }
    }

    /**
     * isExit is true on pause and false on resume; the method does nothing if no fetcher was ever
     * created.
     */
    private void imageFetcherExitTaskEarly(boolean isExit) {
        if (mMap_ImageFetcher != null) {
            Iterator iter = mMap_ImageFetcher.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                ImageFetcher imageFetcher = (ImageFetcher) entry.getValue();
                imageFetcher.setExitTasksEarly(isExit);
            }
        }
    }

    /**
     * Opens TransManagerActivity once the secret gesture has been completed on the view.
     */
    protected void enableViewTransmit(View view) {
        enableSecretGestureLock(new GestureActionCallback() {
            @Override
            public void onCallBack() {
                Util.startActivity(BaseActionBarActivity.this, TransManagerActivity.class);
            }
        }, view);
    }

    /**
     * 开启隐藏手势：先从右向左、再从左向右滑动后，双击触发回调
     * @param callback 回调
     * @param view 响应的view
     */
    protected void enableSecretGestureLock(GestureActionCallback callback, View view) {
        // Passing true makes the view's listener consume all touches.
        addGestureListener(view,
                true,
                new GestureDetector(
                        this,
                        new FlingGestureListener() {
                            @Override
                            public void onRightToLeft() {
                                // A right-to-left fling arms the first step.
                                isLeftFlinged = true;
                            }

                            @Override
                            public void onLeftToRight() {
                                // A left-to-right fling completes the unlock only if it comes
                                // after the right-to-left one. Neither flag is ever set back to
                                // false, so once unlocked, every later double tap fires. For
                                // example, if the right swipe comes first, nothing happens until a
                                // left swipe, a second right swipe and then a double tap.
                                if (isLeftFlinged) {
                                    isRightFlinged = true;
                                } else {
                                    isLeftFlinged = false;
                                }
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                if (callback != null) {
                                    if (isGestureUnlock())
                                        callback.onCallBack();
                                }
                                // Returns the parent's result whether or not the callback ran.
                                return super.onDoubleTap(e);
                            }
                        }
                ));
    }

    /**
     * 开启点击动作显示隐藏控件
     */
    protected void enableClickGestureHideView() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread.
        mClickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_MSG_TOUCH_DOWN) {
                    keyUpDown = true;
                    keyDownPoint = new Point(msg.arg1, msg.arg2);
                    keyUpDownListener();
                } else if (msg.what == HANDLER_MSG_TOUCH_UP) {
                    keyUpDown = false;
                    // A touch counts as a tap if at most 2 ticks were counted and the Manhattan
                    // distance moved is under 50 px. For example, down at (100,100) and up at
                    // (120,125) gives 20+25=45, so the bar toggles; up at (130,130) gives 60, and
                    // only timer is reset.
                    if (timer <= 2
                            && (Math.abs(keyDownPoint.x - msg.arg1) + Math.abs(keyDownPoint.y - msg.arg2)) < 50) {
                        // Hiding the bar restores normal system UI, and showing it puts the system
                        // bars in low profile. Subclasses learn the new state through
                        // onTimerEventChange.
                        if (getSupportActionBar().isShowing()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            getSupportActionBar().hide();
                            onTimerEventChange(false);
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            getSupportActionBar().show();
                            onTimerEventChange(true);
                        }
                        timer = 0;
                    } else {
                        timer = 0;
                    }
                }
            }
        };
        // Set only after the handler exists, so dispatchTouchEvent never posts to a null handler.
        isTimerHideStart = true;
    }

    /**
     * Hook for subclasses, called with true when the bar is shown and false when it is hidden.
     */
    protected void onTimerEventChange(boolean isVisiable) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up actions are forwarded, with coordinates truncated to int; the event
        // always continues to normal dispatch.
        if (isTimerHideStart) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Message msg = new Message();
                msg.arg1 = (int) ev.getX();
                msg.arg2 = (int) ev.getY();
                msg.what = HANDLER_MSG_TOUCH_DOWN;
                mClickHandler.sendMessage(msg);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                Message msg = new Message();
                msg.arg1 = (int) ev.getX();
                msg.arg2 = (int) ev.getY();
                msg.what = HANDLER_MSG_TOUCH_UP;
                mClickHandler.sendMessage(msg);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a background thread that adds one to timer every 500 ms while keyUpDown stays true.
     * The returned value is timer as read when the thread is started, and the caller ignores it.
     */
    private int keyUpDownListener() {
        new Thread() {
            @Override
            public void run() {
                while (keyUpDown) {
                    try {
                        sleep(500l);
                        timer++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        return timer;
    }

    /**
     * True only after both fling steps have happened in the required order.
     */
    protected boolean isGestureUnlock() {
        return isRightFlinged && isLeftFlinged;
    }

    protected interface GestureActionCallback {
        void onCallBack();
    }

    /**
     * 如果 FragmentActivity 使用ActionBar 回执指定action动作
     * @param isHideActionBar
     */
    public void setIsHideActionBar(boolean isHideActionBar) {
        // Always switches to Theme_MainActivity; the argument alone decides whether setContentView
        // binds the layout toolbar. Must be called before onCreate for the theme to apply.
        setThemeSepcial(R.style.Theme_MainActivity);
        isSpecialActionbar = isHideActionBar;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to VdsAgent before any handling; the result is reported again on
        // each branch.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        // The home arrow finishes the activity, which also plays the finish animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
        }
        return handled;
    }
}
