/*
 * Shows a CommentFragment for one news item and lets the user write a new comment in a
 * CommentDialog. isIntentValid copies the intent's id, contentType and showType into argsBundle.
 * initData passes that bundle to the fragment it adds, unless a fragment with the same tag is
 * already present. Tapping tv_comment calls showCommentDialog, which stores the reply target. The
 * dialog's submit callback leads to submitComment, which publishes through the fragment's
 * presenter. Closing the soft keyboard dismisses the dialog, and each touch goes to the listeners
 * in touchListeners before normal dispatch.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import com.dravator.xinhuasdk.mvp.BasePresenter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

import java.util.ArrayList;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.WindowTranslucencyChecker;
import net.dravator.xinhuaen.mvp.event.CommentEvent;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;

public class CommentActivity extends XhsBaseActivity<BasePresenter>
        implements SoftKeyboardObserver.OnKeyboardChangeListener {


    /**
     * Reply target stored by showCommentDialog and read by submitComment; the button path sets
     * targetId and parentId to 0 and targetType to an empty string.
     */
    private long targetId;
    private long parentId;
    private String targetType;
    private int contentType, showType;
    /**
     * Read from the intent's "id" extra, 0 when absent; used for the fragment arguments, for
     * publishing and for logging.
     */
    private long newsId;

    /**
     * Built only in isIntentValid and only for a non-null bundle; otherwise initData passes null
     * to CommentFragment.newInstance.
     */
    private Bundle argsBundle;
    private SoftKeyboardObserver inputView;
    /**
     * Created on the first showCommentDialog call and reused afterwards, so its submit listener is
     * set once.
     */
    private CommentDialog commentDialog;
    /**
     * dispatchTouchEvent hands every MotionEvent to these listeners, in list order, before normal
     * dispatch.
     */
    private final ArrayList<TouchListener> touchListeners = new ArrayList<>();
    private TextView commentView;
    private RelativeLayout rootLayout;
    private TitleBar titleBar;

    /**
     * The activity itself is the click listener for tv_comment, and onViewClick opens the dialog.
     * The observer reports keyboard changes to onKeyboardChanged until onDestroy detaches it.
     */
    private void setupCommentInput() {
        commentView.setOnClickListener(this);
        inputView = new SoftKeyboardObserver(this);
        inputView.setListener(this);
    }

    private void onCloseClick(View view) {
        finishAfterTransition();
    }

    private void onCommentSubmitted(long parentId, CommentResourceData resources) {
        submitComment(parentId, resources);
    }

    /**
     * Null or empty messages are dropped without a toast.
     */
    private static void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    private void logCommentEvent() {
        AliLogReporter.logComment(newsId, targetId, showType, contentType);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        commentView = findViewById(R.id.tv_comment);
        rootLayout = findViewById(R.id.rl);
    }

    @Override
    public void onKeyboardChanged(boolean shown, int keyboardHeight) {
        // Only a hide event while the dialog is visible dismisses it; show events and the height
        // are ignored.
        if (!shown && commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
    }


    @Override
    protected boolean needsFloatView() {
        return false;
    }

    public void hideCommentButton() {
        commentView.setVisibility(View.GONE);
    }
    

    /**
     * Two parent ids reach publishComment: the parameter comes from the dialog's submit callback,
     * while this.parentId is the value stored by showCommentDialog. With no dialog nothing
     * happens. Content that is blank after trimming shows comment_content_no_null instead of
     * publishing. currentFragment is cast to CommentFragment without a check, so it must be the
     * fragment added in initData.
     */
    public void submitComment(long parentId, CommentResourceData resources) {

        String content;
        if (commentDialog == null) {
            return;
        } else {
            content = commentDialog.getContentWithoutPrefix();
        }
        if (!TextUtils.isEmpty(content.trim())) {
            ((CommentFragment) currentFragment).getPresenter().publishComment(newsId, targetId, this.parentId, targetType, content, 1, parentId, resources);
            logCommentEvent();
        } else {
            showMessage(getResources().getString(R.string.comment_content_no_null));
        }
    }

    /**
     * Clears the dialog input, then awards comment points for this news id and target. A
     * CommentEvent is posted on RxBus only when isCommentEnabled returns false.
     */
    public void dismissDialog() {
        if (commentDialog != null) {
            commentDialog.resetInput(this);
        }
        IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(newsId),targetId);
        if (!EnApp.getInstance().isCommentEnabled()) {
            RxBus.getDefault().post(new CommentEvent());
        }

    }

    /**
     * The target is stored before the dialog opens so the later submitComment uses it. The dialog
     * gets targetType as its reply user, is shown, and its input takes focus.
     */
    public void showCommentDialog(long targetId, long parentId, String targetType) {
        this.targetId = targetId;
        this.parentId = parentId;
        this.targetType = targetType;
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setSubmitListener((replyParentId, resources) -> onCommentSubmitted(replyParentId, resources));
        }
        commentDialog.setReplyUser(targetType);
        commentDialog.show();
        commentDialog.focusInput();
    }

    public void showCommentButton() {
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (TouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void showMessage(String message) {
        // Toasts go through the UI thread, so callers on other threads can use this.
        runOnUiThread(() -> showToast(message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data become this activity's own result, and the dialog then handles
        // the same result.
        setResult(resultCode, data);
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and layout are built with the
        // light or dark style.
        setThemeByMode(R.style.comment_theme_, R.style.comment_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and unregistering stops keyboard callbacks after destroy; the null check
        // covers a destroy before setupCommentInput ran.
        if (inputView != null) {
            inputView.setListener(null);
            inputView.unregister();
            inputView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset the decor view's animation state on Android 14 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Any running animation is stopped and the translation and alpha are set back, so the
            // window is drawn in place and fully opaque.
            getWindow().getDecorView().animate().cancel();
            getWindow().getDecorView().setTranslationY(0f);
            getWindow().getDecorView().setAlpha(1f);
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            // The button always opens a top-level comment: target and parent ids 0 and an empty
            // reply user.
            showCommentDialog(0, 0, "");
        }
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_comment;
    }

    @Override
    public boolean isIntentValid(Bundle intent) {
        // Android 8.0 throws when a translucent activity requests a fixed orientation, so on that
        // version such a window gets an unspecified orientation; every other case is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && WindowTranslucencyChecker.isWindowTranslucent(getApplication())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (intent != null){
            // source 1 and isAllowRefresh true are fixed, and the other entries copy the intent
            // with 0 as the default. An exception is only printed, leaving argsBundle filled as
            // far as it got.
            try {
                contentType = intent.getInt("contentType", 0);
                showType = intent.getInt("showType", 0);
                argsBundle = new Bundle();
                argsBundle.putInt("source", 1);
                argsBundle.putInt("contentType", contentType);
                argsBundle.putInt("showType", showType);
                newsId = intent.getLong("id", 0);
                argsBundle.putLong("id", newsId);
                argsBundle.putBoolean("isAllowRefresh", true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.isIntentValid(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Looking the fragment up by tag first stops a recreated activity from adding a second
        // CommentFragment; a found instance becomes currentFragment.
        currentFragment = findFragmentByTag(CommentFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.fl_comment, CommentFragment.newInstance(argsBundle), CommentFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar = findViewById(R.id.nav_title_bar);
        titleBar.setLeftBtnOnlyImage(R.drawable.pic_comment_close);
        // The close button uses finishAfterTransition so an exit transition can run before the
        // activity ends.
        titleBar.setLeftBtnOnClickListen(this::onCloseClick);
        setupCommentInput();
        // The background drawable follows the current light or dark mode.
        rootLayout.setBackgroundResource(ThemeUtils.isLightPattern() ? R.drawable.comment_activity_bg : R.drawable.comment_activity_bg_dark);
    }

    /**
     * Receives raw touch events forwarded by dispatchTouchEvent.
     */
    public interface TouchListener {
        void onTouch(MotionEvent ev);
    }
}
