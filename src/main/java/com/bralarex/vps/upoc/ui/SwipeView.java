/*
 * Keeps content and menu side by side and moves them together. ViewDragHelper captures either
 * child and clamps its position, and onViewPositionChanged shifts the other child by the same dx.
 * updateStatus then derives Open, Close or Swiping from the content's left edge and tells the
 * listener. Releases and close() go through slideTo, whose animation computeScroll drives.
 * onLayout places the children from contentLeft, which updateStatus saves, so a relayout keeps the
 * row where it was.
 */
package com.bralarex.vps.upoc.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides sideways to reveal a menu. Its first child is the row content, its second
 * the menu (such as a delete button), laid out to the right of the content. A swipe to the left
 * opens the menu, a swipe back or close() hides it; the listener hears each change of status.
 * Swiping works only while swipeEnable is true.
 */
public class SwipeView extends FrameLayout {
    public enum SwipeStatus {
        Open, Close, Swiping
    }

    public interface OnSwipeStatusChangeListener {
        void onOpen(SwipeView openedSwipeView);

        void onClose(SwipeView closedSwipeView);

        void onSwiping(SwipeView swipingSwipeView);
    }

    public boolean swipeEnable = true;
    private SwipeStatus currentStatus = SwipeStatus.Close;
    private OnSwipeStatusChangeListener listener;
    private View contentView;
    private View menuView;
    private int contentLeft;
    private float downX, downY;
    private final ViewDragHelper dragHelper;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // swipeEnable is read at capture time, so turning it off mid-drag doesn't stop
                // that drag.
                return swipeEnable && (child == contentView || child == menuView);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper take drags that start on clickable children.
                return menuView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Content stays within -menuW..0 and the menu within contentW-menuW..contentW.
                // With content 300 and menu 80, that is -80..0 and 220..300.
                int offset = child == menuView ? contentView.getWidth() : 0;
                return Math.max(offset - menuView.getWidth(), Math.min(left, offset));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView == contentView) {
                    // Moving the partner by the same dx keeps the menu's left edge on the
                    // content's right edge.
                    menuView.offsetLeftAndRight(dx);
                } else {
                    contentView.offsetLeftAndRight(dx);
                }
                updateStatus();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes. With no velocity and a menu
                // of 80, the row opens when the content is left of -40, for example at -50, and
                // closes at -30.
                if (xvel < 0 || xvel == 0 && contentView.getLeft() < -menuView.getWidth() / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
        this.listener = listener;
    }

    public SwipeStatus getCurrentStatuse() {
        return currentStatus;
    }

    private void open() {
        slideTo(-menuView.getWidth());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns false when the content already sits at left. The offset is
        // then applied directly and the status refreshed, since no drag callback will run.
        if (dragHelper.smoothSlideViewTo(contentView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            int dx = left - contentView.getLeft();
            contentView.offsetLeftAndRight(dx);
            menuView.offsetLeftAndRight(dx);
            updateStatus();
        }
    }

    private void updateStatus() {
        contentLeft = contentView.getLeft();
        SwipeStatus last = currentStatus;
        currentStatus = contentLeft == 0 ? SwipeStatus.Close
                : contentLeft == -menuView.getWidth() ? SwipeStatus.Open : SwipeStatus.Swiping;
        // Fires only on a change, so a drag reports Swiping once rather than on every move.
        if (listener != null && last != currentStatus) {
            if (currentStatus == SwipeStatus.Open) {
                listener.onOpen(this);
            } else if (currentStatus == SwipeStatus.Close) {
                listener.onClose(this);
            } else {
                listener.onSwiping(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves the content one step, which calls onViewPositionChanged,
        // until settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row needs at least two children inflated from XML: the first is the content, the
        // second the menu.
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(contentView.getRight(), 0, contentView.getRight() + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the down point for the direction test in onTouchEvent.
            downX = ev.getX();
            downY = ev.getY();
        }
        return swipeEnable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Once a drag is more sideways than up or down, the list may no longer take it for scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps move and up events coming to this view, so the helper sees the
        // whole drag.
        return true;
    }
}
