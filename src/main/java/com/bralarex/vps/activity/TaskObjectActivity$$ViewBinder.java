/*
 * Binds TaskObjectActivity's member list, search box and clear button fields to the views with
 * those ids, and nulls them on unbind. Any missing id or wrong view type fails during bind with an
 * error naming the field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.EmojiEditText;

public class TaskObjectActivity$$ViewBinder<T extends com.bralarex.vps.activity.TaskObjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.task_object_list, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.task_object_list, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.search_et, "field 'search_object'");
    target.search_object = (EmojiEditText) finder.castView(view, R.id.search_et, "field 'search_object'");
    view = (View) finder.findRequiredView(source, R.id.clear_btn, "field 'cleanBtn'");
    target.cleanBtn = (Button) finder.castView(view, R.id.clear_btn, "field 'cleanBtn'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity holds none of the three views until it is bound again.
    target.mLv = null;
    target.search_object = null;
    target.cleanBtn = null;
  }
}
