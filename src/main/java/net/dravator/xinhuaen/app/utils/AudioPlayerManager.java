/*
 * Plays one audio URL at a time through a MediaPlayer and ties it to audio focus through
 * AudioFocusHelper, reporting start, completion, errors and focus pauses to a PlayerCallback.
 * play() binds the focus listener to the caller's callback and queues a PlayTask; the task
 * requests focus, releases any earlier player, builds a new one and prepares it asynchronously,
 * and onPrepared starts it. The player, the paused flag and focusHelper are shared between the
 * task, the focus handler and the public controls. release() discards the focus helper and play()
 * creates a new one, while releasePlayer() and releaseFocus() keep it.
 */
package net.dravator.xinhuaen.app.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import net.dravator.common.utils.Logger;
import net.dravator.xinhuaen.app.EnApp;
import app.task.AsyncTaskExecutor;

/**
 * 音频播放
 */

public class AudioPlayerManager {
    public static final String LOG_TAG = "AudioMgr:";
    private MediaPlayer player;
    /**
     * Set true only by pause() on a playing player; resume() acts only while it is true.
     */
    private boolean paused = false;
    /**
     * Created in the constructor, and again in play() after release() has set it to null; every
     * focus request and abandon goes through it.
     */
    private AudioFocusHelper focusHelper;

    public AudioPlayerManager() {
        focusHelper = new AudioFocusHelper(EnApp.getInstance());
    }

    public interface PlayerCallback {
        void onStarted();

        void onCompleted();

        void error();

        void pause();

        void resume();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Does nothing unless a player exists and is playing, so a pause during preparation or a
     * second pause leaves paused unchanged, and resume() will not restart the player in that case.
     */
    public void pause() {

        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Full teardown: frees the player and drops the reference, abandons focus, and discards the
     * focus helper along with its listener.
     */
    public void release() {
        if (player != null) {
            player.release();
            paused = false;
            player = null;

        }
        if (focusHelper != null) {
            focusHelper.abandonFocus();
            focusHelper.setFocusChangeListener(null);
            focusHelper = null;
        }

    }

    /**
     * Frees the player and abandons focus but keeps the player reference and the focus helper;
     * paused is cleared, so resume() starts nothing until play() builds a new player.
     */
    public void releasePlayer() {
        if (player != null) {

            player.release();
            paused = false;

        }
        if (focusHelper != null) {
            focusHelper.abandonFocus();

        }


    }

    public void releaseFocus() {
        if (focusHelper != null) {
            focusHelper.abandonFocus();
        }
    }

    /**
     * Restarts only a player that pause() paused, but always requests focus again, which also
     * covers focus abandoned after AUDIOFOCUS_LOSS.
     */
    public void resume() {
        if (player != null && paused) {
            player.pause();
            paused = false;
            player.start();
        }
        if (focusHelper != null) {
            focusHelper.requestFocus();
        }
    }

    /**
     * Returns at once, because preparation and start happen later in PlayTask; the focus listener
     * is rebound on each call, so focus changes from then on are reported to this call's callback.
     */
    public void play(String url, PlayerCallback playerCallback) {

        try {

            if (focusHelper == null) {
                focusHelper = new AudioFocusHelper(EnApp.getInstance());
            }
            focusHelper.setFocusChangeListener(focusChange -> onAudioFocusChange(playerCallback, focusChange));
            PlayTask playTask = new PlayTask(url, playerCallback);
            AsyncTaskExecutor.executeTask(playTask, new Void[0]);

        } catch (Exception e) {
            Logger.error(LOG_TAG, "AudioMgr startPlayVoice", e);
            Logger.error("AudioMgr", "fail to fetch data: ", e);
        }
    }

    /**
     * 音频播放任务
     */
    @SuppressWarnings("Duplicates")
    class PlayTask extends AsyncTask<Void, Void, Void> {
        private final String url;
        private final PlayerCallback callback;

        public PlayTask(String url, PlayerCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // focusHelper is null only when release() ran after play() queued this task; nothing
            // is played then and no callback fires.
            if (focusHelper != null) {
                focusHelper.requestFocus();
                // Only one player exists at a time: the earlier one is released before the field
                // is replaced, which stops any clip still playing.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setOnCompletionListener(mediaPlayer -> onPlayCompletion(mediaPlayer));
                player.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
                player.setOnErrorListener((mediaPlayer, what, extra) -> onPlayError(mediaPlayer, what, extra));

                try {
                    player.reset();
                    player.setDataSource(url);
                    // prepareAsync returns immediately; the clip starts in onPrepared, and
                    // failures during preparation arrive through onPlayError.
                    player.prepareAsync();
                } catch (Exception e) {

                    e.printStackTrace();
                    // A failure in setDataSource or prepareAsync reaches the caller through
                    // error(), the same path as a playback error.
                    if (callback != null) {
                        callback.error();
                    }
                    Logger.logMessage("AudioMgr:AudioMgr playTask prepare error = " + e.toString());
                }

            }

            return null;
        }

        private void onPlayCompletion(MediaPlayer mediaPlayer) {
            Logger.logMessage(AudioPlayerManager.LOG_TAG + "AudioMgr playTask play onCompletion");
            // Focus is given up after each clip; the next PlayTask requests it again before
            // building its player.
            focusHelper.abandonFocus();
            if (callback != null) {
                callback.onCompleted();
            }

        }

        private void onPrepared(MediaPlayer mediaPlayer) {
            Logger.logMessage(AudioPlayerManager.LOG_TAG + "AudioMgr playTask on prepareOk");

            mediaPlayer.start();
            if (callback != null) {
                callback.onStarted();
            }
            Logger.logMessage(AudioPlayerManager.LOG_TAG + "AudioMgr playTask play onStart");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isCancelled()) {
                if (player != null) {
                    player.stop();
                    onCancelled();
                }

            }
        }

        private boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger.logMessage(AudioPlayerManager.LOG_TAG + "AudioMgr playTask onError");
            focusHelper.abandonFocus();
            if (callback != null) {
                callback.error();
            }
            // Returning true keeps MediaPlayer from also calling the completion listener, so
            // error() alone moves on, as it does for a failed prepare.
            return true;
        }

    }

    /**
     * Nothing here resumes on AUDIOFOCUS_GAIN, so after a loss playback stays paused until
     * resume() is called.
     */
    private void onAudioFocusChange(PlayerCallback callback, int focusChange) {
        // Both kinds of loss pause playback and call callback.pause(); the duck case only logs,
        // and the volume is not changed here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.debug(AudioPlayerManager.LOG_TAG, "onAudioFocusChange:  AUDIOFOCUS_GAIN");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback and abandon focus
                pause();
                Logger.debug(AudioPlayerManager.LOG_TAG, "onAudioFocusChange:  AUDIOFOCUS_LOSS");
                // Abandoned after a permanent loss; resume() requests it again.
                focusHelper.abandonFocus();
                if (callback != null) {
                    callback.pause();
                }


                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause playback
                pause();
                if (callback != null) {
                    callback.pause();
                }
                Logger.debug(AudioPlayerManager.LOG_TAG, "onAudioFocusChange:  AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.debug(AudioPlayerManager.LOG_TAG, "onAudioFocusChange:  AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                // Lost focus for a short time, playback goes on

                break;
        }
    }
}
