/*
 * Implements ButterKnife's ViewBinder for CheckInActivity. bind looks up each required view by
 * resource id in source through the Finder, casts it to the field's declared type and stores it on
 * the target. unbind nulls the same ten fields, so the activity holds no views after unbinding.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollGridView;

public class CheckInActivity$$ViewBinder<T extends com.bralarex.vps.activity.CheckInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each field is assigned before the next
    // findRequiredView overwrites it.
    View view;
    // The quoted description names the field and appears in ButterKnife's error when the id is
    // absent from the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'pic_grid'");
    target.pic_grid = (NoScrollGridView) finder.castView(view, R.id.pic_grid, "field 'pic_grid'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'show_layout'");
    target.show_layout = (RelativeLayout) finder.castView(view, R.id.show_layout, "field 'show_layout'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'");
    target.tv_class_name = (TextView) finder.castView(view, R.id.tv_class_name, "field 'tv_class_name'");
    // The field name differs from the id here (etDesc for et_check_in_desc), so renaming either
    // side needs this pair and the description kept in step.
    view = finder.findRequiredView(source, R.id.et_check_in_desc, "field 'etDesc'");
    target.etDesc = (EditText) finder.castView(view, R.id.et_check_in_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = (ImageView) finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = (TextView) finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = (TextView) finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    target.tv_select_yunpan = (TextView) finder.castView(view, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.iv_yunpan_arrow, "field 'iv_yunpan_arrow'");
    target.iv_yunpan_arrow = (ImageView) finder.castView(view, R.id.iv_yunpan_arrow, "field 'iv_yunpan_arrow'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here; a new binding above needs a matching null
    // line.
    target.pic_grid = null;
    target.show_layout = null;
    target.tv_class_name = null;
    target.etDesc = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.tv_select_yunpan = null;
    target.iv_delete = null;
    target.iv_yunpan_arrow = null;
  }
}
