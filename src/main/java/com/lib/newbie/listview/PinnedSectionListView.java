/*
 * After the list draws its children, dispatchDraw finds the nearest section row at or above the
 * first visible position, builds a separate view for it and paints that view over the list's top
 * edge. The view is cached by position, and mPinnedPosition is reset whenever the adapter or its
 * data change, so the next draw rebuilds it. Adapters wrapped for header views are unwrapped, but
 * nothing is pinned while header views exist.
 */
package com.lib.newbie.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the rows on top pinned to its top edge; the next section
 * row pushes it up. Section rows are those whose view type the PinnedSectionListAdapter marks as
 * pinned.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * A detached view from adapter.getView that is never added as a child; it is measured, laid
     * out and drawn by hand.
     */
    private View mPinnedView;
    /**
     * The adapter position mPinnedView was built for; -1 forces a rebuild on the next draw.
     */
    private int mPinnedPosition = -1;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The same position may now hold different data, so the cached view is dropped.
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer to the new adapter, so only its changes reset the cache.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(mDataSetObserver);
        }
        mPinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView wraps the adapter, and the pinned interface lives on the inner one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        View firstChild = getChildAt(0);
        // getFirstVisiblePosition counts header rows while the unwrapped adapter does not, so
        // pinning is skipped when headers exist.
        if (adapter == null || firstChild == null || getHeaderViewsCount() > 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = first;
        // Walks up from the top row to its section row; with sections at 0 and 5 and row 7 on top,
        // section becomes 5.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // With no section above, or when the section row itself is on top and fully visible, the
        // real row shows and no overlay is drawn.
        if (section < 0 || section == first && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        if (section != mPinnedPosition) {
            // Passing null as convertView means a fresh view is requested whenever the pinned
            // section changes.
            mPinnedView = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Exact width of the list's content area and unconstrained height, so the row takes
            // its natural height.
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        int translateY = 0;
        // Looks for the next visible section row below the top one; its distance from the top edge
        // decides the push-up.
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                // Negative only when the next section overlaps the pinned one: height 40 and next
                // top 25 give -15, moving it up 15 px; farther away it stays 0.
                translateY = Math.min(0, nextTop - mPinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        // Offsets by the padding because the view was laid out at 0,0.
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
        drawChild(canvas, mPinnedView, getDrawingTime());
        canvas.restore();
    }
}
