/*
 * Supplies three invite actions as plain text rows to a list or dialog, with titles taken from a
 * string array resource. Rows hold no item object, so a tap handler must act on the position
 * alone.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovik.cloud.R;

/**
 * The three ways to invite a member: by SMS, by e-mail and by WeChat (rows 0, 1 and 2). The rows
 * carry no item, so a tap is told apart by its position.
 */
public class MemberAddActionAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final String[] mTitles;

    public MemberAddActionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        String[] shareItems = context.getResources().getStringArray(R.array.filedetail_share_items);
        // Takes entries 1 to 3 of the share-items array and skips entry 0. The array needs at
        // least four entries, or the constructor throws ArrayIndexOutOfBoundsException.
        mTitles = new String[]{shareItems[1], shareItems[2], shareItems[3]};
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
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
        ((TextView) convertView.findViewById(R.id.member_name)).setText(mTitles[position]);
        // The member row's second line is hidden on every bind, recycled rows included, because
        // these rows carry only a title.
        convertView.findViewById(R.id.member_description).setVisibility(View.GONE);
        return convertView;
    }
}
