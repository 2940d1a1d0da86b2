/*
 * Shows a dialog pinned to the top of the window, with a title and message passed in by the
 * caller. The constructor stores both strings. onCreate binds them to the layout's two TextViews,
 * which exist only after setContentView has inflated the layout.
 */
package com.dravator.zxing.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dravator.zxing.R;

/**
 * 申请权限提醒弹窗
 */

public class PermissionApplyInformDialog extends Dialog {
    private String content;
    private String title;

    public PermissionApplyInformDialog(Context context, String title, String content) {
        super(context, R.style.Dravator_Zxing_Theme_Dialog);
        this.title = title;
        this.content = content;
        // The back key and outside touches are both blocked, so the dialog closes only when code
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dravator_zxing_layout_permission_apply_inform);

        TextView tv_inform_title = findViewById(R.id.tv_inform_title);
        TextView tv_inform_content = findViewById(R.id.tv_inform_content);

        tv_inform_title.setText(title);
        tv_inform_content.setText(content);
    }


}
