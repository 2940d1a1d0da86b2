/*
 * Binds a row of video controls (seek bar, time label, play/pause, gyro, VR and optional
 * fullscreen buttons) to a PlayerControl and keeps them in step with playback. Clicks and seek-bar
 * drags go out to the player. Progress comes back two ways: requestTimeUpdate posts a message
 * whose handler redraws the played position and time text, and startProgressUpdates starts a
 * once-a-second poll that fills the buffered (secondary) progress until it reaches the end.
 * Neither update draws anything until updateDuration has set the seek bar range and durationText.
 */
package com.dravator.xinhuanews.utovr;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.dravator.common.utils.ClickThrottle;

public class VideoControlPanel implements View.OnClickListener
{
    private View        container;
    /**
     * May be null; every player call except in showPlaybackEnded checks this first.
     */
    private PlayerControl player;
    private boolean         fullscreenEnabled;
    private SeekBar     progressBar;
    private TextView    timeText;
    private ImageView fullscreenButton;
    private View        gyroButton;
    private View        vrButton;
    /**
     * Selected state means paused: cleared on play, set on pause and at playback end.
     */
    private View        playPauseButton;

    /**
     * Stays null until updateDuration runs, and both the time and buffer updates skip drawing
     * while it is null.
     */
    private String      durationText    = null;
    /**
     * Non-null only while the buffer poll is scheduled, so it also marks whether polling is
     * running.
     */
    private Handler     progressHandler  = null;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the panel.
     */
    private Handler     timeHandler   = new Handler()
    {
        @Override public void handleMessage(Message msg)
        {
            if(msg.what == 0 && player != null)
            {
                int duration = (int)player.getCurrentPosition();
                if(duration >= 0 && durationText != null)
                {
                    // Clamps to the bar's range: a position of 61000 with a max of 60000 shows as
                    // 60000 and is never set beyond the end.
                    if(duration > progressBar.getMax())
                        progressBar.setProgress(progressBar.getMax());
                    else
                        progressBar.setProgress(duration);

                    String text = PlayerUiUtils.formatTime(duration);
                    timeText.setText(text + "/" + durationText);
                }
            }
        }
    };

    /**
     * Reposts itself every 1000 ms. It stops once the buffer reaches the bar's max, or when there
     * is no player. Before the duration is known it keeps polling without drawing.
     */
    private Runnable bufferRunnable = new Runnable()
    {
        @Override public void run()
        {
            if(player != null && durationText != null)
            {
                int buffer = (int)player.getBufferedPosition();
                progressBar.setSecondaryProgress(buffer);
                if(buffer<progressBar.getMax())
                {
                    // A null handler here means stopProgressUpdates ran, so the loop ends instead
                    // of rescheduling.
                    if(progressHandler != null)
                        progressHandler.postDelayed(bufferRunnable, 1000);
                }
                else
                    stopProgressUpdates();
            }
            else if(player != null && progressHandler != null)
                progressHandler.postDelayed(bufferRunnable, 1000);
            else
                stopProgressUpdates();
        }
    };

    public VideoControlPanel(RelativeLayout controls, PlayerControl player, boolean enableFullscreen)
    {
        container = controls;
        this.player = player;
        fullscreenEnabled = enableFullscreen;
        progressBar = controls.findViewById(R.id.video_tool_Seekbar);
        timeText = controls.findViewById(R.id.video_tool_tvTime);
        fullscreenButton = controls.findViewById(R.id.video_tool_imgFullscreen);
        gyroButton = controls.findViewById(R.id.video_tool_tbtnGyro);
        vrButton = controls.findViewById(R.id.video_tool_tbtnVR);
        playPauseButton = controls.findViewById(R.id.video_tool_tbtnPlayPause);
        // The fullscreen button is only shown and clickable when enabled; otherwise it keeps the
        // visibility set in the layout.
        if (enableFullscreen)
        {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.setOnClickListener(this);
        }
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }

            // Marks the player as seeking while the thumb is dragged, so the player side can tell
            // a user drag apart from normal playback.
            @Override public void onStartTrackingTouch(SeekBar seekBar)
            {
                if (player != null)
                    player.setSeeking(true);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (player != null)
                {
                    // Seeks first and only then clears the seeking flag and redraws the time, so
                    // the label shows the new position.
                    player.seekTo(seekBar.getProgress());
                    player.setSeeking(false);
                    requestTimeUpdate();
                }
            }
        });
        gyroButton.setOnClickListener(this);
        vrButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        progressBar.setThumbOffset(4);
        // Deferred with post so gyro setup runs after the current work on the view's thread, not
        // inside the constructor.
        gyroButton.post(() -> refreshGyroButton(player));
        // Starts every panel with VR off, on both the player and the button.
        setVrMode(false);
    }

    /**
     * Turns gyro on, then reads the state back from the player, so the button matches whatever the
     * player accepted.
     */
    private void refreshGyroButton(PlayerControl player)
    {
        if (player != null)
        {
            player.setGyroEnabled(true);
            gyroButton.setSelected(player.isGyroEnabled());
        }
    }

    /**
     * Changes the view's existing layout params in place, so the view must already have them, for
     * example from its inflated layout.
     */
    private void setViewSize(View v, int w, int h)
    {
        ViewGroup.LayoutParams viewLayout = v.getLayoutParams();
        viewLayout.width = w;
        viewLayout.height = h;
        v.setLayoutParams(viewLayout);
    }

    /**
     * Does nothing when fullscreen was not enabled at construction. Buttons and bar height become
     * 44dp in fullscreen and 33dp otherwise; at density 3.0 that is 132px versus 99px. Text goes
     * to 12sp or 8sp.
     */
    void setFullscreenLayout(boolean isFullscreen)
    {
        if (!fullscreenEnabled)
            return;
        if(isFullscreen)
        {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, playPauseButton.getResources().getDisplayMetrics());
            setViewSize(playPauseButton, size, size);
            setViewSize(gyroButton, size, size);
            setViewSize(vrButton, size, size);
            setViewSize(fullscreenButton, size, size);
            setViewSize(container, ViewGroup.LayoutParams.MATCH_PARENT, size);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else
        {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33f, playPauseButton.getResources().getDisplayMetrics());
            setViewSize(playPauseButton, size, size);
            setViewSize(gyroButton, size, size);
            setViewSize(vrButton, size, size);
            setViewSize(fullscreenButton, size, size);
            setViewSize(container, ViewGroup.LayoutParams.MATCH_PARENT, size);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }
    }

    /**
     * The button's selection is updated even without a player.
     */
    public void setVrMode(boolean vrMode)
    {
        if (player != null)
            player.setVrEnabled(vrMode);
        vrButton.setSelected(vrMode);
    }

    /**
     * Returns early when the duration equals the current max, so repeated calls do not reset
     * progress. A missing player gives a duration of 0.
     */
    public void updateDuration()
    {
        int dur = player != null ? (int)player.getDuration() : 0;
        if(dur == progressBar.getMax())
            return;
        progressBar.setProgress(0);
        progressBar.setMax(dur);
        durationText = PlayerUiUtils.formatTime(dur);
        timeText.setText("00:00:00/" + durationText);
    }

    /**
     * Calling it again while already running does not queue a second loop. The first buffer read
     * happens one second after the call.
     */
    public void startProgressUpdates()
    {
        if (progressHandler == null)
        {
            progressHandler = new Handler();
            progressHandler.postDelayed(bufferRunnable, 1000);

        }
    }

    public void stopProgressUpdates()
    {
        if (progressHandler != null)
        {
            progressHandler.removeCallbacks(bufferRunnable);
            progressHandler = null;
        }
    }

    /**
     * Puts the thumb at the end and shows duration/duration. This end position is what the
     * play/pause click checks to decide on a replay.
     */
    public void showPlaybackEnded()
    {
        progressBar.setProgress(progressBar.getMax());
        String text = PlayerUiUtils.formatTime(progressBar.getProgress());
        timeText.setText(text + "/" + durationText);
        player.pause();
        playPauseButton.setSelected(true);
    }

    @Override public void onClick(View v)
    {
        // Throttled clicks are dropped entirely.
        if(ClickThrottle.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.video_tool_imgFullscreen)
        {
            if (player != null)
                player.toggleFullscreen();
        }
        else if (id == R.id.video_tool_tbtnGyro)
        {
            if (player != null)
            {
                boolean enabled = !player.isGyroEnabled();
                player.setGyroEnabled(enabled);
                gyroButton.setSelected(enabled);
            }
        }
        else if (id == R.id.video_tool_tbtnVR)
        {
            if (player != null)
                setVrMode(!player.isVrEnabled());
        }
        else if (id == R.id.video_tool_tbtnPlayPause && player != null)
        {
            // Selected means paused, so this branch resumes. If the thumb sits at the end, replay
            // runs before play.
            if (playPauseButton.isSelected())
            {
                if(progressBar.getProgress() == progressBar.getMax())
                    player.replay();
                player.play();
                playPauseButton.setSelected(false);
            }
            else
            {
                player.pause();
                playPauseButton.setSelected(true);

            }
        }
    }

    /**
     * Positions, duration and buffered position share one unit because they all feed the same seek
     * bar; seekTo receives the bar's progress value.
     */
    interface PlayerControl
    {
        void play();

        void pause();

        void replay();

        void seekTo(long duration);

        long getCurrentPosition();

        long getDuration();

        void setSeeking(boolean seeking);

        long getBufferedPosition();

        boolean isGyroEnabled();

        void setGyroEnabled(boolean gyroEnabled);

        boolean isVrEnabled();

        void setVrEnabled(boolean vrEnabled);

        void toggleFullscreen();
    }

    /**
     * Updates the buffered mark once, without scheduling further polls.
     */
    public void updateBufferProgress()
    {
        if(player != null)
        {
            int buffer = (int)player.getBufferedPosition();
            progressBar.setSecondaryProgress(buffer);
        }
    }

    /**
     * Posts message 0 so the redraw runs on timeHandler's thread, whichever thread calls this.
     */
    public void requestTimeUpdate()
    {
        timeHandler.sendEmptyMessage(0);
    }
}
