/*
 * Generated ButterKnife binder that fills the view fields of the list-row holder defined in
 * GrowthFragment2Adapter. bind resolves each field from the inflated row through the Finder, and
 * unbind clears the same fields. ButterKnife picks this class by its Target$$ViewBinder name when
 * the holder's constructor calls ButterKnife.bind.
 */
package com.bralarex.vps.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GrowthFragment2Adapter$ViewHolder$$ViewBinder<T extends GrowthFragment2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup goes through findRequiredView, which makes binding fail if the row layout lacks
    // that id. castView then converts the view to the declared field type, so the ids in the
    // layout and the field types here must stay in step.
    View view;
    view = finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.weekTv = finder.castView(view, R.id.week_tv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.day_tv, "field 'dayTv'");
    target.dayTv = finder.castView(view, R.id.day_tv, "field 'dayTv'");
    view = finder.findRequiredView(source, R.id.month_tv, "field 'monthTv'");
    target.monthTv = finder.castView(view, R.id.month_tv, "field 'monthTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contentfrom, "field 'contentfrom'");
    target.contentfrom = finder.castView(view, R.id.contentfrom, "field 'contentfrom'");
    view = finder.findRequiredView(source, R.id.growthdelete, "field 'growthdelete'");
    target.growthdelete = finder.castView(view, R.id.growthdelete, "field 'growthdelete'");
    view = finder.findRequiredView(source, R.id.tv_yunpan, "field 'yunpanTv'");
    target.yunpanTv = finder.castView(view, R.id.tv_yunpan, "field 'yunpanTv'");
    // line and dot are declared as plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.green_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = view;
    view = finder.findRequiredView(source, R.id.date_layout, "field 'date_layout'");
    target.date_layout = finder.castView(view, R.id.date_layout, "field 'date_layout'");
    view = finder.findRequiredView(source, R.id.in_layout, "field 'in_layout'");
    target.in_layout = finder.castView(view, R.id.in_layout, "field 'in_layout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.growth_top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.growth_top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.line, "field 'lineLayout'");
    target.lineLayout = finder.castView(view, R.id.line, "field 'lineLayout'");
    view = finder.findRequiredView(source, R.id.growthImg, "field 'growthImg'");
    target.growthImg = finder.castView(view, R.id.growthImg, "field 'growthImg'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer holds references to the row's views
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.weekTv = null;
    target.dayTv = null;
    target.monthTv = null;
    target.content = null;
    target.contentfrom = null;
    target.growthdelete = null;
    target.yunpanTv = null;
    target.line = null;
    target.dot = null;
    target.date_layout = null;
    target.in_layout = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.lineLayout = null;
    target.growthImg = null;
  }
}
