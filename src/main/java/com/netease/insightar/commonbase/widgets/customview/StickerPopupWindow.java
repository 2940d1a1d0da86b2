/*
 * Popup wrapper around an AuthorCardView sized 235×258 dp. show binds a StickerItem and its avatar
 * drawable to the card and centres it on the activity's decor view; outside touches close the
 * popup.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.core.data.model.StickerItem;

public class StickerPopupWindow extends BasePopupWindow
{
    private final AuthorCardView cardView;

    /**
     * Bind runs before showing so the card never appears with stale text.
     */
    public void show(StickerItem item, Drawable bitmap){
        cardView.bind(item, bitmap);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public StickerPopupWindow(Activity activity, boolean isSticker, boolean showDownload){
        super(activity);
        // Builds the card with init, passing the sticker and download flags through.
        cardView = new AuthorCardView(this.activity,isSticker, showDownload);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardView.setVisibility(View.GONE);
            }
        });

        // The popup window size matches the card's own dp size, e.g. 235 dp becomes 705 px at
        // density 3.
        int width = DeviceUtils.dpToPx(this.activity,235);
        int height = DeviceUtils.dpToPx(this.activity, 258);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin=DeviceUtils.dpToPx(this.activity,165);
        cardView.setLayoutParams(lp);
        setWidth(width);
        setHeight(height);
        // AuthorCardView keeps a single listener, so this one, which dismisses the popup, is what
        // its close button runs.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerPopupWindow.this.dismiss();
            }
        });
        setContentView(cardView);
        setOutsideTouchable(true);
    }
}
