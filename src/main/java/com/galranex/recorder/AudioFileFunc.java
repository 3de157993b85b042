/*
 * Builds voice-file paths on external storage and fixes the sample rate that the recorder and the
 * WAV writer share.
 */
package com.galranex.recorder;

import android.os.Environment;

import java.io.File;

/**
 * Where the voice reviews lie, and the format they are recorded in.
 */
public class AudioFileFunc {

    /** Mono, 16-bit samples at this rate. */
    public static final int AUDIO_SAMPLE_RATE = 8000;

    /**
     * Path of a voice file: the name appended to ".../UPOC/AudioPunch", the same prefix under which the
     * review screens download the recordings.
     */
    public static String getFilePathByName(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "UPOC");
        // Creates UPOC if it is absent, so the recorder can open its file there.
        dir.mkdirs();
        // AudioPunch is a prefix of the file name, not a folder: name "1.spx" gives
        // ".../UPOC/AudioPunch1.spx".
        return dir.getAbsolutePath() + File.separator + "AudioPunch" + fileName;
    }
}
