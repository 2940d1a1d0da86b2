/*
 * A carousel widget: a FrameLayout whose inflated layout holds a paging RecyclerView, laid out by
 * CarouselLayoutManager and snapped by PagerSnapHelper, plus a second horizontal RecyclerView of
 * indicator dots. The constructor reads XML attributes, builds both lists, and registers a page
 * listener that moves the selected dot and forwards the position to the caller's listener. setData
 * installs both adapters and must come before setCurrentPosition and setOnItemClickListener, which
 * read the data list. Auto-play is a Handler loop: each delayed message scrolls one page forward
 * and posts the next. Touch, attach, detach and window visibility pause and resume that loop once
 * it has been started.
 */
package com.dravator.xinhuasdk.widget.carousel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.xinhuasdk.widget.carousel.layoutmanager.PagerSnapHelper;
import com.dravator.xinhuasdk.widget.carousel.layoutmanager.ViewPagerLayoutManager;

import java.util.List;

public class CarouselView<E> extends FrameLayout {
    private CarouselLayoutManager carouselLayoutManager;
    private RecyclerView pagerRecyclerView;
    private RecyclerView indicatorsRecyclerView;
    private DividerItemDecoration dividerDecoration;
    private GradientDrawable indicatorDrawable;
    private int indicatorSelectedRes;
    private int indicatorUnselectedRes;
    private OnPageSelectedListener pageChangeListener;
    /**
     * The caller's list as passed to setData, held by reference; it is also handed to the pager
     * adapter.
     */
    private List<E> data;

    /**
     * Delay between automatic page flips, passed to sendEmptyMessageDelayed and so in
     * milliseconds; any negative value makes startAutoPlay do nothing.
     */
    private long playDuration = -1;
    private boolean autoPlayOnLoad = false;
    /**
     * True only while a flip message is pending, so repeated starts never post a second message.
     */
    private boolean playing = false;
    /**
     * Set on the first successful start and never cleared by stopAutoPlay, so touch release,
     * attach and the window becoming visible restart play after a pause.
     */
    private boolean autoPlayStarted = false;

    /**
     * The message code used both to post flips and to remove pending ones, so the two must match.
     */
    private static int AUTO_PLAY_WHAT = 666;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

    }

    /**
     * Falls back to system density when there is no context; the added 0.5 makes the caller's int
     * cast round to nearest, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
     */
    private float dpToPx(float dpValue) {
        float scale = getContext() == null ? Resources.getSystem().getDisplayMetrics().density
                : getContext().getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * Like the other attribute helpers below, returns the default when the view was built without
     * an AttributeSet, so code construction gets the same defaults as an empty XML tag.
     */
    private @ColorInt
    int getColorAttr(TypedArray attrs, @StyleableRes int index, @ColorInt int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getColor(index, defaultValue);
    }


    private int getDimensionPixelSizeAttr(TypedArray attrs, @StyleableRes int index, int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getDimensionPixelSize(index, defaultValue);
    }

    private float getDimensionAttr(TypedArray attrs, @StyleableRes int index, float defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getDimension(index, defaultValue);
    }

    private float getFloatAttr(TypedArray attrs, @StyleableRes int index, float defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getFloat(index, defaultValue);
    }

    private int getIntAttr(TypedArray attrs, @StyleableRes int index, int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getInt(index, defaultValue);
    }

    private boolean getBooleanAttr(TypedArray attrs, @StyleableRes int index, boolean defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getBoolean(index, defaultValue);
    }

    private @DrawableRes
    int getResourceIdAttr(TypedArray attrs, @StyleableRes int index, @DrawableRes int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        return attrs.getResourceId(index, defaultValue);
    }


    /**
     * Every attribute is read into a local before the TypedArray is recycled, since it must not be
     * read after recycle; only then are the views inflated and configured.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;

        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, res.R.styleable.CarouselView);
        }

        int orientation = getIntAttr(typedArray, res.R.styleable.CarouselView_orientation, RecyclerView.HORIZONTAL);
        boolean reverseLayout = getBooleanAttr(typedArray, res.R.styleable.CarouselView_reverseLayout, false);
        boolean isInfinite = getBooleanAttr(typedArray, res.R.styleable.CarouselView_infinite, true);
        float scale = getFloatAttr(typedArray, res.R.styleable.CarouselView_scale, 0.8f);
        float itemInterval = getDimensionAttr(typedArray, res.R.styleable.CarouselView_itemInterval, 0f);
        float alphaCenter = getFloatAttr(typedArray, res.R.styleable.CarouselView_alphaCenter, 1f);
        float alphaSide = getFloatAttr(typedArray, res.R.styleable.CarouselView_alphaSide, 1f);
        int maxVisibleItemCount = getIntAttr(typedArray, res.R.styleable.CarouselView_maxVisibleItemCount, -1);
        int zAlignment = getIntAttr(typedArray, res.R.styleable.CarouselView_zAlignment, 3);
        int indicatorsVisibility = getIntAttr(typedArray, res.R.styleable.CarouselView_indicatorsVisibility, View.GONE);
        int indicatorSelectedRes = getResourceIdAttr(typedArray, res.R.styleable.CarouselView_indicatorSelectedRes, res.R.drawable.carousel_indicator_selected);
        int indicatorUnselectedRes = getResourceIdAttr(typedArray, res.R.styleable.CarouselView_indicatorUnselectedRes, res.R.drawable.carousel_indicator_unselected);
        // XML dimensions arrive already in pixels; only the fallback values here go through
        // dpToPx.
        int indicatorsDividerSpace = getDimensionPixelSizeAttr(typedArray, res.R.styleable.CarouselView_indicatorsDividerSpace, (int) dpToPx(4));
        int indicatorsGravity = getIntAttr(typedArray, res.R.styleable.CarouselView_indicatorsGravity, Gravity.BOTTOM | Gravity.CENTER);
        int indicatorsRightMargin = getDimensionPixelSizeAttr(typedArray, res.R.styleable.CarouselView_indicatorsRightMargin, 0);
        int indicatorsLeftMargin = getDimensionPixelSizeAttr(typedArray, res.R.styleable.CarouselView_indicatorsLeftMargin, 0);
        int indicatorsTopMargin = getDimensionPixelSizeAttr(typedArray, res.R.styleable.CarouselView_indicatorsTopMargin, 0);
        int indicatorsBottomMargin = getDimensionPixelSizeAttr(typedArray, res.R.styleable.CarouselView_indicatorsBottomMargin, (int) dpToPx(10));
        // With the default of -1, autoPlay set to true still does nothing until a non-negative
        // duration is given.
        playDuration = getIntAttr(typedArray, res.R.styleable.CarouselView_playDuration, -1);
        autoPlayOnLoad = getBooleanAttr(typedArray, res.R.styleable.CarouselView_autoPlay, false);

        if (typedArray != null) {
            typedArray.recycle();
        }

        // Inflating with this as root attaches the layout to the carousel itself, so both lists
        // are found among its children.
        View rootView = FrameLayout.inflate(context, res.R.layout.carousel_view, this);
        pagerRecyclerView = rootView.findViewById(res.R.id.carousel_pager);
        indicatorsRecyclerView = rootView.findViewById(res.R.id.carousel_indicators);

        carouselLayoutManager = CarouselLayoutManager
                .newBuilder(context)
                .setOrientation(orientation)
                .setReverseLayout(reverseLayout)
                .setScale(scale)
                .setItemInterval(itemInterval)
                .setAlphaCenter(alphaCenter)
                .setAlphaSide(alphaSide)
                .setMaxVisibleItemCount(maxVisibleItemCount)
                .setZAlignment(zAlignment)
                .build();
        carouselLayoutManager.setInfinite(isInfinite);
        // Runs on each page change; the indicator is moved first, then the caller's listener gets
        // the same position.
        carouselLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener2() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });

        pagerRecyclerView.setLayoutManager(carouselLayoutManager);

        // 设置pagerRecyclerView粘性效果的支持，实现页面自动滚动到中心
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Makes scrolling settle with an item at the center rather than stopping between pages.
        snapHelper.attachToRecyclerView(pagerRecyclerView);

        // The cast holds because the indicator list is a child of this FrameLayout; margins from
        // XML are pixel values applied unchanged.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.gravity = indicatorsGravity;
        layoutParams.leftMargin = indicatorsLeftMargin;
        layoutParams.topMargin = indicatorsTopMargin;
        layoutParams.rightMargin = indicatorsRightMargin;
        layoutParams.bottomMargin = indicatorsBottomMargin;
        indicatorsRecyclerView.setLayoutParams(layoutParams);

        // A horizontal divider decoration adds its drawable's width as a gap after each dot.
        dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);

        // 设置indicatorsRecyclerView上item的分割线样式
        indicatorDrawable = new GradientDrawable();
        // The GradientDrawable is given no color, only a width, so it acts as spacing between
        // dots.
        indicatorDrawable.setSize(indicatorsDividerSpace, ViewGroup.LayoutParams.MATCH_PARENT);
        dividerDecoration.setDrawable(indicatorDrawable);
        indicatorsRecyclerView.addItemDecoration(dividerDecoration);

        // 设置indicatorsRecyclerView的布局管理器
        LinearLayoutManager indicatorsLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        indicatorsRecyclerView.setLayoutManager(indicatorsLayoutManager);

        // 设置指示器选中状态和非选中状态的样式
        setIndicatorDrawables(indicatorSelectedRes, indicatorUnselectedRes);
        // 设置指示器视图是否可见
        setIndicatorsVisibility(indicatorsVisibility);
    }

    // 处理事件分发：按下时暂停自动播放，抬起或取消时恢复
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press pauses play and a release or cancel resumes it with a full fresh delay, but only
        // if play was ever started.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoPlayStarted) {
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (autoPlayStarted) {
                    startAutoPlay();
                }
                break;
        }
        // An IllegalArgumentException from child dispatch is printed and the event reported as not
        // handled instead of propagating; the two overrides below do the same.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
            return false;
        }
    }

    // 处理触摸事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
            return false;
        }
    }

    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
            return false;
        }
    }

    // 获取数据
    public List<E> getData() {
        return data;
    }

    // 获取当前中间项的位置
    public int getCurrentCenterPosition() {
        // Before a layout manager exists, position 0 is reported.
        if (carouselLayoutManager == null) {
            return 0;
        }
        return carouselLayoutManager.getCurrentPosition();
    }

    // 获取指示器视图的可见性
    public int getIndicatorsVisibility() {
        if (indicatorsRecyclerView == null) {
            return View.GONE;
        }
        return indicatorsRecyclerView.getVisibility();
    }

    // 判断是否无限循环
    public boolean isInfinite() {
        if (carouselLayoutManager != null) {
            return carouselLayoutManager.isInfinite();
        }
        return false;
    }

    // 是否正在播放
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the detach hook below so no flip message stays queued while the view is off
        // the window.
        if (autoPlayStarted) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoPlayStarted) {
            stopAutoPlay();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, pauses play.
        if (visibility == View.VISIBLE) {
            if (autoPlayStarted) {
                startAutoPlay();
            }
        } else {
            if (autoPlayStarted) {
                stopAutoPlay();
            }
        }
    }

    // 设置当前项的位置
    public void setCurrentPosition(int position) {
        // Positions outside 0..size-1 are ignored, e.g. with 5 items, 5 or -1 do nothing; data
        // must already be set or the size check throws.
        if (position < 0) {
            return;
        }
        if (position >= data.size()) {
            return;
        }
        if (carouselLayoutManager != null) {
            carouselLayoutManager.scrollToPosition(position);
        }
    }

    // 设置中间项的透明度
    public void setAlphaCenter(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setAlphaCenter(alpha);
        }
    }

    // 设置侧边项的透明度
    public void setAlphaSide(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setAlphaSide(alpha);
        }
    }

    // 设置指示器的底部边距
    public void setIndicatorsBottomMargin(int indicatorsBottomMargin) {
        // Unlike the XML attribute, the value here is in dp, e.g. 10 at density 2 becomes 20.5,
        // cast to 20px; the other margin setters below convert the same way.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = (int) dpToPx(indicatorsBottomMargin);
        indicatorsRecyclerView.setLayoutParams(layoutParams);
    }

    // 设置指示器之间的分割空间大小
    public void setIndicatorsDividerSpace(@IntRange(from = 0) int indicatorsDividerSpace) {
        // This value is used as pixels with no dp conversion; the decoration is removed and
        // re-added so the list recomputes item offsets with the new width.
        indicatorDrawable.setSize(indicatorsDividerSpace, ViewGroup.LayoutParams.MATCH_PARENT);
        // The count check only confirms some decoration exists; the one removed is always
        // dividerDecoration.
        if (indicatorsRecyclerView.getItemDecorationCount() > 0) {
            indicatorsRecyclerView.removeItemDecoration(dividerDecoration);
        }
        indicatorsRecyclerView.addItemDecoration(dividerDecoration);
    }

    // 设置指示器的位置
    public void setIndicatorsGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.gravity = gravity;
        indicatorsRecyclerView.setLayoutParams(layoutParams);
    }

    // 设置指示器的左边距
    public void setIndicatorsLeftMargin(int indicatorsLeftMargin) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.leftMargin = (int) dpToPx(indicatorsLeftMargin);
        indicatorsRecyclerView.setLayoutParams(layoutParams);
    }

    // 设置指示器的右边距
    public void setIndicatorsRightMargin(int indicatorsRightMargin) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.rightMargin = (int) dpToPx(indicatorsRightMargin);
        indicatorsRecyclerView.setLayoutParams(layoutParams);
    }

    // 设置指示器的顶部边距
    public void setIndicatorsTopMargin(int indicatorsTopMargin) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) indicatorsRecyclerView.getLayoutParams();
        layoutParams.topMargin = (int) dpToPx(indicatorsTopMargin);
        indicatorsRecyclerView.setLayoutParams(layoutParams);
    }

    // 设置指示器的可见性
    public void setIndicatorsVisibility(int visibility) {
        if (indicatorsRecyclerView == null) {
            return;
        }
        // Skips the call when the visibility already matches.
        if (visibility == getIndicatorsVisibility()) {
            return;
        }
        indicatorsRecyclerView.setVisibility(visibility);
    }

    public void setInfinite(boolean isInfinite) {
        if (carouselLayoutManager != null) {
            // Raw positions can run past the data range or below zero while looping; when
            // switching to finite mode such a position is reset to 0, e.g. raw 7 with 5 items
            // scrolls to 0.
            if (!isInfinite && data != null) {
                // 上次无限循环后，停留的位置大于或等于下次循环的数据的数量，刷新停留在最头部
                //noinspection ConstantConditions
                if (carouselLayoutManager.getRawCurrentPosition() >= data.size() || carouselLayoutManager.getRawCurrentPosition() < 0) {
                    carouselLayoutManager.scrollToPosition(0);
                }
            }
            carouselLayoutManager.setInfinite(isInfinite);
        }
    }

    // 设置item之间的间隔
    public void setItemInterval(float itemInterval) {
        if (carouselLayoutManager != null) {
            // Converted from dp here, whereas the XML attribute is taken in pixels.
            carouselLayoutManager.setItemInterval(dpToPx(itemInterval));
        }
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setMaxVisibleItemCount(maxVisibleItemCount);
        }
    }

    // 设置item点击事件
    public void setOnItemClickListener(CarouselAdapter.OnItemClickListener onItemClickListener) {
        // The listener goes only to the pager's current CarouselAdapter, so it needs setData first
        // and does nothing for an empty list or another adapter type.
        if (data.isEmpty()) {
            return;
        }
        if (pagerRecyclerView.getAdapter() == null) {
            return;
        }
        if (! (pagerRecyclerView.getAdapter() instanceof CarouselAdapter)) {
            return;
        }
        ((CarouselAdapter) pagerRecyclerView.getAdapter()).setOnItemClickListener(onItemClickListener);
    }

    // 设置翻页监听
    public void setOnPageChangeListener(OnPageSelectedListener onPageChangeListener) {
        // Called from the layout manager's page callback after the indicator update.
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOrientation(int orientation) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setOrientation(orientation);
        }
    }

    /**
     * Takes effect on the next posted flip; a message already pending keeps its old delay.
     */
    public void setPlayDuration(@IntRange(from = 0) int playDuration) {
        this.playDuration = playDuration;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setReverseLayout(reverseLayout);
        }
    }

    public void setScale(@FloatRange(from = 0.0, to = 1.0) float scale) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setScale(scale);
        }
    }

    public void setZAlignment(int zAlignment) {
        if (carouselLayoutManager != null) {
            carouselLayoutManager.setZAlignment(zAlignment);
        }
    }

    // 设置指示器的样式
    public void setIndicatorDrawables(int selectedRes, int unselectedRes) {
        // Stored so setData can build the indicator adapter; an existing IndicatorAdapter is
        // updated at once.
        indicatorSelectedRes = selectedRes;
        indicatorUnselectedRes = unselectedRes;
        if (indicatorsRecyclerView.getAdapter() == null) {
            return;
        }
        if (! (indicatorsRecyclerView.getAdapter() instanceof IndicatorAdapter)) {
            return;
        }
        ((IndicatorAdapter) indicatorsRecyclerView.getAdapter()).setIndicatorRes(selectedRes, unselectedRes);
    }

    /**
     * Hidden indicators are not updated, so after being shown they keep the old selection until
     * the next page change.
     */
    private void updateIndicator(int i) {
        if (indicatorsRecyclerView == null) {
            return;
        }
        if (indicatorsRecyclerView.getVisibility() != VISIBLE) {
            return;
        }
        if (indicatorsRecyclerView.getAdapter() == null) {
            return;
        }
        ((IndicatorAdapter) indicatorsRecyclerView.getAdapter()).setSelectedPosition(i);
    }

    // 设置数据
    public void setData(ItemRenderer<E> renderer, List<E> data) {
        // Each call builds new adapters for both lists, replacing any listener set on the old
        // pager adapter.
        this.data = data;
        pagerRecyclerView.setAdapter(new CarouselAdapter<>(renderer, data));
        // The indicator adapter is built only when at least one dot resource is non-zero.
        if (indicatorSelectedRes != 0 || indicatorUnselectedRes != 0) {
            indicatorsRecyclerView.setAdapter(new IndicatorAdapter(data.size(), indicatorSelectedRes, indicatorUnselectedRes));
        }

        // Starts play only if autoPlay was set and playDuration is non-negative, as checked in
        // startAutoPlay.
        if (autoPlayOnLoad) {
            startAutoPlay();
        }
    }

    // 平滑滚动到指定位置
    public void smoothScrollByPage(int targetPosition) {
        // The layout manager gives the pixel distance from the current page to the target, which
        // is scrolled along the carousel's orientation.
        int px = carouselLayoutManager.getOffsetToPosition(targetPosition);
        if (carouselLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            pagerRecyclerView.smoothScrollBy(0, px);
        } else {
            pagerRecyclerView.smoothScrollBy(px, 0);
        }
    }

    // 滚动到指定的子view
    public void scrollToChildView(View targetView) {
        RecyclerView.LayoutManager layoutManager = pagerRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return;
        }
        // Resolves the view to its adapter position and scrolls there smoothly; any other layout
        // manager type is ignored.
        smoothScrollByPage(((ViewPagerLayoutManager) layoutManager).getPositionOfView(targetView));
    }

    // 开始播放
    public void startAutoPlay() {
        // Example: with 3000 the first flip happens 3 seconds after this call; a call while
        // already playing changes nothing.
        if (playDuration < 0) {
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        autoPlayStarted = true;
        autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY_WHAT, playDuration);
    }

    // 停止播放
    public void stopAutoPlay() {
        if (playing) {
            playing = false;
            // Removing the pending message breaks the loop, since each flip posts the next.
            autoPlayHandler.removeMessages(AUTO_PLAY_WHAT);
        }
    }

    /**
     * Each message scrolls to the raw position plus one and reposts itself after playDuration,
     * repeating until stopAutoPlay removes it.
     */
    private Handler autoPlayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AUTO_PLAY_WHAT) {
                // The raw position is used so that in infinite mode the carousel keeps moving
                // forward past the last item instead of jumping back.
                smoothScrollByPage(carouselLayoutManager.getRawCurrentPosition() + 1);
                autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY_WHAT, playDuration);
            }
            // Returning false lets the Handler fall through to its own handleMessage as well.
            return false;
        }
    });

    // 页面选中接口
    public interface OnPageSelectedListener {
        /**
         * Receives the position reported by the layout manager's page-selected callback.
         */
        void onPageSelected(int position);
    }
}
