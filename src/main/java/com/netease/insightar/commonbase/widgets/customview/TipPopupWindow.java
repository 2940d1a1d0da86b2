/*
 * Centred tip dialog with content text, an optional title and a confirm button that dismisses it.
 * It extends PopupWindow directly, so the dismiss hook in BasePopupWindow does not run for it.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.insightar.R;

public class TipPopupWindow extends PopupWindow {

    private final Activity activity;
    private TextView sureButton;
    private TextView titleView;

    public void show() {
        // 显示窗口
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Null or empty text is ignored, so the layout's default label stays.
     */
    public void setSureText(String text) {
        if(TextUtils.isEmpty(text))return;
        sureButton.setText(text);
    }

    public TipPopupWindow(Activity activity, String content) {
        super();

        this.activity = activity;


        // 加载弹出框的布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.insight_ar_common_tip_dialog, null);
        setContentView(contentView);

        //设置弹出窗体的宽高
        this.setOutsideTouchable(false);
        this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        TextView contentText = contentView.findViewById(R.id.tv_tip_content);
        contentText.setText(content);

        // 确定按钮
        this.titleView = contentView.findViewById(R.id.tv_tip_title);
        this.sureButton = contentView.findViewById(R.id.tv_tip_sure);

        this.sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
    }

    /**
     * Null or empty titles are ignored, leaving the layout's default title.
     */
    public void setTitleText(String title) {
        if(TextUtils.isEmpty(title))return;
        titleView.setText(title);
    }
}
