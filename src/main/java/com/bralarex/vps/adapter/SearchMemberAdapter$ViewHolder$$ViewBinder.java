/*
 * Binds the four views of SearchMemberAdapter's row holder, the round head image and three
 * TextViews, to a row view by id and releases them. bind finds each view with findRequiredView,
 * which fails naming the quoted field if the id is missing, then casts it to the field's type.
 * unbind nulls every field so the holder no longer keeps the row's views.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class SearchMemberAdapter$ViewHolder$$ViewBinder<T extends SearchMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_contactinfo, "field 'tv_contactinfo'");
        target.tv_contactinfo = finder.castView(view, R.id.tv_contactinfo, "field 'tv_contactinfo'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
        target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    }

    @Override
    public void unbind(T target) {
        target.headIv = null;
        target.tv_name = null;
        target.tv_contactinfo = null;
        target.tv_position = null;
    }
}
