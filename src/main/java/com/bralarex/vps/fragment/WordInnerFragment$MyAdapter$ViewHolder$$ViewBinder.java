/*
 * Binds each list row's views into its holder: content_tv becomes contentTv and checkbox becomes
 * checkBox, each cast to the holder's field type. Both lookups are required, so a row layout
 * missing either id fails binding; unbind nulls both fields again.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordInnerFragment$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.WordInnerFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.checkBox = null;
  }
}
