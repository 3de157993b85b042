/*
 * Binds the check-in screen's widgets to its fields and releases them again. bind looks up each
 * view by resource id in the source, casts it to the type of its field, and assigns it to the
 * target activity. unbind sets the same nine fields back to null. bind must run once the
 * activity's layout exists, because every lookup is required, and both methods must cover the same
 * fields so no bound view stays referenced after unbinding.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollGridView;

/**
 * The binder is generic over the activity and its subclasses. It writes the activity's
 * package-visible fields directly, which works only because it sits in the same package.
 */
public class CheckInMokeActivity$$ViewBinder<T extends CheckInMokeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, so a layout
        // missing any of these ids cannot leave a half-bound activity.
        view = finder.findRequiredView(source, R.id.pic_grid, "field 'pic_grid'");
        target.pic_grid = (NoScrollGridView) finder.castView(view, R.id.pic_grid, "field 'pic_grid'");
        view = finder.findRequiredView(source, R.id.et_check_in_desc, "field 'etDesc'");
        target.etDesc = (EditText) finder.castView(view, R.id.et_check_in_desc, "field 'etDesc'");
        view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
        target.iv_yun_pic = (ImageView) finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
        view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
        target.tv_yun_name = (TextView) finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
        view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
        target.tv_yun_size = (TextView) finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
        view = finder.findRequiredView(source, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
        target.tv_select_yunpan = (TextView) finder.castView(view, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
        target.iv_delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
        view = finder.findRequiredView(source, R.id.show_layout, "field 'show_layout'");
        target.show_layout = (RelativeLayout) finder.castView(view, R.id.show_layout, "field 'show_layout'");
        view = finder.findRequiredView(source, R.id.tv_checkin_time, "field 'checkin_time'");
        target.checkin_time = (TextView) finder.castView(view, R.id.tv_checkin_time, "field 'checkin_time'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be collected after unbinding; any later use of
        // these fields sees null.
        target.pic_grid = null;
        target.etDesc = null;
        target.iv_yun_pic = null;
        target.tv_yun_name = null;
        target.tv_yun_size = null;
        target.tv_select_yunpan = null;
        target.iv_delete = null;
        target.show_layout = null;
        target.checkin_time = null;
    }
}
