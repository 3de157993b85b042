/*
 * Binds InstallGuiderActivity's two TextView fields to the views with the matching ids inside
 * source, and sets them back to null on unbind. Each lookup goes through findRequiredView, so a
 * layout that lacks either id fails at bind time with a message naming the field. castView then
 * converts the found View to the field's declared type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class InstallGuiderActivity$$ViewBinder<T extends InstallGuiderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.installationParents, "field 'installationParents'");
    target.installationParents = finder.castView(view, R.id.installationParents, "field 'installationParents'");
    view = finder.findRequiredView(source, R.id.installationTeacher, "field 'installationTeacher'");
    target.installationTeacher = finder.castView(view, R.id.installationTeacher, "field 'installationTeacher'");
  }

  @Override public void unbind(T target) {
    target.installationParents = null;
    target.installationTeacher = null;
  }
}
