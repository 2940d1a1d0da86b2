/*
 * Runs the floating radio mini-player as a single overlay window owned by a process-wide
 * singleton. It keeps the Activity, and the Activity's WindowManager hosts the view. show()
 * creates and attaches the view while it is hidden. showWindow() reveals it at the saved or
 * default position, and hideWindow() hides it and saves the position. The callback turns taps in
 * the view into RadioEvent posts on RxBus and radio state broadcasts. Those are sent only when
 * RadioEnqueueInfo has a nonzero verify code for the current docId. destroy() detaches the view,
 * and release() clears the static singleton state.
 */
package net.dravator.xinhuaen.mvp.ui.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;

public class FloatWindowManager {
    /**
     * Created lazily by getInstance and set back to null only by release.
     */
    private static FloatWindowManager instance;
    public static final String SHOW_WINDOW_KEY = "isShowWindow";
    private static Context appContext; // 上下文对象

    /**
     * Static, so every instance shares it, and each constructor call overwrites it; createWindow
     * and loadSavedPosition read it.
     */
    private static Activity activity;

    /**
     * Pixel size given to the view in show(); setSize also stores the height for the view's drag
     * clamping.
     */
    private final int width = SmartUtil.dp2px(183.0F);
    private final int height = SmartUtil.dp2px(62.5F);
    private FloatWindowView windowView = null;
    private WindowManager windowManager = null;
    private long docId;
    private String title;
    private boolean windowVisible = false;
    /**
     * Static guard that makes show() build the window only once until destroy or release resets
     * it.
     */
    private static boolean isShowing;

    /**
     * Requires a live instance, so getInstance must have run since the last release.
     */
    public static void updateWindowIcon(int state) {
        final FloatWindowView windowView = instance.getWindowView();
        if (windowView != null) {
            windowView.updatePlayIcon(state);
        }
    }

    private NewsData newsData;

    public static FloatWindowManager peekInstance() {
        return instance;
    }

    /**
     * Double-checked locking; ctx is used only when the instance is first created, and later calls
     * ignore it.
     */
    @SuppressLint("InlinedApi")
    public static FloatWindowManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager(ctx);
                }
            }
        }

        return instance;
    }

    /**
     * ctx is cast to Activity, so it must be an Activity or the constructor throws
     * ClassCastException.
     */
    public FloatWindowManager(Context ctx) {
        appContext = ctx;
        activity = (Activity) ctx;

    }

    /**
     * Field initializers run before the constructor body, so these defaults come from screen size
     * alone. loadSavedPosition replaces them when a saved position exists.
     */
    private int initialX = computeInitialX();
    private int initialY = computeInitialY();

    private void loadSavedPosition() {
        // Reads the object that FloatWindowView.savePosition writes under the same key; when
        // nothing is stored the current values are kept.
        FloatWindowPosition position = (FloatWindowPosition) SharedPrefUtils.readObject(activity.getApplicationContext(), "floatwindowposition");
        if (position == null) return;
        initialX = position.getX();
        initialY = position.getY();
    }

    FloatWindowView.FloatWindowCallback callback = new FloatWindowView.FloatWindowCallback() {

        @Override
        public void onPlayStateChanged(int state) {
            RadioEvent radioEvent = new RadioEvent(state, docId);
            radioEvent.vertifyCode = RadioEnqueueInfo.getVertifyCode(docId);
            // A zero code drops the change: nothing is posted and no broadcast is sent.
            if (radioEvent.vertifyCode == 0) {
                return;
            }

            RxBus.getDefault().post(radioEvent);
            RadioFloatWindowHelper.sendRadioStateBroadcast(state, docId);
        }

        @Override
        public void onClose(boolean state) {

            // The persisted flag is cleared and the window is hidden before the code check, so
            // closing always hides the window even when no event goes out.
            SharedPrefUtils.putBoolean(EnApp.getInstance(), SHOW_WINDOW_KEY, false);
            hideWindow();

            RadioEvent radioEvent = new RadioEvent(3, docId);
            radioEvent.isCloseFloat = true;
            radioEvent.vertifyCode = RadioEnqueueInfo.getVertifyCode(docId);
            if (radioEvent.vertifyCode == 0) {
                return;
            }
            RxBus.getDefault().post(radioEvent);
            RadioFloatWindowHelper.sendRadioStateBroadcast(3, docId);
        }

        @Override
        public void onDetailClick() {
            if (newsData == null) {
                return;
            }

            // The detail page opens only when the queue is empty or its first id differs from this
            // news item.
            if (RadioEnqueueInfo.mNewsIdList.isEmpty() || RadioEnqueueInfo.mNewsIdList.get(0) != newsData.getIdSafe()) {
                newsData.setPlayState(RadioEnqueueInfo.getRadioItemPlayerState(docId));
                NewsJumpHelper.getInstance().openNewsDetail(EnApp.getInstance(), newsData);
            }
        }
    };

    private void createWindow() {
        windowManager = activity.getWindowManager();
        // Detaches any earlier view before a new one is made, so at most one is attached.
        removeWindow();

        this.windowView = new FloatWindowView(appContext);
        windowView.setWindowManager(windowManager);
        windowView.setFloatWindowCallback(callback);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_PHONE.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys and touches outside the small window still
        // reach the app behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        windowManager.addView(windowView, layoutParams);
        // The view keeps this same params object, and its drag and setPosition code change it and
        // push it back through updateViewLayout.
        windowView.setParams(layoutParams);
        windowView.setVisibility(View.GONE);
    }

    /**
     * Only clears static references and does not detach the view, so destroy is needed first to
     * remove it from the screen.
     */
    public static void release() {
        instance = null;
        appContext = null;
        activity = null;
        isShowing = false;
    }

    private void savePosition() {
        if (windowView != null) {
            windowView.savePosition();
        }
    }

    /**
     * Example: screen width 1080 px at density 3 gives 1080 - 549 = 531 in light mode. Dark mode
     * subtracts 168 dp, which matches the narrower dark layout of the view.
     */
    public int computeInitialX() {
        float startX;

        if (ThemeUtils.isLightPattern()) {
            startX = ScreenUtils2.getScreenWidth(EnApp.getInstance()) - SmartUtil.dp2px(183.0F);
        } else {
            startX = ScreenUtils2.getScreenWidth(EnApp.getInstance()) - SmartUtil.dp2px(168.0F);
        }
        return (int) startX;
    }

    public int computeInitialY() {
        return ScreenUtils2.getScreenHeight(EnApp.getInstance()) - SmartUtil.dp2px(183.0F);
    }

    public long getDocId() {
        return docId;
    }

    public FloatWindowView getWindowView() {
        return windowView;
    }

    /**
     * Hiding also saves the position, so the next showWindow restores where the user left it.
     */
    public void hideWindow() {
        if (windowView == null) {
            return;
        }

        if (isVisible()) {
            windowVisible = false;
            windowView.setVisibility(View.GONE);
            savePosition();
        }
    }

    public void restorePosition() {
        loadSavedPosition();
    }

    /**
     * Order matters: createWindow must run before setSize, which uses the new view and its params.
     */
    public void show() {
        if (!isShowing) {
            isShowing = true;
            createWindow();
            restorePosition();
            windowView.setSize(width, height);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    boolean forceShow = false;

    /**
     * forceShow overrides the check; otherwise the window may show only when newsDetailStack
     * exists and is empty, and a null stack gives false.
     */
    public boolean canShowWindow() {
        boolean noNewsDetail = EnApp.newsDetailStack != null && EnApp.newsDetailStack.size() == 0;
        return forceShow || noNewsDetail;
    }

    public boolean isVisible() {
        return windowVisible;
    }

    public void refreshWindow() {
        if (windowView == null) {
            return;
        }

        windowView.setTitle(title);
        windowView.setDocId(docId);
        // The icon comes from the shared RadioEnqueueInfo state, not from a value kept here.
        int radioItemPlayerState = RadioEnqueueInfo.getRadioItemPlayerState(docId);
        windowView.updatePlayIcon(radioItemPlayerState);
    }

    /**
     * windowView is set to null only when it was attached; an unattached view stays referenced.
     */
    public void removeWindow() {
        if (windowView != null) {
            if (windowView.getParent() != null) {
                windowManager.removeView(windowView);
                windowView = null;
            }
        }
    }

    /**
     * The position is saved before the view is removed, while its layout params are still in
     * place.
     */
    public void destroy() {
        if (windowView == null) {
            return;
        }
        this.windowVisible = false;
        isShowing = false;
        windowView.setVisibility(View.GONE);
        savePosition();

        removeWindow();

    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setNews(NewsData newsData) {
        this.newsData = newsData;
        // newsData must not be null, because its id is read right away.
        this.setDocId(newsData.getIdSafe());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showWindow() {
        if (windowView != null && !windowVisible) {
            windowVisible = true;
            windowView.setVisibility(View.VISIBLE);
            // The saved position is reloaded on every reveal, so a position saved by hideWindow or
            // destroy is applied here.
            loadSavedPosition();
            windowView.setPosition(initialX, initialY);

        }
    }
}
