/*
 * Connects CountryActivity to its layout: bind looks up the list and the address text by id and
 * casts them into mLv and mAddress, and unbind clears both fields again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CountryActivity$$ViewBinder<T extends CountryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address_tv, "field 'mAddress'");
  }

  /**
   * Setting the fields to null means the activity no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mAddress = null;
  }
}
