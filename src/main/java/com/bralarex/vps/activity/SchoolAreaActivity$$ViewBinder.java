/*
 * Binds SchoolAreaActivity's list field mLv to the view with id lv, which the finder requires to
 * be present. unbind clears the field again so the activity stops holding the view.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SchoolAreaActivity$$ViewBinder<T extends com.bralarex.vps.activity.SchoolAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override
  public void unbind(T target) {
    target.mLv = null;
  }
}
