/*
 * Bottom dialog that shows a share poster (title, release date, cover image over a blurred
 * backdrop, and a QR code for the share link) above a three-column grid of share targets. The
 * caller constructs it, which inflates and themes the views, then calls setShareData to fill the
 * grid and poster, then show. A grid tap goes through handleItemClick to sharePoster, which
 * snapshots posterLayout once into posterBitmap and passes it to ShareHelper or ImageSaver. The QR
 * link is the share URL with a fixed set of query keys removed by stripShareParams, which splits
 * the query with parseQuery and rejoins it with buildQueryString.
 */
package net.dravator.core.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.stetho.common.LogUtil;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.route.PreferenceKeys;
import net.dravator.common.utils.BlurColorLoader;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.QrCodeUtils;
import net.dravator.common.utils.ResourceHelper;
import net.dravator.core.R;
import net.dravator.core.utils.ImageSaver;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.NewsDetailLoader;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;

public class PosterShareDialog extends Dialog {

    private ImageView qrCodeView;
    private ImageView imageView, bgView;
    private TextView dayView, yearView, titleView, cancelView;
    private ConstraintLayout posterLayout;
    private View bottomBgView, bottomMaskView;
    private RecyclerView recyclerView;
    private ShareItemAdapter shareAdapter;
    /**
     * Rebuilt from scratch on every setShareData call and handed to a new adapter, so repeated
     * calls do not stack duplicate items.
     */
    private final List<ShareDialog.ShareItem> shareItems = new ArrayList<>();
    /**
     * Set on the first show and never reset, so show takes effect once per instance and later
     * calls do nothing, even after a dismiss.
     */
    private boolean shown = false;
    private ShareHelper shareHelper;
    private ShareData shareData;
    private long eventId;
    private String sessionId;
    private int showType, shareSource;
    private Context context;
    /**
     * Poster snapshot made lazily by the first sharePoster call and reused afterwards, so changes
     * to the poster views after that first share are not captured.
     */
    private Bitmap posterBitmap;
    /**
     * Read once in the constructor; the adapter's convert reads ThemeUtils.isLightPattern() again
     * at each bind instead.
     */
    private boolean isLightTheme;

    public PosterShareDialog(Context context) {
        super(context, R.style.user_default_dialog);
        // context and isLightTheme must be set before initViews, because initViews resolves
        // colours through both.
        this.context = context;
        isLightTheme = ThemeUtils.isLightPattern();
        initViews();
    }

    private String stripShareParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 没有参数时保持原链接
            if (url.indexOf("?") < 0) {
                return url;
            }
            try {
                Uri uri = Uri.parse(url);
                String queryStr = uri.getEncodedQuery();
                Map<String, String> map = parseQuery(queryStr);
                if (map != null) {
                    map.remove("columnId");
                    map.remove("columnType");
                    map.remove("isFromVideoList");
                    map.remove("version");
                    map.remove("clientMarket");
                    map.remove("projectSource");
                }
                StringBuilder builder = new StringBuilder(buildQueryString(map));

                // Everything up to and including the first "?" is kept as is. If parseQuery
                // returned null, buildQueryString gives "", and the result ends with a bare "?".
                queryStr = url.substring(0, url.indexOf("?") + 1) + builder;
                return queryStr;
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }

        return url;
    }

    /**
     * 参数以&连接，封装成String
     */
    public static String buildQueryString(Map<String, String> map) {
        // Values are joined as they are, with no encoding, and a null value writes the key alone.
        // A null or empty map gives "", and {a=1, b=2} gives "a=1&b=2" in the map's iteration order.
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> i : map.entrySet()) {
            sb.append(i.getKey());
            if (i.getValue() != null) {
                sb.append("=").append(i.getValue());
            }
            sb.append("&");
        }
        String s = sb.toString();
        // Each entry appends a trailing "&", so the last one is trimmed here. An empty map leaves
        // s empty and skips this.
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private void initViews() {
        Window window = getWindow();
        int color = ContextCompat.getColor(context, isLightTheme ? R.color.white : R.color.bg_main_dark);
        // Bottom gravity, zero decor padding and full-width WRAP_CONTENT make the dialog sit flush
        // along the bottom edge like a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The content view must be set before any of the findViewById calls below, or they would
        // return null.
        window.setContentView(R.layout.dialog_poster);
        recyclerView = findViewById(R.id.share_recyclerView);
        cancelView = window.findViewById(R.id.tv_shareCancel);
        cancelView.setBackgroundColor(ContextCompat.getColor(context, isLightTheme ? R.color.white : R.color.bg_main_dark));
        cancelView.setTextColor(ContextCompat.getColor(context, isLightTheme ? R.color.percent95translucentBlack : R.color.white_65));
        cancelView.setText(R.string.share_cancel);
        cancelView.setOnClickListener(this::onCancelClick);
        findViewById(R.id.v_line).setBackgroundColor(ContextCompat.getColor(context, isLightTheme ? R.color.percent5translucentBlack : R.color.white_10));
        recyclerView.setBackgroundColor(color);

        // A touch that no child consumes reaches rl_root and dismisses the dialog. Returning false
        // leaves the event unconsumed.
        findViewById(R.id.rl_root).setOnTouchListener(this::onTouchDismiss);
        qrCodeView = findViewById(R.id.iv_qr_code);
        imageView = findViewById(R.id.iv_image);
        bgView = findViewById(R.id.iv_bg);
        dayView = findViewById(R.id.tv_day);
        yearView = findViewById(R.id.tv_year);
        titleView = findViewById(R.id.tv_title);
        posterLayout = findViewById(R.id.cl_poster);
        // The empty click listener makes posterLayout clickable, so it consumes taps on the poster
        // instead of letting them fall through to rl_root's dismiss listener.
        posterLayout.setOnClickListener(PosterShareDialog::onPosterClick);
        bottomBgView = findViewById(R.id.view_bottom_bg);
        bottomMaskView = findViewById(R.id.view_bottom_mask);
        GradientDrawable maskDrawable = new GradientDrawable();
        // GradientDrawable's default top-to-bottom orientation runs this from fully transparent to
        // black at alpha 0x66 (about 40%), darkening the lower edge of the poster.
        maskDrawable.setColors(new int[]{0X00000000, 0X66000000});
        bottomMaskView.setBackground(maskDrawable);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Dismisses on any touch event the root receives, including ACTION_DOWN, so a single tap on
     * empty space is enough.
     */
    private boolean onTouchDismiss(View view, MotionEvent motionEvent) {
        dismiss();
        return false;
    }

    private static void onPosterClick(View view) {
    }

    /**
     * 处理高斯模糊背景
     */
    private void applyBlurBackground(Bitmap poster, String imageUrl) {
        // 1. 生成模糊背景
        Bitmap blurBg = ImageUtils.fastBlur(poster, 0.2f, 25f);

        // 2. 获取颜色后设置底部渐变背景
        BlurColorLoader.loadColor(context, blurBg, imageUrl, new BlurColorLoader.ColorCallback() {
            @Override
            public void onColor(int color) {
                // Runs when BlurColorLoader delivers a colour for the blurred poster, and paints
                // bottomBgView with a gradient in that colour.
                BlurColorLoader.setGradientBackground(bottomBgView, color);
            }
        });
    }

    /**
     * 统计分享事件
     */
    private void trackShare(String channel, int showType, int shareSource) {
        // The current China time is passed as both time arguments. eventId comes from setShareData
        // and sessionId from the first show, so a share logged before show has a null sessionId.
        AliLogReporter.logShare(eventId, sessionId, TimeFormatUtils.getCurrentDateTimeChina(),
                TimeFormatUtils.getCurrentDateTimeChina(), channel,
                showType, shareSource);
    }

    /**
     * 添加分享积分
     */
    private void addShareIntegral() {
        // Points are keyed by the event id as a string, under the SHARE_STORY event type.
        IntegralHelper.INSTANCE.addIntegral(String.valueOf(eventId), IntegralEventType.SHARE_STORY);
    }

    /**
     * An inner (non-static) class, so binds and clicks can reach the dialog's context,
     * sharePoster, dismiss and tracking methods.
     */
    class ShareItemAdapter extends BaseQuickAdapter<ShareDialog.ShareItem, BaseViewHolder> {

        public ShareItemAdapter(@LayoutRes int layoutResId, @Nullable List<ShareDialog.ShareItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareDialog.ShareItem item) {
            LinearLayout llContainer = helper.getView(R.id.ll_container);
            llContainer.setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? R.color.white : R.color.bg_main_dark));
            TextView gridItemView = helper.getView(R.id.tv_shareGridItem);
            // 配置颜色
            gridItemView.setTextColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? R.color.item_home_title : R.color.white_65));
            // A null item keeps the themed background and text colour but gets no text, no icon
            // and no click listener.
            if (item != null) {
                gridItemView.setText(item.title);
                Drawable drawable = ContextCompat.getDrawable(context, item.iconRes);
                ImageView imageView = helper.getView(R.id.iv_icon);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
                // The listener is set again on every bind, so a recycled row always acts for the
                // item currently bound to it.
                llContainer.setOnClickListener((View v) -> {
                    // 统一处理点击逻辑
                    handleItemClick(item, v);
                });
            }

        }

        /**
         * The TYPE_WECHAT and TYPE_MOMENTS items act only when not disabled; they share, dismiss,
         * add integral points and log the share, and only TYPE_WECHAT also sends the Umeng click
         * event. Type 9 ignores disabled and only saves and dismisses, with no points or logging.
         * sharePoster runs before dismiss, so the snapshot is taken while the dialog is still up.
         */
        private void handleItemClick(ShareDialog.ShareItem item, View v) {
            switch (item.type) {
                case ShareDialog.TYPE_WECHAT:
                    if (!item.disabled) {
                        String type = PreferenceKeys.SHARE_CLICK_KEY;
                        UmengEventTracker.getInstance().trackEventWithLabel(type, "WeChat");
                        sharePoster(item.type);
                        dismiss();
                        // 添加分享积分
                        addShareIntegral();
                        // 统计分享事件
                        trackShare("WeChat", showType, shareSource);
                    }
                    break;
                case ShareDialog.TYPE_MOMENTS:
                    if (!item.disabled) {
                        sharePoster(item.type);
                        dismiss();
                        // 添加分享积分
                        addShareIntegral();
                        // 统计分享事件
                        trackShare("SHARE_MOMENTS", showType, shareSource);
                    }
                    break;
                case 9:
                    sharePoster(item.type);
                    dismiss();
                    break;

            }

        }
    }


    private void sharePoster(int type) {
        // ClickThrottle drops rapid repeat taps here, before any URL change or snapshot.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // 给分享url加上渠道号
        if (shareData != null && !TextUtils.isEmpty(shareData.shareUrl) && !shareData.shareUrl.contains("clientMarket=")) {
            shareData.shareUrl = ShareHelper.appendChannelParam(getContext(), shareData.shareUrl);
        }
        if (posterBitmap == null) {
            posterLayout.setDrawingCacheEnabled(true);
            posterLayout.buildDrawingCache();
            // createBitmap copies the drawing cache, so the copy stays valid after the cache is
            // disabled and destroyed on the next two lines.
            posterBitmap = Bitmap.createBitmap(posterLayout.getDrawingCache());
            posterLayout.setDrawingCacheEnabled(false);
            posterLayout.destroyDrawingCache();
        }
        // Each handled type first calls NewsDetailLoader.loadNewsDetail with the event id. Moments
        // maps to WEIXIN_CIRCLE, TYPE_WECHAT to WEIXIN, and 9 saves the image locally. Any other
        // type stops after the snapshot.
        switch (type) {
            case ShareDialog.TYPE_MOMENTS:
                NewsDetailLoader.loadNewsDetail(eventId);
                shareHelper.shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, posterBitmap);
                break;
            case ShareDialog.TYPE_WECHAT:
                NewsDetailLoader.loadNewsDetail(eventId);
                shareHelper.shareImage(SHARE_MEDIA.WEIXIN, posterBitmap);
                break;
            case 9:
                NewsDetailLoader.loadNewsDetail(eventId);
                ImageSaver.saveImage(context, posterBitmap);
                break;
        }
    }


    /**
     * 格式化月日
     */
    public String formatDate(String timeMills) {
        // The argument is epoch milliseconds as a decimal string. Empty or null gives "", and
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(timeMills)) {
            return "";
        }
        // Month and day in the device's zone, zero-padded: "0" gives "01/01" in a UTC zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date(Long.parseLong(timeMills));
        return dateFormat.format(date);
    }

    /**
     * 格式化年
     */
    public String formatYear(String timeMills) {
        // Same epoch-milliseconds input as formatDate, giving the four-digit year in the device's
        // default zone; "0" gives "1970" in UTC.
        if (TextUtils.isEmpty(timeMills)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeMills));
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * @param shareCallback 分享回调
     * @param shareData     分享数据
     * @param eventId       事件id
     * @param shareSource   分享来源
     */
    public void setShareData(ShareHelper.ShareCallback shareCallback, ShareData shareData, long eventId, int shareSource) {
        // Replaces the target list, adapter and ShareHelper on every call, so this can run again
        // to retarget an existing dialog.
        this.shareData = shareData;
        this.eventId = eventId;
        this.shareSource = shareSource;
        this.shareHelper = new ShareHelper(context, shareCallback);
        shareItems.clear();
        // The icon depends on whether the app is installed and on the theme; the Moments item uses
        // the same installed check.
        shareItems.add(new ShareDialog.ShareItem("WeChat", ShareAppUtils.isAppInstalled(context, "WeChat")
                ? isLightTheme ? R.mipmap.share_by_wechat : R.mipmap.dark_share_by_wechat
                : isLightTheme ? R.mipmap.share_by_wechat_dark : R.mipmap.share_by_wechat_dark_1, ShareDialog.TYPE_WECHAT));
        shareItems.add(new ShareDialog.ShareItem("Moments", ShareAppUtils.isAppInstalled(context, "WeChat")
                ? isLightTheme ? R.mipmap.share_by_firends_cicle : R.mipmap.dark_share_by_firends_cicle
                : isLightTheme ? R.mipmap.share_by_firends_cicle_dark : R.mipmap.share_by_firends_cicle_dark_1, ShareDialog.TYPE_MOMENTS));
        shareItems.add(new ShareDialog.ShareItem("Save", isLightTheme ? R.mipmap.ic_share_save_poster :
                R.mipmap.ic_share_save_poster_dark, 9));
        shareAdapter = new ShareItemAdapter(R.layout.share_item_girdview, shareItems);
        // Three columns, one row for the three items.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(shareAdapter);
        // With null shareData the grid is still filled, but the poster, QR code and backdrop stay
        // empty and showType keeps its old value.
        if (shareData != null) {
            this.showType = shareData.showType;
            titleView.setText(shareData.topic);
            // The launcher icon is decoded and placed in the QR code's centre; the code is 160 dp
            // square.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getLauncherIconResId(context));
            String url = stripShareParams(shareData.shareUrl);
            Bitmap originalBitmap =
                    QrCodeUtils.INSTANCE.createQrCode(context, url, SmartUtil.dp2px(160), SmartUtil.dp2px(160), logo);
            qrCodeView.setImageBitmap(originalBitmap);
            // 先加载前景图
            ImageConfig.ImageRequest req = ImageLoader.with(context).load(shareData.posterUrl);
            // The same request object loads plainly into imageView first, then gets blur settings
            // added and loads into bgView.
            req.into(imageView);
            // 设置高斯模糊背景
            req.blur(3, 3)
                    .blurRadius(20) // 模糊程度
                    .into(this.bgView);

            // releaseTimeDateType is read as an epoch-milliseconds string for both the year and
            // the day labels.
            yearView.setText(formatYear(shareData.releaseTimeDateType));
            dayView.setText(formatDate(shareData.releaseTimeDateType));
            // 如果已有缓存颜色，直接应用
            Integer cachedColor = BlurColorLoader.blurCache.get(shareData.posterUrl);
            if (cachedColor != null) {
                BlurColorLoader.setGradientBackground(bottomBgView, cachedColor);
            } else {
                // 加载图片并处理高斯模糊
                Glide.with(context)
                        .asBitmap()
                        .load(shareData.posterUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                // Reads the shareData field when the bitmap arrives, so a
                                // setShareData call in between would pass the newer poster URL.
                                applyBlurBackground(resource, shareData.posterUrl);
                            }
                        });
            }
        }

    }

    @Override
    public void show() {
        // sessionId is stamped before the window shows, so every share logged during this showing
        // carries it. Outside-touch cancel is enabled after super.show.
        if (!shown) {
            shown = true;
            sessionId = TimeFormatUtils.getCurrentDateTimeChina();
            super.show();
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Splits a query string into key/value pairs. A pair without "=" is stored with a null value.
     * A repeated key keeps its last value, and only the first "=" splits key from value, so
     * "a=b=c" stores a with value b=c. A null input is caught and returns null.
     */
    public Map<String, String> parseQuery(String queryString) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            // Without "&" the whole string is treated as one pair; "a" alone is stored as a with a
            // null value.
            if (queryString.contains("&")) {
                String[] queryParams = queryString.split("&");// 解析请求体的参数，多个时以&分隔
                for (String param : queryParams) {
                    String[] paramPair = param.split("=", 2); // 接收key=value形式的参数，存放入map
                    // split with a limit of 2 always returns at least one element, so the key is
                    // always present, even for an empty segment such as the one between "&&".
                    if (paramPair != null && paramPair.length > 0) {
                        String key = paramPair[0]; // =前是参数名
                        String value = paramPair.length > 1 ? paramPair[1] : null; // =后边是参数值
                        paramMap.put(key, value);
                    }
                }
            } else {
                String[] paramPair = queryString.split("=", 2);// 解析请求参数，单个时以=分隔
                if (paramPair != null && paramPair.length > 0) {
                    String key = paramPair[0]; // =前是参数名
                    String value = paramPair.length > 1 ? paramPair[1] : null; // =后边是参数值
                    paramMap.put(key, value);
                }
            }
            return paramMap;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any exception, including the NullPointerException from a null input, is logged and
            // turned into a null result, which stripShareParams handles.
            return null;
        }
    }
}
