/*
 * Binds a label cell's single tag text view, found by the tv_tag id, into the holder's tag field.
 * unbind clears that field, so the holder no longer keeps a reference to the inflated cell view
 * after unbinding.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MockPreviewActivity$Label$ViewHolder$$ViewBinder<T extends MockPreviewActivity.Label.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tag'");
  }

  @Override public void unbind(T target) {
    target.tag = null;
  }
}
