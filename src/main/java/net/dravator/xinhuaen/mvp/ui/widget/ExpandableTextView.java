package net.dravator.xinhuaen.mvp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.R;

/**
 * 可展开/折叠文字View<br>
 */
public class ExpandableTextView extends LinearLayout {

    private static final String TAG = "ExpandableTextView";
    /** The Constant DEFAULT_MAX_COLLAPSED_LINES. 默认折叠行数 */
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;
    /** The Constant DEFAULT_ANIM_DURATION. 默认动画时间 */
    private static final int DEFAULT_ANIM_DURATION = 300;
    /** The Constant DEFAULT_ANIM_ALPHA_START. 默认动画起始透明度 */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    /**
     * Read only in initViews at inflation; changing it later does not alter the current
     * contentView.
     */
    private boolean showEndEllipsis = true;

    /** The TextView. */
    protected TextView contentView, toggleView;

    /** The expand listener. */
    private OnExpandStateChangeListener expandStateListener;

    /** The is expanded. */
    private boolean expanded = true;
    /**
     * Always overwritten in initAttributes, where the attribute default is false.
     */
    private boolean collapseBack = true;

    private boolean needsMeasure;

    /** The max collapsed lines. */
    private int maxCollapsedLines;

    /** The animation duration and measured heights. */
    private int animDuration, expandedHeight, collapsedHeight, extraHeight;

    /** The anim alpha start. */
    private float animAlphaStart;

    /** Whether an animation is running. */
    private boolean animating;

    /** The Drawable. */
    private Drawable expandDrawable, collapseDrawable;

    /** text for the expand/collapse toggle */
    private String collapsedText, expandText;

    /** text color */
    protected int toggleTextColor;

    /** The collapsed status of a text view */
    private SparseBooleanArray collapsedStates;

    /** The index of the View, used by ListView or RecyclerView. */
    private int position;

    public ExpandableTextView(final Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new expandable text view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    /**
     * Instantiates a new expandable text view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }

    /**
     * Apply alpha.
     *
     * @param target the target
     * @param alpha the alpha
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlpha(final View target, final float alpha) {
        if (isHoneycombOrLater()) {
            target.setAlpha(alpha);
        } else {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            target.startAnimation(alphaAnimation);
        }
    }


    /**
     * Initializes the child views of the ExpandableTextView.
     */
    private void initViews() {
        // The inflated content must contain both expandable_text and expand_collapse; every later
        // method assumes they exist.
        contentView = findViewById(R.id.expandable_text);
        if(showEndEllipsis){
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        toggleView = findViewById(R.id.expand_collapse);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START; // for left
        toggleView.setLayoutParams(params);

        // While expanded is true the text is clipped to maxCollapsedLines in onMeasure; false
        // shows every line.
        toggleView.setText(expanded ? expandText : collapsedText);
      toggleView.setTextColor(toggleTextColor);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandDrawable : collapseDrawable, null);
        toggleView.setCompoundDrawablePadding((int) ScreenUtils2.dp2px(getContext(), 5));
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                toggle(view);
            }
        });
    }

    /**
     * Always returns true.
     */
    private static boolean isLollipopOrLater() {
        return true;
    }

    /**
     * Loads a Drawable, using the context theme where supported.
     * @param context          The context to associate the Drawable to.
     * @param drawableResource The resource identifier.
     * @return the corresponding Drawable for the given resource id.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull final Context context, @DrawableRes final int drawableResource) {
        final Resources resources = context.getResources();
        if (isLollipopOrLater()) {
            return resources.getDrawable(drawableResource, context.getTheme());
        } else {
            return resources.getDrawable(drawableResource);
        }
    }

    /**
     * Always returns true.
     */
    private static boolean isHoneycombOrLater() {
        return true;
    }

    /**
     * Returns the displayed text, or an empty string before the views are bound.
     */
    @Nullable
    public CharSequence getText() {
        // Before inflation there is no content view, so "" is returned instead of null.
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    /**
     * Gets the height of the textView's text plus its top and bottom compound padding.
     * @param textView The textView whose height will be calculated
     * @return The height of the textView, including compound padding, in pixels.
     */
    private static int measureTextHeight(@NonNull final TextView textView) {
        // The layout exists only after a measure pass; getLineTop(lineCount) is the bottom of the
        // last line.
        Layout layout = textView.getLayout();
        int lineTop = layout.getLineTop(textView.getLineCount());
        int heightPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return lineTop + heightPadding;
    }

    /**
     * Initializes all of the attributes of the ExpandableTextView
     */
    private void initAttributes(final Context context,final AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, net.dravator.xinhuaen.R.styleable.ExpandableTextView);
        maxCollapsedLines = a.getInt(net.dravator.xinhuaen.R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animDuration = a.getInt(net.dravator.xinhuaen.R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = a.getFloat(net.dravator.xinhuaen.R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        expandDrawable = a.getDrawable(net.dravator.xinhuaen.R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = a.getDrawable(net.dravator.xinhuaen.R.styleable.ExpandableTextView_collapseDrawable);
      // When false, the toggle is made INVISIBLE once all text is shown, so the text cannot be
      // clipped again.
      collapseBack=a.getBoolean(net.dravator.xinhuaen.R.styleable.ExpandableTextView_isCollapseBack, false);
        if(expandDrawable == null){
            expandDrawable = getDrawableCompat(getContext(), net.dravator.xinhuaen.R.drawable.ic_expand_more_blue_12dp);
        }
        if(collapseDrawable == null){
            collapseDrawable = getDrawableCompat(getContext(), net.dravator.xinhuaen.R.mipmap.ic_expand_less_blue_12dp);
        }

        collapsedText = context.getString(net.dravator.xinhuaen.R.string.collapsed_string);
        expandText = context.getString(net.dravator.xinhuaen.R.string.expand_string);
        toggleTextColor = context.getResources().getColor(com.dravator.xinhuasdk.R.color.main_color);
        a.recycle();

        // enforces vertical(垂直创建) orientation
        setOrientation(LinearLayout.VERTICAL);

        // default visibility is gone
        setVisibility(GONE);
    }

    /**
     * Toggles expanding and collapsing of the text and button
     * @param view The button view.
     */
    private void toggle(final View view) {
        // An INVISIBLE toggle (collapseBack off, all text shown) ignores clicks.
        if (toggleView.getVisibility() != View.VISIBLE) return;
        expanded = !expanded;
        toggleView.setText(expanded ? expandText : collapsedText);
        // expanded?  expandDrawable : collapseDrawable
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandDrawable : collapseDrawable, null);

        // mark the animation target as collapsedStates
        if (collapsedStates != null) {
            // The per-position state lets recycled list rows restore clipped or full text.
            collapsedStates.put(position, expanded);
        }

        // While true, onInterceptTouchEvent takes all touches, so the toggle cannot be clicked
        // again mid-animation.
        animating = true;

        final Animation animation;
        if (expanded) {
            // expandedHeight is the whole view height with clipped text, recorded in onMeasure.
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            // Grows the current height by the missing text height; e.g. view 300, text 240, full
            // text 600 gives 660.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + collapsedHeight - contentView.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                clearAnimation();
                animating = false;

                // notify the listener
                if (expandStateListener != null) {
                    // Reports !expanded, which is true when all lines are shown.
                    expandStateListener.onExpandStateChanged(contentView, !expanded);
                }
            }

            @Override
            public void onAnimationStart(final Animation animation) {
                applyAlpha(contentView, animAlphaStart);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });

        clearAnimation();
        startAnimation(animation);

        // Hidden rather than gone so the layout does not jump when the toggle disappears.
        if(!collapseBack && !expanded) {
          toggleView.setVisibility(View.INVISIBLE);
        }
    }

  /**
   * 填充完成后绑定子View
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
  }

  /**
   * 动画进行时拦截触摸事件
   * @return 是否拦截
   */
  @Override
  public boolean onInterceptTouchEvent(final MotionEvent ev) {
    return animating;
  }

  /**
     * Measures the full text height and applies the collapsed line limit when needed.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // If height==0, getVisibility()==GONE，不需要测量(重复)
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        // Toggle hidden and line limit removed, so the first pass measures the full text alone.
        toggleView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        // 临时展开，测量textview 实际高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measured TextView、要判断当前TextView的实际是否超出我给定的默认行数，大于可以做是折叠状态，小于不能做折叠
        // 如果没有超出，则不添加任何控制
        if (contentView.getLineCount() <= maxCollapsedLines) {
            return;
        }

        // 文字完全显示时的高度
        collapsedHeight = measureTextHeight(contentView);

        // --------------------------------
        if (expanded) {
            // 限制为折叠行数
            contentView.setMaxLines(maxCollapsedLines);
        }

        if(expanded || collapseBack) {
          toggleView.setVisibility(View.VISIBLE);
        } else {
          toggleView.setVisibility(View.INVISIBLE);
        }
        // 额外处理，Toggle，和Text的位置，主要是由于Text可能撑开状态
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // -----------------------------------

        if (expanded) {
            // record heights for ExpandAnimation to use
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because real heights exist only after layout; extraHeight is the
                    // non-text part, e.g. toggle height, that the animation subtracts.
                    extraHeight = getHeight() - contentView.getHeight();
                }
            });
            expandedHeight = getMeasuredHeight();
        }
    }

    public void setCollapseBack(boolean isCollapseBack) {
        this.collapseBack = isCollapseBack;
        // Requires inflated children; with all text shown, the toggle disappears at once.
        if(!collapseBack && !expanded) {
          toggleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the listener to be called when an expand/collapse animation ends.
     *
     * @param listener The listener.
     */
    public void setOnExpandStateChangeListener(@Nullable final OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * Override to allow only VERTICAL orientation for this ViewGroup.
     */
    @Override
    public void setOrientation(final int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setShowEndEllipsis(boolean showEndEllipsis){
        this.showEndEllipsis = showEndEllipsis;
    }

    /**
     * Sets the text to bed displayed and recalculates the header size as needed.
     *
     * @param text The text to show.
     */
    public void setText(@Nullable final CharSequence text) {
        // Flags the two-pass measure in onMeasure; empty or null text hides the whole view.
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Set the text with the animation status of the object at specified index.
     *
     * @param text The text to show.
     * @param collapsedStatus The SpraseBooleanArray is used to remember the animation state of the views.
     * @param position The index of the view.
     */
    public void setTextWithStates(@Nullable final CharSequence text, @NonNull final SparseBooleanArray collapsedStatus, final int position) {
        collapsedStates = collapsedStatus;
        this.position = position;

        // Positions with no stored state start clipped.
        final boolean isExpanded = collapsedStatus.get(position, true);

        clearAnimation();

        // apply to textview and Toggle now
        expanded = isExpanded;
        toggleView.setText(isExpanded ? expandText : collapsedText);
      toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandDrawable : collapseDrawable, null);

        setText(text);
        // The animation wrote fixed pixel heights into the layout params; resetting to
        // WRAP_CONTENT lets the new text size the view.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * The Class ExpandAnimation.
     */
    class ExpandAnimation extends Animation {

        /** The start height. */
        private final int startHeight;

        /** The end height. */
        private final int endHeight;

        /** The view. */
        private final View view;

        /**
         * Instantiates a new expand animation.
         *
         * @param view the animated view
         * @param startH the start height
         * @param endH the end height
         */
        public ExpandAnimation(final View view, final int startH, final int endH) {
            this.view = view;
            startHeight = startH;
            endHeight = endH;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // Linear height step; e.g. start 200, end 500 at time 0.5 gives 350, and the text max
            // height becomes 350 minus extraHeight.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - extraHeight);
            // Fades from animAlphaStart up to fully opaque; skipped when it already starts at 1.
            if (Float.compare(animAlphaStart ,1f) != 0) {
                applyAlpha(contentView, animAlphaStart + interpolatedTime * (1f - animAlphaStart));
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * The listener interface for expand/collapse state changes.
     * It is called when the expand/collapse animation ends.
     * Register it with {@link ExpandableTextView#setOnExpandStateChangeListener(OnExpandStateChangeListener)}.
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation finished.
         * @param textView The TextView clicked.
         * @param isExpanded If {@link ExpandableTextView} is expanded, true;Otherwise false
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
