/*
 * Attaches the name and student-number inputs of the student form to the activity's fields in
 * bind, and clears both in unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddStudentActivity$$ViewBinder<T extends com.bralarex.vps.activity.AddStudentActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Both views are required, so a layout without either id fails at bind time, naming the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
        target.mNameEt = finder.castView(view, R.id.name_et, "field 'mNameEt'");
        view = finder.findRequiredView(source, R.id.studentNum_et, "field 'mStudentNumEt'");
        target.mStudentNumEt = finder.castView(view, R.id.studentNum_et, "field 'mStudentNumEt'");
    }

    @Override public void unbind(T target) {
        target.mNameEt = null;
        target.mStudentNumEt = null;
    }
}
