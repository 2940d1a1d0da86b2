/*
 * Wraps a plain Dialog that shows an image, which can spin, and an optional message on a rounded
 * panel. The constructor inflates the layout, creates the Dialog with a centered, fixed-width,
 * transparent window and sets default colors; Builder setters then overwrite fields on that same
 * instance. No field reaches the views until show, which calls refresh to rebuild the background,
 * message, image, animation and cancel flags from the current fields before showing. Values
 * changed through a Builder between shows take effect on the next show.
 */
package com.dravator.xinhuasdk.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

/**
 * <pre>
 *     描述:加载Dialog
 *     相关API: {@link android.app.Dialog}
 *     相关API: {@link #show()}
 *     相关API: {@link #dismiss()}
 *     相关API: {@link #isShowing()}
 *     相关API: {@link LoadingDialog.Builder}
 * </pre>
 **/
public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private TextView messageView;
    private ImageView imageView;

    private String message;
    /**
     * Size in sp, applied only when a message is set.
     */
    private float textSize = 15;

    private int backgroundColor;
    /**
     * Image resource passed to ImageLoader on every show.
     */
    private int imageResId = 0;
    private int textColor;
    private int cornerRadius = 10;

    /**
     * Turned on only by Builder.setSpin; no setter turns it off again.
     */
    private boolean spin;
    /**
     * Milliseconds for one full turn of the spin animation.
     */
    private int rotateDuration = 800;

    /**
     * Boxed flags that refresh unboxes, so they must be non-null when show runs.
     */
    private Boolean cancelable = true;
    private Boolean cancelOnTouchOutside = true;

    /**
     * 构造方法
     *
     * @param context 上下文环境
     */
    public LoadingDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Runs on every show. A new background drawable is built each time, so color and radius
     * changes apply. An empty message leaves the text view as it was, including its size and
     * color. When spin is set, a new infinite linear rotation around the image centre replaces any
     * running animation.
     */
    private void refresh() {

        if (container != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(cornerRadius);
            container.setBackground(drawable);
        }

        if (messageView != null) {
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setTextSize(textSize);
                messageView.setTextColor(textColor);
            }
        }

        ImageLoader.with(context).load(imageResId).into(imageView);
        if (spin) {
            Animation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(rotateDuration);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(rotate);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Called only from the constructor, so dialog is still null and a new Dialog is always
        // created here. The window is centered, dp(115) pixels wide and wraps its content in
        // height, with a transparent background so only the rounded container shows.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        container = view.findViewById(R.id.dialog_loading_view);
        imageView = view.findViewById(R.id.image_view_upload);
        messageView = view.findViewById(R.id.tipTextView);
        if (dialog == null) {
            dialog = new Dialog(context);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().getLayoutParams();
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.gravity = Gravity.CENTER;
                    params.width = dp(115);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                }
            }
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        dialog.setContentView(container);

        // Defaults are set during construction, before any Builder setter runs, so Builder values
        // replace them.
        backgroundColor = Color.parseColor("#80222222");
        textColor = ContextCompat.getColor(context, R.color.white);
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // Dismisses only a showing dialog, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 返回此对话框当前是否显示在屏幕上。
     *
     * @return boolean
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        // refresh must run before show so the window opens with the latest fields.
        refresh();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Same rounding as CommonDialogFragment.dp; dp(115) at density 3 is (int)(345 + 0.5) = 345.
     */
    public static int dp(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 内部声明的构造类,实现了建造者模式
     */
    public static class Builder {

        /**
         * Public field holding the dialog being built; build returns it.
         */
        public LoadingDialog dialog;
        private Context context;


        /**
         * Creating the Builder already inflates the layout and creates the Dialog.
         */
        public Builder(Context context) {
            this.context = context;
            this.dialog = new LoadingDialog(context);
        }

        public LoadingDialog build() {
            return dialog;
        }

        /**
         * 旋转一圈持续时间
         *
         * @param duration ms
         * @return
         */
        public Builder setRotateDuration(int duration) {
            dialog.rotateDuration = duration;
            return this;
        }

        /**
         * 内容背景色
         *
         * @param color
         * @return
         */
        public Builder setBackgroundColor(@ColorInt int color) {
            dialog.backgroundColor = color;
            return this;
        }

        /**
         * 内容背景色
         *
         * @param colorRes
         * @return
         */
        public Builder setBackgroundColorRes(@ColorRes int colorRes) {
            dialog.backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 设置Dialog是否可以按物理返回键取消
         */
        public Builder setCancelable(Boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        /**
         * 设置Dialog是否可以触摸外部取消
         */
        public Builder setCancelOnTouchOutside(Boolean flag) {
            dialog.cancelOnTouchOutside = flag;
            return this;
        }

        /**
         * 传入一个图片替换默认的旋转图片
         *
         * @param imageResId 图片ID
         */
        public Builder setImageResId(int imageResId) {
            dialog.imageResId = imageResId;
            return this;
        }

        /**
         * 设置提示字符串
         *
         * @param message 提示字符串
         */
        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        /**
         * 设置图片旋转
         */
        public Builder setSpin() {
            dialog.spin = true;
            return this;
        }

        /**
         * 内容背景角度
         *
         * @param radius
         * @return
         */
        public Builder setCornerRadius(int radius) {
            // Radius in pixels; unlike the width, it is not passed through dp().
            dialog.cornerRadius = radius;
            return this;
        }

        /**
         * 文字颜色
         *
         * @param textColor
         * @return
         */
        public Builder setTextColor(int textColor) {
            dialog.textColor = textColor;
            return this;
        }

        /**
         * 文字颜色
         *
         * @param colorRes
         * @return
         */
        public Builder setTextColorRes(int colorRes) {
            dialog.textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 文字大小 sp
         *
         * @param spSize
         * @return
         */
        public Builder setTextSize(int spSize) {
            // Stored as sp and applied by refresh through setTextSize.
            dialog.textSize = spSize;
            return this;
        }
    }

}
