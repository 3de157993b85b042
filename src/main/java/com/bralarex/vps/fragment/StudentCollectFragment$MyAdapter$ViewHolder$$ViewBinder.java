/*
 * Generated ButterKnife binder for MyAdapter's row holder: bind finds five views of one row by id,
 * casts each to its field's type and stores it, and unbind clears the same five fields.
 * ViewHolder's constructor triggers bind, with the inflated row as source.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentCollectFragment$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.StudentCollectFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Layout id tv_studentName feeds field tv_name and tv_stustatus feeds tv_status; the quoted
    // field name only appears in error messages.
    view = finder.findRequiredView(source, R.id.tv_studentName, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_studentName, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_stustatus, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_stustatus, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_refuse_state, "field 'tv_refuse_state'");
    target.tv_refuse_state = finder.castView(view, R.id.tv_refuse_state, "field 'tv_refuse_state'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.tv_status = null;
    target.iv_pic = null;
    target.tv_text = null;
    target.tv_refuse_state = null;
  }
}
