/*
 * A SmartRefreshLayout footer whose only visible text is a centered hint with a thin rule on each
 * side. The layout drives it through RefreshFooter callbacks: onStateChanged swaps the hint as the
 * user pulls up and loading starts, and onFinish shows a success or failure result. An optional
 * HintLoadMoreListener can take over the finish text. The hint strings are static, so every footer
 * instance shares them.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;

public class ListRefreshFooter extends RelativeLayout implements RefreshFooter {

    private TextView hintView;
    /**
     * These texts are shared by all footers. Each constructor call overwrites the first six from
     * string resources, so the most recently built footer's locale wins. noCommentsText keeps this
     * literal.
     */
    public static String pullUpText = "Pull up to load more";
    public static String loadingText = "Loading more";
    public static String loadFailedText = "Loadingfailed, tap to retry";
    public static String successText = "Success";
    public static String noStoryText = "No more stories";
    public static String noNewsText = "No more news";
    public static String noCommentsText = "No more comments";

    private ProgressDrawable loadingDrawable;
    private int loadMode;

    private HintLoadMoreListener hintListener;

    public ListRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public ListRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        pullUpText = context.getResources().getString(R.string.pull_more);
        loadingText = context.getResources().getString(R.string.loading_more);
        loadFailedText = context.getResources().getString(R.string.loading_failed);
        successText = context.getResources().getString(R.string.success);
        noStoryText = context.getResources().getString(R.string.no_story);
        noNewsText = context.getResources().getString(R.string.no_news);
        // The footer is at least 50dp tall, and the content below is centered vertically within
        // it.
        setMinimumHeight(SmartUtil.dp2px(50));
        boolean isLight = ThemeUtils.isLightPattern();
        LinearLayout linearLayout = new LinearLayout(context);
        //设置id
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        hintView = new TextView(context);
        hintView.setText(pullUpText);
        // The hint is grey in light mode and translucent white otherwise, and both rules use the
        // same color.
        hintView.setTextColor(isLight ? 0xff666666 : 0x66ffffff);
        hintView.setTextSize(12);
        hintView.setId(R.id.refresh_foot_txt);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(hintView, rlp);


        // The left rule is 1px tall and sits left of the hint, with a 50dp outer margin and a 10dp
        // gap from the text. The right rule below mirrors it, so the hint appears between two
        // lines.
        View leftLine = new View(context);
        leftLine.setBackgroundColor(isLight ? 0xff666666 : 0x66ffffff);
        RelativeLayout.LayoutParams lp_left_line = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);

        lp_left_line.leftMargin = SmartUtil.dp2px(50);
        lp_left_line.rightMargin = SmartUtil.dp2px(10);
        lp_left_line.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_left_line.addRule(RelativeLayout.LEFT_OF, R.id.refresh_foot_txt);
        this.addView(leftLine, lp_left_line);


        View rightLine = new View(context);
        rightLine.setBackgroundColor(isLight ? 0xff666666 : 0x66ffffff);
        RelativeLayout.LayoutParams lp_right_line = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);

        lp_right_line.leftMargin = SmartUtil.dp2px(10);
        lp_right_line.rightMargin = SmartUtil.dp2px(50);
        lp_right_line.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_right_line.addRule(RelativeLayout.RIGHT_OF, R.id.refresh_foot_txt);
        this.addView(rightLine, lp_right_line);

        // This empty vertical LinearLayout carries the widget_frame id and is centered, but
        // nothing is added to it here.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(linearLayout, contentParams);

        // In the layout editor preview, the hint shows the loading text instead of the pull-up
        // text.
        if (isInEditMode()) {
            hintView.setText(loadingText);
        }

    }

    @NonNull
    @Override
    public View getView() {
        //真实的视图就是自己，不能返回null
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Passes loadMode as the color argument of the kernel's background request for this footer.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        //初始化
        kernel.requestDrawBackgroundFor(this, loadMode);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //开始动画
    }

    /**
     * Returns true without changing the hint or any other view.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only five states change the hint. PullUpToLoad and ReleaseToRefresh show pullUpText,
        // Refreshing and Loading show loadingText, and LoadFinish shows successText. Every other
        // state leaves the current text in place.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:

                break;
            case PullDownCanceled:

                break;
            case PullUpToLoad:
                hintView.setText(pullUpText);
                break;
            case PullUpCanceled:

                break;
            case ReleaseToRefresh:
                hintView.setText(pullUpText);
                break;
            case ReleaseToLoad:

                break;
            case ReleaseToTwoLevel:

                break;
            case TwoLevelReleased:

                break;
            case RefreshReleased:
                break;
            case LoadReleased:
                break;
            case Refreshing:
                hintView.setText(loadingText);
                break;
            case Loading:
                hintView.setText(loadingText);

                break;
            case RefreshFinish:
                break;
            case LoadFinish:
                hintView.setText(successText);
                break;
            case TwoLevel:
                break;
            default:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // Translate style makes the footer move with the content rather than being resized as it
        // is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * Stops the progress drawable if one is set, then writes the result text.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        // When a listener is registered, it decides the text for both outcomes and gets the
        // success flag plus the hint view. Without one, the footer falls back to successText or
        // loadFailedText.
        if (success) {
            if (hintListener != null)
                hintListener.onHintLoad(success, hintView);
            else
                hintView.setText(successText);
        } else {
            if (hintListener != null)
                hintListener.onHintLoad(false, hintView);
            else
                hintView.setText(loadFailedText);
        }
        // The layout waits this many milliseconds before closing the footer, which keeps the
        // result text readable for half a second.
        return 500;
    }

    /**
     * Overwrites the hint directly. The next state change or finish replaces it again.
     */
    public void setFootText(String text) {
        if (hintView != null) hintView.setText(text);
    }


    /**
     * Lets a caller set custom finish text. It receives the load outcome and the footer's own hint
     * view to write into.
     */
    public interface HintLoadMoreListener {
        void onHintLoad(boolean success, TextView hintView);
    }

    public void setmOnHintLoadMore(HintLoadMoreListener listener) {
        this.hintListener = listener;
    }

}
