/*
 * Connects each view-holding field of StudentInfoActivity to its view in the inflated layout
 * through ButterKnife, and later clears those fields again. bind handles one field at a time:
 * findRequiredView looks up the id in source and fails, naming the quoted field, if the view is
 * missing, and castView then narrows the view to the field's declared type before it is stored on
 * target. unbind sets the same fields back to null. The two methods must list the same fields, so
 * adding a @Bind field to the activity means adding a line to each.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * Typed on T so that a subclass of StudentInfoActivity can reuse the same binder; every field it
 * touches must stay visible to this package, because it is assigned directly rather than through
 * setters.
 */
public class StudentInfoActivity$$ViewBinder<T extends com.bralarex.vps.activity.StudentInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A single scratch variable is reused for every lookup; each pair of lines below finds a view
    // and then casts it into one field.
    View view;
    // The quoted "field '…'" text only appears in the error that ButterKnife raises when the view
    // is absent or of the wrong type; it has no effect on a successful bind.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.head_name, "field 'mNameTv'");
    // The id is written studnet_num_tv in the resources, and it must stay spelled exactly that way
    // to match R.
    view = finder.findRequiredView(source, R.id.studnet_num_tv, "field 'mStudentNumTv'");
    target.mStudentNumTv = finder.castView(view, R.id.studnet_num_tv, "field 'mStudentNumTv'");
    view = finder.findRequiredView(source, R.id.sex_layout, "field 'mSexLayout'");
    target.mSexLayout = finder.castView(view, R.id.sex_layout, "field 'mSexLayout'");
    view = finder.findRequiredView(source, R.id.birthday_layout, "field 'mBirthdayLayout'");
    target.mBirthdayLayout = finder.castView(view, R.id.birthday_layout, "field 'mBirthdayLayout'");
    view = finder.findRequiredView(source, R.id.school_layout, "field 'mSchoolLayout'");
    target.mSchoolLayout = finder.castView(view, R.id.school_layout, "field 'mSchoolLayout'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'mAddLayout'");
    target.mAddLayout = finder.castView(view, R.id.add_layout, "field 'mAddLayout'");
    view = finder.findRequiredView(source, R.id.detail_add_layout, "field 'mDetailAddLayout'");
    target.mDetailAddLayout = finder.castView(view, R.id.detail_add_layout, "field 'mDetailAddLayout'");
    view = finder.findRequiredView(source, R.id.self_phone_layout, "field 'mSelfPhoneLayout'");
    target.mSelfPhoneLayout = finder.castView(view, R.id.self_phone_layout, "field 'mSelfPhoneLayout'");
    view = finder.findRequiredView(source, R.id.father_phone_layout, "field 'mFatherPhoneLayout'");
    target.mFatherPhoneLayout = finder.castView(view, R.id.father_phone_layout, "field 'mFatherPhoneLayout'");
    view = finder.findRequiredView(source, R.id.mother_phone_layout, "field 'mMotherPhoneLayout'");
    target.mMotherPhoneLayout = finder.castView(view, R.id.mother_phone_layout, "field 'mMotherPhoneLayout'");
    view = finder.findRequiredView(source, R.id.class_card_num_layout, "field 'mClassCardNumLayout'");
    target.mClassCardNumLayout = finder.castView(view, R.id.class_card_num_layout, "field 'mClassCardNumLayout'");
    // Here the id in_class_channel and the field mInClassChannelLayout have different names, so
    // renaming one of them does not rename the other.
    view = finder.findRequiredView(source, R.id.in_class_channel, "field 'mInClassChannelLayout'");
    target.mInClassChannelLayout = finder.castView(view, R.id.in_class_channel, "field 'mInClassChannelLayout'");
    view = finder.findRequiredView(source, R.id.character_layout, "field 'mCharacterLayout'");
    target.mCharacterLayout = finder.castView(view, R.id.character_layout, "field 'mCharacterLayout'");
    view = finder.findRequiredView(source, R.id.remarks_layout, "field 'mRemarksLayout'");
    target.mRemarksLayout = finder.castView(view, R.id.remarks_layout, "field 'mRemarksLayout'");
    view = finder.findRequiredView(source, R.id.self_phone_tv, "field 'mSelfPhoneTv'");
    target.mSelfPhoneTv = finder.castView(view, R.id.self_phone_tv, "field 'mSelfPhoneTv'");
    // The three CheckBox fields bound here are the ones whose change listeners the activity uses
    // to keep at most one preferred contact checked.
    view = finder.findRequiredView(source, R.id.self_cb, "field 'mSelfCb'");
    target.mSelfCb = finder.castView(view, R.id.self_cb, "field 'mSelfCb'");
    view = finder.findRequiredView(source, R.id.father_phone_tv, "field 'mFatherPhoneTv'");
    target.mFatherPhoneTv = finder.castView(view, R.id.father_phone_tv, "field 'mFatherPhoneTv'");
    view = finder.findRequiredView(source, R.id.father_cb, "field 'mFatherCb'");
    target.mFatherCb = finder.castView(view, R.id.father_cb, "field 'mFatherCb'");
    view = finder.findRequiredView(source, R.id.mother_phone_tv, "field 'mMotherPhoneTv'");
    target.mMotherPhoneTv = finder.castView(view, R.id.mother_phone_tv, "field 'mMotherPhoneTv'");
    view = finder.findRequiredView(source, R.id.mother_cb, "field 'mMotherCb'");
    target.mMotherCb = finder.castView(view, R.id.mother_cb, "field 'mMotherCb'");
    view = finder.findRequiredView(source, R.id.add_tv, "field 'mAddTv'");
    target.mAddTv = finder.castView(view, R.id.add_tv, "field 'mAddTv'");
    // This id has a capital T in detail_add_Tv, unlike the other _tv ids, and the lookup has to
    // match it exactly.
    view = finder.findRequiredView(source, R.id.detail_add_Tv, "field 'mDetailAddTv'");
    target.mDetailAddTv = finder.castView(view, R.id.detail_add_Tv, "field 'mDetailAddTv'");
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'mSexTv'");
    target.mSexTv = finder.castView(view, R.id.sex_tv, "field 'mSexTv'");
    view = finder.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv'");
    target.mBirthdayTv = finder.castView(view, R.id.birthday_tv, "field 'mBirthdayTv'");
    view = finder.findRequiredView(source, R.id.school_tv, "field 'mSchoolTv'");
    target.mSchoolTv = finder.castView(view, R.id.school_tv, "field 'mSchoolTv'");
    view = finder.findRequiredView(source, R.id.class_card_num_tv, "field 'mClassCardNumTv'");
    target.mClassCardNumTv = finder.castView(view, R.id.class_card_num_tv, "field 'mClassCardNumTv'");
    view = finder.findRequiredView(source, R.id.class_channel_tv, "field 'mClassChannelTv'");
    target.mClassChannelTv = finder.castView(view, R.id.class_channel_tv, "field 'mClassChannelTv'");
    view = finder.findRequiredView(source, R.id.remarks_content_tv, "field 'mRemarksTv'");
    target.mRemarksTv = finder.castView(view, R.id.remarks_content_tv, "field 'mRemarksTv'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, any code in the activity that reads these fields, such as a late
    // network callback that sets text, will see null.
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mStudentNumTv = null;
    target.mSexLayout = null;
    target.mBirthdayLayout = null;
    target.mSchoolLayout = null;
    target.mAddLayout = null;
    target.mDetailAddLayout = null;
    target.mSelfPhoneLayout = null;
    target.mFatherPhoneLayout = null;
    target.mMotherPhoneLayout = null;
    target.mClassCardNumLayout = null;
    target.mInClassChannelLayout = null;
    target.mCharacterLayout = null;
    target.mRemarksLayout = null;
    target.mSelfPhoneTv = null;
    target.mSelfCb = null;
    target.mFatherPhoneTv = null;
    target.mFatherCb = null;
    target.mMotherPhoneTv = null;
    target.mMotherCb = null;
    target.mAddTv = null;
    target.mDetailAddTv = null;
    target.mSexTv = null;
    target.mBirthdayTv = null;
    target.mSchoolTv = null;
    target.mClassCardNumTv = null;
    target.mClassChannelTv = null;
    target.mRemarksTv = null;
  }
}
