/*
 * Fills the three row views of a MyAdapter.ViewHolder: the select icon, the round head image and
 * the name text. Each is found by id in the row view and cast to its field type, and unbind nulls
 * the same three fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class SelectGroupObjectActivity$MyAdapter$ViewHolder$$ViewBinder<T extends SelectGroupObjectActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
        target.ivSelect = (ImageView) finder.castView(view, R.id.iv_select, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'ivHead'");
        target.ivHead = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.ivSelect = null;
        target.ivHead = null;
        target.tvName = null;
    }
}
