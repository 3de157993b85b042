/*
 * Connects each view field of the reply list's row holder to its view in an inflated row, and
 * later clears those fields again. bind runs once for each new holder. It is reached through
 * ButterKnife.bind in the holder's constructor, so every field is set before getView reads it. For
 * each field it looks up the id in the source row, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same fields back to null.
 */
package com.bralarex.vps.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * T is bounded by the holder type, so this binder serves the holder and any subclass of it. bind
 * and unbind work on exactly the same 31 fields.
 */
public class HomeworkDetailListviewAdapter$ViewHolder$$ViewBinder<T extends HomeworkDetailListviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source, which for the holder
   * is the row view. castView then converts the view to the field's declared type. The quoted text
   * names the field, so a missing id or a view of the wrong type gives an error saying which field
   * failed. Binding stops at that point, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is stored on the target before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.otherVoice_name, "field 'otherVoiceName'");
    target.otherVoiceName = finder.castView(view, R.id.otherVoice_name, "field 'otherVoiceName'");
    view = finder.findRequiredView(source, R.id.other_photo_name, "field 'otherPhotoName'");
    target.otherPhotoName = finder.castView(view, R.id.other_photo_name, "field 'otherPhotoName'");
    view = finder.findRequiredView(source, R.id.otherTxt_name, "field 'otherTxtName'");
    target.otherTxtName = finder.castView(view, R.id.otherTxt_name, "field 'otherTxtName'");
    view = finder.findRequiredView(source, R.id.ownerPhotoName, "field 'ownerPhotoName'");
    target.ownerPhotoName = finder.castView(view, R.id.ownerPhotoName, "field 'ownerPhotoName'");
    view = finder.findRequiredView(source, R.id.ownerTxtName, "field 'ownerTxtName'");
    target.ownerTxtName = finder.castView(view, R.id.ownerTxtName, "field 'ownerTxtName'");
    view = finder.findRequiredView(source, R.id.ownerVoiceName, "field 'ownerVoiceName'");
    target.ownerVoiceName = finder.castView(view, R.id.ownerVoiceName, "field 'ownerVoiceName'");
    view = finder.findRequiredView(source, R.id.isRely, "field 'isRely'");
    target.isRely = finder.castView(view, R.id.isRely, "field 'isRely'");
    // Both voice bubble containers are cast to RelativeLayout to match the holder's field types.
    // If the layout's view class changes and the field type does not, the cast fails here at bind
    // time.
    view = finder.findRequiredView(source, R.id.rl_voice, "field 'rl_voice'");
    target.rl_voice = finder.castView(view, R.id.rl_voice, "field 'rl_voice'");
    view = finder.findRequiredView(source, R.id.rl_otherVoice, "field 'rl_otherVoice'");
    target.rl_otherVoice = finder.castView(view, R.id.rl_otherVoice, "field 'rl_otherVoice'");
    view = finder.findRequiredView(source, R.id.otherVoice_tv, "field 'otherVoiceTv'");
    target.otherVoiceTv = finder.castView(view, R.id.otherVoice_tv, "field 'otherVoiceTv'");
    view = finder.findRequiredView(source, R.id.otherVoice_iv, "field 'otherVoiceIv'");
    target.otherVoiceIv = finder.castView(view, R.id.otherVoice_iv, "field 'otherVoiceIv'");
    view = finder.findRequiredView(source, R.id.ownerVoice_tv, "field 'ownerVoiceTv'");
    target.ownerVoiceTv = finder.castView(view, R.id.ownerVoice_tv, "field 'ownerVoiceTv'");
    view = finder.findRequiredView(source, R.id.ownerVoice_iv, "field 'ownerVoiceIv'");
    target.ownerVoiceIv = finder.castView(view, R.id.ownerVoice_iv, "field 'ownerVoiceIv'");
    view = finder.findRequiredView(source, R.id.other_photo_img, "field 'otherPhotoImg'");
    target.otherPhotoImg = finder.castView(view, R.id.other_photo_img, "field 'otherPhotoImg'");
    view = finder.findRequiredView(source, R.id.owner_photo_img, "field 'ownerPhotoImg'");
    target.ownerPhotoImg = finder.castView(view, R.id.owner_photo_img, "field 'ownerPhotoImg'");
    view = finder.findRequiredView(source, R.id.iv_homework_good, "field 'homeworkGood'");
    target.homeworkGood = finder.castView(view, R.id.iv_homework_good, "field 'homeworkGood'");
    view = finder.findRequiredView(source, R.id.other_txt, "field 'other_txt'");
    target.other_txt = finder.castView(view, R.id.other_txt, "field 'other_txt'");
    view = finder.findRequiredView(source, R.id.otherTxt_content, "field 'otherTxtContent'");
    target.otherTxtContent = finder.castView(view, R.id.otherTxt_content, "field 'otherTxtContent'");
    view = finder.findRequiredView(source, R.id.other_photo, "field 'other_photo'");
    target.other_photo = finder.castView(view, R.id.other_photo, "field 'other_photo'");
    view = finder.findRequiredView(source, R.id.other_voice, "field 'otherVoice'");
    target.otherVoice = finder.castView(view, R.id.other_voice, "field 'otherVoice'");
    view = finder.findRequiredView(source, R.id.owner_txt, "field 'owner_txt'");
    target.owner_txt = finder.castView(view, R.id.owner_txt, "field 'owner_txt'");
    view = finder.findRequiredView(source, R.id.ownerTxt_content, "field 'ownerTxtContent'");
    target.ownerTxtContent = finder.castView(view, R.id.ownerTxt_content, "field 'ownerTxtContent'");
    view = finder.findRequiredView(source, R.id.owner_photo, "field 'owner_photo'");
    target.owner_photo = finder.castView(view, R.id.owner_photo, "field 'owner_photo'");
    view = finder.findRequiredView(source, R.id.owner_voice, "field 'ownerVoice'");
    target.ownerVoice = finder.castView(view, R.id.owner_voice, "field 'ownerVoice'");
    view = finder.findRequiredView(source, R.id.otherVoice_dot, "field 'otherVoiceDot'");
    target.otherVoiceDot = finder.castView(view, R.id.otherVoice_dot, "field 'otherVoiceDot'");
    // The three icon and progress bar pairs serve different teacher bubbles. noNet and pb are used
    // by the teacher voice bubble, noNet1 and pb1 by the teacher text bubble, and noNet2 and pb2
    // by the teacher picture bubble.
    view = finder.findRequiredView(source, R.id.noNet, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.noNet, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.noNet1, "field 'noNet1'");
    target.noNet1 = finder.castView(view, R.id.noNet1, "field 'noNet1'");
    view = finder.findRequiredView(source, R.id.pb1, "field 'pb1'");
    target.pb1 = finder.castView(view, R.id.pb1, "field 'pb1'");
    view = finder.findRequiredView(source, R.id.noNet2, "field 'noNet2'");
    target.noNet2 = finder.castView(view, R.id.noNet2, "field 'noNet2'");
    view = finder.findRequiredView(source, R.id.pb2, "field 'pb2'");
    target.pb2 = finder.castView(view, R.id.pb2, "field 'pb2'");
  }

  /**
   * Clears every field that bind set, so the holder no longer refers to the row's views. Any later
   * access through the holder sees null.
   */
  @Override public void unbind(T target) {
    target.otherVoiceName = null;
    target.otherPhotoName = null;
    target.otherTxtName = null;
    target.ownerPhotoName = null;
    target.ownerTxtName = null;
    target.ownerVoiceName = null;
    target.isRely = null;
    target.rl_voice = null;
    target.rl_otherVoice = null;
    target.otherVoiceTv = null;
    target.otherVoiceIv = null;
    target.ownerVoiceTv = null;
    target.ownerVoiceIv = null;
    target.otherPhotoImg = null;
    target.ownerPhotoImg = null;
    target.homeworkGood = null;
    target.other_txt = null;
    target.otherTxtContent = null;
    target.other_photo = null;
    target.otherVoice = null;
    target.owner_txt = null;
    target.ownerTxtContent = null;
    target.owner_photo = null;
    target.ownerVoice = null;
    target.otherVoiceDot = null;
    target.noNet = null;
    target.pb = null;
    target.noNet1 = null;
    target.pb1 = null;
    target.noNet2 = null;
    target.pb2 = null;
  }
}
