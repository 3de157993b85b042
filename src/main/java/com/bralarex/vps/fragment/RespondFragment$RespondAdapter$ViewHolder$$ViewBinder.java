/*
 * Fills the twelve view fields of RespondAdapter's ViewHolder from one inflated row, and unbind
 * nulls them again. Each field is found by id with findRequiredView and then cast to the field's
 * declared type. The quoted field name is passed along as the description used in the error if the
 * lookup or cast fails. Some ids differ from the field names, such as iv_teacher_icon feeding
 * iv_icon, gv_only_images feeding myGridView and tv_check_in_time feeding tv_time.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.MyGridView;

public class RespondFragment$RespondAdapter$ViewHolder$$ViewBinder<T extends RespondFragment.RespondAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from ViewHolder's constructor through ButterKnife.bind(this, view), with source being
   * the row view. Every id here must exist in the row layout, because each lookup is required
   * rather than optional.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_teacher_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_check_in_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_check_in_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.fulltext, "field 'fulltext'");
    target.fulltext = finder.castView(view, R.id.fulltext, "field 'fulltext'");
    view = finder.findRequiredView(source, R.id.gv_only_images, "field 'myGridView'");
    target.myGridView = finder.castView(view, R.id.gv_only_images, "field 'myGridView'");
    view = finder.findRequiredView(source, R.id.rl_otherVoice, "field 'rl_otherVoice'");
    target.rl_otherVoice = finder.castView(view, R.id.rl_otherVoice, "field 'rl_otherVoice'");
    view = finder.findRequiredView(source, R.id.voice_iv, "field 'voice_iv'");
    target.voice_iv = finder.castView(view, R.id.voice_iv, "field 'voice_iv'");
    view = finder.findRequiredView(source, R.id.otherVoice_tv, "field 'otherVoice_tv'");
    target.otherVoice_tv = finder.castView(view, R.id.otherVoice_tv, "field 'otherVoice_tv'");
    view = finder.findRequiredView(source, R.id.other_voice, "field 'other_voice'");
    target.other_voice = finder.castView(view, R.id.other_voice, "field 'other_voice'");
    view = finder.findRequiredView(source, R.id.tv_refuse_state, "field 'tv_refuse_state'");
    target.tv_refuse_state = finder.castView(view, R.id.tv_refuse_state, "field 'tv_refuse_state'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_time = null;
    target.textLayout = null;
    target.content = null;
    target.fulltext = null;
    target.myGridView = null;
    target.rl_otherVoice = null;
    target.voice_iv = null;
    target.otherVoice_tv = null;
    target.other_voice = null;
    target.tv_refuse_state = null;
  }
}
