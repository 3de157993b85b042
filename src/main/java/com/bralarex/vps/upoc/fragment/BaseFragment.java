/*
 * Provides shared plumbing for the app's fragments: a LoadingDialog that is built on first use,
 * with a flag recording whether it is showing; empty network-result hooks for subclasses to
 * override; one broadcast receiver that relays intents to onMyReceive; and lifecycle overrides
 * that report visibility changes to VdsAgent. A receiver registered through regReceiver is
 * unregistered again in onDestroy.
 */
package com.bralarex.vps.upoc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class BaseFragment extends Fragment {

    /**
     * Set to the host activity in onCreate; the dialog and the receiver registration both use it,
     * so they need onCreate to have run first.
     */
    protected Context context;
    protected LoadingDialog loadingDialog;
    private boolean isShowLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the dialog on first use and reuses that instance afterwards; the flag is set after
     * show, so isShowLoading reports true until dismissLoadingDialog runs.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    protected void showLoadingDialog(boolean isShowBg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    /**
     * If no dialog was ever created, the null check skips dismiss, but the flag is still cleared.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        isShowLoading = false;
    }

    protected boolean isShowLoading() {
        return isShowLoading;
    }

    protected void onNetSuccess(final int requestId, String response, Object transmitObject) {

    }

    /**
     * By default an error only closes the loading dialog; subclasses that override this call super
     * to keep that behaviour.
     */
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        dismissLoadingDialog();
    }

    MyReceiver2 receiver2;

    /**
     * Each call creates a new receiver and overwrites receiver2, so onDestroy unregisters only the
     * receiver from the most recent call.
     */
    protected void regReceiver(String action) {
        receiver2 = new MyReceiver2();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver2, filter);
    }

    class MyReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            onMyReceive(intent);
        }
    }

    protected void onMyReceive(Intent intent) {

    }

    @Override
    public void onDestroy() {
        // Unregisters through the activity; any exception is discarded, so super.onDestroy still
        // runs.
        if (receiver2 != null) {
            try {
                getActivity().unregisterReceiver(receiver2);
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }

    /**
     * Each of the four overrides below calls super first and then reports the same event to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
