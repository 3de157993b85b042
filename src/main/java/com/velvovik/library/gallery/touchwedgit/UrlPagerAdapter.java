/*
 * Builds each page of a gallery pager as a UrlTouchImageView, filled from the item at that
 * position when the pager asks for the page. BasePagerAdapter holds the context, the items and the
 * starting position. The mode is fixed at construction, so every page of one adapter takes the
 * same source branch, and all pages share one click listener.
 */
package com.velvovik.library.gallery.touchwedgit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.library.IConstant;
import com.velvovik.library.data.FileData;
import com.velvovik.library.gallery.touchview.UrlTouchImageView;

import java.util.List;

/**
 * One zoomable picture per page. In the local gallery mode the pictures are files on the device
 * (their fullpath), otherwise files of the cloud. A page's view is tagged "iv" + position.
 */
public class UrlPagerAdapter extends BasePagerAdapter<FileData> {
    private final int mMode;
    private final View.OnClickListener mClickListener;

    public UrlPagerAdapter(Context context, List<FileData> items, int currentPosition, int mode,
                           View.OnClickListener clickListener) {
        super(context, items, currentPosition);
        mMode = mode;
        mClickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView view = new UrlTouchImageView(mContext);
        // The tag comes from the position, e.g. position 3 gives "iv3", so each page's view has
        // its own tag within the pager.
        view.setTag("iv" + position);
        view.setOnClickListener(mClickListener);
        // Local mode passes only the path string, while any other mode hands over the whole
        // FileData.
        if (mMode == IConstant.EXTRA_GALLERY_MODE_LOCAL) {
            view.setLocalUrl(mItems.get(position).getFullpath());
        } else {
            view.setUrl(mItems.get(position));
        }
        // The view is added to the container before it is returned, because the pager takes the
        // returned object as the page key and expects it to be attached already.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
