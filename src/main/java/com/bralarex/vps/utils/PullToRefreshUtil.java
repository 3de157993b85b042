/*
 * Styles a SwipeRefreshLayout with one indicator color, a trigger distance of 200 and the default
 * size, and reports whether a view can still scroll upward.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

public class PullToRefreshUtil {

    public static void initPullToRefresh(Context context, SwipeRefreshLayout swipeLayout) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright); //setting circle color
        swipeLayout.setDistanceToTriggerSync(200);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    public static boolean canChildScrollUp(View mTarget) {
        boolean result = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                // A list can scroll up when it has children and either its first visible item is
                // past item 0 or that first child's top sits above the top padding; an empty list
                // gives false.
                result = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                // Direction -1 asks about upward scrolling, and a scrollY above 0 also counts.
                result = ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(mTarget, -1);
        }
        return result;
    }
}
