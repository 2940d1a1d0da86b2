/*
 * The only child of this HorizontalScrollView is a LinearLayout holding one tab per pager page.
 * setViewPager builds the tabs and registers PageListener, which keeps position and positionOffset
 * up to date as the pager moves. onDraw uses those two fields to slide the indicator between tabs.
 * setCustomTabView must be called before setViewPager, because the tabs are only created there.
 */
package net.dravator.xinhuaen.mvp.ui.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling tab strip for a ViewPager: one tab per page titled by the adapter, a tap selects the
 * page, the selected tab is underlined in the indicator colour over a divider line, and the strip
 * scrolls so the selected tab stays in view. Page events are passed on to the listener given to
 * {@link #setOnPageChangeListener}.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * A tab's index in this strip equals its page index.
     */
    private final LinearLayout tabStrip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * A single instance is kept so it can be removed from the previous pager when a new one is
     * bound.
     */
    private final PageListener pageListener = new PageListener();
    private Fragment fragment;
    /**
     * A value of 0 means each tab is a plain centred TextView.
     */
    private int tabLayoutId;
    private int tabTextViewId;
    /**
     * The indicator colour is chosen as position modulo the array length, so it must hold at least
     * one colour. With two colours, tab 3 gets the second one.
     */
    private int[] indicatorColors = {Color.BLACK};
    /**
     * Only the first colour is ever drawn.
     */
    private int[] dividerColors = {Color.LTGRAY};
    private int indicatorThickness;
    /**
     * position is the page on the left side of a drag, and positionOffset is the fraction, from 0
     * to 1, moved toward the next page.
     */
    private int position;
    private float positionOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // This stretches the strip to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        // Without this, the view would skip onDraw, and neither the divider nor the indicator
        // would appear.
        setWillNotDraw(false);
        indicatorThickness = dp(2);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabLayoutId = layoutResId;
        this.tabTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        this.dividerColors = colors;
        invalidate();
    }

    public void setIndicatorThickness(int thickness) {
        this.indicatorThickness = thickness;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The fragment that hosts this strip; while it is hidden the strip does not scroll.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Marks the tab at position as selected without touching the pager.
     */
    public void setPosition(int position) {
        this.position = position;
        this.positionOffset = 0f;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Setting the selected state on each tab lets the tab layout's selector drawables and
            // colours follow the current page.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        scrollToTab(position, 0f);
        invalidate();
    }

    public View getTabAt(int index) {
        return index >= 0 && index < tabStrip.getChildCount() ? tabStrip.getChildAt(index) : null;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing the listener keeps the old pager from moving this strip after it is replaced.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // The tabs are cleared even when the new pager is null or has no adapter, which leaves the
        // strip empty.
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = createTab(adapter.getPageTitle(i));
            final int index = i;
            // index is a per-loop copy, so each tab opens its own page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabStrip.addView(tab);
        }
        setPosition(viewPager.getCurrentItem());
    }

    private View createTab(CharSequence title) {
        View tab;
        TextView text;
        if (tabLayoutId != 0) {
            tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
            // When no text view id was given, text stays null here and falls back below to the tab
            // root if that root is a TextView.
            text = tabTextViewId != 0 ? tab.findViewById(tabTextViewId) : null;
        } else {
            text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(12), 0, dp(12), 0);
            tab = text;
        }
        if (text == null && tab instanceof TextView) {
            text = (TextView) tab;
        }
        if (text != null) {
            text.setText(title);
        }
        return tab;
    }

    public void scrollToTab(int tabIndex, float offset) {
        View tab = getTabAt(tabIndex);
        if (tab == null || (fragment != null && fragment.isHidden())) {
            return;
        }
        // For example, with a view 400 wide and a tab at left 500 and width 100, an offset of 0
        // scrolls to 500 - 150 = 350, which centres the tab. For tabs near the start, the result
        // is clamped at 0.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        smoothScrollTo(Math.max(0, x - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(dividerColors[0]);
        // The canvas is in scrolled coordinates, so the divider starts at scrollX to stay under
        // the visible area. Its height is half a dp, for example 1.5px at 3x density.
        canvas.drawRect(getScrollX(), height - dp(1) / 2f, getScrollX() + getWidth(), height, paint);
        View tab = getTabAt(position);
        if (tab == null || indicatorThickness <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getTabAt(position + 1);
        // For example, a tab spanning 0 to 100, a next tab spanning 100 to 250 and an offset of
        // 0.4 give an indicator from 40 to 160.
        if (next != null && positionOffset > 0f) {
            left += positionOffset * (next.getLeft() - left);
            right += positionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColors[position % indicatorColors.length]);
        canvas.drawRect(left, height - indicatorThickness, right, height, paint);
    }

    private int dp(float value) {
        // The result is truncated toward zero to an int number of pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int pagePosition, float offset, int offsetPixels) {
            // This runs on every frame of a drag, so the indicator follows the finger, but the
            // strip only scrolls later in onPageSelected.
            position = pagePosition;
            positionOffset = offset;
            invalidate();
            if (listener != null) {
                listener.onPageScrolled(pagePosition, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int pagePosition) {
            // setPosition resets the offset to 0 and scrolls the strip so the new tab is in view.
            setPosition(pagePosition);
            if (listener != null) {
                listener.onPageSelected(pagePosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
