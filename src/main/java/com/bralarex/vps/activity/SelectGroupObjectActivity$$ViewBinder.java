/*
 * Connects the five view fields of SelectGroupObjectActivity to views in its layout and clears
 * them again. bind finds each required view by id through the Finder and casts it to the field's
 * type. unbind sets the same five fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectGroupObjectActivity$$ViewBinder<T extends SelectGroupObjectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes with each lookup and cast, so a missing id or a wrong view
        // type can be reported by field.
        view = finder.findRequiredView(source, R.id.gv_screen_label, "field 'allLabel'");
        target.allLabel = (GridView) finder.castView(view, R.id.gv_screen_label, "field 'allLabel'");
        view = finder.findRequiredView(source, R.id.cb_all_select, "field 'allSelectCb'");
        target.allSelectCb = (CheckBox) finder.castView(view, R.id.cb_all_select, "field 'allSelectCb'");
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.mLv = (StickyListHeadersListView) finder.castView(view, R.id.lv, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.et_search_group_object, "field 'editText'");
        target.editText = (EditText) finder.castView(view, R.id.et_search_group_object, "field 'editText'");
        view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'ivDelete'");
        target.ivDelete = (ImageView) finder.castView(view, R.id.iv_search_delete, "field 'ivDelete'");
    }

    @Override
    public void unbind(T target) {
        // This must clear exactly the fields that bind set. A field added to bind but not nulled
        // here would keep its view referenced after unbind.
        target.allLabel = null;
        target.allSelectCb = null;
        target.mLv = null;
        target.editText = null;
        target.ivDelete = null;
    }
}
