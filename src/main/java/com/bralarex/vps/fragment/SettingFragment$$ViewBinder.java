/*
 * Connects each view field of a SettingFragment to the view with the matching id in its layout,
 * and clears those fields again. bind looks up every id through the finder as a required view and
 * casts it to the field's declared type. unbind sets the same fields back to null. The two methods
 * list the same 22 fields, so a bound field added to the fragment needs both a lookup pair in bind
 * and a null assignment in unbind.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

/**
 * The type parameter lets any SettingFragment subclass be bound. The fields are assigned directly,
 * which works because SettingFragment declares them without an access modifier and lives in the
 * same package.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView receives a description naming the target field,
   * which the finder can use when it reports a missing view. castView then converts the found view
   * to the field's type, for example header_logo to a CircleImageView and name_tv to a TextView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. It only carries the found view from
    // findRequiredView to the castView call that follows.
    View view;
    view = finder.findRequiredView(source, R.id.yunpan_layout, "field 'mYunPanLayout'");
    target.mYunPanLayout = finder.castView(view, R.id.yunpan_layout, "field 'mYunPanLayout'");
    view = finder.findRequiredView(source, R.id.my_work_layout, "field 'mMyWorkLayout'");
    target.mMyWorkLayout = finder.castView(view, R.id.my_work_layout, "field 'mMyWorkLayout'");
    view = finder.findRequiredView(source, R.id.my_ss_layout, "field 'mMySSLayout'");
    target.mMySSLayout = finder.castView(view, R.id.my_ss_layout, "field 'mMySSLayout'");
    view = finder.findRequiredView(source, R.id.help_layout, "field 'mHelpLayout'");
    target.mHelpLayout = finder.castView(view, R.id.help_layout, "field 'mHelpLayout'");
    view = finder.findRequiredView(source, R.id.settings_layout, "field 'mSettingsLayout'");
    target.mSettingsLayout = finder.castView(view, R.id.settings_layout, "field 'mSettingsLayout'");
    view = finder.findRequiredView(source, R.id.words_layout, "field 'mWordsLayout'");
    target.mWordsLayout = finder.castView(view, R.id.words_layout, "field 'mWordsLayout'");
    view = finder.findRequiredView(source, R.id.logout_layout, "field 'logoutLayout'");
    target.logoutLayout = finder.castView(view, R.id.logout_layout, "field 'logoutLayout'");
    view = finder.findRequiredView(source, R.id.qrcode_layout, "field 'qrcode_layout'");
    target.qrcode_layout = finder.castView(view, R.id.qrcode_layout, "field 'qrcode_layout'");
    view = finder.findRequiredView(source, R.id.my_file_layout, "field 'mMyFileLayout'");
    target.mMyFileLayout = finder.castView(view, R.id.my_file_layout, "field 'mMyFileLayout'");
    view = finder.findRequiredView(source, R.id.onecard_pass_layout, "field 'mOneCardPassLayout'");
    target.mOneCardPassLayout = finder.castView(view, R.id.onecard_pass_layout, "field 'mOneCardPassLayout'");
    // The id and the field name differ here. The header id fills mHeadLayout, the clickable row,
    // while header_logo below is the avatar image inside it.
    view = finder.findRequiredView(source, R.id.header, "field 'mHeadLayout'");
    target.mHeadLayout = finder.castView(view, R.id.header, "field 'mHeadLayout'");
    view = finder.findRequiredView(source, R.id.my_video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.my_video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.header_logo, "field 'mHeaderLogo'");
    target.mHeaderLogo = finder.castView(view, R.id.header_logo, "field 'mHeaderLogo'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.mail_tv, "field 'mailTv'");
    target.mailTv = finder.castView(view, R.id.mail_tv, "field 'mailTv'");
    view = finder.findRequiredView(source, R.id.praise_tv, "field 'mPraiseTv'");
    target.mPraiseTv = finder.castView(view, R.id.praise_tv, "field 'mPraiseTv'");
    view = finder.findRequiredView(source, R.id.video_count_tv, "field 'videoCountTv'");
    target.videoCountTv = finder.castView(view, R.id.video_count_tv, "field 'videoCountTv'");
    view = finder.findRequiredView(source, R.id.file_count_tv, "field 'fileCountTv'");
    target.fileCountTv = finder.castView(view, R.id.file_count_tv, "field 'fileCountTv'");
    view = finder.findRequiredView(source, R.id.praise_layout, "field 'praiseLayout'");
    target.praiseLayout = finder.castView(view, R.id.praise_layout, "field 'praiseLayout'");
    view = finder.findRequiredView(source, R.id.my_retire_layout, "field 'my_retire_layout'");
    target.my_retire_layout = finder.castView(view, R.id.my_retire_layout, "field 'my_retire_layout'");
    // iv_red_dot is an ImageView rather than a layout. castView therefore has to produce an
    // ImageView for this id.
    view = finder.findRequiredView(source, R.id.iv_red_dot, "field 'iv_red_dot'");
    target.iv_red_dot = finder.castView(view, R.id.iv_red_dot, "field 'iv_red_dot'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'share_layout'");
    target.share_layout = finder.castView(view, R.id.share_layout, "field 'share_layout'");
  }

  /**
   * Clearing every reference stops the fragment holding on to views of a layout that is no longer
   * shown. Code that reads these fields after unbind will find null.
   */
  @Override
  public void unbind(T target) {
    target.mYunPanLayout = null;
    target.mMyWorkLayout = null;
    target.mMySSLayout = null;
    target.mHelpLayout = null;
    target.mSettingsLayout = null;
    target.mWordsLayout = null;
    target.logoutLayout = null;
    target.qrcode_layout = null;
    target.mMyFileLayout = null;
    target.mOneCardPassLayout = null;
    target.mHeadLayout = null;
    target.mVideoLayout = null;
    target.mHeaderLogo = null;
    target.nameTv = null;
    target.mailTv = null;
    target.mPraiseTv = null;
    target.videoCountTv = null;
    target.fileCountTv = null;
    target.praiseLayout = null;
    target.my_retire_layout = null;
    target.iv_red_dot = null;
    target.share_layout = null;
  }
}
