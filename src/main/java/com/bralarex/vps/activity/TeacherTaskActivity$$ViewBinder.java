/*
 * Looks up four views of a TeacherTaskActivity by resource id, stores them in its fields, and sets
 * those fields back to null on unbind.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TeacherTaskActivity$$ViewBinder<T extends TeacherTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in the given text, if the id is absent from the
    // source; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'");
    target.rl_nodata = finder.castView(view, R.id.rl_nodata, "field 'rl_nodata'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  /**
   * After this the activity's view fields are null, so code running later must not touch them.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.rl_nodata = null;
    target.tv_nodata = null;
  }
}
