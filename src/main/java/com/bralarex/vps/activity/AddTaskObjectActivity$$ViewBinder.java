/*
 * Binds three views of AddTaskObjectActivity by resource id into its fields in bind and clears
 * them in unbind. Each lookup is required, so an absent id fails with the quoted field name in the
 * message, and each view is cast to its field's type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.RippleView;

public class AddTaskObjectActivity$$ViewBinder<T extends AddTaskObjectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
        target.searchText = (EditText) finder.castView(view, R.id.search_et, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.left_back_rv, "field 'rvBack'");
        target.rvBack = (RippleView) finder.castView(view, R.id.left_back_rv, "field 'rvBack'");
        view = finder.findRequiredView(source, R.id.lv_member, "field 'mSearchLv'");
        target.mSearchLv = (ListView) finder.castView(view, R.id.lv_member, "field 'mSearchLv'");
    }

    @Override
    public void unbind(T target) {
        // Drops the activity's references to the three views; the fields stay null until bind runs
        // again.
        target.searchText = null;
        target.rvBack = null;
        target.mSearchLv = null;
    }
}
