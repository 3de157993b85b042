/*
 * The static mInstance and a static Handler on the main looper let other threads ask the live
 * activity to reload libraries or refresh the avatar. The intent that opened the activity is held
 * in mPendingIntent until loadData runs. loadData picks a library and binds it to all three
 * singleton fragments through onNavigationDrawerItemSelected, then redirect applies that intent
 * once. bindCurrentPage keeps the tab highlight and the visible fragment's data and title in step
 * with the ViewPager.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;

import com.velvovik.cloud.R;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.fragmentitem.ChatFragment;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.fragmentitem.NavigationDrawerLayout;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.net.CompareMananger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Main view of the cloud drive: the pages files (0), discussion (1) and members (2) of one
 * library, and the drawer with the account, messages and settings. Extras of a new intent:
 * "redirect_file" 0 opens "fullpath" ("dir" 1 for a folder), 1 the chat message at "dateline", 2
 * the member "member_id", each in the library "mount_id"; "refresh_view" reloads the file page and
 * highlights "redirect_file_path"; "discuss_at_action" puts "@member_name" into the chat input.
 */
public class MainViewActivity extends BaseActionBarActivity implements NavigationDrawerLayout.NavigationDrawerCallbacks, View.OnClickListener {

    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_REFRESH_USER_INFO = 2;
    /**
     * The order matches the pager positions, so an index serves both the tab highlight and tab
     * clicks.
     */
    private static final int[] TAB_IDS = {R.id.main_view_tab_file, R.id.main_view_tab_discuss, R.id.main_view_tab_member};

    /**
     * Cleared in onDestroy only if it still points to that activity, so a newer instance keeps its
     * reference.
     */
    private static MainViewActivity mInstance;

    /**
     * Messages from other threads are handled on the main thread by the activity alive then.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no activity is alive are dropped.
            if (mInstance == null) {
                return;
            }
            if (msg.what == MSG_LOAD_DATA) {
                mInstance.loadData();
            } else if (msg.what == MSG_REFRESH_USER_INFO) {
                mInstance.mNavigationDrawer.refreshAvatar();
            }
        }
    };

    private NavigationDrawerLayout mNavigationDrawer;
    private ViewPager mViewPager;
    private CompareMount mMount;
    /**
     * The intent whose redirect is still to be done; it waits until the libraries are loaded.
     */
    private Intent mPendingIntent;

    public static MainViewActivity getInstance() {
        return mInstance;
    }

    /**
     * Safe to call from any thread in the sense that the work is posted; loadData runs later on
     * the main thread.
     */
    public static void startLoadDataCrossThread() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    public static void refreshUserInfoCrossThread() {
        mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
    }

    /**
     * The libraries changed: if the one shown is gone, the first one is shown.
     */
    public static void refreshSlidingMenuCrossThread() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsHideActionBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        mInstance = this;
        // Nothing here loads the libraries; the first loadData comes from a MSG_LOAD_DATA message,
        // and until then the launch intent waits.
        mPendingIntent = getIntent();

        mNavigationDrawer = (NavigationDrawerLayout) findViewById(R.id.navigation_drawer);
        mNavigationDrawer.setUp((DrawerLayout) findViewById(R.id.drawer_layout), this,
                (Toolbar) findViewById(R.id.my_awesome_toolbar));

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        mViewPager = (ViewPager) findViewById(R.id.main_view_pager);
        // All three pages stay attached, so a library can be bound to each and a redirect can
        // reach any of them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter hands out the shared fragment instances, so these are the same
                // objects that loadData, redirect and bindCurrentPage reach through getInstance.
                Fragment fragment = position == 0 ? FileFragment.getInstance()
                        : position == 1 ? ChatFragment.getInstance() : MemberFragment.getInstance();
                fragment.setHasOptionsMenu(true);
                return fragment;
            }

            @Override
            public int getCount() {
                return TAB_IDS.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bindCurrentPage();
            }
        });
        // No library is bound yet, so this first call only sets the tab highlight.
        bindCurrentPage();

        // The drawer stays closed while files are being selected.
        FileFragment.getInstance().setEditModeListener(new FileFragment.EditModeCallBack() {
            @Override
            public void onModeChange(int mode) {
                mNavigationDrawer.setDrawableEnable(mode == FileFragment.EDIT_MODE_CLOSE);
            }
        });

        // Opened for another app's call: the bar leading back to it is shown.
        if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
            HandlerCallPopViewHelper.getInstance().show(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. If no library is bound yet,
        // the intent waits for the first load.
        setIntent(intent);
        mPendingIntent = intent;
        if (mMount != null) {
            loadData();
        }
    }

    /**
     * Binds the library the pending intent names, else the one shown, else the first one of the
     * drawer's list; then does the pending redirect.
     */
    private void loadData() {
        // The pages take a library only once attached; FileFragment's CompareService loads again
        // after that.
        if (!FileFragment.getInstance().isAdded()) {
            return;
        }
        mNavigationDrawer.bindView(this);
        // mount_id 0 means none named, and the library shown stays. For example, an intent without
        // mount_id while library 7 is shown looks up 7 again.
        int mountId = mPendingIntent != null ? mPendingIntent.getIntExtra("mount_id", 0) : 0;
        if (mountId == 0 && mMount != null) {
            mountId = mMount.getMountId();
        }
        CompareMount mount = new CompareMount();
        // If the library is not found, for example because it was removed, the first library of
        // the first non-empty group is used.
        if (!CompareMananger.getMount(mountId, mount)) {
            mount = null;
            SparseArray<ArrayList<CompareMount>> groups = CompareMananger.getMountsGroupByEntName();
            for (int i = 0; i < groups.size() && mount == null; i++) {
                if (groups.valueAt(i).size() > 0) {
                    mount = groups.valueAt(i).get(0);
                }
            }
            if (mount == null) {
                // With no libraries at all, mPendingIntent is kept for a later load.
                return;
            }
        }
        // Rebinding happens only when the library changes, so the pages keep their state when it
        // is the same.
        if (mMount == null || mMount.getMountId() != mount.getMountId()) {
            onNavigationDrawerItemSelected(mount, 0);
        }
        redirect();
    }

    private void redirect() {
        Intent intent = mPendingIntent;
        // The intent is cleared before it is acted on, so each redirect happens once.
        mPendingIntent = null;
        if (intent == null) {
            return;
        }
        String fullPath = intent.getStringExtra("fullpath");
        // -1 means no redirect. mMount is set by loadData before redirect runs.
        switch (intent.getIntExtra("redirect_file", -1)) {
            case 0:
                if (intent.getIntExtra("dir", 0) == 1) {
                    FileFragment.getInstance().redirectToFolder(fullPath, mMount.getMountId());
                } else {
                    FileFragment.getInstance().redirectToFile(fullPath, mMount.getMountId());
                }
                setPageIndex(0, false);
                break;
            case 1:
                ChatFragment.getInstance().redirectChatItem(intent.getLongExtra("dateline", 0));
                setPageIndex(1, false);
                break;
            case 2:
                MemberFragment.getInstance().redirectMemberItem(intent.getIntExtra("member_id", 0));
                setPageIndex(2, false);
                break;
        }
        // The extras are not exclusive, and the last one that applies picks the page.
        // redirect_file 2 with discuss_at_action ends on page 1.
        if (intent.getBooleanExtra("refresh_view", false)) {
            FileFragment.getInstance().setRedirectPath(intent.getStringExtra("redirect_file_path"));
            FileFragment.getInstance().refreshCurrentPage();
            setPageIndex(0, false);
        }
        if (intent.getBooleanExtra("discuss_at_action", false)) {
            setPageIndex(1, false);
            ChatFragment.getInstance().onAtAction(intent.getStringExtra("member_name"));
        }
        // Setting the page that is already shown reports no page change, so the page is bound
        // again here.
        bindCurrentPage();
    }

    private void bindCurrentPage() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == mViewPager.getCurrentItem());
        }
        if (mMount == null) {
            return;
        }
        // The file page sets its own title; the other two show the organisation of the library.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                FileFragment.getInstance().checkForBindView();
                FileFragment.getInstance().switchActionTitle();
                break;
            case 1:
                ChatFragment.getInstance().bindView();
                setTitle(mMount.getOrgName());
                break;
            default:
                MemberFragment.getInstance().bindView();
                setTitle(mMount.getOrgName());
                break;
        }
    }

    public void setPageIndex(int index, boolean smoothScroll) {
        mViewPager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void onNavigationDrawerItemSelected(CompareMount compareMount, int position) {
        // All three pages get the same library, then only the visible one is rebound.
        mMount = compareMount;
        FileFragment.getInstance().bindMountData(compareMount);
        ChatFragment.getInstance().bindMountData(compareMount);
        MemberFragment.getInstance().bindMembersData(compareMount);
        bindCurrentPage();
    }

    @Override
    public void onMenuClosedForClick() {
        bindCurrentPage();
    }

    /**
     * May be called from any thread.
     */
    public void refreshMessageStatus() {
        // Posted to the UI thread because the drawer view is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNavigationDrawer.refreshMessageStatus();
            }
        });
    }

    public void refreshLibInfo() {
        mNavigationDrawer.refreshLibInfo();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.sliding_menu_message_flag) {
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.sliding_menu_setting_rl) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            // An id that is neither a drawer entry nor a tab does nothing.
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (id == TAB_IDS[i]) {
                    setPageIndex(i, true);
                }
            }
        }
    }

    /**
     * On the file page back first closes a row's open controls, then goes up one folder.
     */
    @Override
    public void onBackPressed() {
        FileFragment fileFragment = FileFragment.getInstance();
        // Each back press does only the first step that applies: close the drawer, hide row
        // controls, go up a folder, else the default.
        if (mNavigationDrawer.isDrawerOpen()) {
            mNavigationDrawer.closeDrawer();
        } else if (mViewPager.getCurrentItem() == 0 && fileFragment.isControlShow()) {
            fileFragment.hideControl(true);
        } else if (mViewPager.getCurrentItem() == 0 && !fileFragment.isRootPath()) {
            fileFragment.onBackEvent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
