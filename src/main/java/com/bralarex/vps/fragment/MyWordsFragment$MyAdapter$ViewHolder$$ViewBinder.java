/*
 * Finds a list row's text view and delete icon by id for the adapter's row holder and casts each
 * one to the holder's field type. Unbind drops both references. The holder's constructor calls
 * ButterKnife.bind, which uses this binder for that class.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyWordsFragment$MyAdapter$ViewHolder$$ViewBinder<T extends MyWordsFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    target.contentTv = null;
    target.checkBox = null;
  }
}
