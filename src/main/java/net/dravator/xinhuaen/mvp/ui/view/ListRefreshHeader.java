/*
 * A SmartRefreshLayout header showing a looping gif with a status line below it, plus a hidden
 * full-width banner for a news count. The gif and the text color are chosen once from the theme
 * flags given to the constructor, the SDK init result's skin switch, the skin manager and the
 * light/dark pattern. Both are then cached in fields until resetTextColor clears them.
 * onStateChanged and onFinish swap the status text and reload the gif. showNewsCount and
 * hideNewsCountDelayed control the banner separately from the refresh flow.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.SkinManager;

public class ListRefreshHeader extends RelativeLayout implements
        RefreshHeader {
    private ImageView gifImage;
    /**
     * These strings are shared by all headers. Every constructor overwrites pullDownText,
     * updatingText, recommendingText and releaseText from resources, and resets loadingText to
     * empty.
     */
    public static String pullDownText = "Pull down to refresh";
    public static String updatingText = "Updatding...";
    public static String recommendingText = "Recommending\u2026";
    public static String loadingText = "";
    public static String releaseText = "Release to refresh";
    /**
     * Both finish texts start empty and are not set from resources here. With these values, the
     * status line goes blank during the finish delay.
     */
    public static String finishSuccessText = "";
    public static String finishFailText = "";

    private TextView titleView;

    private RefreshKernel kernel;

    private TextView newsCountView;
    private int newsCountHeight = 0;

    /**
     * The mode flags are set only by the boolean constructors and are read when the gif and text
     * color are chosen.
     */
    private boolean isStoryMode = false;
    private boolean isCompactMode = false;
    private boolean isSimpleMode = false;

    // recommend
    boolean mix = false;

    /**
     * When true, Refreshing shows recommendingText instead of updatingText.
     */
    public void setMix(boolean mix) {
        this.mix = mix;
    }

    /**
     * A value of 0 means no gif has been chosen yet. getLoadingGif then computes one and caches
     * it.
     */
    private int loadingGifRes;

    private int textColor;
    private boolean isGoldTheme;

    /**
     * In the gold theme, the choice depends only on whether the init result exists with
     * skin_switch 1. Otherwise, compact or simple mode, or story mode with a white home refresh
     * color, all pick the short-video gif. For example, isGoldTheme false, isStoryMode true and a
     * white home color gives refresh_loading_shortvideo. Only the remaining case picks
     * refresh_loading, and only in light mode.
     */
    private int getLoadingGif() {
        if (loadingGifRes != 0) {
            return loadingGifRes;
        }
        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        if (isGoldTheme) {
            // gold theme
            if (initResult != null && initResult.skin_switch == 1) {
                loadingGifRes = R.drawable.refresh_loading_gold;
            } else {
                loadingGifRes = net.dravator.core.R.drawable.refresh_loading_shortvideo;
            }
        } else {
            if (isCompactMode || isSimpleMode) {
                loadingGifRes = net.dravator.core.R.drawable.refresh_loading_shortvideo;
            } else {
                if (isStoryMode && SkinManager.INSTANCE.isHomeRefreshColorWhite()) {
                    loadingGifRes = net.dravator.core.R.drawable.refresh_loading_shortvideo;
                } else {
                    loadingGifRes = ThemeUtils.isLightPattern() ? net.dravator.core.R.drawable.refresh_loading : net.dravator.core.R.drawable.refresh_loading_shortvideo;
                }
            }
        }
        return loadingGifRes;
    }

    /**
     * This follows the same decision tree as getLoadingGif, with 0 marking an empty cache. For
     * example, the gold theme with skin_switch 1 gives 0xFFFFF5C5, and the gold theme without it
     * gives 0xE6FFFFFF. The default branch is dark text in light mode and light text in dark mode.
     */
    private int getTextColor() {
        if (textColor != 0) {
            return textColor;
        }
        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        if (isGoldTheme) {
            // gold theme
            if (initResult != null && initResult.skin_switch == 1) {
                textColor = 0xFFFFF5C5;
            } else {
                textColor = 0xE6FFFFFF;
            }
        } else {
            if (isCompactMode || isSimpleMode) {
                textColor = 0xE6FFFFFF;
            } else {
                if (isStoryMode && SkinManager.INSTANCE.isHomeRefreshColorWhite()) {
                    textColor = 0xE6FFFFFF;
                } else {
                    textColor = ThemeUtils.isLightPattern() ? 0xE6000000 : 0xE6FFFFFF;
                }
            }
        }
        return textColor;
    }

    /**
     * Clears both caches and recomputes them. The new text color is applied at once, but the gif
     * view only shows the new choice when a state change or finish reloads it.
     */
    public void resetTextColor() {
        loadingGifRes = 0;
        getLoadingGif();
        textColor = 0;
        if (titleView != null) {
            titleView.setTextColor(getTextColor());
        }
    }

    public ListRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public ListRefreshHeader(Context context, boolean isGoldTheme, boolean isStoryMode) {
        this(context, isGoldTheme, isStoryMode, false);
    }

    public ListRefreshHeader(Context context, boolean isGoldTheme, boolean isStoryMode, boolean isCompactMode) {
        this(context, isGoldTheme, isStoryMode, isCompactMode, false);
    }

    /**
     * All narrower constructors delegate here with false for the flags they omit. The XML
     * constructors leave every flag false.
     */
    public ListRefreshHeader(Context context, boolean isGoldTheme, boolean isStoryMode, boolean isCompactMode, boolean isSimpleMode) {
        super(context);
        this.isGoldTheme = isGoldTheme;
        this.isStoryMode = isStoryMode;
        this.isCompactMode = isCompactMode;
        this.isSimpleMode = isSimpleMode;
        initView(context);
    }

    public ListRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        pullDownText = context.getResources().getString(net.dravator.core.R.string.pull_refresh);
        updatingText = context.getResources().getString(net.dravator.core.R.string.updatding);
        recommendingText = context.getResources().getString(net.dravator.core.R.string.recommending);
        loadingText = "";
        releaseText = context.getResources().getString(net.dravator.core.R.string.release_refresh);
        // The header is at least 80dp tall. The count banner's 35dp height is computed once here
        // and used for its layout params.
        setMinimumHeight(SmartUtil.dp2px(80));
        newsCountHeight = SmartUtil.dp2px(35);

        LinearLayout linearLayout = new LinearLayout(context);
        //设置id
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The gif is loaded at construction with the cached choice, and the 35dp square image sits
        // above the status text.
        gifImage = new ImageView(context);
        ImageLoader.with(getContext())
                .load(getLoadingGif())
                .asGif()
                .into(gifImage);
        LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(
                SmartUtil.dp2px(35),
                SmartUtil.dp2px(35));
        linearLayout.addView(gifImage, lp_image);

        titleView = new TextView(context);
        titleView.setText(pullDownText);
        titleView.setTextColor(getTextColor());
        titleView.setTextSize(12);
        LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_text.topMargin = SmartUtil.dp2px(2);
        linearLayout.addView(titleView, lp_text);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(linearLayout, contentParams);

        // The count banner spans the full width, is pinned to the top of the header over the
        // centered content, and starts hidden.
        newsCountView = new TextView(context);
        newsCountView.setBackgroundColor(getResources().getColor(com.dravator.common.R.color.appColor));
        newsCountView.setTextColor(getResources().getColor(net.dravator.core.R.color.white));
        newsCountView.setGravity(Gravity.CENTER);
        newsCountView.setTextSize(14);
        newsCountView.setVisibility(View.GONE);
        LayoutParams lp_count_layout = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, newsCountHeight);
        lp_count_layout.addRule(ALIGN_PARENT_TOP);
        this.addView(newsCountView, lp_count_layout);

        if (isInEditMode()) {
            titleView.setText(updatingText);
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

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel is kept in a field, and the background request passes 0 as its color
        // argument.
        this.kernel = kernel;
        //初始化
        kernel.requestDrawBackgroundFor(this, 0);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //开始动画
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None falls through to PullDownToRefresh. States not listed leave the text and gif as
        // they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                gifImage.setVisibility(View.VISIBLE);
                titleView.setText(pullDownText);
                break;
            case Refreshing:
                gifImage.setVisibility(View.VISIBLE);
                if (mix) {
                    titleView.setText(recommendingText);
                } else {
                    titleView.setText(updatingText);
                }
                // Reloading on each of these states picks up any gif choice that resetTextColor
                // has cleared and recomputed.
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(gifImage);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseText);
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(gifImage);
                break;
            // Here the status text is loadingText, which initView sets to empty, so only the gif
            // shows.
            case Loading:
                gifImage.setVisibility(View.VISIBLE);
                //显示加载动画
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(gifImage);
                titleView.setText(loadingText);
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
        // Scale style makes the header resize with the drag instead of sliding with the content.
        return SpinnerStyle.Scale;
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
     * Reloads the gif, then shows the success or failure text. The returned 500 is the delay in
     * milliseconds before the layout closes the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        ImageLoader.with(getContext())
                .load(getLoadingGif())
                .asGif()
                .into(gifImage);
        if (success) {
            titleView.setText(finishSuccessText);
        } else {
            titleView.setText(finishFailText);
        }
        return 500;
    }

    private void hideNewsCount() {
        newsCountView.setVisibility(View.GONE);
    }

    /**
     * Hides the banner on the view's handler 500 ms later, so a count shown just before stays
     * visible briefly.
     */
    public void hideNewsCountDelayed() {
        this.postDelayed(() -> hideNewsCount(), 500);
    }

    /**
     * newsCount must be non-null because equals is called on it. "0" shows the no_story resource,
     * and any other value is appended to a fixed label, for example "12" becomes "12 news
     * stories".
     */
    public void showNewsCount(String newsCount) {
        newsCountView.setVisibility(View.VISIBLE);
        if (newsCount.equals("0")) {
            newsCountView.setText(net.dravator.core.R.string.no_story);
        } else {
            newsCountView.setText(newsCount + " news stories");
        }
    }

}
