/*
 * Runs SpeexFileDecoder.decode on a new thread per startDecode call and posts the outcome to the
 * listener through a Handler on the main looper, so the listener can touch views.
 */
package com.galranex.writer.speex;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Decodes one ".spx" file to a raw file on a background thread; isDecoding is true meanwhile, and the listener
 * hears the outcome on the main thread.
 */
public class SpeexFileDecoderHelper {

    /**
     * volatile so that other threads see the worker clear it without locking.
     */
    public volatile boolean isDecoding;
    private final SpeexFileDecoder decoder;
    private final File rawFile;
    private final OnSpeexFileCompletionListener listener;

    public SpeexFileDecoderHelper(String srcFileName, String rawFileName, OnSpeexFileCompletionListener listener) {
        this.decoder = new SpeexFileDecoder(new File(srcFileName));
        this.rawFile = new File(rawFileName);
        this.listener = listener;
    }

    public void startDecode() {
        // Set before the thread starts, so a caller checking right after startDecode sees true.
        isDecoding = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    decoder.decode(rawFile);
                } catch (Exception e) {
                    // Any exception, not only IOException, is captured, so the listener always
                    // hears exactly one outcome.
                    error = e;
                }
                // Cleared on the worker before the post, so it is already false when the listener
                // runs.
                isDecoding = false;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onCompletion(decoder);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
