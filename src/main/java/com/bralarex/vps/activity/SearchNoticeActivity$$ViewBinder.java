/*
 * Connects SearchNoticeActivity's list field to its layout: bind finds the required view with id
 * lv in the source, casts it to ListView and stores it in mListView, and unbind sets that field
 * back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SearchNoticeActivity$$ViewBinder<T extends com.bralarex.vps.activity.SearchNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
