/*
 * Copies view references from the layout into a Main2Activity's annotated fields, and clears them
 * again later. bind first lets BaseActivity$$ViewBinder fill the base-class fields. It then looks
 * up each of sixteen ids with findRequiredView and casts each result to the field's type. unbind
 * mirrors this: it calls the superclass first and then nulls the same sixteen fields. Both lists
 * must match the @Bind fields in Main2Activity, or a field added on one side only is either never
 * filled or never cleared.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollViewPager2;

/**
 * Find resources for {@link Main2Activity} and its subclasses.
 */
public class Main2Activity$$ViewBinder<T extends Main2Activity> extends BaseActivity$$ViewBinder<T> {
  /**
   * super.bind runs first, so base-class fields are set before these. findRequiredView fails with
   * an exception naming the quoted field when the id is absent from source, so a layout missing
   * any of these ids stops binding there instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_bottom1, "field 'iv_bottom1'");
    target.iv_bottom1 = finder.castView(view, R.id.iv_bottom1, "field 'iv_bottom1'");
    view = finder.findRequiredView(source, R.id.iv_bottom2, "field 'iv_bottom2'");
    target.iv_bottom2 = finder.castView(view, R.id.iv_bottom2, "field 'iv_bottom2'");
    view = finder.findRequiredView(source, R.id.iv_bottom3, "field 'iv_bottom3'");
    target.iv_bottom3 = finder.castView(view, R.id.iv_bottom3, "field 'iv_bottom3'");
    view = finder.findRequiredView(source, R.id.iv_bottom4, "field 'iv_bottom4'");
    target.iv_bottom4 = finder.castView(view, R.id.iv_bottom4, "field 'iv_bottom4'");
    view = finder.findRequiredView(source, R.id.tv_bottom1, "field 'tv_bottom1'");
    target.tv_bottom1 = finder.castView(view, R.id.tv_bottom1, "field 'tv_bottom1'");
    view = finder.findRequiredView(source, R.id.tv_bottom2, "field 'tv_bottom2'");
    target.tv_bottom2 = finder.castView(view, R.id.tv_bottom2, "field 'tv_bottom2'");
    view = finder.findRequiredView(source, R.id.tv_bottom3, "field 'tv_bottom3'");
    target.tv_bottom3 = finder.castView(view, R.id.tv_bottom3, "field 'tv_bottom3'");
    view = finder.findRequiredView(source, R.id.tv_bottom4, "field 'tv_bottom4'");
    target.tv_bottom4 = finder.castView(view, R.id.tv_bottom4, "field 'tv_bottom4'");
    view = finder.findRequiredView(source, R.id.ll_bottom1, "field 'll_bottom1'");
    target.ll_bottom1 = finder.castView(view, R.id.ll_bottom1, "field 'll_bottom1'");
    view = finder.findRequiredView(source, R.id.ll_bottom2, "field 'll_bottom2'");
    target.ll_bottom2 = finder.castView(view, R.id.ll_bottom2, "field 'll_bottom2'");
    view = finder.findRequiredView(source, R.id.ll_bottom3, "field 'll_bottom3'");
    target.ll_bottom3 = finder.castView(view, R.id.ll_bottom3, "field 'll_bottom3'");
    view = finder.findRequiredView(source, R.id.ll_bottom4, "field 'll_bottom4'");
    target.ll_bottom4 = finder.castView(view, R.id.ll_bottom4, "field 'll_bottom4'");
    view = finder.findRequiredView(source, R.id.ll_bottom5, "field 'll_bottom5'");
    target.ll_bottom5 = finder.castView(view, R.id.ll_bottom5, "field 'll_bottom5'");
    // Here and for layout_set the id differs from the field: vp_main fills mVp and activity_main2
    // fills layout_set, so renaming either side also means updating the quoted description.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp_main, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
    target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
    view = finder.findRequiredView(source, R.id.activity_main2, "field 'layout_set'");
    target.layout_set = finder.castView(view, R.id.activity_main2, "field 'layout_set'");
  }

  /**
   * Each view field is cleared after the base class unbinds, so the activity keeps no reference to
   * the released views; code that touches these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.iv_bottom1 = null;
    target.iv_bottom2 = null;
    target.iv_bottom3 = null;
    target.iv_bottom4 = null;
    target.tv_bottom1 = null;
    target.tv_bottom2 = null;
    target.tv_bottom3 = null;
    target.tv_bottom4 = null;
    target.ll_bottom1 = null;
    target.ll_bottom2 = null;
    target.ll_bottom3 = null;
    target.ll_bottom4 = null;
    target.ll_bottom5 = null;
    target.mVp = null;
    target.iv_dot = null;
    target.layout_set = null;
  }
}
