/*
 * Binds one grid cell's check box, round head image, name text, number text and row layout to a
 * ViewHolder's fields. unbind clears those five fields to null again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class SelectSSActivity$MySelectAdapter$ViewHolder$$ViewBinder<T extends SelectSSActivity.MySelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // All five views are required. A missing id, or a view of the wrong type, makes
        // ButterKnife raise an error that names the field, so the cell layout must contain every
        // one of these ids.
        View view = finder.findRequiredView(source, R.id.check_bx, "field 'checkBox'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.check_bx, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
        view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.num_tv, "field 'numTv'");
        target.numTv = (TextView) finder.castView(view, R.id.num_tv, "field 'numTv'");
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references means a released holder no longer keeps its cell's views alive.
        target.checkBox = null;
        target.headIv = null;
        target.nameTv = null;
        target.numTv = null;
        target.layout = null;
    }
}
