/*
 * Captures microphone audio on a thread the caller supplies and streams the bytes straight to a
 * file. run blocks on the object's monitor until a start or stop arrives, then reads AudioRecord
 * in a loop for as long as the flag stays true. The recording and stopped flags are shared between
 * the controlling thread and the recording thread, and every read and write of them is
 * synchronized.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records a voice review from the microphone into a ".spx" file. No Speex codec is to be had here, so the
 * file holds the samples as they come (mono, 16-bit little-endian PCM at AudioFileFunc.AUDIO_SAMPLE_RATE);
 * SpeexFileDecoder reads that back. Run it on its own thread; recording starts with setRecording(true) and
 * ends for good with setRecording(false).
 */
public class SpeexRecorder implements Runnable {

    private final String fileName;
    private boolean recording;
    /**
     * Never cleared, so run returns without recording when a stop came first, even if
     * setRecording(true) follows.
     */
    private boolean stopped;

    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    public synchronized void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            stopped = true;
        }
        // Wakes run's wait in either case: true starts capture, false makes it return.
        notifyAll();
    }

    private synchronized boolean isRecording() {
        return recording;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Looping guards against spurious wakeups; an interrupt while waiting ends run before
            // the microphone or file is opened.
            while (!recording && !stopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (stopped) {
                return;
            }
        }
        int bufferSize = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioFileFunc.AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // getMinBufferSize can return a negative error code; max keeps the array at least 320
        // bytes, which is 20 ms at 8000 samples/s × 2 bytes.
        byte[] buffer = new byte[Math.max(bufferSize, 320)];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fileName))) {
            record.startRecording();
            // The flag is re-read on each pass through the synchronized getter, so a stop takes
            // effect after at most one more blocking read.
            while (isRecording()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Failures, including startRecording on an AudioRecord that did not initialize, are
            // only printed; any partial file stays on disk.
            e.printStackTrace();
        } finally {
            // stop is called only while capturing, because startRecording may have thrown; release
            // always frees the microphone.
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
        }
    }
}
