/*
 * Binds the fragment's lv_voice field: bind finds the required view with id lv_voice in the source
 * and casts it to MyListView, and unbind sets the field back to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.MyListView;

public class HomeworkDetailFragment2$$ViewBinder<T extends com.bralarex.vps.fragment.HomeworkDetailFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_voice, "field 'lv_voice'");
    target.lv_voice = (MyListView) finder.castView(view, R.id.lv_voice, "field 'lv_voice'");
  }

  @Override public void unbind(T target) {
    target.lv_voice = null;
  }
}
