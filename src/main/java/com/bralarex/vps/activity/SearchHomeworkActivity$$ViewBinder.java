/*
 * Binds the ListView with id lv to mListView, throwing with the quoted field name if the layout
 * lacks it, and sets that field back to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SearchHomeworkActivity$$ViewBinder<T extends SearchHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
