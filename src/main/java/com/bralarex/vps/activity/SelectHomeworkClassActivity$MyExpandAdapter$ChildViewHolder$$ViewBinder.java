/*
 * Looks up the nine views of one class row by id and stores each, cast to its field type, in the
 * row's view holder; unbind clears every field. Each lookup is required, so the row layout must
 * contain all nine ids or binding throws.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectHomeworkClassActivity$MyExpandAdapter$ChildViewHolder$$ViewBinder<T extends SelectHomeworkClassActivity.MyExpandAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message raised when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'classNameTv'");
    target.classNameTv = finder.castView(view, R.id.class_name_tv, "field 'classNameTv'");
    view = finder.findRequiredView(source, R.id.class_num_tv, "field 'classNumTv'");
    target.classNumTv = finder.castView(view, R.id.class_num_tv, "field 'classNumTv'");
    view = finder.findRequiredView(source, R.id.class_time_tv, "field 'classTimeTv'");
    target.classTimeTv = finder.castView(view, R.id.class_time_tv, "field 'classTimeTv'");
    view = finder.findRequiredView(source, R.id.class_location_tv, "field 'classLocationTv'");
    target.classLocationTv = finder.castView(view, R.id.class_location_tv, "field 'classLocationTv'");
    // checkBox is the view the adapter tags with the row's bean and listens on for whole-class
    // selection.
    view = finder.findRequiredView(source, R.id.check_bx, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_bx, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.ss_num_tv, "field 'ssNumTv'");
    target.ssNumTv = finder.castView(view, R.id.ss_num_tv, "field 'ssNumTv'");
    view = finder.findRequiredView(source, R.id.choose_tv, "field 'chooseTv'");
    target.chooseTv = finder.castView(view, R.id.choose_tv, "field 'chooseTv'");
    view = finder.findRequiredView(source, R.id.ss_layout, "field 'ssLayout'");
    target.ssLayout = finder.castView(view, R.id.ss_layout, "field 'ssLayout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  /**
   * Each field is set back to null so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.classNameTv = null;
    target.classNumTv = null;
    target.classTimeTv = null;
    target.classLocationTv = null;
    target.checkBox = null;
    target.ssNumTv = null;
    target.chooseTv = null;
    target.ssLayout = null;
    target.rootLayout = null;
  }
}
