/*
 * Fills the six view fields of a JdxkSubmitRankAdapter row holder by id through ButterKnife's
 * Finder. These are the rank, avatar, student name, the two submit-time labels and the rate label.
 * unbind nulls all six. Each lookup goes through findRequiredView, which passes a description
 * string naming the target field. castView then assigns the view to the field's declared type, so
 * civImg is filled as a CircleImageView.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class JdxkSubmitRankAdapter$ViewHolder$$ViewBinder<T extends JdxkSubmitRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Ids such as tv_submit_rank map to shorter field names like rank; the description string
        // always names the field.
        view = finder.findRequiredView(source, R.id.tv_submit_rank, "field 'rank'");
        target.rank = finder.castView(view, R.id.tv_submit_rank, "field 'rank'");
        view = finder.findRequiredView(source, R.id.civ_img, "field 'civImg'");
        target.civImg = finder.castView(view, R.id.civ_img, "field 'civImg'");
        view = finder.findRequiredView(source, R.id.tv_studentName, "field 'studentName'");
        target.studentName = finder.castView(view, R.id.tv_studentName, "field 'studentName'");
        view = finder.findRequiredView(source, R.id.tv_submit_time, "field 'submitTime'");
        target.submitTime = finder.castView(view, R.id.tv_submit_time, "field 'submitTime'");
        view = finder.findRequiredView(source, R.id.tv_submit_time2, "field 'submitTime2'");
        target.submitTime2 = finder.castView(view, R.id.tv_submit_time2, "field 'submitTime2'");
        view = finder.findRequiredView(source, R.id.tv_rate, "field 'rate'");
        target.rate = finder.castView(view, R.id.tv_rate, "field 'rate'");
    }

    /**
     * Clears every bound field so the holder no longer points at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.rank = null;
        target.civImg = null;
        target.studentName = null;
        target.submitTime = null;
        target.submitTime2 = null;
        target.rate = null;
    }
}
