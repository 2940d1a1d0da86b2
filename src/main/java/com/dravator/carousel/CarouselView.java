/*
 * A paging carousel built from a ViewPager2 and a row of dots. setPages or setPageData installs an
 * adapter, applies the stored looping flag and click listener to it, and starts on the adapter's
 * start page. An internal page callback moves the selected dot on every page change. Looping flag,
 * click listener, dot drawables and page listener live in fields, so they can be set before or
 * after the pages and are carried over to each new adapter.
 */
package com.dravator.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A paging carousel: a ViewPager2 over a CarouselAdapter, looping by default, with a row of dot
 * indicators at the bottom. Listeners set here get data indexes; callbacks registered with
 * registerOnPageChangeCallback get raw page positions (map them with getRealPosition).
 */
public class CarouselView<T> extends FrameLayout {
    /**
     * Created here and kept for the view's life; its first child is the RecyclerView that
     * setPageTransformer and setRecyclerOverScrollMode reach into.
     */
    private final ViewPager2 viewPager;
    /**
     * Holds one ImageView per data item, rebuilt by buildIndicators whenever the pages or dot
     * drawables change.
     */
    private final LinearLayout indicators;
    /**
     * Null until setPages; every method that uses it either checks for null or runs only after
     * setPages.
     */
    private CarouselAdapter<T> adapter;
    /**
     * Kept here so a later setPages applies the same looping choice to its new adapter.
     */
    private boolean infinite = true;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * The callback from the last setOnPageChangeListener call, kept so the next call can
     * unregister it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Default dots from dot(), replaced by setPageIndicatorRes; the next buildIndicators or
     * updateIndicators picks them up.
     */
    private Drawable indicatorSelected;
    private Drawable indicatorUnselected;

    public CarouselView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The pager fills the frame and the dot row sits over it at the bottom centre, because it is
     * added after the pager.
     */
    public CarouselView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // dp converts by screen density, e.g. 10 dp is 20 px at density 2.0.
        params.bottomMargin = dp(10);
        addView(indicators, params);
        indicatorSelected = dot(Color.WHITE);
        // White with alpha 0x80, about half opaque, so unselected dots look dimmer than the
        // selected one.
        indicatorUnselected = dot(0x80FFFFFF);
        // This callback stays registered for the view's life and is separate from the one
        // setOnPageChangeListener replaces. It maps the raw page to a data index before lighting a
        // dot.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    updateIndicators(adapter.getRealPosition(position));
                }
            }
        });
    }

    /** Pages built by the converter, one per item. */
    public void setPageData(CarouselItemConverter<T> converter, List<T> data) {
        // The anonymous adapter inflates converter.layoutId() for every page and hands each page's
        // view and item to convert.
        setPages(new CarouselAdapter<T>(converter.layoutId(), data) {
            @Override
            protected void bindItem(@NonNull CarouselViewHolder holder, T item) {
                converter.convert(holder.itemView, item);
            }
        });
    }

    /**
     * Steps run in order: configure the adapter, attach it, move to its start page, then build
     * dots that read the current item.
     */
    public void setPages(CarouselAdapter<T> adapter) {
        this.adapter = adapter;
        // Set before setAdapter so the pager's first getItemCount already reflects the looping
        // choice.
        adapter.setInfinite(infinite);
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        viewPager.setAdapter(adapter);
        // Without animation, so a looping carousel jumps straight to the middle of its long run
        // instead of scrolling there.
        viewPager.setCurrentItem(adapter.getStartPosition(), false);
        buildIndicators(adapter.getRealCount());
    }

    /** Taps on the pages of the current (and any later) page set. */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        // Stored even with no adapter yet, so setPages can hand it to adapters installed later.
        onItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /** Looping on or off; the page showing keeps its item. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        if (adapter == null) {
            return;
        }
        // Read before the flag changes, because the raw position means something different once
        // looping is toggled.
        int realPosition = adapter.getRealPosition(viewPager.getCurrentItem());
        adapter.setInfinite(infinite);
        // Item count changes between the real count and Integer.MAX_VALUE, so the whole data set
        // is reported as changed.
        adapter.notifyDataSetChanged();
        // Example with 4 items, showing item 2, turning looping on: start 1073741820 plus 2 gives
        // 1073741822, and 1073741822 % 4 is 2. Turning it off: start 0 plus 2 gives page 2.
        viewPager.setCurrentItem(adapter.getStartPosition() + realPosition, false);
    }

    /** The next page; at the end of a non-looping carousel, back to the first. */
    public void showNext() {
        // An empty adapter has no page to move to.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        // Only a non-looping carousel reaches this: with 3 items on page 2, next is 3, so the
        // pager jumps to page 0 without animation.
        if (next >= adapter.getItemCount()) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(next, true);
        }
    }

    /** The page listener, with data indexes; replaces the one set before. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only the previous listener's callback is removed; the dot callback and callbacks from
        // registerOnPageChangeCallback stay.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The adapter field is read when the page changes, so the mapping follows
                // whichever adapter is installed then.
                listener.onPageSelected(adapter == null ? position : adapter.getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Positions passed to this callback are raw pages, up to Integer.MAX_VALUE while looping.
     */
    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    /**
     * The page effect. reverseDrawingOrder draws later pages below earlier ones, for transformers
     * that stack pages.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager2.PageTransformer transformer) {
        // ViewPager2 keeps its pages in a RecyclerView as its first child.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // With count pages attached, drawing slot i draws child count - 1 - i, so later pages are
        // drawn first and end up below; null restores normal order.
        recyclerView.setChildDrawingOrderCallback(reverseDrawingOrder ? (count, i) -> count - 1 - i : null);
        viewPager.setPageTransformer(transformer);
    }

    public void setUserInputEnable(boolean enable) {
        viewPager.setUserInputEnabled(enable);
    }

    public void setIndicatorsVisibility(int visibility) {
        indicators.setVisibility(visibility);
    }

    public void setPageIndicatorRes(@DrawableRes int unselectedRes, @DrawableRes int selectedRes) {
        // Both drawables replace the defaults; dots already built only show them after the rebuild
        // below.
        indicatorUnselected = ContextCompat.getDrawable(getContext(), unselectedRes);
        indicatorSelected = ContextCompat.getDrawable(getContext(), selectedRes);
        // With no adapter there are no dots yet; setPages will build them with these drawables.
        if (adapter != null) {
            buildIndicators(adapter.getRealCount());
        }
    }

    public void setRecyclerOverScrollMode(int overScrollMode) {
        viewPager.getChildAt(0).setOverScrollMode(overScrollMode);
    }

    /**
     * Callers call this only once adapter is set, since the last step reads it. A count of 0
     * leaves the row empty.
     */
    private void buildIndicators(int count) {
        indicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dotView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = dp(3);
            indicators.addView(dotView, params);
        }
        // The new ImageViews have no image until this call gives each one a drawable.
        updateIndicators(adapter.getRealPosition(viewPager.getCurrentItem()));
    }

    /**
     * An index outside the row, such as 0 in an empty carousel, just leaves every dot unselected.
     */
    private void updateIndicators(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageDrawable(i == selected ? indicatorSelected : indicatorUnselected);
        }
    }

    /**
     * An oval 6 dp across, e.g. 12 px at density 2.0; the size is what the wrap-content ImageViews
     * measure.
     */
    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(dp(6), dp(6));
        return drawable;
    }

    /**
     * Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5, rounded to 5.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
