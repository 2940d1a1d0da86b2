/*
 * Presents a bottom-anchored dialog with a four-column grid of share targets and sends a tapped
 * target to the matching share action. Callers set flags and ids through the setters, then call
 * initShareWithPoster or initShareBasic, which rebuild the item list and a fresh adapter from
 * those flags, and then show the dialog. A tap flows from ShareItemAdapter.onItemClick through
 * Umeng tracking and reportShare into handleShareType. handleShareType throttles, tags the share
 * URL and dispatches to shareToMedia, the clipboard, a system chooser, PosterShareDialog or the
 * collect listener. For some content types the dialog also shows a bitmap preview that
 * setShareBitmap fills in later.
 */
package net.dravator.core.widgets;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import app.route.PreferenceKeys;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.ImagePreloadUtils;
import net.dravator.core.R;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.NewsDetailLoader;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;

/**
 * Setters that feed the item builders, such as setShowPoster, setHideSave, setShowFont,
 * setShowCopyLink and setSourceType, only take effect if called before the init method, because
 * the list is built once from their values at that point.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * These values are item types; setCollectedState compares against TYPE_SAVE.
     */
    public static final int TYPE_FACEBOOK = 0;
    public static final int TYPE_TWITTER = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_MOMENTS = 3;
    public static final int TYPE_SAVE = 4;
    public static final int TYPE_COPY_LINK = 5;
    public static final int TYPE_MORE = 6;
    public static final int TYPE_FONT = 7;
    public static final int TYPE_POSTER = 8;

    public static final int TYPE_OTHER = 9;

    private TextView cancelView;
    private ShareHelper shareHelper;
    private ShareData shareData;
    /**
     * Backing list for the grid; the same list object is handed to each new ShareItemAdapter, so
     * edits made here, as in setCollectedState, appear once the adapter is notified.
     */
    private final List<ShareItem> items = new ArrayList<>();

    /**
     * Context from the constructor, used for colors, drawables, the clipboard service and the
     * helpers and dialogs created here.
     */
    private Context context;

    private RecyclerView shareRecyclerView;

    private CollectListener collectListener;

    /**
     * Save state: seeded from ShareData.isCollected by the init methods, flipped by
     * setCollectedState, and passed unchanged to CollectListener.onCollectChanged when Save is
     * tapped.
     */
    private boolean collected;

    private boolean lightTheme;

    private boolean hideSave;//是否隐藏收藏

    private boolean showFont;//是否显示字号弹窗

    private boolean showPoster;//是否显示海报

    /**
     * When true, WeChat and Moments link shares go through shareVideo instead of the generic
     * shareNews path.
     */
    private boolean weChatShareEnabled;

    /**
     * Identifies the content for reportShare, recordIntegral and NewsDetailLoader.loadNewsDetail;
     * it stays 0 unless setContentId is called.
     */
    private long contentId;

    /**
     * Passed to reportShare and PosterShareDialog; the value 1108 also switches the dialog to
     * bitmap mode, so it must be set before initShareWithPoster runs.
     */
    private int sourceType;

    private FontListener fontListener;

    /**
     * 是否正在显示中，防止重复show
     */
    private boolean showing = false;

    /**
     * No setter in this class changes this, so both builders add the Moments entry.
     */
    private boolean showMoments = true;

    private boolean showMore = true;

    private boolean showCopyLink = true;

    /**
     * initShareWithPoster overwrites this with shareData.showType when data is present, replacing
     * any value from setShowType.
     */
    private int showType;
    /**
     * Set on each real show and sent with every reportShare call, tying share events to one
     * appearance of the dialog.
     */
    private String sessionId;
    /**
     * Only initShareWithPoster stores this; it is handed on to PosterShareDialog when Poster is
     * tapped.
     */
    private ShareHelper.ShareCallback shareCallback;

    private Bitmap shareBitmap; // The bitmap to share or preview
    private View previewLayout; // The preview container
    private ImageView previewImage;
    private View previewProgress;

    public ShareDialog(Context context) {
        this(context, R.style.user_default_dialog);
    }

    /**
     * Sizes the preview to the screen height minus 260dp with a 9:16 width; for example, a 2000px
     * screen at density 3 loses 780px, giving 1220px high and 1220 * 9 / 16 = 686px wide after
     * truncation.
     */
    private void adjustPreviewSize() {
        if (previewImage == null) return;
        int screenHeight = (int) ScreenUtils2.getScreenHeight(context);
        int targetHeight = (int) (screenHeight - SmartUtil.dp2px(260.0F));
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        if (params != null) {
            params.height = targetHeight;
            // 比例为9:16
            params.width = (int) (targetHeight * 9f / 16f); // 9:16
            previewImage.setLayoutParams(params);
        }
    }

    /**
     * One grid entry; title is both the label and the key passed to ShareAppUtils.isAppInstalled,
     * and onItemClick consults disabled only for the Facebook, X, WeChat and Moments types.
     */
    static class ShareItem {
        String title;
        int iconRes;
        int type;
        boolean disabled;

        public ShareItem(String title, int iconRes, int type) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
            // Computed once at construction, so an app installed while the dialog exists is only
            // picked up when an init method rebuilds the list.
            this.disabled = !ShareAppUtils.isAppInstalled(AppContext.getApplication(), title);
        }

    }

    /**
     * Takes effect only until an init method runs, since both overwrite collected from shareData
     * (initShareBasic only when data is non-null).
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setHideSave(boolean hideSave) {
        this.hideSave = hideSave;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setFontListener(FontListener fontListener) {
        this.fontListener = fontListener;
    }

    /**
     * May arrive after init; refreshPreview swaps the spinner for the image, and a null bitmap
     * brings the spinner back.
     */
    public void setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
        refreshPreview();
    }

    /**
     * Updates the Save cell in place without rebuilding the list. Save sits at index 4 only when
     * Moments is present and neither Poster nor hideSave displaced it; otherwise index 4 holds
     * another type or the list is too short, and the call changes nothing, not even the collected
     * field.
     */
    public void setCollectedState(boolean collected) {
        if (items == null || items.isEmpty() || items.size() <= 4) return;
        ShareItem item = items.get(4);
        if (item.type == TYPE_SAVE) {
            if (collected) {
                // lightTheme holds ThemeUtils.isLightPattern(), so true picks the first icon of
                // each pair, the same pairing the builders use.
                items.get(4).iconRes = lightTheme ? R.mipmap.bottom_share_collection_selected : R.mipmap.bottom_share_collection_selected_dark;
                items.get(4).title = "Saved";
                this.collected = true;
            } else {
                items.get(4).iconRes = lightTheme ? R.mipmap.bottom_share_collection : R.mipmap.bottom_share_collection_dark_;
                items.get(4).title = "Save";
                this.collected = false;
            }
            // adapter is null until an init method runs; notifying only position 4 redraws just
            // the Save cell.
            if (adapter != null) {
                adapter.notifyItemChanged(4);
            }
        }
    }

    public void setWeChatShareEnabled(boolean enabled) {
        this.weChatShareEnabled = enabled;
    }

    public void setShowFont(boolean showFont) {
        this.showFont = showFont;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowCopyLink(boolean showCopyLink) {
        this.showCopyLink = showCopyLink;
    }

    public void setShowPoster(boolean showPoster) {
        this.showPoster = showPoster;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void dismiss() {
        // Clearing the flag lets the next show() through, since show() ignores calls while it is
        // set.
        showing = false;
        super.dismiss();
    }

    public CollectListener getCollectListener() {
        return collectListener;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel label registers this listener, in initView.
        int id = view.getId();
        if (id == R.id.tv_shareCancel) {// 取消
            dismiss();
        }
    }

    /**
     * Binds ShareItem to the grid cell layout and turns a tap into the share flow; as an inner
     * class it reaches the dialog's fields and methods directly.
     */
    class ShareItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

        public ShareItemAdapter(@LayoutRes int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        /**
         * The four social cases do nothing when their app is missing; otherwise they log to Umeng
         * and reportShare, run handleShareType, dismiss and then award points through
         * recordIntegral.
         */
        private void onItemClick(ShareItem item, View view) {
            switch (item.type) {
                case TYPE_FACEBOOK:
                    if (item.disabled) {
                        break;
                    }
                    UmengEventTracker.getInstance().trackEventWithLabel(
                            PreferenceKeys.SHARE_CLICK_KEY, "FB");
                    reportShare("FB", showType, sourceType);
                    handleShareType(item.type);
                    dismiss();
                    // 当数据分享之后，才进行积分加成
                    recordIntegral();
                    break;
                case TYPE_TWITTER:
                    if (item.disabled) {
                        break;
                    }
                    UmengEventTracker.getInstance().trackEventWithLabel(
                            PreferenceKeys.SHARE_CLICK_KEY, "Twitter");
                    reportShare("Twitter", showType, sourceType);
                    handleShareType(item.type);
                    dismiss();
                    // 当数据分享之后，才进行积分加成
                    recordIntegral();
                    break;
                case TYPE_WECHAT:
                    if (item.disabled) {
                        break;
                    }
                    UmengEventTracker.getInstance().trackEventWithLabel(
                            PreferenceKeys.SHARE_CLICK_KEY, "WeChat");
                    reportShare("WeChat", showType, sourceType);
                    handleShareType(item.type);
                    dismiss();
                    // 当数据分享之后，才进行积分加成
                    recordIntegral();
                    break;
                case TYPE_MOMENTS:
                    if (item.disabled) {
                        break;
                    }
                    UmengEventTracker.getInstance().trackEventWithLabel(
                            PreferenceKeys.SHARE_CLICK_KEY, "SHARE_MOMENTS");
                    reportShare("SHARE_MOMENTS", showType, sourceType);
                    handleShareType(item.type);
                    dismiss();
                    // 当数据分享之后，才进行积分加成
                    recordIntegral();
                    break;
                // These three log nothing here; More does its own tracking, reporting and points
                // inside handleShareType.
                case TYPE_SAVE:
                case TYPE_MORE:
                case TYPE_POSTER:
                    handleShareType(item.type);
                    dismiss();
                    break;
                // Font bypasses handleShareType and therefore the click throttle; the dialog
                // closes before the listener runs.
                case TYPE_FONT:
                    dismiss();
                    if (fontListener != null) {
                        fontListener.onFontSelected();
                    }
                    break;
                // Copy Link is logged and reported but earns no points, unlike the social targets.
                case TYPE_COPY_LINK:
                    UmengEventTracker.getInstance().trackEventWithLabel(
                            PreferenceKeys.SHARE_CLICK_KEY, "copyLink");
                    reportShare("copyLink", showType, sourceType);
                    handleShareType(item.type);
                    dismiss();
                    break;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareItem shareItem) {
            LinearLayout layout = helper.getView(R.id.ll_container);
            layout.setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? R.color.white :
                    R.color.bg_main_dark));
            TextView shareGridItem = helper.getView(R.id.tv_shareGridItem);
            shareGridItem.setTextColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? R.color.item_home_title :
                    R.color.white_65));
            if (shareItem != null) {
                shareGridItem.setText(shareItem.title);

                Drawable drawable = ContextCompat.getDrawable(context, shareItem.iconRes);
                ImageView imageView = helper.getView(R.id.iv_icon);
                // A missing drawable leaves whatever icon the recycled view already showed.
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
                // The listener covers the whole cell container and captures this bind's item, so a
                // recycled cell always acts on the item it currently shows.
                layout.setOnClickListener(v -> {
                    onItemClick(shareItem, v);
                });
            }
        }
    }

    /**
     * Null until one of the init methods builds it; each init replaces it.
     */
    private ShareItemAdapter adapter;

    /**
     * Does nothing without shareData; the loadNewsDetail call runs before any platform branch.
     */
    private void shareToMedia(SHARE_MEDIA media) {
        if (shareData != null) {
            NewsDetailLoader.loadNewsDetail(contentId);
            // Same showType and sourceType test that initShareWithPoster uses to show the preview,
            // so bitmap mode here matches the preview the user saw.
            if (shareData.showType == 3014 || shareData.showType == 3016 || shareData.showType == 3017 || sourceType == 1108) {
                // 直接分享bitmap
                if (media == SHARE_MEDIA.TWITTER) {
                    shareHelper.shareImageToTwitter(shareBitmap);
                } else {
                    if (shareBitmap != null) {
                        shareHelper.shareImage(media, shareBitmap);
                    }
                }
            } else {
                // Link mode: each platform takes its own text and image fields from shareData.
                if (media == SHARE_MEDIA.TWITTER) {
                    // X 分享时带上图片
                    if (!TextUtils.isEmpty(shareData.otherShareImg)) {
                        ImageLoader.with(AppContext.getApplication()).setLoadType(3).load(shareData.otherShareImg)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        shareHelper.shareTwitter(shareData.topic, shareData.shareUrl, null);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        shareHelper.shareTwitter(shareData.topic, shareData.shareUrl, resource);
                                    }
                                });
                    } else {
                        shareHelper.shareTwitter(shareData.topic, shareData.shareUrl, null);
                    }
                } else if (weChatShareEnabled && (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareHelper.shareVideo(shareData.topic, shareData.memo, shareData.shareUrl, shareData.imgUrl, media);
                } else if (media == SHARE_MEDIA.FACEBOOK) {
                    shareHelper.shareNews(shareData.topic, shareData.otherDesc, shareData.shareUrl, shareData.otherShareImg, media);
                } else {
                    shareHelper.shareNews(shareData.topic, shareData.memo, shareData.shareUrl, shareData.imgUrl, media);
                }
            }
        }
    }

    /**
     * Joins topic and URL with a newline; for example, topic "Storm warning" and URL "u" give
     * "Storm warning\nu". Callers check the URL but not the topic.
     */
    private String buildShareText(ShareData data) {
        StringBuilder shareTextBuilder = new StringBuilder();
        shareTextBuilder.append(data.topic);
        shareTextBuilder.append("\n").append(data.shareUrl);
        return shareTextBuilder.toString();
    }

    /**
     * Runs behind ClickThrottle, so a call judged a fast click does nothing at all. Before
     * dispatching it rewrites shareData.shareUrl in place, which changes the ShareData object the
     * caller passed to init.
     */
    private void handleShareType(int type) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // URLs that already contain "clientMarket=" are left as they are, and empty URLs are never
        // rewritten.
        if (shareData != null && !TextUtils.isEmpty(shareData.shareUrl) && !shareData.shareUrl.contains("clientMarket=")) {
            shareData.shareUrl = ShareHelper.appendChannelParam(getContext(), shareData.shareUrl);
        }
        switch (type) {
            case TYPE_FACEBOOK:
                shareToMedia(SHARE_MEDIA.FACEBOOK);
                break;
            case TYPE_TWITTER:
                shareToMedia(SHARE_MEDIA.TWITTER);
                break;
            case TYPE_WECHAT:
                shareToMedia(SHARE_MEDIA.WEIXIN);
                break;
            case TYPE_MOMENTS:
                shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case TYPE_SAVE:
                // 返回收藏的状态
                if (collectListener != null) {
                    collectListener.onCollectChanged(collected);
                }
                break;
            // More handles its own points, detail load, Umeng event and report here, since
            // onItemClick does none of these for it.
            case TYPE_MORE:
                if (shareData == null) {
                    return;
                }
                recordIntegral();
                NewsDetailLoader.loadNewsDetail(contentId);
                UmengEventTracker.getInstance().trackEventWithLabel(PreferenceKeys.SHARE_CLICK_KEY,"other");
                reportShare("other",showType,sourceType);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Builds "topic\nurl", or just whichever of the two is non-empty, or empty text
                // when both are empty.
                StringBuilder shareText = new StringBuilder();
                if (!TextUtils.isEmpty(shareData.topic)) {
                    shareText.append(shareData.topic);
                }
                if (!TextUtils.isEmpty(shareData.shareUrl)) {
                    if (!TextUtils.isEmpty(shareData.topic)) {
                        shareText.append("\n" + shareData.shareUrl);
                    } else {
                        shareText.append(shareData.shareUrl);
                    }
                }
                intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
                // Wrapping in a chooser makes the system show its app picker titled "SHARE" rather
                // than going straight to a default app.
                intent = Intent.createChooser(intent, "SHARE");
                ActivityUtils.startActivity(intent);
                break;
            case TYPE_COPY_LINK:
                NewsDetailLoader.loadNewsDetail(contentId);
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip text is null without shareData, empty when the URL is empty, and
                // otherwise topic plus URL from buildShareText; the success toast shows in every
                // case.
                String share = null;
                if (shareData != null) {
                    share = (TextUtils.isEmpty(shareData.shareUrl)
                            ? "" : buildShareText(shareData));
                }
                ClipData clipData = ClipData.newPlainText("text",share);
                cm.setPrimaryClip(clipData);
                HToast.show("Copy link success");
                break;
            case TYPE_POSTER:
                // Create and show the PosterShareDialog with current shareData
                PosterShareDialog posterShareDialog = new PosterShareDialog(context);
                // shareCallback is the one stored by initShareWithPoster, the only builder that
                // adds the Poster entry.
                posterShareDialog.setShareData(shareCallback, shareData, contentId, sourceType);
                posterShareDialog.show();
                break;
        }
    }

    /**
     * Static, so it can be called without a dialog instance; it only forwards to
     * ShareHelper.reset.
     */
    public static void releaseSdk() {
        ShareHelper.reset();
    }

    public interface CollectListener {
        void onCollectChanged(boolean collected);
    }

    public interface FontListener {
        void onFontSelected();
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Guarded by showing, so repeated calls do not restart the session; each real show starts a
     * new sessionId before the window appears and enables outside-touch cancel after super.show.
     */
    @Override
    public void show() {
        if (showing == false) {
            showing = true;
            sessionId = TimeFormatUtils.getCurrentDateTimeChina();
            super.show();
            setCanceledOnTouchOutside(true);
        }
    }

    public boolean isSaveHidden() {
        return hideSave;
    }

    /**
     * lightTheme is fixed here; the adapter rereads ThemeUtils on every bind instead.
     */
    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        lightTheme = ThemeUtils.isLightPattern();
        // initView reads context and lightTheme, so both are set before it runs.
        initView();
    }

    /**
     * Makes the window a full-width bottom sheet with wrap-content height, inflates the layout,
     * colors the fixed views from lightTheme and wires the preview and touch handlers.
     */
    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.share_dialog_layout);
        shareRecyclerView = findViewById(R.id.share_recyclerView);
        cancelView = window.findViewById(R.id.tv_shareCancel);
        cancelView.setBackgroundColor(ContextCompat.getColor(context, lightTheme ? R.color.white : R.color.bg_main_dark));
        cancelView.setTextColor(ContextCompat.getColor(context, lightTheme ? R.color.percent95translucentBlack : R.color.white_65));
        findViewById(R.id.v_line).setBackgroundColor(ContextCompat.getColor(context, lightTheme ? R.color.percent5translucentBlack : R.color.white_10));
        shareRecyclerView.setBackgroundColor(ContextCompat.getColor(context, lightTheme ? R.color.white : R.color.bg_main_dark));
        previewLayout = window.findViewById(R.id.preview_layout);
        // Tapping the preview container closes the dialog, while the image's own empty listener
        // consumes taps on the image so they never reach this one.
        previewLayout.setOnClickListener(this::onPreviewLayoutClick);
        previewImage = window.findViewById(R.id.preview_iv);
        previewImage.setOnClickListener(ShareDialog::onPreviewImageClick);
        previewProgress = window.findViewById(R.id.preview_pb);
        cancelView.setText(R.string.share_cancel);
        cancelView.setOnClickListener(this);
        // Runs after previewImage is found, since adjustPreviewSize returns early while it is
        // null.
        adjustPreviewSize();
        // Any touch that reaches the root view itself dismisses the dialog; returning false leaves
        // the event unconsumed.
        findViewById(R.id.rl_root).setOnTouchListener(this::onRootTouch);
    }

    private void onPreviewLayoutClick(View view) {
        dismiss();
    }

    private static void onPreviewImageClick(View view) {
        // 消费点击，不关闭弹窗
    }

    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        dismiss();
        return false;
    }

    /**
     * With no bitmap the progress view shows until setShareBitmap supplies one, and the image view
     * keeps any earlier bitmap meanwhile.
     */
    private void refreshPreview() {
        if (shareBitmap != null) {
            previewImage.setImageBitmap(shareBitmap);
            previewProgress.setVisibility(View.GONE);
        } else {
            previewProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start and end time are both taken now, and the session id comes from the last show(); a
     * report made before any show() sends a null session id.
     */
    private void reportShare(String channel, int showType, int sourceType) {
        AliLogReporter.logShare(contentId, sessionId, TimeFormatUtils.getCurrentDateTimeChina(),
                TimeFormatUtils.getCurrentDateTimeChina(), channel, showType, sourceType);
    }

    /**
     * Awards the story-share event keyed by contentId as text; for example, 42 becomes "42".
     */
    private void recordIntegral() {
        IntegralHelper.INSTANCE.addIntegral(String.valueOf(contentId), IntegralEventType.SHARE_STORY);
    }


    /**
     * Full builder: rebuilds items from the flags and shareData, picks bitmap or link mode, and
     * installs a new adapter. Item order is Facebook, X, WeChat, Moments, then Poster or Save,
     * then Copy Link, Font and More, which appear in link mode only.
     */
    public void initShareWithPoster(ShareHelper.ShareCallback shareCallback, ShareData shareData) {
        this.shareData = shareData;
        this.shareCallback = shareCallback;
        this.shareHelper = new ShareHelper(context, shareCallback);
        // A null shareData counts as not collected, replacing any earlier setCollected value.
        this.collected = shareData != null && shareData.isCollected;
        // Clearing first lets a repeated init start over instead of adding duplicates. Each social
        // icon is picked from four variants: installed or not, crossed with light or dark.
        items.clear();
        //Facebook
        items.add(new ShareItem("Facebook",ShareAppUtils.isAppInstalled(context, "Facebook") ? lightTheme ? R.mipmap.share_by_facebook : R.mipmap.dark_share_by_facebook
                : lightTheme ? R.mipmap.share_by_facebook_dark : R.mipmap.share_by_facebook_dark_1,ShareDialog.TYPE_FACEBOOK));
        //X
        items.add(new ShareItem("X",ShareAppUtils.isAppInstalled(context, "X") ? lightTheme ? R.mipmap.share_by_twitter : R.mipmap.dark_share_by_twitter
                : lightTheme ? R.mipmap.share_by_twitter_dark : R.mipmap.share_by_twitter_dark_1,ShareDialog.TYPE_TWITTER));
        //WeChat
        items.add(new ShareItem("WeChat",ShareAppUtils.isAppInstalled(context, "WeChat") ? lightTheme ? R.mipmap.share_by_wechat : R.mipmap.dark_share_by_wechat
                : lightTheme ? R.mipmap.share_by_wechat_dark : R.mipmap.share_by_wechat_dark_1,ShareDialog.TYPE_WECHAT));
        //Moments
        if (showMoments) {
            // The Moments icon uses the WeChat install check, while its disabled flag comes from
            // the "Moments" title in the ShareItem constructor.
            items.add(new ShareItem("Moments",ShareAppUtils.isAppInstalled(context, "WeChat") ? lightTheme ? R.mipmap.share_by_firends_cicle : R.mipmap.dark_share_by_firends_cicle
                    : lightTheme ? R.mipmap.share_by_firends_cicle_dark : R.mipmap.share_by_firends_cicle_dark_1, ShareDialog.TYPE_MOMENTS));
        }
        // When Poster is shown it takes Save's place even if hideSave is false, and the poster
        // image is preloaded as soon as the entry is added.
        if (showPoster) {
            items.add(new ShareItem("Poster", lightTheme ? R.mipmap.ic_share_poster : R.mipmap.ic_share_poster_dark, ShareDialog.TYPE_POSTER));
            if (shareData != null) {
                ImagePreloadUtils.preload(context, shareData.posterUrl);
            }
        } else if (!hideSave) {
            items.add(new ShareItem("Save", collected ? lightTheme ? R.mipmap.bottom_share_collection_selected : R.mipmap.bottom_share_collection_selected_dark
                    : lightTheme ? R.mipmap.bottom_share_collection : R.mipmap.bottom_share_collection_dark_, ShareDialog.TYPE_SAVE));
        }
        // Without shareData no Copy Link, Font or More entries are added, the preview visibility
        // stays as the layout defines it, and showType keeps its previous value.
        if (shareData != null) {
            showType = shareData.showType;
            // Bitmap mode shows the preview and omits the link entries, matching shareToMedia,
            // which shares the bitmap rather than a URL for these same values.
            if (showType == 3014 || showType == 3016 || showType == 3017 || sourceType == 1108) {
                previewLayout.setVisibility(View.VISIBLE);
                refreshPreview();
            } else {
                previewLayout.setVisibility(View.GONE);
                //Copy Link
                if (showCopyLink) {
                    items.add(new ShareItem("Copy Link", lightTheme ? R.mipmap.share_link : R.mipmap.share_link_dark, ShareDialog.TYPE_COPY_LINK));
                }
                //Font
                if (showFont) {
                    items.add(new ShareItem("Font", lightTheme ? R.mipmap.share_font : R.mipmap.share_font_dark, ShareDialog.TYPE_FONT));
                }
                //More
                if (showMore) {
                    items.add(new ShareItem("More", lightTheme ? R.mipmap.share_more : R.mipmap.share_more_dark, ShareDialog.TYPE_MORE));
                }
            }
        }
        // 加载分享的方式
        adapter = new ShareItemAdapter(R.layout.share_item_girdview, items);
        // With four columns the first four entries fill the first row and any further entries wrap
        // to the next row.
        shareRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        shareRecyclerView.setAdapter(adapter);
    }

    /**
     * Lighter builder with only the social targets, so no Poster, Save or link entries appear and
     * setCollectedState stops at its size check. It leaves shareCallback, showType, the preview
     * visibility and, when shareData is null, collected as they were.
     */
    public void initShareBasic(ShareHelper.ShareCallback shareCallback, ShareData shareData) {
        this.shareData = shareData;
        if (shareData != null) {
            this.collected = shareData.isCollected;
        }
        this.shareHelper = new ShareHelper(context, shareCallback);
        items.clear();
        items.add(new ShareItem("Facebook",
                ShareAppUtils.isAppInstalled(context, "Facebook") ? lightTheme ? R.mipmap.share_by_facebook : R.mipmap.dark_share_by_facebook :
                        lightTheme ? R.mipmap.share_by_facebook_dark : R.mipmap.share_by_facebook_dark_1, ShareDialog.TYPE_FACEBOOK));
        items.add(new ShareItem("X",
                ShareAppUtils.isAppInstalled(context, "X") ? lightTheme ? R.mipmap.share_by_twitter : R.mipmap.dark_share_by_twitter :
                        lightTheme ? R.mipmap.share_by_twitter_dark : R.mipmap.share_by_twitter_dark_1, ShareDialog.TYPE_TWITTER));
        items.add(new ShareItem("WeChat",
                ShareAppUtils.isAppInstalled(context, "WeChat") ? lightTheme ? R.mipmap.share_by_wechat : R.mipmap.dark_share_by_wechat :
                        lightTheme ? R.mipmap.share_by_wechat_dark : R.mipmap.share_by_wechat_dark_1, ShareDialog.TYPE_WECHAT));
        if (showMoments) {
            items.add(new ShareItem("Moments",
                    ShareAppUtils.isAppInstalled(context, "WeChat") ? lightTheme ? R.mipmap.share_by_firends_cicle : R.mipmap.dark_share_by_firends_cicle : lightTheme ? R.mipmap.share_by_firends_cicle_dark : R.mipmap.share_by_firends_cicle_dark_1, ShareDialog.TYPE_MOMENTS));
        }
        adapter = new ShareItemAdapter(R.layout.share_item_girdview, items);
        shareRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        shareRecyclerView.setAdapter(adapter);
    }
}
