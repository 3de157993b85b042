/*
 * Connects the four view fields of SchoolActivity to views in its layout. bind looks each one up
 * by resource id through the finder, which requires the view to be present, and casts it to the
 * field's type. unbind sets the same four fields back to null so the activity stops holding those
 * views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.utils.SideBar;

public class SchoolActivity$$ViewBinder<T extends com.bralarex.vps.activity.SchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.lv, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidrbar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address_tv, "field 'mAddress'");
  }

  @Override
  public void unbind(T target) {
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
    target.mAddress = null;
  }
}
