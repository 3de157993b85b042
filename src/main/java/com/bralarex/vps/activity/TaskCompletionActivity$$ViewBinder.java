/*
 * Attaches the seven view fields of TaskCompletionActivity to views looked up by id in a source,
 * and detaches them again. bind pairs each findRequiredView lookup with a typed castView. Each
 * call passes a field label that appears in the error when the view is missing or has the wrong
 * type. unbind nulls the same fields so the target no longer holds the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskCompletionActivity$$ViewBinder<T extends com.bralarex.vps.activity.TaskCompletionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. A missing required view throws and stops binding at that point, so
   * only the fields before it stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completion_layout, "field 'completionLayout'");
    target.completionLayout = finder.<LinearLayout>castView(view, R.id.completion_layout, "field 'completionLayout'");
    view = finder.findRequiredView(source, R.id.screen_layout, "field 'screenLayout'");
    target.screenLayout = finder.<LinearLayout>castView(view, R.id.screen_layout, "field 'screenLayout'");
    view = finder.findRequiredView(source, R.id.tv_completion, "field 'tvCompletion'");
    target.tvCompletion = finder.<TextView>castView(view, R.id.tv_completion, "field 'tvCompletion'");
    view = finder.findRequiredView(source, R.id.iv_completion, "field 'ivCompletion'");
    target.ivCompletion = finder.<ImageView>castView(view, R.id.iv_completion, "field 'ivCompletion'");
    view = finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen'");
    target.tvScreen = finder.<TextView>castView(view, R.id.tv_screen, "field 'tvScreen'");
    view = finder.findRequiredView(source, R.id.iv_screen, "field 'ivScreen'");
    target.ivScreen = finder.<ImageView>castView(view, R.id.iv_screen, "field 'ivScreen'");
    view = finder.findRequiredView(source, R.id.gv_group_member, "field 'mGvMember'");
    target.mGvMember = finder.<GridView>castView(view, R.id.gv_group_member, "field 'mGvMember'");
  }

  /**
   * Clears exactly the fields that bind assigns, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.completionLayout = null;
    target.screenLayout = null;
    target.tvCompletion = null;
    target.ivCompletion = null;
    target.tvScreen = null;
    target.ivScreen = null;
    target.mGvMember = null;
  }
}
