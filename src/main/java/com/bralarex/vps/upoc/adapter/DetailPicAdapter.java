/*
 * Loads each record's thumbnail into the row's image view with Picasso, falling back to a default
 * image.
 */
package com.bralarex.vps.upoc.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.RecordPicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailPicAdapter extends BaseQuickAdapter<RecordPicBean,BaseViewHolder> {
    public DetailPicAdapter(@LayoutRes int layoutResId, @Nullable List<RecordPicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordPicBean item) {
        ImageView iv = (ImageView) helper.getView(R.id.item_punch_iv_picture);
        // With no thumbnail address, the default image is loaded straight away. Otherwise the
        // default is shown while loading and again if the load fails.
        if (TextUtils.isEmpty(item.getThumbnailAddress())) {
            Picasso.with(mContext).load(R.drawable.default_lodimage).into(iv);
        } else {
            Picasso.with(mContext)
                    .load(item.getThumbnailAddress())
                    .placeholder(R.drawable.default_lodimage)
                    .error(R.drawable.default_lodimage)
                    .into(iv);
        }
    }
}
