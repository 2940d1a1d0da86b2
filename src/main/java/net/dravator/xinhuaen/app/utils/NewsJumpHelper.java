/*
 * Sends a news item to the screen that shows it. The central path is openNewsWithParam. It saves
 * the item locally and credits read integral, copies the item's fields into an Intent, chooses a
 * target activity from the content type and show type, and hands most intents to
 * ActivityNavigator.startIntentWithTask. Some branches leave early: they fetch the full detail
 * over the network for a vertical video screen, route through ARouter, hand a link to another app
 * or to the system, post a bus event, or open nothing. openNewsById, openVerticalVideo and
 * openTopicVideo fetch detail through NewsService on an IO thread and act on the result on the
 * main thread.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import api2.NewsService;
import net.dravator.common.service.BaiduService;
import net.dravator.common.service.NetEaseARService;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.AppState;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.db.NewsDataBase;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnThemeInfo;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.TurnToXiEvent;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.ui.activity.AskMeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ColumnRelationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsFragmentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.RecommendVideoListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;

/**
 * The class holds no state besides its shared instance. openNewsById calls back into the class
 * through getInstance rather than through this.
 */
public class NewsJumpHelper {
    private static NewsJumpHelper instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static NewsJumpHelper getInstance() {
        if (instance == null) {
            instance = new NewsJumpHelper();
        }

        return instance;
    }

    /**
     * The three start/end pairs are the doOnSubscribe and doAfterTerminate hooks of the network
     * calls below: the query pair belongs to openNewsById, the open pair to openTopicVideo and the
     * jump pair to openVerticalVideo. A start hook runs on the main thread when the request is
     * subscribed, and an end hook runs after onNext/onComplete or onError has finished.
     */
    private static void onQueryStart(Disposable disposable) throws Exception {
    }

    private static void onQueryEnd() throws Exception {

    }

    private static void onOpenStart(Disposable disposable) throws Exception {
    }

    private static void onOpenEnd() throws Exception {

    }

    private static void onJumpStart(Disposable disposable) throws Exception {
    }

    private static void onJumpEnd() throws Exception {

    }

    /**
     * Decides whether openNewsOrColumn shows the item's related column instead of its detail. The
     * answer is false when there is no relative column, or when the show type is one of 3014,
     * 3037, 3016 or 3017. For example, an item with a relative column and show type 3037 still
     * opens its detail.
     */
    private boolean shouldOpenColumnRelation(final NewsData newsData) {
        if (newsData.getRelativeColumn() == null) {
            return false;
        }
        int showType = newsData.getShowTypeSafe();
        if (showType == 3014
                || showType == 3037
                || showType == 3016
                || showType == 3017) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. The same URL serves as both the page link and the share link, while the title and
     * image path are left empty.
     */
    private void openWapPage(String url) {
        Context context = AppContext.getApplication();
        Intent intent = new Intent(context, WapActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("linkurl", url);
        intent.putExtra("from", true);
        intent.putExtra("shareUrl", url);
        intent.putExtra("imgPath", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null or empty URL does nothing. Otherwise the URL goes to whatever app handles ACTION_VIEW
     * for it. When resolveActivity finds no such app, the URL opens in the in-app web page instead
     * of throwing ActivityNotFoundException.
     */
    private void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = AppContext.getApplication();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            openWapPage(url);
        }
    }

    /**
     * Opens a topic video as a one-item vertical video list. Unlike openVerticalVideo, a failed
     * request opens nothing and leaves the error to the shared rx error handler.
     */
    private void openTopicVideo(final Context context, final NewsData newsData) {
        if (context == null || newsData == null) {
            return;
        }
        // Releases every player managed by GSYVideoManager before the new video screen opens, so
        // earlier playback does not keep running behind it.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();

        // The first subscribeOn puts the detail request on an IO thread. The second subscribeOn
        // makes the doOnSubscribe hook run on the main thread, and observeOn delivers onNext and
        // onError on the main thread so they can start activities and show toasts. RetryWithDelay
        // resubscribes after a failure, so onError arrives only after its retries are used up.
        EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(newsData.getIdSafe()))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(NewsJumpHelper::onOpenStart)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(NewsJumpHelper::onOpenEnd)
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(EnApp.getInstance().getAppComponent().rxErrorHandler()) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> newDetailDataBaseResult) {
                        // A null result is ignored. A result that reports failure shows only its
                        // tips text, and only when that text is non-empty.
                        if (newDetailDataBaseResult != null) {
                            if (newDetailDataBaseResult.isSuccess()) {
                                final NewDetailData detailData = newDetailDataBaseResult.getData();
                                if (detailData != null) {
                                    final ArrayList<NewsData> list = new ArrayList<>();
                                    final NewsData newsDataByDetail = NewsDataTool.getNewsDataByDetail(detailData, "");
                                    // The fetched detail carries no list context, so column id,
                                    // column type, tag source and collect time are copied from the
                                    // tapped item. publishTime keeps the item's own value unless
                                    // that value is empty; in that case the detail's releaseTime
                                    // is used instead. For example, an item with an empty
                                    // publishTime and a detail releaseTime of R ends up with R.
                                    newsDataByDetail.setColumnId(newsData.getColumnIdSafe());
                                    newsDataByDetail.setColumnType(newsData.getColumnType());
                                    newsDataByDetail.setTagSource(newsData.getTagSource());
                                    newsDataByDetail.setCollectTime(newsData.getCollectTime());

                                    // 发布/采集时间
                                    newsDataByDetail.setPublishTime(!TextUtils.isEmpty(newsData.getPublishTime()) ? newsData.getPublishTime() : newsDataByDetail.getReleaseTime());

                                    // The release time date type is overwritten only when the item
                                    // has one, so an empty value on the item keeps whatever the
                                    // detail mapping produced.
                                    if (!TextUtils.isEmpty(newsData.getReleaseTimeDateType())) {
                                        newsDataByDetail.setReleaseTimeDateType(newsData.getReleaseTimeDateType());
                                    }

                                    list.add(newsDataByDetail);

                                    // The list holds exactly one entry, so start index 0 points to
                                    // the fetched item.
                                    VerticalVideoSpecialActivity.start(context, list, 0, false, false);
                                }
                            } else {
                                if (!TextUtils.isEmpty(newDetailDataBaseResult.tips)) {
                                    ToastHelper.showToast(newDetailDataBaseResult.tips);

                                }
                            }
                        }
                    }

                    // The shared error handler is notified and no screen is opened.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
    }

    /**
     * Fetches the full detail and opens it on the vertical video screen. The fetch retries and
     * enriches the item exactly as openTopicVideo does.
     */
    public void openVerticalVideo(final Context context, final NewsData newsData) {
        if (context == null || newsData == null) {
            return;
        }
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();

        EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(newsData.getIdSafe()))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(NewsJumpHelper::onJumpStart)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(NewsJumpHelper::onJumpEnd)
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(EnApp.getInstance().getAppComponent().rxErrorHandler()) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> newDetailDataBaseResult) {
                        if (newDetailDataBaseResult != null) {
                            if (newDetailDataBaseResult.isSuccess()) {
                                final NewDetailData detailData = newDetailDataBaseResult.getData();
                                if (detailData != null) {
                                    final NewsData newsDataByDetail = NewsDataTool.getNewsDataByDetail(detailData, "");
                                    newsDataByDetail.setColumnId(newsData.getColumnIdSafe());
                                    newsDataByDetail.setColumnType(newsData.getColumnType());
                                    newsDataByDetail.setTagSource(newsData.getTagSource());
                                    newsDataByDetail.setCollectTime(newsData.getCollectTime());

                                    // 发布/采集时间
                                    newsDataByDetail.setPublishTime(!TextUtils.isEmpty(newsData.getPublishTime()) ? newsData.getPublishTime() : newsDataByDetail.getReleaseTime());

                                    if (!TextUtils.isEmpty(newsData.getReleaseTimeDateType())) {
                                        newsDataByDetail.setReleaseTimeDateType(newsData.getReleaseTimeDateType());
                                    }

                                    // The screen gets the enriched copy, not the tapped item
                                    // itself.
                                    VerticalVideoActivity.start(context, newsDataByDetail);
                                }
                            } else {
                                if (!TextUtils.isEmpty(newDetailDataBaseResult.tips)) {
                                    ToastHelper.showToast(newDetailDataBaseResult.tips);
                                }
                            }
                        }
                    }

                    // Once the retries are used up, the screen still opens with the item as it was
                    // passed in, without the fetched detail fields.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        VerticalVideoActivity.start(context, newsData);
                    }
                });
    }

    /**
     * Opens a deep link in a specific companion app, and falls back to the download URL when that
     * is not possible. Nothing happens when downloadUrl is empty or is the literal text
     * "undefined", even if scheme is valid.
     */
    public void openInXinhuaApp(String scheme, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl) || "undefined".equals(downloadUrl)) {
            return;
        }

        Context context = AppContext.getApplication();
        String packageName;
        // The target package depends on the stored "ip_adress" preference. When the trimmed value
        // equals the default URL, or the preference is unset so the default is returned, the first
        // package name is used; any other value selects the second.
        if (TextUtils.equals("https://api.example/", SharedPrefUtils.getString(context, "ip_adress", "https://api.example/").trim())) {
            packageName = "net.dravator.mainclient";
        } else {
            packageName = "com.dravator.xhsazapp_newtest";
        }

        PackageManager packageManager = context.getPackageManager();
        Uri uri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);


        // This query runs before setPackage, so it only checks that some installed app can handle
        // the scheme. Whether the chosen package is installed is checked separately below.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        if (infos != null && !infos.isEmpty()) {
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // getApplicationInfo throws NameNotFoundException when the package is missing.
                // That exception, and ActivityNotFoundException from a package that is installed
                // but cannot handle the link, both fall back to opening the download URL.
                if (packageManager.getApplicationInfo(packageName, 0) != null) {
                    context.startActivity(intent);
                }
            } catch (PackageManager.NameNotFoundException | ActivityNotFoundException ne) {
                openExternalUrl(downloadUrl);
            }
        } else {
            openExternalUrl(downloadUrl);
        }
    }

    /**
     * Opens the column relation screen with the given column as a Parcelable extra. A null column
     * does nothing.
     */
    public void openColumnRelation(Context context, ColumnData relativeColumn) {
        if (relativeColumn == null) {
            return;
        }

        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("relativeColumn", relativeColumn);
        intent.setClass(context, ColumnRelationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added only when AppState.isForeground is false. While the app
        // is in the foreground, the activity joins the caller's task.
        if (!AppState.isForeground) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Saves an opened item into the local news table. Four kinds of item are skipped: null items,
     * the special types that open nothing (content type 1002 or 100201 with show type 3039 or
     * 3051), push-info items, and items whose id is 0 or whose title is empty.
     */
    public void saveNews(NewsData newsData) {
        if (newsData == null) {
            return;
        }

        if ((newsData.getContentTypeSafe() == 1002
                || newsData.getContentTypeSafe() == 100201)
                && (newsData.getShowTypeSafe() == 3039
                || newsData.getShowTypeSafe() == 3051)) {
            return;
        }

        // Items with a push info type open the ask screen in openNewsWithParam and are never
        // stored as read news.
        if (!TextUtils.isEmpty(newsData.getPushInfoType())) {
            return;
        }

        if (newsData.getIdSafe() == 0 || TextUtils.isEmpty(newsData.getTitle())) {
            return;
        }

        // The save time is stamped on the passed object itself before the insert. Any database
        // exception is printed and swallowed, so opening the item goes ahead even when the save
        // fails.
        try {
            newsData.setSaveTime(System.currentTimeMillis());
            NewsDataBase.getInstance(EnApp.getInstance()).getNewsDataDao().insertNews(newsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the item's related column when shouldOpenColumnRelation allows it, and otherwise opens
     * the item's detail. Only the column branch uses the bundle built here; openNewsDetail builds
     * its own extras in openNewsWithParam.
     */
    public void openNewsOrColumn(Context context, NewsData newsData) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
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
        bundle.putInt("showType", newsData.getShowTypeSafe());
        bundle.putInt("columnType", newsData.getColumnTypeSafe());
        bundle.putLong("columnId", newsData.getColumnIdSafe());
        bundle.putString("wxShareDesc", newsData.getWxShareDesc());
        bundle.putString("wxShareImg", newsData.getWxShareImg());
        bundle.putInt("tagSource", newsData.getTagSourceSafe());
        bundle.putString("tagHost", newsData.getTagHost());
        bundle.putString("playSteamUrl", newsData.getPlaySteamUrl());

        if (shouldOpenColumnRelation(newsData)) {
            bundle.putParcelable("relativeColumn", newsData.getRelativeColumn());
            intent.setClass(context, ColumnRelationActivity.class);
            if (!AppState.isForeground) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            openNewsDetail(context, newsData);
        }
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, unlike the other launches in this class.
     */
    public void openMediaInfo(Context context, MediaData mediaData) {
        Intent intent = new Intent(context, MediaInfoActivity.class);
        intent.putExtra("mediaData", mediaData);
        context.startActivity(intent);
    }

    /**
     * Same as openNewsWithParam with no param, so all three flags are false and specialId is 0.
     */
    public void openNewsDetail(Context context, NewsData newsData) {
        openNewsWithParam(context, newsData, null);
    }

    /**
     * Central dispatcher. The content type picks the family of screen, and within a family the
     * show type picks the activity. Most branches set a class on one shared intent and fall
     * through to ActivityNavigator at the end. Branches that fetch detail, use ARouter, call
     * another app, post an event or open nothing return early instead.
     */
    public void openNewsWithParam(Context context, NewsData newsData, NewsSkipParam param) {
        if (newsData == null) {
            return;
        }

        boolean isFromNotification = false;
        boolean isSkipVerticalVideo = false;
        boolean isFromTopic = false;
		long specialId = 0L;
        // A null param keeps every flag false and specialId at 0.
        if (param != null) {
            isFromNotification = param.isFromNotification;
            isSkipVerticalVideo = param.isSkipVerticalVideo;
            isFromTopic = param.isFromTopic;
			specialId = param.specialId;
        }

        // 保存
        saveNews(newsData);

        // 增加阅读积分
        IntegralHelper.INSTANCE.addReadIntegral(newsData);

        // By this point the item has already been saved and credited with read integral. Branches
        // further down that return without opening anything, such as the unsupported types,
        // therefore still record the read.
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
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
        bundle.putInt("showType", newsData.getShowTypeSafe());
        bundle.putInt("columnType", newsData.getColumnTypeSafe());
        bundle.putLong("columnId", newsData.getColumnIdSafe());
        bundle.putString("wxShareDesc", newsData.getWxShareDesc());
        bundle.putString("wxShareImg", newsData.getWxShareImg());
        bundle.putInt("tagSource", newsData.getTagSourceSafe());
        bundle.putString("tagHost", newsData.getTagHost());
        bundle.putString("playSteamUrl", newsData.getPlaySteamUrl());
        bundle.putString("imgPath", newsData.getDetailImg());
        bundle.putString("videoImgPath", newsData.getVideoCoverImg());
        bundle.putString("releaseTimeDateType", newsData.getReleaseTimeDateType());
        bundle.putString("sharePosterImg", newsData.getSharePosterImg());
        bundle.putInt("sharePoster", newsData.getSharePosterSafe());

        bundle.putString("collectTime", newsData.getCollectTime());
        bundle.putString("publishTime", newsData.getPublishTime());
        // The common extras are attached before any target is chosen. Later putExtra calls add to
        // this same intent, so every target receives the base bundle as well.
        intent.putExtras(bundle);

        // A push-info item always opens the ask screen. The reporter-specific extras are added
        // only when a stored user with a reporter profile exists; otherwise the screen gets just
        // the base bundle.
        if (!TextUtils.isEmpty(newsData.getPushInfoType())) {
            UserInfoResult userInfoResult = AppPrefs.getUserInfo(EnApp.getInstance());
            if (userInfoResult != null && userInfoResult.reporter != null) {
                intent.putExtra("pushInfoType", newsData.getPushInfoType());
                intent.putExtra("replyType", newsData.getReplyType());
                intent.putExtra("source", AskMeFragment.SOURCE_REPORTER_PAGE);
                intent.putExtra("reporterId", userInfoResult.reporter.id);
            }
            intent.setClass(context, AskMeActivity.class);
        } else if (newsData.getRelationSourceTypeSafe() == 2) {
            openInXinhuaApp(newsData.getAndroidJump(), newsData.getShareUrl());
            return;
        } else if (newsData.getContentTypeSafe() == 1001) {
            if (newsData.getShowTypeSafe() == -107) {
                if (isSkipVerticalVideo) {
                    openVerticalVideo(context, newsData);
                    return;
                }

                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, VideoDetailActivity.class);
            } else if (newsData.getShortVideoSafe()) {
                if (isSkipVerticalVideo) {
                    openVerticalVideo(context, newsData);
                    return;
                }

                // A short video whose noTurnToRecommendList is false opens the recommendation list
                // with the item itself as a Parcelable. When the value is true, the item opens as
                // JSON in the video detail screen.
                if (newsData.getNoTurnToRecommendListSafe()) {
                    intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                    intent.setClass(context, VideoDetailActivity.class);
                } else {
                    intent.putExtra("newsData", newsData);
                    intent.setClass(context, RecommendVideoListActivity.class);
                }
            } else if (newsData.getShowTypeSafe() == 3008) {
                if (isSkipVerticalVideo) {
                    openVerticalVideo(context, newsData);
                    return;
                }

                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, VideoDetailActivity.class);
            } else if (newsData.getShowTypeSafe() == 3007) {
                if (isSkipVerticalVideo) {
                    openVerticalVideo(context, newsData);
                    return;
                }

                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, VideoDetailActivity.class);
            } else if (newsData.getShowTypeSafe() == 3015
                    || newsData.getShowTypeSafe() == 3038) {
                // Show types 3015 and 3038 open nothing on overseas channels. The same rule
                // applies again under content type 1106.
                if (ChannelUtils2.isOverseasChannel()) {
                    return;
                }

                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, VideoDetailActivity.class);
            } else if (newsData.getShowTypeSafe() == 3033) {
                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, VideoDetailActivity.class);
            } else if (newsData.getShowTypeSafe() == 3019) {
                intent.putExtra("coverPic", newsData.getCoverPicture());
                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, NewsDetailActivity.class);
            } else if ((newsData.getShowTypeSafe() == 3018
                    || newsData.getShowTypeSafe() == 3020) && newsData.getSimpleActivitySafe() == 1) {
                // This branch opens a plain web page without the bottom bar. needAdaptDark is the
                // opposite of the light-theme check, so a dark theme passes true. Show type 3020
                // also turns sharing off.
                intent.putExtra("isSimpleActivity", newsData.getSimpleActivitySafe());
                intent.putExtra("title", newsData.getTitle());
                intent.putExtra("linkurl", newsData.getDetailUrl());
                intent.putExtra("shareUrl", newsData.getShareUrl());
                intent.putExtra("isNeedBottom", false);
                boolean isLight = ThemeUtils.isLightPattern();
                intent.putExtra("needAdaptDark", !isLight);
                if (newsData.getShowTypeSafe() == 3020) {
                    intent.putExtra("isNeedShare", false);
                }
                intent.setClass(context, WapActivity.class);
            } else if (newsData.getShowTypeSafe() == 3013) {
                // Show type 3013 always leaves through a network fetch: topic callers get the
                // one-item list screen, and all others get the vertical video screen. Nothing is
                // started from here directly.
                if (isFromTopic) {
                    openTopicVideo(context, newsData);
                } else {
                    openVerticalVideo(context, newsData);
                }
                return;
            } else if (newsData.getShowTypeSafe() == 3012) {
                // The audio-playing state is set before the audio screen starts. specialId comes
                // from param and is 0 when none was given.
                VideoAutoPlayState.setAudioPlaying();
                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
				intent.putExtra("specialId", specialId);
                intent.setClass(context, AudioActivity.class);
            } else {
                // Any other show type under content 1001 opens the news detail screen, carrying
                // the play state and the cover picture.
                intent.putExtra("playstate", newsData.getPlayState());
                intent.putExtra("coverPic", newsData.getCoverPicture());
                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, NewsDetailActivity.class);
            }
        } else if (newsData.getContentTypeSafe() == 1108) {
            // AR

            if (newsData.getArTypeSafe() != 0) {
                // AR content goes through ARouter by path, passing the intent's extras. ARouter
                // returns null from navigation(Class) when it finds no provider, so each route
                // opens only when its service is present. Title, key and type are added only on
                // the non-zero arType route.
                if (ARouter.getInstance().navigation(BaiduService.class) != null) {
                    intent.putExtra("title",newsData.getTitle());
                    intent.putExtra("key",newsData.getBdArKey());
                    intent.putExtra("type",newsData.getBdArType());

                    ARouter.getInstance()
                            .build("/baidu/BaiDuARActivity")
                            .with(intent.getExtras())
                            .navigation();
                }
            } else {
                // When the reported Android version is 35 or higher, the zero arType route opens
                // nothing.
                if (DeviceInfoHelper.getInstance().getAndroidVersion() >= 35) {
                    return;
                }

                if (ARouter.getInstance().navigation(NetEaseARService.class) != null) {
                    ARouter.getInstance()
                            .build("/netease/ArInSightActivity")
                            .with(intent.getExtras())
                            .navigation();
                }
            }
            // Every AR case returns here, so ActivityNavigator is never used for content type
            // 1108.
            return;
        } else if (newsData.getContentTypeSafe() == 1003) {
            // 图集
            intent.putExtra("shareImg", newsData.getDetailImg());
            // The photo set screen gets the detail image as its share image.
            intent.setClass(context, PhotoDetailActivity.class);
        } else if (newsData.getContentTypeSafe() == 1106) {
            if ((newsData.getShowTypeSafe() == 3015
                    || newsData.getShowTypeSafe() == 3038)
                    && ChannelUtils2.isOverseasChannel()) {
                return;
            }

            intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
            intent.setClass(context, VideoDetailActivity.class);
        } else if (newsData.getContentTypeSafe() == 1002
                || newsData.getContentTypeSafe() == 100201) {
            // Show types 3039 and 3051 open nothing; saveNews also skipped these items. Show type
            // 3041 opens the reporter special screen, and 3043 opens a column relation. Any other
            // show type opens the special detail screen with its image.
            if ((newsData.getShowTypeSafe() == 3039)
                    || (newsData.getShowTypeSafe() == 3051)) {
                return;
            } else if (newsData.getShowTypeSafe() == 3041) {
                // 记者
                intent.putExtra("title", newsData.getTitle());
                intent.setClass(context, ReporterSpecialActivity.class);
            } else if (newsData.getShowTypeSafe() == 3043) {
                // 栏目关联
                ColumnData columnData = new ColumnData();
                // When the item has no column theme info, an empty ColumnData is still passed, so
                // the column screen receives a column with no id or type set.
                ColumnThemeInfo columnThemeInfo = newsData.getColumnThemeInfo();
                if (columnThemeInfo != null) {
                    columnData.id = columnThemeInfo.getColumnId();
                    columnData.type = columnThemeInfo.getColumnType();
                    columnData.title = newsData.getTitle();
                    columnData.attribute = columnThemeInfo.getAttribute();
                }

                intent.putExtra("relativeColumn", (Parcelable) columnData);
                intent.setClass(context, ColumnRelationActivity.class);
            } else {
                intent.putExtra("imgPath", newsData.getDetailImg());
                intent.setClass(context, SpecialDetailActivity.class);
            }
        } else if (newsData.getContentTypeSafe() == 1004) {
            // 外链(H5页面)
            // 先判断是否需要跳转到其他频道
            if (newsData.getJumpColumnSafe()) {
                // Items that point to another channel only post TurnToXiEvent on RxBus, leaving
                // the switch to whoever subscribes. No screen is opened from here.
                RxBus.getDefault().post(new TurnToXiEvent());
                return;
            } else {
                intent.putExtra("linkurl", newsData.getLinkUrl());
                intent.putExtra("title", newsData.getTitle());
                intent.putExtra("imgPath", newsData.getDetailImg());

                // Outer links, and URLs containing ".pdf" or ".doc" (which also matches ".docx"),
                // become an implicit ACTION_VIEW intent with no class set, so the system chooses
                // the handler. Any exception from building or starting that intent is printed, and
                // the method returns without opening anything.
                if (newsData.getOuterLinkSafe() || (!TextUtils.isEmpty(newsData.getLinkUrl())
                        && (newsData.getLinkUrl().contains(".pdf") || newsData.getLinkUrl().contains(".doc")
                        || newsData.getLinkUrl().contains(".docx")))) {
                    try {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(newsData.getLinkUrl()));
                        ActivityNavigator.startIntentWithTask(context, intent, newsData.getIdSafe());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // All other links open in the in-app web page, which reads the link URL, title
                    // and image extras set above.
                    intent.setClass(context, WapActivity.class);
                }
            }
        } else if (newsData.getContentTypeSafe() == 1010) {
            // Content type 1010 opens only for show types 3100 and 3101; every other show type
            // opens nothing.
            if (newsData.getShowTypeSafe() == 3100 ||
                    newsData.getShowTypeSafe() == 3101) {
                intent.putExtra("playstate", newsData.getPlayState());
                intent.putExtra("newsJson", NewsDataTool.toJson(newsData));
                intent.setClass(context, NewsDetailActivity.class);
            } else {
                return;
            }
        } else if (newsData.getContentTypeSafe() == 1011) {
            // Poster content uses only the base bundle.
            intent.setClass(context, PosterDetailActivity.class);
        } else {
            // Unknown content types open the main screen only when the item came from a
            // notification, and are otherwise ignored.
            if (isFromNotification) {
                intent.setClass(context, MainActivity.class);
            } else {
                return;
            }
        }

        // The item id goes to ActivityNavigator together with the intent.
        ActivityNavigator.startIntentWithTask(context, intent, newsData.getIdSafe());
    }

    /**
     * docId must be a decimal long. Long.parseLong throws NumberFormatException on the caller's
     * thread for null or non-numeric input, before any request is made. Unlike the video fetches,
     * this request is not retried.
     */
    public void openNewsById(final Context context, String docId) {
        EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(Long.parseLong(docId)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(NewsJumpHelper::onQueryStart)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(NewsJumpHelper::onQueryEnd)
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(EnApp.getInstance().getAppComponent().rxErrorHandler()) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> newDetailDataBaseResult) {
                        // Results that are null or report failure are dropped without a toast.
                        if (newDetailDataBaseResult != null && newDetailDataBaseResult.isSuccess()) {
                            NewDetailData detailData = newDetailDataBaseResult.getData();
                            if (detailData != null) {
                                NewsData newsData = NewsDataTool.getNewsDataByDetail(detailData, "");
                                // The fetched detail goes through the full dispatcher, so it is
                                // saved, credited with integral and routed like a tapped item,
                                // with no param.
                                NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Passes the whole item as a Parcelable to the news fragment host screen, without any flags or
     * routing by type.
     */
    public void openNewsFragment(Context context, NewsData newsData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsData", newsData);
        Intent intent = new Intent();
        intent.setClass(context, NewsFragmentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
