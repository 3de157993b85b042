/*
 * Wires the activity's tvDownload field: bind finds the required tv_download view in the source,
 * casts it to the field's type and assigns it, and unbind sets the field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class YunpanDownloadActivity$$ViewBinder<T extends YunpanDownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
  }

  @Override public void unbind(T target) {
    target.tvDownload = null;
  }
}
