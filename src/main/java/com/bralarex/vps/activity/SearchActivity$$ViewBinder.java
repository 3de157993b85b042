/*
 * Connects the search screen's eleven view fields to the views with matching ids in the layout,
 * and lets go of them again. bind finds each view by id with findRequiredView, which throws with
 * the quoted field description if the layout lacks that id, then casts it to the field's declared
 * type through castView. unbind sets the same eleven fields to null so the activity stops holding
 * the views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view: look up by id, then cast and assign directly to the
   * target's field, so every bound field must be reachable from this package and its declared type
   * must match the view in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_set, "field 'layoutSet'");
    target.layoutSet = finder.castView(view, R.id.layout_set, "field 'layoutSet'");
    view = finder.findRequiredView(source, R.id.searchClass, "field 'searchClass'");
    target.searchClass = finder.castView(view, R.id.searchClass, "field 'searchClass'");
    view = finder.findRequiredView(source, R.id.search_close, "field 'search_close'");
    target.search_close = finder.castView(view, R.id.search_close, "field 'search_close'");
    view = finder.findRequiredView(source, R.id.noticeTitle, "field 'noticeTitle'");
    target.noticeTitle = finder.castView(view, R.id.noticeTitle, "field 'noticeTitle'");
    view = finder.findRequiredView(source, R.id.noticeLayout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.noticeLayout, "field 'noticeLayout'");
    view = finder.findRequiredView(source, R.id.noticeListview, "field 'noticeListview'");
    target.noticeListview = finder.castView(view, R.id.noticeListview, "field 'noticeListview'");
    view = finder.findRequiredView(source, R.id.noticeMore, "field 'noticeMore'");
    target.noticeMore = finder.castView(view, R.id.noticeMore, "field 'noticeMore'");
    view = finder.findRequiredView(source, R.id.homeworkTitle, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homeworkTitle, "field 'homeworkTitle'");
    view = finder.findRequiredView(source, R.id.homeworkLayout, "field 'homeworkLayout'");
    target.homeworkLayout = finder.castView(view, R.id.homeworkLayout, "field 'homeworkLayout'");
    view = finder.findRequiredView(source, R.id.homeworkListview, "field 'homeworkListview'");
    target.homeworkListview = finder.castView(view, R.id.homeworkListview, "field 'homeworkListview'");
    view = finder.findRequiredView(source, R.id.homeworkMore, "field 'homeworkMore'");
    target.homeworkMore = finder.castView(view, R.id.homeworkMore, "field 'homeworkMore'");
  }

  /**
   * Mirrors bind field for field; any field added to bind also needs nulling here, or the activity
   * keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.layoutSet = null;
    target.searchClass = null;
    target.search_close = null;
    target.noticeTitle = null;
    target.noticeLayout = null;
    target.noticeListview = null;
    target.noticeMore = null;
    target.homeworkTitle = null;
    target.homeworkLayout = null;
    target.homeworkListview = null;
    target.homeworkMore = null;
  }
}
