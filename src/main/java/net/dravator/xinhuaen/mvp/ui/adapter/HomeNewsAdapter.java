/*
 * Binds a mixed news feed in a RecyclerView. The constructor maps each show-type code to a layout,
 * and convert sends every NewsData row to a binder for its type, which fills the title, guide
 * text, bottom info, images and any nested horizontal list. The binders share helpers:
 * bindTitleWithBlock, bindGuideText, bindBottomInfo and the ratio-sizing methods, which derive
 * sizes from the screen width read at construction. Nested RecyclerViews get their layout manager,
 * decoration, adapter and footer only on a holder's first bind, because holders are recycled and
 * would otherwise pile them up. Video rows build a player on every bind, and their cover, autoplay
 * and scroll logic finds other rows through the RecyclerView captured in onAttachedToRecyclerView.
 * The setters change fields that are read while binding, so a change reaches only rows bound after
 * it.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.dravator.carousel.CarouselAdapter;
import com.dravator.carousel.CarouselView;
import com.dravator.carousel.CarouselViewHolder;
import com.dravator.carousel.OnItemClickListener;
import com.dravator.carousel.OnPageChangeListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig.ImageRequest;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEvents;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.ActiveResult;
import net.dravator.dao.model.entity.news.AliLogParamUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.dao.model.entity.news.TimeChainNews;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.NewsDetailLoader;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.ClickableLinkMovementMethod;
import net.dravator.xinhuaen.app.utils.CommentLauncher;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.view.ReadCardView;
import net.dravator.xinhuaen.mvp.ui.view.VoteContentView;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher;
import net.dravator.xinhuaen.mvp.ui.view.player.BaseVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalFooter;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalRefreshLayout;
import net.dravator.xinhuaen.mvp.ui.widget.ProgressRecyclerView;
import net.dravator.xinhuaen.mvp.ui.widget.RollingTextView;
import net.dravator.xinhuaen.mvp.ui.widget.TopicRecyclerView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.transformer.UpDownTransformer;

/**
 * Rows are MultiItemEntity, but convert binds only NewsData rows. BaseViewHolderKt's
 * getBindPosition serves as the row's adapter position; several places subtract
 * getHeaderLayoutCount from it to get the index into getData().
 */
public class HomeNewsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolderKt> {
    /**
     * Used for layout inflation, image loading and starting activities. shareNews and shareVote
     * need it to be an Activity, and toggleCollect casts it to AppCompatActivity to reach the
     * fragment manager.
     */
    protected Context context;

    /**
     * Pixel sizes converted once in the constructor from 2dp, 14dp and 1dp. convertDivider uses
     * the thick full-width line next to special-type rows and the thin line inset by lineMargin
     * elsewhere.
     */
    protected int thickLineHeight;
    protected int lineMargin;
    protected int thinLineHeight;
    /**
     * Set in onAttachedToRecyclerView. getVideoCoverView and scrollToPosition read it without a
     * null check, so the video callbacks need the adapter to be attached before they fire.
     */
    private RecyclerView recyclerView;

    /**
     * Screen width in pixels, taken once in the constructor. setHeightByRatio, setBannerHeight,
     * set16x9Height, set8x3Height, the focus-picture sizing and the atlas cells all derive their
     * sizes from it. A later change of width is not picked up by this adapter.
     */
    private final int screenWidth;

    /**
     * Read once from ThemeUtils at construction. It chooses light or dark placeholders, colours
     * and icons in every binder, so a theme switch needs a new adapter.
     */
    protected boolean lightTheme;

    /**
     * Passed to the video option builder as the play tag. convertVideoCard also turns on autoplay
     * behaviour when this tag contains "RecommendVideoListFragment"; the default value does not
     * contain it, so default lists do not autoplay.
     */
    protected String videoPlayTag = "news_list_video_tag";

    /**
     * Set to true once autoClickFirstItem has clicked row 0's cover. Until setAutoPlayed(false)
     * rearms it, later binds of row 0 do not trigger the auto click again.
     */
    protected boolean autoPlayed;

    /**
     * A one-shot flag read by onPlayClick in autoplay mode. When it is set, the tapped video
     * starts at once whatever its scroll position is, and the flag is cleared.
     */
    protected boolean pendingResume;
    /**
     * When true, bindPadding gives the first non-special data row a top padding of zero instead of
     * 14dp.
     */
    private boolean topPaddingZero;
    /**
     * When true, bindTitleWithBlock colours the block-name prefix only; when false, the prefix
     * becomes a clickable span.
     */
    private boolean blockNameAsText;
    /**
     * When true, convertBigImage prefers the item's big fast picture and always hides the
     * image-count sign.
     */
    protected boolean useBigFastPic;
    /**
     * The screen width for video cards, read lazily on the first convertVideoCard call. Zero means
     * it has not been read yet.
     */
    protected int cachedScreenWidth = 0;

    /**
     * Notified from the player callback's onPrepared for every video built by convertVideoCard. It
     * is read when the callback fires, so setting it later still reaches videos that are already
     * bound.
     */
    public interface PreparedListener {
        void onPrepared();
    }
    protected PreparedListener preparedListener;

    public HomeNewsAdapter(Context context) {
        // Passing null starts the adapter with no rows; data arrives later through the list
        // setters of the base adapter.
        super(null);
        // The theme, screen width and line sizes are fixed here and are not refreshed for the
        // adapter's lifetime.
        this.lightTheme = ThemeUtils.isLightPattern();
        this.context = context;
        this.screenWidth = (int) ScreenUtils2.getScreenWidth(context);
        this.thickLineHeight = (int) ScreenUtils2.dpToPx(AppContext.getApplication(), 2.0F);
        this.lineMargin = (int) ScreenUtils2.dpToPx(AppContext.getApplication(), 14.0F);
        this.thinLineHeight = (int) ScreenUtils2.dpToPx(AppContext.getApplication(), 1.0F);
        // Each show-type code registered here selects one layout, and convert switches on the same
        // codes. 3022 and 3023 share item_poster; convertAtlasBanner tells them apart by the
        // aspect ratio it sets.
        addItemType(3002, R.layout.item_home_text_image_comment);
        addItemType(3001, R.layout.item_home_text_comment);
        addItemType(3003, R.layout.item_home_big_image);
        addItemType(3004, R.layout.item_home_atlas);
        addItemType(3033, R.layout.item_home_live);
        addItemType(3007, R.layout.item_home_text_video_comment);
        addItemType(3008, R.layout.item_home_video_comment);
        addItemType(3032, R.layout.item_home_topic);
        addItemType(3034, R.layout.item_home_topic_special);
        addItemType(-101, R.layout.item_home_refresh_title);
        addItemType(-102, R.layout.item_home_sub_column_grid);
        addItemType(3035, R.layout.item_big_img_flash_news_series);
        addItemType(3036, R.layout.item_roll_flash_news);
        addItemType(3015, R.layout.item_home_vr);
        addItemType(3014, R.layout.item_bilingual);
        addItemType(3037, R.layout.item_follow_read_card);
        addItemType(3016, R.layout.item_day_word);
        addItemType(-104, R.layout.item_yindao);
        addItemType(-105, R.layout.item_classify);
        addItemType(-106, R.layout.item_qingying_xi);
        addItemType(3017, R.layout.item_read_chinese);
        addItemType(3018, R.layout.item_activity_vote);
        addItemType(-107, R.layout.item_recommend_video);
        addItemType(3100, R.layout.item_time_chain);
        addItemType(3101, R.layout.item_time_chain_horizontal);
        addItemType(3038, R.layout.item_vr_live);
        addItemType(3019, R.layout.item_focus_pic);
        addItemType(3021, R.layout.item_focus_big_pic);
        addItemType(3022, R.layout.item_poster);
        addItemType(3023, R.layout.item_poster);
        addItemType(3039, R.layout.item_home_vertical_video_special);
        addItemType(3040, R.layout.item_home_three_picture);
        addItemType(3041, R.layout.item_home_reporter);
        addItemType(3013, R.layout.item_home_vertical_video);
        addItemType(3051, R.layout.item_home_quick_zone);
        addItemType(3045, R.layout.item_home_altas_banner);
        addItemType(3012, R.layout.item_home_audio);
        addItemType(3044, R.layout.item_home_audio_special);
        addItemType(3043, R.layout.item_home_channel_special);
    }

    @Override
    protected void convert(BaseViewHolderKt helper, MultiItemEntity item) {
        // Rows that are not NewsData are left untouched. For every NewsData row, the AR tag is
        // hidden and the column label is rebound before the type switch: any layout may contain
        // these views, and a recycled holder would otherwise keep another row's values.
        if (item instanceof NewsData) {
            NewsData data = (NewsData) item;
            hideArTag(helper, data);
            bindRelativeColumn(helper, data);

            // 3019 and 3021 share convertFocusPic, and 3022 and 3023 share convertAtlasBanner. A
            // code without a case, such as -101, which has a layout registered, goes to
            // convertFallback.
            switch (item.getItemType()) {
                case -102:
                    convertHeaderNoop(helper, data);
                    break;
                case 3051:
                    convertQuickZone(helper, data);
                    break;
                case 3007:
                    convertVideoNews(helper, data);
                    break;
                case 3008:
                    convertFaceNews(helper, data);
                    break;
                case 3100:
                    convertTimeChain(helper, data);
                    break;
                case 3101:
                    convertTimeChainHorizontal(helper, data);
                    break;
                case -107:
                    convertRecommendVideo(helper, data);
                    break;
                case -106:
                    convertQingYing(helper, data);
                    break;
                case -105:
                    bindClassifyTitle(helper, data);
                    break;
                case -104:
                    setYindaoImage(helper, data);
                    break;
                case 3001:
                    convertSimpleNews(helper, data);
                    break;
                case 3002:
                    convertImageNews(helper, data);
                    break;
                case 3003:
                    convertBigImage(helper, data);
                    break;
                case 3004:
                    convertAtlas(helper, data);
                    break;
                case 3012:
                    convertSquareNews(helper, data);
                    break;
                case 3013:
                    convertVerticalVideo(helper, data);
                    break;
                case 3014:
                    convertBilingual(helper, data);
                    break;
                case 3015:
                    convertVideoCover(helper, data);
                    break;
                case 3016:
                    convertDayWord(helper, data);
                    break;
                case 3017:
                    convertReadChinese(helper, data);
                    break;
                case 3018:
                    convertVote(helper, data);
                    break;
                case 3019:
                case 3021:
                    convertFocusPic(helper, data);
                    break;
                case 3022:
                case 3023:
                    convertAtlasBanner(helper, data);
                    break;
                case 3032:
                    convertTopicNews(helper, data);
                    break;
                case 3033:
                    convertLiveStatus(helper, data);
                    break;
                case 3034:
                    convertTopicImageNews(helper, data);
                    break;
                case 3035:
                    convertSubColumnSpecial(helper, data);
                    break;
                case 3036:
                    convertRollTitle(helper, data);
                    break;
                case 3037:
                    convertFlashCard(helper, data);
                    break;
                case 3038:
                    convertVrLive(helper, data);
                    break;
                case 3039:
                    convertVerticalVideoSpecial(helper, data);
                    break;
                case 3040:
                    convertThreePicture(helper, data);
                    break;
                case 3041:
                    convertReporterList(helper, data);
                    break;
                case 3043:
                    convertChannelSpecial(helper, data);
                    break;
                case 3044:
                    convertSpecialNews(helper, data);
                    break;
                case 3045:
                    convertBigCarousel(helper, data);
                    break;
                default:
                    convertFallback(helper, item);
                    break;
            }
        }
    }

    /**
     * Shows up to five headlines in a rolling text view above a cover image. Both the rolling text
     * and the top bar open a news detail, guarded by ClickThrottle.
     */
    protected void convertRollTitle(BaseViewHolderKt helper, NewsData data) {
        bindBackground(helper, data);
        RollingTextView rolling_title = helper.getViewOrNull(R.id.tv_roll_title);
        List<NewsData> list = data.getThemeNewsList();
        // With a null or empty theme list the rolling view is not fed, and the click handler below
        // finds nothing to open.
        if (list != null && !list.isEmpty()) {
            // subList returns a view of the item's own list, not a copy. Example: 8 headlines are
            // cut to indices 0 to 4.
            if (list.size() > 5) {
                list = list.subList(0, 5);
            }
            rolling_title.setData(list);
            // Stores the five shown headlines on the item, the same list the click handler indexes
            // with getValueIndex.
            data.setLocalThemeNewsList(list);
            rolling_title.scheduleNext();
            rolling_title.setTxtMarginPercent(200);
        }

        // Copied into an effectively final local so the lambda can capture the possibly trimmed
        // list.
        List<NewsData> finalList = list;
        helper.getViewOrNull(R.id.tv_roll_title).setOnClickListener(v -> onRollingTitleClick(finalList, rolling_title, v));
        ImageView imageView = helper.getViewOrNull(R.id.img_cover);

        // The item's own cover is used unless it is empty or contains the marker substring tested
        // here; otherwise a bundled drawable is shown.
        if (!TextUtils.isEmpty(data.getOriginDetailImg()) && !data.getOriginDetailImg().contains("xinhuanews_list_def")) {
            ImageLoader.with(context)
                    .load(data.getOriginDetailImg())
                    .placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_breaking_news);
        }
        ImageView iv_arrow = helper.getViewOrNull(R.id.iv_arrow);
        iv_arrow.setImageResource(this.lightTheme ? R.drawable.ic_specials_arrow : R.drawable.ic_specials_arrow_dark);

        // The top bar opens the parent item itself, not one of its headlines.
        helper.getView(R.id.ll_top).setOnClickListener(view -> onPicClick(data, view));
    }

    /**
     * getValueIndex is the headline the rolling view is showing now, and it indexes the list
     * captured at bind time, which holds at most five entries.
     */
    private void onRollingTitleClick(List<NewsData> list, RollingTextView rolling_title, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (null != list && !list.isEmpty()) {
            NewsData newsData = list.get(rolling_title.getValueIndex());
            NewsJumpHelper.getInstance().openNewsDetail(context, newsData);

        }
    }

    private void onPicClick(NewsData newsData, View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);

    }

    /**
     * Binds the horizontal quick-zone list. Tapping a child opens it with the vertical-video flag
     * set.
     */
    protected void convertQuickZone(BaseViewHolder helper, NewsData data) {
        // A listener that does nothing still makes view_empty clickable, so taps on that area are
        // consumed there and do not trigger the row.
        helper.getView(R.id.view_empty).setOnClickListener(v -> ignoreEmptyClick(v));
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // Holders are recycled, so the decoration count check stops a second spacer from being
        // added on each rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(context)
                    .colorResId(com.dravator.common.R.color.transparent).sizeResId(com.dravator.xinhuasdk.R.dimen.size_8).build());
        }
        // The child adapter and its listener are created once per holder; later binds only replace
        // the list.
        if (recyclerView.getAdapter() == null) {
            BaseQuickAdapter quickZoneAdapter = new QuickZoneAdapter(context);
            quickZoneAdapter.setOnItemClickListener((adapter, view, position) -> openVerticalVideo(adapter, view, position));
            recyclerView.setAdapter(quickZoneAdapter);
        }
        ((BaseQuickAdapter) recyclerView.getAdapter()).setList(data.getThemeNewsList());
        // Records on the parent item the list the child adapter was just given.
        data.setLocalThemeNewsList(data.getThemeNewsList());
    }

    private static void ignoreEmptyClick(View v) {
    }

    /**
     * -102 rows get only the shared steps in convert (AR tag hiding and column label); nothing is
     * bound here.
     */
    protected void convertHeaderNoop(BaseViewHolder helper, NewsData data) {

    }

    /**
     * An unknown show type is bound as a text-and-image item, but only when helper.getViewCount()
     * is above zero. Otherwise the row is left as inflated.
     */
    protected void convertFallback(BaseViewHolderKt helper, MultiItemEntity item) {

        if (helper.getViewCount() > 0) {
            convertImageNews(helper, (NewsData) item);
        }
    }

    /**
     * Every layout may contain tv_ar_tag; it is hidden on each bind so a recycled holder never
     * keeps it visible.
     */
    protected void hideArTag(BaseViewHolder helper, NewsData data) {
        TextView viewOrNull = helper.getViewOrNull(R.id.tv_ar_tag);
        if (null != viewOrNull) {
            viewOrNull.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the row's separators. The top line appears only on the first data row, and only when
     * that row is a special type. The bottom line becomes thick and full width when this row or
     * the next one is special; otherwise it is thin and inset.
     */
    protected void convertDivider(BaseViewHolderKt helper, MultiItemEntity item) {
        if (item instanceof NewsData) {
            View vItemTopLine = helper.getViewOrNull(R.id.vItemTopLine);
            if (null != vItemTopLine) {
                // Position zero after the header offset is the first data row.
                if (helper.getBindPosition() - getHeaderLayoutCount() == 0) {
                    if (isSpecialNewsType((NewsData) item)) {
                        vItemTopLine.setBackgroundColor(ContextCompat.getColor(getContext(), this.lightTheme ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_797979));
                        vItemTopLine.setVisibility(View.VISIBLE);
                    } else {
                        vItemTopLine.setVisibility(View.GONE);
                    }
                } else {
                    vItemTopLine.setVisibility(View.GONE);
                }
            }


            View vItemBottomLine = helper.getViewOrNull(R.id.vItemBottomLine);
            if (null != vItemBottomLine) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vItemBottomLine.getLayoutParams();
                // The next row comes through getNewsAt, which returns an empty NewsData past the
                // end or for a non-news row, so the last row is never null-checked.
                NewsData bottomItem = getNewsAt(helper.getBindPosition() - getHeaderLayoutCount() + 1);

                // Example: a normal row followed by a reporter-list (3041) row gets zero margins
                // and the 2dp line, for example 6px at density 3.
                if (isSpecialNewsType((NewsData) item) || isSpecialNewsType(bottomItem)) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.height = thickLineHeight;
                    vItemBottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), this.lightTheme ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_797979));
                } else {
                    // A thin 1dp line with 14dp margins on both sides.
                    layoutParams.leftMargin = layoutParams.rightMargin = lineMargin;
                    layoutParams.height = thinLineHeight;
                    vItemBottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), this.lightTheme ? net.dravator.core.R.color.line_bottom_line : net.dravator.core.R.color.line_bottom_line_dark));
                }

                vItemBottomLine.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Never returns null. An index out of range or a row that is not NewsData yields a new empty
     * NewsData, so callers can read or set fields without checks; writes to that placeholder reach
     * no row.
     */
    protected NewsData getNewsAt(int position) {
        if (position < 0 || position >= getData().size()) {
            return new NewsData();
        }
        MultiItemEntity item = getData().get(position);
        if (item instanceof NewsData) {
            return (NewsData) item;
        } else {
            return new NewsData();
        }
    }

    /**
     * The six codes listed here are the ones that get thick separators in convertDivider and the
     * per-type spacing in bindPadding. A null item counts as not special.
     */
    protected boolean isSpecialNewsType(NewsData data) {
        if (null == data) {
            return false;
        }
        return data.getShowTypeSafe() == 3041
                || data.getShowTypeSafe() == 3035
                || data.getShowTypeSafe() == 3036
                || data.getShowTypeSafe() == 3044
                || data.getShowTypeSafe() == 3043
                || data.getShowTypeSafe() == 3039;
    }

    /**
     * Sets only the top padding of home_item and keeps the other three sides. The first data row,
     * if not special, gets 14dp, or 0 when topPaddingZero is set. Every other row, and a special
     * first row, gets getItemSpacing.
     */
    protected void bindPadding(BaseViewHolderKt helper, MultiItemEntity item) {
        if (item instanceof NewsData) {
            View view = helper.getViewOrNull(R.id.home_item);
            if (null != view) {
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                NewsData data = (NewsData) item;
                int paddingTop;
                // Example: a 3002 row at data index 3 gets 22dp, which is 66px at density 3. A
                // 3035 row at index 0 gets 0 from getItemSpacing.
                if (isSpecialNewsType(data) || helper.getBindPosition() - getHeaderLayoutCount() != 0) {
                    paddingTop = ActivityUtils.dip2px(context, getItemSpacing(data));
                } else {
                    paddingTop = topPaddingZero ? 0 : ActivityUtils.dip2px(context, 14.0F);
                }
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Returns the top spacing in dp for a row type: 0 for the listed header, special and list
     * types, 11 for -107, 5 for 3019 and 22 for everything else.
     */
    protected int getItemSpacing(NewsData data) {
        int showType = data.getShowTypeSafe();
        if (showType == -101
                || showType == -102
                || showType == 3035
                || showType == 3036
                || showType == 3037
                || showType == -104
                || showType == -105
                || showType == 3039
                || showType == 3041
                || showType == 3051
                || showType == 3044
                || showType == 3043) {
            return 0;
        }
        if (showType == -107) {
            return 11;
        }
        if (showType == 3019) {
            return 5;
        }
        return 22;
    }

    /**
     * Uses the item's position value directly as a drawable resource id.
     */
    private void setYindaoImage(BaseViewHolder helper, NewsData data) {
        ImageView iv = helper.getViewOrNull(R.id.iv_yindao);
        iv.setImageResource(data.getPositionSafe());
    }

    private void bindClassifyTitle(BaseViewHolder helper, NewsData data) {
        TextView tv_classify_title = helper.getViewOrNull(R.id.tv_classify_title);
        tv_classify_title.setText(data.getTitle());
    }

    /**
     * Fills a banner-sized image and its blurred mask from the detail image. Both views are sized
     * with index 0, which gives 7dp side margins.
     */
    private void convertQingYing(BaseViewHolder helper, NewsData data) {
        ImageView iv_home_live = helper.getViewOrNull(R.id.iv_home_live);
        ImageView iv_home_vmask = helper.getViewOrNull(R.id.iv_home_vmask);
        int leftWidth = 0;
        setBannerHeight(iv_home_live, leftWidth);
        setBannerHeight(iv_home_vmask, leftWidth);
        // The request is used twice: first for the plain image, then chained with placeholder(0),
        // blur and mask alpha for the mask view. The same pattern recurs in most binders below.
        ImageRequest imageReq = ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageReq.into(iv_home_live);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(iv_home_vmask);
    }

    /**
     * An index of 0 takes 7dp per side, any other index 5dp; the height is width × 0.375. Example:
     * 1080px wide at density 3 gives 1080 − 42 = 1038px width and 389px height.
     */
    private void setBannerHeight(View view, int index) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = screenWidth - SmartUtil.dp2px(index == 0 ? 7.0F : 5.0F) * 2;
        layoutParams.height = (int) (layoutParams.width * 0.375F);
        view.setLayoutParams(layoutParams);
    }


    /**
     * Sizes a daily-word card's layers from the design ratios, loads the background and sets the
     * English and Chinese lines with their keywords coloured. The Chinese line's top margin is
     * adjusted after layout, and the bottom strip is restyled to show only a light release time.
     */
    protected void convertDayWord(BaseViewHolderKt helper, NewsData data) {
        TextView tv_day_word_zh;
        TextView tv_day_word_en;
        ImageView iv_day_word_bg = helper.getViewOrNull(R.id.iv_day_word_bg);
        setHeightByRatio(iv_day_word_bg, 520);
        setHeightByRatio(helper.getViewOrNull(R.id.v_mask), 520);
        setHeightByRatio(helper.getViewOrNull(R.id.rl), 520);
        // 520 and 291.2 are heights on the 690-unit design width. Example: a 1038px content width
        // gives 782px for 520 and 438px for 291.2.
        setHeightByRatio(helper.getViewOrNull(R.id.ll), 291.2F);

        tv_day_word_en = (TextView) helper.getViewOrNull(R.id.tv_day_word_en);
        tv_day_word_zh = (TextView) helper.getViewOrNull(R.id.tv_day_word_zh);
        setHeightByRatio(tv_day_word_en, 170);
        setHeightByRatio(tv_day_word_zh, 121.5f);

        ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark).into(iv_day_word_bg);

        // The returned keyword strings are not used here; only the spans applied to the views
        // matter.
        highlightEnglishKeyword(tv_day_word_en, data);
        highlightChineseKeyword(tv_day_word_zh, data);

        // Must follow the text assignments above, because the posted measurement reads each view's
        // line count.
        alignTextMargins(tv_day_word_en, tv_day_word_zh, 170, 121.5f);
        helper.setText(R.id.tv_day_word_title, data.getTitle());

        // The comment strip is an include; its time view is tinted white_80 with the grey clock
        // icon, and the total and AR tag are hidden.
        TextView textView = helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        textView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.white_80));
        textView.setText(data.getReleaseTime());
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_news_time_gray), null, null, null);
        TextView viewOrNull = helper.getViewOrNull(R.id.iv_home_type);
        if (null != viewOrNull) {
            viewOrNull.setVisibility(View.GONE);
        }
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_total).setVisibility(View.GONE);
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_ar_tag).setVisibility(View.GONE);
    }

    // height relative to a 690-unit design width
    private void setHeightByRatio(View view, float ratio) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) ((screenWidth - SmartUtil.dp2px(7.0F) * 2) * ratio / 690.0F);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Colours the inclusive range from the start index to the end index of the Chinese text and
     * returns that keyword. Example: text 你好世界 with start 2 and end 3 colours and returns 世界.
     * Returns "" and leaves the view unchanged when the view, the item or the text is missing.
     */
    private String highlightChineseKeyword(TextView tv, NewsData data) {
        if (tv == null || data == null || TextUtils.isEmpty(data.getChTxt())) {
            return "";
        }
        String chineseKeyword = "";
        SpannableString spannableChText = new SpannableString(data.getChTxt());
        ForegroundColorSpan keywordColor = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
        // The range is applied only when the end index is above zero and lies inside the text;
        // otherwise a zero-length span is added, which colours nothing.
        if (data.getChTxtKeywordEndSafe() > 0 && data.getChTxt().length() > data.getChTxtKeywordEndSafe()) {
            chineseKeyword = data.getChTxt().substring(data.getChTxtKeywordStartSafe(), data.getChTxtKeywordEndSafe() + 1);
            spannableChText.setSpan(keywordColor, data.getChTxtKeywordStartSafe(), data.getChTxtKeywordEndSafe() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableChText.setSpan(keywordColor, 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        tv.setText(spannableChText);
        return chineseKeyword;
    }

    /**
     * Same scheme for the English text. Example: "Hello world" with start 6 and end 10 passes the
     * check (11 > 10) and colours and returns "world" via substring(6, 11).
     */
    private String highlightEnglishKeyword(TextView tv, NewsData data) {
        if (tv == null || data == null || TextUtils.isEmpty(data.getEnTxt())) {
            return "";
        }
        String englishKeyword = "";
        SpannableString spannableText = new SpannableString(data.getEnTxt());
        ForegroundColorSpan keywordColor = new ForegroundColorSpan(Color.parseColor("#75B1FF"));

        if (data.getEnTxtKeywordEndSafe() > 0 && data.getEnTxt().length() > data.getEnTxtKeywordEndSafe()) {
            englishKeyword = data.getEnTxt().substring(data.getEnTxtKeywordStartSafe(), data.getEnTxtKeywordEndSafe() + 1);
            spannableText.setSpan(keywordColor, data.getEnTxtKeywordStartSafe(), data.getEnTxtKeywordEndSafe() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableText.setSpan(keywordColor, 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        tv.setText(spannableText);
        return englishKeyword;
    }

    /**
     * Sets the second view's top margin from how the measured text heights compare with their
     * design heights. The first argument is the view whose fit is tested first; convertReadChinese
     * passes the Chinese view in that role.
     */
    private void alignTextMargins(TextView textViewEN, TextView textViewCN, float heightEN, float heightCN) {
        // Posted so it runs after layout, when getLineCount reflects the real wrapping; before
        // layout the line counts can be zero.
        textViewEN.post(new Runnable() {
            @Override
            public void run() {
                Paint.FontMetricsInt fmEN = textViewEN.getPaint().getFontMetricsInt();
                int maxHeightEN = (int) ((screenWidth - SmartUtil.dp2px(7.0f) * 2) * heightEN / 690);
                // The first view's text height adds 2dp per line to the font height. Example: font
                // height 60px, 3 lines at density 3 gives 180 + 18 = 198px.
                int textHeightEN = (fmEN.descent - fmEN.ascent) * textViewEN.getLineCount() + SmartUtil.dp2px(2.0f) * textViewEN.getLineCount();

                Paint.FontMetricsInt fmCN = textViewCN.getPaint().getFontMetricsInt();
                int maxHeightCN = (int) ((screenWidth - SmartUtil.dp2px(7.0f) * 2) * heightCN / 690);
                int textHeightCN = (fmCN.descent - fmCN.ascent) * textViewCN.getLineCount();


                LinearLayout.LayoutParams layoutParamsCN = (LinearLayout.LayoutParams) textViewCN.getLayoutParams();

                if (layoutParamsCN != null) {
                    // First view fits and second overflows: two thirds of what is left of the
                    // first view's room after the overflow, at least 1dp. Example: max 256, text
                    // 198, overflow 30 gives 28, so the margin is 18px.
                    if (textHeightEN > 0 && textHeightEN < maxHeightEN) {
                        if (textHeightCN > 0 && maxHeightCN < textHeightCN) {
                            int remainingSpace = maxHeightEN - textHeightEN - (textHeightCN - maxHeightCN);
                            if (remainingSpace > 0) {
                                int topMargin = Math.max(SmartUtil.dp2px(1.f), (2 * remainingSpace) / 3);
                                layoutParamsCN.topMargin = topMargin;
                            } else {
                                layoutParamsCN.topMargin = SmartUtil.dp2px(1.f);
                            }
                        } else {
                            // First view fits and the second fits as well: textHeightEN is below
                            // maxHeightEN here, so the margin is negative and the second view
                            // moves up. Example: 198 − 256 = −58 gives −19px.
                            int remainingSpace = textHeightEN - maxHeightEN;
                            layoutParamsCN.topMargin = (int) remainingSpace / 3;
                        }
                    } else if (textHeightCN > 0 && maxHeightCN > textHeightCN) {
                        // The first view does not fit but the second has room: one eighth of the
                        // second view's spare height. Example: max 180, text 100 gives 10px.
                        int availableSpace = (int) (maxHeightCN - textHeightCN) / 8;
                        layoutParamsCN.topMargin = availableSpace;
                    } else {
                        layoutParamsCN.topMargin = SmartUtil.dp2px(1.f);
                    }
                    textViewCN.setLayoutParams(layoutParamsCN);
                }

                // Runs once per post; the runnable removes itself in case it was queued more than
                // once.
                textViewEN.removeCallbacks(this);
            }
        });
    }


    /**
     * Binds a horizontal list of reporters under an optional title, with a trailing arrow footer
     * that acts like a tap on the row.
     */
    protected void convertReporterList(BaseViewHolderKt helper, NewsData data) {
        bindBackground(helper, data);
        View view_empty = helper.getViewOrNull(R.id.view_empty);
        view_empty.setOnClickListener(v -> ignoreClick(v));
        TextView tv_title = helper.getViewOrNull(R.id.tv_title);
        if (data.isHideSpecialTitle()) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_title, data);
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), this.lightTheme ? R.drawable.ic_specials_arrow : R.drawable.ic_specials_arrow_dark), null);
        }

        List<ReporterInfo> groupList = data.getReporterList();
        RecyclerView recyclerView = helper.getViewOrNull(R.id.recycler_view);
        BaseQuickAdapter homeReporterAdapter;
        // First bind of this holder only: a horizontal layout manager, 8dp spacers before, between
        // and after the items, the adapter and its click handler.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            DividerDecorations.DividerBuilder dividerBuilder = (DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context).colorResId(com.dravator.common.R.color.transparent).sizeResId(com.dravator.xinhuasdk.R.dimen.size_8).showFirstDivider().showLastDivider();
            recyclerView.addItemDecoration(dividerBuilder.build());
            homeReporterAdapter = new HomeReporterAdapter(context);
            recyclerView.setAdapter(homeReporterAdapter);
            homeReporterAdapter.setOnItemClickListener((adapter, view, position) -> openReporterHome(adapter, view, position));
        }
        // Read back from the view so that later binds reuse the adapter created on the first bind.
        homeReporterAdapter = (HomeReporterAdapter) recyclerView.getAdapter();
        // An empty or null reporter list clears the items and removes the arrow footer, so a
        // recycled holder shows nothing old.
        if (null == groupList || groupList.isEmpty()) {
            homeReporterAdapter.replaceData(new ArrayList<>());
            homeReporterAdapter.removeAllFooterView();
        } else {
            homeReporterAdapter.setList(groupList);
            // The footer is added once per child adapter. In the call below, -1 appends it and 0
            // equals LinearLayout.HORIZONTAL, matching the horizontal list.
            if (homeReporterAdapter.getFooterLayoutCount() == 0) {
                ImageView view = new ImageView(context);
                view.setId(R.id.iv_more);
                // The arrow has no list of its own; it forwards to this adapter's item click
                // listener, as forwardHolderClick shows.
                view.setOnClickListener(v -> forwardHolderClick(helper, v));
                view.setImageResource(R.drawable.svg_special_arrow);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) ScreenUtils2.dpToPx(context, 42.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                view.setPadding((int) ScreenUtils2.dpToPx(context, 8.0F), 0, (int) ScreenUtils2.dpToPx(context, 20.0F), 0);
                homeReporterAdapter.addFooterView(view, -1, 0);
            }
        }
    }

    /**
     * Reports the tap as an item click on the outer row. The holder position minus the header
     * count gives the data index, and nothing happens if no listener is set.
     */
    private void forwardHolderClick(BaseViewHolderKt helper, View v) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, v, helper.getBindPosition() - getHeaderLayoutCount());
        }
    }

    private static void ignoreClick(View v) {
    }


    /**
     * The reporter is serialised to JSON with Gson and passed along with its id; a null item does
     * nothing.
     */
    private void openReporterHome(BaseQuickAdapter adapter, View view, int position) {
        ReporterInfo reporterInfo = (ReporterInfo) adapter.getItem(position);
        if (null != reporterInfo) {
            ReporterHomeActivity.start(context, new Gson().toJson(reporterInfo), reporterInfo.getId());
        }
    }

    /**
     * Binds a timeline card: the title, guide, a status tag, an 8:3 cover with mask, and up to
     * three timeline entries whose icons, connecting lines and times are switched on by the entry
     * count.
     */
    protected void convertTimeChain(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        helper.setText(R.id.tv_news_tag, "");
        String showLiveLabel = data.getShowLiveLabel();

        // The tag hides only for a non-empty label other than "1". An empty label or "1" shows it,
        // with the in-progress or ended background chosen by getTimeChainStatusSafe.
        if (!TextUtils.isEmpty(showLiveLabel) && !TextUtils.equals("1", showLiveLabel)) {
            helper.setVisible(R.id.tv_news_tag, false);
        } else {
            helper.setVisible(R.id.tv_news_tag, true);
            helper.setBackgroundResource(R.id.tv_news_tag, data.getTimeChainStatusSafe() ? R.drawable.timechain_doing : R.drawable.timechain_over);
        }

        ImageView imageView = helper.getViewOrNull(R.id.iv_home_topic);
        set8x3Height(imageView);
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set8x3Height(imageView_mask);
        // Unlike most binders, the mask request also turns off the transition.
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).noTransition().into(imageView_mask);
        List<TimeChainNews> subTimeChainNewsList = data.getSubTimeChainNewsList();

        // No entries: the whole child block is hidden and nothing below runs.
        if (subTimeChainNewsList == null || subTimeChainNewsList.isEmpty()) {
            helper.setGone(R.id.rl_child, true);
            return;
        }

        helper.setGone(R.id.rl_child, false);
        // The three titles start hidden; bindTimeChainGone shows only the titles that have text.
        helper.setGone(R.id.tv_time_chain_one_title, true);
        helper.setGone(R.id.tv_time_chain_two_title, true);
        helper.setGone(R.id.tv_time_chain_three_title, true);
        int size = subTimeChainNewsList.size();

        // Example: with 2 entries, icon one, line one, time one, icon two and time two show; line
        // two, icon three and time three stay gone, so the last entry has no trailing line. More
        // than three entries still show only the first three.
        if (size == 1) {
            setTimeChainGone(helper, true, false, true, false, false, false, false, false);
            bindTimeChainGone(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
        } else if (size == 2) {
            setTimeChainGone(helper, true, true, true, true, false, true, false, false);
            bindTimeChainGone(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
            bindTimeChainGone(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, data);
        } else if (size > 2) {
            setTimeChainGone(helper, true, true, true, true, true, true, true, true);
            bindTimeChainGone(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
            bindTimeChainGone(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, data);
            bindTimeChainGone(2, R.id.tv_time_chain_three_time, R.id.tv_time_chain_three_title, helper, data);

        } else {
            helper.setGone(R.id.rl_child, true);
        }
    }


    /**
     * The title uses GONE when empty, so its space collapses; the index must exist in the
     * sub-list, which the size checks in the caller ensure.
     */
    private void bindTimeChainGone(int index, int timeViewId, int titleViewId, BaseViewHolder helper, NewsData data) {
        TimeChainNews news = data.getSubTimeChainNewsList().get(index);
        helper.setText(timeViewId, news.pointTimeStr);
        helper.setGone(titleViewId, TextUtils.isEmpty(news.title));
        helper.setText(titleViewId, news.title);
    }

    /**
     * The flags are "show" values; each is negated into setGone, so true means the view is
     * displayed.
     */
    private void setTimeChainGone(BaseViewHolder helper, boolean showIconOne, boolean showLineOne, boolean showTimeOne, boolean showIconTwo, boolean showLineTwo, boolean showTimeTwo, boolean showIconThree, boolean showTimeThree) {
        helper.setGone(R.id.iv_time_chain_one, !showIconOne);
        helper.setGone(R.id.v_time_chain_one, !showLineOne);
        helper.setGone(R.id.tv_time_chain_one_time, !showTimeOne);
        helper.setGone(R.id.iv_time_chain_two, !showIconTwo);
        helper.setGone(R.id.v_time_chain_two, !showLineTwo);
        helper.setGone(R.id.tv_time_chain_two_time, !showTimeTwo);
        helper.setGone(R.id.iv_time_chain_three, !showIconThree);
        helper.setGone(R.id.tv_time_chain_three_time, !showTimeThree);
    }

    /**
     * A horizontal timeline variant. The cover height comes from the focus-picture ratio, and
     * entries use visible/invisible rather than gone, so empty slots keep their space.
     */
    protected void convertTimeChainHorizontal(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        helper.setText(R.id.tv_news_tag, "");
        String showLiveLabel = data.getShowLiveLabel();
        if (!TextUtils.isEmpty(showLiveLabel) && !TextUtils.equals("1", showLiveLabel)) {
            helper.setVisible(R.id.tv_news_tag, false);
        } else {
            helper.setVisible(R.id.tv_news_tag, true);
            helper.setBackgroundResource(R.id.tv_news_tag, data.getTimeChainStatusSafe() ? R.drawable.timechain_doing : R.drawable.timechain_over);
        }

        View coverView = helper.getViewOrNull(R.id.iv_home_topic);
        View maskView = helper.getViewOrNull(R.id.iv_home_vmask);
        // A ratio of zero, for example an unset value, is treated as 1, which gives a square
        // cover. Example: 0.5 on a 1080px screen gives 540px.
        float ratio = data.getFocusPicRatio();
        if (ratio == 0) {
            ratio = 1;
        }
        // The mask's own layout params object is also handed to the cover view, so both views
        // share one params instance and one height.
        ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
        if (maskParams != null) {
            maskParams.height = (int) (screenWidth * ratio);
            coverView.setLayoutParams(maskParams);
        }
        // Loaded with the application instance rather than the adapter context; the same focus
        // placeholder is used for loading and for errors.
        ImageRequest imageReq = ImageLoader.with(EnApp.getInstance())
                .scaleType(3)
                .load(data.getDetailImg())
                .errorPic(lightTheme ? R.drawable.focus_pic_placeholder : R.drawable.focus_pic_placeholder_dark)
                .placeholder(lightTheme ? R.drawable.focus_pic_placeholder : R.drawable.focus_pic_placeholder_dark);
        imageReq.into(coverView);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(maskView);

        List<TimeChainNews> subTimeChainNewsList = data.getSubTimeChainNewsList();
        if (subTimeChainNewsList == null || subTimeChainNewsList.isEmpty()) {
            helper.setGone(R.id.cl_child, true);
            return;
        }

        helper.setGone(R.id.cl_child, false);
        View view_divider = helper.getViewOrNull(R.id.view_divider);
        View view_divider_one = helper.getViewOrNull(R.id.view_divider_one);
        View view_divider_two = helper.getViewOrNull(R.id.view_divider_two);
        if (view_divider != null) {
            view_divider.setBackgroundColor(ContextCompat.getColor(context, this.lightTheme ? net.dravator.core.R.color.percent6translucentBlack : net.dravator.core.R.color.percent8translucentWhite));
        }
        if (view_divider_one != null) {
            view_divider_one.setBackgroundColor(ContextCompat.getColor(context, this.lightTheme ? net.dravator.core.R.color.percent12translucentBlack : net.dravator.core.R.color.percent8translucentWhite));
        }
        if (view_divider_two != null) {
            view_divider_two.setBackgroundColor(ContextCompat.getColor(context, this.lightTheme ? net.dravator.core.R.color.percent12translucentBlack : net.dravator.core.R.color.percent8translucentWhite));

        }
        // All timeline views are hidden first, so each size case below only has to turn on what it
        // needs.
        setTimeChainVisibility(helper, false, false, false, false, false, false, false, false);
        int size = subTimeChainNewsList.size();
        if (size == 1) {
            setTimeChainVisibility(helper, true, true, false, false, false, false, false, false);
            bindTimeChainVisible(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
        } else if (size == 2) {
            setTimeChainVisibility(helper, true, true, true, true, true, false, false, false);
            bindTimeChainVisible(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
            bindTimeChainVisible(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, data);
        } else if (size > 2) {
            setTimeChainVisibility(helper, true, true, true, true, true, true, true, true);
            bindTimeChainVisible(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, data);
            bindTimeChainVisible(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, data);
            bindTimeChainVisible(2, R.id.tv_time_chain_three_time, R.id.tv_time_chain_three_title, helper, data);
        } else {
            helper.setGone(R.id.cl_child, true);
        }
    }

    /**
     * setVisible(false) leaves the title invisible but still taking space; an empty title is
     * hidden that way.
     */
    private void bindTimeChainVisible(int index, int timeViewId, int titleViewId, BaseViewHolder helper, NewsData data) {
        TimeChainNews news = data.getSubTimeChainNewsList().get(index);
        helper.setText(timeViewId, news.pointTimeStr);
        boolean hasTitle = !TextUtils.isEmpty(news.title);
        helper.setVisible(titleViewId, hasTitle);
        helper.setText(titleViewId, news.title);
    }

    /**
     * Toggles the eight time, title and divider views of the horizontal layout; setVisible keeps
     * hidden views in the layout.
     */
    private void setTimeChainVisibility(BaseViewHolder helper, boolean showTimeOne, boolean showTitleOne, boolean showDividerOne, boolean showTimeTwo, boolean showTitleTwo, boolean showDividerTwo, boolean showTimeThree, boolean showTitleThree) {
        helper.setVisible(R.id.tv_time_chain_one_time, showTimeOne);
        helper.setVisible(R.id.tv_time_chain_one_title, showTitleOne);
        helper.setVisible(R.id.view_divider_one, showDividerOne);
        helper.setVisible(R.id.tv_time_chain_two_time, showTimeTwo);
        helper.setVisible(R.id.tv_time_chain_two_title, showTitleTwo);
        helper.setVisible(R.id.view_divider_two, showDividerTwo);
        helper.setVisible(R.id.tv_time_chain_three_time, showTimeThree);
        helper.setVisible(R.id.tv_time_chain_three_title, showTitleThree);
    }

    /**
     * A live-event card with a status badge, a 16:9 cover with mask and an optional tag.
     */
    protected void convertVrLive(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        ImageView imageView_tag = helper.getViewOrNull(R.id.iv_home_tag);

        // Only statuses 1 to 4 set an icon; any other value leaves whatever image the recycled
        // view already had.
        switch (data.getLiveStatusSafe()) {
            case 1:
                imageView_tag.setImageResource(R.drawable.ic_vr_upcoming);
                break;
            case 2:
                imageView_tag.setImageResource(R.drawable.ic_vr_live);
                break;
            case 3:
                imageView_tag.setImageResource(R.drawable.ic_vr_playback);
                break;
            case 4:
                imageView_tag.setImageResource(R.drawable.ic_vr_ended);
                break;
        }

        ImageView imageView = helper.getViewOrNull(R.id.iv_home_live);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set16x9Height(imageView);
        set16x9Height(imageView_mask);
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);

        TextView iv_home_tags = helper.getViewOrNull(R.id.iv_home_tags);
        if (TextUtils.isEmpty(data.getNewsTag())) {
            iv_home_tags.setVisibility(View.GONE);
        } else {
            iv_home_tags.setVisibility(View.VISIBLE);
            iv_home_tags.setText(data.getNewsTag());
        }
    }

    /**
     * Fills the shared bottom strip. The time hides for content type 1004, and the comment total
     * hides when it is empty or "0". A null strip or a missing child view is skipped.
     */
    protected void bindBottomInfo(NewsData data, View view) {
        if (view == null) {
            return;
        }
        TextView tv_home_comment_time = view.findViewById(R.id.tv_home_comment_time);
        if (tv_home_comment_time != null) {
            if (data.getContentTypeSafe() == 1004) {
                tv_home_comment_time.setVisibility(View.GONE);
            } else {
                tv_home_comment_time.setVisibility(View.VISIBLE);
                tv_home_comment_time.setText(data.getReleaseTime());
            }
        }
        TextView tv_home_comment_total = view.findViewById(R.id.tv_home_comment_total);
        if (tv_home_comment_total != null) {
            String commentCount = data.getCommentCount();
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                tv_home_comment_total.setVisibility(View.GONE);
            } else {
                tv_home_comment_total.setVisibility(View.VISIBLE);
                tv_home_comment_total.setText(commentCount);
            }
        }
    }

    /**
     * Sets the column label, and a click that opens that column, when the item has a relative
     * column. Otherwise both the text and the listener are cleared so a recycled holder keeps
     * neither.
     */
    protected void bindRelativeColumn(BaseViewHolder helper, NewsData data) {
        TextView viewOrNull = helper.getViewOrNull(R.id.iv_home_type);
        if (null != viewOrNull) {
            if (null != data.getRelativeColumn()) {
                viewOrNull.setText(data.getRelativeColumn().title);
                viewOrNull.setOnClickListener(v -> openNewsSource(data, v));
            } else {
                viewOrNull.setText("");
                viewOrNull.setOnClickListener(null);
            }
        }
    }

    private void openNewsSource(NewsData data, View view) {
        NewsJumpHelper.getInstance().openColumnRelation(context, data.getRelativeColumn());
    }

    /**
     * Sets a title on a TextView, optionally prefixed with a coloured block name; views that are
     * not TextViews are ignored. Dash runs get zero-width spaces so the text layout may break
     * lines beside them.
     */
    private void bindTitleWithBlock(View itemView, NewsData data) {
        if (itemView instanceof TextView) {
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title) && !title.contains("\u200b")) {
                // surround dashes with zero-width spaces
                title = title.replaceAll("(-{1,3})", "\u200b$1\u200b");
            }
            String blockName = data.getBlockName();
            if (!TextUtils.isEmpty(blockName)) {
                // Parsed only for a block name: items opened by id (push, link) keep no colour in
                // the history. Color.parseColor throws on a string it cannot read.
                int blockColor = Color.parseColor(data.getBlockColorStr());
                // Example: block "World" and title "Update" give "World | Update"; the span covers
                // blockName.length() + 3 = 8 characters, the name and " | ".
                SpannableString spannableString = new SpannableString(blockName + " | " + title);
                // Plain colouring of the prefix, used when blockNameAsText is set.
                if (isBlockNameAsText(data)) {
                    spannableString.setSpan(new ForegroundColorSpan(blockColor), 0, blockName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // "topic" opens the topic screen with the block's title, id and
                            // colour; "theme" opens a detail built from the block id with content
                            // type 1002; other block types do nothing.
                            String blockType = data.getBlockType();
                            if (TextUtils.equals("topic", blockType)) {
                                // 跳转到专题页面
                                Intent intent = new Intent(context, TopicNewsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", data.getBlockName());
                                bundle.putString("id", data.getBlockId());
                                bundle.putString("color", data.getBlockColorStr());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (TextUtils.equals("theme", blockType)) {
                                NewsData themeNews = new NewsData();
                                themeNews.setId(data.getBlockIdSafe());
                                themeNews.setContentType(1002);
                                NewsJumpHelper.getInstance().openNewsDetail(context, themeNews);
                            }

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(blockColor);
                            ds.setUnderlineText(false);
                        }
                    };
                    ((TextView) itemView).setMovementMethod(new ClickableLinkMovementMethod());
                    // Exclusive on both ends, so text later inserted at the boundary does not
                    // inherit the span.
                    spannableString.setSpan(clickableSpan, 0, blockName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setMovementMethod makes a TextView clickable and focusable; these three
                    // calls undo that so taps outside the span still reach the row.
                    itemView.setClickable(false);
                    itemView.setFocusable(false);
                    itemView.setLongClickable(false);
                }
                ((TextView) itemView).setText(spannableString);
            } else {
                ((TextView) itemView).setText(title);
            }
        }
    }

    /**
     * The data argument is not read; the field alone decides. Subclasses may override to decide
     * per item.
     */
    protected boolean isBlockNameAsText(NewsData data) {
        return blockNameAsText;
    }

    /**
     * Shows the guide, or the roundup when the guide is empty, and hides the view when both are
     * empty.
     */
    private void bindGuideText(BaseViewHolder helper, NewsData data) {
        TextView tv_home_desc = helper.getViewOrNull(R.id.tv_guide);
        if (tv_home_desc != null) {
            String guideText = data.getGuide();
            if (TextUtils.isEmpty(guideText)) {
                guideText = data.getRoundup();
            }
            if (TextUtils.isEmpty(guideText)) {
                tv_home_desc.setVisibility(View.GONE);
            } else {
                tv_home_desc.setVisibility(View.VISIBLE);
                if (guideText.contains("-") && !guideText.contains("\u200b")) {
                    guideText = guideText.replace("-", "\u200b-\u200b");
                }
                tv_home_desc.setText(guideText);
            }
        }
    }

    /**
     * Title, guide and bottom strip only; no image.
     */
    protected void convertSimpleNews(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
    }


    /**
     * A text row with a 4:3 thumbnail and mask. The bottom strip is hidden when it would show
     * neither a time nor a column label.
     */
    protected void convertImageNews(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        ImageRequest imageReq = loadImage(data, this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        ImageView iv_home_detail = helper.getViewOrNull(R.id.iv_home_detail);
        ImageView iv_home_vmask = helper.getViewOrNull(R.id.iv_home_vmask);
        imageReq.into(iv_home_detail);
        // The mask gets a solid theme background before the blurred image is loaded into it.
        setImageBackground(iv_home_vmask);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(iv_home_vmask);
        View rl_bottom = helper.getViewOrNull(R.id.include_bottom);
        // This check reads the time view's visibility, so it relies on bindBottomInfo above having
        // already set it, for example GONE for content type 1004.
        if (rl_bottom.findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && null == data.getRelativeColumn()) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same as convertImageNews but with square placeholders.
     */
    protected void convertSquareNews(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        ImageRequest imageRequest = loadImage(data, this.lightTheme ? R.drawable.default_img_bg_1_1 : R.drawable.default_img_bg_1_1_dark);
        ImageView imageView = helper.getViewOrNull(R.id.iv_home_detail);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        imageRequest.into(imageView);
        setImageBackground(imageView_mask);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);
        View layout_bottom = helper.getView(R.id.include_bottom);
        if (layout_bottom.findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && null == data.getRelativeColumn()) {
            layout_bottom.setVisibility(View.GONE);
        } else {
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A vertical-video row. The image frame is 94dp tall when a 4:3 picture exists and 222dp for
     * the vertical cover; the bottom strip is then placed under the title or at the frame's
     * bottom, depending on measured heights.
     */
    protected void convertVerticalVideo(BaseViewHolder helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        boolean hasPic4x3 = !TextUtils.isEmpty(data.getPic4x3());
        String imgUrl = hasPic4x3 ? data.getPic4x3() : data.getVerticalVideoCoverImage();
        FrameLayout flImage = helper.getView(R.id.fl);
        ViewGroup.LayoutParams lp = flImage.getLayoutParams();
        // Example: at density 3 the frame is 282px with a 4:3 picture and 666px without one.
        lp.height = SmartUtil.dp2px(hasPic4x3 ? 94.f : 222.f);
        flImage.setLayoutParams(lp);

        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).load(imgUrl).placeholder(R.drawable.ic_vertical_video_thumb_9_16);
        ImageView imageView = helper.getViewOrNull(R.id.iv_home_detail);
        ImageView iv_home_vmask = helper.getViewOrNull(R.id.iv_home_vmask);
        imageRequest.into(imageView);
        setImageBackground(iv_home_vmask);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(iv_home_vmask);

        View view = helper.getView(R.id.include_bottom);
        View tv_home_title = helper.getView(R.id.tv_home_title);
        if (view.findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && null == data.getRelativeColumn()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layout != null) {
                // Posted because the decision needs measured heights of the title and the strip,
                // which exist only after layout.
                tv_home_title.post(() -> layoutBelowTitle(tv_home_title, view, layout, hasPic4x3));
            }
        }
    }

    /**
     * Both rules are removed first so exactly one remains. Example: title 200px, strip 50px and
     * 8dp (24px) give 274px, below a 282px frame, so the strip aligns to the frame's bottom; a
     * 300px title would put it below the title instead.
     */
    private static void layoutBelowTitle(View tv_home_title, View view, RelativeLayout.LayoutParams layout, boolean hasPic4x3) {
        int needLayoutHeight = tv_home_title.getMeasuredHeight() + view.getMeasuredHeight() + SmartUtil.dp2px(8.f);
        layout.removeRule(RelativeLayout.BELOW);
        layout.removeRule(RelativeLayout.ALIGN_BOTTOM);
        boolean lk = needLayoutHeight > SmartUtil.dp2px(hasPic4x3 ? 94.f : 222.f);
        if (lk) {
            layout.addRule(RelativeLayout.BELOW, R.id.tv_home_title);
        } else {
            layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl);
        }
        view.setLayoutParams(layout);
    }

    /**
     * Title, guide, bottom strip, duration badge and a 4:3 video thumbnail with mask; playback is
     * not wired here.
     */
    protected void convertVideoNews(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        setVideoLength(helper, data);
        ImageRequest imageRequest = loadImage(data, this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageRequest.into(helper.getViewOrNull(R.id.iv_home_video));
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(helper.getViewOrNull(R.id.iv_home_vmask));
    }

    /**
     * A bilingual card sized like convertDayWord, but the texts are set plain, with no keyword
     * colouring. The margin alignment still runs after layout.
     */
    protected void convertBilingual(BaseViewHolder helper, NewsData data) {
        ImageView iv_bilingual_bg = helper.getViewOrNull(R.id.iv_bilingual_bg);
        setHeightByRatio(iv_bilingual_bg, 520);
        setHeightByRatio(helper.getViewOrNull(R.id.v_mask), 520);
        setHeightByRatio(helper.getViewOrNull(R.id.rl), 520);
        setHeightByRatio(helper.getViewOrNull(R.id.ll), 291.2F);
        TextView tv_bilingual_en = helper.getViewOrNull(R.id.tv_bilingual_en);
        TextView tv_bilingual_zh = helper.getViewOrNull(R.id.tv_bilingual_zh);
        setHeightByRatio(tv_bilingual_en, 170);
        setHeightByRatio(tv_bilingual_zh, 121.5f);

        ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark).into(iv_bilingual_bg);
        tv_bilingual_en.setText(data.getEnTxt());
        tv_bilingual_zh.setText(data.getChTxt());
        alignTextMargins((TextView) helper.getViewOrNull(R.id.tv_bilingual_en), (TextView) helper.getViewOrNull(R.id.tv_bilingual_zh), 170, 121.5f);

        TextView textView = helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_news_time_gray), null, null, null);
        textView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.white_80));
        textView.setText(data.getReleaseTime());
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_ar_tag).setVisibility(View.GONE);
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_total).setVisibility(View.GONE);
    }

    /**
     * Like convertBilingual, but the text heights are 155 and 136 design units, keywords are
     * highlighted, and the Chinese view takes the first role in alignTextMargins.
     */
    public void convertReadChinese(BaseViewHolder helper, NewsData data) {
        ImageView iv_chinese_bg = helper.getViewOrNull(R.id.iv_chinese_bg);
        setHeightByRatio(iv_chinese_bg, 520);
        setHeightByRatio(helper.getViewOrNull(R.id.v_mask), 520);
        setHeightByRatio(helper.getViewOrNull(R.id.rl), 520);
        setHeightByRatio(helper.getViewOrNull(R.id.ll), 291.2F);

        TextView textView_zh = helper.getViewOrNull(R.id.tv_bilingual_zh);
        TextView textView_en = helper.getViewOrNull(R.id.tv_bilingual_en);
        setHeightByRatio(textView_zh, 155);
        setHeightByRatio(textView_en, 136);
        ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark).into(iv_chinese_bg);
        highlightEnglishKeyword((TextView) helper.getViewOrNull(R.id.tv_bilingual_en), data);
        highlightChineseKeyword((TextView) helper.getViewOrNull(R.id.tv_bilingual_zh), data);
        alignTextMargins((TextView) helper.getViewOrNull(R.id.tv_bilingual_zh), (TextView) helper.getViewOrNull(R.id.tv_bilingual_en), 155, 136);

        TextView textView = helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_news_time_gray), null, null, null);
        textView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.white_80));
        textView.setText(data.getReleaseTime());
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_ar_tag).setVisibility(View.GONE);
        helper.getViewOrNull(R.id.include_comment).findViewById(R.id.tv_home_comment_total).setVisibility(View.GONE);

        TextView iv_home_tags = helper.getViewOrNull(R.id.iv_home_tags);
        // Tag text is forced white for this card; it is hidden when the item has no tag.
        iv_home_tags.setTextColor(Color.WHITE);
        if (TextUtils.isEmpty(data.getNewsTag())) {
            iv_home_tags.setVisibility(View.GONE);
        } else {
            iv_home_tags.setVisibility(View.VISIBLE);
            iv_home_tags.setText(data.getNewsTag());
        }
    }

    /**
     * Logs an analytics event and clicks the view only when the item has a play URL, so rows
     * without a video are skipped by the autoplay chain.
     */
    private static void playVideoIfUrl(NewsData data, View view) {
        if (!TextUtils.isEmpty(data.getVideoPlayUrl())) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.videoPlayView);
            view.performClick();
        }
    }

    /**
     * A recommended-video row: comment count, save state, share and an inline player with 2dp side
     * margins.
     */
    protected void convertRecommendVideo(BaseViewHolderKt helper, NewsData data) {
        helper.setText(R.id.tvFaceTitle, data.getTitle());
        helper.setText(R.id.tvTime, data.getReleaseTime());
        TextView tvCount = helper.getViewOrNull(R.id.tvCount);
        // The count shows only when the app allows comments and the item does too. A count of "0"
        // shows an empty label next to the 16dp icon.
        if (EnApp.getInstance().isCommentAllowed() && data.getAllowCommentSafe()) {
            Drawable btnDrawable = ContextCompat.getDrawable(context, R.drawable.recommend_video_count);
            if (null != btnDrawable) {
                btnDrawable.setBounds(0, 0, SmartUtil.dp2px(16), SmartUtil.dp2px(16));
                tvCount.setCompoundDrawables(btnDrawable, null, null, null);
            }
            tvCount.setCompoundDrawablePadding(SmartUtil.dp2px(3));
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(!"0".equals(data.getCommentCount()) ? data.getCommentCount() : "");
        } else {
            tvCount.setVisibility(View.GONE);
            tvCount.setText("");
        }

        ImageView ivSave = helper.getViewOrNull(R.id.ivSave);
        // For row 0 only, the saved state comes from shared preferences: a long stored under the
        // id's Long.hashCode in decimal, then a boolean under the id. A positive long means
        // onCollectSuccess or onSaveResult stored it, and the boolean is copied onto the item.
        if (helper.getBindPosition() == 0) {
            int idHash = Long.valueOf(data.getIdSafe()).hashCode();
            long quickNewsId = SharedPrefUtils.getLong(EnApp.getInstance(), idHash + "");
            if (quickNewsId > 0) {
                boolean alreadyCollect = SharedPrefUtils.getBoolean(EnApp.getInstance(), data.getIdSafe() + "");
                ivSave.setImageResource(alreadyCollect ? R.drawable.recommend_video_saved : R.drawable.recommend_video_save);
                data.setNewsCollect(alreadyCollect);
            } else {
                ivSave.setImageResource(data.getNewsCollectSafe() ? R.drawable.recommend_video_saved : R.drawable.recommend_video_save);
            }
        } else {
            ivSave.setImageResource(data.getNewsCollectSafe() ? R.drawable.recommend_video_saved : R.drawable.recommend_video_save);
        }
        // The count label opens the comment screen for this item.
        tvCount.setOnClickListener(v -> reportNewsItem(data, v));
        ivSave.setOnClickListener(v -> onSaveClick(helper, data, v));
        helper.getViewOrNull(R.id.tvShare).setOnClickListener(v -> shareNews(data, helper, v));
        // 2dp per side narrows the player. Example: 1080 − 12 = 1068px wide.
        convertVideoCard(helper, data, 2.0f);
    }

    /**
     * Opens the comment screen with a fresh NewsData that carries only the id, content type and
     * show type.
     */
    private void reportNewsItem(NewsData data, View v) {
        NewsData newsReport = new NewsData();
        newsReport.setId(data.getId());
        newsReport.setContentType(data.getContentType());
        newsReport.setShowType(data.getShowType());
        CommentLauncher.getInstance().openComments(context, newsReport);
    }

    /**
     * Builds share data from the item and shows the share dialog. It does nothing unless the
     * context is an Activity.
     */
    private void shareNews(NewsData news, BaseViewHolderKt helper, View v) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity newsActivity = (Activity) context;
        ShareData shareData = new ShareData(news.getTitle(), news.getWxShareDesc(), news.getShareUrl(), news.getWxShareImg());
        // -107 rows are shared with show type 3008; every other row keeps its own type.
        if (news.getShowTypeSafe() == -107) {
            shareData.showType = 3008;
        } else {
            shareData.showType = news.getShowTypeSafe();
        }
        shareData.setOtherDesc(news.getRoundup());
        shareData.isCollected(news.getNewsCollectSafe());
        shareData.setOtherShareImg(news.getDetailImg());
        shareData.setPosterUrl(news.getSharePosterImg());
        shareData.setReleaseTimeDateType(news.getReleaseTimeDateType());
        ShareDialog dialog = new ShareDialog(newsActivity);
        dialog.setSourceType(news.getContentTypeSafe());
        // The poster option shows only when getSharePosterSafe is 1.
        dialog.setShowPoster(news.getSharePosterSafe() == 1);
        dialog.setShowFont(false);
        dialog.setWeChatShareEnabled(true);
        dialog.setContentId(news.getIdSafe());
        dialog.initShareWithPoster(null, shareData);
        // A collect action inside the dialog reuses toggleCollect on the same holder.
        dialog.setCollectListener((isCollect) -> onCollectResult(helper, news, isCollect));
        // The dialog is not shown over an activity that is finishing.
        boolean finishing = newsActivity.isFinishing();
        if (!finishing) {
            dialog.show();
        }
    }

    private void onSaveClick(BaseViewHolderKt helper, NewsData news, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        toggleCollect(helper, news);
    }

    /**
     * Already collected: BookmarkHelper.addBookmark is called with an empty string, and
     * onSaveResult switches the icon and flag to not collected when the result is true. Not
     * collected: a CollectNewsDialog is shown on the AppCompatActivity's fragment manager, and its
     * listener marks the item collected.
     */
    private void toggleCollect(BaseViewHolderKt helper, NewsData news) {
        if (null == news) {
            return;
        }
        long newsId = news.getIdSafe();
        int showType = news.getShowTypeSafe();
        int contentType = news.getContentTypeSafe();
        if (news.getNewsCollectSafe()) {
            BookmarkHelper.INSTANCE.addBookmark(newsId, news.getShowTypeSafe(), contentType, "", (value) -> onSaveResult(helper, news, newsId, value));
        } else {
            CollectNewsDialog collectNewsDialog = new CollectNewsDialog(newsId, showType, contentType);
            collectNewsDialog.setListener(() -> onCollectSuccess(helper, news, newsId));
            collectNewsDialog.showDialog(((AppCompatActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Row 0 also persists its state in shared preferences so a rebind of row 0 restores it. The
     * icon is updated, and the row at the bind position is flagged when that index is within the
     * list.
     */
    private void onCollectSuccess(BaseViewHolderKt helper, NewsData news, long newsId) {
        if (helper.getBindPosition() == 0) {
            SharedPrefUtils.putLong(EnApp.getInstance(), "" + Long.valueOf(news.getIdSafe()).hashCode(), newsId);
            SharedPrefUtils.putBoolean(EnApp.getInstance(), "" + newsId, true);
        }
        helper.setImageResource(R.id.ivSave, R.drawable.recommend_video_saved);
        if (getData().size() > helper.getBindPosition()) {
            getNewsAt(helper.getBindPosition()).setNewsCollect(Boolean.TRUE);
        }
    }

    /**
     * Acts only when value is true, storing the not-collected state. The Kotlin callback expects a
     * Unit result; null is returned.
     */
    private kotlin.Unit onSaveResult(BaseViewHolderKt helper, NewsData news, long newsId, Boolean value) {
        if (value) {
            if (helper.getBindPosition() == 0) {
                SharedPrefUtils.putLong(EnApp.getInstance(), "" + Long.valueOf(news.getIdSafe()).hashCode(), newsId);
                SharedPrefUtils.putBoolean(EnApp.getInstance(), "" + newsId, false);
            }
            helper.setImageResource(R.id.ivSave, R.drawable.recommend_video_save);
            if (getData().size() > helper.getBindPosition()) {
                getNewsAt(helper.getBindPosition()).setNewsCollect(Boolean.FALSE);
            }
        }
        return null;
    }

    /**
     * The dialog's result flag is not read; it simply reruns the toggle.
     */
    private void onCollectResult(BaseViewHolderKt helper, NewsData news, boolean isCollect) {
        toggleCollect(helper, news);
    }

    /**
     * Binds a horizontal audio-special list under an optional title, with an arrow footer that
     * forwards to the row's item click.
     */
    private void convertSpecialNews(BaseViewHolderKt helper, NewsData data) {
        bindBackground(helper, data);
        View view_empty = helper.getView(R.id.view_empty);
        view_empty.setOnClickListener(v -> ignoreViewClick(v));
        TextView tv_title = helper.getView(R.id.tv_title);
        //隐藏标题
        if (data.isHideSpecialTitle()) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_title, data);
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, this.lightTheme ? R.drawable.ic_specials_arrow : R.drawable.ic_specials_arrow_dark), null);
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        List<NewsData> themeNewsList = data.getThemeNewsList();
        if (null == themeNewsList || themeNewsList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Layout manager, 12dp spacers and adapter are each created only when missing, so
            // recycled holders do not stack them.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                DividerDecorations.DividerBuilder dividerBuilder = (DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context).showFirstDivider().showLastDivider()
                        .colorResId(com.dravator.common.R.color.transparent)
                        .sizeResId(com.dravator.xinhuasdk.R.dimen.size_12);
                recyclerView.addItemDecoration(dividerBuilder.build());
            }
            RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
            if (null == subAdapter) {
                subAdapter = new AudioSpecialAdapter();
                recyclerView.setAdapter(subAdapter);
            }
            AudioSpecialAdapter finalSubAdapter = (AudioSpecialAdapter) subAdapter;
            // The click listener is replaced on every bind so it captures this bind's item and
            // list.
            finalSubAdapter.setOnItemClickListener((adapter, view, position) -> onThemeNewsItemClick(data, themeNewsList, adapter, view, position));
            finalSubAdapter.setList(themeNewsList);
            data.setLocalThemeNewsList(themeNewsList);

            // The footer is added once per child adapter; its click reports the outer row through
            // forwardItemClick.
            if (finalSubAdapter.getFooterLayoutCount() == 0) {
                ImageView view = new ImageView(context);
                view.setId(R.id.iv_more);
                view.setOnClickListener(v -> forwardItemClick(helper, v));
                view.setImageResource(R.drawable.svg_special_arrow);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) ScreenUtils2.dpToPx(context, 42.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                view.setPadding((int) ScreenUtils2.dpToPx(context, 8.0F), 0, (int) ScreenUtils2.dpToPx(context, 20.0F), 0);
                finalSubAdapter.addFooterView(view, -1, 0);
            }
        }
    }

    private static void ignoreViewClick(View v) {
    }

    /**
     * Opens the tapped child with the parent item's id as specialId.
     */
    private void onThemeNewsItemClick(NewsData data, List<NewsData> themeNewsList, BaseQuickAdapter adapter, View view, int position) {
        NewsSkipParam param = new NewsSkipParam();
        param.specialId = (data.getIdSafe());
        NewsJumpHelper.getInstance().openNewsWithParam(context, themeNewsList.get(position), param);
    }

    /**
     * Reports the tap as an item click on the outer row's data index; nothing happens without a
     * listener.
     */
    private void forwardItemClick(BaseViewHolderKt helper, View v) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, v, helper.getBindPosition() - getHeaderLayoutCount());
        }
    }

    /**
     * Binds a channel-special block. The first theme item goes in the top list, through
     * RelatedNewsAdapter with big fast pictures on; the remaining items go in a second vertical
     * list with inset dividers.
     */
    private void convertChannelSpecial(BaseViewHolderKt helper, NewsData data) {
        TextView tv_title = helper.getView(R.id.tv_title);
        //隐藏标题
        if (data.isHideSpecialTitle()) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_title, data);
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, this.lightTheme ? R.drawable.ic_specials_arrow : R.drawable.ic_specials_arrow_dark), null);
        }
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        RecyclerView newsRecyclerView = helper.getView(R.id.recycler_view_news);
        List<NewsData> themeNewsList = data.getThemeNewsList();
        if (null == themeNewsList || themeNewsList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            newsRecyclerView.setVisibility(View.GONE);
        } else {
            data.setLocalThemeNewsList(themeNewsList);
            // When the first item has a big fast picture, its local show type is switched to 3003,
            // the big-image type.
            NewsData newsData = themeNewsList.get(0);
            if (!TextUtils.isEmpty(newsData.getBigFastPic())) {
                newsData.setLocalShowType(3003);
            }
            // The title gets 14dp bottom padding when the first item's type is 3041, 3039, 3036,
            // 3044 or 3035, and none otherwise; the top padding is 14dp in both cases.
            int titlePaddingBottom = (newsData.getItemType() == 3041 || newsData.getItemType() == 3039 || newsData.getItemType() == 3036 || newsData.getItemType() == 3044 || newsData.getItemType() == 3035) ? SmartUtil.dp2px(14) : 0;
            tv_title.setPadding(0, SmartUtil.dp2px(14), 0, titlePaddingBottom);

            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
            if (null == subAdapter) {
                subAdapter = new RelatedNewsAdapter(context);
                RelatedNewsAdapter finalSubAdapter = (RelatedNewsAdapter) subAdapter;
                finalSubAdapter.setUseBigFastPic(true);
                finalSubAdapter.setOnItemClickListener((adapter, view, position) -> openNewsItem(adapter, view, position));
                recyclerView.setAdapter(subAdapter);
            }
            RelatedNewsAdapter finalSubAdapter = (RelatedNewsAdapter) subAdapter;
            // The top list's bottom line is hidden when the block holds a single item.
            finalSubAdapter.setBottomLineHidden(themeNewsList.size() == 1);
            // Cleared and then given exactly one item, so only the first theme entry shows in the
            // top list.
            finalSubAdapter.setList(new ArrayList<>());
            finalSubAdapter.addData(newsData);

            // Example: 4 theme items put item 0 on top and items 1 to 3 below, through subList(1,
            // 4), which is a view of the item's list.
            if (themeNewsList.size() > 1) {
                newsRecyclerView.setVisibility(View.VISIBLE);
                if (newsRecyclerView.getItemDecorationCount() == 0) {
                    DividerDecorations.DividerBuilder dividerBuilder = new DividerDecorations.DividerBuilder(context).drawable(R.drawable.shape_divider_dimen_1)
                            .marginResId(com.dravator.xinhuasdk.R.dimen.size_14);
                    newsRecyclerView.addItemDecoration(dividerBuilder.build());
                }

                RecyclerView.Adapter newsSubAdapter = newsRecyclerView.getAdapter();
                if (null == newsSubAdapter) {
                    newsSubAdapter = new HomeImageTextAdapter();
                    ((HomeImageTextAdapter) newsSubAdapter).setOnItemClickListener((adapter, view, position) -> openNewsAtPosition(adapter, view, position));
                    newsRecyclerView.setAdapter(newsSubAdapter);

                }

                List<NewsData> list = themeNewsList.subList(1, themeNewsList.size());
                ((HomeImageTextAdapter) newsSubAdapter).setList(list);
            } else {
                newsRecyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens the tapped top-list item.
     */
    private void openNewsItem(BaseQuickAdapter adapter, View view, int position) {
        NewsData newsData = (NewsData) adapter.getItem(position);
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
    }
    private void openNewsAtPosition(BaseQuickAdapter adapter, View view, int position) {
        NewsData newsData = (NewsData) adapter.getItem(position);
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
    }
    /**
     * Paints view_bg with a two-colour GradientDrawable from a fixed translucent colour to the
     * trans resource; layouts without view_bg are skipped.
     */
    protected void bindBackground(BaseViewHolderKt helper, NewsData data) {
        View view_bg = helper.getViewOrNull(R.id.view_bg);
        if (view_bg == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#261D6BD3"), ContextCompat.getColor(view_bg.getContext(), com.dravator.xinhuasdk.R.color.trans)});
        view_bg.setBackground(gradientDrawable);
    }

    /**
     * Full screen width with height = width × 0.5625. Example: 1080px gives 607px.
     */
    private void set16x9Height(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Full screen width with height = width × 0.375. Example: 1080px gives 405px.
     */
    private void set8x3Height(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (layoutParams.width * 0.375f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * A video row at full screen width: zero margin is passed to convertVideoCard.
     */
    protected void convertFaceNews(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tvFaceTitle), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        convertVideoCard(helper, data, 0.0F);
    }

    /**
     * Zeroes only the right margin and keeps the other margins.
     */
    private void clearRightMargin(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The first cell has no left margin and the others 5dp; the height is 3/4 of the width.
     * Example: width 336px gives height 252px.
     */
    private void layoutAtlasImage(int position, int imageWidth, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(position == 0 ? 0 : SmartUtil.dp2px(5), 0, 0, 0);
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth * 3.0 / 4.0);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shares a vote card with the save option hidden; it does nothing unless the context is an
     * Activity.
     */
    private void shareVote(NewsData news, ActiveResult activeResult, View v) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        Activity newsActivity = (Activity) context;
        // Share image: the item's share image, else the activity result's share image, else the
        // detail image. An empty description becomes "".
        ShareData shareData = new ShareData(news.getTitle(), TextUtils.isEmpty(news.getWxShareDesc()) ? "" : news.getWxShareDesc(), news.getShareUrl(), TextUtils.isEmpty(news.getWxShareImg()) ? TextUtils.isEmpty(activeResult.shareImgUrl) ? news.getDetailImg() : activeResult.shareImgUrl : news.getWxShareImg());
        shareData.setOtherDesc("");
        shareData.setOtherShareImg(news.getDetailImg());
        ShareDialog dialog = new ShareDialog(newsActivity);
        dialog.setHideSave(true);
        dialog.setShowFont(false);
        dialog.setContentId(news.getIdSafe());
        dialog.initShareWithPoster(null, shareData);
        boolean finishing = newsActivity.isFinishing();
        if (!finishing) {
            dialog.show();
        }
    }

    /**
     * Without an activity result only the title, guide and share icon are bound, and the share
     * click and the time are cleared.
     */
    public void convertVote(BaseViewHolderKt helper, NewsData data) {
        // Title, guide and the themed share icon are bound before the activity-result check.
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_vote_title), data);
        bindGuideText(helper, data);
        ImageView v_share = helper.getViewOrNull(R.id.iv_vote_share);

        v_share.setImageResource(this.lightTheme ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
        ActiveResult activeResult = data.getActiveResult();
        if (activeResult == null) {
            v_share.setOnClickListener(null);
            helper.setText(R.id.tv_vote_time, "");
            return;
        }

        v_share.setOnClickListener(view -> shareVote(data, activeResult, view));
        // Stage 2 shows a results label; any other stage shows the end time formatted to the
        // minute.
        if (activeResult.stage == 2) {
            helper.setText(R.id.tv_vote_time, "Final Results");
        } else {
            helper.setText(R.id.tv_vote_time, "Deadline:" + TimeFormatUtils.formatDateMinute(activeResult.endTime));
        }

        VoteContentView vcv = helper.getViewOrNull(R.id.vcv);

        // The vote content view shows only when getSimpleActivitySafe is 1. It receives the
        // adapter's whole list and this row's data index.
        if (data.getSimpleActivitySafe() == 1) {
            vcv.setVisibility(View.VISIBLE);
            vcv.bindResult(activeResult, data.getIdSafe(), getData(), helper.getBindPosition() - getHeaderLayoutCount());
        } else {
            vcv.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the tapped quick-zone item with isSkipVerticalVideo set.
     */
    private void openVerticalVideo(BaseQuickAdapter adapter, View view, int position) {
        NewsData newsData = (NewsData) adapter.getItem(position);
        NewsSkipParam param = new NewsSkipParam();
        param.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(getContext(), newsData, param);
    }

    /**
     * An inner class so it can use the adapter's context; it holds one news item and opens its
     * detail, ignoring taps that ClickThrottle marks as too fast.
     */
    public class NewsClickListener implements View.OnClickListener {
        private final NewsData newsData;

        public NewsClickListener(NewsData newsData) {
            this.newsData = newsData;
        }

        @Override
        public void onClick(View v) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
        }
    }

    /**
     * Binds a topic card with up to three headline rows and an 8:3 cover with mask. Rows beyond
     * the list size are hidden.
     */
    protected void convertTopicNews(BaseViewHolderKt helper, NewsData data) {
        View tv_h_title = helper.getViewOrNull(R.id.tv_home_title);
        if (data.isHideSpecialTitle()) {
            tv_h_title.setVisibility(View.GONE);
        } else {
            tv_h_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_h_title, data);
        }

        List<NewsData> themeNewsList = data.getThemeNewsList();
        // A null list hides all three rows. An empty list does too, through the size == 0 branch
        // below.
        if (null != themeNewsList) {
            int size = themeNewsList.size();
            if (size > 0) {
                // Listeners are set only for indices that exist; the local theme list is stored
                // when there is at least one item.
                helper.getViewOrNull(R.id.tv_home_topic_one).setOnClickListener(new NewsClickListener(themeNewsList.get(0)));
                data.setLocalThemeNewsList(themeNewsList);
            }
            if (size > 1) {
                helper.getViewOrNull(R.id.tv_home_topic_two).setOnClickListener(new NewsClickListener(themeNewsList.get(1)));
            }
            if (size > 2) {
                helper.getViewOrNull(R.id.tv_home_topic_three).setOnClickListener(new NewsClickListener(themeNewsList.get(2)));
            }

            // All three rows are shown first, then hidden by size. Example: size 1 shows only row
            // one, and size 5 shows rows one to three with the first three titles.
            helper.setGone(R.id.rl_home_topic_one, false)
                    .setGone(R.id.rl_home_topic_two, false)
                    .setGone(R.id.rl_home_topic_three, false);
            if (size == 0) {
                helper.setGone(R.id.rl_home_topic_one, true)
                        .setGone(R.id.rl_home_topic_two, true)
                        .setGone(R.id.rl_home_topic_three, true);
            } else if (size <= 2) {
                helper.setText(R.id.tv_home_topic_one, themeNewsList.get(0).getTitle());
                if (size == 1) {
                    helper.setGone(R.id.rl_home_topic_two, true)
                            .setGone(R.id.rl_home_topic_three, true);
                } else {
                    helper.setText(R.id.tv_home_topic_two, themeNewsList.get(1).getTitle())
                            .setGone(R.id.rl_home_topic_three, true);
                }
            } else {
                helper.setText(R.id.tv_home_topic_one, themeNewsList.get(0).getTitle())
                        .setText(R.id.tv_home_topic_two, themeNewsList.get(1).getTitle())
                        .setText(R.id.tv_home_topic_three, themeNewsList.get(2).getTitle());
            }
        } else {
            helper.setGone(R.id.rl_home_topic_one, true)
                    .setGone(R.id.rl_home_topic_two, true)
                    .setGone(R.id.rl_home_topic_three, true);
        }


        ImageView imageView = helper.getViewOrNull(R.id.iv_home_topic);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set8x3Height(imageView);
        set8x3Height(imageView_mask);
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);

    }

    /**
     * The title plus an 8:3 cover with a mask that has a solid theme background under its blurred
     * image.
     */
    protected void convertTopicImageNews(BaseViewHolder helper, NewsData data) {
        View tv_h_title = helper.getViewOrNull(R.id.tv_home_title);
        if (data.isHideSpecialTitle()) {
            tv_h_title.setVisibility(View.GONE);
        } else {
            tv_h_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_h_title, data);
        }
        ImageView imageView = helper.getViewOrNull(R.id.iv_home_topic);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set8x3Height(imageView);
        set8x3Height(imageView_mask);
        setImageBackground(imageView_mask);
        ImageRequest imageRequest = loadImage(data, this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);
    }

    /**
     * The shared detail-image request with centre-style scale type 3 and the given placeholder;
     * callers add into() and may chain the mask options.
     */
    private ImageRequest loadImage(NewsData data, int placeholder) {
        return ImageLoader.with(context)
                .scaleType(3)
                .url(data.getDetailImg())
                .placeholder(placeholder);
    }

    /**
     * -1 is opaque white as an ARGB int for the light theme; the dark theme uses the fixed colour
     * int written here.
     */
    public void setImageBackground(ImageView view) {
        if (view != null) {
            view.setBackgroundColor(lightTheme ? -1 : -14737633);
        }
    }

    /**
     * A focus picture whose height follows the item's ratio. The title sits on a gradient for 3019
     * or a solid colour otherwise, and an optional bottom fade is added unless the gradient type
     * is "-1".
     */
    protected void convertFocusPic(BaseViewHolderKt helper, NewsData data) {
        TextView tv_home_title = helper.getViewOrNull(R.id.tv_home_title);
        bindTitleWithBlock(tv_home_title, data);
        tv_home_title.setTextColor(ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.black : net.dravator.core.R.color.white));
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));

        if (data.getShowTypeSafe() == 3019) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // setColors with offsets exists from API 29. Below that the three colours are spread
            // evenly, so the middle stop sits at 0.5 instead of 0.35.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gradientDrawable.setColors(
                        new int[]{
                                ContextCompat.getColor(context, com.dravator.common.R.color.transparent),
                                ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.percent70translucentWhite : net.dravator.core.R.color.percent70translucentBlack),
                                ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark)
                        },
                        new float[]{0.f, 0.35f, 1.0f}
                );

            } else {
                gradientDrawable.setColors(
                        new int[]{
                                ContextCompat.getColor(context, com.dravator.common.R.color.transparent),
                                ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.percent70translucentWhite : net.dravator.core.R.color.percent70translucentBlack),
                                ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark)
                        });
            }



            tv_home_title.setBackground(gradientDrawable);
        } else {
            tv_home_title.setBackgroundColor(ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        }

        View imageView = helper.getViewOrNull(R.id.iv_focus_pic);
        View imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        View view_bottom_mask = helper.getViewOrNull(R.id.view_bottom_mask);
        float ratio;
        float picRatio = data.getFocusPicRatio();
        if (picRatio == 0) {
            ratio = 1;
        } else {
            ratio = picRatio;
        }
        // As in the horizontal timeline, the mask's params instance is also given to the picture,
        // so both get the same height. A zero ratio counts as 1.
        ViewGroup.LayoutParams maskParams = imageView_mask.getLayoutParams();
        if (maskParams != null) {
            maskParams.height = (int) (screenWidth * ratio);
            imageView.setLayoutParams(maskParams);
        }
        if (view_bottom_mask != null) {
            // A gradient type of "-1" hides the fade; any other value, including empty, shows it.
            if (!TextUtils.isEmpty(data.getGradientType()) && TextUtils.equals("-1", data.getGradientType())) {
                view_bottom_mask.setVisibility(View.GONE);
            } else {
                view_bottom_mask.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColors(
                        new int[]{
                                ContextCompat.getColor(context, com.dravator.common.R.color.transparent),
                                ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark)
                        });

                view_bottom_mask.setBackground(gradientDrawable);
                ViewGroup.LayoutParams bottomMaskParams = view_bottom_mask.getLayoutParams();
                if (bottomMaskParams != null) {
                    // The fade is 5/26 of the picture height. Example: ratio 0.5 on 1080px gives
                    // 540px, and the fade is 103px.
                    bottomMaskParams.height = (int) (screenWidth * ratio * 5 / 26);
                    view_bottom_mask.setLayoutParams(bottomMaskParams);
                }
            }
        }

        ImageRequest imageReq = ImageLoader.with(EnApp.getInstance())
                .scaleType(3)
                .load(data.getDetailImg())
                .errorPic(lightTheme ? R.drawable.focus_pic_placeholder : R.drawable.focus_pic_placeholder_dark)
                .placeholder(lightTheme ? R.drawable.focus_pic_placeholder : R.drawable.focus_pic_placeholder_dark);
        imageReq.into(imageView);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);
    }

    /**
     * Any carousel page tap is reported as a tap on the outer row; the page URL and index are not
     * passed on.
     */
    private void onCarouselItemClick(CarouselView carouselView, BaseViewHolderKt holder, String s, int pos) {
        getOnItemClickListener().onItemClick(this, carouselView, holder.getBindPosition() - getHeaderLayoutCount());
    }

    /**
     * The page index is forwarded as the start position; the cast requires the theme list to be an
     * ArrayList at runtime.
     */
    private void openVerticalVideoSpecial(List<NewsData> themeNewsList, BaseQuickAdapter adapter, View view, int position) {
        VerticalVideoSpecialActivity.start(context, (ArrayList<NewsData>) themeNewsList, position, true, false);
    }

    /**
     * A horizontal strip of up to six vertical-video thumbnails. Pulling past the end opens the
     * full list screen instead of loading more.
     */
    protected void convertVerticalVideoSpecial(BaseViewHolderKt helper, NewsData data) {
        View headerView;

        headerView = (TextView) helper.getViewOrNull(R.id.tv_title);
        if (null != headerView) {
            if (data.isHideSpecialTitle()) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                bindTitleWithBlock(headerView, data);
            }
        }
        bindBackground(helper, data);
        CustomHorizontalRefreshLayout refreshLayout = helper.getViewOrNull(R.id.refreshLayout);
        List<NewsData> themeNewsList = data.getThemeNewsList();
        // Load-more pulling is allowed only when the list has at least six items.
        refreshLayout.setDisableLoadMore(themeNewsList == null || themeNewsList.size() < 6);
        RecyclerView recyclerView = helper.getViewOrNull(R.id.recyclerView);
        if (null == themeNewsList || themeNewsList.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            // A new layout manager is set on every bind, unlike the decoration and the adapter,
            // which are created once.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            DividerDecorations.DividerBuilder builder;
            if (recyclerView.getItemDecorationCount() == 0) {
                builder = (DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context).showFirstDivider().showLastDivider().colorResId(com.dravator.common.R.color.transparent)
                        .sizeResId(com.dravator.xinhuasdk.R.dimen.size_12);
                recyclerView.addItemDecoration(builder.build());

            }
            VerticalVideoThumbAdapter homeHorizontalAdapter;
            if (recyclerView.getAdapter() == null) {
                // Thumbnail width is 146/375 of the screen width. Example: 1080px gives 420px,
                // with 2dp passed as the second size.
                int width = (int) (ScreenUtils2.getScreenWidth(getContext()) * 146.0F / 375.0F);
                homeHorizontalAdapter = new VerticalVideoThumbAdapter(width, (int) ScreenUtils2.dpToPx(getContext(), 2.0F));
                recyclerView.setAdapter(homeHorizontalAdapter);
            } else {
                homeHorizontalAdapter = (VerticalVideoThumbAdapter) recyclerView.getAdapter();
            }
            homeHorizontalAdapter.setOnItemClickListener((adapter, view, position) -> openVerticalVideoSpecial(themeNewsList, adapter, view, position));
            // Example: 9 items show the first 6, and the item's local list is set to the adapter's
            // data, those six.
            if (themeNewsList.size() > 6) {
                homeHorizontalAdapter.setList(themeNewsList.subList(0, 6));
            } else {
                homeHorizontalAdapter.setList(themeNewsList);
            }
            data.setLocalThemeNewsList(homeHorizontalAdapter.getData());
            refreshLayout.setDisableWhenAnotherDirectionMove(true);
            refreshLayout.setFooterView(new CustomHorizontalFooter(context));
            // The pull-to-load action opens the full list with position -1, then ends the refresh
            // state at once so the strip springs back.
            refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {
                @Override
                public void onLoadingMore() {
                    super.onLoadingMore();
                    VerticalVideoSpecialActivity.start(context, (ArrayList<NewsData>) themeNewsList, -1, true, true);
                    refreshLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * A banner of sub-column items, capped at five. With no items the banner keeps whatever it was
     * last given.
     */
    protected void convertSubColumnSpecial(BaseViewHolderKt helper, NewsData data) {
        bindBackground(helper, data);
        View headerView;

        headerView = (TextView) helper.getViewOrNull(R.id.tv_title);
        if (null != headerView) {
            if (data.isHideSpecialTitle()) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                bindTitleWithBlock(headerView, data);
            }
        }
        List<NewsData> themeNewsList = data.getThemeNewsList();
        if (null == themeNewsList || themeNewsList.isEmpty()) {
            return;
        }
        TopicRecyclerView recyclerView = helper.getViewOrNull(R.id.rcy_banner);
        // The item is given to the banner before its list.
        recyclerView.setItemData(data);
        if (themeNewsList.size() > 5) {
            themeNewsList = themeNewsList.subList(0, 5);
        }
        recyclerView.setData(themeNewsList);
        data.setLocalThemeNewsList(themeNewsList);
    }

    /**
     * An atlas row with three equal 4:3 cells across the screen, a photo-count badge for content
     * type 1003, and the special bottom strip.
     */
    protected void convertAtlas(BaseViewHolder helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        View view_one = helper.getViewOrNull(R.id.fl_home_atlas_one);
        View imageView_one = helper.getViewOrNull(R.id.iv_home_atlas_one);
        View imageView_mask_one = helper.getViewOrNull(R.id.iv_placeholder_one);
        View view_two = helper.getViewOrNull(R.id.fl_home_atlas_two);
        View imageView_two = helper.getViewOrNull(R.id.iv_home_atlas_two);
        View imageView_mask_two = helper.getViewOrNull(R.id.iv_placeholder_two);
        View view_three = helper.getViewOrNull(R.id.fl_home_atlas_three);
        View imageView_three = helper.getViewOrNull(R.id.iv_home_atlas_three);
        View imageView_mask_three = helper.getViewOrNull(R.id.iv_placeHolder_three);

        // Example: 1080px minus 24dp (72px at density 3) gives 1008, so each cell is 336px wide
        // and 252px tall.
        int imageWidth = (screenWidth - SmartUtil.dp2px(24)) / 3;
        layoutAtlasImage(0, imageWidth, view_one);
        layoutAtlasImage(1, imageWidth, view_two);
        layoutAtlasImage(2, imageWidth, view_three);

        ImageRequest imageReq = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(0)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageReq.into(imageView_one);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_one);

        ImageRequest imageRequestTwo = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(1)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageRequestTwo.into(imageView_two);
        imageRequestTwo.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_two);

        ImageRequest imageRequestThree = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(2)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageRequestThree.into(imageView_three);
        imageRequestThree.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_three);

        RelativeLayout rl_bottom = helper.getViewOrNull(R.id.include_bottom);
        bindBottomInfo(data, rl_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(rl_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(helper.getViewOrNull(R.id.ll));
        View layout_three_atlas = helper.getViewOrNull(R.id.rl_three_atlas);
        TextView tv_image_count = helper.getViewOrNull(R.id.tv_image_count);
        int contentType = data.getContentTypeSafe();
        // Only content type 1003 shows the count badge; other types clear its text.
        if (contentType == 1003) {
            layout_three_atlas.setVisibility(View.VISIBLE);
            tv_image_count.setText(String.valueOf(data.getImgCount()));
        } else {
            layout_three_atlas.setVisibility(View.GONE);
            tv_image_count.setText("");
        }

        // The strip is hidden when the nested time view is gone and there is no column label;
        // bindBottomInfo above must run first to set that visibility.
        if (rl_bottom.findViewById(R.id.include_bottom_special).findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && null == data.getRelativeColumn()) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the poster's detail; fast repeat taps are dropped.
     */
    private void onCarouselClick(NewsData newsData, Object pageView, int pos) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
    }

    private void onFocusClick(NewsData newsData, Object pageView, int pos) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
    }

    /**
     * A poster carousel: 4:3 for 3022, 3:4 otherwise. A static first image covers the pager until
     * the first page selection, and the caption follows the page once scrolling settles.
     */
    protected void convertAtlasBanner(BaseViewHolder helper, NewsData data) {
        helper.setText(R.id.tv_title, data.getTitle());
        helper.setText(R.id.tv_time, data.getReleaseTime());
        CarouselView carouselView = helper.getViewOrNull(R.id.carousel_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) carouselView.getLayoutParams();
        if (data.getShowTypeSafe() == 3022) {
            layoutParams.dimensionRatio = "4:3";
        } else {
            layoutParams.dimensionRatio = "3:4";
        }
        carouselView.setLayoutParams(layoutParams);
        ImageView imageView = helper.getViewOrNull(R.id.iv_image);
        List<PhotoData> pList = data.getPhotoList();
        // With no photos the static image is hidden, the count reads "0", and the carousel gets an
        // empty page set that still opens the detail on tap.
        if (null == pList || pList.isEmpty()) {
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.tv_img_num, "0");
            carouselView.setPageData(new PosterCarouselConverter(), new ArrayList<>());
            carouselView.setOnItemClickListener((pageView, pos) -> onFocusClick(data, pageView, pos));
        } else {
            imageView.setVisibility(View.VISIBLE);
            PhotoData firstPhoto = pList.get(0);
            // The compress suffix, when present, is appended to the image URL.
            String loadUrl = !TextUtils.isEmpty(firstPhoto.imgCompressSuffix) ? firstPhoto.img + firstPhoto.imgCompressSuffix : firstPhoto.img;
            ImageRequest imageReq = ImageLoader.with(imageView.getContext())
                    .load(loadUrl)
                    .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                    .errorPic(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
            imageReq.into(imageView);
            TextView tv_intro = helper.getViewOrNull(R.id.tv_intro);
            tv_intro.setText(pList.get(0).description);
            helper.setText(R.id.tv_img_num, String.valueOf(pList.size()));

            carouselView.setPageTransformer(true, new UpDownTransformer());
            carouselView.setPageData(new PosterCarouselConverter(), pList);
            // Created on every bind; currentPage starts at 0 for the new listener.
            carouselView.setOnPageChangeListener(new OnPageChangeListener() {
                private int currentPage = 0;

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The caption changes only when scrolling is idle, and only for an index
                    // inside the photo list.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (currentPage >= 0 && currentPage < pList.size()) {
                            tv_intro.setText(pList.get(currentPage).description);
                        }

                    }
                }
            });
            carouselView.setOnItemClickListener((pageView, pos) -> onCarouselClick(data, pageView, pos));
        }

    }

    /**
     * A big 16:9 image row. The image source and the count sign depend on useBigFastPic and the
     * content type.
     */
    protected void convertBigImage(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        ImageView imageView = helper.getViewOrNull(R.id.iv_home_big_image);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set16x9Height(imageView);
        set16x9Height(imageView_mask);
        String loadUrl;
        // The big fast picture is used only when the flag is set and the picture is not empty;
        // otherwise the detail image is used.
        if (useBigFastPic && !TextUtils.isEmpty(data.getBigFastPic())) {
            loadUrl = data.getBigFastPic();
        } else {
            loadUrl = data.getDetailImg();
        }
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).url(loadUrl).placeholder(this.lightTheme ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);

        // With the flag set the sign is hidden whatever the content type. Without it, content type
        // 1003 shows the image count.
        if (useBigFastPic) {
            helper.setGone(R.id.fl_big_sign, true);
        } else {
            int contentType = data.getContentTypeSafe();
            if (contentType == 1003) {
                bindBigSign(helper, "" + data.getImgCount(), false);
            } else {
                helper.setGone(R.id.fl_big_sign, true);
            }
        }

    }

    /**
     * Shows the sign container and sets the count text; isLive hides the icon, and views missing
     * from a layout are skipped.
     */
    private void bindBigSign(BaseViewHolder helper, String imgCount, boolean isLive) {
        View fl_big_sign = helper.getViewOrNull(R.id.fl_big_sign);
        if (fl_big_sign != null) {
            fl_big_sign.setVisibility(View.VISIBLE);
        }
        View iv_icon = helper.getViewOrNull(R.id.iv_icon);
        if (iv_icon != null) {
            iv_icon.setVisibility(isLive ? View.GONE : View.VISIBLE);
        }
        TextView tv_big_image_count = helper.getViewOrNull(R.id.tv_big_image_count);
        if (tv_big_image_count != null) {
            tv_big_image_count.setText(imgCount);
        }
    }

    /**
     * Hidden as INVISIBLE, so it keeps its space, when the length is empty or "0".
     */
    private void setVideoLength(BaseViewHolderKt helper, NewsData data) {
        TextView tvTimeLength = helper.getViewOrNull(R.id.tvTimeLength);
        if (tvTimeLength == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getVideoLength()) && !"0".equals(data.getVideoLength())) {

            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(data.getVideoLength());
        } else {
            tvTimeLength.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds an inline video card. The frame is sized to 16:9 inside the given margin, a freshly
     * inflated cover is put in rl_container, and when the item has a play URL the player is
     * configured with callbacks that manage the cover, fullscreen, audio and the autoplay chain.
     */
    protected void convertVideoCard(BaseViewHolderKt helper, NewsData data, float margin) {
        // Zero means the width has not been read yet; after the first call the cached value is
        // reused.
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(context);
        }
        FrameLayout fl = helper.getViewOrNull(R.id.fl);
        RelativeLayout rl_container = helper.getViewOrNull(R.id.rl_container_cover);
        //一开始的背景大图可点击去播放,或者直接播放
        XhsLiveGsyVideoPlayer gsyVideoPlayer = helper.getViewOrNull(R.id.liveGSYVideoPlayer);
        if (gsyVideoPlayer == null) {
            return;
        }
        gsyVideoPlayer.setShowShare(true);
        gsyVideoPlayer.setShowSpeed(true);
        BaseVideoPlayer.PlayStateListener playStateListener = gsyVideoPlayer.getPlayStateListener();

        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // Example: margin 2dp at density 3 on 1080px gives width 1068, and height (int)(1068 /
        // 1.778 + 0.5) = 601.
        layoutParams.width = cachedScreenWidth - SmartUtil.dp2px(margin) * 2;
        layoutParams.height = (int) (layoutParams.width / 1.778F + 0.5F);
        fl.requestLayout();

        NewsData newsData = data;

        // Inflated with no parent on every bind, then placed in the container after the old cover
        // is removed.
        View thumbView = LayoutInflater.from(context).inflate(R.layout.video_player_cover_list_big, null);
        ImageView thumbImageViewMask = (ImageView) thumbView.findViewById(R.id.iv_home_vmask);

        ImageView thumbImageView = (ImageView) thumbView.findViewById(R.id.video_player_cover_image);
        TextView tvTimeLength = thumbView.findViewById(R.id.tvTimeLength);
        if (!TextUtils.isEmpty(newsData.getVideoLength()) && !"0".equals(newsData.getVideoLength())) {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(newsData.getVideoLength());
        } else {
            tvTimeLength.setVisibility(View.INVISIBLE);
        }

        VideoPlayClickListener playBtnClickListener;

        ViewGroup parent = (ViewGroup) thumbView.getParent();
        if (parent != null) {
            parent.removeView(thumbView);
        }

        // Autoplay behaviour depends only on the play tag containing "RecommendVideoListFragment".
        boolean canAutoPlay = !TextUtils.isEmpty(videoPlayTag) && videoPlayTag.contains("RecommendVideoListFragment");

        // Autoplay lists always use the dark 16:9 placeholder; other lists follow the theme.
        ImageRequest imageRequest = ImageLoader.with(context)
                .placeholder(canAutoPlay ? R.drawable.default_img_bg_16_9_dark : (this.lightTheme ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_))
                .load(newsData.getImageUrl());
        imageRequest.into(thumbImageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(thumbImageViewMask);
        rl_container.setVisibility(View.VISIBLE);
        rl_container.removeAllViews();
        rl_container.addView(thumbView);

        // Without a play URL the cover stays, both click listeners are cleared and the player is
        // hidden; no player callbacks are set up.
        if (TextUtils.isEmpty(newsData.getVideoPlayUrl())) {
            thumbView.setOnClickListener(null);
            rl_container.setOnClickListener(null);
            gsyVideoPlayer.setVisibility(View.GONE);
            return;
        } else {
            gsyVideoPlayer.setVisibility(View.VISIBLE);
        }
        // The container's tap goes to VideoPlayClickListener, which is built with the adapter, the
        // item, the holder, the autoplay flag and the player.
        playBtnClickListener = new VideoPlayClickListener(this, newsData, helper, canAutoPlay, gsyVideoPlayer);
        rl_container.setOnClickListener(playBtnClickListener);
        // When playback completes, the cover returns and fullscreen is exited; see
        // onPlayerComplete.
        gsyVideoPlayer.setCompleteCallBack((url, objects) -> onPlayerComplete(helper, gsyVideoPlayer, url, objects));
        // The play position is the holder's bind position at bind time, while the callbacks below
        // read getBindPosition again when they fire.
        new GSYVideoOptionBuilder()
                .setUrl(newsData.getVideoPlayUrl())
                .setPlayTag(videoPlayTag)
                .setVideoTitle(newsData.getTitle())
                .setPlayPosition(helper.getBindPosition())
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String logTag, Object... objects) {
                        super.onStartPrepared(logTag, objects);
                        // Covers are found through the attached RecyclerView at the holder's
                        // current position; an off-screen holder yields null and is skipped.
                        View videoCoverView = getVideoCoverView(helper.getBindPosition());
                        if (videoCoverView != null) {
                            videoCoverView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPrepared(String logTag, Object... objects) {
                        super.onPrepared(logTag, objects);
                        if (preparedListener != null) {
                            preparedListener.onPrepared();
                        }
                    }

                    @Override
                    public void onClickStartIcon(String logTag, Object... objects) {
                        super.onClickStartIcon(logTag, objects);
                        // Records when the start icon was tapped and the source derived from the
                        // play tag.
                        gsyVideoPlayer.setActionTime(System.currentTimeMillis());
                        gsyVideoPlayer.setSource(AliLogParamUtils.getSource(videoPlayTag));
                    }

                    @Override
                    public void onAutoComplete(String logTag, Object... objects) {
                        super.onAutoComplete(logTag, objects);
                        // After natural completion, the cover returns, fullscreen is exited and
                        // all videos are released before the next item is considered.
                        if (getVideoCoverView(helper.getBindPosition()) != null) {
                            getVideoCoverView(helper.getBindPosition()).setVisibility(View.VISIBLE);
                        }
                        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            gsyVideoPlayer.onBackFullscreen();
                        }
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        // Autoplay chain: if a next row exists, it is scrolled into place after
                        // 400ms, and 1000ms later its cover is clicked, provided that row has a
                        // play URL.
                        if (canAutoPlay) {
                            int nextPosition = helper.getBindPosition() + 1;
                            if (getData().size() > nextPosition) {
                                NewsData newsData = getNewsAt(nextPosition);
                                scrollToItemDelayed(nextPosition);
                                View coverView = getVideoCoverView(nextPosition);
                                if (coverView != null) {
                                    coverView.postDelayed(() -> {
                                        playVideoIfUrl(newsData, coverView);
                                    }, 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPlayError(String logTag, Object... objects) {
                        super.onPlayError(logTag, objects);
                        rl_container.setVisibility(View.VISIBLE);
                        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            gsyVideoPlayer.onBackFullscreen();
                        }
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                    }

                    @Override
                    public void onClickStartThumb(String logTag, Object... objects) {
                        super.onClickStartThumb(logTag, objects);
                        View videoCoverView = getVideoCoverView(helper.getBindPosition());
                        if (videoCoverView != null) {
                            videoCoverView.setVisibility(View.GONE);
                        }
                        // Starting from the thumbnail pauses radio playback and tells the player's
                        // state listener it is paused; the item's detail is then requested by id.
                        RadioFloatWindowHelper.pauseRadioIfPlaying();
                        if (null != playStateListener) {
                            playStateListener.onPaused();
                        }
                        NewsDetailLoader.INSTANCE.loadNewsDetail(newsData.getIdSafe());
                    }

                    @Override
                    public void onEnterFullscreen(String logTag, Object... objects) {
                        super.onEnterFullscreen(logTag, objects);
                        RadioFloatWindowHelper.hideAndPauseRadio();
                    }

                    @Override
                    public void onClickStopFullscreen(String logTag, Object... objects) {
                        super.onClickStopFullscreen(logTag, objects);
                        View videoCoverView = getVideoCoverView(helper.getBindPosition());
                        if (videoCoverView != null) {
                            videoCoverView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String logTag, Object... objects) {
                        super.onQuitFullscreen(logTag, objects);
                        RadioFloatWindowHelper.showFloatWindow();
                    }

                    @Override
                    public void onComplete(String logTag, Object... objects) {
                        super.onComplete(logTag, objects);
                        // When the audio player was paused for this video (set in onPlayClick),
                        // finishing the video clears that flag and resumes the audio.
                        if (VideoAutoPlayState.isAudioPausedByVideo()) {
                            VideoAutoPlayState.setAudioPausedByVideo(false);
                            GSYVideoView player = AudioPlayerHolder.INSTANCE.getAudioPlayer();
                            if (null != player)
                                player.onVideoResume();
                        }
                    }

                    @Override
                    public void onClickResume(String logTag, Object... objects) {
                        super.onClickResume(logTag, objects);
                        RadioFloatWindowHelper.pauseRadioIfPlaying();
                        if (null != playStateListener) {
                            playStateListener.onPaused();
                        }
                    }

                    @Override
                    public void onClickStop(String logTag, Object... objects) {
                        super.onClickStop(logTag, objects);
                        if (null != playStateListener) {
                            playStateListener.onCompleted();
                        }
                    }

                }).build(gsyVideoPlayer);
        // The back button is hidden, the cover container becomes the player's thumbnail, and the
        // item is attached to the player.
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.setThumbContainer(rl_container);
        gsyVideoPlayer.setItem(data);

        // Autoplay lists hide the small-window button; other lists show it and open a floating
        // player at the current position.
        if (canAutoPlay) {
            gsyVideoPlayer.setShowSmall(false);
        } else {
            gsyVideoPlayer.setShowSmall(true);
            gsyVideoPlayer.getIvShowSmall().setOnClickListener(v -> {
                showFloatVideo(data, gsyVideoPlayer, v);
            });

        }
        if (canAutoPlay) {
            // After 300ms, row 0 may click its own cover once; see autoClickFirstItem.
            thumbView.postDelayed(() -> autoClickFirstItem(helper), 300);
        }
    }

    // entry point for VideoPlayClickListener
    public static void handlePlayClick(HomeNewsAdapter adapter, NewsData data, BaseViewHolderKt helper, boolean canAutoPlay, XhsLiveGsyVideoPlayer player, View view) {
        // Lets the listener class call the private onPlayClick with the bound values.
        adapter.onPlayClick(data, helper, canAutoPlay, player, view);
    }

    /**
     * Handles a tap on a video cover. Offline shows a toast and stops; an empty URL is only
     * logged. Autoplay lists start the video if a resume is pending or the row is first on screen,
     * and otherwise scroll to it and click its cover after a delay. Other lists record whether
     * audio was playing, then start the video.
     */
    private void onPlayClick(NewsData data, BaseViewHolderKt helper, boolean canAutoPlay, XhsLiveGsyVideoPlayer player, View view) {
        if (!NetworkUtils2.isConnected(context)) {
            Toast.makeText(context, context.getResources().getString(net.dravator.dao.R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.textBigVideoPlay);
        if (!TextUtils.isEmpty(data.getVideoPlayUrl())) {
            int position = helper.getBindPosition();
            if (canAutoPlay) {
                // The pending-resume flag is consumed here, so only the next tap bypasses the
                // position check.
                if (pendingResume) {
                    pendingResume = false;
                    VideoAutoPlayState.setUserClickPlay(true);
                    player.startPlay();
                } else if (isFirstVisibleItem(position)) {
                    VideoAutoPlayState.setUserClickPlay(true);
                    player.startPlay();
                } else {
                    // Example: tapping row 5 while row 3 is first scrolls after 400ms, and 1000ms
                    // later the cover is clicked again, now as the first visible row.
                    scrollToItemDelayed(position);
                    View coverView = getVideoCoverView(position);
                    if (coverView != null) {
                        coverView.postDelayed(() -> playVideoIfUrl(data, coverView), 1000L);
                    }
                }
            } else {
                // Remembers whether the audio player was playing so the onComplete callback can
                // resume it.
                AudioPlayer audioPlayer = AudioPlayerHolder.INSTANCE.getAudioPlayer();
                if (audioPlayer != null && audioPlayer.isPlayingState()) {
                    VideoAutoPlayState.setAudioPausedByVideo(true);
                } else {
                    VideoAutoPlayState.setAudioPausedByVideo(false);
                }
                VideoAutoPlayState.setUserClickPlay(true);
                player.startPlay();
            }
        } else {
            timber.log.Timber.d("video url is invalid");
        }
    }

    /**
     * Starts the floating player at the inline player's current position.
     */
    private void showFloatVideo(NewsData data, XhsLiveGsyVideoPlayer gsyVideoPlayer, View v) {
        FloatVideoLauncher.launch(context, data.getVideoPlayUrl(), data, null, gsyVideoPlayer.getGSYVideoManager().getCurrentPosition());
    }

    /**
     * A video-cover row with a 16:9 image; tapping the image opens the landscape player screen
     * rather than an inline player.
     */
    protected void convertVideoCover(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        setVideoLength(helper, data);
        View imageView = helper.getViewOrNull(R.id.img_cover);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set16x9Height(imageView);
        set16x9Height(imageView_mask);
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).load(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);

        // The listener captures this bind's item.
        imageView.setOnClickListener(v -> playVideoFullscreen(data, v));

    }

    private void playVideoFullscreen(NewsData newsData, View v) {
        // Overseas channel builds ignore the tap entirely.
        if (ChannelUtils2.isOverseasChannel()) {
            return;
        }
        if (!NetworkUtils2.isConnected(context)) {
            Toast.makeText(context, context.getResources().getString(net.dravator.dao.R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any floating video is dismissed before the player screen starts.
        FloatVideoLauncher.dismiss();
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.vrPlay);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("docId", newsData.getIdSafe());
        bundle.putInt("contentType", newsData.getContentTypeSafe());
        bundle.putInt("liveStatus", newsData.getLiveStatusSafe());
        bundle.putString("detailUrl", newsData.getDetailUrl());
        bundle.putString("roundup", newsData.getRoundup());
        bundle.putString("shareUrl", newsData.getShareUrl());
        bundle.putString("shareImage", newsData.getShareImage());
        bundle.putString("videoUrl", newsData.getVideoPlayUrl());
        bundle.putBoolean("isCollect", newsData.getNewsCollectSafe());
        bundle.putBoolean("allowComment", newsData.getAllowCommentSafe());
        // The item is also passed whole as JSON, next to the individual fields.
        bundle.putBoolean("landscape", true);
        bundle.putString("newsJson", NewsDataTool.toJson(newsData));
        intent.setClass(context, PlayerFragmentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Returns the cover container of the row at this adapter position, or null when that row has
     * no laid-out holder, for example when it is off screen.
     */
    protected View getVideoCoverView(int position) {
        BaseViewHolderKt holder = (BaseViewHolderKt) this.recyclerView.findViewHolderForAdapterPosition(position);
        View videoCoverView = null;
        if (holder != null) {
            videoCoverView = holder.getViewOrNull(R.id.rl_container_cover);
        }
        return videoCoverView;
    }

    /**
     * Restores the cover if the row is still on screen and leaves fullscreen if the player is in
     * it.
     */
    private void onPlayerComplete(BaseViewHolderKt helper, XhsLiveGsyVideoPlayer gsyVideoPlayer, String s, Object[] objects) {
        View videoCoverView = getVideoCoverView(helper.getBindPosition());
        if (videoCoverView != null) {
            getVideoCoverView(helper.getBindPosition()).setVisibility(View.VISIBLE);
        }

        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
            gsyVideoPlayer.onBackFullscreen();
        }
    }

    /**
     * Runs only for position 0 and only once until setAutoPlayed(false). Nothing is clicked when
     * the first row's holder is no longer on screen.
     */
    private void autoClickFirstItem(BaseViewHolderKt helper) {
        // The row-0 and autoPlayed checks together limit the auto click to once; the flag is set
        // even when no cover was found.
        if (helper.getBindPosition() == 0) {
            if (!autoPlayed) {
                UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.videoPlayView);
                View videoCoverView = getVideoCoverView(0);
                if (videoCoverView != null) {
                    videoCoverView.performClick();
                }
                autoPlayed = true;
            }
        }
    }

    public boolean isFirstVisibleItem(int position) {
        // Returns false before the adapter is attached. Without a layout manager, position 0
        // counts as first.
        if (recyclerView == null) return false;
        LinearLayoutManager lm = (LinearLayoutManager) this.getRecyclerView().getLayoutManager();
        int first = 0;
        if (lm != null) {
            first = lm.findFirstVisibleItemPosition();
        }
        return position == first;
    }
    /**
     * Scrolls after 400ms, giving the release and layout from the previous step time to finish.
     */
    public void scrollToItemDelayed(int curPlayingIndex) {
        getRecyclerView();
        getRecyclerView().postDelayed(() -> {
            scrollToPosition(curPlayingIndex);
        }, 400);
    }
    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The captured view is what getVideoCoverView, isFirstVisibleItem and scrollToPosition
        // rely on.
        this.recyclerView = recyclerView;
    }

    /**
     * A target at or above the first visible row, or beyond the last, uses smoothScrollToPosition.
     * A target already on screen is scrolled by its child's top so it moves to the top. Example:
     * first 3, last 6, target 5 takes child 2 and scrolls by its top offset.
     */
    private void scrollToPosition(int curPlayingIndex) {
        LinearLayoutManager lm = (LinearLayoutManager) this.getRecyclerView().getLayoutManager();
        if (lm != null) {
            int fristPos = lm.findFirstVisibleItemPosition();
            int lastPos = lm.findLastVisibleItemPosition();
            if (curPlayingIndex <= fristPos) {
                this.getRecyclerView().smoothScrollToPosition(curPlayingIndex);
            } else {
                if (curPlayingIndex <= lastPos) {
                    View topView = this.getRecyclerView().getChildAt(curPlayingIndex - fristPos);
                    int top = topView.getTop();
                    this.getRecyclerView().smoothScrollBy(0, top);
                } else {
                    this.getRecyclerView().smoothScrollToPosition(curPlayingIndex);
                }
            }
        }
    }

    /**
     * Same layout pattern as convertVrLive with the non-VR status icons; statuses outside 1 to 4
     * leave the previous icon.
     */
    protected void convertLiveStatus(BaseViewHolderKt helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        ImageView imageView_tag = helper.getViewOrNull(R.id.iv_home_tag);

        switch (data.getLiveStatusSafe()) {
            case 1:
                imageView_tag.setImageResource(R.drawable.ic_upcoming);
                break;
            case 2:
                imageView_tag.setImageResource(R.drawable.ic_live);
                break;
            case 3:
                imageView_tag.setImageResource(R.drawable.ic_playback);
                break;
            case 4:
                imageView_tag.setImageResource(R.drawable.ic_ended);
                break;
        }

        ImageView imageView = helper.getViewOrNull(R.id.iv_home_live);
        ImageView imageView_mask = helper.getViewOrNull(R.id.iv_home_vmask);
        set16x9Height(imageView);
        set16x9Height(imageView_mask);
        ImageRequest imageRequest = ImageLoader.with(context).scaleType(3).url(data.getDetailImg()).placeholder(this.lightTheme ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        imageRequest.into(imageView);
        imageRequest.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask);


    }

    /**
     * Three thumbnails with masks, loaded without resizing the cells (unlike convertAtlas), plus
     * the special bottom strip.
     */
    protected void convertThreePicture(BaseViewHolder helper, NewsData data) {
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        View view_one = helper.getViewOrNull(R.id.iv_home_atlas_one);
        View imageView_mask_one = helper.getViewOrNull(R.id.iv_placeholder_one);
        View view_two = helper.getViewOrNull(R.id.iv_home_atlas_two);
        View imageView_mask_two = helper.getViewOrNull(R.id.iv_placeholder_two);
        View view_three = helper.getViewOrNull(R.id.iv_home_atlas_three);
        View imageView_mask_three = helper.getViewOrNull(R.id.iv_placeHolder_three);

        ImageRequest imageReq = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(0)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageReq.into(view_one);
        imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_one);

        ImageRequest imageRequestTwo = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(1)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageRequestTwo.into(view_two);
        imageRequestTwo.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_two);

        ImageRequest imageRequestThree = ImageLoader.with(context).scaleType(3).load(data.getImageUrl(2)).placeholder(this.lightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        imageRequestThree.into(view_three);
        imageRequestThree.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_three);

        RelativeLayout rl_bottom = helper.getViewOrNull(R.id.include_bottom);
        bindBottomInfo(data, rl_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(rl_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(helper.getViewOrNull(R.id.ll));
        // Hidden when the nested time view is gone and there is no column label.
        if (rl_bottom.findViewById(R.id.include_bottom_special).findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && null == data.getRelativeColumn()) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new page adapter is set on every bind; the page callback is registered once per holder.
     * With a single image, looping, the mask and the progress bar are turned off.
     */
    protected void convertBigCarousel(BaseViewHolderKt helper, NewsData data) {
        // Title, guide and bottom strip are bound before the carousel; an empty URL list hides the
        // whole carousel container.
        bindTitleWithBlock(helper.getViewOrNull(R.id.tv_home_title), data);
        bindGuideText(helper, data);
        bindBottomInfo(data, helper.getViewOrNull(R.id.include_bottom));
        FrameLayout fl_carousel_container = helper.getView(R.id.fl_big_container);
        List<String> groupList = data.getImageUrlList();
        if (null == groupList || groupList.isEmpty()) {
            fl_carousel_container.setVisibility(View.GONE);
        } else {
            fl_carousel_container.setVisibility(View.VISIBLE);
            View view_mask = helper.getView(R.id.view_mask);
            CarouselView carouselView = helper.getViewOrNull(R.id.carousel);
            ProgressRecyclerView rv_progress = helper.getViewOrNull(R.id.rv_progress);

            // Each page loads its URL into an image and a blurred mask.
            CarouselAdapter<String> mBannerCarouselAdapter = new CarouselAdapter<String>(R.layout.recycler_item_altas_banner_image, groupList) {
                @Override
                protected void bindItem(@NonNull CarouselViewHolder holder, String imgUrl) {
                    ImageView imageView = holder.itemView.findViewById(R.id.iv_home_big_image);
                    ImageView imageView_mask_one = holder.itemView.findViewById(R.id.iv_home_vmask);

                    ImageRequest imageReq = ImageLoader.with(context).scaleType(3).url(imgUrl).placeholder(lightTheme ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark);
                    imageReq.into(imageView);
                    imageReq.placeholder(0).blur(3, 3).maskAlpha(20).into(imageView_mask_one);
                }

            };
            // A page tap is reported as a tap on the outer row.
            mBannerCarouselAdapter.setOnItemClickListener((OnItemClickListener<String>) (imgUrl, pos) -> onCarouselItemClick(carouselView, helper, imgUrl, pos));
            carouselView.setPages(mBannerCarouselAdapter);
            carouselView.setIndicatorsVisibility(View.GONE);
            // The progress bar is set up with the page count and the carousel; the remaining two
            // numbers are passed as given.
            rv_progress.configureLayout(groupList.size(), carouselView, 30, 5);
            // The tag marks that the page callback is already registered, and it holds the adapter
            // from the latest bind, which the callback reads to map positions.
            boolean callbackRegistered = carouselView.getTag(R.id.carousel) != null;
            carouselView.setTag(R.id.carousel, mBannerCarouselAdapter);
            if (!callbackRegistered) {
            carouselView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (rv_progress != null) {
                        // getRealPosition maps a pager position back to a list index, for looping
                        // pages; the progress bar moves 500ms later.
                        int p = ((CarouselAdapter<?>) carouselView.getTag(R.id.carousel)).getRealPosition(position);
                        carouselView.postDelayed(() -> {
                            selectPosition(rv_progress, p);
                        }, 500);
                    }
                }

                private static void selectPosition(ProgressRecyclerView rv_progress, int p) {
                    rv_progress.setSelectedPosition(p);
                }
            });
            }

            // A single image turns off looping, hides the mask and the progress bar, and resets
            // the progress to 0.
            if (groupList.size() <= 1) {
                carouselView.setInfinite(false);
                view_mask.setVisibility(View.GONE);
                rv_progress.setVisibility(View.GONE);
                rv_progress.setSelectedPosition(0);
            } else {
                carouselView.setInfinite(true);
                rv_progress.setVisibility(View.VISIBLE);
                view_mask.setVisibility(View.VISIBLE);
                // The gradient mask is created only once per view; later binds keep the existing
                // background.
                if (null == view_mask.getBackground()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(
                            new int[]{
                                    ContextCompat.getColor(getContext(), com.dravator.common.R.color.transparent),
                                    ContextCompat.getColor(getContext(), net.dravator.core.R.color.percent50translucentBlack)
                            }
                    );

                    view_mask.setBackground(gradientDrawable);
                }

            }
        }
    }

    /**
     * Shows the related-news block only when the item allows it and has a non-empty related list;
     * layouts without the block are skipped.
     */
    protected void convertRelatedNews(BaseViewHolderKt helper, MultiItemEntity item) {
        if (item instanceof NewsData) {
            NewsData data = (NewsData) item;
            View ll_related_news = helper.getViewOrNull(R.id.ll_related_news);
            if (ll_related_news != null) {
                if (data.getRelationShowSafe() && data.getRelationNewsList() != null
                        && !data.getRelationNewsList().isEmpty()) {
                    ll_related_news.setVisibility(View.VISIBLE);
                    ((LinearLayout) helper.getViewOrNull(R.id.ll_related_title))
                            .setOnClickListener(v -> onRelatedTitleClick(data, helper, v));
                    bindRelatedNews(helper, data);
                } else {
                    ll_related_news.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each title tap flips the expand flag and rebinds the block; fast repeat taps are dropped.
     */
    private void onRelatedTitleClick(NewsData data, BaseViewHolderKt helper, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        data.setRelationExpand(!data.getRelationExpand());
        bindRelatedNews(helper, data);
    }

    private void bindRelatedNews(BaseViewHolderKt helper, NewsData data) {
        View view_divider_related = helper.getViewOrNull(R.id.view_divider_related);
        if (view_divider_related != null) {
            view_divider_related.setBackgroundColor(ContextCompat.getColor(context,
                    lightTheme ? net.dravator.core.R.color.percent8translucentBlack
                            : net.dravator.core.R.color.percent8translucentWhite));
        }
        ImageView iv_related_news = helper.getViewOrNull(R.id.iv_related_news);
        RecyclerView recyclerView = helper.getViewOrNull(R.id.recycler_view);
        // When the expand flag is true the list is hidden and the unfold icon is shown. Otherwise
        // the list shows, and its layout manager, 14dp spacers and adapter are created on first
        // use.
        if (data.getRelationExpandSafe()) {
            iv_related_news.setImageResource(lightTheme ? R.drawable.ic_related_unfold : R.drawable.ic_related_unfold_dark);
            recyclerView.setVisibility(View.GONE);
        } else {
            iv_related_news.setImageResource(lightTheme ? R.drawable.ic_related_fold : R.drawable.ic_related_fold_dark);
            recyclerView.setVisibility(View.VISIBLE);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(context)
                        .colorResId(com.dravator.common.R.color.transparent).sizeResId(com.dravator.xinhuasdk.R.dimen.size_14).build());
            }
            RecyclerView.Adapter subAdapter = recyclerView.getAdapter();
            if (subAdapter == null) {
                RelatedTextAdapter relationNewsAdapter = new RelatedTextAdapter();
                subAdapter = relationNewsAdapter;
                relationNewsAdapter.setOnItemClickListener((adapter, view, position) -> openRelatedNews(adapter, view, position));
                recyclerView.setAdapter(subAdapter);
            }
            ((RelatedTextAdapter) subAdapter).setList(data.getRelationNewsList());
        }
    }

    /**
     * Opens the tapped related item.
     */
    private void openRelatedNews(BaseQuickAdapter adapter, View view, int position) {
        NewsJumpHelper.getInstance().openNewsDetail(context, (NewsData) adapter.getItem(position));
    }

    /**
     * A flash-card block. A null list hides the card view; an empty list still shows it.
     */
    protected void convertFlashCard(BaseViewHolder helper, NewsData data) {
        View tv_flash_title = helper.getViewOrNull(R.id.tv_flash_title);
        if (data.isHideSpecialTitle()) {
            tv_flash_title.setVisibility(View.GONE);
        } else {
            tv_flash_title.setVisibility(View.VISIBLE);
            bindTitleWithBlock(tv_flash_title, data);
        }

        ReadCardView readCardView = helper.getViewOrNull(R.id.rcv);
        List<NewsData> groupList = data.getThemeNewsList();
        if (null != groupList) {
            readCardView.setVisibility(View.VISIBLE);
            // Caps the list at six items. Example: 9 items become indices 0 to 5; six or fewer
            // pass unchanged.
            if (groupList.size() > 5) {
                groupList = groupList.subList(0, 6);
            }
            readCardView.setDatas(groupList);
            data.setLocalThemeNewsList(groupList);

        } else {
            readCardView.setVisibility(View.GONE);
        }


    }

    /**
     * Setting false lets row 0 auto click its cover again on its next video bind.
     */
    public void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }

    /**
     * Changes the play tag for later binds, which also decides whether those rows autoplay.
     */
    public void setVideoPlayTag(String videoPlayTag) {
        this.videoPlayTag = videoPlayTag;
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Read on the next autoplay tap in onPlayClick, then cleared there.
     */
    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /**
     * Affects big-image rows bound after the call.
     */
    public void setUseBigFastPic(boolean useBigFastPic) {
        this.useBigFastPic = useBigFastPic;
    }

    public void setTopPaddingZero(boolean topPaddingZero) {
        this.topPaddingZero = topPaddingZero;
    }

    public void setBlockNameAsText(boolean blockNameAsText) {
        this.blockNameAsText = blockNameAsText;
    }

    public String getVideoPlayTag() {
        return videoPlayTag;
    }
}
