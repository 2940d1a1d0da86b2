/*
 * The floating radio mini-player view, inflated from a layout and shown as an overlay window.
 * FloatWindowManager must pass in the WindowManager and the shared LayoutParams before the
 * position and size methods have any effect. Touches move through handleTouch from both the
 * intercept and touch hooks. Once a drag starts, the window follows the finger within vertical
 * bounds. Taps on play, close and the title are throttled, then forwarded to the
 * FloatWindowCallback and reported as analytics labels. Play toggling writes the new state back to
 * the shared RadioEnqueueInfo and redraws the icon. Light and dark styles change size, margins,
 * background, title color and close icon.
 */
package net.dravator.xinhuaen.mvp.ui.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsEvents;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;

public class FloatWindowView extends LinearLayout {

    final private String TAG = "VideoRoomFloatWindowView";
    final private Context context;
    /**
     * Vertical clamp bounds in pixels: the smallest y allowed, and the space kept free below the
     * window.
     */
    final private int minTop = SmartUtil.dp2px(95.0F);
    final private int bottomOffset = SmartUtil.dp2px(54.0F);
    // 当前手指位置
    private float rawX;
    private float rawY;
    // 应用程序UI的高度
    private int screenHeight;
    // 是否拖拽的标记
    private boolean dragging = false;
    private WindowManager windowManager;
    /**
     * Static and written by setSize, so it is shared by all instances; updatePosition uses it for
     * the lower bound.
     */
    public static int windowHeight = 0;
    // 窗口宽高的参数
    private WindowManager.LayoutParams layoutParams;
    /**
     * Finger offset inside the view at touch-down; it is subtracted later so the same point stays
     * under the finger while dragging.
     */
    private float downX;
    private float downY;
    /**
     * Screen coordinates at touch-down, used only for the touch-slop test.
     */
    private float downRawX;
    private float downRawY;
    private FloatWindowCallback callback;
    private TextView titleView;
    private ImageView playButton;
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private long docId;

    public FloatWindowView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Converts dp values to pixels, and skips any view whose params are null.
     */
    private void applyLayoutParams(RelativeLayout rootLayout, int wDpValue, float hDpValue, float marginLeft, float marginRight) {
        final RelativeLayout.LayoutParams playBtnParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        if (playBtnParams != null) {
            playBtnParams.leftMargin = SmartUtil.dp2px(marginLeft);
            playButton.setLayoutParams(playBtnParams);
        }

        final RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        if (closeBtnParams != null) {
            closeBtnParams.rightMargin = SmartUtil.dp2px(marginRight);
            closeButton.setLayoutParams(closeBtnParams);
        }

        final ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        if (params != null) {
            params.width = SmartUtil.dp2px(wDpValue);
            params.height = SmartUtil.dp2px(hDpValue);
            rootLayout.setLayoutParams(params);
        }
    }

    private void init() {
        View view = inflate(context, R.layout.radio_windowlayout, this);
        rootLayout = view.findViewById(R.id.rootll);
        playButton = view.findViewById(R.id.iv_radio_play);
        closeButton = view.findViewById(R.id.iv_close);
        titleView = view.findViewById(R.id.tv_title);

        // Starts with the icon for state 3; light mode keeps the inflated layout values, and only
        // dark mode is restyled here.
        updatePlayIcon(3);
        setDarkStyle(rootLayout);

        closeButton.setOnClickListener(v -> onCloseClick(v));
        playButton.setOnClickListener(v -> onPlayClick(v));
        titleView.setOnClickListener(v -> onDetailClick(v));

        // 获取应用程序的占有高度
        screenHeight = ScreenUtils2.getScreenHeight(getContext().getApplicationContext());

    }

    private boolean isWindowVisible() {
        return getVisibility() == View.VISIBLE;
    }

    private void onCloseClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (callback != null) {
            callback.onClose(true);
        }

        //根据不同操作上传数据
        reportEvent(toActionName(4));
    }

    private void onPlayClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // A docId of 0 means no radio item is bound, so the tap is ignored.
        if (docId == 0) {
            return;
        }

        // Pauses any playing video so it and the radio do not play at the same time.
        if (GSYVideoManager.instance().isPlaying()) {
            GSYVideoManager.onPause();
        }
        if (callback != null) {
            // Example: stored state 1 maps to 2 and is reported as "Pause". States 2 and 3 map to
            // 1, reported as "Play". Any other state maps to 3, and that is also reported as
            // "Play" through the state == 3 ? 1 test.
            int state = mapPlayState(RadioEnqueueInfo.getRadioItemPlayerState(docId));
            RadioEnqueueInfo.updateRadioItemPlayerState(state, docId);
            updatePlayIcon(state);
            callback.onPlayStateChanged(state);
            //根据不同操作上传数据
            reportEvent(toActionName(state == 3 ? 1 : state));
        }
    }

    private void onDetailClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (callback != null) {
            callback.onDetailClick();
        }
        //根据不同操作上传数据
        reportEvent(toActionName(3));
    }

    private void reportEvent(String eventName) {
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.audioAllClick, eventName);
    }

    private void setDarkStyle(RelativeLayout rootLayout) {
        if (!ThemeUtils.isLightPattern()) {
            applyLayoutParams(rootLayout, 168, 45, 3, 2);
            applyTheme(rootLayout, net.dravator.core.R.drawable.float_radio_bg_dark, "#A6ffffff",
                    net.dravator.core.R.drawable.radio_close_dark);
        }
    }

    private void applyTheme(RelativeLayout rootLayout, int resId, String parseColor, int drawableId) {
        rootLayout.setBackgroundResource(resId);
        titleView.setTextColor(Color.parseColor(parseColor));
        closeButton.setImageResource(drawableId);
    }

    /**
     * Dragging starts only when the finger has moved past the touch slop on both axes. For
     * example, with a slop of 24 px, a move of 30 px in y and 10 px in x does not move the window.
     */
    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小悬浮窗的位置
                rawX = event.getRawX();
                rawY = event.getRawY();
                if (Math.abs(rawY - downRawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(rawX - downRawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                ) {
                    updatePosition();
                    dragging = true;
                }
                break;
        }
    }

    /**
     * Any action other than 1, 2 or 3 yields "Close", which is how 4 is labeled.
     */
    public String toActionName(int action) {
        String name = "Close";
        switch (action) {
            case 1:
                name = "Play";
                break;
            case 2:
                name = "Pause";
                break;
            case 3:
                name = "Detail";
                break;
        }
        return name;
    }

    /**
     * Does nothing while the view is hidden; x is left unclamped.
     */
    private void updatePosition() {
        if (!isWindowVisible()) {
            return;
        }

        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        Logger.debug("FloatWindowView:", "  x_:" + layoutParams.x + "   y_:" + layoutParams.y);
        // Example: screenHeight 2000, windowHeight 188 and bottomOffset 162 clamp y to at most
        // 1650. If that limit is below minTop, the second check wins.
        if (layoutParams.y < minTop) {
            layoutParams.y = minTop;
        }
        if (layoutParams.y > screenHeight - windowHeight - bottomOffset) {
            layoutParams.y = screenHeight - windowHeight - bottomOffset;
        }

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Requires setParams to have run, because it reads layoutParams directly.
     */
    public void savePosition() {
        FloatWindowPosition position = new FloatWindowPosition();
        position.setPosition(layoutParams.x, layoutParams.y);
        SharedPrefUtils.saveObject(getContext().getApplicationContext(), "floatwindowposition", position);
    }

    public void setPosition(int x, int y) {
        if (layoutParams != null) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        Logger.debug("onInterceptTouchEvent", "   ev:" + ev.getActionMasked());
        // Returning true once dragging steals the rest of the gesture from the buttons, so a drag
        // does not also fire a click.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        Logger.debug("onTouchEvent", "   event:" + event.getActionMasked());
        return dragging || super.onTouchEvent(event);
    }

    public void setSize(int width, int height) {
        // The height is stored even when params are not yet set, so later clamping still uses it.
        windowHeight = height;
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Maps a stored player state to the state after a tap: 1 becomes 2, 2 and 3 become 1, and
     * anything else becomes 3.
     */
    public int mapPlayState(int playerState) {
        switch (playerState) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 1;
            default:
                return 3;
        }
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setFloatWindowCallback(FloatWindowCallback callback) {
        this.callback = callback;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * State 1 shows the playing image, and states 2 and 3 show the pause image. Any other value
     * leaves the current image unchanged.
     */
    public void updatePlayIcon(int playerState) {
        boolean lightPattern = ThemeUtils.isLightPattern();
        switch (playerState) {
            case 1: {
                playButton.setImageResource(lightPattern ? net.dravator.core.R.drawable.radio_playing
                        : net.dravator.core.R.drawable.radio_playing_dark);
                break;
            }
            case 2:
            case 3: {
                playButton.setImageResource(lightPattern ? net.dravator.core.R.drawable.radio_pause
                        : net.dravator.core.R.drawable.radio_pause_dark);
                break;
            }
        }
    }

    /**
     * Unlike init, this sets both styles explicitly, so switching from dark back to light restores
     * the light sizes and images.
     */
    public void refreshTheme() {
        if (rootLayout == null) {
            return;
        }
        if (ThemeUtils.isLightPattern()) {
            applyLayoutParams(rootLayout, 183, 62.5f, 10, 12);
            applyTheme(rootLayout, net.dravator.core.R.drawable.float_radio_bg, "#ff333333",
                    net.dravator.core.R.drawable.radio_close);
        } else {
            applyLayoutParams(rootLayout, 168, 45, 3, 2);
            applyTheme(rootLayout, net.dravator.core.R.drawable.float_radio_bg_dark, "#A6ffffff",
                    net.dravator.core.R.drawable.radio_close_dark);
        }

        final int radioItemPlayerState = RadioEnqueueInfo.getRadioItemPlayerState(docId);
        updatePlayIcon(radioItemPlayerState);
    }

    public interface FloatWindowCallback {

        void onPlayStateChanged(int state);

        void onClose(boolean state);

        void onDetailClick();
    }
}
