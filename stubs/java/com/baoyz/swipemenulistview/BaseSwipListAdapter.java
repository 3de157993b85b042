// Stand-in for SwipeMenuListView's BaseSwipListAdapter, not the library: the adapter base of a SwipeMenuListView.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
}
