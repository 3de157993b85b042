/*
 * Main tabbed screen that hosts five fragments in a FragmentTabHost and coordinates what happens
 * around them. On creation it starts a location request, builds the tabs, registers a homework
 * broadcast receiver, runs the update check and uploads stored exception records one by one. The
 * tab listener tracks the current and previous tab, hides the bar on the add tab, and uses
 * isSelectGroup, set by onActivityResult, to pick a page inside the task fragment. A pending share
 * URL kept in preferences is offered in a dialog on resume or when the broadcast arrives. Search
 * screenshots the window, blurs it to a file and opens SearchActivity.
 */
package com.bralarex.vps.activity;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ExcepBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.AddFragment;
import com.bralarex.vps.fragment.Class2Fragment;
import com.bralarex.vps.fragment.GroupFragment2;
import com.bralarex.vps.fragment.SettingFragment;
import com.bralarex.vps.fragment.TaskAndGroupFragment;
import com.bralarex.vps.fragment.WorkFragment;
import com.bralarex.vps.http.ApiService;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.http.RetrofitManager;
import com.bralarex.vps.ui.FastBlur;
import com.bralarex.vps.ui.FragmentTabHost;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.UpdateManager;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the location listener itself, so the fixes requested in initLocation are delivered to
 * onLocationChanged on this activity.
 */
public class TabHostActivity extends BaseActivity implements TencentLocationListener {
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code may carry an
     * isSelectGroup extra that moves the task tab to a given page.
     */
    public static final int REQUEST_OUTACTIVITY = 6;
    FragmentTabHost tabHost;
    LinearLayout layout_set;
    private static final int UPDATE_TITLE = 1;
    /**
     * Created when the activity is constructed, so messages sent from the worker thread in the tab
     * listener are handled on the main thread.
     */
    private Handler hd = new UpdateTitleHandler();
    private Fragment mCurrentfragment = null;
    /**
     * Set only from onActivityResult: "1" selects page 2 of the task fragment and "0" selects page
     * 0; the tab listener resets it to "" once applied so later tab switches do not apply it
     * again.
     */
    private String isSelectGroup = "";
    /**
     * Icons indexed in parallel with mFragmentTags and mFragments; all three arrays must keep the
     * same order and length.
     */
    private int[] mImages = {
            R.drawable.tab_icon_work,
            R.drawable.tab_icon_timetable,
            R.drawable.main_add_icon,
            R.drawable.tab_icon_group,
            R.drawable.tab_icon_me,
    };
    private String mLongitude, mLatitude;

    /**
     * Views must be looked up before initTab uses tabHost, and excepDao must be assigned before
     * sendExcp reads it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tab_host);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        layout_set = (LinearLayout) findViewById(R.id.activity_tab_host);
        initLocation();
        initTab();
        initData();
        SharePrefUtil.setBoolean("isUpdate", true);
        UpdateManager.getInstance().forceUpdate(this, false);
        userBean = new BeanDao(this, UserBean.class).queryUser();

        excepDao = new BeanDao(this, ExcepBean.class);
        sendExcp();
    }

    private BeanDao excepDao;

    /**
     * Uploads one stored exception record. On status 1 it deletes that record by uuid and calls
     * itself again, so records drain one per round trip until queryExcepBean returns null. Any
     * other status or an error stops the chain and keeps the record for the next onCreate.
     */
    private void sendExcp() {
        // Final so the anonymous callback can read the same record's uuid when deleting it.
        final ExcepBean bean = excepDao.queryExcepBean();
        if (bean != null) {
            LogUtil.d("tag", "bean==" + bean.toString());
            Map<String, String> params = new HashMap<String, String>();
            params.put("uri", bean.getUri());
            params.put("ext", bean.getExt());
            params.put("exceptionStack", bean.getExceptionStack());
            params.put("uuid", bean.getUuid());
            params.put("appType", bean.getAppType());
            params.put("exceptionTime", bean.getExceptionTime());
            HttpUtil.post(TabHostActivity.this, null, Constant.EXCEPTION_UPLOAD, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                    // With three stored records, this branch runs three times in sequence, each
                    // run deleting one record before the next post.
                    if (statusCode == 1) {
                        excepDao.deleteExceptionByuuId(bean.getUuid());
                        sendExcp();
                    }

                }

                @Override
                public void onServerDataErrorCallBack(int errcode, String errmsg) {

                }
            });
        } else {
            LogUtil.d("tag", "no exception");
        }
    }

    /**
     * Registered in initData and unregistered in onDestroy; it must be non-null by then, which
     * holds because onCreate always calls initData.
     */
    private MyBroadCastReceiver HWbroadCastReceiver;//布置作业广播
    private UserBean userBean;

    private void initData() {
        HWbroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyBroadCastReceiver.ACTION);
        // The permission argument limits delivery to broadcasters that hold that permission.
        registerReceiver(HWbroadCastReceiver, intentFilter, "com.android.permission.HOMEWORK_RECEIVE", null);
    }

    /**
     * A pending share URL is stored under ADDHOMEWORK, with its class code under the same key plus
     * "classCode". Clearing the URL to "" after showing keeps the dialog from coming back on the
     * next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String url = SharePrefUtil.getStr(Constant.ADDHOMEWORK);
        String classCode = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "classCode");
        if (!TextUtils.isEmpty(url)) {
            showShare(url, classCode);
            SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData; it has to happen before
        // super.onDestroy() tears the activity down.
        unregisterReceiver(HWbroadCastReceiver);
        super.onDestroy();
    }

    /**
     * Targets tab child 1, the second tab, by position and not by tag, so reordering the tab
     * arrays changes which tab shows the dot.
     */
    public void setGroupRedVisible() {
        tabHost.getTabWidget().getChildAt(1).findViewById(R.id.nav_iv_dot).setVisibility(View.VISIBLE);
    }

    public void setGroupRedHide() {
        tabHost.getTabWidget().getChildAt(1).findViewById(R.id.nav_iv_dot).setVisibility(View.GONE);
    }

    /**
     * Each entry is the tab tag, the fragment tag used with findFragmentByTag, and the indicator
     * label; entry 2 is the add tab, whose label is hidden.
     */
    public String mFragmentTags[] = {"工作", "课表", "加号", "任务", "我"};
    public String mCurrentTab = mFragmentTags[0];
    /**
     * Previous tab, used by setCurrentView to go back after the add tab bar has been hidden.
     */
    private String mLastTab = mFragmentTags[0];

    private Class mFragments[] = {
            WorkFragment.class,
            Class2Fragment.class,
            AddFragment.class,
            TaskAndGroupFragment.class,
            SettingFragment.class,
    };

    /**
     * setup must run before addTab; fragments are placed in R.id.contentLayout.
     */
    private void initTab() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null); //去掉分割线
        // Iterates over mFragments.length, so mImages and mFragmentTags need at least as many
        // entries.
        for (int i = 0; i < mFragments.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mFragmentTags[i])
                    .setIndicator(getImageView(i));// 获取View

            tabHost.addTab(tabSpec, mFragments[i], null);
            // 这里也可以直接使用底部导航的背景图
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
        }


        tabHost.setOnTabChangedListener(new FragmentTabHost.OnTabChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTabChanged(String tabId) {
                // Resets the status bar color on every tab change, whichever tab is chosen.
                StatusBarUtil.setColor(TabHostActivity.this,getResources().getColor(R.color.title_bg), 0);
                if (mCurrentTab != "加号")
                    mLastTab = mCurrentTab;
                // mLastTab is updated from the old mCurrentTab first; after this line the previous
                // value would be lost.
                mCurrentTab = tabId;
                // Can be null on a tab's first selection, when its fragment has not been attached
                // yet.
                mCurrentfragment =
                        getSupportFragmentManager().findFragmentByTag(tabId);
                // Task tab: if its fragment is not found yet, it is looked up again by mCurrentTab
                // after 50 ms before isSelectGroup is applied; otherwise the page is set at once.
                if (tabId.equals(mFragmentTags[3])) {
                    if (mCurrentfragment == null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fragment fg = getSupportFragmentManager().
                                        findFragmentByTag(mCurrentTab);
                                if (fg != null) {
                                    // "1" maps to page 2 of TaskAndGroupFragment; the value is
                                    // reset first so the choice applies once.
                                    if ("1".equals(isSelectGroup)) {
                                        isSelectGroup = "";
                                        if (fg instanceof TaskAndGroupFragment) {
                                            ((TaskAndGroupFragment) fg).setCurrentItemId(Integer.parseInt("2"));
                                        }

                                    }
                                    if ("0".equals(isSelectGroup)) {
                                        isSelectGroup = "";
                                        if (fg instanceof TaskAndGroupFragment) {
                                            ((TaskAndGroupFragment) fg).setCurrentItemId(Integer.parseInt("0"));
                                        }

                                    }
                                }
                            }
                        }, 50);
                    } else {
                        if (mCurrentfragment != null) {
                            if ("1".equals(isSelectGroup)) {
                                isSelectGroup = "";
                                if (mCurrentfragment instanceof TaskAndGroupFragment) {
                                    ((TaskAndGroupFragment) mCurrentfragment).setCurrentItemId(Integer.parseInt("2"));
                                }
                            }
                            if ("0".equals(isSelectGroup)) {
                                isSelectGroup = "";
                                if (mCurrentfragment instanceof TaskAndGroupFragment) {
                                    ((TaskAndGroupFragment) mCurrentfragment).setCurrentItemId(Integer.parseInt("0"));
                                }
                            }
                        }
                    }
                    // Logged each time the task tab is selected, whichever page is shown.
                    MobclickAgent.onEvent(TabHostActivity.this, "clickHomepageGroup");
                }


                // The add tab hides the whole tab bar; setCurrentView, reached from onBackPressed,
                // shows it again and returns to mLastTab.
                if (tabId.equals(mFragmentTags[2])) {
                    MobclickAgent.onEvent(TabHostActivity.this, "clickHomepageAdd");
                    Utils.statistics(TabHostActivity.this,
                            new StatisticBean("clickHomepageAdd", SharePrefUtil.getStr("user_id"), "", ""));
                    tabHost.setVisibility(View.GONE);
                }
                // The worker thread only sends UPDATE_TITLE; setTitleBg then runs on the main
                // thread through hd, on whatever mCurrentfragment holds at that moment.
                if (mCurrentfragment != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // 发送消息以便让界面修改显示的值
                            Message msg = new Message();
                            msg.what = UPDATE_TITLE;
                            hd.sendMessage(msg);
                        }
                    }).start();
                    // Class2Fragment's adapter is refreshed only when the isContinueColorChange
                    // preference is true.
                    if (mCurrentfragment instanceof Class2Fragment && SharePrefUtil.getBoolean("isContinueColorChange")) {
                        ((Class2Fragment)mCurrentfragment).refreshAdapter();
                    }
                }
            }

        });
    }

    /**
     * Goes back to the tab remembered in mLastTab and makes the tab bar visible again.
     */
    public void setCurrentView() {
        tabHost.setCurrentTabByTag(mLastTab);
        tabHost.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tab's indicator from view_tab_indicator: index 2 shows only its icon, every other
     * index also shows its tag as text.
     */
    private View getImageView(int index) {
        View indicatorView = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
        // 设置图标
        ImageView imageView = (ImageView) indicatorView.findViewById(R.id.iv_tab);
        TextView textView = (TextView) indicatorView.findViewById(R.id.tv_tab);
        imageView.setImageResource(mImages[index]);
        if (index == 2) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(mFragmentTags[index]);
        }

        return indicatorView;
    }

    /**
     * Visibility becomes GONE right after the out animation starts.
     */
    public void deleteVisiBleAnimation() {
        Animation mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out);
        tabHost.startAnimation(mButtonOutAnimation);
        tabHost.setVisibility(View.GONE);
    }

    /**
     * Visibility is set before the in animation starts, so the animation plays on a visible bar.
     */
    public void deleteInvisibleAnimation() {
        tabHost.setVisibility(View.VISIBLE);
        Animation mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
        tabHost.startAnimation(mButtonInAnimation);
    }

    /**
     * 搜索
     */
    public void nextLayout() {
        // myShot must run before blur because it sets screenH, which blur reads.
        MobclickAgent.onEvent(TabHostActivity.this,"search");
        Bitmap bm = myShot((Activity) TabHostActivity.this);
        blur(bm, layout_set);
    }

    /**
     * Written by myShot as the bottom of the visible frame and read by blur to size its overlay.
     */
    private int screenH;

    // 获取当前屏幕的截图
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        //得到窗口大小，要比整个屏幕大小小（少个上面的状态栏）
        int screenW = Utils.getWindowMaxW((BaseActivity) activity);
        screenH = rect.bottom;
        view.setDrawingCacheEnabled(true);
        // 去掉标题栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, screenW, screenH - statusBarHeights);
        // The returned bitmap is created from the cache before the cache is destroyed here.
        view.destroyDrawingCache();
        return bmp;

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap bkg, View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // 获取状态栏高度
        int statusBarHeights = rect.top;
        float scaleFactor = 20;

        float radius = 3;
        Bitmap overlay = Bitmap.createBitmap(
                (int) (Utils.getWindowMaxW(this) / scaleFactor), (int) ((screenH - statusBarHeights) / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Offsets by the view's position, scaled to the overlay's coordinates, before scaling the
        // drawing.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
                / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the 1/20 downscale before blurring.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // The file is written before pullInActivity starts SearchActivity.
        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir() + "searchbg.jpg");
        pullInActivity(SearchActivity.class);
        overridePendingTransition(R.anim.button_in, R.anim.button_out);
    }

    //==================定位服务================begin//
    //定位服务
    private TencentLocationManager mLocationManager;

    /**
     * Requests fixes every 3000 ms without GPS and with indoor location allowed. Updates are
     * removed after the first fix or error, so in practice one location report is sent per
     * onCreate.
     */
    private void initLocation() {
        TencentLocationRequest request =
                TencentLocationRequest.create()
                        .setInterval(3000)
                        .setAllowGPS(false)
                        .setAllowIndoorLocation(true);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(0);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String s) {
        VdsAgent.onLocationChanged(this, location, error, s);
        if (error == 0) {
            mLongitude = String.valueOf(location.getLongitude());
            mLatitude = String.valueOf(location.getLatitude());
            Map<String, String> params = new HashMap<String, String>();
            params.put("longitude", mLongitude);
            params.put("latitude", mLatitude);
            RetrofitManager.getInstance(10).createReq(ApiService.class).doPost(Constant.USER_LOCATE, params).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mLocationManager.removeUpdates(TabHostActivity.this);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mLocationManager.removeUpdates(TabHostActivity.this);
                }
            });
        } else {
            LogUtil.d("zmm--fail", s);
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    //===================定位服务===========end//

    //showShareWindow
    private void showShare(final String url, final String classCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TabHostActivity.this);
        builder.setMessage("发布成功，是否分享到微信？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        if (SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isJDXK")) {
                            String course = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "course");
                            if (TextUtils.isEmpty(course)) {
                                new ShareUtil(TabHostActivity.this).shareUrlbyWeiXin(url,
                                        "精雕细课练习", "用掌上优能，把进步握在手心", classCode, "精雕细课练习");
                            } else {
                                new ShareUtil(TabHostActivity.this).shareUrlbyWeiXin(url,
                                        course, "精雕细课练习", classCode, "精雕细课练习");
                            }
                        } else {
                            String homeworkName = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "name");
                            if (TextUtils.isEmpty(homeworkName)) {
                                new ShareUtil(TabHostActivity.this).shareUrlbyWeiXin(url,
                                        "普通练习", "用掌上优能，把进步握在手心", classCode, "普通练习");
                            } else {
                                new ShareUtil(TabHostActivity.this).shareUrlbyWeiXin(url,
                                        homeworkName, "普通练习", classCode, "普通练习");
                            }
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
        AlertDialog dialog = builder.create();

        if (!(dialog instanceof AlertDialog)) {
            dialog. show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * On the add tab, back returns to the previous tab and restores the bar instead of asking to
     * exit.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentTab.equals(mFragmentTags[2])) {
            setCurrentView();
        } else {
            showExitDialog();
        }
    }

    /**
     * Asks for confirmation and calls finish() only on the positive button.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        MobclickAgent.onEvent(TabHostActivity.this, "backExit");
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
        AlertDialog dialog = builder.create();

        if (!(dialog instanceof AlertDialog)) {
            dialog. show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Runs on the thread that created hd; it casts the current fragment to BaseFragment, so any
     * fragment reaching this point must extend it.
     */
    class UpdateTitleHandler extends Handler {
        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TITLE:
                    if (mCurrentfragment != null) {
                        ((BaseFragment) mCurrentfragment).setTitleBg();
                    }
                    break;
            }
        }
    }

    /**
     * 布置作业完成回调
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        /**
         * Must match the action added to the IntentFilter in initData.
         */
        private final static String ACTION = "com.vps.teacher.sendhomework";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("tag", "TabMainActivity.MyBroadCastReceiver");
            if (SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isFromMain")) {
                String url = SharePrefUtil.getStr(Constant.ADDHOMEWORK);
                String classCode = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "classCode");
                if (!TextUtils.isEmpty(url)) {
                    showShare(url, classCode);
                    SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
                    SharePrefUtil.setBoolean(Constant.ADDHOMEWORK + "isFromMain", false);
                }
            }
        }
    }

    /**
     * Handles two result codes: REQUEST_OUTACTIVITY can move to the task tab and pick its page,
     * and GroupFragment2.REQUEST resets the task fragment to page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_OUTACTIVITY) {
            // Stores the extra, switches to tab index 3 (the task tab) and shows the bar. If the
            // fragment already exists its page is set straight from the extra's number; the tab
            // listener also reads isSelectGroup when the switch fires.
            if (data.getStringExtra("isSelectGroup") != null) {
                isSelectGroup = data.getStringExtra("isSelectGroup");
                tabHost.setCurrentTab(Integer.parseInt("3"));
                tabHost.setVisibility(View.VISIBLE);
                Fragment fg = getSupportFragmentManager().
                        findFragmentByTag("任务");
                if (fg != null && fg instanceof TaskAndGroupFragment) {
                    ((TaskAndGroupFragment) fg).setCurrentItemId(Integer.parseInt(isSelectGroup));
                }
            }
        }
        // Any RESULT_OK with GroupFragment2.REQUEST sets the task fragment to page 0, but only if
        // it has already been created.
        if (resultCode == RESULT_OK && requestCode == GroupFragment2.REQUEST) {
                Fragment fg = getSupportFragmentManager().
                        findFragmentByTag("任务");
                if (fg != null && fg instanceof TaskAndGroupFragment) {
                    ((TaskAndGroupFragment) fg).setCurrentItemId(Integer.parseInt("0"));
                }

        }
    }
}
