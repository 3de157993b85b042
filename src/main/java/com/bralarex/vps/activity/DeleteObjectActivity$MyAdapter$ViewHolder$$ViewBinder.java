/*
 * Fills the three fields of a delete-list row holder (name text, checkbox and avatar) by id from
 * the row view, casting each view to the field's type. unbind clears all three.
 * DeleteObjectActivity.MyAdapter.ViewHolder triggers this from its constructor through
 * ButterKnife.bind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class DeleteObjectActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.DeleteObjectActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a mismatched widget type makes Butter Knife raise an error that names the
   * field given here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.check_bx, "field 'checkBox'");
    target.checkBox = (CheckBox) finder.castView(view, R.id.check_bx, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.checkBox = null;
    target.headIv = null;
  }
}
