/*
 * Connects TaskCollectActivity's view fields to the views of its inflated layout, and later
 * releases them. bind looks up each id through the supplied Finder, casts the result to the
 * field's declared type and stores it on the target, one field at a time in a fixed sequence.
 * unbind sets the same fields back to null. The description strings passed with each id only label
 * the field in failure messages, so they should keep matching the field names in the activity.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CustomViewPager;
import com.bralarex.vps.ui.PagerSlidingTabStrip;

public class TaskCollectActivity$$ViewBinder<T extends TaskCollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works against whatever source object the Finder understands, so the same lookups serve any
   * root that contains these ids. findRequiredView throws an exception naming the field when an id
   * is absent, and castView throws when the found view is not of the expected class. A layout that
   * renames or retypes any of these views therefore fails here rather than leaving a null field
   * for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; it only carries each result from the find
    // to the cast.
    view = finder.findRequiredView(source, R.id.shareAllLayout, "field 'shareAllLayout'");
    target.shareAllLayout = (RelativeLayout) finder.castView(view, R.id.shareAllLayout, "field 'shareAllLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tvTaskTitle'");
    target.tvTaskTitle = (TextView) finder.castView(view, R.id.tv_task_title, "field 'tvTaskTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tvTaskContent'");
    target.tvTaskContent = (TextView) finder.castView(view, R.id.tv_task_content, "field 'tvTaskContent'");
    view = finder.findRequiredView(source, R.id.tv_fulltext, "field 'tvFulltext'");
    target.tvFulltext = (TextView) finder.castView(view, R.id.tv_fulltext, "field 'tvFulltext'");
    view = finder.findRequiredView(source, R.id.full_layout, "field 'fullLayout'");
    target.fullLayout = (LinearLayout) finder.castView(view, R.id.full_layout, "field 'fullLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_time, "field 'tvTaskTime'");
    target.tvTaskTime = (TextView) finder.castView(view, R.id.tv_task_time, "field 'tvTaskTime'");
    view = finder.findRequiredView(source, R.id.tv_task_person, "field 'tvTaskPerson'");
    target.tvTaskPerson = (TextView) finder.castView(view, R.id.tv_task_person, "field 'tvTaskPerson'");
    view = finder.findRequiredView(source, R.id.tv_task_object, "field 'tvTaskObject'");
    target.tvTaskObject = (TextView) finder.castView(view, R.id.tv_task_object, "field 'tvTaskObject'");
    // The tab strip, pager and list are cast to the project's own widget classes, so the views
    // under these ids must be instances of those classes or the cast fails.
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = (PagerSlidingTabStrip) finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = (CustomViewPager) finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = (AllListView) finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = (ScrollView) finder.castView(view, R.id.sv, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.detail_voice, "field 'detailVoice'");
    target.detailVoice = (Button) finder.castView(view, R.id.detail_voice, "field 'detailVoice'");
    view = finder.findRequiredView(source, R.id.detail_photo, "field 'detailPhoto'");
    target.detailPhoto = (Button) finder.castView(view, R.id.detail_photo, "field 'detailPhoto'");
    view = finder.findRequiredView(source, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    target.detailVoiceBtn = (Button) finder.castView(view, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    view = finder.findRequiredView(source, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    target.detailPhotoBtn = (Button) finder.castView(view, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    view = finder.findRequiredView(source, R.id.detail_edit, "field 'detailEdit'");
    target.detailEdit = (EditText) finder.castView(view, R.id.detail_edit, "field 'detailEdit'");
    view = finder.findRequiredView(source, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
    target.homeworkDetail_bottom_other = (LinearLayout) finder.castView(view, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
    view = finder.findRequiredView(source, R.id.homeworkDetail_bottom, "field 'homeworkDetail_bottom'");
    target.homeworkDetail_bottom = (RelativeLayout) finder.castView(view, R.id.homeworkDetail_bottom, "field 'homeworkDetail_bottom'");
    // The recording overlay views (rcChat_popup, volume, imageView1, tv_chexiao, timedown) are
    // looked up like the rest, and every id here is required.
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = (RelativeLayout) finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = (ImageView) finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = (ImageView) finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_chexiao, "field 'tv_chexiao'");
    target.tv_chexiao = (TextView) finder.castView(view, R.id.tv_chexiao, "field 'tv_chexiao'");
    view = finder.findRequiredView(source, R.id.timedown, "field 'timedown'");
    target.timedown = (Chronometer) finder.castView(view, R.id.timedown, "field 'timedown'");
    view = finder.findRequiredView(source, R.id.rl_task_object, "field 'rl_task_object'");
    target.rl_task_object = (RelativeLayout) finder.castView(view, R.id.rl_task_object, "field 'rl_task_object'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the activity stops holding views
   * of a layout it no longer uses. After this call, any access to these fields sees null. No other
   * state of the target is touched.
   */
  @Override public void unbind(T target) {
    target.shareAllLayout = null;
    target.tvTaskTitle = null;
    target.tvTaskContent = null;
    target.tvFulltext = null;
    target.fullLayout = null;
    target.tvTaskTime = null;
    target.tvTaskPerson = null;
    target.tvTaskObject = null;
    target.mTab = null;
    target.mVp = null;
    target.mListView = null;
    target.mSv = null;
    target.detailVoice = null;
    target.detailPhoto = null;
    target.detailVoiceBtn = null;
    target.detailPhotoBtn = null;
    target.detailEdit = null;
    target.homeworkDetail_bottom_other = null;
    target.homeworkDetail_bottom = null;
    target.rcChat_popup = null;
    target.volume = null;
    target.imageView1 = null;
    target.tv_chexiao = null;
    target.timedown = null;
    target.rl_task_object = null;
  }
}
