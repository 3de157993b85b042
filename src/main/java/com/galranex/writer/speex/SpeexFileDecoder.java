/*
 * Copies the source file byte for byte into the raw file in 8 KB chunks, giving WaveJoin its
 * input.
 */
package com.galranex.writer.speex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a ".spx" voice review as SpeexRecorder writes it (mono 16-bit PCM, no Speex codec being available)
 * and writes its samples to a raw file.
 */
public class SpeexFileDecoder {

    private final File srcFile;

    public SpeexFileDecoder(File srcFile) {
        this.srcFile = srcFile;
    }

    /**
     * Overwrites rawFile if it exists; an IOException such as a missing source goes to the caller,
     * both streams close either way, and partial output can remain.
     */
    public void decode(File rawFile) throws IOException {
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(rawFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
