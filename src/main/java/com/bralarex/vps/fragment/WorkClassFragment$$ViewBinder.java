/*
 * Copies three views from the fragment's layout into WorkClassFragment's list, refresh-layout and
 * empty-view fields, and clears them again. bind looks up each id as a required view and casts it
 * to the field's declared type. unbind nulls the same three fields so the fragment stops holding
 * those views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkClassFragment$$ViewBinder<T extends WorkClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mLv = null;
        target.mRefreshLayout = null;
        target.emptyLayout = null;
    }
}
