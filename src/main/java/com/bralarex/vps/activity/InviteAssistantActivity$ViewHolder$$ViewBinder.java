/*
 * Fills an InviteAssistantActivity.ViewHolder from one list-row view. The ImageView iv and the
 * TextView tv_name are looked up by id with findRequiredView, which fails with a field-named
 * message when the row layout lacks them. unbind sets both back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class InviteAssistantActivity$ViewHolder$$ViewBinder<T extends InviteAssistantActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_assistant, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_assistant, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_assistant, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_item_assistant, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv_name = null;
  }
}
