/*
 * Connects the eight view fields of a list-row ViewHolder to views inside one inflated row, and
 * runs when the holder's constructor calls ButterKnife.bind on that row. Each lookup uses
 * findRequiredView, which fails with the quoted field description when the row layout lacks the
 * ID. castView then converts the view to the field's declared type, such as CircleImageView for
 * the head. unbind sets every bound field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentsListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.StudentsListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed in by the holder, so IDs are searched only inside that row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.fen_tv, "field 'fenTv'");
    target.fenTv = finder.castView(view, R.id.fen_tv, "field 'fenTv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
  }

  @Override public void unbind(T target) {
    target.bgIv = null;
    target.headIv = null;
    target.nameTv = null;
    target.systemTv = null;
    target.idTv = null;
    target.scoreTv = null;
    target.fenTv = null;
    target.deleteIv = null;
  }
}
