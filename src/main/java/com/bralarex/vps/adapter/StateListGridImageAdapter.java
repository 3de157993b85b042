/*
 * Fills a grid with one image per entry, where an entry is a MyworkPhotoBean or a plain path
 * string. getView reuses cells through a holder kept in the view tag, and skips loading while the
 * parent MyGridView reports isOnMeasure(). Otherwise it resolves the entry to a path, asks
 * ImageUp.loadImg whether to go on, and then loads the image with Picasso.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 加载多张图片
 * 1.采用Picasso第三方图片加载工具
 * 2.对ImageView进行复用
 */
public class StateListGridImageAdapter extends BaseAdapter {
    private ArrayList<? extends Object> imagePaths = null;
    private Context mContext;

    public StateListGridImageAdapter(ArrayList<? extends Object> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (parent instanceof MyGridView && ((MyGridView) parent).isOnMeasure()) {
            return convertView;
        }

        // A photo bean yields its thumbnail, or its full picture if the thumbnail is empty. A
        // string is used as is. Any other type leaves the path empty, which shows the default logo
        // if loading goes ahead.
        String path = "";
        if (!Utils.collectionIsEmpty(imagePaths)) {
            Object object = imagePaths.get(position);
            if (object instanceof MyworkPhotoBean) {
                path = ((MyworkPhotoBean) object).getThumbnail();
                if (TextUtils.isEmpty(path)) {
                    path = ((MyworkPhotoBean) object).getFullPic();
                }
            } else if (object instanceof String) {
                path = (String) object;
            }
        }

        int degree = ImageUp.readPictureDegree(path);
        // Picasso runs only when loadImg, given the path and its rotation degree, returns true.
        if (ImageUp.loadImg(viewHolder.imageView, path, degree)) {
            if (path.contains("mnt") || path.contains("storage")) {
                path = "file://" + path.replace(Constant.BASE_URL, "");
            }
            if (TextUtils.isEmpty(path)) {
                Picasso.with(mContext).load(R.drawable.noraml_logo).into(viewHolder.imageView);
            } else {
                Picasso.with(mContext).load(path).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(viewHolder.imageView);
            }

        }
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }


}
