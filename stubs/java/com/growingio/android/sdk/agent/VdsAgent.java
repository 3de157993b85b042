// Stand-in for the GrowingIO SDK's VdsAgent, not the library: it tracks nothing; the show/set calls do what the calls they replaced did.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

public class VdsAgent {

    /**
     * This hook and the other on and set hooks down to handleClickResult have empty bodies here.
     * In the GrowingIO SDK, these calls record the click, check change or page change as an
     * analytics event.
     */
    public static void onClick(Object listener, View v) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onChildClick(Object listener, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    }

    public static void onGroupClick(Object listener, ExpandableListView parent, View v, int groupPosition, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
    }

    public static void onOptionsItemSelected(Object target, MenuItem item) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onLocationChanged(Object listener, Object location, int error, String reason) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
