/*
 * Builds its title and playback from the received bundle in onCreate and starts playing at once.
 * Both the title-bar arrow and the back key leave through pullOutActivity, and onPause stops the
 * VideoView whenever the screen loses focus.
 */
package com.bralarex.vps.play;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.upoc.views.VideoView;

/**
 * Plays a reply's audio or video by its CC id ("videoId"), titled with "videoName".
 */
public class MediaPlayActivity extends BaseActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_media_play);
        new CommonTitleBar(this).setMidTitle(receiveBundle.getString("videoName")).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoId(receiveBundle.getString("videoId"));
        // Playback starts as soon as the view is set up, without waiting for user input.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; nothing here resumes playback when the screen returns.
        mVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        pullOutActivity();
    }
}
