/*
 * Runs a login screen that sends a signed, encrypted user name and password to a login endpoint,
 * then stores the session and opens the next screen. onCreate sets the layout, starts a ten-second
 * timer that checks connectivity and toggles an offline banner, fills in the saved user name, and
 * attaches click and keyboard listeners. The timer thread never touches views; it posts to
 * mHander, which runs the check on the main thread. The isfinish flag and cancelTimerAndHandler
 * are shared by the banner's close button, the periodic check and onDestroy. The loading dialog is
 * shown before the request and hidden from the server callbacks.
 */
package com.bralarex.vps.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CustomRelativeLayout;
import com.bralarex.vps.ui.MyScrollView;
import com.bralarex.vps.utils.AESX3;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.MD5;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.SynUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * View fields are package-visible and left non-private because the generated binder assigns them
 * directly.
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_root) CustomRelativeLayout layout;
    // 教师
    @Bind(R.id.teacher_layout) LinearLayout mTeacherLayout;
    // 客服
    @Bind(R.id.callcs_layout) LinearLayout mCallcsLayout;
    // 助教
    @Bind(R.id.assistant_layout) LinearLayout mAssistantLayout;
    // 教师叹号
    @Bind(R.id.teacher_tv) TextView mTeacherTv;
    // 助教叹号
    @Bind(R.id.assistant_tv) TextView mAssistantTv;
    // 客服方热线
    @Bind(R.id.cs_phonenumber_tv) TextView mCsphoneNumber;
    // 用户名
    @Bind(R.id.user_et) EditText mUserEt;
    // 密码
    @Bind(R.id.pwd_et) EditText mPwdEt;
    // 登录
    @Bind(R.id.login_btn) Button mLoginRv;
    
    // 加载dialog
    private LoadingDialog mLoadingDialog;

    @Bind(R.id.login_logoImg) ImageView login_logoImg;
    @Bind(R.id.login_logoTxt) TextView login_logoTxt;
    @Bind(R.id.updatePwd) TextView updatePwd;
    @Bind(R.id.scroll)MyScrollView scroll;
    @Bind(R.id.logoLayout) LinearLayout logoLayout;
    /**
     * This holds the same params object the logo layout uses, so the keyboard listener changes its
     * bottom margin in place.
     */
    private LinearLayout.LayoutParams logoLayoutParams;
    
    //是否点击close了
    private String isfinish="0"; 
    //断网提示
    @Bind(R.id.relative_heart) RelativeLayout layout_heart;
    @Bind(R.id.close_heart) LinearLayout closeHeart;
    
    /**
     * Stays null until initTask and is set back to null by cancelTimerAndHandler, which is how a
     * cancelled timer is detected.
     */
    private Timer timer = null;
    /**
     * Message code carried from the timer thread to mHander for one connectivity check.
     */
    private static final int GET_HEART = 1;
    private TimerTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login2);
        // Reads the logo params right after the layout is set, which needs the bound views to be
        // present at this point.
        logoLayoutParams=(LinearLayout.LayoutParams) logoLayout.getLayoutParams();
        scroll.setScroll(false);
        // The timer starts before initData and initAction. The first tick only posts a message, so
        // it cannot reach views before the listeners exist.
        initTask();
        initData();
        initAction();
    }


    /**
     * A new Timer is created only when none exists. A fresh TimerTask is made on every call
     * because a scheduled task cannot be scheduled again.
     */
    private  void initTask() {
        if (timer == null) {
            timer = new Timer();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it posts a message to mHander
                // instead of calling getSystemHeart directly.
                Message message = new Message();
                message.what = GET_HEART;
                mHander.sendMessage(message);
            }
        };
        // Zero delay and a 10000 ms period, so the first check is queued at once and then one
        // every ten seconds.
        timer.schedule(task, 0, 10000);
        //10s
    }

    /**
     * Created with the activity instance, so it is bound to the looper of the creating thread and
     * handleMessage runs there.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HEART:
                    getSystemHeart();
                    break;
            }
        }
    };
    /**
     * The work is posted instead of done inline, so the sizes are read on a later pass of the
     * message loop. Example: an inner height of 1200 with a scroll height of 800 scrolls to 400.
     * An inner height of 600 gives -200, which is clamped to 0.
     */
    public static  void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }
    
    private void initAction() {
        closeHeart.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Recorded so getSystemHeart keeps the banner hidden if a tick already queued
                // still arrives.
                isfinish="1";
                if(layout_heart!=null){
                    layout_heart.setVisibility(View.GONE);
                }
                //取消定时
                cancelTimerAndHandler();
            }
        });
        layout_heart.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //去设置网络
                pullInActivity(GotoSettingActivity.class);
            }
        });
        mLoginRv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                login();
            }
        });
        
        mTeacherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The teacher and assistant options act as a pair. Each sets its own background
                // and clears the other's, and the hint text tells which one is chosen.
                mTeacherTv.setBackgroundResource(R.drawable.login_bg);
                mAssistantTv.setBackgroundResource(0);
                mUserEt.setHint(getResources().getString(R.string.user_hint));
            }
        });
        
        mAssistantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mAssistantTv.setBackgroundResource(R.drawable.login_bg);
                mTeacherTv.setBackgroundResource(0);
                mUserEt.setHint(getResources().getString(R.string.ass_hint));
            }
        });
        
        mCsphoneNumber.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(Utils.callPhone(getResources().getString(R.string.csphone)));
            }
        });
        
        // Receives a keyboard state from the custom root layout. Only -3 and -2 are handled; any
        // other value changes nothing.
        layout.setOnkbdStateListener(new CustomRelativeLayout.onKybdsChangeListener() {
            
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -3://键盘显示
                        LogUtil.e("TAD", "KEYBOARD_STATE_SHOW");
                        scroll.setBackgroundResource(R.drawable.loginbg2);
                        // Scrolls by the window's maximum height. ScrollView-style clamping ends
                        // this at the bottom, so the input fields stay above the keyboard.
                        scroll.scrollTo(0, Utils.getWindowMaxH(LoginActivity.this));
                        // Converts 30 dp to pixels by the screen density, for example 30 × 2.0 =
                        // 60 px. The orientation change below then lays the logo out again with
                        // the new margin.
                        logoLayoutParams.bottomMargin=(int) (30*Utils.getDensity(LoginActivity.this));
                        login_logoImg.setVisibility(View.GONE);
                        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
                        mCallcsLayout.setVisibility(View.GONE);
                        break;
                    case -2://键盘隐藏
                        LogUtil.e("TAD", "KEYBOARD_STATE_HIDE");
                        scroll.setBackgroundResource(R.drawable.loginbg);
                        // Restores the larger margin, for example 60 × 2.0 = 120 px, for the
                        // vertical logo layout.
                        logoLayoutParams.bottomMargin=(int) (60*Utils.getDensity(LoginActivity.this));
                        logoLayout.setOrientation(LinearLayout.VERTICAL);
                        login_logoImg.setVisibility(View.VISIBLE);
                        mCallcsLayout.setVisibility(View.VISIBLE);
                        break;
                }
            } 
        });
        
        updatePwd.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updatePwd.setTextColor(getResources().getColor(R.color.ccwhite));
                pullInActivity(UpdatePwdActivity.class);
            }
        });
    }
    /**
     * Both fields are trimmed before the empty checks, so input made only of spaces is refused
     * with an alert and no request is sent.
     */
    private void login() {
        final String userName = mUserEt.getText().toString().trim();
        final String pwd = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            alert("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            alert("请输入密码");
            return;
        }
        // A fresh guid is made for every attempt. It goes into the hash, the guid parameter and,
        // on success, the stored preferences, so all three match.
        final String guid = UUID.randomUUID().toString();
        
        // The text is joined as method name, app id, guid, user name, password, app key. Any
        // change to this order changes the signature.
        StringBuffer buff = new StringBuffer();
        // 注意此处拼串顺序
        buff.append("CheckLoginV3App");
        buff.append(Constant.U2AppId);
        buff.append(guid);
        buff.append(userName);
        buff.append(pwd);
        buff.append(Constant.U2AppKey);
        
        // The whole joined text is lower-cased before hashing, including the user name and
        // password, while the encrypted values keep their original case.
        final String sign = MD5.md5(buff.toString().toLowerCase());
        final String encodeUser = AESX3.Encode(userName, Constant.U2AESKey);
        final String encodePwd = AESX3.Encode(pwd, Constant.U2AESKey);
        
        showDialog(true);
        
        // The method and appid values must equal the ones joined into the signature above.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("encodeUser", encodeUser);
        params.put("encodePwd", encodePwd);
        params.put("guid", guid);
        params.put("accessTokenOption", "1");
        params.put("sign", sign);
        params.put("version", Utils.getVersionName(this));
        params.put("device", "android" + Utils.getDeviceId());
        params.put("deviceType", "android");
        params.put("systemVersion", Utils.getSysVerstion());
        params.put("aexEncodeFlag", "true");
        
        // No context object is passed, only the application context, and the reply arrives through
        // the callbacks below.
        HttpUtil.post(getApplicationContext(), null, Constant.LOGIN_URL, params, new IDataCallBack() {
            
            @Override
            public void onDBDataCallBack(Object obj) {
            }
            
            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
                // A transport or server error only closes the loading dialog, leaving the screen
                // ready for another attempt.
                showDialog(false);
            }
            
            @Override
            public void onServerDataCallBack(int isSuccess, String msg, Object object) {
                // A status of 0 means the login was refused. The server's message is shown and
                // nothing is saved.
                if (isSuccess == 0) {
                    showDialog(false);
                    alert(msg);
                } else {
                    MobclickAgent.onEvent(LoginActivity.this, "login");
                    // 同步数据
                    SynUtil.getInstance().syn(getApplicationContext());
                    
                    // 登录成功之后保存用户数据
                    SharePrefUtil.setBoolean("auto_login", true);
                    SharePrefUtil.setStr("encode_user", encodeUser);
                    SharePrefUtil.setStr("user_name", userName);
                    SharePrefUtil.setStr("encode_pwd", encodePwd);
                    SharePrefUtil.setStr("sign", sign);
                    SharePrefUtil.setStr("guid", guid);
                    
                    try {
                        UserBean mUserBean = (UserBean)object;
                        SharePrefUtil.setStr("teacher_name", mUserBean.getNickName());
                        SharePrefUtil.setStr("vpsToken", mUserBean.getVpsToken());
                        showDialog(false);
                        // Opens TipsActivity when the returned tips URL is non-empty, otherwise
                        // TabHostActivity. finish removes this screen, so Back does not return to
                        // it.
                        pullInActivity(TextUtils.isEmpty(mUserBean.getTipsurl()) ? TabHostActivity.class : TipsActivity.class);
                        finish();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // finish after super.onBackPressed closes this screen explicitly when Back is pressed.
        super.onBackPressed();
        finish();
    }
    
    // 基本数据操作
    private void initData() {
        mCsphoneNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCsphoneNumber.getPaint().setAntiAlias(true);// 抗锯齿
        // 用户名 密码
        if (!SharePrefUtil.getBoolean("auto_login")) { // 清空密码
            mUserEt.setText(SharePrefUtil.getStr("user_name"));
            mUserEt.setSelection(mUserEt.getText().toString().length());
            mPwdEt.setText("");
        }
        // Restores the saved user name whenever one exists, whatever auto_login is, and puts the
        // cursor at its end.
        if (!TextUtils.isEmpty(SharePrefUtil.getStr("user_name"))) {
            mUserEt.setText(SharePrefUtil.getStr("user_name"));
            mUserEt.setSelection(mUserEt.getText().toString().length());
        }
    }


    // 显示/隐藏dialog
    public void showDialog(final boolean isShow) {
        if (isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(LoginActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, "");
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides whichever dialog was shown last.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }
    /**
     * 定时检查网络，断网时显示提示
     */
    private void getSystemHeart() {
        if(NetWorkUtil.isNetworkConnected(this)){
            if(layout_heart!=null){
                layout_heart.setVisibility(View.GONE);
            }
        }else{
            //用户点击叉  取消弹框
                if("1".equals(isfinish)){
                    cancelTimerAndHandler();
                    if(layout_heart!=null){
                        layout_heart.setVisibility(View.GONE);
                    }
                }else{
                    if(layout_heart!=null){
                        layout_heart.setVisibility(View.VISIBLE);
                    }
                }
            
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the timer before super.onDestroy, so no new connectivity check is posted once the
        // activity is being torn down.
        cancelTimerAndHandler();
        super.onDestroy();
    }


    /**
     * Can be called more than once: the null checks make a second call do nothing to the timer.
     */
    private void cancelTimerAndHandler() {
        // 取消timer 定时器
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue. Setting timer to null lets
            // initTask build a new one.
            timer.purge();
            timer = null;
        }
        // 清空handler消息
        if (mHander != null) {
            // A null token removes every pending message and callback. Otherwise a GET_HEART
            // already queued could still run getSystemHeart after cancellation.
            mHander.removeCallbacksAndMessages(null);
        }
    }
}
