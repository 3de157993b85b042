// Stand-in for SwipeToLoadLayout (com.aspsine), not the library: the target view with a load-more footer pulled up from its end.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Children from the layout: the target and a footer that is a SwipeTrigger and
 * SwipeLoadMoreTrigger. Pulling the footer past its height and letting go loads more. The
 * project has no refresh header, so refreshing starts only with setRefreshing(true).
 */
public class SwipeToLoadLayout extends ViewGroup {
    private final int touchSlop;
    private View target;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downY;
    private int offset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLoadMoreTrigger && child instanceof SwipeTrigger) {
                footer = child;
            } else if (target == null) {
                target = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && onRefreshListener != null) {
            this.refreshing = true;
            onRefreshListener.onRefresh();
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore && this.loadingMore) {
            this.loadingMore = false;
            trigger().onComplete();
            setOffset(0);
            trigger().onReset();
        }
    }

    private SwipeTrigger trigger() {
        return (SwipeTrigger) footer;
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (target != null) {
            target.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (target != null) {
            target.layout(0, -offset, w, h - offset);
        }
        if (footer != null) {
            footer.layout(0, h - offset, w, h - offset + footer.getMeasuredHeight());
        }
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
                    setOffset(Math.max(0, Math.min((int) (downY - ev.getY()) / 2, 2 * footer.getMeasuredHeight())));
                    trigger().onMove(-offset, false, false);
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
        if (dragging || loadingMore || refreshing || footer == null || target == null || onLoadMoreListener == null
                || downY - ev.getY() <= touchSlop || target.canScrollVertically(1)) {
            return;
        }
        dragging = true;
        downY = ev.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        trigger().onPrepare();
    }

    private void release() {
        if (offset >= footer.getMeasuredHeight()) {
            trigger().onRelease();
            loadingMore = true;
            setOffset(footer.getMeasuredHeight());
            ((SwipeLoadMoreTrigger) footer).onLoadMore();
            onLoadMoreListener.onLoadMore();
        } else {
            setOffset(0);
            trigger().onReset();
        }
    }
}
