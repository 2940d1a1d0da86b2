/*
 * Bottom-style popup that lets the user choose between loading a named source from the network or
 * from a typed local path. A radio group toggles the useNet flag and shows the path row only for
 * the local choice. The go button hands the name, the flag and the path text to the listener, then
 * dismisses.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.netease.insightar.R;

public class SourceSelectPopupWindow extends BasePopupWindow {

    /**
     * Receives the choice; localPath is the raw input text, possibly empty, and it is passed even
     * when useNet is true.
     */
    public interface SourceSelectListener {
        void onSourceSelected(String sourceName, boolean useNet, String localPath);
    }

    private final String sourceName;
    private final EditText pathInput;
    private SourceSelectListener listener;
    /**
     * Starts true to match the hidden local row; it is updated only by the radio group.
     */
    private boolean useNet;

    public void show() {
        // 显示窗口
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Convenience method that builds and shows the popup in one call.
     */
    public static void show(Activity activity, String sourceName, SourceSelectListener sourceSelectListener) {
        new SourceSelectPopupWindow(activity, sourceName, sourceSelectListener).show();
    }

    public SourceSelectPopupWindow(Activity activity, String sourceName, SourceSelectListener sourceSelectListener) {
        super(activity);

        this.sourceName = sourceName;
        this.listener = sourceSelectListener;
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.insight_ar_select_local_net, null);
        setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width but only as tall as its content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 添加点击空白处关闭
        this.setOutsideTouchable(true);
        // Fully transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        CheckBox cbDownloadAll = (CheckBox) contentView.findViewById(R.id.cb_download_on_all);
        // The download-all option is always hidden in this popup.
        cbDownloadAll.setVisibility(View.GONE);
        final LinearLayout localLayout = (LinearLayout) contentView.findViewById(R.id.ll_local);
        localLayout.setVisibility(View.GONE);
        useNet = true;
        RadioGroup rgSelect = (RadioGroup) contentView.findViewById(R.id.rg_select);
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the network button counts as the local choice.
                if(checkedId == R.id.rb_net) {
                    useNet = true;
                    localLayout.setVisibility(View.GONE);
                }else {
                    useNet = false;
                    localLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        pathInput = (EditText) contentView.findViewById(R.id.et_local_path);
        Button goAr = (Button) contentView.findViewById(R.id.btn_go_ar);

        goAr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path is read at tap time, so whatever is in the field then is what is sent.
                SourceSelectPopupWindow.this.listener.onSourceSelected(SourceSelectPopupWindow.this.sourceName, useNet,
                        pathInput.getText().toString());
                // 销毁弹出框
                dismiss();
            }
        });
    }
}
