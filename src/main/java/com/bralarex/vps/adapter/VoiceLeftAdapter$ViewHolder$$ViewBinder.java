/*
 * Fills the four view fields of a VoiceLeftAdapter row holder: the length text, the voice icon,
 * the bubble layout and the unread dot, which is stored in the field dot under id iv_dot. Each
 * view is looked up as required and cast to its field type, and unbind sets all four back to null.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class VoiceLeftAdapter$ViewHolder$$ViewBinder<T extends VoiceLeftAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice'");
    target.tv_voice = (TextView) finder.castView(view, R.id.tv_voice, "field 'tv_voice'");
    view = (View) finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice'");
    target.iv_voice = (ImageView) finder.castView(view, R.id.iv_voice, "field 'iv_voice'");
    view = (View) finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'");
    target.ll_voice = (LinearLayout) finder.castView(view, R.id.ll_voice, "field 'll_voice'");
    view = (View) finder.findRequiredView(source, R.id.iv_dot, "field 'dot'");
    target.dot = (ImageView) finder.castView(view, R.id.iv_dot, "field 'dot'");
  }

  @Override
  public void unbind(T target) {
    target.tv_voice = null;
    target.iv_voice = null;
    target.ll_voice = null;
    target.dot = null;
  }
}
