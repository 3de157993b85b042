/*
 * Binds the search screen's views: finds the required views with ids lv, search_et and search_rv
 * in the source, casts them into mLv, searchText and rightText, and on unbind sets all three back
 * to null so the activity releases its view references.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentSearchActivity$$ViewBinder<T extends StudentSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
        target.searchText = finder.castView(view, R.id.search_et, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.search_rv, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.search_rv, "field 'rightText'");
    }

    @Override public void unbind(T target) {
        target.mLv = null;
        target.searchText = null;
        target.rightText = null;
    }
}
