/*
 * Generated ButterKnife binder for ExcellentAdapter's row holder: bind looks up each required view
 * by id in the row and casts it into the matching holder field, and unbind nulls the same four
 * fields so the holder no longer holds its views.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class ExcellentAdapter$ViewHolder$$ViewBinder<T extends ExcellentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the row
        // layout, so every id bound here must exist in item_excellent.
        view = finder.findRequiredView(source, R.id.ranksd_image, "field 'ranksd_image'");
        target.ranksd_image = finder.castView(view, R.id.ranksd_image, "field 'ranksd_image'");
        view = finder.findRequiredView(source, R.id.tv_studentName, "field 'studentName'");
        target.studentName = finder.castView(view, R.id.tv_studentName, "field 'studentName'");
        view = finder.findRequiredView(source, R.id.iv_homework, "field 'iv_homework'");
        target.iv_homework = finder.castView(view, R.id.iv_homework, "field 'iv_homework'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.tv_delete, "field 'delete'");
    }

    @Override public void unbind(T target) {
        target.ranksd_image = null;
        target.studentName = null;
        target.iv_homework = null;
        target.delete = null;
    }
}
