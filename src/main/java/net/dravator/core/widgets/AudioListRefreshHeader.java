/*
 * Renders the pull-down refresh header: a 35dp animated loading GIF above a status label, centred,
 * plus a full-width hint bar at the top that starts hidden. The refresh layout hands over its
 * kernel in onInitialized and then drives onStateChanged, which sets the label from the shared
 * static texts and reloads the GIF. It also calls onFinish, which reloads the GIF and writes the
 * success or failure text. The mix flag, set through setMix, picks the recommending text over the
 * updating text while refreshing. The GIF resource and text colour are chosen from
 * ThemeUtils.isLightPattern() on first use and cached per instance.
 */
package net.dravator.core.widgets;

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

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;

/**
 * 下拉刷新
 */
@SuppressWarnings("unused")
public class AudioListRefreshHeader extends RelativeLayout implements RefreshHeader {


    /**
     * Static texts shared by every header. initView reloads pullDownText, updatingText,
     * recommendingText and releaseText from resources and resets loadingEmptyText on each
     * construction; the two finish texts keep their initial value unless assigned from outside.
     */
    public static String pullDownText = "Pull down to refresh";
    public static String updatingText = "Updatding...";
    public static String recommendingText = "Recommending…";
    public static String loadingEmptyText = "";
    public static String releaseText = "Release to refresh";
    public static String refreshSuccessText = "";
    public static String refreshFailText = "";

    private ImageView loadingImage;

    private RefreshKernel kernel;
    private TextView statusText;
    private boolean dark = false;
    /**
     * Becomes 35dp in initView and sets the height of the top hint bar.
     */
    private int hintHeight = 0;

    private boolean pinned = false;
    private boolean translucent = false;

    /**
     * Cached resource id for the loading GIF; 0 means not chosen yet.
     */
    private int loadingGifRes;
    /**
     * Cached ARGB text colour; 0 means not chosen yet.
     */
    private int textColorRes;

    public AudioListRefreshHeader(Context context, boolean light, boolean pinned) {
        this(context, light, pinned, false);
    }

    /**
     * Stores the three flags before initView runs, with the argument named light kept in dark. The
     * context-only and attribute constructors leave all three false.
     */
    public AudioListRefreshHeader(Context context, boolean light, boolean pinned, boolean translucent) {
        super(context);
        this.dark = light;
        this.pinned = pinned;
        this.translucent = translucent;
        initView(context);
    }

    public AudioListRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public AudioListRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioListRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Chooses the GIF once per instance from the theme and caches it, so a later theme change does
     * not affect this header. For example, light pattern gives refresh_loading and the other
     * pattern gives refresh_loading_shortvideo.
     */
    private int getLoadingGif() {
        if (loadingGifRes != 0) {
            return loadingGifRes;
        }
        boolean lightPattern = ThemeUtils.isLightPattern();
        loadingGifRes = lightPattern ? R.drawable.refresh_loading : R.drawable.refresh_loading_shortvideo;
        return loadingGifRes;
    }

    /**
     * Caches the colour the same way getLoadingGif caches the GIF: 0xe6000000 (near-opaque black)
     * in light pattern, 0xe6ffffff (near-opaque white) otherwise. Neither value is 0, so the cache
     * holds after the first call.
     */
    private int getTextColor() {
        if (textColorRes != 0) {
            return textColorRes;
        }
        boolean lightPattern = ThemeUtils.isLightPattern();
        textColorRes = lightPattern ? 0xe6000000 : 0xe6ffffff;
        return textColorRes;
    }

    /**
     * Loads the shared texts, fixes an 80dp minimum height and builds the view tree. A vertical
     * LinearLayout centred in this layout holds the GIF and the status label, and a separate hint
     * TextView is pinned to the top.
     */
    private void initView(Context context) {
        pullDownText = context.getResources().getString(R.string.pull_refresh);
        updatingText = context.getResources().getString(R.string.updatding);
        recommendingText = context.getResources().getString(R.string.recommending);
        loadingEmptyText = "";
        releaseText = context.getResources().getString(R.string.release_refresh);
        setMinimumHeight(SmartUtil.dp2px(80));
        hintHeight = SmartUtil.dp2px(35);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        loadingImage = new ImageView(context);
        // Starts the GIF at once, so the animation shows before the first state change.
        ImageLoader.with(getContext())
                .load(getLoadingGif())
                .asGif()
                .into(loadingImage);
        linearLayout.addView(loadingImage, new LinearLayout.LayoutParams(SmartUtil.dp2px(35), SmartUtil.dp2px(35)));

        statusText = new TextView(context);
        statusText.setText(pullDownText);
        statusText.setTextColor(getTextColor());
        statusText.setTextSize(12);
        LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 2dp gap between the GIF and the label.
        lptv.topMargin = SmartUtil.dp2px(2);
        linearLayout.addView(statusText, lptv);

        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(CENTER_IN_PARENT);
        addView(linearLayout, llp);

        // Builds the hint bar with an app-colour background and white centred 14sp text. It is
        // hintHeight tall and GONE until something makes it visible.
        hintText = new TextView(context);
        hintText.setBackgroundColor(getResources().getColor(com.dravator.common.R.color.appColor));
        hintText.setTextColor(getResources().getColor(R.color.white));
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextSize(14);
        hintText.setVisibility(View.GONE);

        llp = new LayoutParams(LayoutParams.MATCH_PARENT, hintHeight);
        llp.addRule(ALIGN_PARENT_TOP);
        addView(hintText, llp);

        // Layout previews show the updating text instead of the pull-down text.
        if (isInEditMode()) {
            statusText.setText(updatingText);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int maxDragHeight) {
        // Keeps the kernel for later use, and requests background drawing for this header with
        // colour value 0.
        this.kernel = kernel;
        this.kernel.requestDrawBackgroundFor(this, 0);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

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
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeiaght) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Reloads the GIF and sets the finish text. The returned 500 is the delay, in milliseconds,
     * for which the refresh layout holds the finished header before closing it.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        ImageLoader.with(getContext())
                .load(getLoadingGif())
                .asGif()
                .into(loadingImage);

        if (success) {
            statusText.setText(refreshSuccessText);
        } else {
            statusText.setText(refreshFailText);
        }
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share a branch, so returning to idle restores the pull-down
        // text. States that are not listed leave the label and GIF unchanged, and ReleaseToRefresh
        // does not touch the GIF's visibility.
        switch (newState) {
            case None:
            case PullDownToRefresh://下拉开始刷新
                loadingImage.setVisibility(View.VISIBLE);
                statusText.setText(pullDownText);
                break;
            case Refreshing://正在刷新
                loadingImage.setVisibility(View.VISIBLE);

                // mix true shows recommendingText; false shows updatingText.
                if (mix) {
                    statusText.setText(recommendingText);
                } else {
                    statusText.setText(updatingText);
                }
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(loadingImage);

                break;
            case ReleaseToRefresh://释放立即刷新
                statusText.setText(releaseText);
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(loadingImage);

                break;
            // Loading keeps the GIF running but sets the label to loadingEmptyText.
            case Loading:

                loadingImage.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext())
                        .load(getLoadingGif())
                        .asGif()
                        .into(loadingImage);
                statusText.setText(loadingEmptyText);


                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Scale asks the refresh layout to size the header to the pulled distance instead of
        // sliding a fixed-size block.
        return SpinnerStyle.Scale;
    }

    //------------ hint logic start

    private TextView hintText;

    private void hideHint() {
        hintText.setVisibility(View.GONE);
    }

    /**
     * Posts hideHint to this view's message queue to run 500 ms later, so the hint bar stays up
     * for half a second before it becomes GONE.
     */
    public void m() {


        postDelayed(this::hideHint, 500);
    }

    //------------ hint logic end
    //混合
    boolean mix = false;

    /**
     * Only read in the Refreshing branch of onStateChanged, so a change takes effect at the next
     * refresh.
     */
    public void setMix(boolean mix) {
        this.mix = mix;
    }
}
