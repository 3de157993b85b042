/*
 * Wires the login screen's views into the matching fields of a LoginActivity and clears them
 * again. bind looks up each view by its resource id in the given source and casts it to the
 * field's declared type. unbind nulls the same fields so the screen no longer holds its views. The
 * two methods must cover the same seventeen fields, or a field stays set after unbind or is never
 * set at all.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The type parameter lets one binder serve LoginActivity and any subclass of it, since only fields
 * declared on LoginActivity are touched.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * immediately instead of leaving a null field. The quoted text names the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is reused for every lookup because each result is only needed until the cast on the
    // next line stores it.
    view = finder.findRequiredView(source, R.id.login_root, "field 'layout'");
    target.layout = finder.castView(view, R.id.login_root, "field 'layout'");
    view = finder.findRequiredView(source, R.id.teacher_layout, "field 'mTeacherLayout'");
    target.mTeacherLayout = finder.castView(view, R.id.teacher_layout, "field 'mTeacherLayout'");
    view = finder.findRequiredView(source, R.id.callcs_layout, "field 'mCallcsLayout'");
    target.mCallcsLayout = finder.castView(view, R.id.callcs_layout, "field 'mCallcsLayout'");
    view = finder.findRequiredView(source, R.id.assistant_layout, "field 'mAssistantLayout'");
    target.mAssistantLayout = finder.castView(view, R.id.assistant_layout, "field 'mAssistantLayout'");
    view = finder.findRequiredView(source, R.id.teacher_tv, "field 'mTeacherTv'");
    target.mTeacherTv = finder.castView(view, R.id.teacher_tv, "field 'mTeacherTv'");
    view = finder.findRequiredView(source, R.id.assistant_tv, "field 'mAssistantTv'");
    target.mAssistantTv = finder.castView(view, R.id.assistant_tv, "field 'mAssistantTv'");
    view = finder.findRequiredView(source, R.id.cs_phonenumber_tv, "field 'mCsphoneNumber'");
    target.mCsphoneNumber = finder.castView(view, R.id.cs_phonenumber_tv, "field 'mCsphoneNumber'");
    view = finder.findRequiredView(source, R.id.user_et, "field 'mUserEt'");
    target.mUserEt = finder.castView(view, R.id.user_et, "field 'mUserEt'");
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'mPwdEt'");
    target.mPwdEt = finder.castView(view, R.id.pwd_et, "field 'mPwdEt'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginRv'");
    target.mLoginRv = finder.castView(view, R.id.login_btn, "field 'mLoginRv'");
    view = finder.findRequiredView(source, R.id.login_logoImg, "field 'login_logoImg'");
    target.login_logoImg = finder.castView(view, R.id.login_logoImg, "field 'login_logoImg'");
    view = finder.findRequiredView(source, R.id.login_logoTxt, "field 'login_logoTxt'");
    target.login_logoTxt = finder.castView(view, R.id.login_logoTxt, "field 'login_logoTxt'");
    view = finder.findRequiredView(source, R.id.updatePwd, "field 'updatePwd'");
    target.updatePwd = finder.castView(view, R.id.updatePwd, "field 'updatePwd'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.logoLayout, "field 'logoLayout'");
    target.logoLayout = finder.castView(view, R.id.logoLayout, "field 'logoLayout'");
    // Ids and field names do not always match, as relative_heart fills layout_heart here. Any
    // rename must change both the id and the quoted field text.
    view = finder.findRequiredView(source, R.id.relative_heart, "field 'layout_heart'");
    target.layout_heart = finder.castView(view, R.id.relative_heart, "field 'layout_heart'");
    view = finder.findRequiredView(source, R.id.close_heart, "field 'closeHeart'");
    target.closeHeart = finder.castView(view, R.id.close_heart, "field 'closeHeart'");
  }

  /**
   * Only the fields are cleared. Listeners set on these views by the activity are left untouched.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.mTeacherLayout = null;
    target.mCallcsLayout = null;
    target.mAssistantLayout = null;
    target.mTeacherTv = null;
    target.mAssistantTv = null;
    target.mCsphoneNumber = null;
    target.mUserEt = null;
    target.mPwdEt = null;
    target.mLoginRv = null;
    target.login_logoImg = null;
    target.login_logoTxt = null;
    target.updatePwd = null;
    target.scroll = null;
    target.logoLayout = null;
    target.layout_heart = null;
    target.closeHeart = null;
  }
}
