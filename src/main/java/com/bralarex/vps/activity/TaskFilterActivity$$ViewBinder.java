/*
 * Binds TaskFilterActivity's four view fields to the views with the matching ids in the given
 * source, and clears them again on unbind. Each lookup uses findRequiredView and then castView. A
 * missing id or a view of the wrong type therefore fails during bind with an error that names the
 * field, so the activity never gets a silently null field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskFilterActivity$$ViewBinder<T extends com.bralarex.vps.activity.TaskFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.screen_layout, "field 'screenLayout'");
    target.screenLayout = (LinearLayout) finder.castView(view, R.id.screen_layout, "field 'screenLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen'");
    target.tvScreen = (TextView) finder.castView(view, R.id.tv_screen, "field 'tvScreen'");
    view = (View) finder.findRequiredView(source, R.id.iv_screen, "field 'ivScreen'");
    target.ivScreen = (ImageView) finder.castView(view, R.id.iv_screen, "field 'ivScreen'");
    view = (View) finder.findRequiredView(source, R.id.gv_group_member, "field 'mGvMember'");
    target.mGvMember = (GridView) finder.castView(view, R.id.gv_group_member, "field 'mGvMember'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the target holds no views after unbind; the next bind sets
    // them again.
    target.screenLayout = null;
    target.tvScreen = null;
    target.ivScreen = null;
    target.mGvMember = null;
  }
}
