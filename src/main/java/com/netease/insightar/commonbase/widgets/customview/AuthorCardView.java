/*
 * Builds an author or sticker info card entirely in code: a white rounded 235×258 dp vertical
 * column holding a close button, a circular avatar, a one-line title, a two-line subtitle and,
 * optionally, a pill button that opens another app or a web page. The three-argument constructor
 * runs init to create the children, and bind then fills them from a StickerItem. The stored item
 * and the isSticker flag are read later by the pill button's click handler to choose which events
 * to track. The click listener given to setOnClickListener is not attached to the card itself; the
 * close button forwards its taps to it.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.netease.insightar.R;
import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.commonbase.device.stats.EventTracker;
import com.netease.insightar.core.data.model.StickerItem;

public class AuthorCardView extends LinearLayout {
    /**
     * Receives taps on the close button only; the card view itself stays unclickable because
     * setOnClickListener is overridden.
     */
    private OnClickListener clickListener;
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Set by bind and read when the pill button is tapped; it stays null until bind runs, and no
     * events are tracked then.
     */
    private StickerItem item;
    /**
     * Chooses between the sticker and content event names on the pill button.
     */
    private boolean isSticker;
    /**
     * Read once in init to decide whether the pill button is added.
     */
    private boolean showDownload;

    /**
     * Creates no child views; only the three-argument constructor calls init.
     */
    public AuthorCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns a dp radius and a colour string into a fill drawable, e.g. 6 dp at density 3 gives an
     * 18 px corner radius. Returns null when context is null, which leaves the view with no
     * background.
     */
    private GradientDrawable createRoundedBackground(Context context, String color, int rounds) {
        if (context == null)return null;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DeviceUtils.dpToPx(context, rounds));
        bg.setColor(Color.parseColor(color));
        return bg;
    }

    /**
     * Adds the bottom pill button. Tapping it tracks events when an item is bound, then starts the
     * app found by its package name, or falls back to a browser page.
     */
    private void addMoreButton(final Context context) {
        TextView tv = new TextView(context);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ImageSpan span = new ImageSpan(context, R.drawable.insight_ar_app_icon);
        SpannableString ss = new SpannableString("去用");
        ss.setSpan(span, ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        ssb.append("APP体验更多AR >");
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context, 195), DeviceUtils.dpToPx(context, 35));
        lp.topMargin = DeviceUtils.dpToPx(context, 20);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setText("查看更多 >");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#1D1D27"));
        // A 100 dp radius is larger than the 35 dp height, so both ends are rounded fully.
        tv.setBackground(createRoundedBackground(context, "#EDF0F5", 100));
        addView(tv);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event name and category depend on isSticker; nothing is tracked when bind
                // has not been called.
                if(item!=null){
                    if(isSticker) {
                        EventTracker.trackEvent(item.getId(), "sticker_author_download", "sticker");
                    }else{
                        EventTracker.trackEvent(item.getId(), "content_author_download", "作者");
                    }
                }
                // The package manager returns null when no launchable app has that package name,
                // which is the case that selects the browser fallback.
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.netease.ar.dongjian");
                // The second "to app" event is only tracked when the app is installed.
                if (intent != null) {
                    if(item != null && isSticker) {
                        EventTracker.trackEvent(item.getId(), "sticker_to_dongjian", "sticker");
                    }else if(item != null){
                        EventTracker.trackEvent(item.getId(), "content_to_dongjian", "作者");
                    }
                } else {
                    //未安装时用浏览器打开
                    Uri uri = Uri.parse("https://arapp.example/app.html");
                    // A VIEW intent on an https URI lets the system pick any browser.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                context.startActivity(intent);
            }
        });
    }

    public AuthorCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addCloseButton(final Context context) {
        ImageView closeButton = new ImageView(context);
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context, 44), DeviceUtils.dpToPx(context, 44));
        lp.gravity = Gravity.START | Gravity.TOP;
        closeButton.setLayoutParams(lp);
        closeButton.setImageResource(R.drawable.insight_ar_close);
        addView(closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to whatever listener was last passed to setOnClickListener.
                clickListener.onClick(view);
            }
        });
    }

    /**
     * The only constructor that builds the card; the flags must be set before init because init
     * reads showDownload.
     */
    public AuthorCardView(Context context, boolean isSticker, boolean showDownload) {
        super(context);
        this.isSticker = isSticker;
        this.showDownload = showDownload;
        init(context);
    }

    /**
     * Adds a centred text row with 20 dp side margins. setLines fixes the height to the given
     * number of lines, and longer text is cut with an ellipsis at the end.
     */
    private TextView createTextView(Context context, @ColorInt int color, int size, int margin, int line) {
        TextView tv1 = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DeviceUtils.dpToPx(context, margin);
        lp.leftMargin = DeviceUtils.dpToPx(context, 20);
        lp.rightMargin = DeviceUtils.dpToPx(context, 20);
        tv1.setLayoutParams(lp);
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setMaxEms(24);
        tv1.setTextColor(color);
        tv1.setLines(line);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        addView(tv1);
        return tv1;
    }

    /**
     * Children are added in a fixed order (close, avatar, title, subtitle, optional button), and
     * that order is their top-to-bottom order in the vertical layout.
     */
    private void init(Context context) {
        // FrameLayout params are used here, so the size and centring take effect when the card
        // sits inside a FrameLayout parent.
        FrameLayout.LayoutParams lpCard = new FrameLayout.LayoutParams(DeviceUtils.dpToPx(context, 235), DeviceUtils.dpToPx(context, 258));
        lpCard.gravity = Gravity.CENTER;
        setLayoutParams(lpCard);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setBackground(createRoundedBackground(context, "#FFFFFFFF", 6));
        addCloseButton(context);
        addAvatar(context);
        titleView = createTextView(context, Color.parseColor("#1D1D27"), 18, 16, 1);
        subtitleView = createTextView(context, Color.parseColor("#47485D"), 13, 12, 2);
        if(showDownload) {
            addMoreButton(context);
        }
    }

    /**
     * The item must not be null, since its description and title are read at once. A null bitmap
     * keeps whatever avatar image was shown before.
     */
    public void bind(StickerItem item, Bitmap bitmap) {
        this.item = item;
        subtitleView.setText(item.getDescription());
        titleView.setText(item.getTitle());
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same as the Bitmap version, but for a Drawable avatar.
     */
    public void bind(StickerItem item, Drawable bitmap) {
        this.item = item;
        subtitleView.setText(item.getDescription());
        titleView.setText(item.getTitle());
        if (bitmap != null) {
            avatarView.setImageDrawable(bitmap);
        }
    }

    private void addAvatar(Context context) {
        avatarView = new CircleImageView(context);
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context, 56), DeviceUtils.dpToPx(context, 56));
        // The negative top margin pulls the 56 dp avatar up by 14 dp into the 44 dp close-button
        // row.
        lp.topMargin = DeviceUtils.dpToPx(context, -14);
        avatarView.setLayoutParams(lp);
        addView(avatarView);
    }

    /**
     * Stores the listener for the close button instead of making the whole card clickable.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }
}
