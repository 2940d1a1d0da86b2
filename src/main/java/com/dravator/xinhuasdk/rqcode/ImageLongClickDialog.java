/*
 * Builds a vertical list of text rows each time it is shown and reports taps to one listener by
 * index. Callers either switch on some of six fixed items or pass their own texts, then call show
 * or showMenu. The content view is rebuilt on every show, so changes made between shows take
 * effect on the next one. Without a listener, a tap only dismisses the dialog.
 */
package com.dravator.xinhuasdk.rqcode;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 长按网页图片时弹出的菜单。未设置菜单项文字时，按固定顺序列出可用项：
 * 0 分享、1 保存、2 识别二维码、3 复制链接、4 下载、5 扫一扫；点击回调中的 which 为该固定序号。
 * 设置了菜单项文字时按给出的顺序显示，which 为列表中的位置。
 */
public class ImageLongClickDialog extends Dialog {

    public static final String ITEM_SHARE = "Share";
    public static final String ITEM_SAVE = "Save image";
    public static final String ITEM_RECOGNIZE = "Recognize QR code";
    public static final String ITEM_COPY = "Copy link";
    public static final String ITEM_DOWNLOAD = "Download";
    public static final String ITEM_SCAN = "Scan";
    /**
     * An item's position in this array is both its index in enabled and the which value reported
     * for it. The enable setters below hardcode these indices, so reordering the array means
     * changing them too.
     */
    private static final String[] ITEMS = {ITEM_SHARE, ITEM_SAVE, ITEM_RECOGNIZE, ITEM_COPY, ITEM_DOWNLOAD, ITEM_SCAN};

    public interface OnMenuItemClickListener {
        void onClick(Dialog dialog, int which);
    }

    /**
     * All flags start false, so a dialog shown with nothing enabled and no menu items has no rows.
     */
    private final boolean[] enabled = new boolean[ITEMS.length];
    private List<String> menuItems;
    private OnMenuItemClickListener listener;
    private View webView;
    private String imageUrl;
    private float touchX;
    private float touchY;
    private String shareAction;
    private String scanAction;

    public ImageLongClickDialog(Context context) {
        super(context);
    }

    public void setWebView(View webView) {
        this.webView = webView;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public void setShareEnabled(boolean enable) {
        enabled[0] = enable;
    }

    public void setSaveEnabled(boolean enable) {
        enabled[1] = enable;
    }

    public void setRecognizeEnabled(boolean enable) {
        enabled[2] = enable;
    }

    public void setCopyEnabled(boolean enable) {
        enabled[3] = enable;
    }

    public void setDownloadEnabled(boolean enable) {
        enabled[4] = enable;
    }

    public void setScanEnabled(boolean enable) {
        enabled[5] = enable;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

    public void setScanAction(String scanAction) {
        this.scanAction = scanAction;
    }

    /**
     * A non-empty list takes precedence over every enable flag. A null or empty list falls back to
     * the flags.
     */
    public void setMenuItems(List<String> menuItems) {
        this.menuItems = menuItems;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setOnMenuItemClickListener.
     */
    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }

    /**
     * Alias of setOnMenuItemClickListener.
     */
    public void setOnMenuClickListener(OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }

    @Override
    public void show() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Example: menu items ["A", "B"] give which 0 and 1. With no list and only share and scan
        // enabled, the rows are Share with which 0 and Scan with which 5.
        if (menuItems != null && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                content.addView(item(menuItems.get(i), i));
            }
        } else {
            for (int i = 0; i < ITEMS.length; i++) {
                if (enabled[i]) {
                    content.addView(item(ITEMS[i], i));
                }
            }
        }
        // Replaces whatever content a previous show installed.
        setContentView(content);
        super.show();
    }

    /**
     * Alias of show.
     */
    public void showMenu() {
        show();
    }

    private View item(String text, int which) {
        TextView view = new TextView(getContext());
        // 16dp converted to pixels; at density 2 this is 32px on every side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        // The listener field is read at tap time, so a listener set after show still receives
        // taps. Dismissing is then up to the listener.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        return view;
    }
}
