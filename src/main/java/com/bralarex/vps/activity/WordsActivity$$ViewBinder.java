/*
 * Connects WordsActivity's two layout-bound fields to their views: bind looks up each id in the
 * given source, checks that it is present and of the field's type, and assigns it; unbind sets
 * both fields back to null.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStripImage;

public class WordsActivity$$ViewBinder<T extends WordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = (PagerSlidingTabStripImage) finder.castView(view, R.id.tab, "field 'mTab'");
    view = (View) finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = (ViewPager) finder.castView(view, R.id.vp, "field 'mVp'");
  }

  @Override public void unbind(T target) {
    target.mTab = null;
    target.mVp = null;
  }
}
