// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: plays the source flat
// (no panorama rendering) through Android's MediaPlayer on a SurfaceView in the given layout; gyro and
// dual-screen switches are kept and reported back.
package com.utovr.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

public class UVMediaPlayer {
    private static final int STATE_IDLE = 1, STATE_PREPARING = 2, STATE_BUFFERING = 3, STATE_READY = 4, STATE_ENDED = 5;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final UVPlayerCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private UVEventListener eventListener;
    private UVInfoListener infoListener;
    private RelativeLayout toolbar;
    private boolean prepared, gyroEnabled = true, dualScreenEnabled, toolbarShow = true;
    private int bufferPercent;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) callBack.updateProgress(getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    public UVMediaPlayer(Activity activity, RelativeLayout layout, UVPlayerCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        surfaceView = new SurfaceView(activity);
        layout.addView(surfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer == null) callBack.createEnv();
                else mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
    }

    public void initPlayer() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            state(STATE_READY);
            mp.start();
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> state(STATE_ENDED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (infoListener != null && percent >= 100) infoListener.onLoadCompleted();
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) state(STATE_BUFFERING);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) state(STATE_READY);
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (eventListener != null) eventListener.onVideoSizeChanged(w, h);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (eventListener != null) eventListener.onError(new Exception("MediaPlayer error " + what + "/" + extra), what);
            return true;
        });
        if (surfaceView.getHolder().getSurface().isValid()) mediaPlayer.setDisplay(surfaceView.getHolder());
        state(STATE_IDLE);
    }

    public void setListener(UVEventListener listener) {
        eventListener = listener;
    }

    public void setInfoListener(UVInfoListener listener) {
        infoListener = listener;
    }

    public void setSource(UVMediaType type, String url) {
        if (mediaPlayer == null) initPlayer();
        prepared = false;
        try {
            mediaPlayer.reset();
            if (surfaceView.getHolder().getSurface().isValid()) mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setDataSource(activity, Uri.parse(url));
            if (infoListener != null) infoListener.onLoadStarted();
            state(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (eventListener != null) eventListener.onError(e, 0);
        }
    }

    /** The app's control bar, shown or hidden with setToolbarShow. */
    public void setToolbar(RelativeLayout toolbar, View backView, View fullscreenView) {
        this.toolbar = toolbar;
        setToolbarShow(toolbarShow);
    }

    public void setToolbarShow(boolean show) {
        toolbarShow = show;
        if (toolbar != null) toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void cancelHideToolbar() {
        if (toolbar != null && toolbarShow) toolbar.setVisibility(View.VISIBLE);
    }

    public void onPause() {
        pause();
    }

    public void onResume(Activity activity) {
        play();
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public void setGyroEnabled(boolean enabled) {
        gyroEnabled = enabled;
    }

    public boolean isDualScreenEnabled() {
        return dualScreenEnabled;
    }

    public void setDualScreenEnabled(boolean enabled) {
        dualScreenEnabled = enabled;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferPercent / 100;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    public void play() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            state(STATE_READY);
        }
    }

    public void replay() {
        if (!prepared) return;
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        state(STATE_READY);
    }

    public void seekTo(long position) {
        if (prepared) mediaPlayer.seekTo((int) position);
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void state(int state) {
        if (eventListener != null) eventListener.onStateChanged(state);
    }
}
