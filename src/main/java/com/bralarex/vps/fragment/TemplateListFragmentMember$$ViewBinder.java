/*
 * Connects the fragment's four view fields (the template list, the pull-to-refresh layout, the add
 * icon and its frame) to views found by id under source, and clears them again. bind looks each id
 * up as a required view and casts it to the field's type. unbind sets every field back to null,
 * after which the fragment's null checks skip those views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.VerticalSwipeRefreshLayout;

public class TemplateListFragmentMember$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentMember> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when this id is missing from source.
    view = finder.findRequiredView(source, R.id.task_list_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.task_list_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.task_swipe, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.task_swipe, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.add_task_iv, "field 'addIv'");
    target.addIv = finder.castView(view, R.id.add_task_iv, "field 'addIv'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addRl'");
    target.addRl = finder.castView(view, R.id.add_layout, "field 'addRl'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.addIv = null;
    target.addRl = null;
  }
}
