/*
 * Full-screen confirm dialog inflated from a caller-chosen layout, which must contain the content,
 * ok and cancel view ids. The cancel button is wired only when cancel text is given, and the ok
 * action is supplied when it is shown. Its setters return this so that styling can be chained
 * before showing.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.netease.insightar.R;

public class ConfirmPopupWindow extends BasePopupWindow {

    private TextView contentText;
    private View okButton;
    private View cancelButton;
    private TextView okText;
    private TextView cancelText;
    private View contentView;

    /**
     * Passes null for the heading and nine-patch arguments.
     */
    public ConfirmPopupWindow(Activity activity, @LayoutRes int layoutResId, String title, String okText, String cancelText) {
        this(activity, layoutResId, null, null, title, okText, cancelText);
    }

    public ConfirmPopupWindow setContentTextSize(int size) {

        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ConfirmPopupWindow setButtonTextNormal() {

        this.okText.setTypeface(null, Typeface.NORMAL);
        this.cancelText.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    /**
     * When no inflater is available it returns before inflating, so contentView and every view
     * field stay null.
     */
    private ConfirmPopupWindow(Activity activity, @LayoutRes int layoutResId, String heading, String ninePatch, String title, String okText, String cancelText) {
        super(activity);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }


        // 加载弹出框的布局
        contentView = layoutInflater.inflate(layoutResId, null);
        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the whole screen so that the translucent background dims everything behind the
        // dialog.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Semi-transparent black backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0x7F000000));

        contentText = (TextView) contentView.findViewById(R.id.confirm_content_tv);
        contentText.setText(title);

        // 确定按钮
        this.okButton = contentView.findViewById(R.id.ok_btn_rl);
        this.okText = (TextView) contentView.findViewById(R.id.ok_tv);
        this.okText.setText(okText);

        // With empty cancel text, cancelButton and cancelText stay null, so cancel listeners and
        // cancel styling have nothing to act on.
        if(!TextUtils.isEmpty(cancelText)) {
            this.cancelButton = contentView.findViewById(R.id.cancel_btn_rl);
            this.cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);
            this.cancelText.setText(cancelText);
            // 取消按钮
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 销毁弹出框
                    dismiss();
                }
            });
        }
    }


    /**
     * Shows the dialog with no ok action; the ok button has no listener unless showWithOkListener
     * set one earlier.
     */
    public void show() {
        // 显示窗口
        this.showAtLocation(this.contentView, Gravity.CENTER_VERTICAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    public ConfirmPopupWindow setContentGravity(int gravity) {
        contentText.setGravity(gravity);
        return this;
    }

    /**
     * A null listener leaves the ok button as it was. The listener is not wrapped, so it must call
     * dismiss itself if the dialog should close.
     */
    public void showWithOkListener(View.OnClickListener listener) {

        if(listener != null) {
            if(okButton != null) {
                okButton.setOnClickListener(listener);
            }
        }
        // 显示窗口
        this.showAtLocation(this.contentView, Gravity.CENTER_VERTICAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * A non-null cancelListener replaces the default dismiss-on-cancel behaviour, so it too must
     * dismiss if needed.
     */
    public void showWithListeners(View.OnClickListener listener, View.OnClickListener cancelListener) {
        if(cancelListener != null) {
            if(cancelButton != null) {
                cancelButton.setOnClickListener(cancelListener);
            }
        }
        showWithOkListener(listener);
    }

    public void setContentText(String t) {
        contentText.setText(t);
    }


    public ConfirmPopupWindow setContentTextColor(@ColorInt int color) {
        contentText.setTextColor(color);
        return this;
    }


    public ConfirmPopupWindow setOkTextColor(@ColorInt int color) {
        okText.setTextColor(color);
        return this;
    }

    public ConfirmPopupWindow setOkTextSize(int size) {
        okText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }


    public ConfirmPopupWindow setCancelTextColor(@ColorInt int color) {
        cancelText.setTextColor(color);
        return this;
    }

    public ConfirmPopupWindow setCancelTextSize(int size) {
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }
}
