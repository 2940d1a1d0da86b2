/*
 * Full-screen, transparent popup that shows a loading indicator. show() places it centred over the
 * anchor given to setAnchor and does nothing without an anchor. The popup is neither focusable nor
 * outside-touchable, and its root view takes clicks without acting on them, so taps do not reach
 * the views underneath.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wang.avi.AVLoadingIndicatorView;

import net.dravator.xinhuaen.R;

public class LoadingPopup {
    private PopupWindow popupWindow;
    private AVLoadingIndicatorView loadingView;
    private View anchorView;

    private void init(Context context) {
        int layout = R.layout.layout_popup_upload_loading;

        View view = LayoutInflater.from(context).inflate(layout, null);
        loadingView = view.findViewById(R.id.avi);
        //屏蔽点击事件,悬浮层
        view.findViewById(R.id.ll_root).setOnClickListener(LoadingPopup::onRootClick);

        // Not focusable, so key events such as Back go to the window underneath. Clipping is off,
        // so the popup may extend past the screen bounds.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(false);

    }

    private static void onRootClick(View view) {
        // 不关闭
    }


    public LoadingPopup(Context context) {
        init(context);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The indicator is hidden only when the popup was actually showing.
            if (loadingView != null) loadingView.hide();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setAnchor(View view) {
        anchorView = view;
    }

    public void show() {
        // A second show() call while the popup is already visible is ignored.
        if (anchorView != null && !isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            if (loadingView != null) loadingView.show();
        }
    }
}
