/*
 * Finds the required tag text view in one cell of a template row's own tag grid and stores it on
 * the holder, and unbind sets it back to null; this holder binds only that view.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TemplateListFragmentAdmin$MyGridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentAdmin.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
  }
}
