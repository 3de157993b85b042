/*
 * Binds and clears the list field of a WordHabitFragment: bind finds the view with id lv in the
 * source and stores it in mLv as a ListView, and unbind sets it back to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordHabitFragment$$ViewBinder<T extends WordHabitFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override
  public void unbind(T target) {
    target.mLv = null;
  }
}
