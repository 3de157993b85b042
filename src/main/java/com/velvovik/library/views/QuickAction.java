/*
 * Builds a PopupWindow around an inflated container and adds one clickable view per entry, either
 * from ActionItems or as rows of four icon cells. Every entry's click goes through onItem, which
 * tells the item listener and then dismisses the window; the window's dismiss listener restores
 * the activity's alpha and then tells the optional dismiss listener. Entries, listeners, cover and
 * animation should be set before show, since show only places the window and dims the screen when
 * setShowCover(true) was called.
 */
package com.velvovik.library.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovik.library.R;

import java.util.ArrayList;

/**
 * A pop-up menu: a list of ActionItems, or a grid of icons (createGridPop). Shown at the bottom
 * of a screen or under an anchor view; a tap on an entry reports it and closes the menu.
 */
public class QuickAction {
    /** setAnimStyle: pop up in place (next to an anchor). */
    public static final int ANIM_POP = 5;
    /**
     * Cells per grid row; each takes an equal share of the row's width.
     */
    private static final int GRID_COLUMNS = 4;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ViewGroup mContainer;
    private final PopupWindow mWindow;
    /**
     * Grows with addActionItem; an item's index in it is the pos its click reports.
     */
    private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;
    private boolean mShowCover;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public QuickAction(Context context, int layoutRes) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(layoutRes, null);
        // A root that is not a ViewGroup is wrapped in a LinearLayout so that entries can still be
        // added beside it.
        if (root instanceof ViewGroup) {
            mContainer = (ViewGroup) root;
        } else {
            mContainer = new LinearLayout(context);
            mContainer.addView(root);
        }
        // Full width and content height by default, and focusable, so the back key reaches the
        // window and closes it.
        mWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets a tap outside the menu close
        // it.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from show on every way of closing, before the caller's
                // listener runs.
                setCover(1f);
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(ActionItem item) {
        // Taken before the add, so the first item reports 0.
        final int pos = mItems.size();
        mItems.add(item);
        View view = mInflater.inflate(item.getLayoutRes(), mContainer, false);
        // The first TextView in the item layout gets the title; a layout without one is added
        // untitled.
        TextView title = findText(view);
        if (title != null) {
            title.setText(item.getTitle());
        }
        // The type is read now, so changing it after adding has no effect; types outside 1 to 4
        // keep the layout's own background.
        switch (item.getBackgroundType()) {
            case 1:
                view.setBackgroundResource(R.drawable.corner_round_cancel_btn_bg);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.top_corner_round);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.listview_selector);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.bottom_corner_round);
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionId comes from the item, pos from its order of adding.
                onItem(pos, item.getItemId());
            }
        });
        mContainer.addView(view);
    }

    /** A grid of icons with titles; an entry reports its position as pos and actionId. */
    public void createGridPop(int[] icons, String[] titles) {
        LinearLayout row = null;
        for (int i = 0; i < icons.length; i++) {
            // A new row starts at every fourth icon: 6 icons give one row of 4 and one of 2, whose
            // two cells each take half the width.
            if (i % GRID_COLUMNS == 0) {
                row = new LinearLayout(mContext);
                mContainer.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final int pos = i;
            TextView cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            cell.setText(titles[i]);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem(pos, pos);
                }
            });
            // Width 0 with weight 1 splits the row evenly among its cells; titles must have at
            // least as many entries as icons.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onItem(int pos, int actionId) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(this, pos, actionId);
        }
        // Dismissing here closes the menu after every choice, and fires the dismiss listener after
        // the click listener.
        mWindow.dismiss();
    }

    /**
     * Depth-first in child order: the first TextView met wins, including the view itself.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /** Dims the screen behind the menu while it is shown. */
    public void setShowCover(boolean showCover) {
        mShowCover = showCover;
    }

    public void setAnimStyle(int animStyle) {
        // Any value other than ANIM_POP gives the slide-in style the constructor sets.
        mWindow.setAnimationStyle(animStyle == ANIM_POP ? android.R.style.Animation_Dialog
                : android.R.style.Animation_InputMethod);
    }

    /** Under the anchor view. */
    public void show(View anchor) {
        // Drop-down menus size to their content; this width stays in place for any later show on
        // the same instance.
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.showAsDropDown(anchor);
        // 0.5 halves the whole activity window's alpha; the dismiss listener sets it back to 1.
        setCover(mShowCover ? 0.5f : 1f);
    }

    /** Under anchor, or at the bottom of parent when anchor is null. */
    public void show(View parent, View anchor) {
        if (anchor != null) {
            show(anchor);
            return;
        }
        mWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setCover(mShowCover ? 0.5f : 1f);
    }

    private void setCover(float alpha) {
        // Only an activity's window can be dimmed; with any other context nothing happens.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }
}
