/*
 * Connects mTab and mVp of RetireListActivity to the tab strip and the pager in its layout,
 * casting each view to its field type; unbind sets both fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RetireListActivity$$ViewBinder<T extends RetireListActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
		target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
		view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
		target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
	}

	@Override public void unbind(T target) {
		target.mTab = null;
		target.mVp = null;
	}
}
