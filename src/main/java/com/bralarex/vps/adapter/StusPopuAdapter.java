/*
 * Lists student names for a drop-down, one text row per name, with the row's check image hidden.
 */
package com.bralarex.vps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;

import java.util.ArrayList;

/**
 *@desc :学生下拉项
 */
public class StusPopuAdapter extends BaseAdapter {
    ArrayList<String> stuNames=null;

    public StusPopuAdapter(){}
    /**
     * Only this constructor sets stuNames; getCount, getItem and getView read it directly, so a
     * list must be supplied before the adapter is shown.
     */
    public StusPopuAdapter(ArrayList<String> stuNames){
        this.stuNames=stuNames;
    }

    @Override
    public int getCount() {
        return stuNames.size();
    }

    @Override
    public Object getItem(int position) {
        return stuNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on each call instead of reusing convertView. Passing parent with false
        // applies the parent's layout params without attaching the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_adapter_item, parent,false);
        ImageView iv_fileChecked = (ImageView) view.findViewById(R.id.iv_fileChecked);
        TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
        tv_fileName.setText(stuNames.get(position));
        iv_fileChecked.setVisibility(View.GONE);
        return view;
    }
}
