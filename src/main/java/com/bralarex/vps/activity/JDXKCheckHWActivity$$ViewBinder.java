/*
 * Connects the check-practice activity's seven view fields to its layout for ButterKnife. bind
 * looks up each id in source through the finder and casts the found view to the field's type.
 * unbind sets the same seven fields back to null so the activity stops holding those views. The
 * quoted text passed with each id names the field in any error the finder reports.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.PagerSlidingTabStrip;

public class JDXKCheckHWActivity$$ViewBinder<T extends com.bralarex.vps.activity.JDXKCheckHWActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source){
    // Reused for every lookup: each found view is cast and stored in its field before the next
    // lookup overwrites this variable.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'teacherImg'");
    target.teacherImg = (CircleImageView) finder.castView(view, R.id.iv_teacher_icon, "field 'teacherImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_homework_name, "field 'homeworkName'");
    target.homeworkName = (TextView) finder.castView(view, R.id.tv_homework_name, "field 'homeworkName'");
    view = (View) finder.findRequiredView(source, R.id.tv_teacher_name, "field 'teacherName'");
    target.teacherName = (TextView) finder.castView(view, R.id.tv_teacher_name, "field 'teacherName'");
    view = (View) finder.findRequiredView(source, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    target.iv_jdxk_pic = (ImageView) finder.castView(view, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    view = (View) finder.findRequiredView(source, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
    target.tv_jdxk_name = (TextView) finder.castView(view, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
    view = (View) finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = (PagerSlidingTabStrip) finder.castView(view, R.id.tab, "field 'mTab'");
    view = (View) finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = (ViewPager) finder.castView(view, R.id.vp, "field 'mVp'");
  }

  @Override
  public void unbind(T target){
    target.teacherImg = null;
    target.homeworkName = null;
    target.teacherName = null;
    target.iv_jdxk_pic = null;
    target.tv_jdxk_name = null;
    target.mTab = null;
    target.mVp = null;
  }
}
