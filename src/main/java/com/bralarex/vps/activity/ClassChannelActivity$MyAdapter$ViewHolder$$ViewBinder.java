/*
 * Binds the select icon and the channel label of one channel row onto a
 * ClassChannelActivity.MyAdapter.ViewHolder, whose constructor calls ButterKnife.bind with the
 * inflated row; unbind clears both fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ClassChannelActivity$MyAdapter$ViewHolder$$ViewBinder<T extends ClassChannelActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A row layout without select_iv or channel_tv, or with other widget types there, fails
        // here instead of leaving null fields.
        view = finder.findRequiredView(source, R.id.select_iv, "field 'mSelectIv'");
        target.mSelectIv = finder.<ImageView>castView(view, R.id.select_iv, "field 'mSelectIv'");
        view = finder.findRequiredView(source, R.id.channel_tv, "field 'mChannelTv'");
        target.mChannelTv = finder.<TextView>castView(view, R.id.channel_tv, "field 'mChannelTv'");
    }

    @Override
    public void unbind(T target) {
        target.mSelectIv = null;
        target.mChannelTv = null;
    }
}
