/*
 * Subclasses describe sections and rows, and this class flattens them into list positions for
 * BaseAdapter. locate does the mapping with a linear walk over the sections on every call. Headers
 * are disabled and unclickable, and clicks on rows reach onRowItemClick with their section and
 * row.
 */
package com.velvovik.library.pinnedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list made of sections, each an optional header followed by its rows. Positions of the list
 * are mapped to (section, row); a header's row is -1.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /** {section, row} of a list position. */
    int[] locate(int position) {
        // Example with two sections, each with a header, holding 2 and 3 rows. Position 3 uses up
        // section 0's header and two rows, reaches 0 at section 1 and returns {1, -1}. Position 5
        // returns {1, 1}.
        for (int section = 0; section < numberOfSections(); section++) {
            if (hasSectionHeaderView(section)) {
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            int rows = numberOfRows(section);
            if (position < rows) {
                return new int[]{section, position};
            }
            position -= rows;
        }
        // A position beyond the last row yields {-1, -1}, which HeaderListView treats as no
        // section.
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            // Each section counts its rows plus one if it has a header.
            count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getRowItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle header views only into headers and row views only
        // into rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers return false, so they cannot be clicked or selected.
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getRowView(at[0], at[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            onRowItemClick(parent, view, at[0], at[1], id);
        }
    }
}
