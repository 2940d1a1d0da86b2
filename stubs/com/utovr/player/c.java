// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: plays the source flat
// (no panorama rendering) through Android's MediaPlayer on a SurfaceView in the given layout; gyro and
// VR switches are kept and reported back.
package com.utovr.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

public class c {
    private static final int STATE_IDLE = 1, STATE_PREPARING = 2, STATE_BUFFERING = 3, STATE_READY = 4, STATE_ENDED = 5;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final f callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private a_2 eventListener;
    private b_2 infoListener;
    private RelativeLayout toolbar;
    private boolean prepared, gyroEnabled = true, vrEnabled, toolbarShow = true;
    private int bufferPercent;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (Z()) callBack.a(T());
            handler.postDelayed(this, 500);
        }
    };

    public c(Activity activity, RelativeLayout layout, f callBack) {
        this.activity = activity;
        this.callBack = callBack;
        surfaceView = new SurfaceView(activity);
        layout.addView(surfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer == null) callBack.b();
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

    public void W() {
        s1();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            state(STATE_BUFFERING);
            state(STATE_READY);
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> state(STATE_ENDED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (infoListener != null && percent >= 100) infoListener.a();
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) state(STATE_BUFFERING);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) state(STATE_READY);
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (eventListener != null) eventListener.b(w, h);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (eventListener != null) eventListener.a(new Exception("MediaPlayer error " + what + "/" + extra), what);
            return true;
        });
        if (hasSurface()) mediaPlayer.setDisplay(surfaceView.getHolder());
        state(STATE_IDLE);
    }

    private boolean hasSurface() {
        Surface surface = surfaceView.getHolder().getSurface();
        return surface != null && surface.isValid();
    }

    public void z1(a_2 listener) {
        eventListener = listener;
    }

    public void y1(b_2 listener) {
        infoListener = listener;
    }

    public void B1(d_2 type, String url) {
        if (mediaPlayer == null) W();
        prepared = false;
        try {
            mediaPlayer.reset();
            if (hasSurface()) mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setDataSource(activity, Uri.parse(url));
            if (infoListener != null) infoListener.b();
            state(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (eventListener != null) eventListener.a(e, 0);
        }
    }

    /** The app's control bar, shown or hidden with D1. */
    public void k0(RelativeLayout toolbar, View backView, View fullscreenView) {
        this.toolbar = toolbar;
        D1(toolbarShow);
    }

    public void D1(boolean show) {
        toolbarShow = show;
        if (toolbar != null) toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void e1() {
        if (toolbar != null && toolbarShow) toolbar.setVisibility(View.VISIBLE);
    }

    public void e0() {
        g0();
    }

    public void f0(Activity activity) {
        h0();
    }

    public boolean Y() {
        return gyroEnabled;
    }

    public void j0(boolean enabled) {
        gyroEnabled = enabled;
    }

    public boolean X() {
        return vrEnabled;
    }

    public void i0(boolean enabled) {
        vrEnabled = enabled;
    }

    public long S() {
        return U() * bufferPercent / 100;
    }

    public long T() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long U() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean Z() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void g0() {
        if (Z()) mediaPlayer.pause();
    }

    public void h0() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            state(STATE_READY);
        }
    }

    public void t1() {
        if (!prepared) return;
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        state(STATE_READY);
    }

    public void x1(long position) {
        if (prepared) mediaPlayer.seekTo((int) position);
    }

    public void s1() {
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
