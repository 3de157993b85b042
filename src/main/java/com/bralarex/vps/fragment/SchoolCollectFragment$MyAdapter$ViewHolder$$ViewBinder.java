/*
 * Binds a list row's views to the five fields of MyAdapter's ViewHolder. bind looks up each
 * required view in the inflated row by id, casts it to the field's declared type and stores it,
 * and unbind clears all five. Some field names differ from their ids, such as tv_name from
 * tv_studentName and tv_status from tv_stustatus.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SchoolCollectFragment$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.SchoolCollectFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the error raised if the row layout has no view with this
    // id, so it names the field rather than the id.
    view = finder.findRequiredView(source, R.id.tv_studentName, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_studentName, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_stustatus, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_stustatus, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_schoolName, "field 'tv_schoolName'");
    target.tv_schoolName = finder.castView(view, R.id.tv_schoolName, "field 'tv_schoolName'");
    view = finder.findRequiredView(source, R.id.iv_info, "field 'iv_info'");
    target.iv_info = finder.castView(view, R.id.iv_info, "field 'iv_info'");
    view = finder.findRequiredView(source, R.id.tv_refuse_state, "field 'tv_refuse_state'");
    target.tv_refuse_state = finder.castView(view, R.id.tv_refuse_state, "field 'tv_refuse_state'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.tv_status = null;
    target.tv_schoolName = null;
    target.iv_info = null;
    target.tv_refuse_state = null;
  }
}
