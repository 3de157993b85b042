/*
 * Fills the date and weekday text fields of a TestHistoryAdapter row holder from the row layout by
 * required id lookup and cast, and sets them back to null on unbind so the holder no longer
 * references the views.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TestHistoryAdapter$ViewHolder$$ViewBinder<T extends TestHistoryAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.thi_date, "field 'thi_date'");
    target.thi_date = (TextView) finder.castView(view, R.id.thi_date, "field 'thi_date'");
    view = (View) finder.findRequiredView(source, R.id.thi_week, "field 'thi_week'");
    target.thi_week = (TextView) finder.castView(view, R.id.thi_week, "field 'thi_week'");
  }

  @Override
  public void unbind(T target) {
    target.thi_date = null;
    target.thi_week = null;
  }
}
