/*
 * Footer for a swipe-to-load list that shows one status line. The text switches to the load-more
 * message when the user releases or loading starts, and to the completed message when loading
 * finishes.
 */
package com.zenlenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.example.baselibry.R;

public class LoadMoreFooterView extends RelativeLayout implements SwipeTrigger, SwipeLoadMoreTrigger {
    View view;
    TextView text;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width with wrapped height, passed to addView because inflating with a null parent
        // drops the layout's own root params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view = LayoutInflater.from(context).inflate(R.layout.common_load_more, null);
        text = (TextView) view.findViewById(R.id.text);
        addView(view, lp);
    }

    @Override
    public void onLoadMore() {
        text.setText("加载更多");
    }

    /**
     * onPrepare, onMove and onReset leave the text untouched, so after a reset it still shows
     * whatever the last state set.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    @Override
    public void onRelease() {
        text.setText("加载更多");

    }

    @Override
    public void onComplete() {
        text.setText("加载完成");

    }

    @Override
    public void onReset() {
    }
}
