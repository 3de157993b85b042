/*
 * Places a small spinner and a text side by side, centered in a row 48 dp high, and setState
 * switches what each one shows.
 */
package com.bralarex.vps.ui.weight;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a paged list: a spinner with "正在加载..." while loading, "没有更多了" at the end,
 * "网络不给力，点击重试" after a failed load, and nothing in the Normal state.
 */
public class LoadingFooter extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The text's left padding is a quarter of the row height, e.g. 24 px for a 96 px row at
        // density 2.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setPadding(height / 4, 0, 0, 0);
        addView(mProgress);
        addView(mText);
        // Starts in Normal, with an empty text and no spinner.
        setState(State.Normal);
    }

    public void setState(State state) {
        // GONE rather than hidden, so the text stays centered on its own.
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                mText.setText("正在加载...");
                break;
            case TheEnd:
                mText.setText("没有更多了");
                break;
            case NetWorkError:
                mText.setText("网络不给力，点击重试");
                break;
            default:
                // The row keeps its height even with empty text.
                mText.setText("");
                break;
        }
    }
}
