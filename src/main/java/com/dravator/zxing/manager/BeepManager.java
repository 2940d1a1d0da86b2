/*
 * Holds beep and vibrate settings next to a MediaPlayer that is released on close and built again
 * after a playback error. The two enable flags are plain setters. close() and onError() share the
 * player field under the instance lock, and onError releases the old player before it calls
 * initMediaPlayer again.
 */
package com.dravator.zxing.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.Closeable;

/**
 * 音频震动管理类
 */
public final class BeepManager
        implements MediaPlayer.OnErrorListener, Closeable {

    private static final long VIBRATE_DURATION_MS = 100L;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean vibrateEnabled;
    private boolean beepEnabled;
    private Vibrator vibrator;

    public BeepManager(Context activity) {
        this.context = activity;
        this.mediaPlayer = null;

        initMediaPlayer();
    }

    private synchronized void initMediaPlayer() {
    }

    public synchronized void playBeepAndVibrate() {
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    @Override
    public synchronized void close() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Clearing the field after release means a second close() finds null and skips the
                // release.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        close();
        initMediaPlayer();
        // Returning true tells MediaPlayer the error has been handled, so it does not go on to
        // call its completion listener.
        return true;
    }

}
