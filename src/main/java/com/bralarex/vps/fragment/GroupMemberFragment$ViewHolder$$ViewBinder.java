/*
 * Fills the seven views of one member row in a GroupMemberFragment.ViewHolder from an inflated row
 * layout. The ViewHolder constructor calls ButterKnife.bind, which reaches this binder. bind looks
 * up each view by resource ID and casts it to the holder field's type. unbind clears the same
 * seven fields.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupMemberFragment$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.GroupMemberFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every row view is required, so a row layout missing any of these IDs makes binding throw
        // instead of leaving a null field for getView to hit later.
        view = finder.findRequiredView(source, R.id.head_iv, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.head_iv, "field 'imgHead'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'tvHeadName'");
        target.tvHeadName = finder.castView(view, R.id.text_name, "field 'tvHeadName'");
        view = finder.findRequiredView(source, R.id.text_rank, "field 'text_rank'");
        target.text_rank = finder.castView(view, R.id.text_rank, "field 'text_rank'");
        view = finder.findRequiredView(source, R.id.text_today_add, "field 'text_today_add'");
        target.text_today_add = finder.castView(view, R.id.text_today_add, "field 'text_today_add'");
        view = finder.findRequiredView(source, R.id.text_clock_in, "field 'text_clock_in'");
        target.text_clock_in = finder.castView(view, R.id.text_clock_in, "field 'text_clock_in'");
        view = finder.findRequiredView(source, R.id.text_overtime_rate, "field 'text_overtime_rate'");
        target.text_overtime_rate = finder.castView(view, R.id.text_overtime_rate, "field 'text_overtime_rate'");
        view = finder.findRequiredView(source, R.id.text_continued_class, "field 'text_continued_class'");
        target.text_continued_class = finder.castView(view, R.id.text_continued_class, "field 'text_continued_class'");
    }

    /**
     * The holder is kept in the row's tag and reused for recycled rows, so after this clear any
     * further getView on that holder would fail.
     */
    @Override public void unbind(T target) {
        target.imgHead = null;
        target.tvHeadName = null;
        target.text_rank = null;
        target.text_today_add = null;
        target.text_clock_in = null;
        target.text_overtime_rate = null;
        target.text_continued_class = null;
    }
}
