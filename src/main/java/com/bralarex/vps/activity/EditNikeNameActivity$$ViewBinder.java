/*
 * Puts three required views of the profile layout into EditNikeNameActivity's fields: the nickname
 * EditText, the circular head image and the email TextView. All three are reset to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class EditNikeNameActivity$$ViewBinder<T extends com.bralarex.vps.activity.EditNikeNameActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup-and-cast pair shares one id and one description, so a missing or wrongly typed
    // view reports which field failed.
    view = finder.findRequiredView(source, R.id.ed_nikevalue, "field 'mEditNikeEt'");
    target.mEditNikeEt = finder.castView(view, R.id.ed_nikevalue, "field 'mEditNikeEt'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.civ_head, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mEmailTv'");
    target.mEmailTv = finder.castView(view, R.id.tv_email, "field 'mEmailTv'");
  }

  @Override public void unbind(T target) {
    target.mEditNikeEt = null;
    target.mHeadImg = null;
    target.mEmailTv = null;
  }
}
