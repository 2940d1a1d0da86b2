/*
 * Wraps a photo pager so that dragging down moves the whole layout and fades a supplied background
 * drawable, then slides the layout off screen or animates it back. onInterceptTouchEvent records
 * the down point and takes the gesture only for a mostly vertical downward drag while the current
 * photo's top edge is showing. onTouchEvent then uses that same down point to translate the view
 * and compute alpha. On release, animateClose or animateBack runs a 200 ms translation whose
 * update callbacks keep adjusting the background from the alpha left by the last move. The
 * listener gets each alpha change as a 0 to 1 fraction and hears of a finished close through
 * onClosed.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.dravator.xinhuasdk.widget.viewpager.FixedViewPager;

import net.dravator.common.utils.Logger;

/**
 * 下滑关闭、松手未达阈值时恢复原位的 view，拖动时同步改变背景透明度
 */
public class SlideCloseLayout extends LinearLayout {


    /**
     * Background alpha computed on the last downward move. It is stored before clamping, so it can
     * be negative, and the close and restore animations start from it.
     */
    private int alpha;

    /**
     * True when the last move ended at or above the down point. It picks the close direction and
     * decides whether release closes or restores.
     */
    private boolean isDraggingUp;


    /**
     * Raw screen coordinates of the last ACTION_DOWN. Interception and touch handling share them,
     * so a gesture taken over from a child is still measured from its real start.
     */
    private int downX;
    private int downY;

    private SlideProgressListener scrollListener;
    private Drawable slideBackground;

    public SlideCloseLayout(Context context) {
        super(context);
    }

    public SlideCloseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCloseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //关闭动画过程中更新背景透明度
    private void onCloseAnimationUpdate(ValueAnimator animation) {
        if (slideBackground != null) {
            // Keeps the drag-time alpha while the term |translationY|*5*255/height stays below it,
            // and drops to 0 otherwise. With height 1000 and translationY 100 the term is 127, so
            // alpha 200 stays 200 but alpha 100 becomes 0.
            int actualAlpha = alpha - (int) (Math.abs(getTranslationY() * 5) * 255) / getHeight() > 0 ? alpha : 0;
            slideBackground.setAlpha(actualAlpha);
            if (scrollListener != null) {
                scrollListener.onAlphaChanged(actualAlpha * 1f / 255);
            }
        }
    }

    private void onRestoreAnimationUpdate(ValueAnimator animation) {
        if (slideBackground != null) {
            // Jumps to full opacity once the drag-time alpha plus |translationY|*255/(height/10)
            // exceeds 255, and otherwise keeps the drag-time alpha. With height 1000, translationY
            // 50 adds 127, so alpha 100 stays 100 while alpha 150 becomes 255.
            int actualAlpha = (alpha + (int) (Math.abs(getTranslationY() * 1) * 255) / (getHeight() / 10) > 255) ? 255 : alpha;
            slideBackground.setAlpha(actualAlpha);
            if (scrollListener != null) {
                scrollListener.onAlphaChanged(actualAlpha * 1f / 255);
            }
        }
    }

    //返回到初始位置的动画
    private void animateBack() {
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(
                this,
                "translationY", new float[]{getTranslationY(), 0f});
        // When the slide back ends, the background becomes fully opaque and the listener is told
        // 1, whatever the update callbacks last set.
        translateAnimation.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (slideBackground != null) {
                            slideBackground.setAlpha(255);
                        }

                        if (scrollListener != null) {
                            scrollListener.onAlphaChanged(1);
                        }
                    }
                });
        translateAnimation.addUpdateListener(
                animation -> onRestoreAnimationUpdate(animation));
        translateAnimation.setDuration(200L);
        translateAnimation.start();
    }


    /**
     * @return 判断当前item显示的图片是不是已经滑到的顶部
     */
    public boolean isPhotoAtTop() {
        // Expects the first child to be a FixedViewPager whose current page is found by a tag
        // equal to its position and holds a PhotoView as its first child. Any other layout, or an
        // exception, yields false, which blocks the drag.
        try {
            if (getChildCount() > 0 && getChildAt(0) instanceof FixedViewPager) {
                FixedViewPager viewPager = (FixedViewPager) getChildAt(0);
                FrameLayout frameLayout = viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (frameLayout != null) {
                    View view = frameLayout.getChildAt(0);
                    if (view != null && view instanceof PhotoView) {
                        PhotoView photoView = (PhotoView) view;
                        // A display-rect top at or below the view's top edge means the image is
                        // not panned past its top, so a downward drag may close the layout instead
                        // of panning the image.
                        return photoView.getDisplayRect().top >= 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void animateClose() {
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this,
                "translationY", new float[]{getTranslationY(), isDraggingUp ? -getHeight() : getHeight()});
        translateAnimation.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (slideBackground != null) {
                            slideBackground.setAlpha(0);
                        }

                        if (scrollListener != null) {
                            scrollListener.onClosed();
                        }
                    }
                });
        translateAnimation.addUpdateListener(
                animation -> onCloseAnimationUpdate(animation));
        translateAnimation.setDuration(200L);
        translateAnimation.start();
    }


    /**
     * 判断是否对图片进行过放大操作，如果是则不对图片的touch事件进行拦截，否则交给本view处理！！！（本view最好是包裹viewpager的那个）
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Multi-touch gestures such as pinch-zoom always go to the children.
        if (event.getPointerCount() > 1) {
            return false;
        }
        int moveY = (int) event.getRawY();
        int moveX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = moveY - downY;
                int dx = moveX - downX;
                // Upward movement is never intercepted.
                if (dy < 0) {
                    return false;
                }

                if (!isPhotoAtTop()) {
                    return false;
                }

                // Intercepts only when the vertical distance beats the horizontal one by more than
                // 70 px and also exceeds 200 px. For example, dx 50 and dy 250 give 120 < 250 and
                // 250 > 200, so the drag is taken, while dx 50 and dy 150 is not.
                if (Math.abs(dx) + 70 < Math.abs(dy) && Math.abs(dy) > 200) {
                    return true;
                }
                break;
            // Up, cancel and all other actions never intercept.
            default:
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int moveY = (int) event.getRawY();
        int moveX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the down point. A positive value means the finger moved down.
                int translateY = moveY - downY;

                isDraggingUp = !(translateY > 0);
                // Only downward drags move the view, and only once a background drawable has been
                // set.
                if (!isDraggingUp && slideBackground != null) {
                    setTranslationY(translateY);
                    // Alpha falls linearly from 255 to 0 over one tenth of the height. With height
                    // 1000, a 50 px drag gives 255 - 127 = 128, and 100 px or more gives 0 or
                    // less.
                    int actualAlpha = 255 - (int) (Math.abs(translateY * 1f) * 255) / (getHeight() / 10);
                    // The unclamped value is kept for the animations; only the applied alpha is
                    // clamped at 0.
                    alpha = actualAlpha;
                    actualAlpha = actualAlpha > 0 ? actualAlpha : 0;
                    slideBackground.setAlpha(actualAlpha);
                    scrollListener.onAlphaChanged(actualAlpha * 1f / 255);
                    Logger.logMessage("alpha is " + actualAlpha);

                }
                break;
            case MotionEvent.ACTION_UP:
                final int height = getHeight();
                if (!isDraggingUp) {
                    // Closes when the gesture was more vertical than horizontal and the view moved
                    // more than a fifteenth of its height, for example over 100 px at height 1500.
                    // Otherwise the view is restored.
                    if (Math.abs(downY - moveY) > Math.abs(downX - moveX) && Math.abs(getTranslationY()) > height / 15) {
                        animateClose();
                    } else {
                        animateBack();
                    }
                } else if (getTranslationY() != 0f) {
                    animateBack();
                }


                break;
        }
        // Every event is consumed, so the gesture stays with this layout once it reaches it.
        return true;
    }

    public void setScrollListener(SlideProgressListener listener) {
        scrollListener = listener;
    }

    public void setSlideBackground(Drawable background) {
        slideBackground = background;
    }

    public interface SlideProgressListener {
        void onAlphaChanged(float alpha);

        void onReset();

        void onClosed();
    }
}
