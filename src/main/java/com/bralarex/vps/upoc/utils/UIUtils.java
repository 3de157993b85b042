/*
 * Static helpers that reach Android without a context being passed in: resources, inflating and dp
 * conversion go through the application instance, while screens are started through the activity
 * held in BaseActivity.activity. Toasts are always posted to the main looper.
 */
package com.bralarex.vps.upoc.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bralarex.vps.VPSApp;
import com.bralarex.vps.upoc.activity.BaseActivity;
import com.bralarex.vps.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlenix.utils.DensityUtils;

/**
 * UI helpers of the video (UPOC) screens: the application's resources, and the screen in the foreground
 * (upoc BaseActivity.activity) for starting screens.
 */
public class UIUtils {

    /**
     * This handler is bound to the main looper, so posted work runs on the UI thread; a call made
     * on the UI thread still waits until the current work returns.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Shows the toast on the main thread, whichever thread calls. */
    public static void showToastSafe(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showMyToast(text);
            }
        });
    }

    public static void showToastSafe(int resId) {
        // The string is looked up on the calling thread, and only the toast itself is posted.
        showToastSafe(getResources().getString(resId));
    }

    public static void startActivity(Intent intent) {
        BaseActivity.activity.startActivity(intent);
    }

    public static void startActivityForResoult(Intent intent, int requestCode) {
        BaseActivity.activity.startActivityForResult(intent, requestCode);
    }

    public static Resources getResources() {
        return VPSApp.getInstance().getResources();
    }

    public static View inflate(int layoutId) {
        // This inflates with the application context and no parent, so the root's layout
        // attributes from XML are dropped and theme attributes come from the application theme.
        return View.inflate(VPSApp.getInstance(), layoutId, null);
    }

    public static int dip2px(int dp) {
        return DensityUtils.dp2px(VPSApp.getInstance(), dp);
    }

    /** The list shows the text (a string resource) with the layout's own icon while it is empty. */
    public static void setEmptyView(PullToRefreshListView listView, int textId) {
        setEmptyView(listView, textId, 0);
    }

    public static void setEmptyView(PullToRefreshListView listView, int textId, int iconId) {
        // Every call builds a new empty view with the list's own context.
        listView.setEmptyView(Utils.getEmptyViewWithIcon(listView.getContext(), iconId, getResources().getString(textId)));
    }

    public static void setEmptyViewNull(PullToRefreshListView listView) {
        listView.setEmptyView(null);
    }
}
