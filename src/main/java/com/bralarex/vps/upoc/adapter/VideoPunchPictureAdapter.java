/*
 * Binds each picture address in the list to the item's ImageView, loading it with Picasso into a
 * layout the caller supplies.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of the pictures of a punch record, one picture address per item.
 */
public class VideoPunchPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;

    public VideoPunchPictureAdapter(@LayoutRes int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = (ImageView) helper.getView(R.id.item_punch_iv_picture);
        // Empty or null addresses skip loading and show the default image at once, since there is
        // nothing to fetch.
        if (TextUtils.isEmpty(item)) {
            iv.setImageResource(R.drawable.default_lodimage);
        } else {
            // The same default image stands in while loading and when the load fails, so a cell
            // doesn't keep showing a recycled row's picture.
            Picasso.with(context).load(item)
                    .placeholder(R.drawable.default_lodimage)
                    .error(R.drawable.default_lodimage)
                    .into(iv);
        }
    }
}
