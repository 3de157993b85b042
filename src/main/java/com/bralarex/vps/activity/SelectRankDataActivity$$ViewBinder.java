/*
 * Binds the rank screen's single list view with id lv into the target's mLv field. It fails with a
 * message naming the field if the view is absent or not a ListView. unbind sets mLv back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectRankDataActivity$$ViewBinder<T extends com.bralarex.vps.activity.SelectRankDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
