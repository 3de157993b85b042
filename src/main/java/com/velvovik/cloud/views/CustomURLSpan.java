/*
 * A clickable text span that opens its URL in FunctionExtendWebViewActivity's in-app web view and
 * draws without an underline.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomURLSpan extends ClickableSpan {

    private Context mContext = null;

    private String  mUrl     = "";

    public CustomURLSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        // Reports the click to the GrowingIO agent before the link is handled.
        VdsAgent.onClick(this, widget);
        // A null or empty URL makes the click do nothing beyond that report.
        if (!TextUtils.isEmpty(mUrl)) {
            FunctionExtendWebViewActivity.actionInnerWebView(mContext, false, mUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link styling from super but turns off the underline.
        ds.setUnderlineText(false);
    }

}
