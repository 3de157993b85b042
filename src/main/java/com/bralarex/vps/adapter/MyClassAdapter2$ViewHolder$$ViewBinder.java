/*
 * Connects each of the ten TextView fields of MyClassAdapter2.ViewHolder to a view in a row and
 * later clears them. The holder's constructor calls ButterKnife.bind, which hands the holder and
 * its row view to bind here, and unbind reverses that. The ids and field names here must stay in
 * step with the @Bind annotations on the holder.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyClassAdapter2$ViewHolder$$ViewBinder<T extends MyClassAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_item_classname, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.tv_item_classname, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_date, "field 'dateTv'");
    target.dateTv = (TextView) finder.castView(view, R.id.tv_item_date, "field 'dateTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_classcode, "field 'classCode'");
    target.classCode = (TextView) finder.castView(view, R.id.tv_item_classcode, "field 'classCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.tv_item_address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_number, "field 'number'");
    target.number = (TextView) finder.castView(view, R.id.tv_item_number, "field 'number'");
    view = (View) finder.findRequiredView(source, R.id.tv_begin_remind, "field 'remind'");
    target.remind = (TextView) finder.castView(view, R.id.tv_begin_remind, "field 'remind'");
    view = (View) finder.findRequiredView(source, R.id.tv_coutinue_num, "field 'coutinusNum'");
    target.coutinusNum = (TextView) finder.castView(view, R.id.tv_coutinue_num, "field 'coutinusNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_state, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_item_state, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = (TextView) finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = (View) finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    target.copy_classcode_tv = (TextView) finder.castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.dateTv = null;
    target.classCode = null;
    target.address = null;
    target.number = null;
    target.remind = null;
    target.coutinusNum = null;
    target.tvTime = null;
    target.tv_subject = null;
    target.copy_classcode_tv = null;
  }
}
