/*
 * onMeasure and onLayout run the same line-breaking walk over visible children, so the measured
 * height matches where children are placed. Each child gets a click listener when added that
 * updates mCheckedViews or mSelectedView, and setSelectedView, resetCheckedViews and
 * removeAllViews change that same state from outside. The layout-params overrides make every child
 * carry MarginLayoutParams, which both walks cast to.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when a child no longer fits, and
 * makes them checkable tags. With multi-check on, a tap toggles a tag in the checked list; with it
 * off, a tap makes that tag the single selected view. Selection is shown through setSelected.
 */
public class AutoFlowLayout extends ViewGroup {
    /**
     * Read on each tap, so switching modes leaves the checked list and the selected view as they
     * were.
     */
    private boolean mMultiChecked;
    /**
     * getCheckedViews returns this live list, not a copy.
     */
    private final List<View> mCheckedViews = new ArrayList<>();
    private View mSelectedView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setMultiChecked(boolean multiChecked) {
        mMultiChecked = multiChecked;
    }

    public List<View> getCheckedViews() {
        return mCheckedViews;
    }

    public void addCheckedViews(View view) {
        // Skips a view already in the list, so repeated calls never add duplicates.
        if (!mCheckedViews.contains(view)) {
            mCheckedViews.add(view);
        }
    }

    /**
     * Unselects every checked tag and empties the checked list.
     */
    public void resetCheckedViews() {
        // Leaves mSelectedView and its selected state untouched.
        for (View view : mCheckedViews) {
            view.setSelected(false);
        }
        mCheckedViews.clear();
    }

    public View getSelectedView() {
        return mSelectedView;
    }

    /**
     * Only records the reference. It does not call setSelected on either the old or the new view.
     */
    public void setmSelectedView(View selectedView) {
        mSelectedView = selectedView;
    }

    /**
     * Checks the tags whose text is in names and unchecks the others.
     */
    public void setSelectedView(List<String> names) {
        // Cleared first, so tags checked earlier but missing from names drop out.
        mCheckedViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView text = findText(child);
            // Children with no TextView inside are always unchecked. Matching needs the whole text
            // to be equal.
            boolean checked = text != null && names.contains(text.getText().toString());
            child.setSelected(checked);
            if (checked) {
                mCheckedViews.add(child);
            }
        }
    }

    /**
     * Searches depth-first in child order and returns the first TextView met. A Button or EditText
     * counts, since both extend TextView.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Replaces any click listener the child already had.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMultiChecked) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        addCheckedViews(v);
                    } else {
                        mCheckedViews.remove(v);
                    }
                } else {
                    // In single mode, tapping the selected tag again clears it and then sets it,
                    // so it stays selected.
                    if (mSelectedView != null) {
                        mSelectedView.setSelected(false);
                    }
                    v.setSelected(true);
                    mSelectedView = v;
                }
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it follows later insertions and
                    // removals.
                    mOnItemClickListener.onItemClick(indexOfChild(v), v);
                }
            }
        });
    }

    /**
     * Removing the tags also forgets which of them were checked or selected.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mCheckedViews.clear();
        mSelectedView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under an UNSPECIFIED width there is no limit to wrap against, so all children stay on
        // one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0 because each child may take a whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than maxWidth on a line of its own, instead of
            // breaking before it onto an empty line. Example: with maxWidth 300 and three children
            // 120 wide, the third makes 360 > 300 and starts line two. width ends at 240, and
            // height is the two line heights.
            if (bounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last line is never closed inside the loop, so it is added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width. Otherwise resolveSize caps the widest line at an AT_MOST
        // limit.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge children may reach, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // left minus paddingLeft equals the measure pass's lineWidth, so lines break where
            // onMeasure broke them when the laid-out width equals the measured width.
            if (left > getPaddingLeft() && left + cw > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The margin is added only on the child's position. cw, which advances left, spans the
            // whole slot, margins included.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
