/*
 * Wires the four views of the class search screen into the activity's fields and clears them again
 * on unbind. The superclass binder runs first in both directions, so inherited fields are handled
 * before these.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.RippleView;

public class ClassSearch2Activity$$ViewBinder<T extends com.bralarex.vps.activity.ClassSearch2Activity> extends com.bralarex.vps.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView looks each id up in source, and castView narrows the result to the
        // declared field type. The quoted string names the field in ButterKnife's error messages
        // when a view is missing.
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
        target.searchText = finder.castView(view, R.id.search_et, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.search_rv, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.search_rv, "field 'rightText'");
        view = finder.findRequiredView(source, R.id.left_back_rv, "field 'rvBack'");
        target.rvBack = finder.castView(view, R.id.left_back_rv, "field 'rvBack'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.mLv = null;
        target.searchText = null;
        target.rightText = null;
        target.rvBack = null;
    }
}
