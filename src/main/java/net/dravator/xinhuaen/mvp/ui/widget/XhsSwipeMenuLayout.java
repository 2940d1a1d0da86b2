/*
 * Measures the first child at the row's full width and gives the menu children its height, then
 * lays all children side by side so the menu starts beyond the right edge. Opening scrolls the row
 * right by the summed menu widths. The Scroller animates openMenu and closeMenu through
 * computeScroll. A drag scrolls directly and, on release, settles to the nearer end.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row that slides left to reveal a menu. The first child is the content and fills the row; the
 * children after it are the menu, laid out to the right of the content.
 */
public class XhsSwipeMenuLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX is where the gesture began and is checked against touchSlop. lastX is the previous
     * move point, so each move scrolls by its own delta.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    private boolean haveRecyclerView;

    public XhsSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public XhsSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XhsSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Rows holding a horizontal list let it keep horizontal drags that start on it; the menu then
     * opens only through openMenu.
     */
    public void setHaveRecyclerView(boolean haveRecyclerView) {
        this.haveRecyclerView = haveRecyclerView;
    }

    /**
     * Summed from measured widths, so it is 0 before the first measure and for a row with only
     * content.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void openMenu() {
        // Scrolls by the distance still left, so it also works from a half-open drag. With scrollX
        // 40 and a 120 px menu, it scrolls 80.
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        invalidate();
    }

    public void closeMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    /** A row that leaves the list with its menu open closes it, so that closeMenu's overrides hear of it. */
    @Override
    protected void onDetachedFromWindow() {
        if (isMenuOpen()) {
            closeMenu();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        // Each frame jumps to the Scroller's current x and invalidates again until the animation
        // reports it is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // Menu children get exactly the content's height and at most the row's width, so the row's
        // height is always the content's.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move becomes a drag only once it leaves the touch slop around the down point.
                // The parent is then told not to intercept, so an enclosing list can't take the
                // gesture mid-swipe.
                if (!haveRecyclerView && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the same pixels, clamped to
                // 0..menuWidth. With scrollX 100, lastX 200 and x 170, the result is 130, which
                // becomes 120 for a 120 px menu.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer half: a 120 px menu opens from scrollX 61 and closes at 60 or less.
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
