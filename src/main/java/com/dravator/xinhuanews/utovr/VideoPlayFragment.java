/*
 * Hosts a third-party VR player inside a fragment, drives a VideoControlPanel through the
 * PlayerControl methods, and forwards playback events to optional listeners. onCreate reads the
 * changeOrientation and realHeight arguments. onCreateView builds the player with sourceListener.
 * Unless the content type and live status rule out playback, it also builds the control panel,
 * then applies the initial full-screen mode. When the player calls sourceListener.b(), the player
 * and render listeners are registered and an M3U8 or MP4 source is chosen from the arguments' URL.
 * The bufferShown, startTime and fullScreen fields are shared between these callbacks, the
 * rotation handling and onDestroy, which reports a play lasting at least five seconds.
 */
package com.dravator.xinhuanews.utovr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.utovr.player.d_2;
import com.utovr.player.f;

import net.dravator.common.utils.ClickThrottle;
import vrbase.BasePlayerFragment;
import vrlistener.FullScreenListener;
import vrlistener.PlayDurationListener;
import vrlistener.VideoControlListener;

@Route(path = "/vr/playFragment")
public class VideoPlayFragment extends BasePlayerFragment implements VideoControlPanel.PlayerControl {

    /**
     * Created in onCreateView and nulled by releasePlayer. The PlayerControl methods check it for
     * null, so after release they do nothing or return false or 0.
     */
    private com.utovr.player.c player = null;
    private RelativeLayout toolbarLayout;
    /**
     * Stays null for content type 1106 with live status 1 or 4, so each use of it is null-guarded.
     */
    private VideoControlPanel toolbarController = null;
    private String videoUrl;
    /**
     * Starts true, so the first state 4 or render a() callback hides the buffer image. State 3
     * sets it back to true when Z() holds, keeping each show paired with one hide.
     */
    private boolean bufferShown = true;
    /**
     * The parent passed to onCreateView. setFullScreen resizes this parent rather than the
     * inflated root, and does nothing while it is null.
     */
    private ViewGroup container = null;
    /**
     * Cached by computePortraitHeight; 0 means not yet computed.
     */
    private int portraitHeight = 0;
    private boolean fullScreen;
    /**
     * From the arguments. When it is false, setFullScreen returns at once, so neither window flags
     * nor sizes ever change.
     */
    private boolean changeOrientation;
    /**
     * From the arguments. When positive, it becomes the container width in full screen.
     */
    private int realHeight;
    private ImageView bufferImage;
    private ImageView backImage;

    private SeekBar seekBar;
    private TextView progressTimeText;
    private TextView liveStateText;
    private ImageView playPauseButton;

    private FullScreenListener fullScreenListener;
    private PlayDurationListener playDurationListener;
    private VideoControlListener controlListener;
    /**
     * Wall-clock milliseconds of the first state 4 callback. A value of 0 means that state was
     * never reached, and onDestroy then skips the duration report.
     */
    private long startTime;

    /**
     * Registered in sourceListener.b(). Only states 3, 4 and 5 are acted on; any other state is
     * ignored.
     */
    private final com.utovr.player.a_2 playerListener = new com.utovr.player.a_2() {
        @Override
        public void b(int videoWidth, int videoHeight) {

        }

        // Notifies controlListener first, then shows a short toast with the message PlayerUiUtils
        // gives for code. The Exception itself is not used.
        @Override
        public void a(Exception error, int code) {
            if (controlListener != null) {
                controlListener.error();
            }
            Toast.makeText(getActivity(), PlayerUiUtils.getErrorMessage(code), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStateChanged(final int state) {
            switch (state) {
                case 3: {
                    // Show the buffer indicator while the player is playing
                    if (player != null && player.Z()) {
                        bufferShown = true;
                        PlayerUiUtils.setBufferingVisible(bufferImage, true);
                        if (controlListener != null) {
                            controlListener.play();
                        }
                    }
                    break;
                }
                // Refreshes the panel's duration and hides the buffer image only if it is still
                // shown. startTime is set just once, so later state 4 callbacks keep the first
                // timestamp.
                case 4: {
                    if (toolbarController != null) {
                        toolbarController.updateDuration();
                    }
                    if (bufferShown) {
                        bufferShown = false;
                        PlayerUiUtils.setBufferingVisible(bufferImage, false);
                    }
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    break;
                }
                // Ends up in syncProgress, which shows the ended state on the panel and reports
                // position and duration.
                case 5: {
                    syncProgress();
                    break;
                }
            }
        }
    };

    /**
     * Registered with the player in sourceListener.b(); only a() does any work.
     */
    private final com.utovr.player.b_2 renderListener = new com.utovr.player.b_2() {
        @Override
        public void b() {

        }

        @Override
        public void onBandwidthSample(int elapsedMs, long bytesTrans, long bitrateEstimate) {

        }

        // Clears the buffer image if it is still shown and has the panel refresh its buffered
        // progress. The image can therefore clear even when state 4 never arrives.
        @Override
        public void a() {
            if (bufferShown) {
                bufferShown = false;
                PlayerUiUtils.setBufferingVisible(bufferImage, false);
            }
            if (toolbarController != null) {
                toolbarController.updateBufferProgress();
            }
        }
    };

    /**
     * Passed to the player constructor in onCreateView. Its b() finishes setup: it gates on the
     * arguments, registers both listeners and sets the source.
     */
    private final f sourceListener = new f() {
        @Override
        public void b() {
            String videoUrlKey = "videoUrl";
            // Any exception thrown in this setup is reported through controlListener.error()
            // instead of escaping the callback.
            try {
                Bundle bundle = getArguments();
                int contentType = bundle.getInt("contentType");
                int liveStatus = bundle.getInt("liveStatus");
                int CONTENT_TYPE_VR = 1106;
                // Uses the same gating as onCreateView and reloadSource. Content type 1106 with
                // live status 1 or 4 returns before any listener is registered or source set.
                if (contentType == CONTENT_TYPE_VR && (liveStatus == 1 || liveStatus == 4)) {
                    // Nothing to play for these live states: hide the controls
                    if (controlListener != null) {
                        controlListener.onUnplayable();
                    }
                    if (toolbarLayout != null){
                        toolbarLayout.setVisibility(View.GONE);
                    }
                    return;
                }else if (contentType == CONTENT_TYPE_VR && liveStatus == 2){
                    // Hide seeking and show the live label
                    seekBar.setVisibility(View.GONE);
                    progressTimeText.setVisibility(View.GONE);
                    liveStateText.setVisibility(View.VISIBLE);
                }
                player.W();
                player.z1(playerListener);
                player.y1(renderListener);
                // The "videoUrl" key wins when it is non-empty; otherwise "playSteamUrl" is read.
                // The result is also stored for getVideoUrl.
                String playSteamUrl = bundle.getString(TextUtils.isEmpty(bundle.getString(videoUrlKey)) ? "playSteamUrl" : videoUrlKey);
                videoUrl = playSteamUrl;
                // A URL containing ".m3u8" anywhere is set as M3U8, for example "a/b.m3u8?t=1".
                // Any other non-empty URL is set as MP4, and an empty or null URL sets no source.
                if (!TextUtils.isEmpty(playSteamUrl) && playSteamUrl.contains(".m3u8")) {
                    player.B1(d_2.UVMEDIA_TYPE_M3U8, videoUrl);
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    player.B1(d_2.UVMEDIA_TYPE_MP4, videoUrl);
                }
            } catch (Exception e) {
                if (controlListener != null) {
                    controlListener.error();
                }
            }
        }

        @Override
        public void a(long currentUs) {
            if (toolbarController != null) {
                toolbarController.requestTimeUpdate();
            }
        }
    };

    /**
     * Full-screen layout follows the new orientation: landscape enters full screen and any other
     * orientation leaves it.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Activity activity = getActivity();
        if (activity != null) {
            setFullScreen(activity, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Reads only changeOrientation (default false) and realHeight (default 0). With no arguments,
     * both keep their field defaults.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            changeOrientation = arguments.getBoolean("changeOrientation", false);
            realHeight = arguments.getInt("realHeight");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.player_fragment, container, false);
        this.container = container;
        bindViews(rootView);
        RelativeLayout playerView = rootView.findViewById(R.id.fragment_rlPlayView);
        toolbarLayout = rootView.findViewById(R.id.fragment_rlToolbar);

        seekBar = rootView.findViewById(R.id.video_tool_Seekbar);
        liveStateText = rootView.findViewById(R.id.live_state);
        progressTimeText = rootView.findViewById(R.id.video_tool_tvTime);

        playPauseButton = rootView.findViewById(R.id.video_tool_tbtnPlayPause);
        player = new com.utovr.player.c(getActivity(), playerView, sourceListener);
        final Bundle arguments = getArguments();
        int contentType = arguments.getInt("contentType");
        int liveStatus = arguments.getInt("liveStatus");
        int CONTENT_TYPE_VR = 1106;
        // For content type 1106 with live status 1 or 4, the player gets D1(false) and no panel is
        // built. Otherwise k0 receives the toolbar layout and the panel is created with
        // changeOrientation.
        if (contentType == CONTENT_TYPE_VR && (liveStatus == 1 || liveStatus == 4)) {
            // Nothing to play for these live states: no control panel
            player.D1(false);
        } else {
            player.k0(toolbarLayout, null, null);
            toolbarController = new VideoControlPanel(toolbarLayout, this, changeOrientation);
        }
        // Applies the initial mode from the "landscape" argument. It only takes effect when
        // changeOrientation is true and a container exists.
        setFullScreen(getActivity(), arguments.getBoolean("landscape"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Fires only if state 4 was reached and at least 5000 ms have passed since. For example,
        // startTime 10000 and now 16000 gives 6000, so onPlayed is called.
        if (startTime != 0 && (System.currentTimeMillis() - startTime) >= 5000 && playDurationListener != null) {
            playDurationListener.onPlayed();
        }
        // The player is released and the listeners dropped before super.onDestroy.
        releasePlayer();
        if (fullScreenListener != null) {
            fullScreenListener = null;
        }
        if (controlListener != null) {
            controlListener = null;
        }

        super.onDestroy();
    }

    /**
     * Calls e0 on the player here and f0 with the activity in onResume; both are skipped once the
     * player is released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.e0();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.f0(getActivity());
        }
        if (controlListener != null) {
            controlListener.resume();
        }
    }

    /**
     * These getters answer false or 0 once the player has been released.
     */
    @Override
    public boolean isGyroEnabled() {
        return player != null && player.Y();
    }

    @Override
    public boolean isVrEnabled() {
        return player != null && player.X();
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.S() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.T() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.U() : 0;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Only when Z() holds: notifies controlListener, then goes through the play/pause button's
     * click handler rather than calling the player directly.
     */
    @Override
    public void pauseIfPlaying() {
        if (player != null && player.Z()) {
            if (controlListener != null) {
                controlListener.pause();
            }
            playPauseButton.performClick();
        }
    }

    /**
     * Calls g0 only when Z() holds, but notifies controlListener on every call.
     */
    @Override
    public void pause() {
        if (player != null && player.Z()) {
            player.g0();
        }
        if (controlListener != null) {
            controlListener.pause();
        }
    }

    @Override
    public void setPlayDurationListener(PlayDurationListener playDurationListeners) {
        playDurationListener = playDurationListeners;
    }

    /**
     * Calls h0 only when Z() is false, but notifies controlListener on every call.
     */
    @Override
    public void play() {
        if (player != null && !player.Z()) {
            player.h0();
        }
        if (controlListener != null) {
            controlListener.play();
        }
    }

    /**
     * Calls s1 and nulls the field, so a second call does nothing. Both onBackClicked and
     * onDestroy can reach it.
     */
    @Override
    public void releasePlayer() {
        if (player != null) {
            player.s1();
            player = null;
        }
    }

    /**
     * Only requests the opposite orientation. The layout change follows in setFullScreen when
     * onConfigurationChanged reports the new orientation.
     */
    @Override
    public void toggleFullscreen() {
        final Activity activity = getActivity();
        if (activity != null) {
            if (fullScreen) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Both guards return before fullScreen is stored or the listener is told.
     */
    public void setFullScreen(@NonNull final Activity activity, final boolean fullScreen) {
        if (!changeOrientation) {
            return;
        }
        if (container == null) {
            return;
        }
        this.fullScreen = fullScreen;
        if (fullScreen) {
            backImage.setVisibility(View.VISIBLE);
            // Swaps FORCE_NOT_FULLSCREEN for FULLSCREEN; KEEP_SCREEN_ON is added in both modes.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            int currentHeight = realHeight;
            // Use the given real height as the landscape width when there is one
            if (currentHeight > 0) {
                params.width = realHeight;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // For example, realHeight 1920 gives a width of 1920 px with height MATCH_PARENT,
            // while realHeight 0 gives MATCH_PARENT both ways.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(params);
            container.requestLayout();
            if (toolbarController != null) {
                toolbarController.setFullscreenLayout(true);
            }
        } else {
            backImage.setVisibility(View.GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // In portrait the width fills the parent and the height is the cached 16:9 value.
            computePortraitHeight(activity);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = portraitHeight;
            container.setLayoutParams(params);
            container.requestLayout();
            if (toolbarController != null) {
                toolbarController.setFullscreenLayout(false);
            }
        }
        // Told after the layout change, in either direction.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen);
        }
    }

    @Override
    public void setFullScreenListener(final FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void replay() {
        if (player != null) {
            player.t1();
        }
        if (controlListener != null) {
            controlListener.replay();
        }
    }

    @Override
    public void setGyroEnabled(final boolean enabled) {
        if (player != null) {
            player.j0(enabled);
        }
    }

    @Override
    public void setVrEnabled(final boolean enabled) {
        if (player != null) {
            player.i0(enabled);
        }
    }

    /**
     * Applies the same content type and live status gating as sourceListener.b(), but uses the
     * passed URL. It leaves the videoUrl field unchanged and registers no listeners. The source is
     * replaced only while the player exists.
     */
    @Override
    public void reloadSource(final int contentType, final int liveStatus, final String videoUrl) {
        int CONTENT_TYPE_VR = 1106;
        // Nothing to play for these live states: hide the controls
        if (contentType == CONTENT_TYPE_VR && (liveStatus == 1 || liveStatus == 4)) {
            if (controlListener != null){
                controlListener.onUnplayable();
            }
            if (toolbarLayout != null){
                toolbarLayout.setVisibility(View.GONE);
            }
            return;
        }else if (contentType == CONTENT_TYPE_VR && liveStatus == 2){
            // Hide seeking and show the live label
            seekBar.setVisibility(View.GONE);
            progressTimeText.setVisibility(View.GONE);
            liveStateText.setVisibility(View.VISIBLE);
        }
        if (player == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".m3u8")) {
            player.B1(d_2.UVMEDIA_TYPE_M3U8, videoUrl);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            player.B1(d_2.UVMEDIA_TYPE_MP4, videoUrl);
        }
    }

    @Override
    public void seekTo(final long position) {
        if (player != null) {
            player.x1(position);
        }
    }

    @Override
    public void setSeeking(final boolean seeking) {
        if (player != null) {
            player.e1();
        }
    }

    @Override
    public void setControlListener(VideoControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Runs once, then returns early. Swapping makes the shorter display side the width, so the
     * result does not depend on how the device is held at that moment.
     */
    private void computePortraitHeight(@NonNull final Activity activity) {
        if (portraitHeight != 0) {
            return;
        }
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        // Height for a 16:9 box across the short side, e.g. a 1080x1920 display gives
        // 1080*9/16 = 607 (integer division drops .5).
        portraitHeight = (width * 9) / 16;
    }

    private void bindViews(@NonNull final View rootView) {
        bufferImage = rootView.findViewById(R.id.fragment_imgBuffer);
        backImage = rootView.findViewById(R.id.fragment_imgBack);
        backImage.setOnClickListener(this::onBackClicked);
    }

    /**
     * Taps that ClickThrottle flags as too fast are dropped. In full screen, back requests
     * portrait; otherwise the player is released before the activity handles back.
     */
    private void onBackClicked(final View view) {
        if (ClickThrottle.isFastClick()) return;
        if (fullScreen) {
            toggleFullscreen();
        } else {
            releasePlayer();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Reached on state 5. It reports 0, 0 as position and duration once the player has been
     * released.
     */
    private void syncProgress() {
        if (toolbarController != null) {
            toolbarController.showPlaybackEnded();
        }
        if (controlListener != null) {
            if (player != null) {
                controlListener.onPlaybackPosition(player.T(), player.U());
            } else {
                controlListener.onPlaybackPosition(0, 0);
            }
        }
    }
}
