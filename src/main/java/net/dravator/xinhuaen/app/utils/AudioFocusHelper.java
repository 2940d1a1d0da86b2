/*
 * Requests and gives up audio focus for music playback, using the AudioFocusRequest API on Android
 * 8.0 and later and the older stream-based calls below it. The helper itself is the system's
 * focus-change callback. It forwards each change to an optional FocusChangeListener, and the
 * result code of every request goes to an optional FocusRequestListener. Set the listeners before
 * calling requestFocus, because nothing is replayed to a listener added later.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private FocusChangeListener focusChangeListener;
    private FocusRequestListener focusRequestListener;
    private AudioAttributes audioAttributes;
    /**
     * Built on the first request and reused afterwards, so the same object reaches
     * abandonAudioFocusRequest; it stays null until requestFocus runs on API 26 or later.
     */
    private AudioFocusRequest focusRequest;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        int focusResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                if (audioAttributes == null) {
                    audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

                }
                focusRequest = new AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this).build();

            }
            focusResult = audioManager.requestAudioFocus(focusRequest);

        } else {
            focusResult = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // The value is one of the AudioManager AUDIOFOCUS_REQUEST_ codes, such as granted or
        // failed, and is passed on unchanged.
        if (focusRequestListener != null) {
            focusRequestListener.onFocusRequested(focusResult);
        }
    }

    public void abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Skipped when requestFocus was never called on this helper, since there is then no
            // request object to abandon.
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChangeListener != null) {
            focusChangeListener.onAudioFocusChange(focusChange);
        }
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setFocusRequestListener(FocusRequestListener focusRequestListener) {
        this.focusRequestListener = focusRequestListener;
    }

    public interface FocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    public interface FocusRequestListener {
        void onFocusRequested(int focusResult);
    }
}
