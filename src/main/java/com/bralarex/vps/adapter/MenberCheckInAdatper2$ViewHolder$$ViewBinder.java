/*
 * Binds the adapter's row holder to the views of an inflated row layout. ButterKnife calls bind
 * when the holder's constructor runs ButterKnife.bind, and bind looks up each listed id under the
 * source view, casts it to the field's declared type and stores it on the holder. unbind later
 * sets the same fields back to null. Both methods must list the same fields, so a field added to
 * the holder needs a lookup here and a matching null assignment in unbind.
 */
package com.bralarex.vps.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The binder is generic over the holder type, so it serves that holder class or any subclass.
 * ButterKnife locates it by the holder's class name plus the $$ViewBinder suffix.
 */
public class MenberCheckInAdatper2$ViewHolder$$ViewBinder<T extends com.bralarex.vps.adapter.MenberCheckInAdatper2.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field takes two steps. First, findRequiredView searches source for the id and fails
     * with the quoted field description if the layout lacks it. Then castView converts the View to
     * the field's type and fails with the same description on a type mismatch. Every id here is
     * required, so a row layout missing any of them stops binding at that id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; it only carries each found view into the cast that
        // follows.
        View view;
        view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'teacherIcon'");
        target.teacherIcon = finder.castView(view, R.id.iv_teacher_icon, "field 'teacherIcon'");
        view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.gv_only_images, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gv_only_images, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
        view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
        target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
        view = finder.findRequiredView(source, R.id.fulltext, "field 'fulltext'");
        target.fulltext = finder.castView(view, R.id.fulltext, "field 'fulltext'");
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
        target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
        view = finder.findRequiredView(source, R.id.rl_yunpan, "field 'rl_yunpan'");
        target.rl_yunpan = finder.castView(view, R.id.rl_yunpan, "field 'rl_yunpan'");
        view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
        target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
        view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
        target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
        view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
        target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
        view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'");
        target.tv_class_name = finder.castView(view, R.id.tv_class_name, "field 'tv_class_name'");
        view = finder.findRequiredView(source, R.id.tv_class_time, "field 'tv_class_time'");
        target.tv_class_time = finder.castView(view, R.id.tv_class_time, "field 'tv_class_time'");
        view = finder.findRequiredView(source, R.id.tv_class_area, "field 'tv_class_area'");
        target.tv_class_area = finder.castView(view, R.id.tv_class_area, "field 'tv_class_area'");
        view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history'");
        target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
        view = finder.findRequiredView(source, R.id.tv_reject, "field 'tv_reject'");
        target.tv_reject = finder.castView(view, R.id.tv_reject, "field 'tv_reject'");
        view = finder.findRequiredView(source, R.id.iv_reject, "field 'iv_reject'");
        target.iv_reject = finder.castView(view, R.id.iv_reject, "field 'iv_reject'");
        view = finder.findRequiredView(source, R.id.tv_reject_reason, "field 'tv_reject_reason'");
        target.tv_reject_reason = finder.castView(view, R.id.tv_reject_reason, "field 'tv_reject_reason'");
        view = finder.findRequiredView(source, R.id.rl_reject, "field 'rl_reject'");
        target.rl_reject = finder.castView(view, R.id.rl_reject, "field 'rl_reject'");
        view = finder.findRequiredView(source, R.id.tv_reject_name, "field 'tv_reject_name'");
        target.tv_reject_name = finder.castView(view, R.id.tv_reject_name, "field 'tv_reject_name'");
        view = finder.findRequiredView(source, R.id.tv_reject_time, "field 'tv_reject_time'");
        target.tv_reject_time = finder.castView(view, R.id.tv_reject_time, "field 'tv_reject_time'");
        // The id and the field name differ here: the lookup uses iv_reject_teacher_icon, while the
        // description string names the field rejectteacherIcon.
        view = finder.findRequiredView(source, R.id.iv_reject_teacher_icon, "field 'rejectteacherIcon'");
        target.rejectteacherIcon = finder.castView(view, R.id.iv_reject_teacher_icon, "field 'rejectteacherIcon'");
    }

    /**
     * Drops every view reference held by the holder, in the same order bind assigned them, so the
     * holder no longer keeps the row's views reachable after unbinding.
     */
    @Override
    public void unbind(T target) {

        target.teacherIcon = null;
        target.tv_teacher_name = null;
        target.tv_time = null;
        target.content = null;
        target.gridView = null;
        target.contentLayout = null;
        target.textLayout = null;
        target.fulltext = null;
        target.iv_pic = null;
        target.rl_yunpan = null;
        target.iv_yun_pic = null;
        target.tv_yun_name = null;
        target.tv_yun_size = null;
        target.tv_class_name = null;
        target.tv_class_time = null;
        target.tv_class_area = null;
        target.tv_history = null;
        target.tv_reject = null;
        target.iv_reject = null;
        target.tv_reject_reason = null;
        target.rl_reject = null;
        target.tv_reject_name = null;
        target.tv_reject_time = null;
        target.rejectteacherIcon = null;
    }

}
