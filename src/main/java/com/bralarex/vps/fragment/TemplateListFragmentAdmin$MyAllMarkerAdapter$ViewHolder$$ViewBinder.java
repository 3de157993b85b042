/*
 * Finds the tag text, its tappable frame and its delete icon inside one cell of the header tag
 * grid and stores them on the holder. Each lookup is required, so a cell layout missing one of
 * these ids fails at bind time. unbind clears all three references again.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TemplateListFragmentAdmin$MyAllMarkerAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentAdmin.MyAllMarkerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.remark_layout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.iv_delete, "field 'deleteIv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
    target.frameLayout = null;
    target.deleteIv = null;
  }
}
