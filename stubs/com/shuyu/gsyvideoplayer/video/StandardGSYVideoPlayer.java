// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the standard player
// with its controls shown and hidden per state, a start icon per state and the mobile-data prompt.
// Its layout is the app's layout "video_layout_standard" when there is one; else its controls are built in code.
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Builds the standard player UI from the app's layout or, when the lookup gives 0, from views made
 * in code and tagged by name. A tap toggles the bars for the current state through show(), whose
 * six arguments set the top bar, bottom bar, start button, loading wheel, cover and thin progress
 * line in that order. Hiding the bars while playing or paused leaves the thin progress line
 * showing. The start icon follows the state.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name, so this is 0 when the app has none; the library returns
        // its own bundled layout here instead.
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    @Override
    protected void init(Context context) {
        if (getLayoutId() == 0) addStandardViews(context);
        super.init(context);
    }

    /**
     * The standard layout's views, each tagged with the name it is looked up by: the surface and the cover,
     * a top bar (back, title), a bottom bar (time, seek bar, total, full screen), a thin progress line, and
     * the loading wheel and the start button in the middle.
     */
    private void addStandardViews(Context context) {
        float dp = getResources().getDisplayMetrics().density;
        int bar = (int) (44 * dp), match = LayoutParams.MATCH_PARENT, wrap = LayoutParams.WRAP_CONTENT;
        addView(tag(new FrameLayout(context), "surface_container"), new LayoutParams(match, match));
        addView(tag(new RelativeLayout(context), "thumb"), new LayoutParams(match, match));
        LinearLayout top = tag(new LinearLayout(context), "layout_top");
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(icon(context, "back", android.R.drawable.ic_menu_revert, "Back"), new LinearLayout.LayoutParams(bar, bar));
        top.addView(text(context, "title", ""), new LinearLayout.LayoutParams(0, wrap, 1));
        addView(top, new LayoutParams(match, bar, Gravity.TOP));
        LinearLayout bottom = tag(new LinearLayout(context), "layout_bottom");
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.addView(text(context, "current", "00:00"));
        bottom.addView(tag(new SeekBar(context), "progress"), new LinearLayout.LayoutParams(0, wrap, 1));
        bottom.addView(text(context, "total", "00:00"));
        bottom.addView(icon(context, "fullscreen", android.R.drawable.ic_menu_zoom, "Full screen"), new LinearLayout.LayoutParams(bar, bar));
        addView(bottom, new LayoutParams(match, bar, Gravity.BOTTOM));
        addView(tag(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), "bottom_progressbar"),
                new LayoutParams(match, (int) (2 * dp), Gravity.BOTTOM));
        addView(tag(new ProgressBar(context), "loading"), new LayoutParams(wrap, wrap, Gravity.CENTER));
        addView(tag(new ImageView(context), "start"), new LayoutParams(bar, bar, Gravity.CENTER));
    }

    private static <T extends View> T tag(T view, String name) {
        view.setTag(name);
        return view;
    }

    private static ImageView icon(Context context, String name, int image, String description) {
        ImageView view = tag(new ImageView(context), name);
        view.setImageResource(image);
        view.setContentDescription(description);
        return view;
    }

    private static TextView text(Context context, String name, String text) {
        TextView view = tag(new TextView(context), name);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        return view;
    }

    @Override
    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("You are not on Wi-Fi. Play the video over mobile data?")
                .setPositiveButton("Play", (dialog, which) -> {
                    dialog.dismiss();
                    startPlayLogic();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (shown) changeUiToPrepareingClear(); else changeUiToPreparingShow();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) changeUiToPlayingClear(); else changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) changeUiToPauseClear(); else changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (shown) changeUiToCompleteClear(); else changeUiToCompleteShow();
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (shown) changeUiToPlayingBufferingClear(); else changeUiToPlayingBufferingShow();
        }
        if (!shown) startDismissControlViewTimer();
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /** top, bottom, start, loading, thumb, bottom progress */
    private void show(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
    }

    @Override
    protected void changeUiToNormal() {
        show(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPauseClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteClear() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    /** Pause icon while playing, play icon otherwise. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }
}
