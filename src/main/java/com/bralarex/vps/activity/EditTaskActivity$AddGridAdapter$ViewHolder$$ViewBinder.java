/*
 * Fills the three views of a chosen-tag cell into an AddGridAdapter.ViewHolder by id, and unbind
 * sets those fields back to null so the holder stops holding the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTaskActivity$AddGridAdapter$ViewHolder$$ViewBinder<T extends EditTaskActivity.AddGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder's constructor reaches this through ButterKnife.bind, with the inflated cell as the
   * source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_marker, "field 'addMarkerTv'");
    target.addMarkerTv = finder.castView(view, R.id.tv_add_marker, "field 'addMarkerTv'");
    view = finder.findRequiredView(source, R.id.marker_layout, "field 'markerLayout'");
    target.markerLayout = finder.castView(view, R.id.marker_layout, "field 'markerLayout'");
    view = finder.findRequiredView(source, R.id.fork_tv, "field 'forkTv'");
    target.forkTv = finder.castView(view, R.id.fork_tv, "field 'forkTv'");
  }

  @Override public void unbind(T target) {
    target.addMarkerTv = null;
    target.markerLayout = null;
    target.forkTv = null;
  }
}
