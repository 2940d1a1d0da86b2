/*
 * Renders the pull-up load-more footer for a SmartRefreshLayout: a small centred label between two
 * 1-pixel rules, coloured by ThemeUtils.isLightPattern(). The refresh layout drives it through
 * onStateChanged, which swaps the label between the shared static texts. It also calls onFinish,
 * which either hands the label to an OnHintLoadMoreListener or writes the success or failure text
 * itself. The static texts are shared by every instance and reloaded from string resources on each
 * construction, so a text assigned before a footer is built is replaced. Most drag and animation
 * callbacks are left empty.
 */
package net.dravator.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;

/**
 * 上拉加载
 */
public class AudioListRefreshFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Public static texts shared by all footers; initView overwrites all of them except
     * noCommentsText from resources, and AudioNewsListDialog reads successText, loadFailedText and
     * noStoryText directly.
     */
    public static String pullUpText = "Pull up to load more";
    public static String loadingText = "Loading more";
    public static String loadFailedText = "Loadingfailed, tap to retry";
    public static String successText = "Success";
    public static String noStoryText = "No more stories";
    public static String noNewsText = "No more news";
    public static String noCommentsText = "No more comments";
    /**
     * Created in initView, so it is non-null after any constructor; only setFootText checks for
     * null.
     */
    private TextView footerText;
    private OnHintLoadMoreListener hintListener;
    private com.scwang.smart.drawable.ProgressDrawable loadingDrawable;
    private int pullHeight;

    /**
     * Lets the owner choose the finish text: success mirrors the flag onFinish received, and
     * header receives the footer's own label view.
     */
    public interface OnHintLoadMoreListener {
        public void updateHint(boolean success, TextView header);
    }

    /**
     * Sets the label directly. The next listed state change in onStateChanged, or a finish in onFinish, overwrites it.
     */
    public void setFootText(String footText) {

        if (footerText != null) {
            footerText.setText(footText);
        }

    }

    /**
     * Replaces any earlier listener; passing null makes onFinish fall back to successText or
     * loadFailedText.
     */
    public void setmOnHintLoadMore(OnHintLoadMoreListener listener) {

        this.hintListener = listener;
    }

    public AudioListRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public AudioListRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioListRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reloads the shared static texts from resources on every construction, then builds the
     * layout: the label is centred in this RelativeLayout, with one 1-pixel rule LEFT_OF it and
     * one RIGHT_OF it, each 10dp from the label and 50dp from its outer edge.
     */
    private void initView(Context context) {
        pullUpText = context.getResources().getString(R.string.pull_more);
        loadingText = context.getResources().getString(R.string.loading_more);
        loadFailedText = context.getResources().getString(R.string.loading_failed);
        successText = context.getResources().getString(R.string.success);
        noStoryText = context.getResources().getString(R.string.no_story);
        noNewsText = context.getResources().getString(R.string.no_news);
        // Keeps the footer at least 50dp tall whatever its content.
        setMinimumHeight(SmartUtil.dp2px(50));
        boolean lightPattern = ThemeUtils.isLightPattern();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        footerText = new TextView(context);
        footerText.setText(pullUpText);
        // The label and both rules use the same theme-dependent colour: opaque grey in light
        // pattern, translucent white otherwise.
        footerText.setTextColor(lightPattern ? 0xff666666 : 0x66ffffff);
        footerText.setTextSize(12);
        // The id must exist before the rules are added, because their LEFT_OF and RIGHT_OF rules
        // anchor on R.id.refresh_foot_txt.
        footerText.setId(R.id.refresh_foot_txt);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(footerText, params);
        View leftLine = new View(context);
        leftLine.setBackgroundColor(lightPattern ? 0xff666666 : 0x66ffffff);
        RelativeLayout.LayoutParams leftLineParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
        leftLineParams.leftMargin = SmartUtil.dp2px(50);
        leftLineParams.rightMargin = SmartUtil.dp2px(10);
        leftLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLineParams.addRule(RelativeLayout.LEFT_OF, R.id.refresh_foot_txt);
        addView(leftLine, leftLineParams);

        View rightLine = new View(context);
        rightLine.setBackgroundColor(lightPattern ? 0xff666666 : 0x66ffffff);
        RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
        rightLineParams.leftMargin = SmartUtil.dp2px(10);
        rightLineParams.rightMargin = SmartUtil.dp2px(50);
        rightLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLineParams.addRule(RelativeLayout.RIGHT_OF, R.id.refresh_foot_txt);
        addView(rightLine, rightLineParams);


        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(linearLayout, frameParams);

        // Layout previews show the loading text instead of the pull-up text.
        if (isInEditMode()) {
            footerText.setText(loadingText);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // Registers this footer with the kernel for background drawing, passing pullHeight, which
        // holds 0 since nothing in this class assigns it.
        kernel.requestDrawBackgroundFor(this, pullHeight);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Only the five listed states change the label; any other state, such as None or
        // LoadReleased, leaves the previous text. Refreshing and Loading both show loadingText,
        // while ReleaseToRefresh and PullUpToLoad both show pullUpText.
        switch (newState) {

            case Refreshing:
                footerText.setText(loadingText);
                break;
            case ReleaseToRefresh:
                footerText.setText(pullUpText);
                break;
            case Loading:
                footerText.setText(loadingText);
                break;
            case LoadFinish:
                footerText.setText(successText);
                break;
            case PullUpToLoad:
                footerText.setText(pullUpText);
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Reports the call as handled but changes no text; the no-more-stories text is shown by
        // AudioNewsListDialog adding a separate footer view to its adapter instead.
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int lastPullOffset, int pullUpCanExtendDistance) {

    }

    /**
     * Stops the loading drawable when one is set. If a listener is set, it writes the finish text
     * into the label; without one, success gives successText and failure gives loadFailedText.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        if (success) {


            if (hintListener != null) {
                hintListener.updateHint(success, footerText);
            } else {
                footerText.setText(successText);
            }

        } else {


            if (hintListener != null) {
                hintListener.updateHint(false, footerText);
            } else {
                footerText.setText(loadFailedText);
            }

        }

        // Handed back to the refresh layout as the delay, in milliseconds, for which the finish
        // text stays shown before the footer closes.
        return 500;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide along with the content as it is pulled instead of being
        // resized.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        // The footer is its own view, so the refresh layout adds this RelativeLayout directly.
        return this;
    }
}
