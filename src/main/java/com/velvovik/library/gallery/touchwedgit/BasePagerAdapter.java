/*
 * Adds position tracking to PagerAdapter. ViewPager calls setPrimaryItem for the front page, and
 * the adapter stores that position and tells the listener only when it changes. A subclass's
 * instantiateItem must add a View to the container and return that same View, because
 * isViewFromObject and destroyItem rely on it.
 */
package com.velvovik.library.gallery.touchwedgit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over a list that tells its listener which page came to the front.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final Context mContext;
    protected final List<T> mItems;
    protected int mCurrentPosition;
    private OnItemChangeListener mOnItemChangeListener;

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    public BasePagerAdapter(Context context, List<T> items, int currentPosition) {
        mContext = context;
        mItems = items;
        // The starting position is stored, so the first setPrimaryItem for that page raises no
        // change.
        mCurrentPosition = currentPosition;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this many times for the same page, so the comparison keeps the listener
        // from firing on every call.
        if (mCurrentPosition != position) {
            mCurrentPosition = position;
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(position);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Every page is built again on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
