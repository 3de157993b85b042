/*
 * Plays audio files through one static MediaPlayer behind a lazily created single instance, with
 * pausePlay acting as a pause and resume toggle. currentPosition holds the saved position while
 * paused and 0 otherwise, and both startPlay and stopPlay clear it. An ImageView can be attached
 * for callers to read back.
 */
package com.bralarex.vps.utils;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

public class PlayerManager {

    private ImageView                pre_voice;

    private static MediaPlayer       mPlayer     = new MediaPlayer();

    private static PlayerManager     mPlayManager= null;

    private int                      currentPosition=0;

    public ImageView getPre_voice() {
        return pre_voice;
    }

    public PlayerManager setPre_voice(ImageView pre_voice) {
        this.pre_voice = pre_voice;
        return this;
    }

    private PlayerManager(){

    }
    public static PlayerManager getInstance() {
        if (mPlayManager == null) {
            mPlayManager = new PlayerManager();
        }
        return mPlayManager;
    }

    /**
     * start play by audio path
     */
    public void startPlay(String path) {
        // reset returns the player to the idle state, where setDataSource is allowed, whatever it
        // was doing before; prepare then runs synchronously.
        mPlayer.reset();
        currentPosition=0;
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            ToastUtil.getInstance().showMyToast("文件格式已损坏");
            e.printStackTrace();
        }
    }

    public boolean isPlaying(){
        return mPlayer.isPlaying();
    }

    public MediaPlayer getmPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(null);
        }
        return mPlayer;
    }

    public void pausePlay() {
        if (mPlayer != null) {
            // A zero saved position means playing, so the call pauses and records where; otherwise
            // it seeks back there, resumes and clears the value.
            if (currentPosition==0){
                currentPosition = mPlayer.getCurrentPosition();
                mPlayer.pause();
            }else{
                Log.i("tag","position=="+currentPosition);
                mPlayer.seekTo(currentPosition);
                mPlayer.start();
                currentPosition=0;
            }

        }
    }
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(null);
            mPlayer.stop();
            currentPosition=0;
        }
    }
}
