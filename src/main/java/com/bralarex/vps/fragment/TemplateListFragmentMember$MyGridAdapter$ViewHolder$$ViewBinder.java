/*
 * Binds the single label field of a MyGridAdapter row holder to the tv_remark view and clears it
 * on unbind. MyAllMarkerAdapter inflates the same item_remark layout for its rows but binds three
 * ids from it.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TemplateListFragmentMember$MyGridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentMember.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
  }
}
