/*
 * Binds the five @Bind view fields of ClassChannelActivity by id from source, and clears them on
 * unbind. Each field is looked up with findRequiredView and then cast to its declared widget type.
 * A layout that lacks one of these ids, or holds a different widget type there, fails during bind
 * rather than leaving a null field. The quoted field name appears in the error.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class ClassChannelActivity$$ViewBinder<T extends ClassChannelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
        target.mHeadIv = finder.<CircleImageView>castView(view, R.id.head_iv, "field 'mHeadIv'");
        view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
        target.mNameTv = finder.<TextView>castView(view, R.id.name_tv, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.channel_lv, "field 'mChannelLv'");
        target.mChannelLv = finder.<ListView>castView(view, R.id.channel_lv, "field 'mChannelLv'");
        view = finder.findRequiredView(source, R.id.commit_tv, "field 'mCommitTv'");
        target.mCommitTv = finder.<TextView>castView(view, R.id.commit_tv, "field 'mCommitTv'");
        view = finder.findRequiredView(source, R.id.channel_layout, "field 'mChannelLayout'");
        target.mChannelLayout = finder.<LinearLayout>castView(view, R.id.channel_layout, "field 'mChannelLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field, so the activity holds no views after unbind.
        target.mHeadIv = null;
        target.mNameTv = null;
        target.mChannelLv = null;
        target.mCommitTv = null;
        target.mChannelLayout = null;
    }
}
