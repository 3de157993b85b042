/*
 * Wires the views of a TaskFragment layout into the fragment's fields and clears them again. bind
 * looks up each required view by resource id in the source, casts it to the field's type and
 * assigns it. The quoted field name labels the error when an id is missing or the cast fails.
 * unbind nulls the same six fields, so the fragment keeps no view references once its view is
 * gone.
 */
package com.bralarex.vps.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskFragment$$ViewBinder<T extends TaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.layout fills mFilterLayout, the tappable row that opens the role filter dropdown.
    view = finder.findRequiredView(source, R.id.layout, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.layout, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.filter_tv, "field 'mFilterTv'");
    target.mFilterTv = finder.castView(view, R.id.filter_tv, "field 'mFilterTv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.task_lv, "field 'mTaskLv'");
    target.mTaskLv = finder.castView(view, R.id.task_lv, "field 'mTaskLv'");
    view = finder.findRequiredView(source, R.id.expand_iv, "field 'mExpandIv'");
    target.mExpandIv = finder.castView(view, R.id.expand_iv, "field 'mExpandIv'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mFilterLayout = null;
    target.mFilterTv = null;
    target.mPullLayout = null;
    target.mTaskLv = null;
    target.mExpandIv = null;
    target.mEmptyLayout = null;
  }
}
