/*
 * Binds the homework detail screen's views for Butter Knife. bind looks up each required view by
 * its resource id in the source, casts it and stores it in the matching field of the target
 * activity. unbind clears the same twelve fields to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * T is bounded to the activity so the binder can write its package-visible and public view fields
 * directly.
 */
public class HomeworkDetailActivity$$ViewBinder<T extends HomeworkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted field
    // name only labels that failure, so a renamed field should keep its string in step.
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    // castView converts the found View to the field's declared type, here a ViewPager.
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_chexiao, "field 'tv_chexiao'");
    target.tv_chexiao = finder.castView(view, R.id.tv_chexiao, "field 'tv_chexiao'");
    view = finder.findRequiredView(source, R.id.timedown, "field 'timedown'");
    target.timedown = finder.castView(view, R.id.timedown, "field 'timedown'");
    view = finder.findRequiredView(source, R.id.detail_voice, "field 'detailVoice'");
    target.detailVoice = finder.castView(view, R.id.detail_voice, "field 'detailVoice'");
    view = finder.findRequiredView(source, R.id.detail_photo, "field 'detailPhoto'");
    target.detailPhoto = finder.castView(view, R.id.detail_photo, "field 'detailPhoto'");
    view = finder.findRequiredView(source, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    target.detailVoiceBtn = finder.castView(view, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    view = finder.findRequiredView(source, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    target.detailPhotoBtn = finder.castView(view, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    view = finder.findRequiredView(source, R.id.detail_edit, "field 'detailEdit'");
    target.detailEdit = finder.castView(view, R.id.detail_edit, "field 'detailEdit'");
    view = finder.findRequiredView(source, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
    target.homeworkDetail_bottom_other = finder.castView(view, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.rcChat_popup = null;
    target.volume = null;
    target.imageView1 = null;
    target.tv_chexiao = null;
    target.timedown = null;
    target.detailVoice = null;
    target.detailPhoto = null;
    target.detailVoiceBtn = null;
    target.detailPhotoBtn = null;
    target.detailEdit = null;
    target.homeworkDetail_bottom_other = null;
  }
}
