/*
 * Links WordsSySSearchActivity's list, search box and right-hand text to R.id.lv, R.id.search_et
 * and R.id.search_rv in the given source, the same ids WordsSearchActivity uses. A missing view,
 * or one of the wrong type, fails with the quoted field name. unbind sets all three back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordsSySSearchActivity$$ViewBinder<T extends WordsSySSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
    target.searchText = (EditText) finder.castView(view, R.id.search_et, "field 'searchText'");
    view = (View) finder.findRequiredView(source, R.id.search_rv, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.search_rv, "field 'rightText'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.searchText = null;
    target.rightText = null;
  }
}
