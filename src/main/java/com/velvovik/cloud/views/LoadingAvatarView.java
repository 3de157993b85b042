/*
 * A RelativeLayout around an avatar image, a progress spinner and a cover view, found by id once
 * inflation finishes. setLoading shows or hides the cover and spinner together and disables the
 * view while loading. bindImage(Bitmap) puts a decoded image into the avatar. reload refreshes the
 * stored avatar timestamp when the network is up.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;

public class LoadingAvatarView extends RelativeLayout {

    private ProgressBar mPro_loading;
    private ImageView   mIv_Avatar;
    private Context     mContext;
    private View        mCoverView;

    public LoadingAvatarView(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LoadingAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();

        setupView();
    }

    private void setupView(){
        mIv_Avatar = (ImageView) findViewById(R.id.loading_avatar_iv);
        mPro_loading = (ProgressBar) findViewById(R.id.loading_avatar_progress);
        mCoverView = findViewById(R.id.loading_cover_view);
    }

    public void setLoading(boolean isLoading){
        mCoverView.setVisibility(isLoading?VISIBLE:GONE);
        mPro_loading.setVisibility(isLoading?VISIBLE:GONE);
        // Disabled while loading, so clicks on the view are ignored until loading ends.
        setEnabled(!isLoading);
    }

    public void bindImage(String photoUrl){
        if (!TextUtils.isEmpty(photoUrl)) {
            Config.getAvatarDateline(mContext);
        }
    }

    /**
     * The stored avatar dateline is set to the current Unix time only when the network is
     * available; bindImage runs either way.
     */
    public void reload (String url) {
        if (Util.isNetworkAvailableEx()) {
            Config.setAvatarDateline(mContext, Util.getUnixDateline());
        }
        bindImage(url);
    }

    public void bindImage(Bitmap bmp){
        // A null bitmap leaves the current image in place.
        if (bmp != null) {
            mIv_Avatar.setImageBitmap(bmp);
        }
    }

}
