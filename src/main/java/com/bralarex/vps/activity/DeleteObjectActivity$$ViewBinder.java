/*
 * Fills the delete screen's mListView field from the layout's listView id when binding, and sets
 * that field back to null on unbind so the activity drops the view reference.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

// Generated code from Butter Knife. Do not modify!
public class DeleteObjectActivity$$ViewBinder<T extends com.bralarex.vps.activity.DeleteObjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
