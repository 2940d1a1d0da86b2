/*
 * Builds a title bar in code: a RelativeLayout with a left button pinned to the start edge and a
 * single-line title centred across the whole bar. The left button is a horizontal LinearLayout
 * holding an icon and a label; it and both children start hidden. setLeftButton reveals the button
 * and shows only the parts it was given. Sizes are given in dp and converted with the screen
 * density.
 */
package com.dravator.xinhuasdk.widget.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 标题栏：左侧一个按钮（图标和/或文字），中间标题
 */
public class TitleBar extends RelativeLayout {

    private final LinearLayout leftButton;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);

        leftButton = new LinearLayout(context);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(padding, 0, padding, 0);
        // Stays hidden until setLeftButton is called; setLeftBtnOnClickListen alone does not show
        // it.
        leftButton.setVisibility(GONE);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftText = new TextView(context);
        leftText.setVisibility(GONE);
        leftButton.addView(leftImage);
        leftButton.addView(leftText);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Margins of 56dp on both sides keep the centred title out of the left button's area;
        // longer titles are cut with an ellipsis at the end.
        titleParams.leftMargin = titleParams.rightMargin = dp(56);
        addView(titleView, titleParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitle() {
        return titleView;
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBarBackgroundRes(@DrawableRes int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 左侧按钮：text 或 iconRes 为空/0 时不显示对应部分
     */
    public void setLeftButton(CharSequence text, @DrawableRes int iconRes, OnClickListener listener) {
        leftText.setText(text);
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // With iconRes 0 the old image is left in place, but the ImageView is hidden on the next
        // line.
        if (iconRes != 0) {
            leftImage.setImageResource(iconRes);
        }
        leftImage.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        leftButton.setOnClickListener(listener);
        // The button is shown even when text is empty and iconRes is 0, leaving only its 12dp side
        // padding visible.
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftBtnOnlyImage(@DrawableRes int iconRes) {
        // Passes a null listener, which removes any earlier one; set a listener afterwards with
        // setLeftBtnOnClickListen.
        setLeftButton(null, iconRes, null);
    }

    public void setLeftBtnOnClickListen(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12dp at density 2.75 is 33.0 + 0.5 = 33.5, which truncates
        // to 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
