/*
 * Backs the drawer's header panel: once inflated it finds the avatar, message flag, user name and
 * settings row, and fills them from the cached account data. A host activity must call setUp with
 * its DrawerLayout and Toolbar before any drawer method has an effect. The activity must implement
 * NavigationDrawerCallbacks, and it is also cast to MainViewActivity for clicks and to
 * AppCompatActivity on drawer transitions. The refresh methods fetch account info on a background
 * thread and repaint the header on the UI thread when the fetch reports success.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.LoadingAvatarView;
import com.velvovik.cloud.views.MessageFlagView;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.net.CompareMananger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NavigationDrawerLayout extends LinearLayout implements
        View.OnClickListener {
    /**
     * The activity passed to setUp, cast to the callbacks interface; only onDrawerClosed uses it.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private Activity mActivity;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The child with id navigation_drawer, which is the view the DrawerLayout opens, closes and
     * tests.
     */
    private View mFragmentContainerView;
    protected LoadingAvatarView mLav_Avatar;
    private MessageFlagView mMf_flagView;
    private TextView mTv_UserName;
    private boolean isInited;
    /**
     * Read and cleared on every drawer close; when it is true, that close is reported through
     * onMenuClosedForClick.
     */
    private boolean isMenuClickAction;

    public NavigationDrawerLayout(Context context) {
        super(context);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views declared in XML can only be found once inflation finishes, so the lookups
        // happen here and not in a constructor.
        setupView();
    }

    private void setupView() {
        mLav_Avatar = (LoadingAvatarView) findViewById(R.id.sliding_menu_avatar_rl);

        mMf_flagView = (MessageFlagView) findViewById(R.id.sliding_menu_message_flag);
        // The message flag and the settings row both send clicks to onClick, which hands them on
        // to the activity.
        mMf_flagView.setOnClickListener(this);

        mTv_UserName = (TextView) findViewById(R.id.sliding_menu_username_tv);

        findViewById(R.id.sliding_menu_setting_rl).setOnClickListener(this);

        setUserData();
    }

    /**
     * Returns false until setUp has supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null
                && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Must run before openDrawer, closeDrawer, isDrawerOpen or onConfigurationChanged do anything,
     * because it is the only place mDrawerLayout and mDrawerToggle are set.
     */
    public void setUp(DrawerLayout drawerLayout, final Activity activity,
                      final Toolbar toolbar) {
        mActivity = activity;
        mFragmentContainerView = findViewById(R.id.navigation_drawer);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the DrawerLayout's own touch
                // handling still runs.
                return false;
            }
        });

        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the interface the activity lacks.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

        // set a custom shadow that overlays the main content when the drawer
        // opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);

        // Ties the toolbar's navigation icon to the drawer, and invalidates the options menu on
        // both open and close.
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // A close is reported only when it was flagged as coming from a menu click, and
                // the flag is cleared so the next close is not reported.
                if (isMenuClickAction) {
                    mCallbacks.onMenuClosedForClick();
                }
                isMenuClickAction = false;
                ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer calls onRefreshComplete on the shared FileFragment instance.
                FileFragment.getInstance().onRefreshComplete();
                ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
            }
        };

        // The drawer starts out open as soon as setUp runs.
        mDrawerLayout.openDrawer(mFragmentContainerView);

        // Posted so that syncState runs after the current layout pass, when the drawer's open
        // state is settled and the indicator can match it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Reloads the mount and enterprise data through CompareMananger, then repaints the header and
     * the message count.
     */
    public void bindView(Context context) {
        CompareMananger.getMountsGroupByEntName();
        CompareMananger.getAllEnts(true);

        setUserData();
        refreshMessageStatus();
    }

    public boolean setInitPosition() {
        return selectItem(0, 0);
    }

    private boolean selectItem(int section, int position) {
        return false;
    }

    public boolean selectItemByOrgId(int orgId) {
        return false;
    }

    public boolean selectItemByMountId(int mountId) {
        return false;
    }

    public void resetPosition() {
        selectItem(0, 0);
    }

    /**
     * Does nothing before setUp.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requires setUp to have run, since mDrawerToggle is only set there.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook sees the click first, then the activity handles it.
        VdsAgent.onClick(this, v);
        // The activity is cast to MainViewActivity without a check.
        if (mActivity != null) {
            ((MainViewActivity) mActivity).onClick(v);
        }
    }

    /**
     * Callbacks interface that all activities using this drawer must
     * implement.
     */
    public static interface NavigationDrawerCallbacks {

        /**
         * Called when an item in the navigation drawer is selected.
         */
        public void onNavigationDrawerItemSelected(CompareMount compareMount, int position);

        /**
         * Called when closed menu for click
         */
        public void onMenuClosedForClick();
    }

    /**
     * The name is set only together with a non-empty photo URL, so account data without a photo
     * leaves both avatar and name unchanged.
     */
    public void setUserData() {
        AccountInfoData data = YKHttpEngine.getInstance()
                .getAccountInfoData();
        if (data != null) {
            try {
                String photoUrl = data.getPhotourl();
                if (!TextUtils.isEmpty(photoUrl)) {
                    mLav_Avatar.bindImage(photoUrl);
                    mTv_UserName.setText(data.getMemberName());
                }
            } catch (NullPointerException e) {
                // A NullPointerException, such as one from header views not yet found, is printed
                // and swallowed, and the header stays as it was.
                e.printStackTrace();
            }

        }
    }

    public void refreshMessageStatus() {
        // The null check covers calls made before inflation has found the view.
        if (mMf_flagView != null) {
            mMf_flagView.refreshNum();
        }
    }

    public void refreshSlidingMenu() {
        CompareMananger.getMountsGroupByEntName();
        CompareMananger.getAllEnts(true);
    }

    public void refreshAvatar() {
        if (mLav_Avatar != null) {
            // The avatar shows a loading state while account info is fetched off the main thread.
            mLav_Avatar.setLoading(true);
        }

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return YKHttpEngine.getInstance().getAccountMountsInfo();
            }

            @Override
            protected void onPostExecute(Boolean valid) {
                // onPostExecute runs on the UI thread, so the views can be touched here; the
                // spinner is cleared whatever the result.
                super.onPostExecute(valid);
                if (mLav_Avatar != null) {
                    mLav_Avatar.setLoading(false);
                }

                if (valid) {
                    setUserData();
                }

            }
        }.execute();
    }

    /**
     * The same fetch as refreshAvatar but with no loading indicator; the sliding menu data is
     * reloaded regardless of the result, and the header only on success.
     */
    public void refreshLibInfo() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return YKHttpEngine.getInstance().getAccountMountsInfo();
            }

            @Override
            protected void onPostExecute(Boolean valid) {
                super.onPostExecute(valid);
                refreshSlidingMenu();
                if (valid) {
                    setUserData();
                }
            }
        }.execute();
    }

    public void setDrawableEnable(boolean isEnable) {
        if (mDrawerLayout != null) {
            // false locks the drawer closed so it cannot be swiped open; true unlocks it.
            mDrawerLayout.setDrawerLockMode(isEnable ? DrawerLayout.LOCK_MODE_UNLOCKED
                    : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean isInited() {
        return this.isInited;
    }

    public void setIsInited(boolean isInited) {
        // The comparison only skips a redundant write; the result is the same as a plain
        // assignment.
        if (this.isInited != isInited) {
            this.isInited = isInited;
        }
    }

    public boolean isMenuClickAction() {
        return this.isMenuClickAction;
    }
}
