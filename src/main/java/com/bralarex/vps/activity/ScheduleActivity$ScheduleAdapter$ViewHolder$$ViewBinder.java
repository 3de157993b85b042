/*
 * Looks up a schedule row's title and time text views by id in the row view passed as source, then
 * nulls both fields on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ScheduleActivity$ScheduleAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.ScheduleActivity.ScheduleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  /**
   * Clears exactly the two views bind assigned.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.timeTv = null;
  }
}
