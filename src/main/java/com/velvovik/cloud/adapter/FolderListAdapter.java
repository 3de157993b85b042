/*
 * Every row reports taps through the one listener with its position taken from a view tag. The
 * row's own id tells the listener whether the whole row or only its file part was tapped.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.FileData;

import java.util.ArrayList;

/**
 * The folders (and, when picking a file, the files) of a folder, for picking a place. The first
 * row may be the header that leads back up. A tap on a row reaches the listener with the view id
 * folder_item_ll. The highlighted path is marked once.
 */
public class FolderListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final FileListItemListener mListener;
    private final boolean mSelectFile;
    private ArrayList<FileData> mList;
    private String mHighlightItemStr;

    public interface FileListItemListener {
        void onItemClick(FolderListAdapter parentAdapter, View v, int position);
    }

    public FolderListAdapter(Context context, ArrayList<FileData> list, FileListItemListener listener,
                             boolean selectFile) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mListener = listener;
        mSelectFile = selectFile;
    }

    public void setList(ArrayList<FileData> list) {
        mList = list;
    }

    public void clearList() {
        mList = null;
        notifyDataSetChanged();
    }

    public void setHighlightItemString(String fullPath) {
        mHighlightItemStr = fullPath;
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
            convertView = mInflater.inflate(R.layout.file_item, parent, false);
            // Giving the recycled row the id folder_item_ll lets the listener tell a whole-row tap
            // from a tap on the file part, which keeps its id file_item_rl.
            convertView.setId(R.id.folder_item_ll);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.file_item_drop_control).setVisibility(View.GONE);
        }
        // The tag is reset on every bind because a recycled row shows a different position.
        convertView.setTag(position);
        FileData data = mList.get(position);
        View headView = convertView.findViewById(R.id.file_list_return);
        View fileView = convertView.findViewById(R.id.file_item_rl);
        headView.setVisibility(data.isHeader() ? View.VISIBLE : View.GONE);
        fileView.setVisibility(data.isHeader() ? View.GONE : View.VISIBLE);
        if (!data.isHeader()) {
            ((ImageView) convertView.findViewById(R.id.file_item_pic)).setImageResource(data.getExt(mContext));
            ((TextView) convertView.findViewById(R.id.file_item_name)).setText(data.getFilename());
            // Folders are always enabled; files are enabled only in select mode.
            fileView.setEnabled(mSelectFile || data.getDir() == 1);
            // In select mode a file is picked by its own part of the row (FolderActivity returns it).
            boolean pick = mSelectFile && data.getDir() != 1;
            fileView.setTag(position);
            // In select mode a tap on a file reaches the listener with the file_item_rl view. Any
            // other tap reaches it with the whole row.
            fileView.setOnClickListener(pick ? this : null);
            fileView.setClickable(pick);
        }
        // The highlight is used up by the first row that matches. That row, once redrawn, gets the
        // normal selector back.
        if (mHighlightItemStr != null && mHighlightItemStr.equals(data.getFullpath())) {
            mHighlightItemStr = null;
            convertView.setBackgroundResource(R.color.list_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.listview_selector);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView, for either kind of view.
        mListener.onItemClick(this, v, (Integer) v.getTag());
    }
}
