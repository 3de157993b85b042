/*
 * Binds the remark text, its frame and the delete icon of one offered-tag cell into a
 * MyGridAdapter.ViewHolder, and unbind nulls the three fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTaskActivity$MyGridAdapter$ViewHolder$$ViewBinder<T extends EditTaskActivity.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the cell layout must contain all three ids even though the
    // adapter's getView only uses the text view.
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
