/*
 * Base screen that later activities extend. onCreate sets context before the framework call and
 * creates the FileDirUtil. onResume and onPause report to MobclickAgent and keep the static
 * activity field pointing at the resumed instance. It offers a loading dialog that is built once
 * and dismissed by the onNetSuccess and onNetErr hooks, an optional swipe-right gesture that
 * closes the screen, and one broadcast receiver added by regReceiver. That receiver passes each
 * intent to onMyReceive and is unregistered in onDestroy.
 */
package com.bralarex.vps.upoc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Holds the resumed instance and is null from onPause until the next onResume.
     */
    public static BaseActivity activity;

    public FileDirUtil fd;//文件夹管理类
    private boolean isShowLoading;
    protected LoadingDialog loadingDialog;
    protected Context context;
    private float x;
    private float y;
    private float x2;
    private float y2;
    private boolean isScorl2back = false;
    MyReceiver2 receiver2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code run during creation can already use context.
        context = this;

        super.onCreate(savedInstanceState);

        initBase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity = null;
        MobclickAgent.onPause(this);
    }

    private void initBase() {
        fd = new FileDirUtil();
    }

    protected void showLoadingDialog() {
        // The dialog is created on first use and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    protected void showLoadingDialog(boolean isShowBg) {
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        isShowLoading = false;
    }

    protected boolean isShowLoading() {
        return isShowLoading;
    }

    protected void onNetSuccess(int reCode, String response, Object transmitObj) {
        dismissLoadingDialog();
    }

    protected void onNetErr(int reCode, String err, Object transmitObj) {
        dismissLoadingDialog();
    }

    public boolean isScorl2back() {
        return isScorl2back;
    }

    public void setScorl2back(boolean isScorl2back) {
        this.isScorl2back = isScorl2back;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs only when a subclass has turned it on with setScorl2back(true).
        if (isScorl2back) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = ev.getX();// 记录触摸点坐标
                    y = ev.getY();

                    break;
                case MotionEvent.ACTION_UP:
                    // Change from the touch-down point to the last pointer at lift. For a touch
                    // down at (100,200) and a lift at (250,230), x2=150 and y2=30, so the screen
                    // closes. A leftward drag gives a negative x2 and does nothing.
                    x2 = ev.getX(ev.getPointerCount() - 1) - x;
                    y2 = ev.getY(ev.getPointerCount() - 1) - y;
                    if (Math.abs(y2) < 80 && x2 > 80) {
                        this.finish();
                        // Consumes the lift so child views never see it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    protected void onMyReceive(Intent intent) {


    }

    protected void regReceiver(String flag) {
        //动态注册receiver
        receiver2 = new MyReceiver2();
        IntentFilter filter = new IntentFilter();
        filter.addAction(flag);
        // Listens only for the single action passed in as flag.
        context.registerReceiver(receiver2, filter);
    }

    @Override
    protected void onDestroy() {
        if (receiver2 != null) {
            try {
                // Any exception from unregistering is ignored so destruction always continues.
                unregisterReceiver(receiver2);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    class MyReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {// 处理消息。

            // Forwards the intent to onMyReceive, which subclasses override; the base version does
            // nothing.
            onMyReceive(intent);
        }
    }
}
