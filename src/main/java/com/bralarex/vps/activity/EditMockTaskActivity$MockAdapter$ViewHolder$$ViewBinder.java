/*
 * ButterKnife binder for the holder of each sub-lesson row drawn by the activity's list adapter.
 * bind looks up fifteen views by id in an inflated row and casts each one into the matching holder
 * field. The holder's constructor runs this through ButterKnife.bind, so every field is set before
 * getView first touches it. unbind clears the same fields to null in the same order.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditMockTaskActivity$MockAdapter$ViewHolder$$ViewBinder<T extends EditMockTaskActivity.MockAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local slot is reused for every lookup; each found view is cast into its field before the
    // next lookup overwrites the slot.
    View view;
    // findRequiredView throws, naming the quoted field, if the row layout has no view with this
    // id, so a missing id fails as soon as the row is inflated.
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'yuPanCoverIv'");
    target.yuPanCoverIv = finder.castView(view, R.id.iv_yun_pic, "field 'yuPanCoverIv'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'yuPanDeleteIv'");
    target.yuPanDeleteIv = finder.castView(view, R.id.iv_delete, "field 'yuPanDeleteIv'");
    view = finder.findRequiredView(source, R.id.minus_iv, "field 'minusIv'");
    target.minusIv = finder.castView(view, R.id.minus_iv, "field 'minusIv'");
    view = finder.findRequiredView(source, R.id.plus_iv, "field 'plusIv'");
    target.plusIv = finder.castView(view, R.id.plus_iv, "field 'plusIv'");
    view = finder.findRequiredView(source, R.id.mock_content_tv, "field 'mockContentTv'");
    target.mockContentTv = finder.castView(view, R.id.mock_content_tv, "field 'mockContentTv'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'yuPanNameTv'");
    target.yuPanNameTv = finder.castView(view, R.id.tv_yun_name, "field 'yuPanNameTv'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'yuPanSizeTv'");
    target.yuPanSizeTv = finder.castView(view, R.id.tv_yun_size, "field 'yuPanSizeTv'");
    view = finder.findRequiredView(source, R.id.mock_class_rank_tv, "field 'mockClassRankTv'");
    target.mockClassRankTv = finder.castView(view, R.id.mock_class_rank_tv, "field 'mockClassRankTv'");
    view = finder.findRequiredView(source, R.id.yunPan_tv, "field 'yunPanTv'");
    target.yunPanTv = finder.castView(view, R.id.yunPan_tv, "field 'yunPanTv'");
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'begainTimeTv'");
    target.begainTimeTv = finder.castView(view, R.id.begin_time_tv, "field 'begainTimeTv'");
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
    // count_tv goes into countEt, which the holder declares as a TextView; the plus and minus
    // handlers read and write its text as the row's check-in count.
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countEt'");
    target.countEt = finder.castView(view, R.id.count_tv, "field 'countEt'");
    view = finder.findRequiredView(source, R.id.yunpan_layout, "field 'yunPanLayout'");
    target.yunPanLayout = finder.castView(view, R.id.yunpan_layout, "field 'yunPanLayout'");
    view = finder.findRequiredView(source, R.id.begin_time_layout, "field 'begainTimeLayout'");
    target.begainTimeLayout = finder.castView(view, R.id.begin_time_layout, "field 'begainTimeLayout'");
    view = finder.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout'");
    target.endTimeLayout = finder.castView(view, R.id.end_time_layout, "field 'endTimeLayout'");
  }

  /**
   * Nulling every field means the holder no longer refers to the row's views after unbind.
   */
  @Override
  public void unbind(T target) {
    target.yuPanCoverIv = null;
    target.yuPanDeleteIv = null;
    target.minusIv = null;
    target.plusIv = null;
    target.mockContentTv = null;
    target.yuPanNameTv = null;
    target.yuPanSizeTv = null;
    target.mockClassRankTv = null;
    target.yunPanTv = null;
    target.begainTimeTv = null;
    target.endTimeTv = null;
    target.countEt = null;
    target.yunPanLayout = null;
    target.begainTimeLayout = null;
    target.endTimeLayout = null;
  }
}
