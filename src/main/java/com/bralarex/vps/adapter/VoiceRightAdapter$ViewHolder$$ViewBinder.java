/*
 * Fills the five view fields of a VoiceRightAdapter row holder: the length text, the voice icon,
 * the resend icon, the progress bar and the bubble layout. Field and id names differ in places:
 * tv_voice is bound to tv_voice2, and ll_voice to the RelativeLayout rl_voice. Each view is looked
 * up as required and cast to its field type, and unbind sets all five to null.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class VoiceRightAdapter$ViewHolder$$ViewBinder<T extends VoiceRightAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_voice2, "field 'tv_voice'");
    target.tv_voice = (TextView) finder.castView(view, R.id.tv_voice2, "field 'tv_voice'");
    view = (View) finder.findRequiredView(source, R.id.iv_voice2, "field 'iv_voice'");
    target.iv_voice = (ImageView) finder.castView(view, R.id.iv_voice2, "field 'iv_voice'");
    view = (View) finder.findRequiredView(source, R.id.noNet, "field 'noNet'");
    target.noNet = (ImageView) finder.castView(view, R.id.noNet, "field 'noNet'");
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = (ProgressBar) finder.castView(view, R.id.pb, "field 'pb'");
    // The description string names the field, not the id, so an error here points at ll_voice.
    view = (View) finder.findRequiredView(source, R.id.rl_voice, "field 'll_voice'");
    target.ll_voice = (RelativeLayout) finder.castView(view, R.id.rl_voice, "field 'll_voice'");
  }

  @Override
  public void unbind(T target) {
    target.tv_voice = null;
    target.iv_voice = null;
    target.noNet = null;
    target.pb = null;
    target.ll_voice = null;
  }
}
