/*
 * Shows photoPaths as given and edits that same caller's list when a delete is tapped. Each cell
 * shows the add tile for DRAWABLE_HEAD, a default logo for an empty path, or the local file at the
 * path together with its delete button.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.ImageUp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of picked photo paths with a delete button on each. The entry DRAWABLE_HEAD is the "add"
 * tile; deleting a photo puts it back at the end while fewer than nine entries remain.
 */
public class PicAdatper extends BaseAdapter {
    /**
     * The add tile is found by equals against this marker; it has no image file behind it.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    /**
     * Prefix that turns a plain file path into a uri Picasso can load.
     */
    public static final String FILE_HAED = "file://";

    private final Context context;
    private final ArrayList<String> photoPaths;
    private int flag = 1;

    public PicAdatper(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    /**
     * The screen using the grid: 1 for a check-in (the default), 2 for a mock-lesson check-in.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.publish_item3, null);
        }
        // While the grid reports it is measuring, the cell is returned without binding, so images
        // are not loaded for passes that only measure.
        if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure()) {
            return convertView;
        }
        ImageView picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
        View deleteIv = convertView.findViewById(R.id.deleteiv);
        String path = photoPaths.get(position);
        // The add tile returns before the delete listener is set, so it cannot be deleted.
        if (DRAWABLE_HEAD.equals(path)) {
            picIv.setImageResource(R.drawable.reson_add_btn);
            deleteIv.setVisibility(View.GONE);
            return convertView;
        }
        // An empty path shows the default logo. Otherwise Picasso loads the file only when
        // ImageUp.loadImg, given the rotation read from that file, returns true.
        if (TextUtils.isEmpty(path)) {
            picIv.setImageResource(R.drawable.noraml_logo);
        } else if (ImageUp.loadImg(picIv, path, ImageUp.readPictureDegree(path))) {
            Picasso.with(context).load(FILE_HAED + path)
                    .transform(com.bralarex.vps.utils.Utils.getTransformation(picIv))
                    .into(picIv);
        }
        deleteIv.setVisibility(View.VISIBLE);
        // The listener is set again on every bind because recycled cells would otherwise keep an
        // earlier position.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by index. With nine photos and no add tile, deleting one leaves eight
                // and the tile is added back, making nine entries. With eight photos plus the
                // tile, deleting one leaves eight entries and no second tile is added.
                photoPaths.remove(position);
                if (photoPaths.size() < 9 && !photoPaths.contains(DRAWABLE_HEAD)) {
                    photoPaths.add(DRAWABLE_HEAD);
                }
                // The redraw rebinds every cell so the captured positions match the shortened
                // list.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
