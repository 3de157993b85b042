/*
 * Binds the five views of one template row holder used by MyListAdapter2: the name and content
 * texts, the marker grid, a divider and the clickable content layout. Each id must exist in the
 * row or binding fails, and unbind nulls all five.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollGridView;

public class TemplateListFragmentMember$MyListAdapter2$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentMember.MyListAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_task_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tv_task_content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.item_remark_gv, "field 'remarkGv'");
    target.remarkGv = finder.castView(view, R.id.item_remark_gv, "field 'remarkGv'");
    // The line field is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.contentTv = null;
    target.remarkGv = null;
    target.line = null;
    target.contentLayout = null;
  }
}
