/*
 * Connects the twelve @Bind fields of HomeworkNoSubActivity to views in its layout through
 * ButterKnife, and later releases them. bind finds each view by resource id in source, casts it to
 * the field's declared type and assigns it. unbind sets every one of those fields back to null.
 * bind must run after the layout is set and before any field is read. The string passed with each
 * id only names the field in the error raised when a required view is missing.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.MyGridView;

public class HomeworkNoSubActivity$$ViewBinder<T extends com.bralarex.vps.activity.HomeworkNoSubActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows the same order. findRequiredView fails if the id is absent from
   * source, and castView then converts the found view to the target field's type. A layout that
   * lacks any of these ids stops binding at that line.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.problemDescription, "field 'problemDescription'");
    target.problemDescription = finder.castView(view, R.id.problemDescription, "field 'problemDescription'");
    view = finder.findRequiredView(source, R.id.chutiren, "field 'chutiren'");
    target.chutiren = finder.castView(view, R.id.chutiren, "field 'chutiren'");
    view = finder.findRequiredView(source, R.id.filename, "field 'filename'");
    target.filename = finder.castView(view, R.id.filename, "field 'filename'");
    view = finder.findRequiredView(source, R.id.filesize, "field 'filesize'");
    target.filesize = finder.castView(view, R.id.filesize, "field 'filesize'");
    view = finder.findRequiredView(source, R.id.answerName, "field 'answerName'");
    target.answerName = finder.castView(view, R.id.answerName, "field 'answerName'");
    view = finder.findRequiredView(source, R.id.answerDescription, "field 'answerDescription'");
    target.answerDescription = finder.castView(view, R.id.answerDescription, "field 'answerDescription'");
    view = finder.findRequiredView(source, R.id.fileIcon, "field 'fileIcon'");
    target.fileIcon = finder.castView(view, R.id.fileIcon, "field 'fileIcon'");
    // The id and field names differ here: gv_only_images feeds mGridView, and gv_answer_images
    // below feeds mAnswerGridView.
    view = finder.findRequiredView(source, R.id.gv_only_images, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_only_images, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.yunpanLayout, "field 'yunpanLayout'");
    target.yunpanLayout = finder.castView(view, R.id.yunpanLayout, "field 'yunpanLayout'");
    view = finder.findRequiredView(source, R.id.gv_answer_images, "field 'mAnswerGridView'");
    target.mAnswerGridView = finder.castView(view, R.id.gv_answer_images, "field 'mAnswerGridView'");
    view = finder.findRequiredView(source, R.id.ll_answer, "field 'll_answer'");
    target.ll_answer = finder.castView(view, R.id.ll_answer, "field 'll_answer'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds its view objects;
   * reading any of them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.problemDescription = null;
    target.chutiren = null;
    target.filename = null;
    target.filesize = null;
    target.answerName = null;
    target.answerDescription = null;
    target.fileIcon = null;
    target.mGridView = null;
    target.yunpanLayout = null;
    target.mAnswerGridView = null;
    target.ll_answer = null;
    target.sv = null;
  }
}
