/*
 * Connects each view field of RetireActivity to the matching view in its layout, and later clears
 * those fields again. bind looks up each id with findRequiredView, which insists that the view
 * exists, then casts it to the field's declared type. unbind sets the same twenty fields to null
 * so the activity stops holding its views. bind must run after the layout is in place and before
 * any field is read, because every field starts out null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RetireActivity$$ViewBinder<T extends RetireActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup passes a description that names the field being filled, so a missing view or a
	 * failed cast reports which field could not be bound. source is the object the views are
	 * searched in.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The order of the lookups does not matter, since each field is looked up on its own by
		// its own id. A field added to RetireActivity with @Bind needs its own findRequiredView
		// and cast pair here.
		view = finder.findRequiredView(source, R.id.tv_classname, "field 'tvClassname'");
		target.tvClassname = finder.castView(view, R.id.tv_classname, "field 'tvClassname'");
		view = finder.findRequiredView(source, R.id.tv_classcode, "field 'tvClasscode'");
		target.tvClasscode = finder.castView(view, R.id.tv_classcode, "field 'tvClasscode'");
		view = finder.findRequiredView(source, R.id.rl_classinfo, "field 'rlClassinfo'");
		target.rlClassinfo = finder.castView(view, R.id.rl_classinfo, "field 'rlClassinfo'");
		view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
		target.rlProgress = finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
		view = finder.findRequiredView(source, R.id.et_season, "field 'etSeason'");
		target.etSeason = finder.castView(view, R.id.et_season, "field 'etSeason'");
		view = finder.findRequiredView(source, R.id.tv_season_num, "field 'tvSeasonNum'");
		target.tvSeasonNum = finder.castView(view, R.id.tv_season_num, "field 'tvSeasonNum'");
		view = finder.findRequiredView(source, R.id.rl_reason, "field 'rlReason'");
		target.rlReason = finder.castView(view, R.id.rl_reason, "field 'rlReason'");
		view = finder.findRequiredView(source, R.id.tv_evidence_content, "field 'tvEvidenceContent'");
		target.tvEvidenceContent = finder.castView(view, R.id.tv_evidence_content, "field 'tvEvidenceContent'");
		view = finder.findRequiredView(source, R.id.tv_evidence_date, "field 'tvEvidenceDate'");
		target.tvEvidenceDate = finder.castView(view, R.id.tv_evidence_date, "field 'tvEvidenceDate'");
		view = finder.findRequiredView(source, R.id.tv_evidence_teacher, "field 'tvEvidenceTeacher'");
		target.tvEvidenceTeacher = finder.castView(view, R.id.tv_evidence_teacher, "field 'tvEvidenceTeacher'");
		view = finder.findRequiredView(source, R.id.rl_evidence, "field 'rlEvidence'");
		target.rlEvidence = finder.castView(view, R.id.rl_evidence, "field 'rlEvidence'");
		view = finder.findRequiredView(source, R.id.btn_retire_ok, "field 'btnRetireOk'");
		target.btnRetireOk = finder.castView(view, R.id.btn_retire_ok, "field 'btnRetireOk'");
		view = finder.findRequiredView(source, R.id.btn_retire_cancel, "field 'btnRetireCancel'");
		target.btnRetireCancel = finder.castView(view, R.id.btn_retire_cancel, "field 'btnRetireCancel'");
		view = finder.findRequiredView(source, R.id.tv_applyTime, "field 'tvApplyTime'");
		target.tvApplyTime = finder.castView(view, R.id.tv_applyTime, "field 'tvApplyTime'");
		view = finder.findRequiredView(source, R.id.tv_agreeTime, "field 'tvAgreeTime'");
		target.tvAgreeTime = finder.castView(view, R.id.tv_agreeTime, "field 'tvAgreeTime'");
		view = finder.findRequiredView(source, R.id.tv_studentName, "field 'tvStudentName'");
		target.tvStudentName = finder.castView(view, R.id.tv_studentName, "field 'tvStudentName'");
		view = finder.findRequiredView(source, R.id.tv_studentCode, "field 'tvStudentCode'");
		target.tvStudentCode = finder.castView(view, R.id.tv_studentCode, "field 'tvStudentCode'");
		// lineProgress and line_bottom are declared as plain View, so the found view is assigned
		// directly and no cast is needed.
		view = finder.findRequiredView(source, R.id.line_progress, "field 'lineProgress'");
		target.lineProgress = view;
		view = finder.findRequiredView(source, R.id.iv_progress, "field 'ivProgress'");
		target.ivProgress = finder.castView(view, R.id.iv_progress, "field 'ivProgress'");
		view = finder.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
		target.line_bottom = view;
	}

	/**
	 * Sets to null exactly the fields that bind fills. A field added to bind must also be cleared
	 * here, or the activity keeps a reference to a view it no longer uses.
	 */
	@Override public void unbind(T target) {
		target.tvClassname = null;
		target.tvClasscode = null;
		target.rlClassinfo = null;
		target.rlProgress = null;
		target.etSeason = null;
		target.tvSeasonNum = null;
		target.rlReason = null;
		target.tvEvidenceContent = null;
		target.tvEvidenceDate = null;
		target.tvEvidenceTeacher = null;
		target.rlEvidence = null;
		target.btnRetireOk = null;
		target.btnRetireCancel = null;
		target.tvApplyTime = null;
		target.tvAgreeTime = null;
		target.tvStudentName = null;
		target.tvStudentCode = null;
		target.lineProgress = null;
		target.ivProgress = null;
		target.line_bottom = null;
	}
}
