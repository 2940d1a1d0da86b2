/*
 * Builds a title bar with a left button row, a right button row, one center view and a divider
 * view, all inflated from a single layout into this RelativeLayout. Builder calls store views and
 * settings in static fields. Each constructor places the cached views into its containers, then
 * refreshButtons swaps in fresh copies for the next bar, so Builder calls must come before the bar
 * is constructed or inflated. Button margins come from two static pixel lists, indexed by
 * insertion order through getOrPutMargin and rewritten by setLeftBtnMargin and setRightBtnMargin.
 * When attached to a FragmentActivity the bar registers with a tagged fragment, and onDestroy, a
 * LifecycleListener callback, detaches that listener and empties both margin lists.
 */
package com.dravator.xinhuasdk.widget.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.xinhuasdk.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 公共标题栏
 */
public class CommonTitleBar extends RelativeLayout implements LifecycleListener {

    /**
     * Lifecycle fragment tag.
     */
    private static final String FRAGMENT_TAG = "TAG_LIFECYCLE_FRAGMENT";

    /* Keys for cached views */
    private static final String LEFT_BACK_KEY = "KEY_VIEW_LEFT_BTN_BACK";
    /**
     * These keys index viewMap. A key appears only after the matching Builder setter has run. Once
     * present it stays: refreshButtons removes a key only to put a fresh view under it again. So
     * every title bar constructed later in the process also receives that view.
     */
    private static final String CENTER_TITLE_KEY = "KEY_VIEW_CENTER_TITLE";
    private static final String RIGHT_BTN_KEY = "KEY_VIEW_RIGHT_BTN";

    /* Cached view specific parameters */
    private static int leftBackIconRes;
    /**
     * These icon resources and the title text are kept so refreshButtons can rebuild the cached
     * views. They are static, so the latest Builder call decides them for every later instance.
     */
    private static int rightBtnIconRes;
    private static String centerTitleText;

    /* Default views */
    private static final int BUTTON_TEXT_SIZE = 16;
    /**
     * The sizes are passed to TextView.setTextSize(float), which reads them as scaled pixels. The
     * side margin is converted with dpToPx each time a title is created.
     */
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int TITLE_SIDE_MARGIN_DP = 30;
    private static final String TITLE_TEXT_COLOR = "#000000";
    private static final String BUTTON_TEXT_COLOR = "#4766F9";
    /**
     * Holds views built by the Builder until the next CommonTitleBar is constructed. It is shared
     * by all instances, and at most one view is kept per key.
     */
    private static HashMap<String, View> viewMap = new HashMap<>(3);

    /* Parameters */
    private static boolean rippleEnabled = true;
    /**
     * The ripple background is applied only to buttons created while rippleEnabled is true.
     * Existing buttons keep whatever background they got at creation.
     */
    private static final int RIPPLE_BTN_RES = R.drawable.ripple_title_bar_btn;
    private static final int CLICK_BTN_SHAPE_RES = R.drawable.shape_title_bar_btn_click;

    /**
     * Read only inside createTitleView, so toggling it affects titles created afterwards, not ones
     * already shown.
     */
    private static boolean marqueeEnabled = true;

    /**
     * Computed once at class load from the system display density. For example, at density 2.75: 5
     * * 2.75 + 0.5 = 14.25, truncated to 14 px margin, and padding is 28 px.
     */
    private static final int BTN_MARGIN_PX = dpToPx(5);
    private static final int BTN_PADDING_PX = BTN_MARGIN_PX * 2;

    /* Button margins, SIZE MAYBE ZERO */
    private static ArrayList<Integer> leftMargins = new ArrayList<>(3);
    /**
     * Pixel margins per button, indexed by the order in which buttons were added to each side.
     * They are static, so all bars share them. Builder, getOrPutMargin and the setXxxBtnMargin
     * methods fill them, and onDestroy replaces them with empty lists.
     */
    private static ArrayList<Integer> rightMargins = new ArrayList<>(3);

    /* Views */
    private Context context;
    /**
     * Found by id in the inflated layout. The null checks in later methods guard against a layout
     * that lacks one of these ids.
     */
    private RelativeLayout titleBarContainer;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private FrameLayout centerContainer;
    private View elevationView;
    /**
     * The exact cached instances placed into this bar. removeLeftBackButton and removeRightButton
     * need them because viewMap now holds fresh replacements, not these views.
     */
    private View leftBackView;
    private View rightBtnView;

    /**
     * A fragment that can be used to forward on lifecycle methods.
     */
    private LifecycleForwardingFragment lifecycleFragment;

    /**
     * Both constructors go through init, so a bar inflated from XML also consumes the views cached
     * by the Builder.
     */
    public CommonTitleBar(Context context) {
        super(context);
        init(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 向Activity中添加Fragment监听
     *
     * @param activity Activity 所在activity
     */
    private void attachLifecycle(FragmentActivity activity) {
        // Looking the fragment up by tag lets several bars in one activity share a single
        // forwarding fragment instead of each adding its own.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);

        if (fragment instanceof LifecycleForwardingFragment) {
            lifecycleFragment = (LifecycleForwardingFragment) fragment;
        } else {
            lifecycleFragment = new LifecycleForwardingFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(lifecycleFragment, FRAGMENT_TAG);
            // The transaction is committed asynchronously. commitAllowingStateLoss avoids the
            // exception a plain commit throws after the activity has saved its state.
            transaction.commitAllowingStateLoss();
        }
        // Runs in both branches, so a fragment reused from an earlier bar also forwards to this
        // one.
        lifecycleFragment.setListener(this);
    }

    /**
     * 简单的单位转换
     *
     * @param dp Density-independent Pixels
     * @return
     */
    private static int dpToPx(float dp) {
        // Uses the density of the system resources rather than any Context's, and adds 0.5 to
        // round to the nearest pixel. For example, 30 dp at density 3.0 gives 90.5, which becomes
        // 90; 0.5 dp at density 1.5 gives 1.25, which becomes 1.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 创建左边图像按钮
     *
     * @param context
     * @param imageRes
     * @param margin
     * @return
     */
    private static ImageView createLeftImageButton(Context context, int imageRes, int margin) {
        // The four left/right helpers differ only in which side of the layout params receives the
        // margin.
        return createImageButton(context, true, imageRes, margin);
    }

    /**
     * 创建左边文本按钮
     *
     * @param context
     * @param text
     * @param margin
     * @return
     */
    private static TextView createLeftTextButton(Context context, String text, int margin) {
        return createTextButton(context, true, text, margin);
    }

    /**
     * 创建右边图像按钮
     *
     * @param context
     * @param imageRes
     * @param margin
     * @return
     */
    private static ImageView createRightImageButton(Context context, int imageRes, int margin) {
        return createImageButton(context, false, imageRes, margin);
    }

    /**
     * 创建右边文本按钮
     *
     * @param context
     * @param text
     * @param margin
     * @return
     */
    private static TextView createRightTextButton(Context context, String text, int margin) {
        return createTextButton(context, false, text, margin);
    }

    /**
     * 创建图像按钮
     *
     * @param context
     * @param targetLeft
     * @param imageRes
     * @param margin
     * @return
     */
    private static ImageView createImageButton(Context context, boolean targetLeft, int imageRes, int margin) {
        ImageView btn = new ImageView(context);
        btn.setImageResource(imageRes);
        // Horizontal padding only, at twice the margin. setLeftButtonPadding and
        // setRightButtonPadding can later replace it.
        btn.setPadding(BTN_PADDING_PX, 0, BTN_PADDING_PX, 0);
        btn.setClickable(true);

        // 开启波纹时使用波纹背景
        if (rippleEnabled) {
            btn.setBackgroundResource(RIPPLE_BTN_RES);
        }

        // LinearLayout params match the left and right containers. MATCH_PARENT height makes the
        // button as tall as its container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the outer side gets the margin: the left edge for left buttons, the right edge for
        // right buttons.
        if (targetLeft) {
            // margin for left button
            params.leftMargin = margin;
        } else {
            // margin for right button
            params.rightMargin = margin;
        }
        btn.setLayoutParams(params);
        return btn;
    }

    private static TextView createTextButton(Context context, boolean targetLeft, String text, int margin) {
        TextView btn = new TextView(context);
        // setTextSize(float) treats 16 as scaled pixels, so the user's font scale applies.
        btn.setTextSize(BUTTON_TEXT_SIZE);
        btn.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        btn.setText(text);
        btn.setPadding(BTN_PADDING_PX, 0, BTN_PADDING_PX, 0);
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(true);
        btn.setSingleLine(true);

        // 开启波纹时使用波纹背景
        if (rippleEnabled) {
            btn.setBackgroundResource(RIPPLE_BTN_RES);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (targetLeft) {
            // margin for left button
            params.leftMargin = margin;
        } else {
            // margin for right button
            params.rightMargin = margin;
        }
        btn.setLayoutParams(params);
        return btn;
    }

    /**
     * 创建默认中心空标题
     *
     * @param context
     * @return
     */
    private static TextView createEmptyTitle(Context context) {
        // An empty TextView keeps a TextView at center index 0. setCenterTitle and the setTitle*
        // methods can then find and update it without creating a new view.
        return createTitleView(context, "");
    }

    /**
     * 创建默认中心标题
     *
     * @param context
     * @param textRes 支持 MARQUEE
     * @return
     */
    private static TextView createTitleViewFromRes(Context context, @StringRes int textRes) {
        // Resolves the string with the given context at creation time. A later locale change does
        // not update it.
        return createTitleView(context, context.getString(textRes));
    }

    private static TextView createTitleView(Context context, String text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(TITLE_TEXT_SIZE);
        title.setTextColor(Color.parseColor(TITLE_TEXT_COLOR));
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);

        // A marquee scrolls only while the TextView is focused or selected. Making it focusable,
        // including in touch mode, lets it take focus. A repeat limit of -1 scrolls without end.
        if (marqueeEnabled) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.setMarqueeRepeatLimit(-1);
        } else {
            // With marquee off, text that does not fit is cut in the middle with an ellipsis.
            title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        // Applies the same inset on both sides, converted from dp. setTitleMargins can overwrite
        // these values on the title later.
        params.rightMargin = params.leftMargin = dpToPx(TITLE_SIDE_MARGIN_DP);
        params.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(params);

        return title;
    }

    /**
     * 获取/保存 index 位置按钮的 margin
     *
     * @param marginList
     * @param index
     * @param defaultMarginPix
     * @return
     */
    private int getOrPutMargin(ArrayList<Integer> marginList, int index, int defaultMarginPix) {
        // Callers pass the container's child count; when index is past the end, the list is padded
        // with the default up to and including index.
        // Example: with [14, 28], index 1 returns 28, and index 2 appends the default 14 and
        // returns it, leaving [14, 28, 14].
        int margin = defaultMarginPix;
        int size = marginList.size();
        // An entry that already exists is only read, never replaced here, so values set by
        // setLeftBtnMargin or the Builder take priority over the default.
        if (size > index) {
            // margin
            margin = marginList.get(index);
        } else {
            // default margin, put
            while (marginList.size() <= index) {
                marginList.add(defaultMarginPix);
            }
        }
        return margin;
    }

    /**
     * Init
     *
     * @param context
     */
    private void init(Context context) {
        // Kept for later getString calls and for creating buttons with this bar's context.
        this.context = context;

        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so findViewById below searches them.
        View.inflate(context, R.layout.layout_title_bar_common, this);

        titleBarContainer = findViewById(R.id.m_title_bar_container);

        leftContainer = findViewById(R.id.m_title_bar_left_container);
        rightContainer = findViewById(R.id.m_title_bar_right_container);
        centerContainer = findViewById(R.id.m_title_bar_center_container);
        elevationView = findViewById(R.id.m_title_bar_elevation);

        // 初始化 Builder
        if (viewMap.containsKey(LEFT_BACK_KEY)) {
            // Goes through addLeftView, so the back button takes the leftMargins entry at index 0
            // (the container is empty here) and keeps any listener set on it before.
            leftBackView = viewMap.get(LEFT_BACK_KEY);
            addLeftView(leftBackView);
        }

        if (viewMap.containsKey(CENTER_TITLE_KEY)) {
            // The center always receives a view: the cached Builder title if one exists, otherwise
            // an empty title.
            setCenterView(viewMap.get(CENTER_TITLE_KEY));
        } else {
            // 未设置中心区域 View，默认填充空内容
            setCenterView(createEmptyTitle(this.context));
        }

        if (viewMap.containsKey(RIGHT_BTN_KEY)) {
            rightBtnView = viewMap.get(RIGHT_BTN_KEY);
            // addRightView inserts at index 0, so later right buttons appear to the left of this
            // one.
            addRightView(rightBtnView);
        }

        // 重新创建缓存的控件，供下一个标题栏使用
        refreshButtons();
    }

    /**
     * The returned Builder writes only static state. Its settings take effect in the next
     * CommonTitleBar constructed, not in bars that already exist.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * 重置按钮状态
     */
    private void refreshButtons() {
        // 创建 按钮
        if (viewMap.containsKey(LEFT_BACK_KEY)) {
            // The old cached view now has this bar as its ancestor, and Android throws
            // IllegalStateException when a view that already has a parent is added again. A new
            // view is therefore built for the next bar, using the application context and the
            // current ripple setting.
            viewMap.remove(LEFT_BACK_KEY);
            viewMap.put(LEFT_BACK_KEY, createLeftImageButton(context.getApplicationContext(),
                    leftBackIconRes, BTN_MARGIN_PX));
        }
        if (viewMap.containsKey(CENTER_TITLE_KEY)) {
            viewMap.remove(CENTER_TITLE_KEY);
            // centerTitleText holds the text from the latest Builder.setTitle call. The title is
            // rebuilt using the current marqueeEnabled value.
            viewMap.put(CENTER_TITLE_KEY, createTitleView(context.getApplicationContext(), centerTitleText));
        }
        if (viewMap.containsKey(RIGHT_BTN_KEY)) {
            viewMap.remove(RIGHT_BTN_KEY);
            viewMap.put(RIGHT_BTN_KEY, createRightImageButton(context.getApplicationContext(),
                    rightBtnIconRes, BTN_MARGIN_PX));
        }
    }

    /**
     * 查找所在的 FragmentActivity
     *
     * @return
     */
    private FragmentActivity getActivity() {
        // Walks up from this view, checking each view's context. Only a context that is itself a
        // FragmentActivity matches; wrapped contexts are not unwrapped.
        FragmentActivity activity = null;
        View view = this;
        do {
            Context context = view.getContext();
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                activity = fragmentActivity;
                break;
            } else {
                // The walk stops when the parent is not a View, at the top of the hierarchy or
                // while detached. The method then returns null.
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        } while (view != null);
        return activity;
    }

    /**
     * 添加右边图像按钮
     *
     * @param imageRes 资源图片
     * @return
     */
    public ImageView addRightImageButton(int imageRes) {
        return addRightImageButton(imageRes, null);
    }

    /**
     * 添加右边图像按钮
     *
     * @param imageRes 资源图片
     * @param listener 点击事件的监听器
     * @return
     */
    public ImageView addRightImageButton(int imageRes, View.OnClickListener listener) {
        // The child count before adding is the margin index, so the n-th right button added
        // (zero-based) takes rightMargins[n].
        int lastIndex = rightContainer.getChildCount();
        int margin = getOrPutMargin(rightMargins, lastIndex, BTN_MARGIN_PX);
        ImageView rightBtn = createRightImageButton(context, imageRes, margin);
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
        // Inserting at index 0 places each new right button left of the earlier ones. Adding A
        // then B leaves the container as [B, A], with A at the right edge.
        rightContainer.addView(rightBtn, 0);
        return rightBtn;
    }

    /**
     * 添加右边文本按钮
     *
     * @param textRes 默认字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *                默认字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @return
     */
    public TextView addRightTextButton(@StringRes int textRes) {
        return addRightTextButton(textRes, null);
    }

    /**
     * 添加右边文本按钮
     *
     * @param textRes  默认字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *                 默认字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @param listener 点击事件的监听器
     * @return
     */
    public TextView addRightTextButton(@StringRes int textRes, View.OnClickListener listener) {
        // The resource is resolved with this bar's context, then handed to the String overload.
        String text = context.getString(textRes);
        return addRightTextButton(text, listener);
    }

    /**
     * 添加右边文本按钮
     *
     * @param text 默认字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *             默认字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @return
     */
    public TextView addRightTextButton(String text) {
        return addRightTextButton(text, null);
    }

    /**
     * 添加右边文本按钮
     *
     * @param text 默认字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *             默认字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @param listener
     * @return
     */
    public TextView addRightTextButton(String text, View.OnClickListener listener) {
        int lastIndex = rightContainer.getChildCount();
        int margin = getOrPutMargin(rightMargins, lastIndex, BTN_MARGIN_PX);
        TextView rightBtn = createRightTextButton(context, text, margin);
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
        rightContainer.addView(rightBtn, 0);
        return rightBtn;
    }

    /**
     * 添加右边控件
     *
     * @param view 控件对象
     */
    public void addRightView(View view) {
        addRightView(view, null);
    }

    /**
     * 添加右边控件
     *
     * @param view     控件对象
     * @param listener 点击事件的监听器
     */
    public void addRightView(View view, View.OnClickListener listener) {
        if (view != null && rightContainer != null) {
            int lastIndex = rightContainer.getChildCount();
            int margin = getOrPutMargin(rightMargins, lastIndex, BTN_MARGIN_PX);
            // The view's params must be null or LinearLayout.LayoutParams; any other type makes
            // this cast throw ClassCastException. Existing params are modified in place, keeping
            // their width and height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // margin
            params.rightMargin = margin;
            view.setLayoutParams(params);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            // Index 0, as with the other right-side adds, so a view added this way becomes the
            // leftmost right item.
            rightContainer.addView(view, 0);
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideElevation() {
        if (elevationView != null) {
            elevationView.setVisibility(GONE);
        }
    }

    /**
     * 清空中间区域
     */
    public void clearCenter() {
        if (centerContainer != null) {
            centerContainer.removeAllViews();
        }
    }

    /**
     * 清空左边区域
     */
    public void clearLeft() {
        if (leftContainer != null) {
            leftContainer.removeAllViews();
        }
    }

    /**
     * 移除左边返回键
     */
    public void removeLeftBackButton() {
        // Acts only when a Builder has set a back button. It removes this bar's own instance, not
        // the fresh copy now held in viewMap.
        if (viewMap.containsKey(LEFT_BACK_KEY)) {
            View v = leftBackView;
            // removeView does nothing if the view is not a child, so calling this after clearLeft
            // does no harm.
            if (v != null && leftContainer != null && leftContainer.getChildCount() > 0) {
                leftContainer.removeView(v);
            }
        }
    }

    /**
     * Clear all buttons.
     */
    public void clearRight() {
        if (rightContainer != null) {
            rightContainer.removeAllViews();
        }
    }

    /**
     * 移除右边菜单
     */
    public void removeRightButton() {
        // Same rule as removeLeftBackButton, applied to the Builder's right button and the right
        // container.
        if (viewMap.containsKey(RIGHT_BTN_KEY)) {
            View v = rightBtnView;
            if (v != null && rightContainer != null && rightContainer.getChildCount() > 0) {
                rightContainer.removeView(v);
            }
        }
    }

    /**
     * 设置左边按钮点击事件
     *
     * @param index    位于最外侧的按钮是第一位（index：0）
     * @param listener 点击事件的监听器
     */
    public void setLeftButtonClickListener(int index, View.OnClickListener listener) {
        // An index out of range is silently ignored. Left buttons are appended, so index 0 is the
        // first one added, at the far left.
        if (leftContainer != null && leftContainer.getChildCount() > 0) {
            if (index >= 0 && index < leftContainer.getChildCount()) {
                View v = leftContainer.getChildAt(index);
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Set padding for Left side button
     *
     * @param index  : index for Btn, from left to right, start with 0
     * @param left   : left Padding
     * @param top    : top Padding
     * @param right  : right Padding
     * @param bottom : bottom Padding
     */
    public void setLeftButtonPadding(int index, int left, int top, int right, int bottom) {
        if (leftContainer != null && leftContainer.getChildCount() > 0) {
            if (index >= 0 && index < leftContainer.getChildCount()) {
                View v = leftContainer.getChildAt(index);
                // Arguments are in dp and converted here. The padding fully replaces the default
                // BTN_PADDING_PX on all four sides.
                v.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
            }
        }
    }

    /**
     * 设置左边图片按钮
     *
     * @param imageRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     * @return
     */
    public ImageView setLeftImageButton(int imageRes) {
        return setLeftImageButton(imageRes, null);
    }

    /**
     * 设置左边图片按钮
     *
     * @param imageRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     * @param listener
     * @return
     */
    public ImageView setLeftImageButton(int imageRes, View.OnClickListener listener) {
        // Clearing first makes the new button the only child, so it takes leftMargins[0]. This
        // also removes the Builder's back button and any custom left views.
        if (leftContainer.getChildCount() > 0) {
            // 清除所有已添加条目
            leftContainer.removeAllViews();
        }
        return addLeftImageButton(imageRes, listener);
    }

    /**
     * 设置左边文字按钮
     *
     * @param textRes
     * @return
     */
    public TextView setLeftTextButton(@StringRes int textRes) {
        return setLeftTextButton(textRes, null);
    }

    /**
     * 获取中间视图（包含标题）
     *
     * @return
     */
    public FrameLayout getCenterContainer() {
        return centerContainer;
    }

    /**
     * 获取根视图
     *
     * @return
     */
    public View getCommonTitleBarContainer() {
        return titleBarContainer;
    }

    /**
     * 获取左边按钮容器视图
     *
     * @return
     */
    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    /**
     * 获取右边按钮容器视图
     *
     * @return
     */
    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public float getScreenWidth() {
        // widthPixels is an int, so adding 0.5 and casting gives back the same int, returned as a
        // float. It comes from the system metrics, not this view's context.
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels + 0.5f);
    }

    /**
     * 设置左边文字按钮
     *
     * @param textRes
     * @param listener
     * @return
     */
    public TextView setLeftTextButton(@StringRes int textRes, View.OnClickListener listener) {
        String text = context.getString(textRes);
        return setLeftTextButton(text, listener);
    }

    public TextView setLeftTextButton(String text) {
        return setLeftTextButton(text, null);
    }

    public TextView setLeftTextButton(String text, View.OnClickListener listener) {
        if (leftContainer.getChildCount() > 0) {
            // 清除所有已添加条目
            leftContainer.removeAllViews();
        }
        return addLeftTextButton(text, listener);
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param index    按钮在右边容器中的位置
     * @param listener 点击事件的监听器
     */
    public void setRightButtonClickListener(int index, View.OnClickListener listener) {
        // Right buttons are inserted at index 0, so index 0 here is the most recently added right
        // button, at the far left of the right container.
        if (rightContainer != null && rightContainer.getChildCount() > 0) {
            if (index >= 0 && index < rightContainer.getChildCount()) {
                View v = rightContainer.getChildAt(index);
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Set padding for Right side button
     *
     * @param index  : index for Btn in the right container, start with 0
     * @param left   : left Padding
     * @param top    : top Padding
     * @param right  : right Padding
     * @param bottom : bottom Padding
     */
    public void setRightButtonPadding(int index, int left, int top, int right, int bottom) {
        if (rightContainer != null && rightContainer.getChildCount() > 0) {
            if (index >= 0 && index < rightContainer.getChildCount()) {
                View v = rightContainer.getChildAt(index);
                // Like setLeftButtonPadding, the values are dp converted to pixels and replace the
                // default padding.
                v.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
            }
        }
    }

    /**
     * 设置右边图片按钮
     *
     * @param imageRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     * @return
     */
    public ImageView setRightImageButton(int imageRes) {
        return setRightImageButton(imageRes, null);
    }

    /**
     * 设置右边图片按钮
     *
     * @param imageRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     * @param listener
     * @return
     */
    public ImageView setRightImageButton(int imageRes, View.OnClickListener listener) {
        // Clearing first leaves the new button as the only right child, so it takes
        // rightMargins[0]. The Builder's right icon is removed too.
        if (rightContainer.getChildCount() > 0) {
            // 清除所有已添加条目
            rightContainer.removeAllViews();
        }
        return addRightImageButton(imageRes, listener);
    }

    /**
     * 设置右边文本按钮
     *
     * @param textRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     *                字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *                字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @return
     */
    public TextView setRightTextButton(@StringRes int textRes) {
        return setRightTextButton(textRes, null);
    }

    /**
     * 设置右边文本按钮
     *
     * @param textRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     *                字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *                字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @param listener
     * @return
     */
    public TextView setRightTextButton(@StringRes int textRes, View.OnClickListener listener) {
        // The resource is resolved with this bar's context, then handed to the String overload.
        String text = context.getString(textRes);
        return setRightTextButton(text, listener);
    }

    public TextView setRightTextButton(String text) {
        return setRightTextButton(text, null);
    }

    public TextView setRightTextButton(String text, View.OnClickListener listener) {
        // Same clear-then-add sequence as setRightImageButton, for a text button.
        if (rightContainer.getChildCount() > 0) {
            // 清除所有已添加条目
            rightContainer.removeAllViews();
        }
        return addRightTextButton(text, listener);
    }

    /**
     * 设置中心标题
     *
     * @param textRes
     * @return
     */
    public TextView setCenterTitle(@StringRes int textRes) {
        // 0 is never a valid resource id. In that case nothing changes and null is returned, as
        // when the String overload gets null.
        if (textRes != 0) {
            return setCenterTitle(context.getString(textRes));
        } else {
            return null;
        }
    }

    /**
     * 设置分割线背景
     *
     * @param drawable
     */
    public void setElevationBackground(Drawable drawable) {
        if (elevationView != null) {
            elevationView.setBackground(drawable);
        }
    }

    /**
     * 设置分割线背景颜色
     *
     * @param color
     */
    public void setElevationBackgroundColor(@ColorInt int color) {
        if (elevationView != null) {
            elevationView.setBackgroundColor(color);
        }
    }

    /**
     * 设置分割线背景资源
     *
     * @param resId
     */
    public void setElevationBackgroundResource(int resId) {
        if (elevationView != null) {
            elevationView.setBackgroundResource(resId);
        }
    }

    /**
     * 设置左边按钮间隔
     *
     * @param margins 从左到右对应的 dp
     */
    public void setLeftBtnMargin(float... margins) {
        // A non-empty call replaces the shared list with the converted pixel values. An empty call
        // keeps the list and only reapplies it to the current children.
        if (margins.length > 0) {
            leftMargins.clear();
            for (float margin : margins) {
                leftMargins.add(dpToPx(margin));
            }
        }
        if (leftContainer == null || leftContainer.getChildCount() <= 0) {
            return;
        }
        int count = leftContainer.getChildCount();
        // For example, margins (5, 10) at density 2 give [10, 20]. With three left children, they
        // get leftMargin 10, 20 and the default BTN_MARGIN_PX.
        for (int i = 0; i < count; i++) {
            View view = leftContainer.getChildAt(i);
            // The cast relies on LinearLayout params, which every left-side add path sets.
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i < leftMargins.size()) {
                btnParams.leftMargin = leftMargins.get(i);
            } else {
                btnParams.leftMargin = BTN_MARGIN_PX;
            }
            view.setLayoutParams(btnParams);
        }
    }

    /**
     * 设置右边按钮间隔
     *
     * @param margins 对应的 dp
     */
    public void setRightBtnMargin(float... margins) {
        if (margins.length > 0) {
            rightMargins.clear();
            for (float margin : margins) {
                rightMargins.add(dpToPx(margin));
            }
        }
        if (rightContainer == null || rightContainer.getChildCount() <= 0) {
            return;
        }
        int count = rightContainer.getChildCount();
        // The size is read once, after any replacement above, and used for the reversed lookup.
        final int size = rightMargins.size();
        for (int i = 0; i < count; i++) {
            View view = rightContainer.getChildAt(i);
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i < size) {
                // The lookup is reversed because right children are stored newest-first. With [a,
                // b, c] and three children, child 0 (added last) gets c and child 2 (added first)
                // gets a. With two children, they get c and b.
                btnParams.rightMargin = rightMargins.get(size - 1 - i);
            } else {
                btnParams.rightMargin = BTN_MARGIN_PX;
            }
            view.setLayoutParams(btnParams);
        }
    }

    /**
     * 设置标题栏透明度
     *
     * @param alpha 范围 [0.0, 1.0]
     */
    public void setTitleBarAlpha(float alpha) {
        // Alpha on the root container fades every child, including the divider view.
        titleBarContainer.setAlpha(alpha);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setTitleBarBackgroundColor(@ColorInt int color) {
        // Colors only the three content containers, not the root container or the divider view.
        leftContainer.setBackgroundColor(color);
        rightContainer.setBackgroundColor(color);
        centerContainer.setBackgroundColor(color);
    }

    /**
     * 设置中间标题最大宽度
     *
     * @param maxWidthDp
     */
    public void setTitleMaxWidth(float maxWidthDp) {
        if (centerContainer != null && centerContainer.getChildCount() > 0) {
            // These title setters act only on center child 0, and only when it is a TextView. A
            // custom view set through setCenterView is left unchanged.
            View title = centerContainer.getChildAt(0);
            if (title instanceof TextView) {
                int maxWidthPx = dpToPx(maxWidthDp);
                ((TextView) title).setMaxWidth(maxWidthPx);
            }
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color) {
        if (centerContainer != null && centerContainer.getChildCount() > 0) {
            View title = centerContainer.getChildAt(0);
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(color);
            }
        }
    }

    /**
     * 设置标题颜色
     *
     * @param colorRes
     */
    public void setTitleTextColorResource(@ColorRes int colorRes) {
        if (colorRes != 0) {
            setTitleTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * 设置标题大小
     *
     * @param sizeRes
     */
    public void setTitleTextSize(@DimenRes int sizeRes) {
        // getDimension returns pixels for the current display. Applying them with COMPLEX_UNIT_PX
        // keeps them from being scaled again as sp. A resource id of 0 is ignored.
        if (sizeRes != 0) {
            if (centerContainer != null && centerContainer.getChildCount() > 0) {
                View title = centerContainer.getChildAt(0);
                if (title instanceof TextView) {
                    ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
                }
            }
        }
    }

    /**
     * 添加左边图片按钮 {@link #addLeftView(View)}
     *
     * @param imageRes
     * @return
     */
    public ImageView addLeftImageButton(int imageRes) {
        return addLeftImageButton(imageRes, null);
    }

    /**
     * 添加左边图片按钮
     *
     * @param imageRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     * @return
     */
    public ImageView addLeftImageButton(int imageRes, View.OnClickListener listener) {
        // Left buttons are appended at the end, so the child count equals the new button's
        // position and the n-th left button takes leftMargins[n].
        int lastIndex = leftContainer.getChildCount();
        int margin = getOrPutMargin(leftMargins, lastIndex, BTN_MARGIN_PX);
        ImageView leftBtn = createLeftImageButton(context, imageRes, margin);
        if (listener != null) {
            leftBtn.setOnClickListener(listener);
        }
        // Appending keeps left buttons in the order they were added, from the outer edge inward.
        leftContainer.addView(leftBtn);
        return leftBtn;
    }

    /**
     * 设置中间标题
     *
     * @param title
     * @return
     */
    public TextView setCenterTitle(String title) {
        if (title != null && centerContainer != null) {
            // When the center already holds a TextView, only its text changes, so its color, size
            // and margins set through the title setters are kept.
            if (centerContainer.getChildCount() != 0 && centerContainer.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) centerContainer.getChildAt(0);
                tv.setText(title);
                return tv;
            } else {
                // 先清除
                clearCenter();
                // Any custom center view is replaced by a default-styled title, so earlier title
                // color or size changes do not carry over.
                TextView tv = createTitleView(context, title);
                setCenterView(tv);
                return tv;
            }
        }
        return null;
    }

    /**
     * 添加左边文字按钮
     *
     * @param textRes 默认内边框 {@link CommonTitleBar#BTN_PADDING_PX}
     *                字体大小 {@link CommonTitleBar#BUTTON_TEXT_SIZE}
     *                字体颜色 {@link CommonTitleBar#BUTTON_TEXT_COLOR}
     * @return
     */
    public TextView addLeftTextButton(@StringRes int textRes) {
        return addLeftTextButton(textRes, null);
    }

    /**
     * 设置中间标题按钮左右 Margin
     *
     * @param leftDP  中间标题按钮左侧的 Margin
     * @param rightDP 中间标题按钮右侧的 Margin
     */
    public void setTitleMargins(float leftDP, float rightDP) {
        if (centerContainer != null && centerContainer.getChildCount() > 0) {
            View title = centerContainer.getChildAt(0);
            if (title instanceof TextView) {
                // The cast holds for titles from createTitleView, which use FrameLayout params.
                // Both margins are overwritten from the dp arguments.
                FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) title.getLayoutParams();
                btnParams.leftMargin = dpToPx(leftDP);
                btnParams.rightMargin = dpToPx(rightDP);
                title.setLayoutParams(btnParams);
            }
        }
    }

    /**
     * 添加左边文字按钮
     *
     * @param textRes
     * @param listener
     * @return
     */
    public TextView addLeftTextButton(@StringRes int textRes, View.OnClickListener listener) {
        // The resource is resolved with this bar's context, then handed to the String overload.
        String text = context.getString(textRes);
        return addLeftTextButton(text, listener);
    }

    /**
     * 显示分割线
     */
    public void showElevation() {
        if (elevationView != null) {
            elevationView.setVisibility(VISIBLE);
        }
    }

    public TextView addLeftTextButton(String text) {
        return addLeftTextButton(text, null);
    }

    public TextView addLeftTextButton(String text, View.OnClickListener listener) {
        int lastIndex = leftContainer.getChildCount();
        // Same margin lookup as addLeftImageButton, indexed by the current left child count.
        int margin = getOrPutMargin(leftMargins, lastIndex, BTN_MARGIN_PX);
        TextView leftBtn = createLeftTextButton(context, text, margin);
        if (listener != null) {
            leftBtn.setOnClickListener(listener);
        }
        leftContainer.addView(leftBtn);
        return leftBtn;
    }

    /**
     * 设置中间标题控件
     *
     * @param view
     */
    public void setCenterView(View view) {
        setCenterView(view, null);
    }

    public void setCenterView(View view, View.OnClickListener listener) {
        // 清空中间区域
        if (view != null && centerContainer != null) {
            // Removing all children first keeps the center to a single view, which the title
            // setters read as child 0.
            if (centerContainer.getChildCount() > 0) {
                centerContainer.removeAllViews();
            }
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            centerContainer.addView(view);
        }
    }

    /**
     * 添加左边控件
     *
     * @param view
     */
    public void addLeftView(View view) {
        addLeftView(view, null);
    }

    /**
     * 添加左边控件
     *
     * @param view
     * @param listener
     */
    public void addLeftView(View view, View.OnClickListener listener) {
        if (view != null && leftContainer != null) {
            int lastIndex = leftContainer.getChildCount();
            int margin = getOrPutMargin(leftMargins, lastIndex, BTN_MARGIN_PX);
            // Same precondition as addRightView: the view's params must be null or
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // margin for left button
            params.leftMargin = margin;
            view.setLayoutParams(params);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            // The view is appended, so it lands after any existing left buttons.
            leftContainer.addView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach. Outside a FragmentActivity no fragment is registered, so onDestroy
        // is not forwarded and the static margin lists are not reset.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            attachLifecycle(activity);
        }
        super.onAttachedToWindow();
    }

    /**
     * Empty implementations required by LifecycleListener; only onDestroy does work.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops the shared fragment from calling back into this bar after
        // its screen is destroyed.
        if (lifecycleFragment != null) {
            lifecycleFragment.clearListener();
        }

        // clear buttons margin
        leftMargins = new ArrayList<>();
        // Replaces the static lists rather than clearing them, so every live bar sees empty lists.
        // Later adds then fall back to BTN_MARGIN_PX through getOrPutMargin.
        rightMargins = new ArrayList<>();
    }

    /**
     * Builder for {@link CommonTitleBar}
     * relative features.
     *
     */
    public static class Builder {
        /**
         * The only per-Builder state is the context used to create the views. All settings go into
         * static fields of CommonTitleBar.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the same Builder and constructs nothing. The settings are consumed when a
         * CommonTitleBar is constructed.
         */
        public Builder build() {
            return this;
        }

        /**
         * 设置左边返回按键的图标，带波纹动画资源
         *
         * @param res
         * @return
         */
        public Builder setLeftBackIcon(int res) {
            // Each Builder should reset leftBackIconRes
            leftBackIconRes = res;

            // Built with the Builder's context. The next constructed bar places this instance,
            // then refreshButtons replaces it with a copy that uses the application context.
            ImageView leftImageBtn = createLeftImageButton(context, leftBackIconRes, BTN_MARGIN_PX);
            // Each call appends one entry, so calling this twice leaves two extra leftMargins
            // entries while viewMap still holds a single back button.
            leftMargins.add(BTN_MARGIN_PX);
            viewMap.put(LEFT_BACK_KEY, leftImageBtn);
            return this;
        }

        /**
         * 设置右边菜单按钮图标，带波纹动画资源
         *
         * @param res
         * @return
         */
        public Builder setRightIcon(int res) {
            // Each Builder should reset rightBtnIconRes
            rightBtnIconRes = res;

            ImageView rightImageBtn = createRightImageButton(context, rightBtnIconRes, BTN_MARGIN_PX);
            // Same as the left icon: one rightMargins entry per call, and the view is kept under a
            // single key.
            rightMargins.add(BTN_MARGIN_PX);
            viewMap.put(RIGHT_BTN_KEY, rightImageBtn);
            return this;
        }

        /**
         * 设置中间标题 {@link #setTitle(String)}
         *
         * @param text
         * @return
         */
        public Builder setTitle(@StringRes int text) {
            // Each Builder should reset centerText
            centerTitleText = context.getString(text);

            // The resource is resolved twice, once for centerTitleText and once inside
            // createTitleViewFromRes. Both use the Builder's context.
            TextView centerTitle = createTitleViewFromRes(context, text);
            viewMap.put(CENTER_TITLE_KEY, centerTitle);
            return this;
        }

        /**
         * 设置中间标题 {@link #setTitle(int)}
         *
         * @param text 支持 MARQUEE
         * @return
         */
        public Builder setTitle(String text) {
            // Each Builder should reset centerText
            centerTitleText = text;

            // centerTitleText is stored first so refreshButtons can rebuild the same title for
            // later bars.
            TextView centerTitle = createTitleView(context, text);
            viewMap.put(CENTER_TITLE_KEY, centerTitle);
            return this;
        }

        /**
         * 设置是否开启波纹动画
         *
         * @param enabled 波纹动画
         * @return
         */
        public Builder setRippleEnabled(boolean enabled) {
            // A static flag read when each button is created. It affects every later button,
            // including those added to bars that already exist and those rebuilt by
            // refreshButtons.
            rippleEnabled = enabled;
            return this;
        }

        /**
         * 设置跑马灯
         *
         * @param enabled 跑马灯开关，默认开启
         * @return
         */
        public Builder setMarqueeEnabled(boolean enabled) {
            // Like the ripple flag, this applies to every title created afterwards, including
            // titles made by setCenterTitle on existing bars.
            marqueeEnabled = enabled;
            return this;
        }

    }
}
