/*
 * Bottom dialog that hosts the shared audio player view with no dimming and a transparent window
 * background. initContentView finds the container and paints a theme-dependent rounded background.
 * It then takes the player from AudioPlayerHolder, wires its logo and back callbacks, and moves
 * the player view into the container. resumePlayback repaints the background and restarts the
 * progress timer only while the player is playing.
 */
package net.dravator.core.widgets;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import net.dravator.common.service.AppService;
import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.dao.model.entity.news.NewsDataTool;

public class VoiceDialog extends BaseBottomDialog {

    private FrameLayout container;
    private AudioPlayer audioPlayer;
    private boolean lightMode;

    /**
     * Builds a new drawable on each call, so a theme change shows after resumePlayback; it relies
     * on container being set by initContentView.
     */
    private void updateBackground(){
        lightMode = ThemeUtils.isLightPattern();
        GradientDrawable gradientDrawable = new GradientDrawable();
        // White in the light pattern, otherwise the dark color; the corners are 12dp.
        gradientDrawable.setColor(ContextCompat.getColor(context, lightMode ? R.color.white : R.color.color_292929));
        gradientDrawable.setCornerRadius(SmartUtil.dp2px(12));
        container.setBackground(gradientDrawable);
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context, com.dravator.common.R.color.transparent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_voice;
    }

    public void resumePlayback(){
        updateBackground();
        // The timer restarts only when the player reports a playing state; a missing or paused
        // player is left alone.
        if (audioPlayer != null && audioPlayer.isPlayingState()) {
            audioPlayer.startProgressTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //去掉背景灰色
        Dialog dialog = getDialog();
        // getDialog() and getWindow() can both return null, so the flag is cleared only when both
        // exist.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        container = contentView.findViewById(R.id.fl_container);
        updateBackground();
        // The listener is set again each time the content is built, so callbacks always point at
        // this dialog instance.
        audioPlayer = AudioPlayerHolder.INSTANCE.restartAudioPlayer();
        audioPlayer.setOnVoiceDialogListener(new AudioPlayer.VoiceDialogListener() {
            @Override
            public void onLogoClick() {
                // Passes the news item being played, serialized to JSON, to the app service's URI
                // handler, then closes the dialog.
                ARouter.getInstance().navigation(AppService.class).handleUri(NewsDataTool.toJson(audioPlayer.getPlayNews()));
                VoiceDialog.this.dismiss();
            }
            @Override
            public void onBackClick() {
                VoiceDialog.this.dismiss();
            }
        });
        // the player view is shared, so detach it from any previous parent first
        ViewParent parent = audioPlayer.getParent();
        if (parent != null && parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(audioPlayer);
        }
        // The player fills the container in both dimensions.
        container.addView(audioPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

}
