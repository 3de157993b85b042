/*
 * Fills and clears the two view fields of a WordAdviceFragment row holder: bind finds the row's
 * content_tv and checkbox views in the source and casts them to TextView and ImageView, and unbind
 * nulls both so the row views are no longer referenced.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordAdviceFragment$MyAdapter$ViewHolder$$ViewBinder<T extends WordAdviceFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.content_tv, "field 'contentTv'");
    // The same local is reused for the second lookup, and a required lookup fails at once if the
    // row layout lacks the checkbox id.
    view = (View) finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = (ImageView) finder.castView(view, R.id.checkbox, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    target.contentTv = null;
    target.checkBox = null;
  }
}
