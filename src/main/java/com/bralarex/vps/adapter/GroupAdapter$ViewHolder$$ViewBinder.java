/*
 * Binds the thirteen view fields of a group list row holder to the views of an inflated row, and
 * clears them again. bind looks up each view by its resource id inside the source view and casts
 * it to the field's declared type; unbind sets the same fields back to null.
 * ButterKnife.bind(holder, view), called from the holder's constructor, reaches bind through this
 * class, so the fields set here must match the holder's @Bind fields one for one.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The type parameter lets one binder fill any subclass of the holder, since only the holder's
 * fields are touched.
 */
public class GroupAdapter$ViewHolder$$ViewBinder<T extends GroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: findRequiredView fails with the quoted field description when the row
   * layout lacks that id, so dropping or renaming one of these ids in the layout breaks binding as
   * soon as a row is inflated. castView converts the view to the field type and reports the same
   * description if the types do not match.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_type, "field 'tv_group_type'");
    target.tv_group_type = (TextView) finder.castView(view, R.id.tv_group_type, "field 'tv_group_type'");
    view = finder.findRequiredView(source, R.id.rl_group, "field 'rl_group'");
    target.rl_group = (RelativeLayout) finder.castView(view, R.id.rl_group, "field 'rl_group'");
    view = finder.findRequiredView(source, R.id.tv_group_subject, "field 'tv_group_subject'");
    target.tv_group_subject = (TextView) finder.castView(view, R.id.tv_group_subject, "field 'tv_group_subject'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = (TextView) finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
    view = finder.findRequiredView(source, R.id.tv_group_complete, "field 'tv_group_complete'");
    target.tv_group_complete = (TextView) finder.castView(view, R.id.tv_group_complete, "field 'tv_group_complete'");
    view = finder.findRequiredView(source, R.id.iv_group_setting, "field 'iv_group_setting'");
    target.iv_group_setting = (ImageView) finder.castView(view, R.id.iv_group_setting, "field 'iv_group_setting'");
    view = finder.findRequiredView(source, R.id.iv_group_add_member, "field 'iv_group_add_member'");
    target.iv_group_add_member = (ImageView) finder.castView(view, R.id.iv_group_add_member, "field 'iv_group_add_member'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'iv_right_arrow'");
    target.iv_right_arrow = (ImageView) finder.castView(view, R.id.iv_right_arrow, "field 'iv_right_arrow'");
    view = finder.findRequiredView(source, R.id.iv_add_group, "field 'iv_add_group'");
    target.iv_add_group = (ImageView) finder.castView(view, R.id.iv_add_group, "field 'iv_add_group'");
    view = finder.findRequiredView(source, R.id.v_group_line, "field 'v_group_line'");
    // The divider field is declared as a plain View, so it is stored without a cast.
    target.v_group_line = view;
    view = finder.findRequiredView(source, R.id.iv_group_reddot, "field 'iv_group_reddot'");
    target.iv_group_reddot = (ImageView) finder.castView(view, R.id.iv_group_reddot, "field 'iv_group_reddot'");
    view = finder.findRequiredView(source, R.id.tv_group_tag, "field 'tv_group_tag'");
    target.tv_group_tag = (TextView) finder.castView(view, R.id.tv_group_tag, "field 'tv_group_tag'");
    view = finder.findRequiredView(source, R.id.ll_group_tag, "field 'll_group_tag'");
    target.ll_group_tag = (LinearLayout) finder.castView(view, R.id.ll_group_tag, "field 'll_group_tag'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views; the holder has to be
   * bound again before its fields are used.
   */
  @Override public void unbind(T target) {
    target.tv_group_type = null;
    target.rl_group = null;
    target.tv_group_subject = null;
    target.tv_group_name = null;
    target.tv_group_complete = null;
    target.iv_group_setting = null;
    target.iv_group_add_member = null;
    target.iv_right_arrow = null;
    target.iv_add_group = null;
    target.v_group_line = null;
    target.iv_group_reddot = null;
    target.tv_group_tag = null;
    target.ll_group_tag = null;
  }
}
