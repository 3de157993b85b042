/*
 * Hosts a four-page tab screen in which bottom bars ll_bottom1 to ll_bottom4 select ViewPager
 * pages holding the class, notice, rank and setting fragments, and each page change recolours the
 * tab icons and labels. Two broadcast receivers, registered during onCreate and unregistered in
 * onDestroy, toggle a red dot and offer to share a pending URL stored under Constant.ADDHOMEWORK,
 * which onResume also checks. Location fixes are posted to the server until the first post's
 * callback runs, which then removes the updates. The activity also runs the avatar flow of pick,
 * crop, save as PNG and upload through settingFragment. It swaps the tab bars for a delete bar,
 * ll_bottom5, with short animations, and builds a blurred screenshot before opening
 * SearchActivity.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.fragment.AllNoticeFragment2;
import com.bralarex.vps.fragment.Class2Fragment;
import com.bralarex.vps.fragment.RankFragment;
import com.bralarex.vps.fragment.SettingFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.FastBlur;
import com.bralarex.vps.ui.NoScrollViewPager2;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.UpdateManager;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Map;
import java.util.HashMap;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class Main2Activity extends BaseActivity implements View.OnClickListener, TencentLocationListener {
    @Bind(R.id.iv_bottom1)
    ImageView iv_bottom1;
    @Bind(R.id.iv_bottom2)
    ImageView iv_bottom2;
    @Bind(R.id.iv_bottom3)
    ImageView iv_bottom3;
    @Bind(R.id.iv_bottom4)
    ImageView iv_bottom4;
    @Bind(R.id.tv_bottom1)
    TextView tv_bottom1;
    @Bind(R.id.tv_bottom2)
    TextView tv_bottom2;
    @Bind(R.id.tv_bottom3)
    TextView tv_bottom3;
    @Bind(R.id.tv_bottom4)
    TextView tv_bottom4;
    @Bind(R.id.ll_bottom1)
    LinearLayout ll_bottom1;
    @Bind(R.id.ll_bottom2)
    LinearLayout ll_bottom2;
    @Bind(R.id.ll_bottom3)
    LinearLayout ll_bottom3;
    @Bind(R.id.ll_bottom4)
    LinearLayout ll_bottom4;
    @Bind(R.id.ll_bottom5)
    LinearLayout ll_bottom5;
    @Bind(R.id.vp_main)
    NoScrollViewPager2 mVp;
    @Bind(R.id.iv_dot)
    ImageView iv_dot;
    @Bind(R.id.activity_main2)
    RelativeLayout layout_set;

    /**
     * Holds the pages in tab order: index 0 classFragment, 1 allNoticeFragment, 2 rankFragment, 3
     * settingFragment. MyAdapter, onPageSelected and onClick all rely on this order.
     */
    private List<Fragment> mFragments;
    private Class2Fragment classFragment;
    private SettingFragment settingFragment;
    private AllNoticeFragment2 allNoticeFragment;
    private RankFragment rankFragment;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    private MyBroadCastReceiver broadCastReceiver;
    /**
     * myShot writes this as the bottom of the visible frame, and blur reads it to size the
     * overlay, so blur gets a wrong size unless myShot has run first.
     */
    private int screenH;

    /**
     * Broadcast actions handled by UpdateUIBroadcastReceiver: the first shows iv_dot and the
     * second hides it.
     */
    public static final String SHOW_MAINRED = "showmainred";//显示小红点
    public static final String HIDE_MAINRED = "hidemainred";//隐藏小红点

    private String mLongitude;
    private String mLatitude;
    private TencentLocationManager mLocationManager;
    /**
     * Last position reported by onPageSelected, starting at 0; onBackPressed compares it with 1,
     * the notice page.
     */
    private int mCurrentPosition;//当前位置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main2);
        initLocation();
        initView();
        initData();
        // The "isUpdate" preference is set to true on every creation of this screen; nothing in
        // this class reads it back.
        SharePrefUtil.setBoolean("isUpdate",true);
    }

    private void initLocation(){
        // Asks for a fix every 3000 ms without GPS but with indoor positioning; results arrive in
        // onLocationChanged on this activity.
        TencentLocationRequest request = TencentLocationRequest.create().setInterval(3000).setAllowGPS(false).setAllowIndoorLocation(true);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(0);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        UpdateManager.getInstance().forceUpdate(this, false);
        String url = SharePrefUtil.getStr(Constant.ADDHOMEWORK);
        String classCode = SharePrefUtil.getStr(Constant.ADDHOMEWORK + "classCode");

        // A non-empty URL means a share is pending. It is cleared right after the dialog is shown,
        // so the offer appears once, but the classCode entry and the "isFromMain" flag are left in
        // place.
        if (!TextUtils.isEmpty(url)) {
            showShare(url, classCode);
            SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
        }
    }

    /**
     * The dialog is not cancelable, so only the two buttons close it. On yes, the "isJDXK"
     * preference under the same prefix picks which title pair goes to shareUrlbyWeiXin with url
     * and classCode.
     */
    private void showShare(final String url, final String classCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发布成功，是否分享到微信？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        if (SharePrefUtil.getBoolean(Constant.ADDHOMEWORK + "isJDXK")) {
                            new ShareUtil(Main2Activity.this).shareUrlbyWeiXin(url,"精雕细课作业","用掌上优能，把进步握在手心",classCode, "精雕细课作业");
                        } else {
                            new ShareUtil(Main2Activity.this).shareUrlbyWeiXin(url,"普通作业","用掌上优能，把进步握在手心",classCode, "普通作业");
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
        AlertDialog alertDialog = builder.create();
        VdsAgent.showDialog(alertDialog);
    }

    private void initView() {
        // 注册到自己的监听
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(SHOW_MAINRED);
        localIntentFilter.addAction(HIDE_MAINRED);

        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // Paired with the first unregisterReceiver in onDestroy, which throws if the receiver was
        // never registered.
        registerReceiver(broadcastReceiver, localIntentFilter);
        mFragments = new ArrayList();
        classFragment = new Class2Fragment();
        settingFragment = new SettingFragment();
        allNoticeFragment = new AllNoticeFragment2();
        rankFragment = new RankFragment();
        mFragments.add(classFragment);
        mFragments.add(allNoticeFragment);
        mFragments.add(rankFragment);
        mFragments.add(settingFragment);
        mVp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mVp.setScroll(false);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case marks one tab as pressed, using its _press or _select drawable and
                // color_maintab_press, and resets the other three to plain drawables and gray
                // text. Each case also logs an analytics event, and cases 0 to 2 send a statistics
                // record carrying the stored user_id.
                switch (position) {
                    case 0:
                        iv_bottom1.setImageResource(R.drawable.main_class_select);
                        iv_bottom2.setImageResource(R.drawable.main_mes);
                        iv_bottom3.setImageResource(R.drawable.main_rank);
                        iv_bottom4.setImageResource(R.drawable.main_me);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));
                        MobclickAgent.onEvent(Main2Activity.this, "mainClass");
                        //数据统计
                        Utils.statistics(Main2Activity.this, new StatisticBean("homePageClass", SharePrefUtil.getStr("user_id"), "", ""));
                        // Only on the class page, and only while the fragment is attached and
                        // "isContinueColorChange" is true, is the list refreshed. The flag is not
                        // reset here, so every return to this page refreshes again while it stays
                        // true.
                        if (classFragment.isAdded() && SharePrefUtil.getBoolean("isContinueColorChange")) {
                            //切换到ClassFragment后全部更新
                            LogUtil.d("tag", "isContinueColorChange");
                            classFragment.refreshAdapter();
                        }
                        break;
                    case 1:
                        MobclickAgent.onEvent(Main2Activity.this, "mainNotice");
                        //数据统计
                        Utils.statistics(Main2Activity.this, new StatisticBean("homePageNotice", SharePrefUtil.getStr("user_id"), "", ""));
                        iv_bottom1.setImageResource(R.drawable.main_class_unsellect);
                        iv_bottom2.setImageResource(R.drawable.main_mes_press);
                        iv_bottom3.setImageResource(R.drawable.main_rank);
                        iv_bottom4.setImageResource(R.drawable.main_me);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));
                        break;
                    case 2:
                        MobclickAgent.onEvent(Main2Activity.this, "mainFind");
                        //数据统计
                        Utils.statistics(Main2Activity.this, new StatisticBean("homePageFind", SharePrefUtil.getStr("user_id"), "", ""));
                        iv_bottom1.setImageResource(R.drawable.main_class_unsellect);
                        iv_bottom2.setImageResource(R.drawable.main_mes);
                        iv_bottom3.setImageResource(R.drawable.main_rank_press);
                        iv_bottom4.setImageResource(R.drawable.main_me);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));
                        break;
                    case 3: //setting
                        MobclickAgent.onEvent(Main2Activity.this, "click_rankFragment");
                        iv_bottom1.setImageResource(R.drawable.main_class_unsellect);
                        iv_bottom2.setImageResource(R.drawable.main_mes);
                        iv_bottom3.setImageResource(R.drawable.main_rank);
                        iv_bottom4.setImageResource(R.drawable.main_me_press);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        break;
                    default:
                        break;
                }
                // Recorded for every position, including any that falls into default.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit of 3 and four pages, every page is always in range of the current one, so
        // ViewPager keeps all four fragments alive instead of recreating them on tab switches.
        mVp.setOffscreenPageLimit(3);
        ll_bottom1.setOnClickListener(this);
        ll_bottom2.setOnClickListener(this);
        ll_bottom3.setOnClickListener(this);
        ll_bottom4.setOnClickListener(this);
        ll_bottom5.setOnClickListener(this);
    }

    /**
     * Serves pages straight from mFragments, so position n shows mFragments.get(n), the instance
     * built in initView. FragmentPagerAdapter calls getItem only when it holds no fragment for
     * that position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Any action other than the two red-dot actions is ignored.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SHOW_MAINRED.equals(action)) {
                iv_dot.setVisibility(View.VISIBLE);
            } else if (HIDE_MAINRED.equals(action)) {
                iv_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Message codes for MyHandler: 0 brings ll_bottom5 in, and 1 brings the four tab bars back.
     */
    public final int DELETE_VISIBLE_CODE = 0;
    public final int DELETE_INVISIBLE_CODE = 1;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * 作为一个内部类
     *
     */
    private class MyHandler extends Handler {
        /**
         * The activity is held weakly and read only to load animations; the views come from the
         * enclosing instance.
         */
        private WeakReference<Main2Activity> wRef;

        private MyHandler(Main2Activity mActivity) {
            wRef = new WeakReference(mActivity);
        }

        /**
         * DELETE_VISIBLE_CODE plays button_in_top on ll_bottom5 and shows it 150 ms later.
         * DELETE_INVISIBLE_CODE plays button_in on the four tab bars and shows them after the same
         * delay. Unlike the public methods below, neither case hides the other bars, and other
         * codes do nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            Main2Activity mActivity = wRef.get();
            switch (msg.what) {
                case DELETE_VISIBLE_CODE:
                    Animation mButtonInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.button_in_top);
                    ll_bottom5.startAnimation(mButtonInAnimation);
                    ll_bottom5.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_bottom5.setVisibility(View.VISIBLE);
                        }
                    }, 150);
                    break;
                case DELETE_INVISIBLE_CODE:
                    Animation mButtonInImgoAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.button_in);
                    ll_bottom1.startAnimation(mButtonInImgoAnimation);
                    ll_bottom2.startAnimation(mButtonInImgoAnimation);
                    ll_bottom3.startAnimation(mButtonInImgoAnimation);
                    ll_bottom4.startAnimation(mButtonInImgoAnimation);
                    ll_bottom4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_bottom1.setVisibility(View.VISIBLE);
                            ll_bottom2.setVisibility(View.VISIBLE);
                            ll_bottom3.setVisibility(View.VISIBLE);
                            ll_bottom4.setVisibility(View.VISIBLE);
                        }
                    }, 150);
                    break;
            }
        }
    }

    /**
     * Swaps the tab bars for the delete bar: the tabs play button_out while ll_bottom5 plays
     * button_in_top. After 150 ms, posted on ll_bottom4, the tabs become GONE and ll_bottom5
     * VISIBLE; the delay lets the exit animation run on views that are still shown.
     */
    public void deleteVisiBleAnimation() {
        Animation mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out);
        ll_bottom1.startAnimation(mButtonOutAnimation);
        ll_bottom2.startAnimation(mButtonOutAnimation);
        ll_bottom3.startAnimation(mButtonOutAnimation);
        ll_bottom4.startAnimation(mButtonOutAnimation);

        Animation mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in_top);
        ll_bottom5.startAnimation(mButtonInAnimation);
        ll_bottom4.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_bottom1.setVisibility(View.GONE);
                ll_bottom2.setVisibility(View.GONE);
                ll_bottom3.setVisibility(View.GONE);
                ll_bottom4.setVisibility(View.GONE);
                ll_bottom5.setVisibility(View.VISIBLE);
            }
        }, 150);
    }

    /**
     * The reverse of deleteVisiBleAnimation, with the 150 ms switch posted on ll_bottom5. If both
     * are called in quick succession, the runnable posted later runs last and decides the final
     * visibility.
     */
    public void deleteInvisibleAnimation() {
        Animation mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out_top);
        ll_bottom5.startAnimation(mButtonOutAnimation);

        Animation mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
        ll_bottom1.startAnimation(mButtonInAnimation);
        ll_bottom2.startAnimation(mButtonInAnimation);
        ll_bottom3.startAnimation(mButtonInAnimation);
        ll_bottom4.startAnimation(mButtonInAnimation);
        ll_bottom5.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_bottom5.setVisibility(View.GONE);
                ll_bottom1.setVisibility(View.VISIBLE);
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom3.setVisibility(View.VISIBLE);
                ll_bottom4.setVisibility(View.VISIBLE);
            }
        }, 150);

    }

    /**
     * Sets the pager's top height to the status bar height plus 50 dp: for example, a rect.top of
     * 60 and a dip2px result of 150 give setTopHeight(210).
     */
    private void initData() {
        // 获得状态栏高度
        View view = getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;

        int statusHeight = Utils.dip2px(this, 50);

        mVp.setTopHeight(statusBarHeights + statusHeight);

        broadCastReceiver = new MyBroadCastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vps.teacher.sendhomework");
        // Paired with the second unregisterReceiver in onDestroy.
        registerReceiver(broadCastReceiver, intentFilter);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Tabs 1 to 4 select pages 0 to 3, and the page-change listener then updates the tab
        // visuals. Selecting the page already shown fires no onPageSelected. The delete bar
        // forwards to the notice fragment instead of changing page.
        switch (view.getId()) {
            case R.id.ll_bottom1:
                mVp.setCurrentItem(0);
                break;
            case R.id.ll_bottom2:
                mVp.setCurrentItem(1);
                break;
            case R.id.ll_bottom3:
                mVp.setCurrentItem(2);
                break;
            case R.id.ll_bottom4:
                mVp.setCurrentItem(3);
                break;
            case R.id.ll_bottom5:
                allNoticeFragment.deleteCheckNotice();
                break;
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        VdsAgent.onLocationChanged(this, tencentLocation, i, s);
        if (i == 0) {
            mLongitude = String.valueOf(tencentLocation.getLongitude());
            mLatitude = String.valueOf(tencentLocation.getLatitude());
            // Sends the app version, the device id prefixed with "android", the system version and
            // both coordinates as strings.
            Map<String, String> params = new HashMap<>();
            params.put("version", getVersionName());
            params.put("device", "android" + getDeviceId_2());
            params.put("deviceType", "android");
            params.put("systemVersion", getSysVerstion());
            params.put("longitude", mLongitude);
            params.put("latitude", mLatitude);

            // Each of the three callbacks removes the updates, whatever the server answers. Fixes
            // that arrive every 3000 ms before a callback runs each send another post.
            HttpUtil.post(this, null, Constant.USER_LOCATE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object data) {
                    mLocationManager.removeUpdates(Main2Activity.this);
                }

                @Override
                public void onServerDataCallBack(int statusCode, String method, Object data) {
                    mLocationManager.removeUpdates(Main2Activity.this);
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String data) {
                    mLocationManager.removeUpdates(Main2Activity.this);
                }
            });
        } else {
            LogUtil.d("xyz--fail", s);
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Opens the picker for a single photo, with camera and GIFs allowed and preview off; the
     * result returns to onActivityResult under PhotoPicker.REQUEST_CODE.
     */
    public void makePhoto(){
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    //设置头像的裁剪
    public static final int REQUEST_CROP = 7;
    public static final int REQUEST_SETTING_ICON = 6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stage one: the first selected path goes to the cropper under REQUEST_CROP. An empty
        // selection or an empty path ends the flow silently.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE)) {
            ArrayList<String> mSelectedPhotos = null;
            if (data != null) {
                mSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }

            if (mSelectedPhotos != null && !mSelectedPhotos.isEmpty()) {
                String path = mSelectedPhotos.get(0);
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = Utils.cropImage(path);
                    startActivityForResult(intent, REQUEST_CROP);
                }
            }
        }
        // Stage two: the bitmap in the "data" extra is saved as "img" plus Utils.getFileName().
        // saveMyBitmap sets iconUrl, and that file is then uploaded by settingFragment or deleted,
        // depending on netWorkCrimpAlert(). A save failure is only logged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CROP && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                try {
                    saveMyBitmap("img" + Utils.getFileName(), bitmap);
                    if (netWorkCrimpAlert()) {
                        settingFragment.uploadHeadIcon(iconUrl);
                    } else {
                        Utils.deleteFile(iconUrl);
                    }
                } catch (IOException e) {
                    LogUtil.d("error", "保存时出错");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the notice page while isShowCheck is true, back leaves that mode instead of offering
        // to quit; otherwise a non-cancelable dialog asks before finish().
        if(1 == mCurrentPosition && allNoticeFragment.isShowCheck){
            allNoticeFragment.setBackMode();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否退出？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            MobclickAgent.onEvent(Main2Activity.this, "backExit");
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
            AlertDialog alertDialog = builder.create();
            VdsAgent.showDialog(alertDialog);
        }
    }

    /**
     * Absolute path of the last saved avatar file. saveMyBitmap sets it before writing, so it
     * names the file even when the write later fails.
     */
    private String iconUrl;
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // The name is appended to fd.getImagesDir() with no separator added: bitName "img123"
        // yields that string followed by "img123.png".
        File f = new File(fd.getImagesDir() + bitName + ".png");
        iconUrl = f.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try {
            // Only a failure to open the file reaches the caller; flush and close errors below are
            // printed and swallowed.
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters, because myShot sets screenH, which blur then reads.
     */
    public void nextLayout(){
        MobclickAgent.onEvent(this, "search");
        Bitmap bm = myShot(this);
        blur(bm, layout_set);
    }


    /**
     * 将布局转化为bitmap
     */
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        int screenW = ((BaseActivity)activity).getWindowMaxW().intValue();        // 获取屏幕长和高
        // The crop drops the status bar: with rect.top 60, rect.bottom 1920 and a width of 1080,
        // the bitmap is 1080 by 1860, starting at y = 60.
        screenH = rect.bottom;
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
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

        float scaleFactor = 20;//图片缩放比例；
        float radius = 3;//模糊程度

        Bitmap overlay = Bitmap.createBitmap((int) (getWindowMaxW() / scaleFactor), (int) ((screenH-statusBarHeights) / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifting by the view's offset and scaling by 1/20 makes the full-size bitmap drawn at
        // 0,0 land on the small overlay.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so fewer artifacts reach the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir() + "searchbg.jpg");


        pullInActivity(SearchActivity.class);
        overridePendingTransition(R.anim.button_in, R.anim.button_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered during onCreate, so each is unregistered exactly once
        // here.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadCastReceiver);
    }


    /**
     * Handles the "com.vps.teacher.sendhomework" broadcast. It acts only when "isFromMain" is set
     * and a URL is pending; it then shows the share dialog and clears both the URL and the flag,
     * so neither a later broadcast nor onResume repeats the offer.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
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
}
