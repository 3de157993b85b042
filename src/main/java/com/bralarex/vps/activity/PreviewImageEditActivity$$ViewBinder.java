/*
 * Connects the preview activity's view fields to its layout. bind finds six required views by id
 * and casts each into the matching field of the target, and unbind clears the same six fields so
 * the target stops holding those views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.HackyViewPager;
import com.sackcentury.shinebuttonlib.ShineButton;

public class PreviewImageEditActivity$$ViewBinder<T extends com.bralarex.vps.activity.PreviewImageEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds a view that must exist under the given id, then casts it to the field's
   * declared type. The quoted string names that field in the error raised when the view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.iv_good, "field 'iv_good'");
    target.iv_good = finder.castView(view, R.id.iv_good, "field 'iv_good'");
    view = finder.findRequiredView(source, R.id.iv_modify, "field 'iv_modify'");
    target.iv_modify = finder.castView(view, R.id.iv_modify, "field 'iv_modify'");
    view = finder.findRequiredView(source, R.id.rl_good, "field 'rl_good'");
    target.rl_good = finder.castView(view, R.id.rl_good, "field 'rl_good'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.tv_modify, "field 'tv_modify'");
    target.tv_modify = finder.castView(view, R.id.tv_modify, "field 'tv_modify'");
  }

  @Override public void unbind(T target) {
    target.mVp = null;
    target.iv_good = null;
    target.iv_modify = null;
    target.rl_good = null;
    target.tv_message = null;
    target.tv_modify = null;
  }
}
