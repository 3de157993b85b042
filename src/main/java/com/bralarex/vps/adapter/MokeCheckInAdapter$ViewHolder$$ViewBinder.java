/*
 * Fills a MokeCheckInAdapter.ViewHolder with the nineteen child views of one row layout and later
 * releases them. bind looks up each view by resource id under the given source and casts it to the
 * type of the matching field. unbind sets the same nineteen fields back to null. The holder's
 * constructor starts the bind, so every field is set before getView reads it.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.MyGridView;

public class MokeCheckInAdapter$ViewHolder$$ViewBinder<T extends MokeCheckInAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls resolves one id. findRequiredView throws an exception naming the quoted
   * field when the layout lacks that id, and castView throws the same way when the found view is
   * not the field's type. A mismatch between layout and holder therefore shows up when the row is
   * inflated, not as a later null access.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is used only by the castView call right
    // after it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'teacherIcon'");
    target.teacherIcon = finder.castView(view, R.id.iv_teacher_icon, "field 'teacherIcon'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The field name gridView differs from its id gv_only_images; the quoted text names the field,
    // so error messages point at the holder member.
    view = finder.findRequiredView(source, R.id.gv_only_images, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_only_images, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
    view = finder.findRequiredView(source, R.id.fulltext, "field 'fulltext'");
    target.fulltext = finder.castView(view, R.id.fulltext, "field 'fulltext'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.rl_yunpan, "field 'rl_yunpan'");
    target.rl_yunpan = finder.castView(view, R.id.rl_yunpan, "field 'rl_yunpan'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.rl_reject, "field 'rl_reject'");
    target.rl_reject = finder.castView(view, R.id.rl_reject, "field 'rl_reject'");
    view = finder.findRequiredView(source, R.id.tv_reject, "field 'tv_reject'");
    target.tv_reject = finder.castView(view, R.id.tv_reject, "field 'tv_reject'");
    view = finder.findRequiredView(source, R.id.tv_dot, "field 'tv_dot'");
    target.tv_dot = finder.castView(view, R.id.tv_dot, "field 'tv_dot'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.tv_check_in_time, "field 'tv_check_in_time'");
    target.tv_check_in_time = finder.castView(view, R.id.tv_check_in_time, "field 'tv_check_in_time'");
  }

  /**
   * Clears the same set of fields that bind filled; after this, any read of the holder yields null
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.teacherIcon = null;
    target.tv_teacher_name = null;
    target.tv_time = null;
    target.content = null;
    target.gridView = null;
    target.contentLayout = null;
    target.textLayout = null;
    target.fulltext = null;
    target.iv_pic = null;
    target.rl_yunpan = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.rl_reject = null;
    target.tv_reject = null;
    target.tv_dot = null;
    target.tv_comment = null;
    target.lv_comment = null;
    target.tv_check_in_time = null;
  }
}
