/*
 * Builds and shows a configurable dialog fragment with a title, a message or a counted text input,
 * and cancel and confirm buttons. The nested Builder is created from an Activity. It writes
 * styling, text, mode and listener values straight into private fields of one new fragment, and
 * records the activity's fragment manager and simple class name for showDialog. No view is touched
 * until onCreateView, which inflates the layout, caches the child views and applies the stored
 * values; onStart then sizes and places the window. Button clicks go through onClick to the
 * ActionListener, while back-key and outside-touch cancels and each dismissal reach the optional
 * listeners through the onCancel and onDismiss overrides.
 */
package com.dravator.xinhuasdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.widget.text.FJEditTextCount;

/**
 * <pre>
 *     描述:通用对话框,支持普通提示与输入两种模式
 *     相关API: {@link CommonDialogFragment.Builder}
 * </pre>
 **/
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Values for setInputType. MODE_NORMAL hides the input and keeps the content text. MODE_INPUT
     * hides the content text and sets up the input with its hint, margins and a bordered
     * background.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_INPUT = 2;

    /**
     * Callbacks for the two buttons. Confirm calls onConfirm and then onConfirmText with the
     * input's text, or an empty string when it has none; cancel calls onCancel. Each call is
     * followed by dismiss, and none of them runs for back-key or outside-touch cancels.
     */
    public interface ActionListener {
        void onCancel();

        void onConfirm();

        void onConfirmText(String text);
    }

    /**
     * Public no-argument constructor, as fragments need. showDialog uses the fragment manager and
     * tag, which only the Builder's constructor assigns.
     */
    public CommonDialogFragment() {

    }

    /**
     * Each setter writes directly into the single fragment made by the constructor and returns
     * this for chaining. build returns that same instance, so setter calls made after build still
     * change it until onCreateView reads the fields.
     */
    public static class Builder {

        private Activity activity;
        private CommonDialogFragment dialog;

        /**
         * Keeps the activity for resource and color lookups. The show tag comes from the
         * activity's simple class name, so two dialogs built from the same activity share a tag.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            dialog = new CommonDialogFragment();
            dialog.tag = activity.getClass().getSimpleName();
            dialog.fragmentManager = activity.getFragmentManager();
        }

        /**
         * The dp-based setters convert once here, so the fields always hold pixels; for example,
         * setStrokeWidth(1.5f) at density 2 stores (int)(3.0 + 0.5) = 3.
         */
        public Builder setStrokeWidth(float width) {
            dialog.inputStrokeWidth = dp(width);
            return this;
        }

        /**
         * getDimension already returns pixels; the int cast drops the fraction, so 2.75px becomes
         * 2.
         */
        public Builder setStrokeWidthRes(@DimenRes int redId) {
            dialog.inputStrokeWidth = (int) activity.getResources().getDimension(redId);
            return this;
        }

        /**
         * Applied to the window attributes in onStart; the default is Gravity.CENTER.
         */
        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        /**
         * onCreateView treats a color of 0 as unset. Passing 0, which is also fully transparent,
         * keeps the layout's own line color.
         */
        public Builder setHorizontalLineColor(@ColorInt int color) {
            dialog.horizontalLineColor = color;
            return this;
        }

        public Builder setHorizontalLineColorRes(@ColorRes int colorRes) {
            dialog.horizontalLineColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * A height of 0 is likewise skipped and keeps the layout's height.
         */
        public Builder setHorizontalLineHeight(float height) {
            dialog.horizontalLineHeight = dp(height);
            return this;
        }

        /**
         * Fires only on a real cancel, from back or a touch outside. The cancel button calls
         * ActionListener.onCancel and then dismisses, so it does not reach this listener.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        /**
         * Receives cancel and confirm button clicks; with no listener set, the buttons still
         * dismiss the dialog.
         */
        public Builder setActionListener(ActionListener listener) {
            dialog.callback = listener;
            return this;
        }

        /**
         * Forwarded from onDismiss, so it runs for button dismissals and for cancels alike.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        /**
         * The key and show listeners are set directly on the Dialog in onCreateView, and only if
         * getDialog returns one there.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            dialog.keyListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            dialog.showListener = listener;
            return this;
        }

        /**
         * Converted to pixels here; the field's own default of 40 is already in pixels and is not
         * scaled by density.
         */
        public Builder setCornerRadius(float radius) {
            dialog.cornerRadius = dp(radius);
            return this;
        }

        public Builder setCornerRadiusRes(@DimenRes int radiusRes) {
            dialog.cornerRadius = (int) activity.getResources().getDimension(radiusRes);
            return this;
        }

        /**
         * Hides only the cancel button and the vertical divider; the confirm button and the button
         * row stay visible.
         */
        public Builder setHideButtons(boolean isHide) {
            dialog.hideButtons = isHide;
            return this;
        }

        /**
         * 输入类型
         *
         * @param type
         */
        public Builder setInputType(int type) {
            // Expects MODE_NORMAL or MODE_INPUT; any other value skips both mode branches in
            // onCreateView.
            dialog.inputType = type;
            return this;
        }

        /**
         * 标题
         *
         * @param titleRes
         */
        public Builder setTitle(@StringRes int titleRes) {
            // Resolved to a String right away; a null or empty title hides the title view.
            dialog.titleText = activity.getString(titleRes);
            return this;
        }

        /**
         * 标题
         *
         * @param title
         */
        public Builder setTitle(String title) {
            dialog.titleText = title;
            return this;
        }

        /**
         * Margins are stored as raw pixels with no dp conversion. They are applied even when the
         * title ends up hidden.
         */
        public Builder setTitleMargins(int left, int top, int right, int bottom) {
            dialog.titleMarginTop = top;
            dialog.titleMarginLeft = left;
            dialog.titleMarginRight = right;
            dialog.titleMarginBottom = bottom;
            return this;
        }

        /**
         * 标题颜色
         *
         * @param color
         */
        public Builder setTitleColor(@ColorInt int color) {
            dialog.titleColor = color;
            return this;
        }


        /**
         * 标题颜色
         *
         * @param colorRes
         */
        public Builder setTitleColorRes(@ColorRes int colorRes) {
            dialog.titleColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * 标题TextSize
         *
         * @param textSize
         */
        public Builder setTitleSize(int textSize) {
            // Passed to TextView.setTextSize(float), so the value is read in sp.
            dialog.titleTextSize = textSize;
            return this;
        }

        public Builder setVerticalLineColor(@ColorInt int color) {
            dialog.verticalLineColor = color;
            return this;
        }

        public Builder setVerticalLineColorRes(@ColorRes int colorRes) {
            dialog.verticalLineColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder setVerticalLineWidth(float width) {
            dialog.verticalLineWidth = dp(width);
            return this;
        }

        /**
         * Window width in pixels after dp conversion, default dp(250); onStart applies it to the
         * whole window.
         */
        public Builder setWidth(float width) {
            dialog.dialogWidth = dp(width);
            return this;
        }

        public Builder setWidthRes(@DimenRes int width) {
            dialog.dialogWidth = (int) activity.getResources().getDimension(width);
            return this;
        }

        /**
         * Returns the fragment the Builder has been filling in; call showDialog on it to display
         * it.
         */
        public CommonDialogFragment build() {
            return dialog;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            dialog.backgroundColor = color;
            return this;
        }

        public Builder setBackgroundColorRes(@ColorRes int colorRes) {
            dialog.backgroundColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * Takes an int dp value and converts it; 0 keeps the layout's own button row height.
         */
        public Builder setButtonContainerHeight(int height) {
            dialog.buttonContainerHeight = dp(height);
            return this;
        }

        public Builder setButtonContainerHeightRes(@DimenRes int heightRes) {
            dialog.buttonContainerHeight = (int) activity.getResources().getDimension(heightRes);
            return this;
        }

        /**
         * 取消文本
         *
         * @param titleRes
         */
        public Builder setCancelText(@StringRes int titleRes) {
            // A null or empty cancel text leaves the button with the layout's text; confirm text
            // follows the same rule.
            dialog.cancelText = activity.getString(titleRes);
            return this;
        }

        /**
         * 取消文本
         *
         * @param title
         */
        public Builder setCancelText(String title) {
            dialog.cancelText = title;
            return this;
        }

        /**
         * 取消颜色
         *
         * @param color
         */
        public Builder setCancelColor(@ColorInt int color) {
            dialog.cancelColor = color;
            return this;
        }


        /**
         * 取消颜色
         *
         * @param colorRes
         */
        public Builder setCancelColorRes(@ColorRes int colorRes) {
            dialog.cancelColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * 取消TextSize
         *
         * @param textSize
         */
        public Builder setCancelTextSize(int textSize) {
            dialog.cancelTextSize = textSize;
            return this;
        }

        /**
         * 设置Dialog是否可以按物理返回键取消
         */
        public Builder setCancelable(boolean flag) {
            // Only stored here; onCreateView passes it to the fragment's setCancelable, which also
            // updates its dialog.
            dialog.cancelable = flag;
            return this;
        }

        /**
         * 设置Dialog是否可以触摸外部取消
         */
        public Builder setCancelOnTouchOutside(boolean flag) {
            // Applied to the Dialog in onCreateView, only when getDialog returns one at that
            // point.
            dialog.cancelOnTouchOutside = flag;
            return this;
        }

        /**
         * 确定文本
         *
         * @param titleRes
         */
        public Builder setConfirmText(@StringRes int titleRes) {
            dialog.confirmText = activity.getString(titleRes);
            return this;
        }

        /**
         * 确定文本
         *
         * @param title
         */
        public Builder setConfirmText(String title) {
            dialog.confirmText = title;
            return this;
        }

        /**
         * 确定颜色
         *
         * @param color
         */
        public Builder setConfirmColor(@ColorInt int color) {
            dialog.confirmColor = color;
            return this;
        }


        /**
         * 确定颜色
         *
         * @param colorRes
         */
        public Builder setConfirmColorRes(@ColorRes int colorRes) {
            dialog.confirmColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * 确定TextSize
         *
         * @param textSize
         */
        public Builder setConfirmTextSize(int textSize) {
            dialog.confirmTextSize = textSize;
            return this;
        }

        /**
         * 内容
         *
         * @param titleRes
         */
        public Builder setContentText(@StringRes int titleRes) {
            // Shown only in MODE_NORMAL; MODE_INPUT hides the content view even when text is set.
            dialog.contentText = activity.getString(titleRes);
            return this;
        }

        /**
         * 内容
         *
         * @param title
         */
        public Builder setContentText(String title) {
            dialog.contentText = title;
            return this;
        }

        /**
         * Raw pixel margins, applied to the content view the same way as the title margins.
         */
        public Builder setContentMargins(int left, int top, int right, int bottom) {
            dialog.contentMarginTop = top;
            dialog.contentMarginLeft = left;
            dialog.contentMarginRight = right;
            dialog.contentMarginBottom = bottom;
            return this;
        }

        /**
         * 内容颜色
         *
         * @param color
         */
        public Builder setContentColor(@ColorInt int color) {
            dialog.contentColor = color;
            return this;
        }


        /**
         * 内容颜色
         *
         * @param colorRes
         */
        public Builder setContentColorRes(@ColorRes int colorRes) {
            dialog.contentColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * 内容TextSize
         *
         * @param textSize
         */
        public Builder setContentTextSize(int textSize) {
            dialog.contentTextSize = textSize;
            return this;
        }

        public Builder setInputHint(@StringRes int hintRes) {
            dialog.inputHint = activity.getString(hintRes);
            return this;
        }

        public Builder setInputHint(String hint) {
            dialog.inputHint = hint;
            return this;
        }

        /**
         * Stored as raw pixels and written into the input view's layout params object, only in
         * MODE_INPUT.
         */
        public Builder setInputMargins(int left, int top, int right, int bottom) {
            dialog.inputMarginTop = top;
            dialog.inputMarginLeft = left;
            dialog.inputMarginRight = right;
            dialog.inputMarginBottom = bottom;
            return this;
        }
    }

    // region defaults

    public static final int DEFAULT_TITLE_SIZE = 16;
    public static final int DEFAULT_CONTENT_SIZE = 14;
    public static final int DEFAULT_CANCEL_SIZE = 16;
    public static final int DEFAULT_CONFIRM_SIZE = 16;

    /**
     * Hex strings that Color.parseColor turns into the initial title, content and button colors.
     */
    public static final String DEFAULT_TITLE_COLOR = "#333333";
    public static final String DEFAULT_CONTENT_COLOR = "#333333";
    public static final String DEFAULT_CANCEL_COLOR = "#4766F9";
    public static final String DEFAULT_CONFIRM_COLOR = "#4766F9";
    // endregion

    // region private

    private ActionListener callback;

    /**
     * Cancel and dismiss listeners are called from the onCancel and onDismiss overrides; show and
     * key listeners are set on the Dialog in onCreateView.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnShowListener showListener;

    /**
     * Assigned only in the Builder constructor and read only by showDialog.
     */
    private FragmentManager fragmentManager;
    private String tag;

    /**
     * Chooses whether onCreateView sets up the content text or the input.
     */
    private int inputType = MODE_NORMAL;

    /**
     * View references are filled in by onCreateView; until then every getter returns null.
     */
    private View containerView;
    private View horizontalLine;
    private View verticalLine;

    private FJEditTextCount inputView;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    private LinearLayout buttonContainer;

    /**
     * These stay null until a setter runs; onCreateView treats null and empty the same way.
     */
    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;

    private int titleTextSize = DEFAULT_TITLE_SIZE;
    private int titleColor = Color.parseColor(DEFAULT_TITLE_COLOR);
    /**
     * Title, content and input margin defaults are plain pixels, not scaled by density.
     */
    private int titleMarginTop = 34;
    private int titleMarginBottom = 20;
    private int titleMarginLeft = 50;
    private int titleMarginRight = 50;

    private int contentTextSize = DEFAULT_CONTENT_SIZE;
    private int contentColor = Color.parseColor(DEFAULT_CONTENT_COLOR);
    private int contentMarginTop = 0;
    private int contentMarginBottom = 30;
    private int contentMarginLeft = 50;
    private int contentMarginRight = 50;

    private int cancelTextSize = DEFAULT_CANCEL_SIZE;
    private int cancelColor = Color.parseColor(DEFAULT_CANCEL_COLOR);
    private int confirmTextSize = DEFAULT_CONFIRM_SIZE;
    private int confirmColor = Color.parseColor(DEFAULT_CONFIRM_COLOR);

    /**
     * In these line and button-row fields, 0 means keep the layout's value; the dp setters store
     * pixels.
     */
    private int horizontalLineHeight = 0;
    private int horizontalLineColor = 0;

    private int verticalLineWidth = 0;
    private int verticalLineColor = 0;

    private int buttonContainerHeight = 0;

    private int gravity = Gravity.CENTER;
    /**
     * dp() reads the system density, so a field initialiser can call it without a context.
     */
    private int dialogWidth = dp(250);

    private int cornerRadius = 40;
    private int backgroundColor = Color.WHITE;

    /**
     * Both drawables are created on the first onCreateView and reused afterwards. Later changes to
     * cornerRadius, backgroundColor or inputStrokeWidth therefore do not reach a view recreated by
     * the same fragment.
     */
    private GradientDrawable backgroundDrawable;
    private GradientDrawable inputBackground;

    /**
     * Pixel width of the input border; the default of 1 is not density-scaled.
     */
    private int inputStrokeWidth = 1;

    private String inputHint = "请输入";
    private int inputMarginTop = 0;
    private int inputMarginBottom = 30;
    private int inputMarginLeft = 50;
    private int inputMarginRight = 50;


    private boolean hideButtons = false;

    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    // endregion

    // region utils
    public static int dp(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, dp(250)
        // gives (int)(687.5 + 0.5) = 688, and dp(0.1) gives (int)(0.275 + 0.5) = 0.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    // region getters

    public LinearLayout getButtonContainer() {
        // The getters expose the cached views so callers can restyle them after the view exists;
        // each one is null before onCreateView.
        return buttonContainer;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public View getContainerView() {
        return containerView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public FJEditTextCount getInputView() {
        return inputView;
    }

    public View getHorizontalLine() {
        return horizontalLine;
    }

    public View getVerticalLine() {
        return verticalLine;
    }

    public TextView getTitleView() {
        return titleView;
    }
    // endregion

    // endregion

    public void showDialog() {
        // Commits through the fragment manager and tag captured by the Builder; the framework
        // builds the view later, not during this call.
        show(fragmentManager, tag);
    }

    /**
     * DialogFragment calls this when its dialog is cancelled by the back key or an outside touch;
     * the super call runs before the user listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Both buttons reach this method because onCreateView registers the fragment as their click
     * listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            // dismiss runs whether or not a callback is set, and only after the callback returns.
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (callback != null) {
                callback.onConfirm();
                // The input is read even in MODE_NORMAL, where it is hidden; the ternary yields
                // its text, or an empty string when empty.
                callback.onConfirmText(TextUtils.isEmpty(inputView.getText().toString()) ? "" : inputView.getText().toString());
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below assumes the layout has that id, and each layout-params cast assumes
        // the view sits in a LinearLayout.
        View view = inflater.inflate(R.layout.layout_dialog_common, container);

        containerView = view.findViewById(R.id.ll_container);

        horizontalLine = view.findViewById(R.id.v_line_horizontal);
        verticalLine = view.findViewById(R.id.v_line_vertical);

        inputView = view.findViewById(R.id.et_input);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);

        buttonContainer = view.findViewById(R.id.ll_btn_container);

        if (backgroundDrawable == null) {
            backgroundDrawable = createBackground(cornerRadius, backgroundColor, 0, Color.WHITE);
        }
        containerView.setBackground(backgroundDrawable);

        // Margins are set before the visibility check, so they are in place if the title is shown
        // later through getTitleView.
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParam.topMargin = titleMarginTop;
        titleParam.leftMargin = titleMarginLeft;
        titleParam.rightMargin = titleMarginRight;
        titleParam.bottomMargin = titleMarginBottom;
        titleView.setLayoutParams(titleParam);


        // Size and color are applied only when the title is shown; a hidden title keeps the
        // layout's styling.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
            titleView.setTextSize(titleTextSize);
            titleView.setTextColor(titleColor);
        } else {
            titleView.setVisibility(View.GONE);
        }


        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentParam.topMargin = contentMarginTop;
        contentParam.leftMargin = contentMarginLeft;
        contentParam.rightMargin = contentMarginRight;
        contentParam.bottomMargin = contentMarginBottom;
        contentView.setLayoutParams(contentParam);


        if (!TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
            contentView.setTextSize(contentTextSize);
            contentView.setTextColor(contentColor);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Text overrides the layout only when set, but size, color and the click listener always
        // apply.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        cancelView.setTextSize(cancelTextSize);
        cancelView.setTextColor(cancelColor);
        cancelView.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        confirmView.setTextSize(confirmTextSize);
        confirmView.setTextColor(confirmColor);
        confirmView.setOnClickListener(this);


        // Each override below is skipped at 0, keeping the layout's own size or color.
        if (horizontalLineHeight != 0) {
            LinearLayout.LayoutParams lineHorizontalParam = (LinearLayout.LayoutParams) horizontalLine.getLayoutParams();
            lineHorizontalParam.height = horizontalLineHeight;
            horizontalLine.setLayoutParams(lineHorizontalParam);
        }

        if (horizontalLineColor != 0) {
            horizontalLine.setBackgroundColor(horizontalLineColor);
        }

        if (verticalLineWidth != 0) {
            LinearLayout.LayoutParams lineVerticalParam = (LinearLayout.LayoutParams) verticalLine.getLayoutParams();
            lineVerticalParam.width = verticalLineWidth;
            verticalLine.setLayoutParams(lineVerticalParam);
        }

        if (verticalLineColor != 0) {
            verticalLine.setBackgroundColor(verticalLineColor);
        }


        if (buttonContainerHeight != 0) {
            LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
            buttonParam.height = buttonContainerHeight;
            buttonContainer.setLayoutParams(buttonParam);
        }

        if (hideButtons) {
            verticalLine.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }

        // This runs after the content visibility step, so MODE_INPUT hides the content even when
        // text was given.
        if (inputType == MODE_NORMAL) {
            inputView.setVisibility(View.GONE);
        } else if (inputType == MODE_INPUT) {
            contentView.setVisibility(View.GONE);
            inputView.setHintText(inputHint);
            if (inputBackground == null) {
                inputBackground = createBackground(0, Color.WHITE, inputStrokeWidth, Color.LTGRAY);
            }
            inputView.setBackground(inputBackground);
            LinearLayout.LayoutParams inputParam = (LinearLayout.LayoutParams) inputView.getLayoutParams();
            inputParam.topMargin = inputMarginTop;
            inputParam.leftMargin = inputMarginLeft;
            inputParam.rightMargin = inputMarginRight;
            inputParam.bottomMargin = inputMarginBottom;
        }


        // The Builder only stores this flag; applying it through the fragment keeps the fragment
        // and its dialog in step.
        setCancelable(cancelable);

        // The null check skips the dialog-level settings when no dialog exists at this point.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setOnShowListener(showListener);
            dialog.setOnKeyListener(keyListener);
        }


        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismissal handling runs first, then the user's listener.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the container's rounded drawable show its corners.
        // Width and gravity are written here because the window is available by onStart.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().getLayoutParams();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.gravity = gravity;
                params.width = dialogWidth;
                window.setAttributes(params);
            }
        }
    }

    /**
     * All values are in pixels; the body passes stroke width 0 with white, and the input passes
     * inputStrokeWidth with light gray.
     */
    private GradientDrawable createBackground(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
