/*
 * Owns one MediaPlayer from onCreate to onDestroy and exposes it through the Stub that onBind
 * returns. openFile resets the player and prepares it asynchronously. The prepared listener starts
 * playback and broadcasts 0, while completion or a setup failure broadcasts 1. The other binder
 * calls pass straight to the player, with positions in milliseconds, and depend on the player
 * being in a state MediaPlayer accepts.
 */
package com.bralarex.vps.upoc.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * The audio player behind IMusicPlayerService (MaterialActivity): plays a file or URL with a MediaPlayer and
 * broadcasts "com.xdf.ucan.ui.material.OPENFILE_COMPLETION" with completion 0 when it starts playing, 1 when it
 * stops at the end or can't play.
 */
public class MusicPlayerService extends Service {

    private MediaPlayer player;

    private final IMusicPlayerService.Stub binder = new IMusicPlayerService.Stub() {
        @Override
        public void openFile(String path) {
            try {
                // reset returns the player to idle from any state, which setDataSource requires
                // before it takes a new source.
                player.reset();
                player.setDataSource(path);
                player.prepareAsync();
            } catch (Exception e) {
                // A failure to set the source or to start preparing is reported with the same
                // value as an end of playback.
                broadcast(1);
            }
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pasue() {
            player.pause();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return player.getDuration();
        }

        @Override
        public void seekTo(int position) {
            player.seekTo(position);
        }
    };

    private void broadcast(int completion) {
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent("com.xdf.ucan.ui.material.OPENFILE_COMPLETION").putExtra("completion", completion)
                .setPackage(getPackageName()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                broadcast(0);
            }
        });
        // No error listener is set, and MediaPlayer then calls the completion listener after an
        // error, so errors also broadcast 1.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                broadcast(1);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
