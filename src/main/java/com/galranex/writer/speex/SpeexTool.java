/*
 * Records Speex audio and decodes .spx files for playback, using static methods and shared static
 * state. start and stop manage one SpeexRecorder at a time, which runs on its own thread and is
 * controlled by its recording flag; stop can also delete the recorded file in the background.
 * decodeSpx decodes a .spx file into a temporary raw file, copies it to the destination with
 * WaveJoin, and reports the result to an UpdatePlayerCallback after first requesting transient
 * audio focus. Only one decode helper is tracked, so a request made while a decode is running is
 * refused.
 */
package com.galranex.writer.speex;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.galranex.recorder.AudioFileFunc;
import com.galranex.recorder.SpeexRecorder;
import com.galranex.recorder.WaveJoin;

import java.io.File;

public class SpeexTool {
    /**
     * The current recorder. start replaces it and stop clears it, so this class refers to at most
     * one recorder.
     */
    public static SpeexRecorder recorderInstance=null;
    public static SpeexFileDecoderHelper mSpeexFileDecoderHelper=null;
    public static void start(String fileName)
    {
        // Any earlier recorder is told to stop before the new one is made, so this class does not
        // leave two of them running.
        if(recorderInstance!=null)
        {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }

        // After the block above this is always true, so every call creates a fresh recorder on a
        // new thread.
        if(recorderInstance==null){
            recorderInstance=new SpeexRecorder(fileName);
            Thread th = new Thread(recorderInstance);
            th.start();
        }
        recorderInstance.setRecording(true);
    }
    /**
     * Stops recording first. Then, if del is true, deletes filename on a separate thread; a null
     * or empty name and a file that does not exist are both skipped.
     */
    public static void stop(final boolean del, final String filename){
        stop();
        if(del){
            Thread thread=new Thread(new Runnable(){
                @Override
                public void run() {
                    if(filename!=null && filename.length()>0){
                        File file=new File(filename);
                        if(file.exists()){
                            file.delete();
                        }
                    }

                }

            });
            thread.start();
        }
    }
    public static void stop()
    {
        if(recorderInstance!=null)
        {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }
    }

    static UpdatePlayerCallback mPlayerCallback;
    static int mPlayerPosition;

    public static void decodeSpx(final Context context,final String srcFileName,final String dstFileName, final UpdatePlayerCallback playerCallback, final int posi){
        // Kept in static fields; the listener below reports to the callback and position passed
        // with this call.
        mPlayerCallback = playerCallback;
        mPlayerPosition = posi;

        // Every decode writes through the same temp.raw path; the isDecoding check below keeps a
        // second decode from starting while one is active.
        final String cachePath = AudioFileFunc.getFilePathByName("temp.raw");
        try {
            final String temppath = cachePath;

            // Only names ending in ".spx" are decoded. A null name or any other name just prints a
            // message, and the callback is never called.
            if(srcFileName!=null&&srcFileName.endsWith(".spx"))
            {
                // A new decode starts only when none is running; otherwise this call reports
                // failure to its own callback.
                if(mSpeexFileDecoderHelper == null || !mSpeexFileDecoderHelper.isDecoding){
                    SpeexTool.muteAudioFocus(context, true);
                    // On completion the raw data is copied to dstFileName and decodeSpxSuccess
                    // receives posi; on error a toast is shown and decodeSpxFail is called. Both
                    // handlers use the captured playerCallback and posi, not the static fields.
                    mSpeexFileDecoderHelper = new SpeexFileDecoderHelper(srcFileName, temppath, new OnSpeexFileCompletionListener() {

                        @Override
                        public void onError(Exception ex) {
                            System.out.println("转换错误");
                            Toast.makeText(context, "转换错误", Toast.LENGTH_SHORT).show();
                            playerCallback.decodeSpxFail();
                        }

                        @Override
                        public void onCompletion(SpeexFileDecoder speexdecoder) {
                            System.out.println("转换完成");

                            Toast.makeText(context, "转换完成", Toast.LENGTH_SHORT).show();
                            WaveJoin.copyWaveFile(temppath,dstFileName);
                            playerCallback.decodeSpxSuccess(posi);
                        }

                    });
                    mSpeexFileDecoderHelper.startDecode();
                } else {
                    playerCallback.decodeSpxFail();
                }

            }
            else
            {
                System.out.println("音频文件格式不正确");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With bMute true this requests transient focus on the music stream; with false it abandons
     * focus. It returns true only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED, and false
     * for a null context. Because the listener is null, no focus-change callbacks are delivered.
     */
    @TargetApi(8)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        }
        boolean bool = false;
        if (!isBeforeFroyo()) {
            System.out
                    .println("ANDROID_LAB Android 2.1 and below can not stop music");
            return false;
        }
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        int result = 0;
        if (bMute) {
            // Request audio focus for playback
            result = am.requestAudioFocus(null,AudioManager.STREAM_MUSIC,
                    // Request transient focus
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                bool = true;
            }
            else
            {
                bool = false;
            }
        } else {
            // Abandon audio focus
            result = am.abandonAudioFocus(null);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                bool = true;
            }
            else
            {
                bool = false;
            }
        }
        System.out.println("ANDROID_LAB pauseMusic bMute=" + bMute
                + " result=" + bool);
        return bool;
    }

    public static boolean isBeforeFroyo() {
        // The parsed SDK version is not used; this always returns true.
        int currentapiVersion = 0;
        try {
            String sdk = android.os.Build.VERSION.SDK;
            currentapiVersion = Integer.valueOf(sdk);
        } catch (NumberFormatException ex) {
        }
        return true;
    }



    /**
     * decodeSpxSuccess receives the position that was passed to decodeSpx. decodeSpxFail is called
     * on a decode error or when another decode is still running.
     */
    public interface UpdatePlayerCallback{

        public void decodeSpxSuccess(int position);

        public void decodeSpxFail();

    }
}
