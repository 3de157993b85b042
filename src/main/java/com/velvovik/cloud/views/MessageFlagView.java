/*
 * Draws a small red badge in the top end corner of the frame, showing the unread notice count read
 * from Config. The view does not watch that count, so refreshNum must be called again whenever the
 * stored count changes.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvovik.library.Config;

/**
 * The messages entry of the side menu, with a red badge of the unread notices (from 1 to 99,
 * "99+" above; no badge at 0).
 */
public class MessageFlagView extends FrameLayout {
    private final TextView mBadge;

    public MessageFlagView(Context context) {
        this(context, null);
    }

    public MessageFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadge.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A radius larger than half the badge's height rounds its ends into a pill or a circle.
        background.setCornerRadius(100);
        mBadge.setBackground(background);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        refreshNum();
    }

    public void refreshNum() {
        int count = Config.getPushMessageCount(getContext());
        mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        mBadge.setVisibility(count > 0 ? VISIBLE : GONE);
        // Brought to front because children added after the constructor, such as those from layout
        // XML, would otherwise cover the badge.
        mBadge.bringToFront();
    }
}
