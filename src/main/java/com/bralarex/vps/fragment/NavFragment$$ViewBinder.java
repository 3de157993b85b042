/*
 * Connects the five navigation buttons of the navigation fragment to its fields: bind finds each
 * required id in the fragment's view and casts it to the field's type, and unbind sets all five
 * fields to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NavFragment$$ViewBinder<T extends NavFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with an error naming the field, so the navigation layout must
    // contain all five ids.
    view = finder.findRequiredView(source, R.id.nav_item_cla, "field 'mCla'");
    target.mCla = finder.castView(view, R.id.nav_item_cla, "field 'mCla'");
    view = finder.findRequiredView(source, R.id.nav_item_mes, "field 'mMes'");
    target.mMes = finder.castView(view, R.id.nav_item_mes, "field 'mMes'");
    view = finder.findRequiredView(source, R.id.nav_item_find, "field 'mFind'");
    target.mFind = finder.castView(view, R.id.nav_item_find, "field 'mFind'");
    view = finder.findRequiredView(source, R.id.nav_item_set, "field 'mSet'");
    target.mSet = finder.castView(view, R.id.nav_item_set, "field 'mSet'");
    view = finder.findRequiredView(source, R.id.nav_item_delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.nav_item_delete, "field 'mDelete'");
  }

  /**
   * After unbind, calls on these fields fail unless they are guarded, as showRedDot guards mMes.
   */
  @Override public void unbind(T target) {
    target.mCla = null;
    target.mMes = null;
    target.mFind = null;
    target.mSet = null;
    target.mDelete = null;
  }
}
