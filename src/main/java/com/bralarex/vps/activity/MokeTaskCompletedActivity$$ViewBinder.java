/*
 * Copies the views for MokeTaskCompletedActivity's eleven bound fields out of a layout into the
 * activity, and clears them again. bind looks up each id through the ButterKnife Finder and casts
 * the view to the field's type. findRequiredView fails with the quoted field description when an
 * id is absent. unbind sets the same eleven fields back to null so the activity stops holding its
 * views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MokeTaskCompletedActivity$$ViewBinder<T extends MokeTaskCompletedActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_task_day, "field 'taskDayTv'");
        target.taskDayTv = finder.castView(view, R.id.tv_task_day, "field 'taskDayTv'");
        // tv_weixin feeds taskTitleTv, matching the @Bind id on that field in the activity, so
        // here the id and the field name do not line up.
        view = (View) finder.findRequiredView(source, R.id.tv_weixin, "field 'taskTitleTv'");
        target.taskTitleTv = finder.castView(view, R.id.tv_weixin, "field 'taskTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.no_completion_layout, "field 'noCompletionLayout'");
        target.noCompletionLayout = finder.castView(view, R.id.no_completion_layout, "field 'noCompletionLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_no_completion, "field 'noCompletionIv'");
        target.noCompletionIv = finder.castView(view, R.id.iv_no_completion, "field 'noCompletionIv'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_completion, "field 'noCompletionTv'");
        target.noCompletionTv = finder.castView(view, R.id.tv_no_completion, "field 'noCompletionTv'");
        view = (View) finder.findRequiredView(source, R.id.completion_layout, "field 'completionLayout'");
        target.completionLayout = finder.castView(view, R.id.completion_layout, "field 'completionLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_completion, "field 'completionTv'");
        target.completionTv = finder.castView(view, R.id.tv_completion, "field 'completionTv'");
        view = (View) finder.findRequiredView(source, R.id.iv_completion, "field 'completionIv'");
        target.completionIv = finder.castView(view, R.id.iv_completion, "field 'completionIv'");
        view = (View) finder.findRequiredView(source, R.id.lv_task_complete, "field 'taskCompleteLv'");
        target.taskCompleteLv = finder.castView(view, R.id.lv_task_complete, "field 'taskCompleteLv'");
        view = (View) finder.findRequiredView(source, R.id.ll_nodata, "field 'mNodataLl'");
        target.mNodataLl = finder.castView(view, R.id.ll_nodata, "field 'mNodataLl'");
        view = (View) finder.findRequiredView(source, R.id.tv_task_order, "field 'mTaskOrderTv'");
        target.mTaskOrderTv = finder.castView(view, R.id.tv_task_order, "field 'mTaskOrderTv'");
    }

    @Override
    public void unbind(T target) {
        target.taskDayTv = null;
        target.taskTitleTv = null;
        target.noCompletionLayout = null;
        target.noCompletionIv = null;
        target.noCompletionTv = null;
        target.completionLayout = null;
        target.completionTv = null;
        target.completionIv = null;
        target.taskCompleteLv = null;
        target.mNodataLl = null;
        target.mTaskOrderTv = null;
    }
}
