/*
 * Provides a pull-down refresh header for SmartRefreshLayout: a centered icon with a one-line
 * state caption, plus a hidden banner along the top that can show how many stories arrived. The
 * refresh layout drives it through onInitialized, which stores the kernel, and through
 * onStateChanged, which swaps the caption and icon image for each refresh state. onFinish resets
 * the icon and returns 500. Callers switch the refreshing caption with setMix and show or hide the
 * story count with showCount and hideCountDelayed. The caption strings are static and every
 * constructor reloads them from resources, so all instances share them.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

/***
 *  下拉刷新头部布局
 */
public class RecommendVideoListRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * These captions are static, so every instance shares them. initViews overwrites the pull,
     * updating, recommending, loading and release texts, and leaves the finish and fail texts as
     * declared.
     */
    public static String pullDownText = "Pull down to refresh";
    public static String       updatingText   = "Updatding...";
    public static String       recommendingText   = "Recommending…";
    public static String       loadingText    = "";
    public static String       releaseText    = "Release to refresh";
    public static String       finishText     = "";
    public static String       failText       = "";
    private   com.scwang.smart.drawable.ProgressDrawable  animDrawable;
    private   ImageView        iconView;
    private   TextView         stateText;
    private   TextView         newsCountView;
    private   RefreshKernel    refreshKernel;
    private   SharedPreferences prefs;
    private   String           lastUpdateKey  = "LAST_UPDATE_TIME";
    /**
     * onInitialized passes this to the kernel's background request. Nothing in this class assigns
     * it, so it keeps its default of 0 here.
     */
    private   int              pendingStyle;
    private   SpinnerStyle     defaultSpinnerStyle = SpinnerStyle.Translate;
    private   int              headerHeight   = 0;
    /**
     * When true, the Refreshing state shows the recommending caption instead of the updating one.
     */
    boolean mix = false;

    public RecommendVideoListRefreshHeader(Context context) {
        super(context);
        initViews(context);
    }

    public RecommendVideoListRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecommendVideoListRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because these are static, the resources of the last header constructed apply to all
        // headers.
        pullDownText = context.getResources().getString(R.string.pull_refresh);
        updatingText = context.getResources().getString(R.string.updatding);
        recommendingText = context.getResources().getString(R.string.recommending);
        loadingText = "";
        releaseText = context.getResources().getString(R.string.release_refresh);

        // The header is at least 80dp tall, and the count banner covers its top 35dp.
        setMinimumHeight(SmartUtil.dp2px(80));
        headerHeight = SmartUtil.dp2px(35f);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        iconView = new ImageView(context);
        // The normal refresh image loads with resource type 1. State changes later swap in the
        // loading drawable with type 2.
        ImageLoader.with(getContext()).loadResource(net.dravator.xinhuaen.R.mipmap.refresh_load_normal_shortvideo)
                .setResourceType(1).into(iconView);
        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(SmartUtil.dp2px(35f),
                SmartUtil.dp2px(35f));
        linearLayout.addView(iconView, headerTextParams);

        stateText = new TextView(context);
        stateText.setText(pullDownText);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(12f);

        headerTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTextParams.topMargin = SmartUtil.dp2px(2);
        linearLayout.addView(stateText, headerTextParams);

        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        headerLayoutParams.addRule(CENTER_IN_PARENT);
        addView(linearLayout, headerLayoutParams);

        newsCountView = new TextView(context);
        newsCountView.setBackgroundColor(getResources().getColor(com.dravator.common.R.color.appColor));
        newsCountView.setTextColor(getResources().getColor(R.color.white));
        newsCountView.setGravity(Gravity.CENTER);
        newsCountView.setTextSize(14f);
        newsCountView.setVisibility(View.GONE);
        headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);

        headerLayoutParams.addRule(ALIGN_PARENT_TOP);
        addView(newsCountView, headerLayoutParams);
        // In the layout preview, the caption shows the updating text.
        if (isInEditMode()) {
            stateText.setText(updatingText);
        }

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headHeight, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

        // Stores the kernel and asks it to draw this header's background with pendingStyle.
        refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, pendingStyle);

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh restore the pull caption and the normal image. Refreshing,
        // ReleaseToRefresh and Loading show the loading drawable, and Refreshing picks its caption
        // from mix. Any other state leaves the header as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                iconView.setVisibility(View.VISIBLE);// 显示下拉箭头
                stateText.setText(pullDownText);
                ImageLoader.with(getContext()).loadResource(net.dravator.xinhuaen.R.mipmap.refresh_load_normal_shortvideo)
                        .setResourceType(1).into(iconView);
                break;
            case Refreshing:
                iconView.setVisibility(View.VISIBLE);// 显示加载小圆圈

                if(mix){
                    stateText.setText(recommendingText);
                }else{
                    stateText.setText(updatingText);
                }
                ImageLoader.with(getContext()).loadResource(R.drawable.refresh_loading_shortvideo).setResourceType(2).into(iconView);
                break;
            case ReleaseToRefresh:
                stateText.setText(releaseText);
                ImageLoader.with(getContext()).loadResource(R.drawable.refresh_loading_shortvideo).setResourceType(2).into(iconView);
                break;
            case Loading:
                iconView.setVisibility(View.VISIBLE);// 显示加载小圆圈
                ImageLoader.with(getContext()).loadResource(R.drawable.refresh_loading_shortvideo).setResourceType(2).into(iconView);
                stateText.setText(loadingText);
                break;
            default:
                break;
        }

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Reports the Scale spinner style to the refresh layout.
        return SpinnerStyle.Scale;
    }

    @Override
    public boolean autoOpen(int headHeight, float dragRate, boolean canvasHeader) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        // animDrawable is stopped only when it is set. The returned 500 is the delay in
        // milliseconds that the refresh layout waits before closing the header. The finish and
        // fail captions are empty as declared.
        if (animDrawable != null) {
            animDrawable.stop();
        }
        ImageLoader.with(getContext()).loadResource(R.drawable.refresh_loading_shortvideo).setResourceType(2).into(iconView);
        if (success) {
            stateText.setText(finishText);
        } else {
            stateText.setText(failText);
        }
        return 500;
    }

    public void hideCountDelayed() {
        // Hides the story-count banner 500ms later on this view's message queue, so the count
        // stays visible briefly.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                newsCountView.setVisibility(GONE);
            }
        },500);
    }

    public void showCount(String countStr) {
        // Shows the banner at once. "0" maps to the no-story string, and any other value is put
        // before " news stories", so "12" becomes "12 news stories". countStr must not be null,
        // because equals is called on it.
        newsCountView.setVisibility(View.VISIBLE);
        if(countStr.equals("0")){
            newsCountView.setText(R.string.no_story);
        }else{
            newsCountView.setText(countStr + " news stories");
        }
    }

    public void setMix(boolean mix) {
        // Takes effect the next time the header enters Refreshing.
        this.mix = mix;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
