/*
 * Wires the fragment's six view fields to views found by ID in a source object, and clears them
 * again; bind and unbind touch the same six fields.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each ID, findRequiredView fails with the quoted field description if the view is absent,
   * and castView converts the view to the field's declared type before assigning it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yunpan, "field 'yuanpan'");
    target.yuanpan = finder.castView(view, R.id.yunpan, "field 'yuanpan'");
    view = finder.findRequiredView(source, R.id.mywork, "field 'mywork'");
    target.mywork = finder.castView(view, R.id.mywork, "field 'mywork'");
    view = finder.findRequiredView(source, R.id.myStudent, "field 'myStudent'");
    target.myStudent = finder.castView(view, R.id.myStudent, "field 'myStudent'");
    view = finder.findRequiredView(source, R.id.installation, "field 'installation'");
    target.installation = finder.castView(view, R.id.installation, "field 'installation'");
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = finder.castView(view, R.id.help, "field 'help'");
    view = finder.findRequiredView(source, R.id.title_mid_text_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_mid_text_tv, "field 'title'");
  }

  /**
   * Nulls every bound field so the target no longer references views after unbinding.
   */
  @Override public void unbind(T target) {
    target.yuanpan = null;
    target.mywork = null;
    target.myStudent = null;
    target.installation = null;
    target.help = null;
    target.title = null;
  }
}
