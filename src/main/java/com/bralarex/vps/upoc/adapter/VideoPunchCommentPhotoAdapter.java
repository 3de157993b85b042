/*
 * Draws each tile of a photo grid from a PhotoModel's original path. The path picks an add-picture
 * tile, a local file, a fallback logo, or a string Picasso loads directly.
 */
package com.bralarex.vps.upoc.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.model.PhotoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VideoPunchCommentPhotoAdapter extends BaseQuickAdapter<PhotoModel, BaseViewHolder> {
    public VideoPunchCommentPhotoAdapter(@LayoutRes int layoutResId, @Nullable List<PhotoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoModel item) {
        ImageView iv = helper.getView(R.id.item_punch_iv_picture);
        // The literal "normal" marks the add tile and is checked first. getOriginalPath must not
        // be null, because equals is called on it.
        if(item.getOriginalPath().equals("normal")){
            iv.setImageResource(R.drawable.ic_punch_picture_add);
        }  else if (new File(item.getOriginalPath()).exists()) {
            item.getOriginalPath();
            Picasso.with(mContext).load(new File(item.getOriginalPath())).placeholder(R.drawable.ic_picture_loadfailed).error(R.drawable.ic_picture_loadfailed).into(iv);
        } else if (TextUtils.isEmpty(item.getOriginalPath())) {
            // An empty path shows the logo.
            Picasso.with(mContext).load(R.drawable.noraml_logo).into(iv);
        } else {
            // Any other string, for example a remote address, is handed to Picasso as it is, with
            // the logo as placeholder and error image.
            Picasso.with(mContext).load(item.getOriginalPath()).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(iv);
        }
    }
}
