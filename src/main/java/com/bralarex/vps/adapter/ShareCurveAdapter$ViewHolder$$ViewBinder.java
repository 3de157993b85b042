/*
 * Binds the eight views of one curve row to the fields of ShareCurveAdapter.ViewHolder, and
 * unbinds them again. bind looks each view up by resource id in source and casts it to the field's
 * declared type. unbind sets every field to null, so the holder no longer references the row's
 * views. ButterKnife.bind, called in the holder's constructor, is what reaches this class.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.github.mikephil.charting.charts.LineChart;

public class ShareCurveAdapter$ViewHolder$$ViewBinder<T extends ShareCurveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the quoted field description if the id is
    // absent from the row layout, so every id here must exist in share_curve. castView likewise
    // fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.className, "field 'className'");
    target.className = finder.castView(view, R.id.className, "field 'className'");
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
    target.className = null;
    target.classTv = null;
    target.chart1 = null;
    target.enterText = null;
    target.curveLayout = null;
    target.titleCurve = null;
    target.nullTv = null;
    target.testDateTv = null;
  }
}
