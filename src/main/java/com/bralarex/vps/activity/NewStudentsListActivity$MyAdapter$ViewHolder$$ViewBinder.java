/*
 * Fills the ten view fields of a student row holder from an inflated row and clears them again.
 * The constructor of NewStudentsListActivity.MyAdapter.ViewHolder calls ButterKnife.bind on
 * itself, which reaches bind here with the row view as source, so every row layout must contain
 * all ten ids. The assignments write the holder's fields directly, so those fields cannot be
 * private.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NewStudentsListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends NewStudentsListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up and cast in turn; a missing id or a view of the wrong type stops
    // binding with an exception naming the field given in the quoted text.
    view = finder.findRequiredView(source, R.id.ss_item_iv_bg, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.ss_item_iv_bg, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.system_tv, "field 'systemTv'");
    target.systemTv = finder.castView(view, R.id.system_tv, "field 'systemTv'");
    view = finder.findRequiredView(source, R.id.id_tv, "field 'idTv'");
    target.idTv = finder.castView(view, R.id.id_tv, "field 'idTv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.ss_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.ss_item_layout, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.call_layout, "field 'callLayout'");
    target.callLayout = finder.castView(view, R.id.call_layout, "field 'callLayout'");
    view = finder.findRequiredView(source, R.id.phone_iv, "field 'phoneIv'");
    target.phoneIv = finder.castView(view, R.id.phone_iv, "field 'phoneIv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
  }

  /**
   * Clears the same ten fields that bind assigned, so the holder no longer references the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.bgIv = null;
    target.headIv = null;
    target.nameTv = null;
    target.systemTv = null;
    target.idTv = null;
    target.scoreTv = null;
    target.itemLayout = null;
    target.callLayout = null;
    target.phoneIv = null;
    target.deleteIv = null;
  }
}
