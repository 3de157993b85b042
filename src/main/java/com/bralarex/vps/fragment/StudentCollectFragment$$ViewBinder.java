/*
 * Generated ButterKnife binder for StudentCollectFragment: bind finds the list and the check bar
 * in source and stores them in the fragment, and unbind nulls both fields.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentCollectFragment$$ViewBinder<T extends com.bralarex.vps.fragment.StudentCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_stu_check, "field 'll_stu_check'");
    target.ll_stu_check = finder.castView(view, R.id.ll_stu_check, "field 'll_stu_check'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.ll_stu_check = null;
  }
}
