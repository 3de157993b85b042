/*
 * Each teacher screen calls setContentLayout from onCreate to nest its own layout in the base
 * layout. It moves forward with pullInActivity, which passes sendBundle as extras, and back with
 * pullOutActivity, each with its own slide animation. receiveBundle is read once in onCreate from
 * the starting intent. The empty-data helpers depend on the views ButterKnife binds in
 * setContentLayout, so they do nothing useful before it has run.
 */
package com.bralarex.vps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the teacher screens: the layout with its empty-data view, the bundle handed from one screen to
 * the next (sendBundle here becomes receiveBundle there), the screen transitions and small helpers.
 */
public class BaseActivity extends FragmentActivity {

    /** Filled by a screen before pullInActivity; the next screen gets it as its receiveBundle. */
    public Bundle sendBundle = new Bundle();
    /** What the screen that opened this one put into its sendBundle. */
    public Bundle receiveBundle;
    /**
     * One shared loader for every screen; VPSApp.onCreate initialises it before any activity is
     * created.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    public FileDirUtil fd;

    /**
     * Bound by the view binder; all three stay null when the screen's layout lacks the empty-data
     * view.
     */
    View base_nodata;
    ImageView base_nodata_img;
    TextView base_nodata_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras gives null when the opening intent carried no extras, so a subclass that reads
        // receiveBundle needs its opener to have put something into sendBundle.
        receiveBundle = getIntent().getExtras();
        fd = new FileDirUtil();
    }

    /** Shows the layout inside the base layout and binds the screen's views. */
    public void setContentLayout(int layoutId) {
        // The base layout must be set first so base_content exists to inflate into, and the bind
        // must come last so it finds views from both layouts.
        setContentView(R.layout.base_layout);
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.base_content));
        ButterKnife.bind(this);
    }

    public void pullInActivity(Class<?> cls) {
        // sendBundle is never cleared here, so keys put for an earlier screen are passed again to
        // every later one opened from this screen.
        startActivity(new Intent(this, cls).putExtras(sendBundle));
        // overridePendingTransition has to follow the start call to replace the default animation.
        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
    }

    public void pullInActivity(Class<?> cls, int requestCode) {
        // The result comes back through this screen's onActivityResult with the same requestCode.
        startActivityForResult(new Intent(this, cls).putExtras(sendBundle), requestCode);
        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
    }

    public void pullOutActivity() {
        finish();
        overridePendingTransition(R.anim.gk_push_right_in, R.anim.gk_push_right_out);
    }

    public void pullOutActivity(int resultCode) {
        // The result must be set before finish, or the caller receives the default result instead.
        setResult(resultCode);
        pullOutActivity();
    }

    public void alert(String message) {
        ToastUtil.getInstance().showMyToast(message);
    }

    /** True with a network; without one the user is told so and false comes back. */
    public boolean netWorkCrimpAlert() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            return true;
        }
        alert("当前网络不可用，请检查您的网络设置");
        return false;
    }

    /** The empty-data view shows when the list is null or empty, with the text given. */
    public void showNoData(List list, String noDataText) {
        // Skips the whole update when the layout has no empty-data view; when base_nodata exists,
        // the text view is assumed to exist too.
        if (base_nodata == null) {
            return;
        }
        // For example, a null or zero-size list makes the view VISIBLE and a list of three items
        // makes it GONE; the text is set in both cases.
        base_nodata.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        base_nodata_text.setText(noDataText);
    }

    public void showNoData(List list, String noDataText, int imageId) {
        showNoData(list, noDataText);
        // The image is changed only when the image view was bound, after the visibility and text
        // are already set.
        if (base_nodata_img != null) {
            base_nodata_img.setImageResource(imageId);
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        // Focus is requested first so the input method has a view to attach to.
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public Integer getWindowMaxW() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display at the time of the call, so it changes with
        // rotation.
        return dm.widthPixels;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands in for the version when the package lookup fails.
            return "";
        }
    }

    public String getDeviceId_2() {
        // Settings.Secure.ANDROID_ID read through the content resolver.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSysVerstion() {
        return Build.VERSION.RELEASE;
    }
}
