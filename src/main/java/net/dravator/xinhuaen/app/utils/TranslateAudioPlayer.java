/*
 * Plays one remote audio clip at a time through a single static MediaPlayer shared by every
 * caller. play schedules a PlayTask. The task releases any current player, creates a new one,
 * registers listeners and starts asynchronous preparation. Playback begins in the prepared
 * callback, which then reports onStart. pause, resume and release act on the current player and
 * keep the paused flag in step. release also sets the player to null, so later calls do nothing
 * until the next play.
 */
package net.dravator.xinhuaen.app.utils;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import app.task.AsyncTaskExecutor;

import net.dravator.common.utils.Logger;

public class TranslateAudioPlayer {
    public static final String TAG = "TransLateAudioMgr";
    /**
     * True only between pausing a playing clip and the next resume or release.
     */
    private static boolean paused;
    private static MediaPlayer mediaPlayer;
    public interface PlayListener {
        void onStart();
        void onComplete();
        void error();
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            paused = false;
            mediaPlayer = null;
        }
    }

    public static void resume() {
        if (mediaPlayer != null) {
            // Only a player paused through pause is restarted; one that finished or is still
            // preparing is left alone.
            if (paused) {
                mediaPlayer.pause();
                paused = false;
                mediaPlayer.start();
            }
        }
    }


    public static void play(final String url, PlayListener listener) {
        try {
            // Only the scheduling is guarded here; errors during preparation reach the listener
            // from inside the task.
            AsyncTaskExecutor.executeTask(new PlayTask(url, listener));
        } catch (Exception e) {
            Logger.error(TAG, "AudioMgr startPlayVoice", e);
            Logger.error("AudioMgr", "fail to fetch data: ", e);
        }
    }
    static class PlayTask extends AsyncTask<Void, Void, Void> {
        private String url;
        private PlayListener listener;

        public PlayTask(String url, PlayListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Releases the earlier shared instance, then replaces it.
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.logMessage(TAG + "AudioMgr playTask play onCompletion");
                    if(listener != null) {
                        listener.onComplete();
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.logMessage(TAG+"AudioMgr playTask on prepareOk");
                    mp.start();
                    Logger.logMessage(TAG + "AudioMgr playTask play onStart");
                    if(listener != null) {
                        listener.onStart();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.logMessage(TAG + "AudioMgr playTask onError");
                    if(listener != null) {
                        listener.error();
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it also
                    // calls the completion listener and the caller gets onComplete after error.
                    return false;
                }
            });

            try {
                // reset leaves the player idle, as setDataSource requires. prepareAsync returns at
                // once, and the prepared or error listener reports the outcome.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A bad URL or player state makes setDataSource or prepareAsync throw. The
                // listener then gets error and the unprepared player stays as the shared instance.
                e.printStackTrace();
                if(listener != null) {
                    listener.error();
                }
                Logger.logMessage(TAG+"AudioMgr playTask prepare error = " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (this.isCancelled() && mediaPlayer != null) {
                mediaPlayer.stop();
                onCancelled();
            }
        }

        @Override
        protected void onCancelled() {
            // 不做处理
        }
    }


}
