/*
 * Fills the seven view fields of a list-row holder from a row view. Each field is looked up by its
 * resource id in the source, must exist, and is cast to the field's declared type, with the quoted
 * field name used in any failure message. Unbind sets every one of those fields back to null, so
 * the holder no longer refers to the row's views.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CurveFragment2$MyAdapter$ViewHolder$$ViewBinder<T extends CurveFragment2.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder's constructor starts this through ButterKnife.bind(this, view), so the source here
   * is a freshly inflated curve_item row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.class_tv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart1'");
    target.chart1 = finder.castView(view, R.id.chart1, "field 'chart1'");
    view = finder.findRequiredView(source, R.id.enterText, "field 'enterText'");
    target.enterText = finder.castView(view, R.id.enterText, "field 'enterText'");
    view = finder.findRequiredView(source, R.id.curve_in_layout, "field 'curveLayout'");
    target.curveLayout = finder.castView(view, R.id.curve_in_layout, "field 'curveLayout'");
    view = finder.findRequiredView(source, R.id.title_curve, "field 'titleCurve'");
    target.titleCurve = finder.castView(view, R.id.title_curve, "field 'titleCurve'");
    view = finder.findRequiredView(source, R.id.null_tv, "field 'nullTv'");
    target.nullTv = finder.castView(view, R.id.null_tv, "field 'nullTv'");
    view = finder.findRequiredView(source, R.id.testDate_tv, "field 'testDateTv'");
    target.testDateTv = finder.castView(view, R.id.testDate_tv, "field 'testDateTv'");
  }

  @Override public void unbind(T target) {
    target.classTv = null;
    target.chart1 = null;
    target.enterText = null;
    target.curveLayout = null;
    target.titleCurve = null;
    target.nullTv = null;
    target.testDateTv = null;
  }
}
