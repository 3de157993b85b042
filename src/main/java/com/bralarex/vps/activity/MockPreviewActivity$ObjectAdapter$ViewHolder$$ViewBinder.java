/*
 * Looks up a task-user cell's avatar and name views by id and casts them into the holder's headIv
 * and nameTv fields; unbind nulls both. findRequiredView makes the bind fail when either id is
 * missing from the layout, and the quoted field name identifies which one in the error.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class MockPreviewActivity$ObjectAdapter$ViewHolder$$ViewBinder<T extends MockPreviewActivity.ObjectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.tv_name, "field 'nameTv'");
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.nameTv = null;
  }
}
