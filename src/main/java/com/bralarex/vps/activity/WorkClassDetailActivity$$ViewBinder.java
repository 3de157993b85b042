/*
 * Binds the detail screen's views to fields of a WorkClassDetailActivity (or subclass) and
 * releases them again. bind looks up each view by its id inside source through the finder, casts
 * it to the field's declared type and stores it on target. unbind clears the same nineteen fields,
 * so bind must come first and unbind undoes it completely.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

// Generated code from Butter Knife. Do not modify!
public class WorkClassDetailActivity$$ViewBinder<T extends WorkClassDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fetches one view and assigns it, so a layout without any one of these ids
   * stops binding at that view. The quoted text names the field that could not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, since each view is needed only until it has been
    // cast and stored.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field below
    // is non-null after bind returns. Null checks are therefore unnecessary before the views are
    // used in initData.
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'mClassNameTv'");
    target.mClassNameTv = finder.castView(view, R.id.class_name_tv, "field 'mClassNameTv'");
    view = finder.findRequiredView(source, R.id.class_code_tv, "field 'mClassCodeTv'");
    target.mClassCodeTv = finder.castView(view, R.id.class_code_tv, "field 'mClassCodeTv'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'mLocationTv'");
    target.mLocationTv = finder.castView(view, R.id.location_tv, "field 'mLocationTv'");
    view = finder.findRequiredView(source, R.id.all_time_tv, "field 'mAllTimeTv'");
    target.mAllTimeTv = finder.castView(view, R.id.all_time_tv, "field 'mAllTimeTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'mTeacherName'");
    target.mTeacherName = finder.castView(view, R.id.teacher_name_tv, "field 'mTeacherName'");
    // The field name teacher_title_tv is used exactly as declared on the activity, unlike the
    // m-prefixed names around it.
    view = finder.findRequiredView(source, R.id.teacher_title_tv, "field 'teacher_title_tv'");
    target.teacher_title_tv = finder.castView(view, R.id.teacher_title_tv, "field 'teacher_title_tv'");
    view = finder.findRequiredView(source, R.id.praise_count_tv, "field 'mPraiseCountTv'");
    target.mPraiseCountTv = finder.castView(view, R.id.praise_count_tv, "field 'mPraiseCountTv'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.praise_iv, "field 'mPraiseIv'");
    target.mPraiseIv = finder.castView(view, R.id.praise_iv, "field 'mPraiseIv'");
    // castView checks the found view against MyGridView, the declared type of
    // classContentGridView, so a layout that uses a different widget under this id fails here.
    view = finder.findRequiredView(source, R.id.classContent_gridView, "field 'classContentGridView'");
    target.classContentGridView = finder.castView(view, R.id.classContent_gridView, "field 'classContentGridView'");
    view = finder.findRequiredView(source, R.id.file_layout, "field 'mFileLayout'");
    target.mFileLayout = finder.castView(view, R.id.file_layout, "field 'mFileLayout'");
    view = finder.findRequiredView(source, R.id.file_pv, "field 'mFilePv'");
    target.mFilePv = finder.castView(view, R.id.file_pv, "field 'mFilePv'");
    view = finder.findRequiredView(source, R.id.video_check_layout, "field 'mVideoCheckLayout'");
    target.mVideoCheckLayout = finder.castView(view, R.id.video_check_layout, "field 'mVideoCheckLayout'");
    view = finder.findRequiredView(source, R.id.video_check_pv, "field 'mVideoCheckPv'");
    target.mVideoCheckPv = finder.castView(view, R.id.video_check_pv, "field 'mVideoCheckPv'");
    view = finder.findRequiredView(source, R.id.video_open_layout, "field 'mVideoOpenLayout'");
    target.mVideoOpenLayout = finder.castView(view, R.id.video_open_layout, "field 'mVideoOpenLayout'");
    view = finder.findRequiredView(source, R.id.video_open_pv, "field 'mVideoOpenPv'");
    target.mVideoOpenPv = finder.castView(view, R.id.video_open_pv, "field 'mVideoOpenPv'");
    view = finder.findRequiredView(source, R.id.praise_layout, "field 'mPraiseLayout'");
    target.mPraiseLayout = finder.castView(view, R.id.praise_layout, "field 'mPraiseLayout'");
    view = finder.findRequiredView(source, R.id.code_layout, "field 'code_layout'");
    target.code_layout = finder.castView(view, R.id.code_layout, "field 'code_layout'");
  }

  /**
   * Nulling every field drops the activity's references to its views. Any use of these fields
   * after unbind would meet null.
   */
  @Override public void unbind(T target) {
    target.mClassNameTv = null;
    target.mClassCodeTv = null;
    target.mLocationTv = null;
    target.mAllTimeTv = null;
    target.mTimeTv = null;
    target.mTeacherName = null;
    target.teacher_title_tv = null;
    target.mPraiseCountTv = null;
    target.mHeadIv = null;
    target.mPraiseIv = null;
    target.classContentGridView = null;
    target.mFileLayout = null;
    target.mFilePv = null;
    target.mVideoCheckLayout = null;
    target.mVideoCheckPv = null;
    target.mVideoOpenLayout = null;
    target.mVideoOpenPv = null;
    target.mPraiseLayout = null;
    target.code_layout = null;
  }
}
