/*
 * Shows a launch screen that either waits briefly or shows one server-supplied advert image with a
 * skip button and a countdown, then leaves through the login or auto-login path. initView checks
 * connectivity and either posts a delayed handler message or requests advert data. Every exit
 * route ends in pullOut: the handler message, the countdown's end, a skip tap, an image load
 * error, an empty or failed advert reply, and a return from the advert's browser. pullOut sets
 * isLogin to "0", which the skip button checks so it cannot start a second exit. autoLogin sends
 * stored credentials and picks LoginActivity, TabHostActivity or TipsActivity from the reply.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.AdvertBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.SynUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * @ClassName: SplashActivity
 * @Description: 启动页面
 * Activity，延迟两秒钟转到主界面
 */
@SuppressWarnings("all")
public class SplashActivity extends BaseActivity {

    @Bind(R.id.logo_iv)
    ImageView ImageLogo;
    @Bind(R.id.iv)
    ImageView Image;
    @Bind(R.id.time_tv)
    TextView mTimeTv;
    @Bind(R.id.ll_jump)
    LinearLayout mJumpLL;

    /**
     * Code carried by the delayed handler message, which handleMessage turns into pullOut.
     */
    private static final int GOTO_MAIN_ACTIVITY = 0;
    private MyCountDownTimer mCountDownTimer;
    /**
     * Replaced by the advert reply; only the first entry is read.
     */
    private ArrayList<AdvertBean> advertBeans = new ArrayList<>();
    /***标识是否点击跳过按钮**/
    private String isJumpBtn = "";
    /**
     * "1" after the advert link opens outside the app, so onResume continues with pullOut on
     * return. Each autoLogin callback and the no-auto-login path reset it to "", so later resumes
     * do nothing.
     */
    private String isJumpBrowser;
    /**
     * Starts as "1" and becomes "0" once pullOut runs; after that the skip button ignores taps.
     */
    private String isLogin = "1";
    /**
     * Target link of the advert; while empty, tapping the image does nothing.
     */
    private String mAdvertAddr = "";
    /**
     * Stays empty until a reply supplies an image URL; the request error callback leaves at once
     * only while it is empty.
     */
    private String mImgUrl = "";
    /**
     * mLatitude and mLongitude are sent with auto-login, and null or empty values go out as "".
     */
    private String mLatitude;
    private String mLongitude;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_splash);
        MobclickAgent.setDebugMode(false);//设置false，部署版本应设置为false
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式，否则会有重复数据
        //删除应用角标
        ShortcutBadger.removeCount(this);
        initView();
        initAction();
    }

    private void initView() {
        // 5400 ms in total with 1000 ms ticks, shown by onTick as whole seconds.
        mCountDownTimer = new MyCountDownTimer(5400, 1000);
        if (NetWorkUtil.isNetworkConnected(this)) {
            getImgData();
        } else {
            //没网的情况下不显示广告
            mJumpLL.setVisibility(View.GONE);
            // Offline there is no advert: the skip button is hidden and pullOut runs after 2000
            // ms.
            mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
        }
    }

    private void initAction() {
        mJumpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This is set before the isLogin check, so even an ignored tap stops onFinish from
                // calling pullOut.
                isJumpBtn = "1";
                // Once pullOut has run, isLogin is "0", which blocks a second login request or
                // navigation from a late tap.
                if (!"0".equals(isLogin)) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    pullOut();
                }
            }
        });

        Image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancelling the timer keeps the countdown from leaving while the link is open;
                // isJumpBrowser makes onResume continue on return.
                if (!TextUtils.isEmpty(mAdvertAddr)) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mJumpLL.setVisibility(View.GONE);
                    isJumpBrowser = "1";
                    Intent intent = new Intent();
                    // An implicit VIEW intent lets the system pick an app for the advert URL.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mAdvertAddr);
                    intent.setData(content_url);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * 获取启动页广告数据
     */
    private void getImgData() {
        Map<String, String> params = new HashMap<>();
        params.put("version", Utils.getVersionName(SplashActivity.this));
        HttpUtil.post(this, null, Constant.ADVER_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int dataLength, String tag, Object o) {
                // A zero-length reply means there is no advert, so the screen leaves at once
                // without the 2-second wait.
                if (dataLength == 0) {
                    mJumpLL.setVisibility(View.GONE);
                    pullOut();
                } else {
                    advertBeans = (ArrayList<AdvertBean>) o;
                    if (!Utils.collectionIsEmpty(advertBeans)) {
                        mImgUrl = advertBeans.get(0).getImageAddr();
                        mAdvertAddr = advertBeans.get(0).getAdvertAddr();
                        // An empty image URL falls back to the same 2-second wait used when
                        // offline.
                        if (TextUtils.isEmpty(mImgUrl)) {
                            //判断图片url，异常的情况下跳出广告
                            mJumpLL.setVisibility(View.GONE);
                            mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                        } else {
                            if (TextUtils.isEmpty(mImgUrl)) {
                                mJumpLL.setVisibility(View.GONE);
                                mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                            } else {
                                mJumpLL.setVisibility(View.VISIBLE);
                                // The countdown starts when the load begins, not when the image
                                // appears. onError cancels it so pullOut is not called a second
                                // time by onFinish.
                                mCountDownTimer.start();
                                Picasso.with(SplashActivity.this).load(mImgUrl).into(Image, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        mCountDownTimer.cancel();
                                        mJumpLL.setVisibility(View.GONE);
                                        pullOut();
                                    }
                                });
                            }
                        }
                    } else {
                        mJumpLL.setVisibility(View.GONE);
                        mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int what, String error) {
                //请求失败且没有广告图时，直接跳转
                if (TextUtils.isEmpty(mImgUrl)) {
                    mJumpLL.setVisibility(View.GONE);
                    pullOut();
                }
            }
        }, 3);
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        // Credentials, guid and sign are read from shared preferences under these keys.
        params.put("encodeUser", SharePrefUtil.getStr("encode_user"));
        params.put("encodePwd", SharePrefUtil.getStr("encode_pwd"));
        params.put("guid", SharePrefUtil.getStr("guid"));
        params.put("accessTokenOption", "1");
        params.put("sign", SharePrefUtil.getStr("sign"));
        params.put("longitude", TextUtils.isEmpty(mLongitude) ? "" : mLongitude);
        params.put("latitude", TextUtils.isEmpty(mLatitude) ? "" : mLatitude);
        params.put("aexEncodeFlag", "true");
        HttpUtil.post(getApplicationContext(), null, Constant.LOGIN_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Every callback clears isJumpBrowser so that a later onResume does not send
                // another login.
                isJumpBrowser = "";
            }

            @Override
            public void onServerDataCallBack(int dataLength, String tag, Object o) {
                isJumpBrowser = "";
                // An empty reply sends the user to the login screen.
                if (dataLength == 0) {
                    pullInActivity(LoginActivity.class);
                    pullOutActivity();
                } else {
                    // The sync runs for any non-empty reply before the next screen is chosen.
                    SynUtil.getInstance().syn(getApplicationContext());
                    // A String reply means login is needed. A UserBean has its token saved under
                    // "vpsToken", then goes to TipsActivity when it carries a tips URL, otherwise
                    // to TabHostActivity.
                    if (o instanceof String) {
                        pullInActivity(LoginActivity.class);
                    } else if (o instanceof UserBean) {
                        UserBean user = (UserBean) o;
                        SharePrefUtil.setStr("vpsToken", user.getVpsToken());
                        //根据提示url判断判断跳转哪个页面
                        pullInActivity(TextUtils.isEmpty(user.getTipsurl()) ? TabHostActivity.class : TipsActivity.class);
                    } else {
                        pullInActivity(LoginActivity.class);
                    }
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int what, String error) {
                isJumpBrowser = "";
                // A failed request falls back to the login screen and closes this one.
                pullInActivity(LoginActivity.class);
                finish();
            }
        });
    }

    /**
     * An inner class, so it can read isJumpBtn and update mTimeTv; the parameter named day holds
     * milliseconds.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long day, long countDownInterval) {
            super(day, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skipped when the skip button was pressed, since that path already called pullOut.
            if (!"1".equals(isJumpBtn)) {
                pullOut();
            }
        }

        @Override
        public void onTick(long day) {
            // Integer division truncates, so 5400 ms left shows 5 and 1400 ms shows 1.
            mTimeTv.setText(day / 1000 + "");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and, through removeCallbacksAndMessages(null), drops every pending
        // handler message. This keeps pullOut from firing after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    private void pullOut() {
        isLogin = "0";
        // With auto_login unset or false, the login screen opens directly.
        if (!SharePrefUtil.getBoolean("auto_login")) {
            //未开启自动登录，进入登录页
            isJumpBrowser = "";
            pullInActivity(LoginActivity.class);
            pullOutActivity();
        } else {
            //自动登陆
            autoLogin();
        }
    }

    /**
     * 启动界面定时，指定时间跳转到主界面
     */
    private Handler mHandler = new Handler() {
        // Handles only GOTO_MAIN_ACTIVITY; other message codes are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOTO_MAIN_ACTIVITY: {
                    pullOut();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Continues after the advert link was opened and the user came back.
        if ("1".equals(isJumpBrowser)) {
            pullOut();
        }
        super.onResume();
    }

}
