/*
 * Shows a bottom panel with a hold-to-talk button that runs speech recognition through a
 * BaiduService looked up with ARouter, and passes the recognized text to a VideoResultListener.
 * Touches on the button drive a small state machine: idle, pressed, cancel, recording and error.
 * Each change sets state, and for errors also hintCode, then calls updateView, which rebuilds the
 * icon, hint and overlays from those two fields. Recognizer callbacks may arrive before or after
 * the finger is released, so onTouch, onFinalResult and onError share awaitingResult and
 * resultReady to decide which of them finishes the round. The context must be an Activity, and
 * setActivity must be called before showBoard, because both are used for permission checks and
 * UI-thread posts.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.utils.ContextUtil;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.Timer;
import java.util.TimerTask;

import net.dravator.common.service.BaiduService;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.mvp.ui.view.dialog.CommonAlertDialog;

import voice.VoiceAssistant;

public class SearchVideoBoard extends FrameLayout implements View.OnTouchListener, VoiceAssistant.RecogListener {
    /**
     * Colour selectors for showHint: HINT_ERROR picks the error colour, and any other value picks
     * the theme-dependent normal colour.
     */
    public static final int HINT_NORMAL = 17;
    public static final int HINT_ERROR = 18;

    /**
     * Values of state; updateView switches on them to choose which views are shown.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PRESSED = 1;
    public static final int STATE_CANCEL = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_RECORDING = 4;

    /**
     * Values of hintCode, read by showResultHint only while state is STATE_ERROR.
     */
    public static final int RESULT_EMPTY = 49;
    public static final int RESULT_NETWORK_ERROR = 50;
    public static final int RESULT_RECOGNIZE_ERROR = 51;
    public static final int RESULT_NO_AUTHOR = 52;
    public static final int RESULT_NO_PERMISSION = 53;

    /**
     * Filled from string resources in initView on every construction; because these are static,
     * all instances share the strings of the last board constructed.
     */
    public static String NORMAL_HINT = "";
    public static String NO_NETWORK_HINT = "";
    public static String ERROR_SMALL_HINT = "";
    public static String ERROR_SHORT_HINT = "";

    private int state;
    private RelativeLayout cancelTipsLayout;
    private ImageView speechButton;
    private View dismissArea;
    private View holdTouchArea;
    private TextView hintText;
    private int touchAreaTop;
    private FrameLayout toastBackground;
    private TextView toastText;
    private TextView toastPointText;
    /**
     * Replaced by a new DotsAnimationTask for each recording, because a TimerTask that has been
     * scheduled or cancelled cannot be scheduled again.
     */
    TimerTask dotsTask;
    /**
     * Holds zero to three dots; it is not cleared between recordings, so the next animation
     * continues from its current length.
     */
    private StringBuffer dotsBuffer;
    /**
     * True from onBegin until any partial, final, volume or end callback arrives; onError copies
     * it to lastSpeechPending to tell whether the recognizer reported anything before failing.
     */
    private boolean speechPending;
    private boolean lastSpeechPending;
    /**
     * Last final text from the recognizer; ACTION_UP reads it when the result arrived before the
     * finger was released, and hideBoard resets it to an empty string.
     */
    private String recognizedText;
    /**
     * Set once the current round has a final result or an error; it is cleared only in onBegin.
     */
    private boolean resultReady;
    /**
     * True between ACTION_UP and the callback that handles the result; while it is false, final
     * results and errors only record their outcome for ACTION_UP to use.
     */
    private boolean awaitingResult;
    /**
     * Cancelled by updateView and hideBoard; a cancelled Timer cannot be reused, so the recording
     * state installs a new one.
     */
    private Timer hintTimer = new Timer();
    private Animation showAnimation;
    private Animation hideAnimation;
    private String hintMessage;

    private VideoResultListener resultListener;
    private Activity activity;
    private Context context;
    private CommonAlertDialog permissionDialog;
    /**
     * Starts at RESULT_EMPTY and only has meaning while state is STATE_ERROR.
     */
    private int hintCode = RESULT_EMPTY;

    public void setHandleVideoReult(VideoResultListener listener) {
        resultListener = listener;
    }

    public SearchVideoBoard(@NonNull Context context) {
        this(context, null);
    }

    public SearchVideoBoard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchVideoBoard(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Resets every transient element (dots timer, overlays, hint, clickability), then builds the
     * view for the current state, so callers must set state and hintCode first and call this last.
     * Example: STATE_ERROR with RESULT_NETWORK_ERROR shows the NO_NETWORK_HINT text in the error
     * colour, greys the button and makes it unclickable.
     */
    private void updateView() {
        if (dotsTask != null) {
            dotsTask.cancel();
        }
        // Stops any running dots animation; the STATE_RECORDING case below replaces the cancelled
        // timer.
        hintTimer.cancel();
        speechButton.setClickable(true);
        hintText.setVisibility(INVISIBLE);
        cancelTipsLayout.setVisibility(GONE);
        toastBackground.setVisibility(GONE);
        toastText.setVisibility(GONE);
        toastPointText.setVisibility(GONE);
        switch (state) {
            case STATE_IDLE:
                showHint(NORMAL_HINT, HINT_NORMAL);
                hintText.setVisibility(VISIBLE);
                ImageLoader.with(context).load(R.mipmap.xhs_voice_not_clicked).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
                cancelTipsLayout.setVisibility(GONE);
                break;
            case STATE_PRESSED:
                showHint(NORMAL_HINT, HINT_NORMAL);
                hintText.setVisibility(VISIBLE);
                ImageLoader.with(context).setImageType(3).load(R.drawable.xhs_voice2).error(R.mipmap.xhs_voice_selected).into(speechButton);
                cancelTipsLayout.setVisibility(GONE);
                break;
            // Keeps the pressed icon and only reveals the cancel tips, leaving the hint hidden.
            case STATE_CANCEL:
                ImageLoader.with(context).setImageType(3).load(R.drawable.xhs_voice2).error(R.mipmap.xhs_voice_selected).into(speechButton);
                cancelTipsLayout.setVisibility(VISIBLE);
                break;
            case STATE_ERROR:
                hintText.setVisibility(VISIBLE);
                ImageLoader.with(context).load(R.mipmap.xhs_voice_not_clicked).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
                cancelTipsLayout.setVisibility(GONE);
                showResultHint(hintCode);
                break;
            case STATE_RECORDING:
                toastBackground.setVisibility(VISIBLE);
                toastText.setVisibility(VISIBLE);
                toastPointText.setVisibility(VISIBLE);
                // Order matters here: resetDotsTimer creates the new task and sets the timer to
                // null, so a new Timer must be assigned before schedule. The dots then change
                // every 500 ms, starting 500 ms after the call.
                resetDotsTimer();
                hintTimer = new Timer();
                hintTimer.schedule(dotsTask, 500, 500);
                showHint(NORMAL_HINT, HINT_NORMAL);
                hintText.setVisibility(VISIBLE);
                ImageLoader.with(context).load(R.mipmap.xhs_voice_not_clicked).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
                cancelTipsLayout.setVisibility(GONE);
                break;
        }

    }

    /**
     * Prepares a new task and discards the old timer, leaving hintTimer null; the caller must
     * assign a new Timer before anything calls cancel on it.
     */
    private void resetDotsTimer() {
        if (dotsTask != null) {
            dotsTask.cancel();
        }
        dotsTask = new DotsAnimationTask();
        hintTimer.cancel();
        hintTimer.purge();
        hintTimer = null;
    }

    /**
     * Stores the message but applies it only when it is non-empty, so an empty message keeps the
     * previous text and colour. The normal colour depends on ThemeUtils.isLightPattern.
     */
    private void showHint(String message, int hintCode) {
        setHintMessage(message);
        if (!TextUtils.isEmpty(hintMessage)) {
            if (hintCode == HINT_ERROR) {
                hintText.setTextColor(Color.parseColor("#e84e40"));
            } else {
                String color = "#A6FFFFFF";
                if (ThemeUtils.isLightPattern()) {
                    color = "#A6000000";
                }
                hintText.setTextColor(Color.parseColor(color));
            }
            hintText.setText(hintMessage);
        }
    }

    @SuppressLint("CheckResult")
    private void getAudioPermission() {
        // Requests RECORD_AUDIO through RxPermissions, which needs activity to be set; the answer
        // goes to onPermissionResult.
        new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(this::onPermissionResult);
    }

    private void setHintMessage(String message) {
        hintMessage = message;
    }

    /**
     * Maps hintCode to user feedback. RESULT_NO_AUTHOR only shows a long toast and leaves the hint
     * unchanged. RESULT_NO_PERMISSION and RESULT_NETWORK_ERROR grey the button and make it
     * unclickable until the next updateView restores clickability.
     */
    private void showResultHint(int hintCode) {
        switch (hintCode) {
            case RESULT_EMPTY:
                showHint(ERROR_SHORT_HINT, HINT_ERROR);
                break;
            case RESULT_NETWORK_ERROR:
                showHint(NO_NETWORK_HINT, HINT_ERROR);
                ImageLoader.with(context).load(R.mipmap.xhs_voice_gray).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
                speechButton.setClickable(false);
                String msg = getResources().getString(R.string.no_netWork_hind);
                SpannableString spannableString = new SpannableString(msg);
                // The true argument makes 12 a dip value, so the whole toast message is drawn at
                // 12 dp.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(absoluteSizeSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ToastHelper.showToast(spannableString);
                break;
            case RESULT_RECOGNIZE_ERROR:
                showHint(ERROR_SMALL_HINT, HINT_ERROR);
                break;
            case RESULT_NO_AUTHOR:
                ToastHelper.showToastWithDuration(getResources().getString(R.string.no_author), Toast.LENGTH_LONG);
                break;
            case RESULT_NO_PERMISSION:
                ImageLoader.with(context).load(R.mipmap.xhs_voice_gray).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
                speechButton.setClickable(false);
                break;
        }

    }

    /**
     * Built once during construction; the right button requests the audio permission again and the
     * left button closes the board.
     */
    private void initPermissionDialog() {
        permissionDialog = new CommonAlertDialog(context);
        permissionDialog.setContentGravity(Gravity.CENTER);
        permissionDialog.bindButtons(getResources().getString(R.string.author_title), getResources().getString(R.string.author_content),
                getResources().getString(R.string.latter), getResources().getString(R.string.title_setting), false);
        //左侧按钮文字颜色
        permissionDialog.setLeftButtonColor(net.dravator.core.R.color.comment_name);
        //右侧按钮文字颜色
        permissionDialog.setRightButtonColor(net.dravator.core.R.color.comment_name);
        permissionDialog.setClickListener(new CommonAlertDialog.AlertClickListener() {
            @Override
            public void onRightClick() {
                getAudioPermission();
            }

            @Override
            public void onLeftClick() {
                hideBoard();
            }
        });
    }

    /**
     * The context is cast to Activity here for bindListener and later for runOnUiThread, so the
     * board must be created with an Activity context.
     */
    private void initView(Context context) {
        NORMAL_HINT = getResources().getString(R.string.normal_hint);
        NO_NETWORK_HINT = getResources().getString(R.string.no_netWork_hind);
        ERROR_SMALL_HINT = getResources().getString(R.string.error_small_hint);
        ERROR_SHORT_HINT = getResources().getString(R.string.error_short_hint);
        //百度语音初始化
        BaiduService baiduService = ARouter.getInstance().navigation(BaiduService.class);
        if (baiduService != null) {
            // Passes this board to the service as its recognition listener.
            baiduService.bindListener((Activity) context, this);
        }
        this.context = context;
        initPermissionDialog();
        View view = View.inflate(context, R.layout.search_video_board, this);
        state = STATE_IDLE;
        speechButton = view.findViewById(R.id.speech_btn);
        dismissArea = view.findViewById(R.id.dismiss_area);
        toastBackground = view.findViewById(R.id.toast_bg);
        toastBackground.setBackgroundColor(ThemeUtils.isLightPattern() ? 0xAA000000 : Color.TRANSPARENT);
        toastBackground.setVisibility(GONE);
        toastText = view.findViewById(R.id.tv_video_toast);
        toastPointText = view.findViewById(R.id.tv_video_toast_point);
        dotsBuffer = new StringBuffer();
        dismissArea.setOnClickListener(this::onDismissClick);
        speechButton.setOnTouchListener(this);
        hintText = view.findViewById(R.id.tv_textHint);
        holdTouchArea = view.findViewById(R.id.hold_touch_area);
        cancelTipsLayout = view.findViewById(R.id.cancel_tips_layout);
        // Shows the idle layout once, then hides the board; hideAnimation is still null at this
        // point, so hideBoard falls back to setVisibility(GONE) without animating.
        updateView();
        hideBoard();
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished slide-in animation from the view.
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility becomes GONE only after the slide-out finishes, so the panel stays
                // visible while the animation runs.
                clearAnimation();
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 语音权限
     *
     * @param granted
     * @throws Exception
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        // If granted, the board returns to idle, or to the network error state when offline. If
        // denied, the board closes and opens this app's system settings page.
        if (granted) {
            if (ScreenUtils2.isNetworkConnected(context)) {
                state = STATE_IDLE;
            } else {
                state = STATE_ERROR;
                hintCode = RESULT_NETWORK_ERROR;
            }
            updateView();
        } else {
            hideBoard();
            openAppSettings();
        }
    }

    private boolean dismissEnabled = true;

    /**
     * Ignores taps for one second after a dismissal: dismissEnabled becomes false here and
     * dismissHandler sets it back 1000 ms later, so a second tap at 400 ms does nothing.
     */
    private void onDismissClick(View v) {
        if (dismissEnabled) {
            dismissEnabled = false;
            hideBoard();
            dismissHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Runs 300 ms after a cancelled release; it restores the idle icon and hides the cancel tips
     * without changing state.
     */
    private void resetSpeechIcon() {
        ImageLoader.with(context).load(R.mipmap.xhs_voice_not_clicked).error(R.mipmap.xhs_voice_not_clicked).into(speechButton);
        cancelTipsLayout.setVisibility(GONE);
    }

    /**
     * Registered with ToastHelper in showBoard and removed in hideBoard; it shows or hides the dim
     * toast background.
     */
    private void setToastVisible(boolean visible) {
        if (visible) {
            toastBackground.setVisibility(VISIBLE);
        } else {
            toastBackground.setVisibility(GONE);
        }
    }

    /**
     * Time of the last ACTION_DOWN in milliseconds; release and error handling compare the elapsed
     * time against 1000 ms.
     */
    long pressTime = 0;

    /**
     * Needs activity to be set for the permission check. Online with the permission gives idle.
     * Without the permission, the dialog opens and the no-permission error is shown, whatever the
     * network. With the permission but offline, the network error is shown.
     */
    public void showBoard() {
        setVisibility(VISIBLE);
        startAnimation(showAnimation);
        if (ScreenUtils2.isNetworkConnected(context) && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            state = STATE_IDLE;
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (permissionDialog != null) {
                permissionDialog.show();
            }
            state = STATE_ERROR;
            hintCode = RESULT_NO_PERMISSION;
        } else {
            state = STATE_ERROR;
            hintCode = RESULT_NETWORK_ERROR;
        }
        updateView();
        ToastHelper.setCallback(this::setToastVisible);
    }

    @Override
    public void onPartialResult(String text) {
        speechPending = false;
    }

    @Override
    public void onFinalResult(String text, String json) {
        speechPending = false;
        recognizedText = text;
        // If the finger is still down, the press was too short, or the round has already finished,
        // the text is only stored for ACTION_UP. Otherwise the untrimmed text goes to the listener
        // and closes the board when it is non-blank. Example: a release with awaitingResult true
        // and text "  " trims to empty, so RESULT_RECOGNIZE_ERROR is shown.
        if (!awaitingResult || state == STATE_ERROR && hintCode == RESULT_EMPTY || resultReady) {
            resultReady = true;
            awaitingResult = false;
            return;
        }
        String src = new String(text.toCharArray());
        String s = src.trim();
        if (resultListener != null && !TextUtils.isEmpty(s)) {
            resultListener.onVideoResult(recognizedText);
            hideBoard();
        } else {
            state = STATE_ERROR;
            hintCode = RESULT_RECOGNIZE_ERROR;
            updateView();
        }
        resultReady = true;
        awaitingResult = false;
    }

    @Override
    public void onError(int error, String message, String taskId) {
        // If the release has already put the board into an error state, the callback only marks
        // the round finished.
        if (awaitingResult && state == STATE_ERROR) {
            resultReady = true;
            awaitingResult = false;
            return;
        }
        lastSpeechPending = speechPending;
        speechPending = false;
        // The error code and the time since pressTime pick hintCode. Code 1007 after more than
        // 1000 ms with nothing received gives RESULT_RECOGNIZE_ERROR, as does any code not
        // matched. Code 1003 after more than 1000 ms gives RESULT_NETWORK_ERROR. Code 1001 gives
        // RESULT_NO_AUTHOR.
        if (lastSpeechPending && System.currentTimeMillis() - pressTime > 1000 && error == 1007) {
            state = STATE_ERROR;
            hintCode = RESULT_RECOGNIZE_ERROR;
        } else if (error == 1003 && System.currentTimeMillis() - pressTime > 1000) {
            state = STATE_ERROR;
            hintCode = RESULT_NETWORK_ERROR;
        } else if (error == 1001) {
            state = STATE_ERROR;
            hintCode = RESULT_NO_AUTHOR;
        } else {
            state = STATE_ERROR;
            hintCode = RESULT_RECOGNIZE_ERROR;
        }
        resultReady = true;
        // Redraws only if the finger is already up; otherwise ACTION_UP finds resultReady with
        // STATE_ERROR and redraws then.
        if (awaitingResult) {
            updateView();
        }
        awaitingResult = false;
    }

    @Override
    public void onEnd() {
        // Brings back the radio window paused in onBegin.
        speechPending = false;
        RadioFloatWindowHelper.showFloatWindow();
        RadioFloatWindowHelper.resumeRadio();
    }

    @Override
    public void onVolume(int percent) {
        speechPending = false;
    }

    @Override
    public void onBegin() {
        // Starts a round: clearing resultReady makes a release wait in the recording state, and
        // speech stays pending until the recognizer reports anything.
        resultReady = false;
        speechPending = true;
        RadioFloatWindowHelper.hideAndPauseRadio();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes down, up and move events so the button receives the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press discards the previous release flag, so callbacks that arrive while
                // the finger is down only store their outcome.
                awaitingResult = false;
                pressTime = System.currentTimeMillis();
                state = STATE_PRESSED;
                updateView();
                int[] location = new int[2];
                // Records the top of holdTouchArea in window coordinates; ACTION_MOVE treats a
                // pointer above it as a cancel gesture.
                holdTouchArea.getLocationInWindow(location);
                touchAreaTop = location[1];
                BaiduService baiduService = ARouter.getInstance().navigation(BaiduService.class);
                if (baiduService != null) {
                    baiduService.startTts( activity , 0 );
                }
                return true;
            case MotionEvent.ACTION_UP:
                awaitingResult = true;
                // A release within 1000 ms of the press counts as too short. At 600 ms the board
                // shows the short-press hint, and any later final result is only stored.
                if (System.currentTimeMillis() - pressTime < 1000) {
                    state = STATE_ERROR;
                    hintCode = RESULT_EMPTY;
                    updateView();
                } else if (state == STATE_CANCEL) {
                    awaitingResult = false;
                    postDelayed(this::resetSpeechIcon, 300);
                } else {
                    // No outcome yet, so the recording dots show until onFinalResult or onError
                    // finishes the round.
                    if (!resultReady) {
                        state = STATE_RECORDING;
                        updateView();
                    } else {
                        // An error stored by onError while the finger was down is shown now.
                        // Otherwise the stored text is delivered; when it is blank, the network
                        // check chooses between the recognize error and the network error.
                        if (state == STATE_ERROR) {
                            updateView();
                        } else {
                            String src = new String(recognizedText.toCharArray());
                            String s = src.trim();
                            if (resultListener != null && !TextUtils.isEmpty(s)) {
                                resultListener.onVideoResult(recognizedText);
                                hideBoard();
                            } else {
                                state = STATE_ERROR;
                                if (NetworkUtils2.isConnected(context)) {
                                    hintCode = RESULT_RECOGNIZE_ERROR;
                                } else {
                                    hintCode = RESULT_NETWORK_ERROR;
                                }
                                updateView();
                            }
                        }
                    }
                }
                // stopAsr runs on every release, whichever branch was taken.
                BaiduService baiduService2 = ARouter.getInstance().navigation(BaiduService.class);
                if (baiduService2 != null) {
                    baiduService2.stopAsr();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Compares the raw y with the recorded top: sliding above it switches to cancel,
                // sliding back returns to pressed, and each move redraws the view.
                float y = event.getRawY();
                if (y < touchAreaTop) {
                    state = STATE_CANCEL;
                } else state = STATE_PRESSED;
                if (state != STATE_IDLE) updateView();
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs on the timer thread and posts to the UI thread, where toastPointText can be changed.
     * Every 500 ms it steps the text through one, two and three dots, then back to empty.
     */
    class DotsAnimationTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(this::updateDots);
        }

        private void updateDots() {
            if (dotsBuffer.length() < 3) {
                dotsBuffer.append(".");
                toastPointText.setText(dotsBuffer.toString());
            } else {
                dotsBuffer.setLength(0);
                toastPointText.setText(dotsBuffer.toString());
            }
        }
    }

    /**
     * Handles the delayed message from onDismissClick and re-enables dismissal.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissEnabled = true;
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the stored text, stops the dots and the ToastHelper callback, and slides the board
     * out once the animation is loaded; during construction it is not yet loaded, so the board
     * just becomes GONE.
     */
    public void hideBoard() {
        recognizedText = "";
        if (dotsTask != null) {
            dotsTask.cancel();
        }
        hintTimer.cancel();
        if (hideAnimation != null) {
            startAnimation(hideAnimation);
        } else {
            setVisibility(GONE);
        }
        toastBackground.setVisibility(GONE);
        ToastHelper.clearCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so the dots task cannot post to a detached view.
        hintTimer.cancel();
    }

    /**
     * Opens this app's details page in system settings; it does nothing if setActivity has not
     * been called.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
        intent.setData(uri);
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives non-blank recognized text; the board hides itself right after calling it.
     */
    public interface VideoResultListener {

        void onVideoResult(String text);
    }
}
