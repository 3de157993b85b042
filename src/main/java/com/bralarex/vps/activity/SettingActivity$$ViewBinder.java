/*
 * ButterKnife binder for SettingActivity: bind looks up six views by id and assigns them to the
 * activity's fields, and unbind sets the same fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SettingActivity$$ViewBinder<T extends com.bralarex.vps.activity.SettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and castView fails if the
        // view is not of the field's type; the description string names the field in that error.
        view = finder.findRequiredView(source, R.id.about_layout, "field 'aboutLayout'");
        target.aboutLayout= (RelativeLayout) finder.castView(view, R.id.about_layout, "field 'aboutLayout'");
        view = finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
        target.feedbackLayout= (RelativeLayout) finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
        view = finder.findRequiredView(source, R.id.update_layout, "field 'updateLayout'");
        target.updateLayout= (RelativeLayout) finder.castView(view, R.id.update_layout, "field 'updateLayout'");
        view = finder.findRequiredView(source, R.id.class_color_set_layout, "field 'mClassColorSetLayout'");
        target.mClassColorSetLayout= (RelativeLayout) finder.castView(view, R.id.class_color_set_layout, "field 'mClassColorSetLayout'");
        view = finder.findRequiredView(source, R.id.bind_jdxk_layout, "field 'mBindJDXKLayout'");
        target.mBindJDXKLayout= (RelativeLayout) finder.castView(view, R.id.bind_jdxk_layout, "field 'mBindJDXKLayout'");
        view = finder.findRequiredView(source, R.id.isBind_tv, "field 'mIsBindTv'");
        target.mIsBindTv= (TextView) finder.castView(view, R.id.isBind_tv, "field 'mIsBindTv'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the activity's references to the view hierarchy once unbound.
        target.aboutLayout= null;
        target.feedbackLayout= null;
        target.updateLayout= null;
        target.mClassColorSetLayout= null;
        target.mBindJDXKLayout= null;
        target.mIsBindTv= null;
    }
}
