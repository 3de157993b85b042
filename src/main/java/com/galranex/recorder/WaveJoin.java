/*
 * Wraps headerless PCM in a 44-byte RIFF/WAVE header and then copies the samples after it in 8 KB
 * chunks.
 */
package com.galranex.recorder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns raw samples into a WAV file that MediaPlayer can play.
 */
public class WaveJoin {

    /** Writes rawPath's samples (mono, 16-bit PCM at AudioFileFunc.AUDIO_SAMPLE_RATE) to wavPath behind a WAV header. */
    public static void copyWaveFile(String rawPath, String wavPath) {
        // Header sizes come from the raw file's length, read before copying; a missing file gives
        // 0, and opening it then fails and is only printed.
        long dataLength = new File(rawPath).length();
        // Bytes per second for one 16-bit channel: 8000 × 2 = 16000.
        int byteRate = AudioFileFunc.AUDIO_SAMPLE_RATE * 2;
        try (InputStream in = new FileInputStream(rawPath);
             DataOutputStream out = new DataOutputStream(new FileOutputStream(wavPath))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, so every number is byte-reversed to WAV's
            // little-endian order. The RIFF size is the 36 header bytes after this field plus the
            // data, e.g. 16000 data bytes give 16036.
            out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk has 16 bytes: PCM format 1, one channel, the sample rate, byte rate, a
            // block align of 2 bytes and 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(AudioFileFunc.AUDIO_SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(byteRate));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes((int) dataLength));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
