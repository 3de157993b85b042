/*
 * Wraps one MediaRecorder that records the microphone as AMR-NB into a file. start opens it,
 * getAmplitude is polled while it runs, and stop ends and releases it. The recorder field is the
 * shared state: null means idle, so after a failed start, after stop, or before start,
 * getAmplitude returns 0. mEMA smooths successive readings and is reset on every successful start.
 */
package com.bralarex.vps.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音：records AMR into the sounds folder and reports the loudness while recording.
 */
public class SoundMeter {

    private static final double EMA_FILTER = 0.6;
    private MediaRecorder mRecorder;
    private double mEMA = 0.0;

    /** Starts recording into FileDirUtil's sounds folder under the given file name. */
    public void start(String name) {
        // A second start while recording is ignored, and its file name is dropped.
        if (mRecorder != null) {
            return;
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(new FileDirUtil().getSoundsDir() + name);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // Resetting here keeps a new recording from inheriting the smoothing of the last one.
            mEMA = 0.0;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("SoundMeter", "start failed: " + e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                // stop throws when no usable audio was captured, for example when called right
                // after start. The recorder is still released below.
                mRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e("SoundMeter", "stop failed: " + e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** Smoothed loudness, 0 (silence) to about 12 (loudest). */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        // Each reading weighs the new peak 0.6 and the old value 0.4. A first peak of 5400 gives
        // 0.6 * 2 = 1.2; a silent next poll gives 0.48. getMaxAmplitude reports the peak since its
        // previous call, so the polling rate sets the window.
        mEMA = EMA_FILTER * (mRecorder.getMaxAmplitude() / 2700.0) + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
