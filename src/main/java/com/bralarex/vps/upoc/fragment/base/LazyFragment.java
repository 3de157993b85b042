/*
 * Defers a page's real view until the page is visible. onCreateView returns an empty FrameLayout
 * and keeps the inflater and saved state. Whichever of onCreateView or setUserVisibleHint first
 * sees the page visible, with that container in place, builds the content once, guarded by isInit.
 * onDestroyView clears isInit and the views, so a recreated view is built lazily again.
 */
package com.bralarex.vps.upoc.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralarex.vps.upoc.fragment.BaseFragment;

/**
 * Fragment for ViewPager pages that builds its content only when the page is first shown to the
 * user: onCreateViewLazy then runs once, where subclasses call setContentView and findViewById.
 * onResumeLazy runs on each resume after that, and onDestroyViewLazy when the view goes away.
 */
public class LazyFragment extends BaseFragment {
    private boolean isInit;
    private Bundle savedInstanceState;
    private LayoutInflater inflater;
    private FrameLayout layout;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(inflater.getContext());
        // If the page is visible at creation, onResumeLazy is left to onResume, which follows and
        // sees isInit set.
        if (getUserVisibleHint() && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // layout is null before onCreateView and after onDestroyView, so a hint at those times is
        // deferred to the next onCreateView. Here onResume has already passed, so onResumeLazy is
        // called directly.
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Valid only between onCreateViewLazy and onDestroyView, while layout and inflater are set.
     * removeAllViews lets a second call replace the content.
     */
    public void setContentView(int layoutResID) {
        layout.removeAllViews();
        contentView = inflater.inflate(layoutResID, layout, false);
        layout.addView(contentView);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        layout = null;
        contentView = null;
    }
}
