/*
 * Binds the activity's shareAllLayout field: bind finds the required view by id in the given
 * source and casts it into the field, and unbind sets the field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ShareAllActivity2$$ViewBinder<T extends ShareAllActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shareAllLayout, "field 'shareAllLayout'");
        target.shareAllLayout = finder.castView(view, R.id.shareAllLayout, "field 'shareAllLayout'");
    }

    @Override
    public void unbind(T target) {
        target.shareAllLayout = null;
    }
}
