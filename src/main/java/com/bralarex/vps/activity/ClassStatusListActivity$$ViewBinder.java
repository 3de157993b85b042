/*
 * Copies three views from the activity's inflated layout into its package-visible fields, so that
 * the code in ClassStatusListActivity can use mLv, mPullLayout and emptyLayout directly.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ClassStatusListActivity$$ViewBinder<T extends ClassStatusListActivity> implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the id is missing from the
		// layout, so a renamed id shows up at bind time.
		view = finder.findRequiredView(source, R.id.listview_statelist, "field 'mLv'");
		target.mLv = (ListView) finder.castView(view, R.id.listview_statelist, "field 'mLv'");
		view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
		target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
		view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
		target.emptyLayout = (FrameLayout) finder.castView(view, R.id.empty, "field 'emptyLayout'");
	}

	/**
	 * Clears the same three fields that bind set, so the views are not held after unbinding.
	 */
	@Override public void unbind(T target) {
		target.mLv = null;
		target.mPullLayout = null;
		target.emptyLayout = null;
	}
}
