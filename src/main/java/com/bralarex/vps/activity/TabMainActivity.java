/*
 * Hosts the main tabbed screen. A NavFragment switches fragments into main_container and reports
 * each selection back, and the activity remembers the selected fragment so that tab events and the
 * back key can be routed to it. On creation it also starts location updates, posts a successful
 * fix with device details to the server, and stops listening once the server answers. It registers
 * two receivers as well: one toggles the nav bar's red dot, and the other offers to share a newly
 * published homework. The same offer is made from onResume whenever a homework id waits in shared
 * preferences, and blanking that id afterwards keeps the offer from repeating. nextLayout captures
 * the screen, blurs a shrunken copy into an image file and opens SearchActivity.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.AllNoticeFragment2;
import com.bralarex.vps.fragment.NavFragment;
import com.bralarex.vps.fragment.RankFragment;
import com.bralarex.vps.fragment.SettingFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.OnTabLastSelectListener;
import com.bralarex.vps.interf.OnTabSelectListener;
import com.bralarex.vps.ui.FastBlur;
import com.bralarex.vps.ui.NavigationButton;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.UpdateManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Map;
import java.util.HashMap;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 主界面Activity
 */

public class TabMainActivity extends BaseActivity implements NavFragment.OnNavigationSelectListener, TencentLocationListener, NavFragment.OnNavigationLastSelectListener {

    /**
     * Root layout of the tab screen; blur reads its position to offset the shrunken screenshot.
     */
    @Bind(R.id.tab_main_layout)
    FrameLayout layout_set;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    /**
     * Broadcast actions that UpdateUIBroadcastReceiver maps to showing or hiding the nav bar's red
     * dot.
     */
    public static final String SHOW_MAINRED = "showmainred";
    public static final String HIDE_MAINRED = "hidemainred";

    /**
     * Bottom of the visible window frame. myShot writes it and blur reads it, so myShot must run
     * first, as nextLayout does.
     */
    private int screenH;
    private NavFragment mNavBar;
    /**
     * Last fragment reported by onSelect or onLastSelect, and the one onBackPressed inspects; it
     * is null until a tab is reported.
     */
    private Fragment mCurrentFragment;

    /**
     * The nav bar is looked up and set up before initAction registers the receivers, because the
     * red-dot receiver calls mNavBar as soon as a broadcast arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tab_main);
        initLocation();
        FragmentManager fm = getSupportFragmentManager();
        mNavBar = (NavFragment) fm.findFragmentById(R.id.fag_nav);
        mNavBar.setup(this, fm, R.id.main_container, this);
        mNavBar.setOnNavigationLastSelectListener(this);
        initAction();
        SharePrefUtil.setBoolean("isUpdate", true);
    }

    /**
     * Kept so that every location callback can call removeUpdates on the same manager.
     */
    private TencentLocationManager mLocationManager;

    private void initLocation() {
        // Fixes are requested every 3000 ms without GPS and with indoor positioning allowed; the
        // coordinate type is set before the request starts.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(3000)
                .setAllowGPS(false)
                .setAllowIndoorLocation(true);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(0);
        mLocationManager.requestLocationUpdates(request, this);
    }

    /**
     * String forms of the last successful fix, sent with the locate request.
     */
    private String mLongitude;
    private String mLatitude;

    private void initAction() {
        IntentFilter intentFilter = new IntentFilter();//必须实例化IntentFilter
        intentFilter.addAction(SHOW_MAINRED);
        intentFilter.addAction(HIDE_MAINRED);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, intentFilter);//注册Broadcast Receiver
        // The second receiver listens for the homework-sent action. Both receivers registered here
        // are unregistered in onDestroy.
        broadCastReceiver = new MyBroadCastReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction("com.vps.teacher.sendhomework");
        registerReceiver(broadCastReceiver, it);
    }


    /**
     * Records the fragment of the reported button, then calls onTabLastSelect only if that
     * fragment implements OnTabLastSelectListener and is currently added. A null button changes
     * nothing.
     */
    public void onLastSelect(NavigationButton navigationButton) {
        if (navigationButton != null) {
            mCurrentFragment = navigationButton.getFragment();
            if (mCurrentFragment != null && mCurrentFragment instanceof OnTabLastSelectListener) {
                OnTabLastSelectListener onTabLastSelectListener = (OnTabLastSelectListener) mCurrentFragment;
                if (mCurrentFragment.isAdded()) {
                    onTabLastSelectListener.onTabLastSelect();
                }
            }
        }
    }

    public void deleteVisiBle() {
        mNavBar.deleteVisiBleAnimation();
    }

    public void deleteInvisiBle() {
        mNavBar.deleteInvisibleAnimation();
    }


    /**
     * Each resume first runs the update check and then shows any pending share offer. Blanking the
     * id afterwards means later resumes do not offer it again; the classCode key is left as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UpdateManager.getInstance().forceUpdate(this, false);
        String homeworkId = SharePrefUtil.getStr(Constant.ADDHOMEWORK);
        String classCode = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "classCode");
        if (!TextUtils.isEmpty(homeworkId)) {
            showShare(homeworkId, classCode);
            SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
        }

    }

    /**
     * Unregisters both receivers from initAction before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadCastReceiver);
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * The dialog is non-cancelable, so the user must answer. Only the positive button shares, and
     * the title and description are chosen by the isJDXK flag stored under the same ADDHOMEWORK
     * prefix.
     */
    private void showShare(final String homeworkId, final String classCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发布成功，是否分享到微信？").setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        if (SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isJDXK")) {
                            new ShareUtil(TabMainActivity.this).shareUrlbyWeiXin(homeworkId, "精雕细课作业", "用掌上优能，把进步握在手心", classCode, "精雕细课作业");
                        } else {
                            new ShareUtil(TabMainActivity.this).shareUrlbyWeiXin(homeworkId, "普通作业", "用掌上优能，把进步握在手心", classCode, "普通作业");
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        dialog.dismiss();
                    }
                });
        // alert is always an AlertDialog here, so the dialog is shown through VdsAgent.showDialog.
        AlertDialog alert = builder.create();
        if (!(alert instanceof AlertDialog)) {
            alert.show();
        } else {
            VdsAgent.showDialog(alert);
        }
    }

    private MyBroadCastReceiver broadCastReceiver;

    /**
     * Reacts to the homework-sent broadcast only when the isFromMain flag is set. It then offers
     * sharing and clears both the pending id and the flag, so neither this receiver nor onResume
     * offers the same homework again.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("tag", "TabMainActivity.MyBroadCastReceiver");
            if (SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isFromMain")) {
                String homeworkId = SharePrefUtil.getStr(Constant.ADDHOMEWORK);
                String classCode = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "classCode");
                if (!TextUtils.isEmpty(homeworkId)) {
                    showShare(homeworkId, classCode);
                    SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
                    SharePrefUtil.setBoolean(Constant.ADDHOMEWORK + "isFromMain", false);
                }
            }
        }
    }


    /**
     * Maps the two red-dot actions to showRedDot(true) or showRedDot(false); any other action is
     * ignored.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SHOW_MAINRED.equals(action)) {
                mNavBar.showRedDot(true);
            } else if (HIDE_MAINRED.equals(action)) {
                mNavBar.showRedDot(false);
            }
        }
    }

    public void onBackPressed() {
        // When the current notice fragment is in its check mode, back leaves that mode instead of
        // exiting.
        if (mCurrentFragment instanceof AllNoticeFragment2 && ((AllNoticeFragment2) mCurrentFragment).isShowCheck) {
            ((AllNoticeFragment2) mCurrentFragment).setBackMode();
        } else {
            // Otherwise a non-cancelable confirmation appears, and only the positive answer
            // records the backExit event and finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否退出？").setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            MobclickAgent.onEvent(TabMainActivity.this, "backExit");
                            finish();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            if (!(alert instanceof AlertDialog)) {
                alert.show();
            } else {
                VdsAgent.showDialog(alert);
            }
        }

    }

    /**
     * Same routing as onLastSelect, but for OnTabSelectListener.onTabSelect. mCurrentFragment is
     * updated even when the fragment does not implement the interface.
     */
    public void onSelect(NavigationButton navigationButton) {
        if (navigationButton != null) {
            mCurrentFragment = navigationButton.getFragment();
            if (mCurrentFragment != null && mCurrentFragment instanceof OnTabSelectListener) {
                OnTabSelectListener onTabSelectListener = (OnTabSelectListener) mCurrentFragment;
                if (mCurrentFragment.isAdded()) {
                    onTabSelectListener.onTabSelect();
                }
            }
        }
    }

    /**
     * Order matters here, because myShot sets screenH and blur needs it for the overlay height.
     */
    public void nextLayout() {
        MobclickAgent.onEvent(this, "search");
        Bitmap bm = myShot(this);
        blur(bm, layout_set);
    }


    //截取当前界面（不含状态栏）
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height, and its bottom becomes
        // screenH.
        int statusBarHeights = rect.top;
        int screenW = ((BaseActivity) activity).getWindowMaxW();
        screenH = rect.bottom;
        view.setDrawingCacheEnabled(true);
        // Crops the status bar off. For example, with rect.top 60 and rect.bottom 1920 the bitmap
        // starts at y 60 and is 1860 pixels tall and screenW wide.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, screenW, screenH - statusBarHeights);
        view.destroyDrawingCache();
        return bmp;
    }


    @TargetApi(16)
    private void blur(Bitmap bkg, View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;

        float scaleFactor = 20; //图片缩放比例；
        float radius = 3; //模糊程度

        // The overlay is the visible area shrunk 20 times. For example, a 1080-wide window with
        // screenH 1920 and a 60-pixel status bar gives (int)(1080/20) = 54 by (int)(1860/20) = 93
        // pixels.
        Bitmap overlay = Bitmap.createBitmap((int) (getWindowMaxW() / scaleFactor), (int) ((screenH - statusBarHeights) / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating by the view's offset and scaling by 1/20 lets the full-size screenshot be
        // drawn at 0,0 and land shrunk inside the overlay.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();

        // Bitmap filtering smooths the 20-times downscale instead of simply dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The radius of 3 is applied to the shrunken image, not to the full screenshot.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // The blurred image is written to searchbg.jpg in the images directory before
        // SearchActivity is started with the button_in and button_out transition.
        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir() + "searchbg.jpg");
        pullInActivity(SearchActivity.class);
        this.overridePendingTransition(R.anim.button_in, R.anim.button_out); //添加动画效果
    }

    /**
     * Request codes whose results are forwarded to SettingFragment in onActivityResult.
     */
    static public final int REQUEST_SETTING_ICON = 6;
    static public final int REQUEST_CROP = 7;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment whose tag is its class name. The two checks are independent,
        // so each matching fragment receives the call.
        if (requestCode == REQUEST_SETTING_ICON || requestCode == REQUEST_CROP) {
            SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCode == RankFragment.REQUEST_SELECT_SCHOOL){
            RankFragment settingFragment = (RankFragment) getSupportFragmentManager().findFragmentByTag(RankFragment.class.getName());
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        VdsAgent.onLocationChanged(this, tencentLocation, error, reason);
        // Only an ERROR_OK fix is reported to USER_LOCATE, together with the app version, device
        // id and system version.
        if (error == TencentLocation.ERROR_OK) {
            mLongitude = String.valueOf(tencentLocation.getLongitude());
            mLatitude = String.valueOf(tencentLocation.getLatitude());
            Map<String, String> params = new HashMap<>();
            params.put("version", getVersionName());
            params.put("device", "android" + getDeviceId_2());
            params.put("deviceType", "android");
            params.put("systemVersion", getSysVerstion());
            params.put("longitude", "" + mLongitude);
            params.put("latitude", "" + mLatitude);
            // Every outcome of the post removes the updates, so location reporting stops once the
            // server answers, whatever the answer is.
            HttpUtil.post(this, null, Constant.USER_LOCATE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                    mLocationManager.removeUpdates(TabMainActivity.this);
                }

                @Override
                public void onServerDataCallBack(final int statusCode, final String msg, final Object obj) {
                    mLocationManager.removeUpdates(TabMainActivity.this);
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, final String responseString) {
                    mLocationManager.removeUpdates(TabMainActivity.this);
                }
            });

        } else {
            // A failed fix logs the reason and stops updates at once, with no retry.
            LogUtil.d("zmm--fail", reason);
            mLocationManager.removeUpdates(TabMainActivity.this);
        }
    }

    /**
     * Required by TencentLocationListener; status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


}
