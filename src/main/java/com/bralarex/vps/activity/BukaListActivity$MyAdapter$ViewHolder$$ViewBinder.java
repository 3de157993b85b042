/*
 * Fills the four text views of one lesson row from the row's inflated layout. bind looks up each
 * view by id and casts it to its field's type, and every id must be present. unbind clears the
 * same four fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class BukaListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends BukaListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'teacherNameTv'");
    target.teacherNameTv = finder.castView(view, R.id.teacher_name_tv, "field 'teacherNameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.statu_tv, "field 'statuTv'");
    target.statuTv = finder.castView(view, R.id.statu_tv, "field 'statuTv'");
  }

  /**
   * Releases exactly the fields bind set; a holder is not usable for rendering after this.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.teacherNameTv = null;
    target.timeTv = null;
    target.statuTv = null;
  }
}
