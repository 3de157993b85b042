/*
 * Fills the file row holder's two fields, the file-name text and the more-options icon, from a row
 * view, and fails if either id is missing or of another type. unbind nulls both fields so the
 * holder drops its views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskCollectActivity$FileAdapter$ViewHolder$$ViewBinder<T extends TaskCollectActivity.FileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fileName, "field 'tv_fileName'");
    target.tv_fileName = (TextView) finder.castView(view, R.id.tv_fileName, "field 'tv_fileName'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = (ImageView) finder.castView(view, R.id.iv_more, "field 'iv_more'");
  }

  @Override public void unbind(T target) {
    target.tv_fileName = null;
    target.iv_more = null;
  }
}
