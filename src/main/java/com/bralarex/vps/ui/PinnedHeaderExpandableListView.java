/*
 * Draws a header view over the top of the list; the view is measured and laid out here but never
 * added as a child, so dispatchDraw paints it after the rows. Every scroll and layout asks the
 * HeaderAdapter for the state at the first visible row, lets it fill the header, and moves the
 * header up as the next group arrives. setAdapter must get a HeaderAdapter, and setHeaderView must
 * be called before anything shows. Touches on the shown header are kept from the list and toggle
 * the top group.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group on top pinned while its children scroll
 * under it; the next group's row pushes it up. The adapter must be a HeaderAdapter, which says how
 * the header shows and fills it. Tapping the pinned header opens or closes its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Full opacity, passed to configureHeader when the header is not being pushed off.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * GONE hides the header, VISIBLE pins it at the top fully opaque, and PUSHED_UP moves it up
     * with the bottom of the first row.
     */
    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Called here with 1 after expanding from the header and 0 after collapsing;
         * getGroupClickStatus is not called in this class.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private View mHeaderView;
    /**
     * Set by configureHeaderView, and read by drawing and touch handling.
     */
    private boolean mHeaderViewVisible;
    /**
     * True from a DOWN on the header until an UP or any other non-move touch outside it.
     */
    private boolean mHeaderPressed;
    private HeaderAdapter mAdapter;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolls; another setOnScrollListener call would stop the
        // header from following.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        // No fading edge is drawn under the pinned header.
        setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter not implementing HeaderAdapter throws ClassCastException here.
        mAdapter = (HeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, because the header is not a child.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // Placed at the top at its measured size; configureHeaderView may move it up.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int firstVisiblePosition) {
        // A missing header or adapter, or no groups, hides the header.
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        // Converts the flat position to a group and child; the child is -1 when the first visible
        // row is a group row.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        switch (mAdapter.getHeaderState(groupPosition, childPosition)) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                layoutHeader(0);
                mHeaderViewVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int headerHeight = mHeaderView.getHeight();
                int y = 0;
                int alpha = MAX_ALPHA;
                // Example: header 60 px high, first row bottom at 45 gives y = -15 and alpha
                // 255*45/60 = 191; a first row reaching 60 or more keeps y 0 at full alpha.
                if (firstView != null && firstView.getBottom() < headerHeight) {
                    y = firstView.getBottom() - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                }
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                layoutHeader(y);
                mHeaderViewVisible = true;
                break;
        }
    }

    private void layoutHeader(int y) {
        // Skips the relayout when the header is already at y.
        if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows, so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header's bottom may be above its full height when it is pushed up, which shrinks the
        // touch area to match.
        if (mHeaderViewVisible && ev.getY() <= mHeaderView.getBottom()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderPressed = true;
                    // Claiming the DOWN makes the matching UP come back to this view.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mHeaderPressed) {
                        mHeaderPressed = false;
                        // Toggles the group at the first visible row, the same group the header
                        // shows.
                        toggleGroup(getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())));
                        return true;
                    }
                    break;
            }
        } else if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mHeaderPressed = false;
        }
        return super.onTouchEvent(ev);
    }

    private void toggleGroup(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
        // Selects the toggled group's row.
        setSelectedGroup(groupPosition);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
