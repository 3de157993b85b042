/*
 * Generated ButterKnife binder for RemarksActivity: bind requires the view remarks_et_content,
 * casts it to EmojiEditText and stores it in remarksEdit, and unbind releases it by nulling the
 * field.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.EmojiEditText;

public class RemarksActivity$$ViewBinder<T extends RemarksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remarks_et_content, "field 'remarksEdit'");
    target.remarksEdit = (EmojiEditText) finder.castView(view, R.id.remarks_et_content, "field 'remarksEdit'");
  }

  @Override public void unbind(T target) {
    target.remarksEdit = null;
  }
}
