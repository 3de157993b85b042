/*
 * Shows role names as single-line rows using the platform's simple list item layout. The list is
 * kept by reference, not copied, so a caller that changes it must call notifyDataSetChanged to
 * refresh the rows.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The role names to choose from, one per row.
 */
public class RoleSelectAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<String> mNames;

    public RoleSelectAdapter(Context context, ArrayList<String> names) {
        mInflater = LayoutInflater.from(context);
        mNames = names;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView do not check for null; the list only
        // calls them for positions below getCount.
        return mNames == null ? 0 : mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mNames.get(position));
        return convertView;
    }
}
