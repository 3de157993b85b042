/*
 * Builds one TextView tab per ViewPager page inside a horizontal LinearLayout, and draws the
 * indicator, underline and dividers itself in onDraw. setViewPager must be called first: it
 * registers the inner PageListener and builds the tabs, and most other methods read pager or the
 * tabs it created. PageListener keeps currentPosition and currentPositionOffset in step with the
 * swipe and scrolls the strip so the active tab stays in view. It restyles the tabs on selection
 * and then forwards every event to the delegate listener. The style setters store a value and then
 * either redraw or restyle the existing tabs.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs bound to a ViewPager, one per page titled by the adapter's getPageTitle. The page
 * shown is marked by an indicator line under its tab that follows the swipe, and its title takes
 * the selected color when one is set. A thin underline runs along the bottom and dividers separate
 * the tabs. Page changes go on to the listener given with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds the tabs in page order, so a child index is a page position everywhere in this class.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    /**
     * Number of tabs built by the last notifyDataSetChanged; drawing, scrolling and restyling loop
     * up to it or stop early when it is 0.
     */
    private int tabCount;
    /**
     * Left page of the current swipe, which can differ from the selected page while a swipe is
     * under way.
     */
    private int currentPosition;
    /**
     * How far the swipe has gone toward the next page, from 0 to below 1; onDraw blends the
     * indicator between the two tabs with it.
     */
    private float currentPositionOffset;
    /**
     * Tab last styled as selected, reused when a style setter restyles all tabs.
     */
    private int selectedPosition;
    /**
     * Last scroll applied, so scrollToChild skips scrollTo when the target has not moved.
     */
    private int lastScrollX;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand;
    /**
     * Pixels of the previous tab kept visible to the left of the active tab once the strip
     * scrolls.
     */
    private final int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private final int dividerWidth;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTextColor;
    /**
     * Separates "no selected color set" from any color int, including 0, so tabs keep tabTextColor
     * until setSelectTabTextColor is called.
     */
    private boolean hasSelectedColor;
    private int tabBackgroundResId;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the view's width, which expanded tabs need in order to
        // share it.
        setFillViewport(true);
        // Scroll views skip onDraw by default, and the indicator, underline and dividers are all
        // drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Sizes are given in dp or sp and converted for this display; for example, dp(52) is 104
        // px at density 2.
        scrollOffset = dp(52);
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        dividerWidth = dp(1);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // dividerWidth is fixed after construction, so the stroke width is set only once.
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(float value) {
        // The cast truncates, so fractional pixel sizes round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a repeated setViewPager call from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Tabs come from the pager's adapter, which must already be set on the pager.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Gets every page event after the strip has handled it; null stops the forwarding.
        delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs are cleared first, so a rebuild never duplicates them.
        tabsContainer.removeAllViews();
        // tabCount must be set before updateTabStyles below, because it loops up to this count.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            final int position = i;
            TextView tab = createTab(position);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand each tab gets width 0 and weight 1, so the tabs split the
            // container equally; otherwise each tab is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The pager's current page becomes both the indicator position and the selected tab.
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
        // Posted because the new tabs have no left positions until the next layout pass, so
        // scrolling now would read 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    protected ViewPager getPager() {
        return pager;
    }

    /**
     * The view of one tab; a TextView with the page title.
     */
    protected TextView createTab(int position) {
        TextView tab = new TextView(getContext());
        tab.setText(pager.getAdapter().getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    /**
     * Replaces the title shown on the tab at position.
     */
    public void updateTitles(int position, String title) {
        ((TextView) tabsContainer.getChildAt(position)).setText(title);
    }

    /**
     * Applies background, padding, text size and colors to every tab, with selectedPosition as
     * the selected one.
     */
    public void updateTabStyles(int selectedPosition) {
        // Stored so the private overload can restyle with the same selection after a setter
        // changes a style.
        this.selectedPosition = selectedPosition;
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // When tabBackgroundResId is still 0, this removes the background.
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Selected state lets state-list backgrounds or colors mark the current tab.
            tab.setSelected(i == selectedPosition);
            // Pixel unit, because tabTextSize already holds pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(hasSelectedColor && i == selectedPosition ? selectedTextColor : tabTextColor);
        }
    }

    private void updateTabStyles() {
        // Before setViewPager there are no tabs to style; the new value is kept and applied once
        // notifyDataSetChanged builds them.
        if (pager != null) {
            updateTabStyles(selectedPosition);
        }
    }

    /**
     * Scrolls the strip to the tab at position plus offset pixels into it, keeping scrollOffset of
     * room on the left.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest scrolls to its own left edge, so the strip starts flush. Example:
        // a tab with left 400 px, offset 0 and scrollOffset 104 scrolls to 296.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child to draw the indicator under.
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends only mid-swipe and only when a next tab exists. Example: current tab 0–100, next
        // tab 100–300, offset 0.25 gives a left of 25 and a right of 150.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(underlineColor);
        // Spans the full container width, including the part scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Receives the pager's events, updates the strip and then passes each one on to
     * delegatePageListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // Scroll follows the finger: halfway across a 200 px tab adds 100 px.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so the indicator moves with the swipe.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest, snaps to the selected page with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection only restyles the text; the indicator position comes from onPageScrolled.
            updateTabStyles(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Takes an ARGB int; the Resource variants resolve a color resource and then come here.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    /**
     * Pixels; takes effect on the next draw.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Tabs share the width equally instead of taking their own width; applied when the tabs are
     * built, so it is also used once the pager is set.
     */
    public void setShouldExpand(boolean shouldExpand) {
        // Rebuilds the tabs, because layout params are chosen only while they are built.
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * @param textSizePx text size in pixels
     */
    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    /**
     * Text color of the selected tab.
     */
    public void setSelectTabTextColor(int textColor) {
        // No setter clears hasSelectedColor once it is set.
        selectedTextColor = textColor;
        hasSelectedColor = true;
        updateTabStyles();
    }

    /**
     * Text color resource of the selected tab.
     */
    public void setSelectedColor(int resId) {
        setSelectTabTextColor(getResources().getColor(resId));
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * Padding at the left and right of each tab's content.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Same as setTabPaddingLeftRight: sets both sides, not just the left.
     */
    public void setLeftPading(int paddingPx) {
        setTabPaddingLeftRight(paddingPx);
    }
}
