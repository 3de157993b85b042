/*
 * Wires the five widget fields of the check-in detail screen to their views: bind looks up each id
 * with findRequiredView and casts it to the field's type, and unbind sets the same five fields
 * back to null.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MokeCheckInDetailActivity$$ViewBinder<T extends MokeCheckInDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is the text the finder reports if the id is missing from the
        // layout or the cast fails.
        view = finder.findRequiredView(source, R.id.tv_check_in, "field 'tv_check_in'");
        target.tv_check_in = (TextView) finder.castView(view, R.id.tv_check_in, "field 'tv_check_in'");

        // v_shadow is declared as a plain View, so it is assigned without a cast step.
        view = finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
        target.v_shadow = view;

        view = finder.findRequiredView(source, R.id.ll_checkin_content, "field 'll_checkin_content'");
        target.ll_checkin_content = (LinearLayout) finder.castView(view, R.id.ll_checkin_content, "field 'll_checkin_content'");
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    }

    @Override
    public void unbind(T target) {
        target.tv_check_in = null;
        target.v_shadow = null;
        target.ll_checkin_content = null;
        target.mLv = null;
        target.mPullLayout = null;
    }
}
