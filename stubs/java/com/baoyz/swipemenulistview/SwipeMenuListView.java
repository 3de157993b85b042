// Stand-in for SwipeMenuListView (com.baoyz), not the library: a ListView whose rows slide left to show their menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Each row of the adapter is wrapped with the menu the creator fills; the menu lies right of the
 * row and a horizontal drag slides it in. It stays open past half its width.
 */
public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private MenuRow touchRow;
    private MenuRow openRow;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            startSwipe();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!swiping) {
            if (action == MotionEvent.ACTION_DOWN) {
                down(ev);
            }
            if (action != MotionEvent.ACTION_MOVE || !isHorizontalDrag(ev)) {
                return super.onTouchEvent(ev);
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            startSwipe();
        }
        int menuWidth = touchRow.menu.getWidth();
        if (action == MotionEvent.ACTION_MOVE) {
            touchRow.scrollTo(Math.max(0, Math.min(menuWidth, startScroll + (int) (downX - ev.getX()))), 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean open = touchRow.getScrollX() > menuWidth / 2;
            touchRow.scrollTo(open ? menuWidth : 0, 0);
            openRow = open ? touchRow : null;
            swiping = false;
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(touchRow.position);
            }
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchRow = child instanceof MenuRow && ((MenuRow) child).menu.getChildCount() > 0 ? (MenuRow) child : null;
        if (openRow != null && openRow != touchRow) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void startSwipe() {
        swiping = true;
        startScroll = touchRow.getScrollX();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position counts rows of the adapter, without header views. Returning false closes the
         * menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * A row: the adapter's view at full width, and the menu laid out right of it.
     */
    private class MenuRow extends FrameLayout {
        final LinearLayout menu;
        final SwipeMenu swipeMenu = new SwipeMenu();
        int position;

        MenuRow(Context context) {
            super(context);
            menu = new LinearLayout(context);
            if (menuCreator != null) {
                menuCreator.create(swipeMenu);
            }
            for (int i = 0; i < swipeMenu.items.size(); i++) {
                SwipeMenuItem item = swipeMenu.items.get(i);
                TextView button = new TextView(context);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, swipeMenu, index)) {
                        scrollTo(0, 0);
                        openRow = null;
                    }
                });
                menu.addView(button, new LinearLayout.LayoutParams(item.width, -1));
            }
            addView(menu, new LayoutParams(-2, -1));
        }

        void setContent(View content) {
            if (getChildCount() > 1 && getChildAt(1) != content) {
                removeViewAt(1);
            }
            if (content.getParent() == null) {
                addView(content);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            menu.layout(r - l, 0, r - l + menu.getMeasuredWidth(), b - t);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View old = row.getChildCount() > 1 ? row.getChildAt(1) : null;
            row.setContent(adapter.getView(position, old, row));
            row.position = position;
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
