/*
 * Binds ContinueClassActivity's low_et input by id, failing during bind if the view is missing or
 * is not an EditText, and nulls it on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ContinueClassActivity$$ViewBinder<T extends ContinueClassActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.low_et, "field 'low_et'");
        target.low_et = finder.<EditText>castView(view, R.id.low_et, "field 'low_et'");
    }

    @Override
    public void unbind(T target) {
        target.low_et = null;
    }
}
