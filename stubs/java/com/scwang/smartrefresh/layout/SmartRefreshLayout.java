// Stand-in for SmartRefreshLayout 1.1, not the library: pull the content down to refresh, up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Children from the layout: a MaterialHeader (one is added when there is none) and the content.
 * The footer is a text the layout adds itself.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int touchSlop;
    private final TextView footer;
    private View header;
    private View content;
    private OnRefreshLoadMoreListener listener;
    private boolean loadMoreEnabled;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;
    private int spinner;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) {
                header = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new MaterialHeader(getContext());
            addView(header);
        }
        addView(footer);
    }

    public View getRefreshHeader() {
        return header;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        loadMoreEnabled = true;
    }

    /**
     * The footer shows only while it is pulled or loading, which is the case this flag turns off
     * following the content, so there is nothing to change.
     */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Shows the header and calls onRefresh after the delay (after the next layout pass at least).
     */
    public boolean autoRefresh(int delayed) {
        postDelayed(() -> {
            if (!refreshing && !loading) {
                startRefresh();
            }
        }, delayed);
        // In this stub the result is always true, even when a refresh or load is already running
        // and nothing starts, unlike the library, which returns false when it cannot start.
        return true;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        // In this stub the header snaps back at once, while SmartRefreshLayout animates it back
        // out of view.
        moveSpinner(0);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        // In this stub the footer also snaps back with no animation, unlike the library, which
        // scrolls it away.
        moveSpinner(0);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private void startRefresh() {
        refreshing = true;
        moveSpinner(header.getMeasuredHeight());
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void moveSpinner(int value) {
        spinner = value;
        if (spinner < 0 && !loading) {
            footer.setText(noMoreData ? "没有更多数据了" : -spinner >= footer.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(exactWidth, free);
        footer.measure(exactWidth, free);
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        header.layout(0, spinner - header.getMeasuredHeight(), w, spinner);
        if (content != null) {
            content.layout(0, spinner, w, spinner + h);
        }
        footer.layout(0, h + spinner, w, h + spinner + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (dragging) {
                    int d = (int) ((ev.getY() - downY) / 2);
                    moveSpinner(pullingDown ? Math.max(0, Math.min(d, 2 * header.getMeasuredHeight()))
                            : Math.min(0, Math.max(d, -2 * footer.getMeasuredHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dragging || refreshing || loading || content == null) {
            return;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return;
        }
        dragging = true;
        downY = ev.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void release() {
        if (pullingDown && spinner >= header.getMeasuredHeight()) {
            startRefresh();
        } else if (!pullingDown && !noMoreData && -spinner >= footer.getMeasuredHeight()) {
            loading = true;
            footer.setText("正在加载...");
            moveSpinner(-footer.getMeasuredHeight());
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            moveSpinner(0);
        }
    }
}
