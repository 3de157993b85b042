/*
 * Binds the fragment's two view fields to its layout: bind finds the views with ids lv and
 * ll_stu_check in source, casts each to its field's type and assigns it, and unbind sets both
 * fields back to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AllListView;

public class SchoolCollectFragment$$ViewBinder<T extends com.bralarex.vps.fragment.SchoolCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error ButterKnife raises when no view has
    // that id.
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
