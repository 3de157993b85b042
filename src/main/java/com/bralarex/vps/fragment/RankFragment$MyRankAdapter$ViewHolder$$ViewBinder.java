/*
 * Fills a rank row's ViewHolder with the portrait, name, today's new count, rate, renewal count
 * and the two rank views found in the row's layout, and clears them again. The holder's
 * constructor triggers bind through ButterKnife.bind with the inflated row as source; a missing id
 * or a wrong view type fails there with the quoted field name.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class RankFragment$MyRankAdapter$ViewHolder$$ViewBinder<T extends RankFragment.MyRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_logo, "field 'civHeader'");
    target.civHeader = (CircleImageView) finder.castView(view, R.id.header_logo, "field 'civHeader'");
    view = (View) finder.findRequiredView(source, R.id.head_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.head_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_new_add, "field 'tvDayAdd'");
    target.tvDayAdd = (TextView) finder.castView(view, R.id.tv_new_add, "field 'tvDayAdd'");
    view = (View) finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = (TextView) finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = (View) finder.findRequiredView(source, R.id.tv_continuation_num, "field 'tvContinuation'");
    target.tvContinuation = (TextView) finder.castView(view, R.id.tv_continuation_num, "field 'tvContinuation'");
    // Both the medal image and the number text are bound; getView shows one and hides the other.
    view = (View) finder.findRequiredView(source, R.id.iv_runk_number1, "field 'ivRank1'");
    target.ivRank1 = (ImageView) finder.castView(view, R.id.iv_runk_number1, "field 'ivRank1'");
    view = (View) finder.findRequiredView(source, R.id.tv_runk_number1, "field 'tvRank1'");
    target.tvRank1 = (TextView) finder.castView(view, R.id.tv_runk_number1, "field 'tvRank1'");
  }

  @Override
  public void unbind(T target) {
    // All seven views are released so a discarded holder no longer refers to its row.
    target.civHeader = null;
    target.tvName = null;
    target.tvDayAdd = null;
    target.tvRate = null;
    target.tvContinuation = null;
    target.ivRank1 = null;
    target.tvRank1 = null;
  }
}
