/*
 * Shows each offline file as a row with an icon chosen from the file's extension, its name, its
 * formatted size and its date in the form yyyy-MM-dd HH:mm.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * The files kept on the device (offline files): icon, name, size and date.
 */
public class LocalFileListAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<LocalFileData> mList;

    /**
     * The list is kept as given and must not be null, since getCount reads its size directly.
     */
    public LocalFileListAdapter(Context context, ArrayList<LocalFileData> list, ListView listView,
                                ImageFetcher imageFetcher) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
            // The drop control is hidden once, when the row is inflated; recycled rows keep it
            // hidden.
            convertView.findViewById(R.id.file_item_drop_control).setVisibility(View.GONE);
        }
        // Every field is set on each bind because rows are recycled.
        LocalFileData data = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.file_item_pic))
                .setImageResource(UtilFile.getExtensionIcon(mContext, data.getFilename()));
        ((TextView) convertView.findViewById(R.id.file_item_name)).setText(data.getFilename());
        ((TextView) convertView.findViewById(R.id.file_item_size)).setText(Util.formatFileSize(mContext, data.getFilesize()));
        ((TextView) convertView.findViewById(R.id.file_item_dateline))
                .setText(Util.formateTime(data.getFiledate(), "yyyy-MM-dd HH:mm", mContext));
        return convertView;
    }
}
