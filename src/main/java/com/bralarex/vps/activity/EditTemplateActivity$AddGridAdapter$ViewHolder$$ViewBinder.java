/*
 * Wires the three views of one chosen-marker cell into its holder: the marker text, its layout and
 * the fork icon. Unbind releases them again.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTemplateActivity$AddGridAdapter$ViewHolder$$ViewBinder<T extends EditTemplateActivity.AddGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the bind fails if the cell layout lacks the id; the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_add_marker, "field 'addMarkerTv'");
    target.addMarkerTv = finder.castView(view, R.id.tv_add_marker, "field 'addMarkerTv'");
    view = finder.findRequiredView(source, R.id.marker_layout, "field 'markerLayout'");
    target.markerLayout = finder.castView(view, R.id.marker_layout, "field 'markerLayout'");
    view = finder.findRequiredView(source, R.id.fork_tv, "field 'forkTv'");
    target.forkTv = finder.castView(view, R.id.fork_tv, "field 'forkTv'");
  }

  @Override public void unbind(T target) {
    // Drops the holder's references to the cell's views.
    target.addMarkerTv = null;
    target.markerLayout = null;
    target.forkTv = null;
  }
}
