/*
 * Links contentTv in WordsSySSearchActivity.MyAdapter.ViewHolder to R.id.content_tv, the same row
 * id the other search screen uses, when the holder calls ButterKnife.bind; unbind clears it.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordsSySSearchActivity$MyAdapter$ViewHolder$$ViewBinder<T extends WordsSySSearchActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.content_tv, "field 'contentTv'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
  }
}
