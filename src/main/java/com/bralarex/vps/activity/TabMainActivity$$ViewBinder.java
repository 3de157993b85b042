/*
 * Binds the main tab screen's root FrameLayout into layout_set after the inherited bindings, and
 * releases it on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;

public class TabMainActivity$$ViewBinder<T extends com.bralarex.vps.activity.TabMainActivity> extends com.bralarex.vps.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // layout_set is later used to offset the blurred screenshot, so a missing tab_main_layout
        // fails here at bind time.
        view = finder.findRequiredView(source, R.id.tab_main_layout, "field 'layout_set'");
        target.layout_set = finder.castView(view, R.id.tab_main_layout, "field 'layout_set'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.layout_set = null;
    }
}
