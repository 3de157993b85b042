package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MockDetailActivity$PreviewAdapter$ViewHolder$$ViewBinder<T extends MockDetailActivity.PreviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to each field's declared type, so mock_content_tv must be an
    // ExpandableTextView and sign_lv an AllListView in the layout.
    view = finder.findRequiredView(source, R.id.mock_class_rank_tv, "field 'mRankTv'");
    target.mRankTv = finder.castView(view, R.id.mock_class_rank_tv, "field 'mRankTv'");
    view = finder.findRequiredView(source, R.id.mock_content_tv, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.mock_content_tv, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    // The cloud-file block is bound for every row, even one without a file; PreviewAdapter hides
    // it at runtime.
    view = finder.findRequiredView(source, R.id.yunpan_layout, "field 'mYunPanLayout'");
    target.mYunPanLayout = finder.castView(view, R.id.yunpan_layout, "field 'mYunPanLayout'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'mYunPanCoverIv'");
    target.mYunPanCoverIv = finder.castView(view, R.id.iv_yun_pic, "field 'mYunPanCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'mYunPanNameTv'");
    target.mYunPanNameTv = finder.castView(view, R.id.tv_yun_name, "field 'mYunPanNameTv'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'mYunPanSizeTv'");
    target.mYunPanSizeTv = finder.castView(view, R.id.tv_yun_size, "field 'mYunPanSizeTv'");
    view = finder.findRequiredView(source, R.id.sign_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sign_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.layout, "field 'mListLayout'");
  }

  /**
   * Nulling each field on unbind drops the holder's references to the row's views.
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
    target.mListLayout = null;
  }
}
