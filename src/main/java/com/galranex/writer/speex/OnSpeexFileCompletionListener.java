/*
 * Callback pair through which the decode helper reports either success or the exception that
 * stopped it.
 */
package com.galranex.writer.speex;

/**
 * Outcome of a SpeexFileDecoderHelper decode, told on the main thread.
 */
public interface OnSpeexFileCompletionListener {

    void onCompletion(SpeexFileDecoder speexdecoder);

    void onError(Exception ex);
}
