/*
 * ButterKnife binder for the label grid's cell holder: bind finds the tv_tag text view in an
 * inflated cell and stores it in the holder's tag field, and unbind nulls it again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditMockTaskActivity$Label$ViewHolder$$ViewBinder<T extends EditMockTaskActivity.Label.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_tag, "field 'tag'");
  }

  @Override
  public void unbind(T target) {
    target.tag = null;
  }
}
