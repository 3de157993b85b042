/*
 * Wires the ClassContentActivity view fields to views in its layout and clears them again. bind
 * looks up each of the eighteen ids in the source, casts the view to the field's declared widget
 * type and stores it on the target; unbind sets the same eighteen fields back to null. bind has to
 * run before the activity touches any of these fields, and after unbind every one of them is null
 * again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.upoc.ui.CircleProgress;

/**
 * The type parameter T lets this binder serve ClassContentActivity and any subclass of it, since
 * it only writes fields declared on that class.
 */
public class ClassContentActivity$$ViewBinder<T extends ClassContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through the same two steps: findRequiredView locates it in source and fails
   * instead of returning null when the id is absent, then castView converts it to the field type
   * and fails on a type mismatch; the quoted string names the field in either failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classContent_gridView, "field 'classContentGridView'");
    target.classContentGridView = finder.<MyGridView>castView(view, R.id.classContent_gridView, "field 'classContentGridView'");
    view = finder.findRequiredView(source, R.id.classTime, "field 'classTime'");
    target.classTime = finder.<TextView>castView(view, R.id.classTime, "field 'classTime'");
    view = finder.findRequiredView(source, R.id.classAdress, "field 'classAdress'");
    target.classAdress = finder.<TextView>castView(view, R.id.classAdress, "field 'classAdress'");
    view = finder.findRequiredView(source, R.id.tv_classCode, "field 'tv_classCode'");
    target.tv_classCode = finder.<TextView>castView(view, R.id.tv_classCode, "field 'tv_classCode'");
    view = finder.findRequiredView(source, R.id.tv_clockTime, "field 'tv_clockTime'");
    target.tv_clockTime = finder.<TextView>castView(view, R.id.tv_clockTime, "field 'tv_clockTime'");
    view = finder.findRequiredView(source, R.id.tv_className, "field 'tv_className'");
    target.tv_className = finder.<TextView>castView(view, R.id.tv_className, "field 'tv_className'");
    view = finder.findRequiredView(source, R.id.tv_classNum, "field 'tv_classNum'");
    target.tv_classNum = finder.<TextView>castView(view, R.id.tv_classNum, "field 'tv_classNum'");
    view = finder.findRequiredView(source, R.id.tv_stu_num, "field 'tv_stu_num'");
    target.tv_stu_num = finder.<TextView>castView(view, R.id.tv_stu_num, "field 'tv_stu_num'");
    view = finder.findRequiredView(source, R.id.ll_clock_stu, "field 'll_clock_stu'");
    target.ll_clock_stu = finder.<LinearLayout>castView(view, R.id.ll_clock_stu, "field 'll_clock_stu'");
    view = finder.findRequiredView(source, R.id.tv_stu_num_load, "field 'tv_stu_num_load'");
    target.tv_stu_num_load = finder.<TextView>castView(view, R.id.tv_stu_num_load, "field 'tv_stu_num_load'");
    view = finder.findRequiredView(source, R.id.tv_stu_clock, "field 'tv_stu_clock'");
    target.tv_stu_clock = finder.<TextView>castView(view, R.id.tv_stu_clock, "field 'tv_stu_clock'");
    // From here the field names differ from the ids: file_layout feeds mFileLayout, and the next
    // five pairs bind the video layouts and the three CircleProgress rings the same way.
    view = finder.findRequiredView(source, R.id.file_layout, "field 'mFileLayout'");
    target.mFileLayout = finder.<LinearLayout>castView(view, R.id.file_layout, "field 'mFileLayout'");
    view = finder.findRequiredView(source, R.id.file_pv, "field 'mFilePv'");
    target.mFilePv = finder.<CircleProgress>castView(view, R.id.file_pv, "field 'mFilePv'");
    view = finder.findRequiredView(source, R.id.video_check_layout, "field 'mVideoCheckLayout'");
    target.mVideoCheckLayout = finder.<LinearLayout>castView(view, R.id.video_check_layout, "field 'mVideoCheckLayout'");
    view = finder.findRequiredView(source, R.id.video_check_pv, "field 'mVideoCheckPv'");
    target.mVideoCheckPv = finder.<CircleProgress>castView(view, R.id.video_check_pv, "field 'mVideoCheckPv'");
    view = finder.findRequiredView(source, R.id.video_open_layout, "field 'mVideoOpenLayout'");
    target.mVideoOpenLayout = finder.<LinearLayout>castView(view, R.id.video_open_layout, "field 'mVideoOpenLayout'");
    view = finder.findRequiredView(source, R.id.video_open_pv, "field 'mVideoOpenPv'");
    target.mVideoOpenPv = finder.<CircleProgress>castView(view, R.id.video_open_pv, "field 'mVideoOpenPv'");
    // Last binding; the activity later attaches a listener to this view that passes tv_classCode
    // to Utils.CopyText.
    view = finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    target.copy_classcode_tv = finder.<TextView>castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
  }

  /**
   * Clears every reference that bind stored, in the same order, so the activity holds no views
   * after unbinding; any use of these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.classContentGridView = null;
    target.classTime = null;
    target.classAdress = null;
    target.tv_classCode = null;
    target.tv_clockTime = null;
    target.tv_className = null;
    target.tv_classNum = null;
    target.tv_stu_num = null;
    target.ll_clock_stu = null;
    target.tv_stu_num_load = null;
    target.tv_stu_clock = null;
    target.mFileLayout = null;
    target.mFilePv = null;
    target.mVideoCheckLayout = null;
    target.mVideoCheckPv = null;
    target.mVideoOpenLayout = null;
    target.mVideoOpenPv = null;
    target.copy_classcode_tv = null;
  }
}
