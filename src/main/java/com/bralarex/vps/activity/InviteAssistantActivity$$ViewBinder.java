/*
 * Binds the six view fields of InviteAssistantActivity to their layout ids within source: three
 * class-detail TextViews, the assistant ListView, the invite button and the empty-list label.
 * unbind nulls all six. Every lookup goes through findRequiredView, so a missing id stops binding
 * with an error naming the field. castView converts each View to the field's declared type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class InviteAssistantActivity$$ViewBinder<T extends InviteAssistantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_calss_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_calss_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_class_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_class_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_class_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.lv_assistant, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_assistant, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'tvInvite'");
    target.tvInvite = finder.castView(view, R.id.tv_invite, "field 'tvInvite'");
    view = finder.findRequiredView(source, R.id.tv_no_assistant, "field 'tv_no_assi'");
    target.tv_no_assi = finder.castView(view, R.id.tv_no_assistant, "field 'tv_no_assi'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mAddress = null;
    target.mTime = null;
    target.mName = null;
    target.lv = null;
    target.tvInvite = null;
    target.tv_no_assi = null;
  }
}
