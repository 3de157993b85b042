/*
 * Looks up each view of the rank screen by resource id and stores it in the matching field of a
 * RankFragment, and clears those fields again. ButterKnife calls bind with a Finder and the source
 * that holds the view tree; unbind sets the same sixteen fields back to null so the fragment stops
 * holding on to its views. Each field is first looked up as a required view and then cast, so a
 * missing id or a view of another type fails at bind time, with the quoted field name in the
 * message, rather than later when the field is used.
 */
package com.bralarex.vps.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.RippleView;

/**
 * Typed on T so one binder also serves subclasses of RankFragment, whose inherited fields it fills
 * the same way.
 */
public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local view is reused: each pair of lines finds the view by id, then casts it to the
    // field's declared type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_rank, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv_rank, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.invis_content, "field 'invisContent'");
    target.invisContent = (LinearLayout) finder.castView(view, R.id.invis_content, "field 'invisContent'");
    view = (View) finder.findRequiredView(source, R.id.invis_title, "field 'invisTitle'");
    target.invisTitle = (RelativeLayout) finder.castView(view, R.id.invis_title, "field 'invisTitle'");
    view = (View) finder.findRequiredView(source, R.id.invis, "field 'invis'");
    target.invis = (LinearLayout) finder.castView(view, R.id.invis, "field 'invis'");
    view = (View) finder.findRequiredView(source, R.id.head_runk_number, "field 'invisRankNumber'");
    target.invisRankNumber = (TextView) finder.castView(view, R.id.head_runk_number, "field 'invisRankNumber'");
    view = (View) finder.findRequiredView(source, R.id.head_new_add, "field 'invisTodayAdd'");
    target.invisTodayAdd = (TextView) finder.castView(view, R.id.head_new_add, "field 'invisTodayAdd'");
    view = (View) finder.findRequiredView(source, R.id.head_continuation_rate, "field 'invisRate'");
    target.invisRate = (TextView) finder.castView(view, R.id.head_continuation_rate, "field 'invisRate'");
    view = (View) finder.findRequiredView(source, R.id.update_view_tv, "field 'invisUpdate'");
    target.invisUpdate = (TextView) finder.castView(view, R.id.update_view_tv, "field 'invisUpdate'");
    // title_rank and title_rank_nodata are separate title bars; the fragment shows the second only
    // when it has no rows to show.
    view = (View) finder.findRequiredView(source, R.id.title_rank, "field 'mTitleBar2'");
    target.mTitleBar2 = (RelativeLayout) finder.castView(view, R.id.title_rank, "field 'mTitleBar2'");
    view = (View) finder.findRequiredView(source, R.id.title_content, "field 'titleContent2'");
    target.titleContent2 = (TextView) finder.castView(view, R.id.title_content, "field 'titleContent2'");
    view = (View) finder.findRequiredView(source, R.id.select_school, "field 'select_school2'");
    target.select_school2 = (ImageView) finder.castView(view, R.id.select_school, "field 'select_school2'");
    view = (View) finder.findRequiredView(source, R.id.left_icon_rv, "field 'rvBack'");
    target.rvBack = (RippleView) finder.castView(view, R.id.left_icon_rv, "field 'rvBack'");
    view = (View) finder.findRequiredView(source, R.id.left_icon_rv1, "field 'rvBack1'");
    target.rvBack1 = (RippleView) finder.castView(view, R.id.left_icon_rv1, "field 'rvBack1'");
    view = (View) finder.findRequiredView(source, R.id.title_rank_nodata, "field 'mNodataTitle'");
    target.mNodataTitle = (RelativeLayout) finder.castView(view, R.id.title_rank_nodata, "field 'mNodataTitle'");
    view = (View) finder.findRequiredView(source, R.id.empty_image, "field 'empty_image'");
    target.empty_image = (ImageView) finder.castView(view, R.id.empty_image, "field 'empty_image'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is set to null here in the same order, so a field added to bind must
    // also be cleared here.
    target.mPullLayout = null;
    target.mLv = null;
    target.invisContent = null;
    target.invisTitle = null;
    target.invis = null;
    target.invisRankNumber = null;
    target.invisTodayAdd = null;
    target.invisRate = null;
    target.invisUpdate = null;
    target.mTitleBar2 = null;
    target.titleContent2 = null;
    target.select_school2 = null;
    target.rvBack = null;
    target.rvBack1 = null;
    target.mNodataTitle = null;
    target.empty_image = null;
  }
}
