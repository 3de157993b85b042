/*
 * Finds ChooseHomeworkTypeActivity's two image views by resource id and casts them into its
 * iv_jdxk and iv_normal fields. Unbinding sets both fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ChooseHomeworkTypeActivity$$ViewBinder<T extends com.bralarex.vps.activity.ChooseHomeworkTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_jdxk, "field 'iv_jdxk'");
    target.iv_jdxk = finder.castView(view, R.id.iv_jdxk, "field 'iv_jdxk'");
    view = finder.findRequiredView(source, R.id.iv_normal, "field 'iv_normal'");
    target.iv_normal = finder.castView(view, R.id.iv_normal, "field 'iv_normal'");
  }

  @Override public void unbind(T target) {
    target.iv_jdxk = null;
    target.iv_normal = null;
  }
}
