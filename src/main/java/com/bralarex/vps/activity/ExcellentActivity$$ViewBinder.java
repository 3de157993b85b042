/*
 * Binds the seven view fields of an ExcellentActivity to views looked up by resource id in a
 * source, and clears them again. bind finds each id with findRequiredView, then casts it to the
 * field's type through castView; the quoted field name is only used in the finder's error text.
 * unbind sets the same seven fields back to null so the target stops holding the views.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ExcellentActivity$$ViewBinder<T extends ExcellentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'className'");
    target.className = finder.castView(view, R.id.tv_class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.tv_teacher_name, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.lv_excellent, "field 'lv_excellent'");
    target.lv_excellent = finder.castView(view, R.id.lv_excellent, "field 'lv_excellent'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    // The refresh layout is bound like the other views, and ExcellentActivity uses it for its
    // spinner in initRefresh and notifyNull.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  /**
   * Lists exactly the fields that bind sets; a field added to bind but not here would keep its
   * view after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.className = null;
    target.teacherName = null;
    target.lv_excellent = null;
    target.tv_message = null;
    target.tv_createtime = null;
    target.mPullLayout = null;
  }
}
