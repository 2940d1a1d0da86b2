/*
 * Renders a mixed news feed in a RecyclerView, one layout per numeric view type, using the
 * multi-item adapter base class. The constructor maps each type number to a layout and clears
 * Glide's caches. convert first applies steps common to every NewsData row, then switches on the
 * same numbers to one bind method per card style. Sizes are derived from the screen width read at
 * construction, often scaled against a 690-unit design width. Video rows wire a list player whose
 * callbacks share the firstPlay, scrollPlay and playerTag state. Those callbacks find rows through
 * the RecyclerView stored in onAttachedToRecyclerView, so the adapter must be attached before
 * video playback starts.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import api.ColumnService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import videoplayer.VideoOptionBuilder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.dravator.carousel.CarouselView;
import com.dravator.carousel.OnPageChangeListener;
import com.dravator.xinhuanews.R;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.CommentNavigator;
import net.dravator.xinhuaen.app.utils.DateUtils;
import net.dravator.xinhuaen.app.utils.EventTracker;
import net.dravator.xinhuaen.app.utils.IdUtils;
import net.dravator.xinhuaen.app.utils.JsonRequestHelper;
import net.dravator.xinhuaen.app.utils.NetworkUtils;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.app.utils.VideoAnalytics;
import net.dravator.xinhuaen.mvp.model.entity.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.ActiveResult;
import net.dravator.dao.model.entity.news.TimeChainNews;
import net.dravator.xinhuaen.mvp.model.entity.PhotoData;
import net.dravator.xinhuaen.mvp.model.entity.SaveNewsData;
import net.dravator.xinhuaen.mvp.model.entity.ShareData;
import net.dravator.xinhuaen.mvp.model.entity.params.ColumnNewsParam;
import net.dravator.xinhuaen.mvp.model.entity.results.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.results.ColumnNewsResult;
import net.dravator.xinhuaen.mvp.model.entity.results.NormalListData;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.color.ColorView;
import net.dravator.xinhuaen.mvp.ui.view.ReadCardView;
import net.dravator.xinhuaen.mvp.ui.view.VoteContentView;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ShareDialog;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoManager;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalFooter;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalRefreshLayout;
import net.dravator.xinhuaen.mvp.ui.widget.RollingTextView;
import net.dravator.xinhuaen.mvp.ui.widget.TopicRecyclerView;
import net.dravator.xinhuaen.mvp.ui.widget.transformer.CardTransformer;

import constants.TrackEvents;

/**
 * Rows are MultiItemEntity values, but convert draws only NewsData entries. Any other entity still
 * gets its layout inflated and bound, and nothing is written into it.
 */
public class WarehouseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Screen width in pixels, read once in the constructor. resizeByRatio, setCoverRatio,
     * convertAtlasThree, convertFocusPic and adjustTextMargins all size views from it.
     */
    private final int screenWidth;
    /**
     * Set to true by autoPlayFirst after it auto-clicks the cover at position 0, so that happens
     * at most once until setFirstPlay(false) resets it.
     */
    protected boolean firstPlay;
    protected Context mContext;
    protected OnItemClickListener itemClickListener;
    protected ColumnData columnData;
    /**
     * Read once at construction, so a theme change only reaches rows bound by a newly created
     * adapter. It picks the light or dark placeholders, icons and colours throughout.
     */
    protected boolean lightMode;
    /**
     * One-shot flag for onVideoPlayClick. When set, the next first-play request starts at once and
     * clears the flag.
     */
    protected boolean scrollPlay;
    /**
     * Starts at 0 and is filled on the first bindVideoCover call, then reused for every video row.
     */
    protected int cachedScreenWidth;
    /**
     * Passed to the player as its play tag and to IdUtils.getSource. bindVideoCover also checks it
     * for "RecommendVideoListFragment" to switch to sub-column behaviour: dark placeholders,
     * chained autoplay and no small-window button.
     */
    protected String playerTag;
    /**
     * Optional listener told when a list video reaches onPrepared. It stays null unless
     * setVideoStateListener is called.
     */
    protected VideoPreparedListener videoStateListener;
    /**
     * Changes how convertTopic reads neighbouring rows when it decides whether to hide the top
     * divider.
     */
    private final boolean homeSource;
    /**
     * Stored by onAttachedToRecyclerView. getVideoCoverView dereferences it directly, so video
     * helpers need the adapter to be attached first.
     */
    private RecyclerView recyclerView;

    @SuppressLint("CheckResult")
    public WarehouseAdapter(Context context,boolean homeSource) {
        // Starts with no data list. Rows arrive later through the base adapter's data methods.
        super(null);
        this.playerTag = "news_list_video_tag";
        this.cachedScreenWidth = 0;
        this.lightMode = ThemeUtils.isLightMode();
        this.homeSource=homeSource;
        mContext = context;
        // Each type number maps to exactly one layout. convert switches on these same numbers, so
        // a new type added here also needs a case there, or it falls through to convertDefault.
        addItemType(3002, R.layout.item_home_text_image_comment);
        addItemType(3001, R.layout.item_home_text_comment);
        addItemType(3003, R.layout.item_home_big_image);
        addItemType(3004, R.layout.item_home_atlas);
        addItemType(3033, R.layout.item_home_live);
        addItemType(3007, R.layout.item_home_text_video_comment);
        addItemType(3032, R.layout.item_home_topic);
        addItemType(3034, R.layout.item_home_topic_special);
        addItemType(3008, R.layout.item_home_video_comment);
        // Type -101 has a layout but no case in convert. It reaches convertDefault, and because
        // the type is not positive nothing is bound into it.
        addItemType(-101, R.layout.item_home_refresh_title);
        addItemType(-102, R.layout.item_home_sub_column_grid);
        addItemType(3035,R.layout.item_big_img_flash_news);
        addItemType(3036,R.layout.item_roll_flash_news);
        addItemType(3015,R.layout.item_home_vr);

        addItemType(3014,R.layout.item_bilingual);
        addItemType(3037,R.layout.item_follow_read_card);
        addItemType(3016,R.layout.item_day_word);

        //栏目渲染
        addItemType(-104, R.layout.item_yindao);
        // Types -104 to -107 have negative numbers and each has its own case in convert, so
        // convertDefault never draws them as image-text rows.
        addItemType(-105, R.layout.item_classify);
        addItemType(-106, R.layout.item_qingying_xi);
        addItemType(3017,R.layout.item_read_chinese);
        addItemType(3018,R.layout.item_activity_vote);
        addItemType(-107,R.layout.item_recommend_video);
        addItemType(3100, R.layout.item_time_chain);
        addItemType(3038,R.layout.item_vr_live);
        //焦点图
        addItemType(3019,R.layout.item_focus_pic);
        addItemType(3021,R.layout.item_focus_big_pic);
        //轮播图详情，轮播图列表
        addItemType(3022,R.layout.item_poster);
        addItemType(3023, R.layout.item_poster);
        //竖屏视频
        addItemType(3039, R.layout.item_home_vertical_video);
        addItemType(3040,R.layout.item_home_three_picture);
        // Captured before any row is bound. It is final, so later size or rotation changes are not
        // picked up by this adapter instance.
        screenWidth = (int) ScreenUtils2.getScreenWidth(mContext);
        // The first Glide call runs on the constructing thread. The second is moved onto an io
        // thread through Observable.just.
        com.bumptech.glide.Glide.get(mContext).clearMemory();
        // The emitted value is ignored. clearGlideMemory only needs to run on the io scheduler.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(this::clearGlideMemory);
    }

    /**
     * Sets a view's height from a design height on a 690-unit-wide canvas, scaled to the screen
     * width minus a 7dp margin on each side. The width stays as it is. A null view or null params
     * does nothing.
     */
    private void resizeByRatio(View view, float width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            int clRight = DensityUtil.dp2px(7f);
            // If screenWidth is 1080 and dp2px(7f) returns 21, the usable width is 1038. A design
            // height of 520 then gives 1038 × 520 / 690 = 782 px after truncation.
            params.height = (int) ((screenWidth - clRight * 2) * width / 690f);
            view.setLayoutParams(params);
        }
    }

    /**
     * Registers a SaveResultCallback for this row on the shared JsonRequestHelper instance before
     * posting. Both calls go through the singleton, so the callback must be set first for this
     * request.
     */
    private void collectNews(BaseViewHolder helper, NewsData item) {
        JsonRequestHelper.getInstance().setCallback(new SaveResultCallback(this, helper, item));
        // Posts to "userAction/collect" with the news id, a fixed 1, and 1 or 0 taken from the
        // item's current collect state read through getNewsCollectSafe.
        JsonRequestHelper.getInstance().postAction("userAction/collect", item.id, 1, item.getNewsCollectSafe() ? 1 : 0);
    }

    /**
     * Drops from dataList any item already in firstPage, using NewsData.equals through contains.
     * If either list is null or empty, dataList comes back as is, null included. Example:
     * firstPage [A, B] and dataList [B, C] give [C].
     */
    private List<NewsData> filterNewItems(List<NewsData> dataList, List<NewsData> firstPage) {
        List<NewsData> result = dataList;
        if (firstPage != null && !firstPage.isEmpty() && dataList != null && !dataList.isEmpty()) {
            List<NewsData> tempList = new ArrayList<>();
            for (NewsData news : dataList) {
                if (!firstPage.contains(news)) {
                    tempList.add(news);
                }
            }
            result = tempList;
        }
        return result;
    }

    /**
     * Starts an image request for the item's detail image with cache strategy 3 and the given
     * placeholder resource. Callers then call into, or adjust and reuse the builder.
     */
    private ImageConfig.ImageConfigBuilder buildDetailImageLoader(NewsData item, int n) {
        return ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(n);
    }

    /**
     * The item's position field is passed straight to setImageResource, so for -104 rows it must
     * hold a drawable resource id.
     */
    private void bindGuideImage(BaseViewHolder helper, NewsData item) {
        ImageView yindao = helper.getView(R.id.iv_yindao);
        yindao.setImageResource(item.position);
    }

    /**
     * Fetches the next page of a horizontal topic strip and appends it to both the item's
     * themeNewsList and the thumbnail adapter. It does nothing when the item has no theme news
     * yet, since the column id and type are taken from the first entry.
     */
    private void loadMoreThemeNews(NewsData item, CustomHorizontalRefreshLayout refreshLayout, VerticalVideoThumbAdapter thumbAdapter) {
        List<NewsData> themeNewsList = item.themeNewsList;
        if (themeNewsList == null || themeNewsList.isEmpty()) {
            return;
        }
        NewsData news = themeNewsList.get(0);
        int columnId = (int) news.columnId;
        int columnType = news.columnType;
        // themeNewsPage is incremented before the request is built, so each call asks for the next
        // page even if an earlier request failed. The page size is fixed at 10.
        io.reactivex.Observable<BaseResult<ColumnNewsResult>> observable = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(ColumnService.class).getColumnNews(new ColumnNewsParam(EnApp.getInstance())
                .columnId(columnId).refreshType(0).showType(0).columnType(columnType).currentPage(++item.themeNewsPage).pageCount(10));
        // With RxJava the subscribeOn nearest the source wins, so the request subscribes on io,
        // and results come back on the main thread. doAfterTerminate closes the footer on both
        // success and error.
        observable.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> finishRefreshing(refreshLayout))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(EnApp.getInstance().getAppComponent().rxErrorHandler()) {
                    @Override
                    public void onNext(BaseResult<ColumnNewsResult> baseResult) {
                        if (baseResult != null && baseResult.isSuccess()) {
                            ColumnNewsResult columnNewsResult = baseResult.getData();
                            if (columnNewsResult != null) {
                                NormalListData normalListData = columnNewsResult.normalList;
                                if (normalListData != null) {
                                    List<NewsData> dataList = normalListData.data;
                                    // New items are checked against the whole accumulated
                                    // themeNewsList, not just the first page, so duplicates the
                                    // server returns again are not shown twice.
                                    List<NewsData> newsList = filterNewItems(dataList, themeNewsList);
                                    if (thumbAdapter != null && newsList != null) {
                                        thumbAdapter.addData(newsList);
                                    }
                                    if (newsList != null) {
                                        themeNewsList.addAll(newsList);
                                    }
                                    item.themeNewsList = themeNewsList;
                                    if (refreshLayout != null) {
                                        // Load-more is switched off when the raw page holds fewer
                                        // than 10 items. For example, 7 returned items disable it
                                        // even if all 7 were duplicates that filterNewItems
                                        // removed.
                                        refreshLayout.setDisableLoadMore(dataList == null || dataList.size() < 10);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError passes the error to the app's RxErrorHandler, then the
                        // stack trace is printed as well.
                        super.onError(throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Declared to throw Exception so it fits RxJava's Action signature in doAfterTerminate. A null
     * layout is skipped.
     */
    private static void finishRefreshing(CustomHorizontalRefreshLayout refreshLayout) throws Exception {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    private void clearRightMargin(View view) {
        if (view == null) {
            return;
        }
        // The cast requires the view to sit in a RelativeLayout. Any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the item's related column through NewsNavigator using the application context, not the
     * adapter's context.
     */
    private static void openRelativeColumn(NewsData item, View view) {
        NewsNavigator.getInstance().openColumn(EnApp.getInstance(), item);
    }

    /**
     * Runs on the io scheduler from the constructor's Observable. The integer argument exists only
     * to match the Consumer signature.
     */
    private void clearGlideMemory(Integer integer) throws Exception {
        com.bumptech.glide.Glide.get(mContext).clearDiskCache();
    }

    /**
     * Sets chTxt on the view with the span from chTxtKeywordStart to chTxtKeywordEnd inclusive
     * coloured, and returns that keyword. Example: a 10-character text with start 2 and end 4
     * colours characters 2 to 4 and returns substring(2, 5).
     */
    private String applyChineseHighlight(TextView textView, NewsData item) {
        String s = "";
        if (textView != null && item != null && !TextUtils.isEmpty(item.chTxt)) {
            SpannableString spannableString = new SpannableString(item.chTxt);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
            // An end index of 0 or less, or one at or past the text length, falls back to a
            // zero-length span at 0. Nothing is coloured and the method returns "".
            if (item.chTxtKeywordEnd > 0) {
                if (item.chTxt != null && item.chTxt.length() > item.chTxtKeywordEnd) {
                    s = item.chTxt.substring(item.chTxtKeywordStart, item.chTxtKeywordEnd + 1);
                    spannableString.setSpan(colorSpan, item.chTxtKeywordStart, item.chTxtKeywordEnd + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    spannableString.setSpan(colorSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                spannableString.setSpan(colorSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The text is only replaced when the view, item and chTxt are all present. Otherwise a
            // recycled view keeps whatever text it showed before.
            textView.setText(spannableString);
        }
        return s;
    }

    /**
     * Shares a vote activity. It needs mContext to be an Activity for the dialog and silently does
     * nothing otherwise.
     */
    private void showVoteShare(NewsData item, ActiveResult activeResult, View view) {
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        // The share image is chosen in order: wxShareImg if set, otherwise
        // activeResult.shareImgUrl, otherwise the detail image. A missing wxShareDesc becomes "".
        ShareData shareData = new ShareData(item.title,
                TextUtils.isEmpty(item.wxShareDesc) ? "" : item.wxShareDesc,
                item.shareUrl,
                TextUtils.isEmpty(item.wxShareImg) ? TextUtils.isEmpty(activeResult.shareImgUrl) ?
                        item.getDetailImg() : activeResult.shareImgUrl : item.wxShareImg);
        shareData.setOtherDesc("");
        shareData.setOtherShareImg(item.getDetailImg());
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setActivityShare(true);
        shareDialog.setShowMore(false);
        shareDialog.setNewsId(item.id);
        shareDialog.setShareData(null, shareData);
        // Showing a dialog on a finishing activity would fail, so the dialog is built but not
        // shown in that case.
        if (!activity.isFinishing()) {
            shareDialog.show();
        }
    }

    /**
     * Writes one timeline point into a time view and a title view. realPos must be below the size
     * of subTimeChainNewsList. The caller's size checks ensure that.
     */
    private void bindTimeChainItem(int realPos, @IdRes int time, @IdRes int timeTitle, BaseViewHolder helper, NewsData item) {
        TimeChainNews timeChainNews = item.subTimeChainNewsList.get(realPos);
        helper.setText(time, timeChainNews.pointTimeStr);
        // In this adapter setGone(id, true) shows a view and false removes it, so the title
        // appears only when the point has a non-empty title.
        helper.setGone(timeTitle, !TextUtils.isEmpty(timeChainNews.title)).setText(timeTitle, timeChainNews.title);
    }

    /**
     * Callers pass the title view first, whose measured height is read, and the bottom-line view
     * last, which gets the params. It must run after layout, posted on the title, because measured
     * heights are 0 before the first measure pass.
     */
    private static void layoutBottomLine(View vItemBottomLine, BaseViewHolder helper, RelativeLayout.LayoutParams layoutParams, View tvTitle) {
        int titleHeight = vItemBottomLine.getMeasuredHeight();
        int tagHeight = helper.getView(R.id.include_comment).getMeasuredHeight();
        // When the measured title plus the comment row, plus DensityUtil.dp2px(6f), exceeds DensityUtil.dp2px(93.75f), the
        // text is taller than the image block. The line then sits under the comment row with no
        // margin. Otherwise it sits under the fl block with a DensityUtil.dp2px(8f) gap.
        int allHeight = titleHeight + tagHeight + DensityUtil.dp2px(6f);
        layoutParams.removeRule(RelativeLayout.BELOW);
        if (allHeight > DensityUtil.dp2px(93.75f)) {
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.include_comment);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(8f);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.fl);
        }
        tvTitle.setLayoutParams(layoutParams);
    }

    /**
     * Opens whichever headline the rolling view is showing when tapped. Fast repeat clicks and a
     * null or empty list are ignored.
     */
    private void onRollingTitleClick(List<NewsData> items, RollingTextView rollingTextView, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        // The rolling view was given at most the first five items by convertRollTitle, so its
        // index lines up with the same positions in the full list passed here.
        int valueIndex = rollingTextView.getValueIndex();
        NewsData newsData = items.get(valueIndex);
        NewsNavigator.getInstance().openNews(mContext, newsData);
    }

    /**
     * The English counterpart of applyChineseHighlight, with the same inclusive end index,
     * zero-length fallback and returned keyword, using enTxt and its keyword bounds.
     */
    private String applyEnglishHighlight(TextView textView, NewsData item) {
        String s = "";
        if (textView != null && item != null && !TextUtils.isEmpty(item.enTxt)) {
            SpannableString spannableString = new SpannableString(item.enTxt);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
            if (item.enTxtKeywordEnd > 0) {
                if (item.enTxt != null && item.enTxt.length() > item.enTxtKeywordEnd) {
                    s = item.enTxt.substring(item.enTxtKeywordStart, item.enTxtKeywordEnd + 1);
                    spannableString.setSpan(colorSpan, item.enTxtKeywordStart, item.enTxtKeywordEnd + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    spannableString.setSpan(colorSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                spannableString.setSpan(colorSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(spannableString);
        }
        return s;
    }

    /**
     * The arrow beside a rolling-title card opens the card's own news item, with fast repeat taps
     * ignored.
     */
    private void onRightEnterClick(NewsData item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        NewsNavigator.getInstance().openNews(mContext, item);
    }

    /**
     * Tapping a rolling-title card's cover opens the card's own item, not the headline currently
     * shown.
     */
    private void onCoverClick(NewsData item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        NewsNavigator.getInstance().openNews(mContext, item);
    }

    /**
     * Same rule as layoutBottomLine, but with a DensityUtil.dp2px(9f) allowance and include_bottom as the
     * anchor for tall text. Null title-bottom params skip the whole adjustment, including the
     * include's params.
     */
    private static void layoutBottomRows(RelativeLayout.LayoutParams layoutParamsTitleBottom, TextView tvTitle, View include, View view, RelativeLayout.LayoutParams layoutParams) {
        // Both sets of params are left untouched when the bottom-line params are missing. The
        // include's params are re-applied only after the line's rule has been changed.
        if (layoutParamsTitleBottom == null) {
            return;
        }
        int titleHeight = tvTitle.getMeasuredHeight();
        int tagHeight = include.getMeasuredHeight();
        int allHeight = titleHeight + tagHeight + DensityUtil.dp2px(9f);
        layoutParamsTitleBottom.removeRule(RelativeLayout.BELOW);
        if (allHeight > DensityUtil.dp2px(93.75f)) {
            layoutParamsTitleBottom.topMargin = 0;
            layoutParamsTitleBottom.addRule(RelativeLayout.BELOW, R.id.include_bottom);
        } else {
            layoutParamsTitleBottom.topMargin = DensityUtil.dp2px(8f);
            layoutParamsTitleBottom.addRule(RelativeLayout.BELOW, R.id.fl);
        }
        view.setLayoutParams(layoutParamsTitleBottom);
        include.setLayoutParams(layoutParams);
    }

    /**
     * Opens a video row in PlayerFragmentActivity. With no network it only shows a toast. A
     * floating video is dismissed first so two players do not run at once.
     */
    private void openPlayerActivity(NewsData item, View view) {
        if (!NetworkUtils.isConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }
        FloatVideoManager.dismiss();
        EventTracker.getInstance().track(TrackEvents.OPEN_VR_PLAYER);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The item fields travel as bundle extras under fixed string keys. Renaming a key changes
        // what the started activity receives.
        bundle.putLong("docId", item.id);
        bundle.putInt("contentType", item.contentType);
        bundle.putInt("liveStatus", item.liveStatus);
        bundle.putString("detailUrl", item.detailUrl);
        bundle.putString("roundup", item.roundup);
        bundle.putString("shareUrl", item.shareUrl);
        bundle.putString("shareImage", item.shareImage);
        bundle.putString("videoUrl", item.videoUrl);
        bundle.putBoolean("isCollect", item.getNewsCollectSafe());
        bundle.putBoolean("allowComment", item.allowComment);
        intent.setClass(mContext, PlayerFragmentActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Looks up tv_home_comment_time inside the given container. Content type 1004 hides it
     * entirely, and every other type shows releaseTime.
     */
    private void bindReleaseTime(NewsData item, View view) {
        TextView tvReleaseTime = view.findViewById(R.id.tv_home_comment_time);
        if (item.contentType == 1004) {
            tvReleaseTime.setVisibility(View.GONE);
        } else {
            tvReleaseTime.setVisibility(View.VISIBLE);
            tvReleaseTime.setText(item.releaseTime);
        }
    }

    /**
     * Click handler for a carousel with no pages. It opens the whole news item.
     */
    private void onEmptyCarouselClick(NewsData item, Object position, int n) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        NewsNavigator.getInstance().openNews(mContext, item);
    }

    /**
     * Every page opens the same news item, whatever page or position is reported by the carousel.
     */
    private void onCarouselPhotoClick(NewsData item, Object position, int n) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        NewsNavigator.getInstance().openNews(mContext, item);
    }

    /**
     * Only id, contentType and showType are copied into a fresh NewsData before the comment screen
     * opens.
     */
    private void openCommentPage(NewsData item, View view) {
        NewsData newsData = new NewsData();
        newsData.id = item.id;
        newsData.contentType = item.contentType;
        newsData.showType = item.showType;
        CommentNavigator.getInstance().openComments(mContext, newsData);
    }

    /**
     * Save button on recommend-video rows. Fast repeat taps are ignored, and the rest send a
     * collect request.
     */
    private void onCollectClick(BaseViewHolder helper, NewsData item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        collectNews(helper, item);
    }

    /**
     * Truncates the view with an ellipsis after two lines. valueOf("END") resolves to
     * TruncateAt.END.
     */
    private void limitTwoLines(BaseViewHolder helper, NewsData item, @IdRes int id) {
        TextView textView = helper.getView(id);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    /**
     * Called from the share dialog's collect button. It sends the same collect request as the save
     * button, and the value sent comes from the item's collect state.
     */
    private void onCollectResult(BaseViewHolder helper, NewsData item, boolean collected) {
        collectNews(helper, item);
    }

    /**
     * The first tile has no left margin and the rest get DensityUtil.dp2px(5f). The view must sit in a
     * LinearLayout, since its params are cast to that type.
     */
    private void setAtlasImageSize(int position, int width, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setMargins(position == 0 ? 0 : DensityUtil.dp2px(5f), 0, 0, 0);
        layoutParams.width = width;
        // Height is three quarters of the width. For example, a 336 px tile becomes 252 px tall.
        layoutParams.height = (int) (width * 3.0d / 4.0d);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shares a news row with a collect option. Like showVoteShare, it needs an Activity context
     * and skips showing when the activity is finishing.
     */
    private void showShareDialog(NewsData item, BaseViewHolder helper, View view) {
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        ShareData shareData = new ShareData(item.title, item.wxShareDesc, item.shareUrl, item.wxShareImg);
        int s = item.showType;
        // Rows of view type -107 are shared as showType 3008. Every other showType is passed
        // through unchanged.
        shareData.showType = s == -107 ? 3008 : s;
        shareData.setOtherDesc(item.roundup);
        shareData.isCollected(item.getNewsCollectSafe());
        shareData.setOtherShareImg(item.getDetailImg());
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setContentType(item.contentType);
        shareDialog.setShowMore(false);
        shareDialog.setShowCollect(true);
        shareDialog.setNewsId(item.id);
        shareDialog.setShareData(null, shareData);
        // When collect is pressed inside the dialog, the row's collect request runs through
        // onCollectResult with this holder and item.
        shareDialog.setOnCollectListener(collectResult -> onCollectResult(helper, item, collectResult));
        if (!activity.isFinishing()) {
            shareDialog.show();
        }
    }

    /**
     * Shows or hides the three timeline slots in a fixed order: icon, connector and time for slots
     * one and two, then icon and time for slot three. True shows, false hides.
     */
    private void setTimeChainVisibility(BaseViewHolder helper, boolean iv1, boolean v1, boolean tv1, boolean iv2, boolean v2, boolean tv2, boolean iv3, boolean tv3) {
        helper.setGone(R.id.iv_time_chain_one, iv1);
        helper.setGone(R.id.v_time_chain_one, v1);
        helper.setGone(R.id.tv_time_chain_one_time, tv1);
        helper.setGone(R.id.iv_time_chain_two, iv2).setGone(R.id.v_time_chain_two, v2);
        helper.setGone(R.id.tv_time_chain_two_time, tv2).setGone(R.id.iv_time_chain_three, iv3);
        helper.setGone(R.id.tv_time_chain_three_time, tv3);
    }

    /**
     * Opens the vertical player with the whole thumbnail list and the tapped index. The cast needs
     * the adapter's data to be an ArrayList.
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        VerticalVideoActivity.start(mContext, (ArrayList<NewsData>) adapter.getData(), position, true);
    }

    /**
     * Gives the comment count a 2dp top margin. Its params must be RelativeLayout params.
     */
    private void setCommentTopMargin(TextView tvCommentTotal) {
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvCommentTotal.getLayoutParams();
        if (layoutParams!=null) {
            layoutParams.topMargin = DensityUtil.dp2px(2f);
            tvCommentTotal.setLayoutParams(layoutParams);
        }
    }

    /**
     * Brings row p into place. Rows at or above the first visible one, and rows below the last,
     * use smoothScrollToPosition. A row already on screen is scrolled so its top meets the list's
     * top.
     */
    private void scrollToPosition(int p) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (p <= firstVisibleItem) {
                getRecyclerView().smoothScrollToPosition(p);
            } else if (p <= lastVisibleItem) {
                // Children are indexed from the first visible row. With first 3, last 6 and p 5,
                // child 2's top is the distance scrolled.
                int top = getRecyclerView().getChildAt(p - firstVisibleItem).getTop();
                getRecyclerView().smoothScrollBy(0, top);
            } else {
                getRecyclerView().smoothScrollToPosition(p);
            }
        }
    }


    /**
     * Simulates a tap on the row's cover so its click listener starts playback. Rows without a
     * video URL are skipped and nothing is tracked.
     */
    private static void performVideoClick(NewsData item, View coverView) {
        if (!TextUtils.isEmpty(item.videoUrl)) {
            EventTracker.getInstance().track(TrackEvents.AUTO_PLAY_LIST_VIDEO);
            coverView.performClick();

        }
    }

    /**
     * Starts or defers list playback for a row. With no network it only shows a toast, and a
     * missing URL is only logged. When first is false the player starts at once.
     */
    private void onVideoPlayClick(NewsData item, BaseViewHolder helper, boolean first, XhsLiveGsyVideoPlayer videoPlayer, View coverView) {
        if (!NetworkUtils.isConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }
        EventTracker.getInstance().track(TrackEvents.CLICK_LIST_VIDEO);
        if (!TextUtils.isEmpty(item.videoUrl)) {
            int adapterPosition = helper.getAdapterPosition();
            if (first) {
                // A scrollPlay request plays immediately and is consumed. Otherwise the row plays
                // now only if it is the first visible one.
                if (scrollPlay) {
                    scrollPlay = false;
                    videoPlayer.startPlay();
                } else if (isFirstVisibleItem(adapterPosition)) {
                    videoPlayer.startPlay();
                } else {
                    // The list scrolls after 400 ms and the cover is clicked after 1000 ms. The
                    // cover is looked up now, though, so a row not yet laid out gets no delayed
                    // click.
                    playItemDelayed(adapterPosition);
                    View cover = getVideoCoverView(adapterPosition);
                    if (cover != null) {
                        cover.postDelayed(() -> performVideoClick(item, cover), 1000L);
                    }
                }
            } else {
                videoPlayer.startPlay();
            }
        } else {
            timber.log.Timber.d("video url is invalid");
        }
    }

    /**
     * 按比例设置封面高度
     */
    private void setCoverRatio(View view, int marginDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // A marginDp of 0 uses a 7dp side margin and any other value uses 5dp, applied to both
        // sides.
        int clRight = DensityUtil.dp2px(marginDp == 0 ? 7f : 5f);
        params.width = screenWidth - clRight * 2;
        // Height is 0.375 of the width. If screenWidth is 1080 and dp2px(7f) returns 21, the width
        // is 1038 and the height 389.
        params.height = (int) (params.width * 0.375f);
        view.setLayoutParams(params);
    }

    /**
     * Completion callback that shows the row's cover again and leaves fullscreen. Both steps are
     * skipped for anything not found or not fullscreen.
     */
    private void onVideoComplete(BaseViewHolder helper, XhsLiveGsyVideoPlayer videoPlayer, String url, Object[] args) {
        if (getVideoCoverView(helper.getAdapterPosition()) != null) {
            getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.VISIBLE);
        }
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.onBackFullscreen();
        }
    }

    /**
     * Tunes tv2's top margin so two stacked texts fit design heights given as 690-based units,
     * scale for tv1 and scale1 for tv2. The work is posted so line counts are known after layout.
     */
    private void adjustTextMargins(TextView tv1, TextView tv2, float scale, float scale1) {
        tv1.post(new Runnable() {
            @Override
            public void run() {
                Paint.FontMetricsInt fmiTv1 = tv1.getPaint().getFontMetricsInt();
                // Required heights use the same scaling as resizeByRatio. With a 1038 px usable
                // width, a scale of 155 gives 233 px.
                int requiredHeightTv1 = (int) (scale * (screenWidth - DensityUtil.dp2px(7f) * 2) / 690f);
                // tv1's content height is line height times line count plus 2dp per line. tv2's
                // omits the per-line extra.
                int contentHeightTv1 = (fmiTv1.descent - fmiTv1.ascent) * tv1.getLineCount() + (tv1.getLineCount() * DensityUtil.dp2px(2f));

                Paint.FontMetricsInt fmiTv2 = tv2.getPaint().getFontMetricsInt();
                int requiredHeightTv2 = (int) (scale1 * (screenWidth - DensityUtil.dp2px(7f) * 2) / 690f);
                int contentHeightTv2 = (fmiTv2.descent - fmiTv2.ascent) * tv2.getLineCount();

                LinearLayout.LayoutParams layoutParamsTv2 = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                if (layoutParamsTv2 == null) {
                    tv1.removeCallbacks(this);
                    return;
                }
                // A zero content height, meaning the text has no lines yet, sends the first case
                // to its else branches.
                if (contentHeightTv1 > 0 && contentHeightTv1 < requiredHeightTv1) {
                    if (contentHeightTv2 > 0 && requiredHeightTv2 < contentHeightTv2) {
                        // Example: tv1 needs 300 and uses 200, while tv2 needs 250 and uses 280.
                        // The spare space is 300 − 200 − 30 = 70, so the margin is max(dp2px(1f),
                        // 46).
                        int extraSpace = requiredHeightTv1 - contentHeightTv1 - (contentHeightTv2 - requiredHeightTv2);
                        if (extraSpace > 0) {
                            layoutParamsTv2.topMargin = Math.max(DensityUtil.dp2px(1f), extraSpace * 2 / 3);
                        } else {
                            layoutParamsTv2.topMargin = DensityUtil.dp2px(1f);
                        }
                    } else {
                        // Here tv1 is shorter than required, so the difference is negative. For
                        // example, (200 − 300) / 3 gives a margin of −33, which pulls tv2 upward.
                        layoutParamsTv2.topMargin = (contentHeightTv1 - requiredHeightTv1) / 3;
                    }
                } else {
                    if (contentHeightTv2 > 0 && requiredHeightTv2 > contentHeightTv2) {
                        // When tv1 fills its space and tv2 is shorter than required, tv2 is pushed
                        // down by an eighth of tv2's spare height. For example, 80 spare px give
                        // 10.
                        layoutParamsTv2.topMargin = (requiredHeightTv2 - contentHeightTv2) / 8;
                    } else {
                        layoutParamsTv2.topMargin = DensityUtil.dp2px(1f);
                    }
                }
                tv2.setLayoutParams(layoutParamsTv2);
                tv1.removeCallbacks(this);
            }
        });
    }

    /**
     * Hands the video to the floating window with the current playback position, so play continues
     * from that point.
     */
    private void openFloatVideo(NewsData item, XhsLiveGsyVideoPlayer videoPlayer, View view) {
        FloatVideoManager.show(mContext, item.videoUrl, item, null, videoPlayer.getGSYVideoManager().getCurrentPosition());
    }

    /**
     * Shows the corner badge on a big-image row. isAr swaps the normal icon for the AR icon, and
     * tag is the text shown in the count label.
     */
    private void setBigImageSign(BaseViewHolder helper, String tag, boolean isAr) {
        helper.getView(R.id.fl_big_sign).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_icon).setVisibility(isAr ? View.GONE : View.VISIBLE);
        helper.getView(R.id.iv_ar_icon).setVisibility(isAr ? View.VISIBLE : View.GONE);
        TextView textView = helper.getView(R.id.tv_big_image_count);
        textView.setText(tag);
    }

    /**
     * Auto-clicks the cover of adapter position 0 once, tracked as an auto-play. Rows at other
     * positions, and calls after firstPlay is set, do nothing.
     */
    private void autoPlayFirst(BaseViewHolder helper) {
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == 0 && !firstPlay) {
            EventTracker.getInstance().track(TrackEvents.AUTO_PLAY_LIST_VIDEO);
            if (getVideoCoverView(0) != null) {
                getVideoCoverView(0).performClick();
            }
            firstPlay = true;
        }
    }

    /**
     * Section header row. A title equal to TrackEvents.RECOMMEND_TITLE gets the theme-dependent
     * recommend icon, and any other title gets the related icon.
     */
    private void convertClassify(BaseViewHolder helper, NewsData item) {
        TextView textView = helper.getView(R.id.tv_classify_title);
        String title = item.title;
        textView.setText(title);
        if (!TextUtils.isEmpty(title) && TextUtils.equals(title, TrackEvents.RECOMMEND_TITLE)) {
            helper.setImageResource(R.id.iv_classify_icon, lightMode ? R.drawable.ic_news_detail_recommend : R.drawable.newsdetail_recomend_dark);
        } else {
            helper.setImageResource(R.id.iv_classify_icon, R.drawable.ic_news_detail_related);
        }
    }

    /**
     * Cover card for type -106, with the cover and its mask sized by setCoverRatio with the 7dp
     * margin.
     */
    private void convertLiveCard(BaseViewHolder helper, NewsData item) {
        ImageView imgCover=helper.getView(R.id.iv_home_live);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(imgCover, 0);
        setCoverRatio(ivMask, 0);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        // The same builder is changed to placeholder 0, setBlur(3, 3) and setCornerRadius(20) and
        // loaded into the mask, so the mask shows a blurred version of the same URL.
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);
    }

    /**
     * Text-only row. An empty or "0" comment count is made INVISIBLE rather than GONE, so the time
     * keeps its position.
     */
    protected void convertTextComment(BaseViewHolder helper, NewsData item) {
        helper.setText(R.id.tv_home_title, item.title);
        TextView include_bottom_text = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            include_bottom_text.setVisibility(View.INVISIBLE);
        } else {
            include_bottom_text.setVisibility(View.VISIBLE);
            include_bottom_text.setText(item.commentCount);
        }
        TextView tvTime = helper.getView(R.id.tv_home_comment_time);
        tvTime.setText(item.releaseTime);
        // Both containers are cast to RelativeLayout params by clearRightMargin, so these layouts
        // must place them in RelativeLayouts.
        clearRightMargin(helper.getView(R.id.include_bottom));
        clearRightMargin(helper.getView(R.id.ll));
    }

    /**
     * Three-image row that loads images 0, 1 and 2 of the item, each with a blurred companion
     * view, then sets up the bottom info row and its divider spacing.
     */
    protected void convertThreePicture(BaseViewHolder helper, NewsData newsData) {
        ImageView ivAtlas1 = helper.getView(R.id.iv_home_atlas_one);
        View ivPlaceHolder1 = helper.getView(R.id.iv_placeholder_one);
        ImageView ivAtlas2 = helper.getView(R.id.iv_home_atlas_two);
        View ivPlaceHolder2 = helper.getView(R.id.iv_placeholder_two);
        ImageView ivAtlas3 = helper.getView(R.id.iv_home_atlas_three);
        View ivPlaceHolder3 = helper.getView(R.id.iv_placeHolder_three);
        helper.setText(R.id.tv_home_title, newsData.title);

        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(newsData.getImageUrl(0)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        builder.into(ivAtlas1);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder1);

        ImageConfig.ImageConfigBuilder builder1 = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(newsData.getImageUrl(1)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        builder1.into(ivAtlas2);
        builder1.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder2);

        ImageConfig.ImageConfigBuilder builder2 = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(newsData.getImageUrl(2)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        builder2.into(ivAtlas3);
        builder2.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder3);

        RelativeLayout include_bottom=helper.getView(R.id.include_bottom);
        View include_bottom_special=include_bottom.findViewById(R.id.include_bottom_special);
        TextView tv_home_comment_total=include_bottom_special.findViewById(R.id.tv_home_comment_total);
        // This visibility is replaced by the comment-count check below, which decides the final
        // state for every content type.
        tv_home_comment_total.setVisibility(newsData.contentType == 1004 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(newsData.commentCount) && !"0".equals(newsData.commentCount)) {
            tv_home_comment_total.setVisibility(View.VISIBLE);
            tv_home_comment_total.setText(newsData.commentCount);
        } else {
            tv_home_comment_total.setVisibility(View.GONE);
        }
        bindReleaseTime(newsData, include_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(include_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(helper.getView(R.id.ll));
        // The whole bottom row is removed only when the time is hidden (type 1004), there is no
        // comment count, and there is no related column.
        if (include_bottom.findViewById(R.id.include_bottom_special).findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && tv_home_comment_total.getVisibility() == View.GONE && newsData.relativeColumn == null) {
            include_bottom.setVisibility(View.GONE);
        } else {
            include_bottom.setVisibility(View.VISIBLE);
        }
        View vItemBottomLine=helper.getView(R.id.vItemBottomLine);
        LinearLayout.LayoutParams lpBottom = (LinearLayout.LayoutParams) vItemBottomLine.getLayoutParams();
        if (lpBottom == null) {
            return;
        }
        // With the bottom row visible, the divider gets a −10dp top margin. Without it, it gets
        // +10dp. The cast requires LinearLayout params.
        lpBottom.topMargin = DensityUtil.dp2px(include_bottom.getVisibility() == View.VISIBLE ? -10f : 10f);
        vItemBottomLine.setLayoutParams(lpBottom);
    }

    /**
     * Topic card with a cover, a title and up to three headline slots. The top divider is hidden
     * for the first row and when the neighbouring data items checked have the same showType.
     */
    protected void convertTopic(BaseViewHolder helper, NewsData item) {
        helper.setGone(R.id.tv_news_tag, false);
        helper.setVisible(R.id.view_topic_top, true);
        int position = helper.getPosition();
        if (position >= 0) {
            // With homeSource, layout position 1 hides the divider. From position 2 on, the data
            // items at position−1 and position−2 are compared, so the data index runs one behind
            // the layout position.
            if (homeSource) {
                if (position == 1) {
                    helper.setVisible(R.id.view_topic_top, false);
                } else if (position>=2) {
                    NewsData nextData = getNewsItem(position - 1);
                    NewsData preData=getNewsItem(position-2);
                    if (preData.showType==nextData.showType) {
                        helper.setVisible(R.id.view_topic_top, false);
                    }
                }
            }else if (position == 0) {
                helper.setVisible(R.id.view_topic_top, false);
            } else {
                // Outside the home source, the items at position and position−1 are compared. The
                // size guard avoids reading past the end of the data.
                if (getData().size() > position) {
                    NewsData nextData = getNewsItem(position);
                    NewsData preData=getNewsItem(position-1);
                    if (preData.showType==nextData.showType) {
                        helper.setVisible(R.id.view_topic_top, false);
                    }
                }
            }
        }
        helper.setText(R.id.tv_home_title, item.title);
        List<NewsData> themeNewsList = item.themeNewsList;
        if (themeNewsList != null) {
            int size = themeNewsList.size();
            if (size > 0) {
                // Slot listeners are set only for existing entries. Slots past the list size keep
                // older listeners from a recycled view, but those slots are hidden below.
                helper.getView(R.id.tv_home_topic_one).setOnClickListener(new ThemeNewsClickListener(themeNewsList.get(0)));
            }
            if (size > 1) {
                helper.getView(R.id.tv_home_topic_two).setOnClickListener(new ThemeNewsClickListener(themeNewsList.get(1)));
            }
            if (size > 2) {
                helper.getView(R.id.tv_home_topic_three).setOnClickListener(new ThemeNewsClickListener(themeNewsList.get(2)));
            }
            // All three slots are shown first and then trimmed by size. For example, a size of 2
            // fills slots one and two and hides slot three.
            helper.setGone(R.id.rl_home_topic_one, true).setGone(R.id.rl_home_topic_two, true).setGone(R.id.rl_home_topic_three, true);
            if (size == 0) {
                helper.setGone(R.id.rl_home_topic_one, false).setGone(R.id.rl_home_topic_two, false).setGone(R.id.rl_home_topic_three, false);
            } else if (size <= 2) {
                helper.setText(R.id.tv_home_topic_one, themeNewsList.get(0).title);
                if (size == 1) {
                    helper.setGone(R.id.rl_home_topic_two, false).setGone(R.id.rl_home_topic_three, false);
                } else {
                    helper.setText(R.id.tv_home_topic_two, themeNewsList.get(1).title).setGone(R.id.rl_home_topic_three, false);
                }
            } else {
                helper.setText(R.id.tv_home_topic_one, themeNewsList.get(0).title);
                helper.setText(R.id.tv_home_topic_two, themeNewsList.get(1).title);
                helper.setText(R.id.tv_home_topic_three, themeNewsList.get(2).title);
            }
        } else {
            helper.setGone(R.id.rl_home_topic_one, false).setGone(R.id.rl_home_topic_two, false).setGone(R.id.rl_home_topic_three, false);
        }
        ImageView imgCover=helper.getView(R.id.iv_home_topic);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(imgCover, 0);
        setCoverRatio(ivMask, 0);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);
    }

    /**
     * Empties the adapter's backing list and redraws everything. Using the same list object keeps
     * any caller holding that list in sync.
     */
    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * Cover-only topic card. The title shows only when streamTitleShow is 1, and the mask gets the
     * theme background before the blurred image loads.
     */
    protected void convertTopicSpecial(BaseViewHolder helper, NewsData item) {
        TextView tv_home_title = helper.getView(R.id.tv_home_title);
        if (item.streamTitleShow == 1) {
            helper.setGone(R.id.tv_home_title, true);
            tv_home_title.setText(item.title);
        } else {
            helper.setGone(R.id.tv_home_title, false);
        }
        helper.setGone(R.id.tv_news_tag, false);
        ImageView imgCover = helper.getView(R.id.iv_home_topic);
        ImageView ivMask = helper.getView(R.id.iv_home_vmask);
        setCoverRatio(imgCover, 0);
        setCoverRatio(ivMask, 0);
        setImageBackground(ivMask);
        ImageConfig.ImageConfigBuilder builder = buildDetailImageLoader(item, lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);
    }

    /**
     * Video row with 5dp side padding and 11dp top padding, title, count and time. bindVideoCover
     * then wires the player with a 5dp margin.
     */
    protected void convertVideoComment(BaseViewHolder helper, NewsData item) {
        RelativeLayout rlContainer = helper.getView(R.id.home_item);
        rlContainer.setPadding(DensityUtil.dp2px(5f), DensityUtil.dp2px(11f), DensityUtil.dp2px(5f), 0);

        TextView tvFaceTitle = helper.getView(R.id.tvFaceTitle);
        tvFaceTitle.setText(item.title);

        TextView tvBottomCount = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        tvBottomCount.setVisibility(item.contentType == 1004 ? View.INVISIBLE : View.VISIBLE);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            tvBottomCount.setVisibility(View.INVISIBLE);
        } else {
            tvBottomCount.setVisibility(View.VISIBLE);
            tvBottomCount.setText(item.commentCount);
        }
        TextView tvTime = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_time);
        tvTime.setText(item.releaseTime);
        bindVideoCover(helper, item, 5);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items that are not NewsData are skipped. Every NewsData row first hides its AR tag and
        // binds its related-column label before the per-type step.
        if (item instanceof NewsData) {
            NewsData data = (NewsData) item;
            hideArTag(helper, data);
            bindRelativeColumn(helper, data);
            switch (helper.getItemViewType()) {
                case 3002:
                    convertImageText(helper, data);
                    break;
                case 3001:
                    convertTextComment(helper, data);
                    break;
                case 3007:
                    convertTextVideo(helper, data);
                    break;
                case 3003:
                    convertBigImage(helper, data);
                    break;
                case 3004:
                    convertAtlasThree(helper, data);
                    break;
                case 3033:
                    convertLiveTag(helper, data);
                    break;
                case 3032:
                    convertTopic(helper, data);
                    break;
                case 3034:
                    convertTopicSpecial(helper, data);
                    break;
                case 3008:
                    convertVideoComment(helper, data);
                    break;
                case 3035:
                    convertTopicBanner(helper, data);
                    break;
                case 3036:
                    convertRollTitle(helper, data);
                    break;
                case 3037:
                    convertFlashRead(helper, data);
                    break;
                case 3015:
                    convertVr(helper, data);
                    break;
                case 3014:
                    convertBilingualImage(helper, data);
                    break;
                case 3016:
                    convertDayWord(helper, data);
                    break;
                case 3017:
                    convertBilingual(helper, data);
                    break;
                case 3038:
                    convertLiveVr(helper, data);
                    break;
                case 3039:
                    convertTopicList(helper, data);
                    break;
                case 3040:
                    convertThreePicture(helper, data);
                    break;

                case -102:
                    convertBlank(helper, data);
                    break;

                case -104:
                    bindGuideImage(helper, data);
                    break;

                case -105:
                    convertClassify(helper, data);
                    break;

                case -106:
                    convertLiveCard(helper, data);
                    break;

                case 3100:
                    convertTimeChain(helper, data);
                    break;

                case 3018:
                    convertVote(helper, data);
                    break;

                case -107:
                    convertRecommendVideo(helper,data);
                    break;

                case 3019:
                case 3021:
                    convertFocusPic(helper,data);
                    break;
                case 3022:
                case 3023:
                    convertCarousel(helper, data);
                    break;
                default:
                    // Unlisted types go to convertDefault. Positive types there are drawn as
                    // image-text rows and non-positive ones are left blank.
                    convertDefault(helper, item);
                    break;
            }
        }
    }

    /**
     * Title, thumbnail and count for a text-and-video row. The final placement of the bottom row
     * waits for layout.
     */
    protected void convertTextVideo(BaseViewHolder helper, NewsData item) {
        TextView title = helper.getView(R.id.tv_home_title);
        title.setText(item.title);
        ImageConfig.ImageConfigBuilder builder = buildDetailImageLoader(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        builder.into(helper.getView(R.id.iv_home_video));
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(helper.getView(R.id.iv_home_vmask));
        TextView include_bottom_text = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        setCommentTopMargin(include_bottom_text);
        include_bottom_text.setVisibility(item.contentType == 1004 ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            include_bottom_text.setVisibility(View.GONE);
        } else {
            include_bottom_text.setVisibility(View.VISIBLE);
            include_bottom_text.setText(item.commentCount);
        }

        View include=helper.getView(R.id.include_bottom);
        View vItemBottomLine=helper.getView(R.id.vItemBottomLine);
        TextView tvReleaseTime=include.findViewById(R.id.tv_home_comment_time);
        tvReleaseTime.setText(item.releaseTime);
        RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) include.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) vItemBottomLine.getLayoutParams();
        // Posted so the title has been measured before layoutBottomRows compares its height to the
        // image block.
        title.post(()->{
            layoutBottomRows(layoutParamsTitle,title,include,vItemBottomLine,layoutParamsBottom);
        });
    }

    /**
     * VR row with an 8:3 cover. Video length and comment count go INVISIBLE when empty or "0".
     * Tapping the cover opens the player screen.
     */
    protected void convertVr(BaseViewHolder helper, NewsData item) {
        helper.setText(R.id.tv_home_title, item.title);
        TextView tvTimeLength = helper.getView(R.id.tvTimeLength);
        if (TextUtils.isEmpty(item.videoLength) || "0".equals(item.videoLength)) {
            tvTimeLength.setVisibility(View.INVISIBLE);
        } else {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(item.videoLength);
        }
        TextView tvTotal=helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            tvTotal.setVisibility(View.INVISIBLE);
        } else {
            tvTotal.setVisibility(View.VISIBLE);
            tvTotal.setText(item.commentCount);
        }
        TextView tvReleaseTime=helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_time);
        tvReleaseTime.setText(item.releaseTime);
        ImageView imgCover=helper.getView(R.id.img_cover);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(imgCover, 0);
        setCoverRatio(ivMask, 0);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);
        imgCover.setOnClickListener(v->openPlayerActivity(item,v));
    }

    /**
     * Finds the bound holder at an adapter position and returns its cover container. It returns
     * null when that row is not currently laid out, for example after scrolling off screen.
     */
    protected View getVideoCoverView(int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
        if (baseViewHolder != null) {
            return baseViewHolder.getView(R.id.rl_container_cover);
        }
        return null;
    }

    /**
     * Focus picture row. The first data row, counted after headers, gets no top padding and the
     * others 5dp. Type 3019 puts a vertical fade behind the title, and 3021 a flat theme colour.
     */
    protected void convertFocusPic(BaseViewHolder helper,NewsData item){
        RelativeLayout rlContainer = helper.getView(R.id.home_item);
        rlContainer.setPadding(0,
                (int) ScreenUtils2.dp2px(mContext,
                        helper.getLayoutPosition() - getHeaderLayoutCount() == 0 ? 0 : 5), 0, 0);

        TextView tvTitle=helper.getView(R.id.tv_home_title);
        tvTitle.setText(item.title);
        tvTitle.setTextColor(ContextCompat.getColor(mContext, lightMode ? com.luck.picture.lib.R.color.black : com.luck.picture.lib.R.color.white));
        if (item.showType==3019) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // Gradient stop positions can only be set from Android Q (API 29) on. Older versions
            // spread the three colours evenly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gradientDrawable.setColors(new int[]{
                        ContextCompat.getColor(mContext, R.color.trans),
                        ContextCompat.getColor(mContext, lightMode ? R.color.percent70translucentWhite : R.color.percent70translucentBlack),
                        ContextCompat.getColor(mContext, lightMode ? R.color.bg_main_normal : R.color.bg_main_dark)
                }, new float[]{0.0f, 0.35f,1f});
            } else {
                gradientDrawable.setColors(new int[]{
                        ContextCompat.getColor(mContext, R.color.trans),
                        ContextCompat.getColor(mContext, lightMode ? R.color.percent70translucentWhite : R.color.percent70translucentBlack),
                        ContextCompat.getColor(mContext, lightMode ? R.color.bg_main_normal : R.color.bg_main_dark)
                });
            }
            tvTitle.setBackground(gradientDrawable);
        }else {
            tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, lightMode ? R.color.bg_main_normal : R.color.bg_main_dark));
        }

        ImageView ivCover=helper.getView(R.id.iv_focus_pic);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        View bottomShadow=helper.getView(R.id.view_bottom_mask);

        //按焦点图比例测量尺寸大小
        float ratio = item.getFocusPicRatio();
        // A ratio of 0, meaning the item gave none, is treated as 1, which makes a square image.
        if (ratio==0) {
            ratio = 1f;
        }
        ViewGroup.LayoutParams layoutParams = ivMask.getLayoutParams();
        if (layoutParams!=null) {
            // Height is the screen width times the ratio. For 1080 px and 0.5625, the cover is 607
            // px tall. The value is computed on the mask's params and set on the cover.
            layoutParams.height = (int) (screenWidth * ratio);
            ivCover.setLayoutParams(layoutParams);
        }
        if (bottomShadow!=null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColors(new int[]{ContextCompat.getColor(mContext,R.color.trans),(ContextCompat.getColor(mContext,lightMode? R.color.bg_main_normal:R.color.bg_main_dark))});
            bottomShadow.setBackground(drawable);
            ViewGroup.LayoutParams params = bottomShadow.getLayoutParams();
            if (params != null) {
                // The bottom fade is 5/26 of the image height. For a 1080 px square image that is
                // 207 px.
                int temp = (int) (screenWidth * ratio * 5 / 26);
                params.height = temp;
                bottomShadow.setLayoutParams(params);
            }
        }

        // Uses the application context and sets the same theme drawable as both error and
        // placeholder image.
        ImageConfig.ImageConfigBuilder builder =ImageLoader.with(EnApp.getInstance()).setCacheStrategy(3).setImageUrl(item.getDetailImg()).setErrorPic(lightMode ? R.drawable.focus_pic_placeholder:R.drawable.focus_pic_placeholder_dark).setPlaceholder(lightMode?R.drawable.focus_pic_placeholder:R.drawable.focus_pic_placeholder_dark);
        builder.into(ivCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);
    }

    /**
     * Returns the NewsData at a data index, unwrapping SaveNewsData. Any other entity yields a
     * fresh empty NewsData rather than null. The index must be within getData().
     */
    protected NewsData getNewsItem(int position) {
        MultiItemEntity adapterItem = getData().get(position);
        NewsData baseItem;
        if (adapterItem instanceof NewsData) {
            baseItem = (NewsData) adapterItem;
        } else if (adapterItem instanceof SaveNewsData) {
            baseItem = ((SaveNewsData) adapterItem).saveNewsData;
        } else {
            baseItem = new NewsData();
        }
        return baseItem;
    }

    /**
     * Photo carousel. Type 3022 uses a 4:3 frame and any other type 3:4. The intro text tracks the
     * current photo, and taps open the whole item.
     */
    protected void convertCarousel(BaseViewHolder helper,NewsData newsData){
        helper.setText(R.id.tv_title,newsData.title);
        helper.setText(R.id.tv_time,newsData.releaseTime);
        CarouselView carouselView = helper.getView(R.id.carousel_view);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) carouselView.getLayoutParams();
        if (newsData.showType==3022) {
            lp.dimensionRatio="4:3";
        }else {
            lp.dimensionRatio="3:4";
        }
        carouselView.setLayoutParams(lp);

        List<PhotoData> photoDataList = newsData.photoList;
        if (photoDataList!=null&&!photoDataList.isEmpty()) {
            TextView tvIntro=helper.getView(R.id.tv_intro);
            tvIntro.setText(photoDataList.get(0).description);
            helper.setText(R.id.tv_img_num,String.valueOf(photoDataList.size()));
            carouselView.setPages(new CarouselHolderCreator(), photoDataList);
            carouselView.setPageTransformer(true, new CardTransformer());
            // A new listener is set on every bind. It remembers the last selected page and updates
            // the intro only when the scroll state becomes 0.
            carouselView.setOnPageChangeListener(new OnPageChangeListener() {
                private int currentPage=0;

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 滑动停止后再更新图片说明
                    if (state==0) {
                        // The bounds check guards against a stale page index if the page count
                        // differs from the photo list.
                        if (currentPage>=0&&currentPage<photoDataList.size()) {
                            tvIntro.setText(photoDataList.get(currentPage).description);
                        }
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    currentPage=i;
                }
            });
            carouselView.setOnItemClickListener((s, integer) -> onCarouselPhotoClick(newsData,s,integer));
        }else {
            helper.setText(R.id.tv_img_num,String.valueOf(0));
            // With no photos, the count reads 0 and the carousel gets an empty page list, which
            // clears pages from a recycled view.
            carouselView.setPages(new CarouselHolderCreator(), new ArrayList<>());
            carouselView.setOnItemClickListener((s, integer) -> onEmptyCarouselClick(newsData,s,integer));
        }
    }

    public String getPlayerTag() {
        return playerTag;
    }

    /**
     * Bilingual card sized to a 520-unit-high design: the Chinese text box gets 155 units and the
     * English box 136. Keyword highlights are applied, and the English box's margin is tuned under
     * the Chinese.
     */
    public void convertBilingual(BaseViewHolder helper, NewsData item) {

        ImageView img_cover=helper.getView(R.id.iv_chinese_bg);
        resizeByRatio(img_cover,520);
        resizeByRatio(helper.getView(R.id.v_mask), 520);
        resizeByRatio(helper.getView(R.id.rl), 520);
        resizeByRatio(helper.getView(R.id.ll), 291.2f);
        resizeByRatio(helper.getView(R.id.tv_bilingual_zh), 155);
        resizeByRatio(helper.getView(R.id.tv_bilingual_en), 136);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode?R.drawable.default_img_bg_8_3:R.drawable.default_img_bg_8_3_dark);
        builder.into(img_cover);

        TextView tvEn=helper.getView(R.id.tv_bilingual_en);
        applyEnglishHighlight(tvEn,item);
        TextView tvZh=helper.getView(R.id.tv_bilingual_zh);
        applyChineseHighlight(tvZh,item);
        // Chinese is passed as the first view here and English as the second. convertDayWord uses
        // the opposite order.
        adjustTextMargins(tvZh, tvEn,155,136);

        TextView tvTime=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.svg_bilingual_time);
        tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setText(item.releaseTime);
        TextView tvTotal=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_total);
        tvTotal.setVisibility(View.GONE);
        TextView tvTag=helper.getView(R.id.include_comment).findViewById(R.id.tv_ar_tag);
        tvTag.setVisibility(View.GONE);

        TextView tvColumnTag=helper.getView(R.id.iv_home_tags);
        tvColumnTag.setTextColor(Color.WHITE);
        if (TextUtils.isEmpty(item.newsTag)) {
            tvColumnTag.setVisibility(View.GONE);
        }else {
            tvColumnTag.setVisibility(View.VISIBLE);
            tvColumnTag.setText(item.newsTag);
        }
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Recommend-video row with comment, save and share actions plus the list player using a 2dp
     * margin.
     */
    protected void convertRecommendVideo(BaseViewHolder helper,NewsData newsData){
        helper.setText(R.id.tvFaceTitle,newsData.title);
        helper.setText(R.id.tvTime,newsData.releaseTime);
        TextView tvCount=helper.getView(R.id.tvCount);
        // The comment count appears only when comments are enabled app-wide and the item allows
        // them. A count of "0" is shown as empty text next to the icon.
        if (EnApp.getInstance().isCommentEnabled()&&newsData.allowComment) {
            Drawable countDrawable = ContextCompat.getDrawable(mContext,R.drawable.recommend_video_count);
            if (countDrawable!=null) {
                countDrawable.setBounds(0,0,DensityUtil.dp2px(16f),DensityUtil.dp2px(16f));
                tvCount.setCompoundDrawables(countDrawable,null,null,null);
            }
            tvCount.setCompoundDrawablePadding(DensityUtil.dp2px(3f));
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("0".equals(newsData.commentCount)?"":newsData.commentCount);
        }else {
            tvCount.setVisibility(View.GONE);
            tvCount.setText("");
        }
        int index = helper.getPosition();
        if (index==0) {
            // Only for position 0, a saved collect time stored under the id's hash overrides the
            // item's flag with the saved boolean stored under the id. For id 42, both keys are
            // "42".
            long collectTime= SharedPrefUtils.getLong(EnApp.getInstance(), String.valueOf(newsData.id.hashCode()));
            if (collectTime!=0&&collectTime>0) {
                boolean isCollected=SharedPrefUtils.getBoolean(EnApp.getInstance(),String.valueOf(newsData.id));
                helper.setImageResource(R.id.ivSave,isCollected?R.drawable.recommend_video_saved:R.drawable.recommend_video_save);
                newsData.newsCollect=isCollected;
            }else {
                helper.setImageResource(R.id.ivSave,newsData.getNewsCollectSafe()?R.drawable.recommend_video_saved:R.drawable.recommend_video_save);
            }
        }else {
            helper.setImageResource(R.id.ivSave,newsData.getNewsCollectSafe()?R.drawable.recommend_video_saved:R.drawable.recommend_video_save);
        }
        helper.setOnClickListener(R.id.tvCount,v->openCommentPage(newsData,v));
        helper.setOnClickListener(R.id.ivSave,v->onCollectClick(helper,newsData,v));
        helper.setOnClickListener(R.id.tvShare,v->showShareDialog(newsData,helper,v));
        bindVideoCover(helper,newsData,2);
    }

    /**
     * Timeline card with a cover and up to three timeline points. The tag shows unless
     * showLiveLabel is set to something other than "1", and its background reflects
     * timeChainStatus.
     */
    protected void convertTimeChain(BaseViewHolder helper, NewsData item) {
        helper.setText(R.id.tv_home_title, item.title);
        helper.setText(R.id.tv_news_tag,"");
        String showLiveLabel = item.showLiveLabel;
        if (!TextUtils.isEmpty(showLiveLabel) && !TextUtils.equals("1", showLiveLabel)) {
            helper.setVisible(R.id.tv_news_tag, false);
        } else {
            helper.setVisible(R.id.tv_news_tag, true);
            helper.setBackgroundRes(R.id.tv_news_tag, item.timeChainStatus ? R.drawable.timechain_doing : R.drawable.timechain_over);
        }
        ImageView imgCover=helper.getView(R.id.iv_home_topic);
        setCoverRatio(imgCover, 0);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(ivMask, 0);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).setCenterCrop().into(ivMask);

        List<TimeChainNews> timeChainNewsList = item.subTimeChainNewsList;
        if (timeChainNewsList != null && timeChainNewsList.size() > 0) {
            helper.setGone(R.id.rl_child, true);
            // All three titles are hidden first. bindTimeChainItem then shows only the titles that
            // are non-empty, so recycled text never stays visible.
            helper.setGone(R.id.tv_time_chain_one_title, false);
            helper.setGone(R.id.tv_time_chain_two_title, false);
            helper.setGone(R.id.tv_time_chain_three_title, false);
            int size = timeChainNewsList.size();
            // One point shows slot one only, two points show slots one and two with a connector,
            // and three or more fill all slots. Only the first three points are shown.
            if (size == 1) {
                setTimeChainVisibility(helper, true, false, true, false, false, false, false, false);
                bindTimeChainItem(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, item);
            } else if (size == 2) {
                setTimeChainVisibility(helper, true, true, true, true, false, true, false, false);
                bindTimeChainItem(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, item);
                bindTimeChainItem(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, item);
            } else if (size > 2) {
                setTimeChainVisibility(helper, true, true, true, true, true, true, true, true);
                bindTimeChainItem(0, R.id.tv_time_chain_one_time, R.id.tv_time_chain_one_title, helper, item);
                bindTimeChainItem(1, R.id.tv_time_chain_two_time, R.id.tv_time_chain_two_title, helper, item);
                bindTimeChainItem(2, R.id.tv_time_chain_three_time, R.id.tv_time_chain_three_title, helper, item);
            } else {
                helper.setGone(R.id.rl_child, false);
            }
        } else {
            helper.setGone(R.id.rl_child, false);
        }
    }

    /**
     * Hides the AR label on every row whose layout has one. A layout without it is skipped.
     */
    protected void hideArTag(BaseViewHolder helper, NewsData item) {
        TextView arTag = helper.getView(R.id.tv_ar_tag);
        if (arTag != null) {
            arTag.setVisibility(View.GONE);
        }
    }

    /**
     * VR live card. The first row has no top padding, others get DensityUtil.dp2px(11f). liveStatus 1, 2 and 3
     * choose the upcoming, live and playback tag backgrounds.
     */
    protected void convertLiveVr(BaseViewHolder helper,NewsData item){
        RelativeLayout rlContainer=helper.getView(R.id.home_item);
        rlContainer.setPadding(DensityUtil.dp2px(5f),
                DensityUtil.dp2px(helper.getLayoutPosition()==0?0f:11f),DensityUtil.dp2px(5f),0);
        rlContainer.requestLayout();
        helper.setText(R.id.tv_home_title,item.title);
        // Any liveStatus other than 1, 2 or 3 leaves the tag background that the recycled view
        // already had.
        switch (item.liveStatus){
            case 1:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.vr_upcoming);
                break;
            case 2:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.vr_live);
                break;
            case 3:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.vr_playback);
                break;
        }

        ImageView imgCover=helper.getView(R.id.iv_home_live);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(imgCover,0);
        setCoverRatio(ivMask,0);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode? R.drawable.default_img_bg_8_3:R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);

        TextView tvTime=helper.getView(R.id.tv_home_comment_time);
        tvTime.setText(item.releaseTime);
        TextView tvCount = helper.getView(R.id.tv_home_comment_total);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(item.commentCount);
        }
        TextView iv_home_tags=helper.getView(R.id.iv_home_tags);
        if (TextUtils.isEmpty(item.newsTag)) {
            iv_home_tags.setVisibility(View.GONE);
        }else {
            iv_home_tags.setVisibility(View.VISIBLE);
            iv_home_tags.setText(item.newsTag);
        }
    }

    /**
     * When a related column exists, its title goes in the label and tapping opens it. Otherwise
     * text and listener are cleared so a recycled view does not keep the old column.
     */
    protected void bindRelativeColumn(BaseViewHolder helper, NewsData newsData) {
        TextView ivHomeType=helper.getView(R.id.iv_home_type);
        if (ivHomeType!=null) {
            if (newsData.relativeColumn!=null) {
                ivHomeType.setText(newsData.relativeColumn.title);
                ivHomeType.setOnClickListener(v->openRelativeColumn(newsData,v));
            }else {
                ivHomeType.setText("");
                ivHomeType.setOnClickListener(null);
            }
        }
    }

    /**
     * Horizontal strip of vertical-video thumbnails with pull-to-load-more. An empty or missing
     * list hides the strip. The child adapter and divider are created once per view and reused on
     * rebinding.
     */
    protected void convertTopicList(BaseViewHolder helper,NewsData a){
        helper.setText(R.id.tv_title,a.title);
        CustomHorizontalRefreshLayout refreshLayout=helper.getView(R.id.refreshLayout);
        List<NewsData> b = a.themeNewsList;
        //刷新没有数据则不可加载更多
        refreshLayout.setDisableLoadMore(b==null||b.size()<10);
        RecyclerView recyclerView=helper.getView(R.id.recyclerView);
        if (b==null||b.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
        }else {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
            // The divider is added only while none exists, so rebinding the same view does not
            // stack decorations.
            if (recyclerView.getItemDecorationCount()==0) {
                recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(mContext).showFirstDivider().showLastDivider().colorResId(R.color.trans).sizeResId(R.dimen.size_10).build());
            }
            VerticalVideoThumbAdapter thumbAdapter;
            if (recyclerView.getAdapter() == null) {
                // Two thumbnails fit across the screen after dp2px(119) is removed. On a 1080 px
                // screen where that is 357, each is 361 px wide.
                thumbAdapter = new VerticalVideoThumbAdapter((int) (ScreenUtils2.getScreenWidth(mContext) - ScreenUtils2.dp2px(mContext, 119)) / 2);
                thumbAdapter.setOnItemClickListener(this::onVideoItemClick);
                recyclerView.setAdapter(thumbAdapter);
            } else {
                thumbAdapter = (VerticalVideoThumbAdapter) recyclerView.getAdapter();
            }
            thumbAdapter.replaceData(b);

            refreshLayout.setDisableWhenAnotherDirectionMove(true);
            refreshLayout.setFooterView(new CustomHorizontalFooter(mContext));
            // The listener is replaced on every bind, so load-more always targets the item
            // currently bound and its thumbnail adapter.
            refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
                @Override
                public void onLoadingMore() {
                    super.onLoadingMore();
                    loadMoreThemeNews(a,refreshLayout,thumbAdapter);
                }
            });
        }
    }

    /**
     * True when the position matches the list's first visible row. With no RecyclerView it returns
     * false. With no layout manager it compares against 0.
     */
    public boolean isFirstVisibleItem(int position) {
        if (this.recyclerView == null) {
            return false;
        }
        int firstVisibleItem = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        }
        return position == firstVisibleItem;
    }

    /**
     * Fallback for unknown types. Positive types are cast to NewsData and drawn as image-text
     * rows, and zero or negative types get nothing.
     */
    protected void convertDefault(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() > 0) {
            convertImageText(helper, (NewsData) item);
        }
    }

    /**
     * Scrolls the row into place after 400 ms. With no RecyclerView attached it does nothing.
     */
    public void playItemDelayed(int i) {
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().postDelayed(() -> scrollToPosition(i), 400L);
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData=columnData;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay=firstPlay;
    }

    /**
     * Light mode paints the mask -1, which is opaque white as a packed colour int, and dark mode
     * paints it a fixed dark colour.
     */
    public void setImageBackground(ImageView ivCoverMask) {
        if (ivCoverMask != null) {
            ivCoverMask.setBackgroundColor(this.lightMode ? -1 : -14737633);
        }
    }

    public void setPlayerTag(String playerTag) {
        this.playerTag=playerTag;
    }

    /**
     * Arms the one-shot immediate start used by onVideoPlayClick.
     */
    public void setScrollPlay(boolean scrollPlay) {
        this.scrollPlay=scrollPlay;
    }

    public void setItemClickListener(OnItemClickListener mSubColumnItemListener) {
        itemClickListener=mSubColumnItemListener;
    }
    /**
     * Same truncation as limitTwoLines, but for any view id and line count.
     */
    public void setTitleMaxLines(BaseViewHolder helper, @IdRes int viewId, int maxLines) {
        TextView textView = helper.getView(viewId);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    /**
     * Binds the 16:9 video cover and the list player for a row. The value is the side margin
     * passed to DensityUtil.dp2px, and is applied on both sides. The screen width is read lazily on the first
     * call and then reused for every row.
     */
    protected void bindVideoCover(BaseViewHolder helper, NewsData item, float value) {
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(mContext);
        }

        FrameLayout flContainer = helper.getView(R.id.fl);
        RelativeLayout rlContainer = helper.getView(R.id.rl_container_cover);
        XhsLiveGsyVideoPlayer videoPlayer = helper.getView(R.id.liveGSYVideoPlayer);
        XhsLiveGsyVideoPlayer.PlayStateListener playStateListener = videoPlayer.getPlayStateListener();
        ViewGroup.LayoutParams params = flContainer.getLayoutParams();
        params.width = cachedScreenWidth - DensityUtil.dp2px(value) * 2;
        // Width over 1.778 is rounded to the nearest pixel. For a 1080 px screen with dp2px(5f)
        // returning 15, the width is 1050 and the height 591.
        params.height = (int) (params.width / 1.778f + 0.5f);
        flContainer.requestLayout();

        // A new cover view is inflated on every bind and replaces whatever the container held, so
        // no state from an earlier item carries over.
        View cover = LayoutInflater.from(mContext).inflate(R.layout.video_player_cover_list_big, null);
        ImageView ivCoverMask=cover.findViewById(R.id.iv_home_vmask);
        ImageView imgCover = cover.findViewById(R.id.video_player_cover_image);
        TextView tvTimeLength = cover.findViewById(R.id.tvTimeLength);
        if (TextUtils.isEmpty(item.videoLength) || "0".equals(item.videoLength)) {
            tvTimeLength.setVisibility(View.INVISIBLE);
        } else {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(item.videoLength);
        }
        ViewGroup viewGroup = (ViewGroup) cover.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(cover);
        }
        boolean isSubColumn;
        // Sub-column behaviour is chosen only by this substring in the play tag.
        if (!TextUtils.isEmpty(playerTag) && playerTag.contains("RecommendVideoListFragment")) {
            isSubColumn = true;
        }else {
            isSubColumn=false;
        }
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setPlaceholder(isSubColumn?R.drawable.default_img_bg_16_9_dark:
                lightMode?R.drawable.default_img_bg_16_9:R.drawable.default_img_bg_16_9_dark_).setImageUrl(item.getImageUrl());
        builder.into(imgCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivCoverMask);
        rlContainer.setVisibility(View.VISIBLE);
        rlContainer.removeAllViews();
        rlContainer.addView(cover);
        // Without a video URL, click listeners are cleared and the player is hidden. The method
        // returns before any player callbacks or options are set.
        if (TextUtils.isEmpty(item.videoUrl)) {
            cover.setOnClickListener(null);
            rlContainer.setOnClickListener(null);
            videoPlayer.setVisibility(View.GONE);
            return;
        }
        videoPlayer.setVisibility(View.VISIBLE);
        // Taps on the cover container go to VideoCoverClickListener with this adapter, the row and
        // the sub-column flag.
        rlContainer.setOnClickListener(new VideoCoverClickListener(this, item,helper,isSubColumn,videoPlayer));

        // Completion from the player's own callback shows the cover again and leaves fullscreen,
        // the same as onAutoComplete below.
        videoPlayer.setCompleteCallBack((url, objects) -> onVideoComplete(helper, videoPlayer, url, objects));
        new VideoOptionBuilder().setUrl(item.videoUrl).setPlayTag(playerTag).setVideoTitle(item.title).
                setPlayPosition(helper.getLayoutPosition()).setNeedLockFull(true).setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                    getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.VISIBLE);
                }
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.onBackFullscreen();
                }
                // All list videos are released on completion. In sub-column mode the next row is
                // then scrolled to after 400 ms and its cover auto-clicked after 1000 ms, if it is
                // laid out now.
                GSYVideoManager.releaseAllVideos();
                if (isSubColumn) {
                    int nextPlayPosition = helper.getAdapterPosition() + 1;
                    if (getData().size() > nextPlayPosition) {
                        NewsData nextItem = getNewsItem(nextPlayPosition);
                        playItemDelayed(nextPlayPosition);
                        View nextPlayView = getVideoCoverView(nextPlayPosition);
                        if (nextPlayView != null) {
                            nextPlayView.postDelayed(() -> performVideoClick(nextItem, nextPlayView), 1000L);
                        }
                    }
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
                // getVideoCoverView returns null when the row's holder is not laid out.
                if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                    getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                super.onClickStartThumb(url, objects);
                if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                    getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.GONE);
                }
            }


            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url,objects);
                VideoAnalytics.onEnterFullscreen();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // On a play error the cover container is shown again, fullscreen is left, and
                // every list video is released.
                rlContainer.setVisibility(View.VISIBLE);
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.onBackFullscreen();
                }
                GSYVideoManager.releaseAllVideos();
            }


            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url,objects);
                VideoAnalytics.onPlay();
                if (playStateListener != null) {
                    playStateListener.onPlay();
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                    getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.GONE);
                }
                VideoAnalytics.onPlay();
                if (playStateListener != null) {
                    playStateListener.onPlay();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url,objects);
                if (playStateListener!=null) {
                    playStateListener.onStop();
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (videoStateListener!= null) {
                    videoStateListener.onPrepared();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url,objects);
                VideoAnalytics.onQuitFullscreen();
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // Each prepare stamps the start time and a source id taken from the play tag onto
                // the player.
                videoPlayer.setActionTime(System.currentTimeMillis());
                videoPlayer.setSource(IdUtils.getSource(playerTag));
            }
        }).build(videoPlayer);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setThumContainer(rlContainer);
        videoPlayer.setItem(item);
        // Sub-column rows hide the small-window button. Other rows show it and open the floating
        // player from the current position.
        if (isSubColumn) {
            videoPlayer.setShowSmall(false);
        }else {
            videoPlayer.setShowSmall(true);
            videoPlayer.getIvShowSmall().setOnClickListener(v->openFloatVideo(item,videoPlayer,v));
        }
        // In sub-column mode, each bind schedules autoPlayFirst after 300 ms. It only acts for
        // position 0 while firstPlay is false.
        if (isSubColumn) {
            cover.postDelayed(() -> autoPlayFirst(helper), 300);
        }
    }

    public void setVideoStateListener(VideoPreparedListener videoStateListener) {
        this.videoStateListener=videoStateListener;
    }

    /**
     * Vote activity row. Without activeResult, the share button and time are cleared and the
     * method returns before the vote content or divider visibility is changed.
     */
    public void convertVote(BaseViewHolder helper,NewsData item){
        helper.setText(R.id.tv_vote_title,item.title);
        helper.setImageResource(R.id.iv_vote_share,lightMode?R.drawable.list_vote_share_btn:R.drawable.icon_timechain_white_share);
        ActiveResult activeResult = item.activeResult;
        if (activeResult==null) {
            helper.setOnClickListener(R.id.iv_vote_share, null);
            helper.setText(R.id.tv_vote_time, "");
            return;
        }
        helper.setOnClickListener(R.id.iv_vote_share,v->showVoteShare(item,activeResult,v));
        // Stage 2 shows "Final Results". Every other stage shows the formatted end time.
        if (activeResult.stage==2) {
            helper.setText(R.id.tv_vote_time,"Final Results");
        }else {
            helper.setText(R.id.tv_vote_time,"Deadline:"+DateUtils.formatTime(activeResult.endTime));
        }
        VoteContentView vcvContent=helper.getView(R.id.vcv);
        ColorView vItemBottomLine=helper.getView(R.id.vItemBottomLine);
        // Simple activities show the inline vote view and hide the divider. The view gets the
        // adapter's data and the row's position without headers.
        if (item.getSimpleActivitySafe()==1) {
            vcvContent.setVisibility(View.VISIBLE);
            vItemBottomLine.setVisibility(View.GONE);
            vcvContent.setVoteData(activeResult,item.id,getData(),helper.getAdapterPosition()-getHeaderLayoutCount());
        }else {
            vcvContent.setVisibility(View.GONE);
            vItemBottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three-image row with equal 4:3 tiles. Type 1003 adds an image-count badge. The bottom row
     * and divider follow the same rules as convertThreePicture.
     */
    protected void convertAtlasThree(BaseViewHolder helper, NewsData item) {
        View imgOneContainer = helper.getView(R.id.fl_home_atlas_one);
        ImageView ivAtlas1 = helper.getView(R.id.iv_home_atlas_one);
        View ivPlaceHolder1 = helper.getView(R.id.iv_placeholder_one);

        View imgTwoContainer = helper.getView(R.id.fl_home_atlas_two);
        ImageView ivAtlas2 = helper.getView(R.id.iv_home_atlas_two);
        View ivPlaceHolder2 = helper.getView(R.id.iv_placeholder_two);

        View imgThreeContainer = helper.getView(R.id.fl_home_atlas_three);
        ImageView ivAtlas3 = helper.getView(R.id.iv_home_atlas_three);
        View ivPlaceHolder3 = helper.getView(R.id.iv_placeHolder_three);

        // Three equal tiles share the screen width minus DensityUtil.dp2px(24f). Each tile is 4:3, width by
        // height. On a 1080 px screen where DensityUtil.dp2px(24f) returned 72, each would be 336 wide and 252
        // tall.
        int size = (screenWidth - DensityUtil.dp2px(24f)) / 3;
        setAtlasImageSize(0, size, imgOneContainer);
        setAtlasImageSize(1, size, imgTwoContainer);
        setAtlasImageSize(2, size, imgThreeContainer);
        helper.setText(R.id.tv_home_title, item.title);

        ImageConfig.ImageConfigBuilder b1 = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getImageUrl(0)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        b1.into(ivAtlas1);
        b1.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder1);

        ImageConfig.ImageConfigBuilder b2 = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getImageUrl(1)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        b2.into(ivAtlas2);
        b2.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder2);

        ImageConfig.ImageConfigBuilder b3 = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getImageUrl(2)).setPlaceholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        b3.into(ivAtlas3);
        b3.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivPlaceHolder3);

        RelativeLayout include_bottom=helper.getView(R.id.include_bottom);
        View include_bottom_special=include_bottom.findViewById(R.id.include_bottom_special);
        TextView tv_home_comment_total=include_bottom_special.findViewById(R.id.tv_home_comment_total);
        tv_home_comment_total.setVisibility(item.contentType == 1004 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.commentCount) && !"0".equals(item.commentCount)) {
            tv_home_comment_total.setVisibility(View.VISIBLE);
            tv_home_comment_total.setText(item.commentCount);
        } else {
            tv_home_comment_total.setVisibility(View.GONE);
        }
        bindReleaseTime(item, include_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(include_bottom.findViewById(R.id.include_bottom_special));
        clearRightMargin(helper.getView(R.id.ll));
        View rlThreeAtlas = helper.getView(R.id.rl_three_atlas);
        TextView tvImageCount = helper.getView(R.id.tv_image_count);
        // Only content type 1003 shows the count badge with imgCount. Other types hide it and
        // clear its text.
        if (item.contentType == 1003) {
            rlThreeAtlas.setVisibility(View.VISIBLE);
            tvImageCount.setText(String.valueOf(item.imgCount));
        } else {
            rlThreeAtlas.setVisibility(View.GONE);
            tvImageCount.setText("");
        }
        // The bottom row is removed only when time, comment count and related column are all
        // absent.
        if (include_bottom.findViewById(R.id.include_bottom_special).findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && tv_home_comment_total.getVisibility() == View.GONE && item.relativeColumn == null) {
            include_bottom.setVisibility(View.GONE);
        } else {
            include_bottom.setVisibility(View.VISIBLE);
        }
        View vItemBottomLine=helper.getView(R.id.vItemBottomLine);
        LinearLayout.LayoutParams lpBottom = (LinearLayout.LayoutParams) vItemBottomLine.getLayoutParams();
        if (lpBottom == null) {
            return;
        }
        lpBottom.topMargin = DensityUtil.dp2px(include_bottom.getVisibility() == View.VISIBLE ? -10f : 10f);
        vItemBottomLine.setLayoutParams(lpBottom);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so getVideoCoverView, isFirstVisibleItem and the scroll helpers can reach the list.
        this.recyclerView = recyclerView;
    }

    /**
     * Big-image row with 5dp sides and an 8:3 cover using the 5dp margin. The first layout row
     * gets no top padding and the rest 11dp.
     */
    protected void convertBigImage(BaseViewHolder helper, NewsData item) {
        int layoutPosition = helper.getLayoutPosition();
        RelativeLayout rlContainer = helper.getView(R.id.home_item);
        rlContainer.setPadding(DensityUtil.dp2px(5f), DensityUtil.dp2px((layoutPosition == 0 ? 0f : 11f)), DensityUtil.dp2px(5f), 0);
        rlContainer.requestLayout();
        helper.setText(R.id.tv_home_title, item.title);

        ImageView ivCover=helper.getView(R.id.iv_home_big_image);
        ImageView ivMask=helper.getView(R.id.iv_home_vmask);
        setCoverRatio(ivCover,5);
        setCoverRatio(ivMask,5);
        ImageConfig.ImageConfigBuilder builder = buildDetailImageLoader(item, lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(ivCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);

        TextView include_bottom_text = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        include_bottom_text.setVisibility(item.contentType == 1004 ? View.INVISIBLE : View.VISIBLE);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            include_bottom_text.setVisibility(View.INVISIBLE);
        } else {
            include_bottom_text.setVisibility(View.VISIBLE);
            include_bottom_text.setText(item.commentCount);
        }
        bindReleaseTime(item, helper.getView(R.id.include_bottom));
        // Type 1003 shows the image count badge, 1108 shows the AR icon with empty text, and all
        // others hide the badge.
        if (item.contentType == 1003) {
            setBigImageSign(helper, item.imgCount + "", false);
        } else if (item.contentType==1108){
            setBigImageSign(helper,"",true);
        }else {
            helper.setGone(R.id.fl_big_sign,false);
        }
    }

    /**
     * Topic banner row with its top bar hidden. An empty or missing list leaves the banner views
     * as the recycled view had them.
     */
    protected void convertTopicBanner(BaseViewHolder helper, NewsData item) {
        LinearLayout ll_top = (LinearLayout) helper.getView(R.id.ll_top);
        ll_top.setVisibility(View.GONE);
        helper.setText(R.id.tv_title, item.title);
        List<NewsData> themeNewsList = item.themeNewsList;
        if (themeNewsList!=null&&themeNewsList.size()>0) {
            TopicRecyclerView recyclerView =(TopicRecyclerView) helper.getView(R.id.rcy_banner);
            View shadowView=helper.getView(R.id.iv_shadow);
            shadowView.setBackgroundResource(lightMode?R.drawable.big_shape_shadow:R.drawable.big_shape_shadow_dark);
            recyclerView.setItemData(item);
            List<NewsData> modifyList;
            int size = themeNewsList.size();
            // More than five entries keeps the first six, so a list of 8 shows 6.
            if (size>5) {
                modifyList=themeNewsList.subList(0,6);
            }else {
                modifyList=themeNewsList;
            }
            recyclerView.setData(modifyList);
        }
    }

    /**
     * Word-of-the-day card with English and Chinese sized to 170 and 121.5 design units. The
     * heading shows only when at least one keyword was highlighted.
     */
    protected void convertDayWord(BaseViewHolder helper, NewsData item) {
        ImageView imgCover=helper.getView(R.id.iv_day_word_bg);
        resizeByRatio(imgCover, 520);
        resizeByRatio(helper.getView(R.id.v_mask), 520);
        resizeByRatio(helper.getView(R.id.rl), 520);
        resizeByRatio(helper.getView(R.id.ll), 291.2f);
        resizeByRatio(helper.getView(R.id.tv_day_word_en), 170);
        resizeByRatio(helper.getView(R.id.tv_day_word_zh), 121.5f);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode?R.drawable.default_img_bg_8_3:R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);

        TextView tvEn=helper.getView(R.id.tv_day_word_en);
        String en=applyEnglishHighlight(tvEn,item);
        TextView tvZh=helper.getView(R.id.tv_day_word_zh);
        String zh=applyChineseHighlight(tvZh,item);
        adjustTextMargins(tvEn, tvZh,170,121.5f);

        TextView tvTime=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.svg_bilingual_time);
        tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setText(item.releaseTime);
        TextView tvTotal=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_total);
        tvTotal.setVisibility(View.GONE);
        TextView tvTag=helper.getView(R.id.include_comment).findViewById(R.id.tv_ar_tag);
        tvTag.setVisibility(View.GONE);
        // The returned keywords are empty when no valid highlight range exists, so the heading is
        // cleared unless a keyword was found.
        if (TextUtils.isEmpty(en)&&TextUtils.isEmpty(zh)) {
            helper.setText(R.id.tv_day_word_title,"");
        }else {
            helper.setText(R.id.tv_day_word_title,mContext.getText(R.string.catchword_of_the_day));
        }

    }

    /**
     * Live card whose tag background and label follow liveStatus 1, 2 or 3. Other values keep the
     * recycled view's tag. The cover is 8:3 with the 5dp margin.
     */
    protected void convertLiveTag(BaseViewHolder helper,NewsData item){
        int layoutPosition=helper.getLayoutPosition();
        RelativeLayout rlContainer=helper.getView(R.id.home_item);
        rlContainer.setPadding(DensityUtil.dp2px(5f),DensityUtil.dp2px(layoutPosition==0?0f:11f),DensityUtil.dp2px(5f),0);
        rlContainer.requestLayout();
        helper.setText(R.id.tv_home_title,item.title);
        switch (item.liveStatus){
            case 1:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.uncoming_bg);
                helper.setText(R.id.tv_home_tag_title,mContext.getResources().getString(R.string.upcoming));
                break;
            case 2:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.live_bg);
                helper.setText(R.id.tv_home_tag_title,mContext.getResources().getString(R.string.live));
                break;
            case 3:
                helper.setBackgroundRes(R.id.rl_home_title_tag,R.drawable.playback_bg);
                helper.setText(R.id.tv_home_tag_title,mContext.getResources().getString(R.string.playback));
                break;
        }

        ImageView ivCover = helper.getView(R.id.iv_home_live);
        ImageView ivMask = helper.getView(R.id.iv_home_vmask);
        setCoverRatio(ivCover, 5);
        setCoverRatio(ivMask, 5);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);
        builder.into(ivCover);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivMask);

        TextView tv_home_comment_time=helper.getView(R.id.tv_home_comment_time);
        tv_home_comment_time.setText(item.releaseTime);
        TextView tv_home_comment_total = helper.getView(R.id.tv_home_comment_total);
        if (TextUtils.isEmpty(item.commentCount) || item.commentCount.equals("0")) {
            tv_home_comment_total.setVisibility(View.GONE);
        } else {
            tv_home_comment_total.setVisibility(View.VISIBLE);
            tv_home_comment_total.setText(item.commentCount);
        }
    }

    /**
     * Image-and-text row. Type 1004 hides the time and type 1108 shows the small AR badge. Empty
     * bottom info removes the comment row, and otherwise the divider is placed after layout.
     */
    protected void convertImageText(BaseViewHolder helper, NewsData item) {
        helper.setText(R.id.tv_home_title, item.title);
        TextView include_bottom_text = helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_total);
        setCommentTopMargin(include_bottom_text);
        include_bottom_text.setVisibility(item.contentType == 1004 ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            include_bottom_text.setVisibility(View.GONE);
        } else {
            include_bottom_text.setVisibility(View.VISIBLE);
            include_bottom_text.setText(item.commentCount);
        }
        bindReleaseTime(item, helper.getView(R.id.include_comment));
        ImageConfig.ImageConfigBuilder builder = buildDetailImageLoader(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        ImageView ivCover = helper.getView(R.id.iv_home_detail);
        ImageView ivCoverMask = helper.getView(R.id.iv_home_vmask);
        builder.into(ivCover);
        setImageBackground(ivCoverMask);
        builder.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivCoverMask);
        View rlSmallArSign=helper.getView(R.id.rl_small_ar_sign);
        rlSmallArSign.setVisibility(item.contentType==1108?View.VISIBLE:View.GONE);

        View include_comment=helper.getView(R.id.include_comment);
        View vItemBottomLine=helper.getView(R.id.vItemBottomLine);
        View tv_home_title=helper.getView(R.id.tv_home_title);
        RelativeLayout.LayoutParams layoutParamsTitleBottom = (RelativeLayout.LayoutParams) vItemBottomLine.getLayoutParams();
        // When the comment row is removed, the divider keeps its current rule. Only a visible row
        // triggers the posted re-layout.
        if (helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_time).getVisibility() == View.GONE && include_bottom_text.getVisibility() == View.GONE && item.relativeColumn == null) {
            helper.getView(R.id.include_comment).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.include_comment).setVisibility(View.VISIBLE);
            if (layoutParamsTitleBottom==null) {
                return;
            }
            // Posted so measured heights are real when layoutBottomLine compares title plus
            // comment row to the image block.
            tv_home_title.post(()->layoutBottomLine(tv_home_title,helper,layoutParamsTitleBottom,vItemBottomLine));
        }
    }

    /**
     * Flash-read card. A non-null theme list is shown, keeping the first six when it has more than
     * five. A null list hides the card view.
     */
    protected void convertFlashRead(BaseViewHolder helper,NewsData item){
        TextView tvTitle = helper.getView(R.id.tv_flash_title);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        helper.setGone(R.id.tv_news_tag, false);
        tvTitle.setText(item.title);
        ReadCardView rcvTopic=helper.getView(R.id.rcv);
        List<NewsData> themeNewsList=item.themeNewsList;
        if (themeNewsList!=null) {
            rcvTopic.setVisibility(View.VISIBLE);
            List<NewsData> modifyList;
            int size = themeNewsList.size();
            if (size>5) {
                modifyList=themeNewsList.subList(0,6);
            }else {
                modifyList=themeNewsList;
            }
            rcvTopic.setDatas(modifyList);
        }else {
            rcvTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Same sizing as convertDayWord, but the texts are set plainly with no keyword highlight
     * before the margin is tuned.
     */
    protected void convertBilingualImage(BaseViewHolder helper,NewsData item){

        ImageView imgCover=helper.getView(R.id.iv_bilingual_bg);
        resizeByRatio(imgCover,520);
        resizeByRatio(helper.getView(R.id.v_mask),520);
        resizeByRatio(helper.getView(R.id.rl),520);
        resizeByRatio(helper.getView(R.id.ll),291.2f);
        resizeByRatio(helper.getView(R.id.tv_bilingual_en),170);
        resizeByRatio(helper.getView(R.id.tv_bilingual_zh),121.5f);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setCacheStrategy(3).setUrl(item.getDetailImg()).setPlaceholder(lightMode?R.drawable.default_img_bg_8_3:R.drawable.default_img_bg_8_3_dark);
        builder.into(imgCover);

        TextView tvEn=helper.getView(R.id.tv_bilingual_en);
        tvEn.setText(item.enTxt);
        TextView tvZh=helper.getView(R.id.tv_bilingual_zh);
        tvZh.setText(item.chTxt);
        adjustTextMargins(tvEn,tvZh,170,121.5f);

        TextView tvTime=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_time);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.svg_bilingual_time);
        tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setText(item.releaseTime);
        TextView tvTotal=helper.getView(R.id.include_comment).findViewById(R.id.tv_home_comment_total);
        tvTotal.setVisibility(View.GONE);
        TextView tvTag=helper.getView(R.id.include_comment).findViewById(R.id.tv_ar_tag);
        tvTag.setVisibility(View.GONE);
    }

    /**
     * Rolling headline card showing up to five titles. Taps on the title, arrow and cover each
     * open news through fast-click-guarded handlers.
     */
    protected void convertRollTitle(BaseViewHolder helper,NewsData item){
        RollingTextView tvRoll=helper.getView(R.id.tv_roll_title);
        List<NewsData> themeNewsList=item.themeNewsList;
        if (themeNewsList!=null&&themeNewsList.size()>0) {
            List<NewsData> modifyList;
            int size = themeNewsList.size();
            // More than five entries keeps the first five. This matches the index range
            // onRollingTitleClick reads from the full list.
            if (size>5) {
                modifyList = themeNewsList.subList(0, 5);
            } else {
                modifyList = themeNewsList;
            }
            tvRoll.setData(modifyList);
            tvRoll.startRolling();
            tvRoll.setTxtMarginPercent(200);
        }
        // The listener is set even when the list is null or empty. onRollingTitleClick ignores
        // those cases.
        helper.getView(R.id.tv_roll_title).setOnClickListener(v->onRollingTitleClick(themeNewsList,tvRoll,v));
        ImageView rightEnter=helper.getView(R.id.img_right_enter);
        rightEnter.setOnClickListener(v->onRightEnterClick(item,v));
        ImageView ivCover=helper.getView(R.id.img_cover);
        ImageConfig.ImageConfigBuilder builder = ImageLoader.with(mContext).setImageUrl(item.getDetailImg()).setPlaceholder(lightMode?R.drawable.default_img_bg_4_3:R.drawable.default_img_bg_4_3_dark);
        builder.into(ivCover);
        ivCover.setOnClickListener(v->onCoverClick(item,v));
    }

    /**
     * Opens one topic headline, ignoring fast repeat taps. As an inner class it uses the adapter's
     * mContext.
     */
    public class ThemeNewsClickListener implements View.OnClickListener {
        private final NewsData newsData;

        public ThemeNewsClickListener(NewsData item) {
            this.newsData=item;
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            NewsNavigator.getInstance().openNews(mContext, newsData);
        }
    }

    /**
     * Static entry point that forwards to the private onVideoPlayClick of the given adapter. The
     * scrollPlay argument arrives there as its first flag.
     */
    public static void dispatchVideoPlay(WarehouseAdapter warehouseAdapter, NewsData item, BaseViewHolder helper, boolean scrollPlay, XhsLiveGsyVideoPlayer videoPlayer, View playView) {
        warehouseAdapter.onVideoPlayClick(item,helper,scrollPlay,videoPlayer,playView);
    }

    /**
     * Called from each list player's onPrepared when a listener has been set.
     */
    public interface VideoPreparedListener{
        void onPrepared();
    }

    /**
     * Type -102 draws nothing beyond the shared steps in convert.
     */
    protected void convertBlank(BaseViewHolder helper,NewsData item){}
}
