/*
 * Stacks a ListView and a header frame in one FrameLayout, with the frame drawn on top. On every
 * scroll event, the section of the first visible position is looked up. When that section changes,
 * its header view is requested from the adapter and placed in the frame, and a section without a
 * header hides the frame.
 */
package com.velvovik.library.pinnedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list of a SectionAdapter whose current section's header stays pinned on top while the
 * section's rows scroll below it.
 */
public class HeaderListView extends FrameLayout {
    private final ListView mListView;
    private final FrameLayout mHeader;
    private SectionAdapter mAdapter;
    /**
     * -1 means no header is pinned, and resetting it forces the next pin to rebuild the header
     * view.
     */
    private int mPinnedSection = -1;
    private View mPinnedView;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        // The list is added first, so the header frame added after it draws over the list.
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHeader = new FrameLayout(context);
        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pin(firstVisibleItem);
            }
        });
    }

    public void setAdapter(SectionAdapter adapter) {
        mAdapter = adapter;
        mPinnedSection = -1;
        mListView.setAdapter(adapter);
        // The adapter handles clicks itself, mapping each position to a section and row.
        mListView.setOnItemClickListener(adapter);
        // Pins the header for the top position before any scroll event has arrived.
        pin(0);
    }

    private void pin(int firstVisibleItem) {
        int section = mAdapter == null || mAdapter.getCount() == 0 ? -1 : mAdapter.locate(firstVisibleItem)[0];
        if (section < 0 || !mAdapter.hasSectionHeaderView(section)) {
            mHeader.setVisibility(GONE);
            mPinnedSection = -1;
            return;
        }
        if (section != mPinnedSection) {
            mPinnedSection = section;
            // The previous header view is passed back for reuse, much like convertView in a list.
            mPinnedView = mAdapter.getSectionHeaderView(section, mPinnedView, mHeader);
            mHeader.removeAllViews();
            mHeader.addView(mPinnedView);
        }
        mHeader.setVisibility(VISIBLE);
    }
}
