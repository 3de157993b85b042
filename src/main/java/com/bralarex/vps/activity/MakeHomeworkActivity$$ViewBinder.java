/*
 * Wires the fifteen view fields of MakeHomeworkActivity to views in its layout, and later releases
 * them. bind looks each view up by resource id in the source and casts it to the field's declared
 * type. unbind sets the same fields back to null. Both methods must stay in step with the @Bind
 * annotations in the activity. Field names do not always match ids: iv_select comes from
 * iv_select_class, and homework_desc comes from et_homework_desc.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class MakeHomeworkActivity$$ViewBinder<T extends com.bralarex.vps.activity.MakeHomeworkActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a required view by id in source and then casts it to the target
   * field's type. The quoted text names the field, so a missing view or a wrong type can be
   * reported against it. Once bind returns, every field listed here is non-null, and the
   * activity's initData and initAction depend on that when they call methods on these views.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'pic_grid'");
    target.pic_grid = finder.castView(view, R.id.pic_grid, "field 'pic_grid'");
    view = finder.findRequiredView(source, R.id.iv_select_class, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select_class, "field 'iv_select'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    target.tv_select_yunpan = finder.castView(view, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    view = finder.findRequiredView(source, R.id.et_homework_desc, "field 'homework_desc'");
    target.homework_desc = finder.castView(view, R.id.et_homework_desc, "field 'homework_desc'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.show_layout, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.narrow_iv, "field 'mYunpanNarrowIv'");
    target.mYunpanNarrowIv = finder.castView(view, R.id.narrow_iv, "field 'mYunpanNarrowIv'");
    view = finder.findRequiredView(source, R.id.homework_title_et, "field 'mHomeworkTitleEt'");
    target.mHomeworkTitleEt = finder.castView(view, R.id.homework_title_et, "field 'mHomeworkTitleEt'");
    view = finder.findRequiredView(source, R.id.ss_gridview, "field 'mSSGridView'");
    target.mSSGridView = finder.castView(view, R.id.ss_gridview, "field 'mSSGridView'");
    view = finder.findRequiredView(source, R.id.ss_num, "field 'mSSNumTv'");
    target.mSSNumTv = finder.castView(view, R.id.ss_num, "field 'mSSNumTv'");
    view = finder.findRequiredView(source, R.id.add_ss_tv, "field 'mAddSSTv'");
    target.mAddSSTv = finder.castView(view, R.id.add_ss_tv, "field 'mAddSSTv'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the activity keeps no references to its views once
   * unbound. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.pic_grid = null;
    target.iv_select = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.iv_delete = null;
    target.tv_select_yunpan = null;
    target.homework_desc = null;
    target.showLayout = null;
    target.mYunpanNarrowIv = null;
    target.mHomeworkTitleEt = null;
    target.mSSGridView = null;
    target.mSSNumTv = null;
    target.mAddSSTv = null;
    target.mBottomLayout = null;
  }
}
