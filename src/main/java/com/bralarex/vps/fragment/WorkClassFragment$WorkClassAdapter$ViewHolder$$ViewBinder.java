/*
 * Fills the nineteen view fields of the class-list row holder from one row view and clears them
 * again. bind looks up each id with findRequiredView and then casts the result to the field's
 * declared type with castView. The text passed with each lookup names the target field for error
 * messages. unbind sets every one of the same fields back to null. The holder's constructor calls
 * ButterKnife.bind, so this runs for each newly inflated row, and the adapter reads the fields
 * afterwards.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.ui.CircleProgress;

public class WorkClassFragment$WorkClassAdapter$ViewHolder$$ViewBinder<T extends WorkClassFragment.WorkClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is consumed by the castView on the next
        // line before it is overwritten.
        View view;
        // findRequiredView throws instead of returning null when an id is absent, so every id
        // bound here must exist in the row layout.
        view = finder.findRequiredView(source, R.id.class_name_tv, "field 'classNameTv'");
        target.classNameTv = finder.castView(view, R.id.class_name_tv, "field 'classNameTv'");
        view = finder.findRequiredView(source, R.id.continue_num_tv, "field 'continueNumTv'");
        target.continueNumTv = finder.castView(view, R.id.continue_num_tv, "field 'continueNumTv'");
        view = finder.findRequiredView(source, R.id.total_num_tv, "field 'totalNumTv'");
        target.totalNumTv = finder.castView(view, R.id.total_num_tv, "field 'totalNumTv'");
        view = finder.findRequiredView(source, R.id.class_code_tv, "field 'classCodeTv'");
        target.classCodeTv = finder.castView(view, R.id.class_code_tv, "field 'classCodeTv'");
        view = finder.findRequiredView(source, R.id.student_name_tv, "field 'studentNameTv'");
        target.studentNameTv = finder.castView(view, R.id.student_name_tv, "field 'studentNameTv'");
        view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
        target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
        view = finder.findRequiredView(source, R.id.all_time_tv, "field 'allTimeTv'");
        target.allTimeTv = finder.castView(view, R.id.all_time_tv, "field 'allTimeTv'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.send_sms_tv, "field 'sendSmsTv'");
        target.sendSmsTv = finder.castView(view, R.id.send_sms_tv, "field 'sendSmsTv'");
        // From here on, the fragment pairs each LinearLayout tap target with a CircleProgress
        // showing a percentage: file, video check, video open and homework.
        view = finder.findRequiredView(source, R.id.file_layout, "field 'fileLayout'");
        target.fileLayout = finder.castView(view, R.id.file_layout, "field 'fileLayout'");
        view = finder.findRequiredView(source, R.id.file_pv, "field 'filePv'");
        target.filePv = finder.castView(view, R.id.file_pv, "field 'filePv'");
        view = finder.findRequiredView(source, R.id.video_check_layout, "field 'videoCheckLayout'");
        target.videoCheckLayout = finder.castView(view, R.id.video_check_layout, "field 'videoCheckLayout'");
        view = finder.findRequiredView(source, R.id.video_check_pv, "field 'videoCheckPv'");
        target.videoCheckPv = finder.castView(view, R.id.video_check_pv, "field 'videoCheckPv'");
        view = finder.findRequiredView(source, R.id.video_open_layout, "field 'videoOpenLayout'");
        target.videoOpenLayout = finder.castView(view, R.id.video_open_layout, "field 'videoOpenLayout'");
        view = finder.findRequiredView(source, R.id.video_open_pv, "field 'videoOpenPv'");
        target.videoOpenPv = finder.castView(view, R.id.video_open_pv, "field 'videoOpenPv'");
        view = finder.findRequiredView(source, R.id.homework_layout, "field 'homeworLayout'");
        target.homeworLayout = finder.castView(view, R.id.homework_layout, "field 'homeworLayout'");
        view = finder.findRequiredView(source, R.id.homework_pv, "field 'homeworkPv'");
        target.homeworkPv = finder.castView(view, R.id.homework_pv, "field 'homeworkPv'");
        // shareIv is bound for every row, and the adapter shows or hides it depending on the user
        // type.
        view = finder.findRequiredView(source, R.id.share_iv, "field 'shareIv'");
        target.shareIv = finder.castView(view, R.id.share_iv, "field 'shareIv'");
        // copy_classcode_tv is the tap target the adapter uses to copy the text of classCodeTv.
        view = finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
        target.copy_classcode_tv = finder.castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    }

    /**
     * After this the fields stay null until bind runs again, so the holder must not be used in
     * between without a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.classNameTv = null;
        target.continueNumTv = null;
        target.totalNumTv = null;
        target.classCodeTv = null;
        target.studentNameTv = null;
        target.locationTv = null;
        target.allTimeTv = null;
        target.timeTv = null;
        target.sendSmsTv = null;
        target.fileLayout = null;
        target.filePv = null;
        target.videoCheckLayout = null;
        target.videoCheckPv = null;
        target.videoOpenLayout = null;
        target.videoOpenPv = null;
        target.homeworLayout = null;
        target.homeworkPv = null;
        target.shareIv = null;
        target.copy_classcode_tv = null;
    }
}
