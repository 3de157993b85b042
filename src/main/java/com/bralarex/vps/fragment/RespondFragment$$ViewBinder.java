/*
 * Binds RespondFragment's lv and ll_stu_check fields to the views with matching ids when
 * ButterKnife binds the fragment. unbind clears both references, so the fragment stops holding the
 * views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AllListView;

public class RespondFragment$$ViewBinder<T extends RespondFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_stu_check, "field 'll_stu_check'");
    target.ll_stu_check = finder.castView(view, R.id.ll_stu_check, "field 'll_stu_check'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.ll_stu_check = null;
  }
}
