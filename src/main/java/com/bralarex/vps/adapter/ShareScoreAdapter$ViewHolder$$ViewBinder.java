/*
 * Binds the seven views of one score row to ShareScoreAdapter.ViewHolder's fields by resource id,
 * and sets them all to null in unbind. Each lookup fails with an error naming the field if the id
 * is missing from share_item, and each cast fails if the view's type differs.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class ShareScoreAdapter$ViewHolder$$ViewBinder<T extends ShareScoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareImg, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.shareImg, "field 'shareImg'");
    view = finder.findRequiredView(source, R.id.crown_iv, "field 'crownIv'");
    target.crownIv = finder.castView(view, R.id.crown_iv, "field 'crownIv'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.fen_tv, "field 'fenTv'");
    target.fenTv = finder.castView(view, R.id.fen_tv, "field 'fenTv'");
    view = finder.findRequiredView(source, R.id.student_number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.student_number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    // The divider field is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.shareImg = null;
    target.crownIv = null;
    target.nameTv = null;
    target.fenTv = null;
    target.numberTv = null;
    target.scoreTv = null;
    target.line = null;
  }
}
