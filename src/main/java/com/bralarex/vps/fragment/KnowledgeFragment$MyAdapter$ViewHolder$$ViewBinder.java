/*
 * Connects each view field of a knowledge-list row holder to the matching view in an inflated row,
 * and clears those fields again. The finder looks up every id inside source and casts the result
 * to the field's widget type. Its error texts use the field names. bind must run before the
 * holder's fields are read, and unbind sets all thirteen fields to null. After unbind the holder
 * no longer holds references to the row's views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The type bound T restricts this binder to KnowledgeFragment.MyAdapter.ViewHolder and its
 * subclasses.
 */
public class KnowledgeFragment$MyAdapter$ViewHolder$$ViewBinder<T extends KnowledgeFragment.MyAdapter.ViewHolder>
implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails when an id is absent from source, so the row
     * layout must contain all thirteen ids.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T vh, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.classType, "field 'classType'");
        vh.classType = (TextView)finder.castView(view, R.id.classType, "field 'classType'");
        view = finder.findRequiredView(source, R.id.cpName, "field 'cpName'");
        vh.cpName = (TextView)finder.castView(view, R.id.cpName, "field 'cpName'");
        view = finder.findRequiredView(source, R.id.star, "field 'star'");
        vh.star = (RatingBar)finder.castView(view, R.id.star, "field 'star'");
        view = finder.findRequiredView(source, R.id.knowBg, "field 'knowBg'");
        vh.knowBg = (ImageView)finder.castView(view, R.id.knowBg, "field 'knowBg'");
        view = finder.findRequiredView(source, R.id.knowLn, "field 'knowLn'");
        vh.knowLn = (ImageView)finder.castView(view, R.id.knowLn, "field 'knowLn'");
        view = finder.findRequiredView(source, R.id.knowPoint, "field 'knowPoint'");
        vh.knowPoint = (ImageView)finder.castView(view, R.id.knowPoint, "field 'knowPoint'");
        view = finder.findRequiredView(source, R.id.knowPoint2, "field 'knowPoint2'");
        vh.knowPoint2 = (ImageView)finder.castView(view, R.id.knowPoint2, "field 'knowPoint2'");
        view = finder.findRequiredView(source, R.id.point_text, "field 'pointText'");
        vh.pointText = (TextView)finder.castView(view, R.id.point_text, "field 'pointText'");
        view = finder.findRequiredView(source, R.id.classNoData, "field 'classNoData'");
        vh.classNoData = (TextView)finder.castView(view, R.id.classNoData, "field 'classNoData'");
        view = finder.findRequiredView(source, R.id.know_content, "field 'know_content'");
        vh.know_content = (FrameLayout)finder.castView(view, R.id.know_content, "field 'know_content'");
        view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        vh.contentText = (TextView)finder.castView(view, R.id.content_text, "field 'contentText'");
        // The ids cross over here: sorce_line fills the field line, while the id line fills
        // positionLine. Both stay plain View references with no cast.
        view = finder.findRequiredView(source, R.id.sorce_line, "field 'line'");
        vh.line = view;
        view = finder.findRequiredView(source, R.id.line, "field 'positionLine'");
        vh.positionLine = view;
    }

    /**
     * Only the holder's references are nulled; the views themselves are left as they are.
     */
    @Override
    public void unbind(T vh) {
        vh.classType = null;
        vh.cpName = null;
        vh.star = null;
        vh.knowBg = null;
        vh.knowLn = null;
        vh.knowPoint = null;
        vh.knowPoint2 = null;
        vh.pointText = null;
        vh.classNoData = null;
        vh.know_content = null;
        vh.contentText = null;
        vh.line = null;
        vh.positionLine = null;
    }
}
