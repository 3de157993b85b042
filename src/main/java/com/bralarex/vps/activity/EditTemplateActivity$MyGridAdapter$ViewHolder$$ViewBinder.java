/*
 * Wires the text, frame and delete icon of one team-marker cell into its holder, and releases them
 * on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTemplateActivity$MyGridAdapter$ViewHolder$$ViewBinder<T extends EditTemplateActivity.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a cell layout lacking any of the three ids fails the bind; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.remark_layout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.iv_delete, "field 'deleteIv'");
  }

  @Override public void unbind(T target) {
    // Clears the holder's view references.
    target.remarkTv = null;
    target.frameLayout = null;
    target.deleteIv = null;
  }
}
