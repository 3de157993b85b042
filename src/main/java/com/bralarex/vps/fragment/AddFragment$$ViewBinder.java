/*
 * Binds AddFragment's seven view fields by looking up each id in the inflated source, casting the
 * found view to the field's type and assigning it, and sets the same seven fields back to null on
 * unbind. Butter Knife's findRequiredView fails on a missing id, and the quoted field name is the
 * text it uses to describe that failure.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddFragment$$ViewBinder<T extends AddFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the fragment's layout exists in source, since every lookup targets an id inside
   * it; the seven lookups are independent, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_class_delete, "field 'iv_class_delete'");
    target.iv_class_delete = finder.castView(view, R.id.iv_class_delete, "field 'iv_class_delete'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.tv_make_homework, "field 'tv_make_homework'");
    target.tv_make_homework = finder.castView(view, R.id.tv_make_homework, "field 'tv_make_homework'");
    view = finder.findRequiredView(source, R.id.tv_send_state, "field 'tv_send_state'");
    target.tv_send_state = finder.castView(view, R.id.tv_send_state, "field 'tv_send_state'");
    view = finder.findRequiredView(source, R.id.tv_entry_results, "field 'tv_entry_results'");
    target.tv_entry_results = finder.castView(view, R.id.tv_entry_results, "field 'tv_entry_results'");
    view = finder.findRequiredView(source, R.id.tv_make_task, "field 'tv_make_task'");
    target.tv_make_task = finder.castView(view, R.id.tv_make_task, "field 'tv_make_task'");
    view = finder.findRequiredView(source, R.id.tv_create_group, "field 'tv_create_group'");
    target.tv_create_group = finder.castView(view, R.id.tv_create_group, "field 'tv_create_group'");
  }

  /**
   * Clears every field assigned in bind, so the fragment keeps no view references once unbound;
   * any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_class_delete = null;
    target.ll_root = null;
    target.tv_make_homework = null;
    target.tv_send_state = null;
    target.tv_entry_results = null;
    target.tv_make_task = null;
    target.tv_create_group = null;
  }
}
