/*
 * Builds the preview path list from the rows and hands that list object to GrowthFragment2Adapter.
 * Whenever notifyDataSetChanged runs, it refills the same list object in place and never replaces
 * it.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * GrowthFragment2Adapter over the growth list alone: the pictures the preview pages through are
 * taken from the rows themselves, in list order, each time the data changes.
 */
public class GrowthFragmentAdapter extends GrowthFragment2Adapter {
    private final List<PublishBean> beans;
    private final List<String> paths;

    public GrowthFragmentAdapter(Context context, Handler handler, String classCode, List<PublishBean> beans) {
        // A fresh list is made here so the private constructor can keep a reference to the very
        // object it passes to super.
        this(context, handler, classCode, beans, new ArrayList<String>());
    }

    private GrowthFragmentAdapter(Context context, Handler handler, String classCode, List<PublishBean> beans, List<String> paths) {
        super(context, handler, classCode, beans, paths);
        this.beans = beans;
        this.paths = paths;
        // This must run after the fields are assigned, because collectPaths reads beans and paths,
        // which are set only after super returns.
        collectPaths();
    }

    private void collectPaths() {
        // The list is cleared first so each refresh rebuilds it. Rows without a photo add nothing,
        // so a path's index need not match its row: rows with photo, none, photo give two paths,
        // the second from the third row.
        paths.clear();
        for (PublishBean bean : beans) {
            if (!TextUtils.isEmpty(bean.getPhoto())) {
                paths.add(Utils.getPicPath(bean.getPhoto(), bean.getImageWidth(), bean.getImageHeight()));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The paths are refilled before super so the redraw sees the current photos.
        collectPaths();
        super.notifyDataSetChanged();
    }
}
