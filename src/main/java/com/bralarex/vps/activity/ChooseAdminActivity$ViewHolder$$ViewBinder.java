/*
 * Fills the check box, round head image and name text of one ChooseAdminActivity list-row holder
 * from the row view. Unbinding clears the same three fields. The holder's constructor triggers
 * this through ButterKnife.bind once for each newly inflated row.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class ChooseAdminActivity$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.ChooseAdminActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and carries its field's name, so a row layout missing any of these
    // ids produces an error that names the field instead of leaving a null view.
    view = finder.findRequiredView(source, R.id.admin_checkbox, "field 'cb'");
    target.cb = finder.castView(view, R.id.admin_checkbox, "field 'cb'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.head_iv, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'tvHeadName'");
    target.tvHeadName = finder.castView(view, R.id.head_name, "field 'tvHeadName'");
  }

  @Override public void unbind(T target) {
    target.cb = null;
    target.imgHead = null;
    target.tvHeadName = null;
  }
}
