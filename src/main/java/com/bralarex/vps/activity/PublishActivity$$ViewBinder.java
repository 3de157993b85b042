/*
 * Binds the ten view fields of PublishActivity that are marked for injection to the views in its
 * layout, and clears them again. bind finds each view by its resource id and then casts it to the
 * field's declared type. unbind nulls the same ten fields, so the activity stops holding
 * references to those views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollGridView;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is not present in source. castView then fails with the same description when the view's class
   * does not match the field. Every id listed here must therefore exist in the inflated layout.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.pic_grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.words_tv, "field 'mWordsTv'");
    target.mWordsTv = finder.castView(view, R.id.words_tv, "field 'mWordsTv'");
    view = finder.findRequiredView(source, R.id.collection_ck, "field 'mCollectionCk'");
    target.mCollectionCk = finder.castView(view, R.id.collection_ck, "field 'mCollectionCk'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'mShowLayout'");
    target.mShowLayout = finder.castView(view, R.id.show_layout, "field 'mShowLayout'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.publish_guid, "field 'mGuidLayout'");
    target.mGuidLayout = finder.castView(view, R.id.publish_guid, "field 'mGuidLayout'");
    view = finder.findRequiredView(source, R.id.publish_iv, "field 'mIKnowIv'");
    target.mIKnowIv = finder.castView(view, R.id.publish_iv, "field 'mIKnowIv'");
    view = finder.findRequiredView(source, R.id.showWho_tv, "field 'mShowShoTv'");
    target.mShowShoTv = finder.castView(view, R.id.showWho_tv, "field 'mShowShoTv'");
  }

  /**
   * Nulls every field that bind assigned, in the same order. After this runs, the target's view
   * fields must not be used until bind is called again.
   */
  @Override public void unbind(T target) {
    target.mContentEt = null;
    target.mGrid = null;
    target.mWordsTv = null;
    target.mCollectionCk = null;
    target.mTimeLayout = null;
    target.mShowLayout = null;
    target.mDateTv = null;
    target.mGuidLayout = null;
    target.mIKnowIv = null;
    target.mShowShoTv = null;
  }
}
