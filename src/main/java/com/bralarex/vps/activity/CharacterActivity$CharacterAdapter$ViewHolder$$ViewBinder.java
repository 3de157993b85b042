/*
 * ButterKnife view binder for one row holder of the character list. bind finds the question
 * TextView and the answer RadioGroup inside the inflated item view and assigns them, and a missing
 * id fails with the given field description. unbind clears both fields.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class CharacterActivity$CharacterAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.CharacterActivity.CharacterAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.tv_question, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.rg_answer, "field 'answerRg'");
    target.answerRg = finder.castView(view, R.id.rg_answer, "field 'answerRg'");
  }

  @Override public void unbind(T target) {
    target.questionTv = null;
    target.answerRg = null;
  }
}
