/*
 * Attaches four views of ScoreListActivity's layout to its fields. For each one, bind looks up the
 * id in the source, fails with the quoted field name if that view is missing, and casts it to the
 * field's declared type. unbind sets the same four fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ScoreListActivity$$ViewBinder<T extends ScoreListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.enter_score_tv, "field 'mEnterScoreTv'");
        target.mEnterScoreTv = finder.castView(view, R.id.enter_score_tv, "field 'mEnterScoreTv'");
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    /**
     * After this runs, the activity's view fields are null until bind runs again, so nothing may
     * read them in between.
     */
    @Override public void unbind(T target) {
        target.mEnterScoreTv = null;
        target.mLv = null;
        target.mPullLayout = null;
        target.mEmptyLayout = null;
    }
}
