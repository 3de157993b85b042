/*
 * Binds the single check-in summary text view of a SignAdapter row to mSignContentTv and clears it
 * again in unbind. A layout lacking sign_content_tv makes bind fail, and the error names that
 * field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MockPreviewActivity$SignAdapter$ViewHolder$$ViewBinder<T extends MockPreviewActivity.SignAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sign_content_tv, "field 'mSignContentTv'");
    target.mSignContentTv = (TextView) finder.castView(view, R.id.sign_content_tv, "field 'mSignContentTv'");
  }

  @Override public void unbind(T target) {
    target.mSignContentTv = null;
  }
}
