/*
 * Fills a StudentSearchActivity.MyAdapter.ViewHolder with the seven views of one result row:
 * avatar, name, student number, location, time, system marker and the item layout. The ViewHolder
 * constructor calls ButterKnife.bind on the inflated row, which reaches this bind method. Each
 * lookup is required, so a row layout missing one of these ids fails at bind time rather than
 * leaving a null field for getView to hit later. unbind reverses bind field by field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class StudentSearchActivity$MyAdapter$ViewHolder$$ViewBinder<T extends StudentSearchActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
        view = finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.head_name, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.id_tv, "field 'idTv'");
        target.idTv = finder.castView(view, R.id.id_tv, "field 'idTv'");
        view = finder.findRequiredView(source, R.id.locaton_tv, "field 'locationTv'");
        target.locationTv = finder.castView(view, R.id.locaton_tv, "field 'locationTv'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.system_tv, "field 'systemTv'");
        target.systemTv = finder.castView(view, R.id.system_tv, "field 'systemTv'");
        // This is the layout whose background getView sets from the student's isContinue value.
        view = finder.findRequiredView(source, R.id.ss_item_layout, "field 'itemLayout'");
        target.itemLayout = finder.castView(view, R.id.ss_item_layout, "field 'itemLayout'");
    }

    @Override public void unbind(T target) {
        target.headIv = null;
        target.nameTv = null;
        target.idTv = null;
        target.locationTv = null;
        target.timeTv = null;
        target.systemTv = null;
        target.itemLayout = null;
    }
}
