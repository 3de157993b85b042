/*
 * Fills the seven views of a score row into a ScoreListAdapter ViewHolder; ButterKnife.bind in the
 * holder's constructor uses it. Each id is looked up in the row, a missing one fails with the
 * quoted field name, and the found view is cast to the field's type. The score_item layout must
 * therefore contain all seven ids.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ScoreListActivity$ScoreListAdapter$ViewHolder$$ViewBinder<T extends ScoreListActivity.ScoreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView checks each found view against the field's declared type, so an id that points
        // at a different widget type fails here when the row is first bound, not later when the
        // holder is used.
        view = finder.findRequiredView(source, R.id.commit_progress_iv, "field 'commitProgressIv'");
        target.commitProgressIv = finder.castView(view, R.id.commit_progress_iv, "field 'commitProgressIv'");
        view = finder.findRequiredView(source, R.id.absent_progress_iv, "field 'absentProgressIv'");
        target.absentProgressIv = finder.castView(view, R.id.absent_progress_iv, "field 'absentProgressIv'");
        view = finder.findRequiredView(source, R.id.unCommit_progress_iv, "field 'unCommitProgressIv'");
        target.unCommitProgressIv = finder.castView(view, R.id.unCommit_progress_iv, "field 'unCommitProgressIv'");
        view = finder.findRequiredView(source, R.id.score_name_tv, "field 'scoreNameTv'");
        target.scoreNameTv = finder.castView(view, R.id.score_name_tv, "field 'scoreNameTv'");
        view = finder.findRequiredView(source, R.id.commit_num_tv, "field 'commitNumTv'");
        target.commitNumTv = finder.castView(view, R.id.commit_num_tv, "field 'commitNumTv'");
        view = finder.findRequiredView(source, R.id.absent_num_tv, "field 'absentNumTv'");
        target.absentNumTv = finder.castView(view, R.id.absent_num_tv, "field 'absentNumTv'");
        view = finder.findRequiredView(source, R.id.uncommit_num_tv, "field 'uncommitNumTv'");
        target.uncommitNumTv = finder.castView(view, R.id.uncommit_num_tv, "field 'uncommitNumTv'");
    }

    /**
     * Clears the same seven fields that bind set, dropping the holder's references to the row's
     * views; a holder must be bound again before getView can use it.
     */
    @Override public void unbind(T target) {
        target.commitProgressIv = null;
        target.absentProgressIv = null;
        target.unCommitProgressIv = null;
        target.scoreNameTv = null;
        target.commitNumTv = null;
        target.absentNumTv = null;
        target.uncommitNumTv = null;
    }
}
