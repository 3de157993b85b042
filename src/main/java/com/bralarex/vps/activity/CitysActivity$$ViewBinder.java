/*
 * Binds CitysActivity's list (lv) and its address header text (address_tv) from the given source,
 * failing if either id is absent. unbind nulls both fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CitysActivity$$ViewBinder<T extends CitysActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address_tv, "field 'mAddress'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mAddress = null;
  }
}
