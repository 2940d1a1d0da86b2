/*
 * A draggable floating mini player that shows a cover image, a play/pause button and, while
 * paused, a close button, styled for the light or dark theme. At construction it takes the shared
 * player from AudioPlayerHolder and registers as its FloatPlayListener, so play state changes swap
 * icons and visibility. Taps reach the children until the finger moves past the touch slop. Then
 * onInterceptTouchEvent takes the gesture and onTouchEvent moves the view by editing its margins
 * inside the parent. On release a snap is posted that slides the view to the nearer side edge.
 * Moving and snapping both rely on the layout params being MarginLayoutParams.
 */
package net.dravator.core.widgets.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import net.dravator.common.service.AppService;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.R;
import net.dravator.core.utils.ActivityHolder;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.VoiceDialog;
import net.dravator.dao.model.entity.news.NewsDataTool;

public class AudioPlayerFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Scaled platform distance, in pixels, that a finger must travel from the down point before
     * the gesture counts as a drag.
     */
    private int touchSlop;
    /**
     * Screen position of the gesture's down event; the slop test measures from here, not from the
     * last move.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Screen position of the previous touch event; each move shifts the margins by the change
     * since this point, using raw screen coordinates that do not shift as the view itself moves.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Set once movement exceeds touchSlop and cleared on down, up or cancel; a snap that fires
     * while it is true is skipped.
     */
    private boolean dragging;
    /**
     * Stops a second snap from being posted while one is waiting; it is cleared when the snap
     * runs.
     */
    private boolean snapPending;
    private RCImageView coverView;
    private View maskView;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private ImageView playButton;
    private ImageView logoView;
    private GradientDrawable lightBackground;
    private GradientDrawable darkBackground;
    private PlayerClickListener clickListener;
    private AudioPlayer player;
    private boolean isVideo;
    /**
     * Created on the first cover tap in the isVideo case and reused afterwards.
     */
    private VoiceDialog playerFragment;

    public AudioPlayerFloatView(Context context) {
        super(context);
        initView(context);
    }

    public AudioPlayerFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioPlayerFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Pulls the margins back inside the parent after the width changes, and does nothing until the
     * view has a measured parent and margin params. Example: in a 1080 px parent at density 3, the
     * close button showing gives 138 dp = 414 px, so a left margin of 700 (legal at 108 dp = 324
     * px, max 756) becomes 666.
     */
    private void clampToParent() {
        if (getParent() == null || !(getParent() instanceof View) ||
                getLayoutParams() == null || !(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        View parent = (View) getParent();
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }
        int maxMargin = parentWidth - getViewWidth();
        int newLeft = Math.max(0, Math.min(lp.leftMargin, maxMargin));
        int newTop = Math.max(0, Math.min(lp.topMargin, parentHeight - getHeight()));
        if (lp.leftMargin != newLeft || lp.topMargin != newTop) {
            lp.leftMargin = newLeft;
            lp.topMargin = newTop;
            setLayoutParams(lp);
        }
    }

    /**
     * Posts snapToEdge 200 ms later unless one is already waiting, so repeated up or cancel events
     * produce a single animation.
     */
    private void scheduleSnap() {
        if (snapPending) {
            return;
        }
        snapPending = true;
        postDelayed(this::snapToEdge, 200);
    }

    /**
     * Width used for all bounds maths: 108 dp while the close button is gone (playing) and 138 dp
     * while it shows. It is computed from the button state, so it already reflects a visibility
     * change that has not been laid out yet.
     */
    private int getViewWidth() {
        return SmartUtil.dp2px(closeButton.getVisibility() == GONE ? 108 : 138);
    }

    private void initView(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // isVideo is read once here and decides both the cover image and what a cover tap opens.
        player = AudioPlayerHolder.INSTANCE.createAudioPlayer();
        isVideo = player.isVoiceMode();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_player_float, this, true);
        rootLayout = view.findViewById(R.id.rootll);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        playButton = view.findViewById(R.id.iv_radio_play);
        playButton.setOnClickListener(this);
        logoView = view.findViewById(R.id.iv_logo);
        coverView = view.findViewById(R.id.iv_image);
        coverView.setOnClickListener(this);
        maskView = view.findViewById(R.id.view_mask);
        // Both backgrounds are built once; updateTheme only swaps which one the root uses.
        lightBackground = new GradientDrawable();
        lightBackground.setColor(ContextCompat.getColor(context, R.color.white));
        lightBackground.setStroke(SmartUtil.dp2px(1), ContextCompat.getColor(context, R.color.percent8translucentBlack));
        lightBackground.setCornerRadius(SmartUtil.dp2px(27));
        darkBackground = new GradientDrawable();
        darkBackground.setColor(ContextCompat.getColor(context, R.color.color_292929));
        darkBackground.setStroke(SmartUtil.dp2px(1), ContextCompat.getColor(context, R.color.color_3a3a3a));
        darkBackground.setCornerRadius(SmartUtil.dp2px(27));
        if (isVideo) {
            coverView.setImageResource(R.mipmap.ic_launcher);
        } else {
            // No cover is loaded when the player has no current news item.
            if (player.getPlayNews() != null) {
                Glide.with(context)
                        .load(player.getPlayNews().getDetailImg())
                        .into(coverView);
            }
        }
        Glide.with(context)
                .load(R.drawable.ic_float_audio_playing)
                .into(logoView);
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(ContextCompat.getColor(context, R.color.percent60translucentBlack));
        mask.setCornerRadius(SmartUtil.dp2px(40));
        maskView.setBackground(mask);
        // Theme and play state are applied at once, so the view matches the player before any
        // callback arrives.
        updateTheme();
        updatePlayState(player.isPlayingState());
        // Closing the player shows the paused look, which also brings back the close button.
        player.setFloatPlayListener(new FloatPlayListener() {


            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                updatePlayState(isPlaying);
            }

            @Override
            public void onClose() {
                updatePlayState(false);
            }
        });
    }

    /**
     * Animates the left margin to 0 or to the parent width minus the view width, whichever side
     * holds the view's center; the top margin is kept. Example: with a 1080 px parent and 324 px
     * width, a margin of 300 gives center 462 < 540 and slides to 0, while a margin of 400 gives
     * 562 and slides to 756.
     */
    private void snapToEdge() {
        snapPending = false;
        // A new drag started during the 200 ms delay; its release schedules another snap.
        if (dragging) {
            return;
        }
        if (getParent() == null || !(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        int parentWidth = parent.getWidth();
        int centerX = lp.leftMargin + getViewWidth() / 2;
        int fromMargin = lp.leftMargin;
        int targetMargin = centerX < parentWidth / 2 ? 0 : parentWidth - getViewWidth();
        if (fromMargin == targetMargin) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromMargin, targetMargin);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> applyAnimatedMargin(lp, animation));
        animator.start();
    }

    /**
     * Writes each frame's value into the params captured when the snap began and reapplies them,
     * which triggers a relayout.
     */
    private void applyAnimatedMargin(MarginLayoutParams lp, ValueAnimator animation) {
        lp.leftMargin = (Integer) animation.getAnimatedValue();
        setLayoutParams(lp);
    }

    private void updateTheme() {
        if (rootLayout == null) {
            return;
        }
        if (ThemeUtils.isLightPattern()) {
            rootLayout.setBackground(lightBackground);
            closeButton.setImageResource(R.drawable.ic_audio_close);
            coverView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_BBD2F1));
        } else {
            rootLayout.setBackground(darkBackground);
            closeButton.setImageResource(R.drawable.ic_audio_close_dark);
            coverView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_263D5C));
        }
    }

    private void updatePlayState(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.ic_float_audio_play : R.drawable.ic_float_audio_pause);
        logoView.setVisibility(isPlaying ? VISIBLE : GONE);
        maskView.setVisibility(isPlaying ? VISIBLE : GONE);
        closeButton.setVisibility(isPlaying ? GONE : VISIBLE);
        // Pausing shows the close button and widens the view by 30 dp, so a clamp is posted to
        // keep the wider view inside the parent.
        if (!isPlaying) {
            post(this::clampToParent);
        }
    }

    /**
     * Notifies the owner first, which in FloatViewManager removes the view, then releases the
     * shared player.
     */
    public void close() {
        if (clickListener != null) {
            clickListener.onClose();
        }
        AudioPlayerHolder.INSTANCE.release();
    }

    /**
     * Re-reads the theme and the player's state, for changes such as a theme switch that send no
     * callback here.
     */
    public void refresh() {
        updateTheme();
        updatePlayState(player.isPlayingState());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            close();
        } else if (id == R.id.iv_radio_play) {
            // Drops taps that ClickThrottle reports as coming too close together before playback
            // is toggled.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            player.clickStartIcon();
        } else if (id == R.id.iv_image) {
            // The first tap creates the dialog, and later taps resume its playback before showing
            // it again. It is shown only when the current activity is an AppCompatActivity,
            // because it needs a support fragment manager.
            if (isVideo) {
                if (playerFragment == null) {
                    playerFragment = new VoiceDialog();
                } else {
                    playerFragment.resumePlayback();
                }
                Activity activity = ActivityHolder.INSTANCE.getCurrentActivity();
                if (activity != null && activity instanceof AppCompatActivity) {
                    playerFragment.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
                }
            } else {
                // Otherwise the current news item is turned into JSON and handed to AppService for
                // routing.
                ARouter.getInstance()
                        .navigation(AppService.class)
                        .handleUri(NewsDataTool.toJson(player.getPlayNews()));
            }
        }
    }

    /**
     * Lets children receive the gesture until the finger moves more than touchSlop from the down
     * point. Returning true then sends the rest of the gesture to onTouchEvent, and the children
     * get a cancel.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // Last position starts at the down point, so the first move after interception
            // includes the distance covered inside the slop and the view does not lag behind the
            // finger.
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                if (Math.sqrt(dx * dx + dy * dy) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getLayoutParams() == null && !(getLayoutParams() instanceof MarginLayoutParams)) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            // Returning true for a down that reaches this view keeps the rest of the gesture
            // coming here.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // New margins are the old ones plus the change since the last event, clamped to
                // the parent using the computed width; for example, in a 1080 px parent with a 324
                // px width, any x above 756 becomes 756.
                float deltaX = ev.getRawX() - lastRawX;
                float deltaY = ev.getRawY() - lastRawY;
                MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
                View parent = (View) getParent();
                int candidateX = (int) (lp.leftMargin + deltaX);
                int candidateY = (int) (lp.topMargin + deltaY);
                if (parent != null) {
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    candidateX = Math.max(0, Math.min(candidateX, parentWidth - getViewWidth()));
                    candidateY = Math.max(0, Math.min(candidateY, parentHeight - getHeight()));
                }
                lp.leftMargin = candidateX;
                lp.topMargin = candidateY;
                setLayoutParams(lp);
                // Stored after the move is applied, so the next delta counts only new movement.
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                return true;
            // Release or cancel ends the drag and queues the edge snap.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleSnap();
                dragging = false;
                return true;
        }
        return true;
    }

    public void setPlayerClickListener(PlayerClickListener listener) {
        this.clickListener = listener;
    }
}
