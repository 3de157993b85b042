/*
 * Shows each found member as a row with the name and, below it, the e-mail address.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.GroupAndMemberData;

import java.util.ArrayList;

/**
 * Members found by name or e-mail, to be added to a library.
 */
public class FindMemberListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<GroupAndMemberData> mList;

    public FindMemberListAdapter(Context context, ArrayList<GroupAndMemberData> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * With the list set to null the count is 0, so the list shows empty.
     */
    public void clearList() {
        mList = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_member_item, parent, false);
        }
        // Rows are recycled, so both fields are set on every bind.
        GroupAndMemberData data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.member_description)).setText(data.getEmail());
        return convertView;
    }
}
