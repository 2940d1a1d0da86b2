// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which no registry serves: when its content
// can scroll no further toward the end, pulling on drags the content and shows the footer; let go past
// the footer's size it loads more (OnRefreshListener.onLoadingMore) until refreshComplete(), else it
// springs back.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * Only pulling past the end to load more is handled here: no header is added or pulled and
 * onRefreshing is never called, whereas the library also refreshes from a header pulled at the
 * start.
 */
public class SmoothRefreshLayout extends ViewGroup implements IIndicator {
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private static final byte STATUS_PREPARE = 2, STATUS_LOADING_MORE = 4, STATUS_COMPLETE = 5;
    private static final float RESISTANCE = 0.5f;

    private IRefreshView<IIndicator> footerView;
    private OnRefreshListener onRefreshListener;
    private View scrollTargetView;
    private boolean disableWhenAnotherDirectionMove, disableLoadMore, dragging, loading;
    private float downX, downY, lastMain;
    private int offset;
    private final int touchSlop;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected boolean isVerticalOrientation() {
        return true;
    }

    public void setDisableWhenAnotherDirectionMove(boolean disable) {
        disableWhenAnotherDirectionMove = disable;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    public void setScrollTargetView(View view) {
        scrollTargetView = view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setFooterView(IRefreshView footer) {
        if (footerView != null) removeView(footerView.getView());
        footerView = footer;
        addView(footer.getView());
    }

    /** Ends loading: the footer is told and the content springs back. */
    public void refreshComplete() {
        if (loading && footerView != null) footerView.onRefreshComplete(this, true);
        loading = false;
        moveTo(0, STATUS_COMPLETE);
        if (footerView != null) footerView.onReset(this);
    }

    @Override
    public int getCurrentPos() {
        return offset;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footerView == null || child != footerView.getView()) return child;
        }
        return null;
    }

    private int footerSize() {
        if (footerView == null) return 0;
        int custom = footerView.getCustomHeight();
        View v = footerView.getView();
        return custom > 0 ? custom : isVerticalOrientation() ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    private boolean canPull() {
        View target = scrollTargetView != null ? scrollTargetView : content();
        if (disableLoadMore || footerView == null || target == null) return false;
        return isVerticalOrientation() ? !target.canScrollVertically(1) : !target.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float main = isVerticalOrientation() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMain = main;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dMain = isVerticalOrientation() ? ev.getY() - downY : ev.getX() - downX;
                float dOther = isVerticalOrientation() ? ev.getX() - downX : ev.getY() - downY;
                boolean mainDirection = !disableWhenAnotherDirectionMove || Math.abs(dMain) > Math.abs(dOther);
                if (!loading && mainDirection && -dMain > touchSlop && canPull()) {
                    dragging = true;
                    lastMain = main;
                    getParent().requestDisallowInterceptTouchEvent(true); // the pull keeps the gesture from its parents
                    if (footerView != null) footerView.onRefreshPrepare(this);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        float main = isVerticalOrientation() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(0, offset + (int) ((lastMain - main) * RESISTANCE)), STATUS_PREPARE);
                lastMain = main;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (footerView != null) footerView.onFingerUp(this, this);
                int size = footerSize();
                if (size > 0 && offset >= size) {
                    loading = true;
                    moveTo(size, STATUS_LOADING_MORE);
                    if (footerView != null) footerView.onRefreshBegin(this, this);
                    if (onRefreshListener != null) onRefreshListener.onLoadingMore();
                } else {
                    moveTo(0, STATUS_PREPARE);
                    if (footerView != null) footerView.onReset(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Offsets are set at once here by translating the views, so springing back and settling at the
     * footer's size jump with no animation, unlike the library, which scrolls smoothly to them.
     */
    private void moveTo(int to, byte status) {
        offset = to;
        View content = content();
        if (content != null) {
            if (isVerticalOrientation()) content.setTranslationY(-to);
            else content.setTranslationX(-to);
        }
        if (footerView != null) {
            View v = footerView.getView();
            if (isVerticalOrientation()) v.setTranslationY(-to);
            else v.setTranslationX(-to);
            footerView.onRefreshPositionChanged(this, status, this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footerView != null && child == footerView.getView()) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (footerView != null) {
            int w = getMeasuredWidth(), h = getMeasuredHeight();
            footerView.getView().measure(
                    isVerticalOrientation() ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                    isVerticalOrientation() ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footerView != null && child == footerView.getView()) {
                if (isVerticalOrientation()) child.layout(0, h, w, h + child.getMeasuredHeight());
                else child.layout(w, 0, w + child.getMeasuredWidth(), h);
            } else {
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
