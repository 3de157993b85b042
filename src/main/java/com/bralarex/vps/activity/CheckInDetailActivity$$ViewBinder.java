/*
 * Connects the check-in detail screen's layout to its fields with Butter Knife: bind looks up six
 * required views by id, casts each to the declared field type and stores it on the target, and
 * unbind clears the same six fields to null so the activity no longer holds its views.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CheckInDetailActivity$$ViewBinder<T extends CheckInDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what the finder reports if the id is absent or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tv_check_in, "field 'tv_check_in'");
    target.tv_check_in = finder.castView(view, R.id.tv_check_in, "field 'tv_check_in'");
    view = finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
    // No cast is needed here because v_shadow is declared as a plain View.
    target.v_shadow = view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.ll_checkin_content, "field 'll_checkin_content'");
    target.ll_checkin_content = finder.castView(view, R.id.ll_checkin_content, "field 'll_checkin_content'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.tv_check_in = null;
    target.v_shadow = null;
    target.mPullLayout = null;
    target.rl_blank = null;
    target.ll_checkin_content = null;
  }
}
