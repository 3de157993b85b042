/*
 * Fills all eight view fields of a sub-task row holder from the row's inflated preview_item layout
 * and releases them on unbind. Each field takes the same two steps: findRequiredView locates the
 * view by id, then castView converts it to the field's declared type, with the quoted field name
 * used in any failure message. The holder's constructor calls ButterKnife.bind, so these fields
 * are set before PreviewAdapter.getView first reads them.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.ExpandableTextView;

public class MockPreviewActivity$PreviewAdapter$ViewHolder$$ViewBinder<T extends MockPreviewActivity.PreviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mock_class_rank_tv, "field 'mRankTv'");
    target.mRankTv = (TextView) finder.castView(view, R.id.mock_class_rank_tv, "field 'mRankTv'");
    view = (View) finder.findRequiredView(source, R.id.mock_content_tv, "field 'mContentTv'");
    target.mContentTv = (ExpandableTextView) finder.castView(view, R.id.mock_content_tv, "field 'mContentTv'");
    view = (View) finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    // The cloud-drive views are bound for every row, even one without an attachment, because
    // getView only toggles the layout's visibility and fills the inner views when a row has one.
    view = (View) finder.findRequiredView(source, R.id.yunpan_layout, "field 'mYunPanLayout'");
    target.mYunPanLayout = (RelativeLayout) finder.castView(view, R.id.yunpan_layout, "field 'mYunPanLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_yun_pic, "field 'mYunPanCoverIv'");
    target.mYunPanCoverIv = (ImageView) finder.castView(view, R.id.iv_yun_pic, "field 'mYunPanCoverIv'");
    view = (View) finder.findRequiredView(source, R.id.tv_yun_name, "field 'mYunPanNameTv'");
    target.mYunPanNameTv = (TextView) finder.castView(view, R.id.tv_yun_name, "field 'mYunPanNameTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_yun_size, "field 'mYunPanSizeTv'");
    target.mYunPanSizeTv = (TextView) finder.castView(view, R.id.tv_yun_size, "field 'mYunPanSizeTv'");
    view = (View) finder.findRequiredView(source, R.id.sign_lv, "field 'mListView'");
    target.mListView = (AllListView) finder.castView(view, R.id.sign_lv, "field 'mListView'");
  }

  /**
   * The set of cleared fields matches the fields set in bind one for one, so after unbind the
   * holder keeps none of the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.mRankTv = null;
    target.mContentTv = null;
    target.mTimeTv = null;
    target.mYunPanLayout = null;
    target.mYunPanCoverIv = null;
    target.mYunPanNameTv = null;
    target.mYunPanSizeTv = null;
    target.mListView = null;
  }
}
