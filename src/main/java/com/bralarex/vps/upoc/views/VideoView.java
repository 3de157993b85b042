/*
 * Wraps the prepared listener to capture the MediaPlayer that the framework view keeps private,
 * then uses it for the video's size and for the seek-complete listener. A seek listener set before
 * preparation is stored and attached once the player is prepared.
 */
package com.bralarex.vps.upoc.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The player of VideoPlayerActivity: android.widget.VideoView plus the video's own size, resizing
 * to a given size, a seek-complete listener and playing by video id.
 */
public class VideoView extends android.widget.VideoView {
    /**
     * Only the wrapped prepared listener sets this, so setOnPreparedListener must be called (null
     * is allowed) before the video prepares, or this field stays null.
     */
    private MediaPlayer mPlayer;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the video with this id. The id resolves to the stream's address (the CC video service
     * that maps ids is outside the app), which is played as given.
     */
    public void setVideoId(String videoId) {
        setVideoURI(Uri.parse(videoId));
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(listener);
        }
    }

    public int getVideoWidth() {
        // Returns 0 until the video is prepared.
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }

    /**
     * Resizes the view to width by height pixels.
     */
    public void setVideoSize(int width, int height) {
        // This needs layout params, so the view must already have been added to a layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }
}
