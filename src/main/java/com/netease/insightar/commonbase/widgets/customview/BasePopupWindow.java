/*
 * Base popup that runs ErrorCodeMapper.onPopupDismiss for its activity whenever it is dismissed.
 * Caller-supplied dismiss listeners are wrapped so that the hook always runs first.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.widget.PopupWindow;

import com.netease.insightar.commonbase.device.ErrorCodeMapper;

public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Kept for the dismiss hook and used by subclasses as the anchor for showing.
     */
    protected final Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
        super.setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss() {
                ErrorCodeMapper.onPopupDismiss(BasePopupWindow.this.activity);
            }

        });
    }

    /**
     * Wraps the caller's listener, which may be null, so that replacing the listener does not drop
     * the onPopupDismiss call.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener dismissListener) {
        super.setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss() {
                ErrorCodeMapper.onPopupDismiss(BasePopupWindow.this.activity);
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }
}
