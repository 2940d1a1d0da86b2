/*
 * Builds analytics events for the app and hands them to a log producer client. Each public log
 * method checks its required ids and gets the shared client through getClient, which goes through
 * LogProducerHolder; if no client is available, the event is silently dropped. It then fills a Log
 * in a fixed order: common fields from putBaseContent, optional showType and contentType from
 * putShowContent, then event-specific keys. Finally it queues the Log with addLog and the flag
 * from getSendFlag. Some reporters chain: logNews and logNewsPlayed also emit a keep or liveKeep
 * event from their enter and leave times, and logExposureNews recurses into attached theme lists.
 */
package net.dravator.dao.utils.alilog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import annotations.ClientOwned;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.dao.model.entity.news.AliLogParamUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.push.PushItem;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.xinhuaen.app.InitServices;

import timber.log.Timber;

/**
 * 阿里日志上报
 * <p>
 * 公共参数
 * clientVer 客户端版本号
 * clientLable 客户端标示
 * userId 后台用户ID
 * appChannel 渠道号
 * <p>
 * 日志参数: 小写字母开头，多个词及首字母大写
 */

public class AliLogReporter {

    /**
     * Created lazily by getCommParam and shared by every event; putBaseContent reads clientLable,
     * userId and clientVer from it on each call, so values set on it later only show up in later
     * events.
     */
    private static BaseCommParam commParam;
    /**
     * app 进入时间
     */
    public static String appEnterTime = "";
    /**
     * Read by getSendFlag, which turns it into the second argument of every addLog call: 1 while
     * true, 0 while false.
     */
    private static boolean logEnabled = true;


    /**
     * 记录分享
     *
     * @param newsId      文章id
     * @param timeShare   分享点击时间
     * @param timeSuccess 回调结束时间
     * @param method      分享平台名称
     */
    public static void logShare(long newsId, @NonNull String timeShare,
                                @NonNull String timeMethod, @NonNull String timeSuccess, @NonNull String method,
                                int showType, int newsType) {
        // An id of 0 is treated as missing, so the share is not reported at all; most news-scoped
        // reporters below use the same guard.
        if (newsId == 0) {
            return;
        }
        // Events are dropped rather than buffered when no client can be obtained, for example
        // while no producer config exists yet.
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        // putBaseContent runs first on each Log so every event carries its action and the common
        // client fields before its own keys.
        putBaseContent(log, "share");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timeShare", timeShare);
        log.putContent("timeMethod", timeMethod);
        log.putContent("timeSuccess", timeSuccess);
        log.putContent("method", method);
        client.addLog(log, getSendFlag());
    }

    /**
     * 记录分享页打开app
     *
     * @param newsId      文章id
     * @param columnId    栏目id
     * @param columnType  栏目类型
     */
    public static void logSharePageOpen(long newsId, int showType, int newsType,
                                        long columnId, int columnType) {
        // Unlike logShare there is no newsId guard here, so an id of 0 is still reported as "0".
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "sharePageOpenApp");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));

        client.addLog(log, getSendFlag());
    }

    /**
     * 异常退出
     *
     * @param exceptionMsg 退出信息
     */
    public static void logShutdown(@NonNull String exceptionMsg) {
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "shutdown");
        // The time is taken by TimeFormatUtils at the moment of this call, not supplied by the
        // caller.
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());
        log.putContent("reason", exceptionMsg);

        client.addLog(log, getSendFlag());
    }


    public static void logVideoList(long newsId, @NonNull String timePlay, @NonNull String timeStop, float schedule,
                                    int showType, int contentType, long columnId, int columnType, int source,
                                    long actionTime, long playTimes, long playDuration, String playUrl) {
        // Both the id and the action timestamp must be non-zero; a playback without an actionTime
        // is skipped entirely.
        if (newsId == 0 || actionTime == 0) {
            return;
        }
        //显示类型-107按3008上报
        showType = showType == -107 ? 3008 : showType;
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "videoList");
        // showType has already been remapped above, so -107 is sent as 3008 while every other
        // value passes through unchanged.
        putShowContent(log, showType, contentType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timePlay", timePlay);
        log.putContent("timeStop", timeStop);
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        // The same formatted progress goes under both schedule and playSchedule, e.g. 0.987f
        // becomes "0.99" for each key.
        log.putContent("schedule", formatSchedule(schedule));//文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
        log.putContent("playSchedule", formatSchedule(schedule));//文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
        log.putContent("source", String.valueOf(source));//曝光来源
        log.putContent("actionTime", String.valueOf(actionTime));
        log.putContent("playTimes", String.valueOf(playTimes));
        log.putContent("playDuration", String.valueOf(playDuration));//播放时长
        // url and md5 are always present: a null or empty playUrl writes empty strings for both
        // instead of leaving the keys out, and FileNameUtils.getMd5 runs only for a non-empty URL.
        if (!TextUtils.isEmpty(playUrl)) {
            log.putContent("url", playUrl);
            log.putContent("md5", FileNameUtils.getMd5(playUrl));
        } else {
            log.putContent("url", "");
            log.putContent("md5", "");
        }
        client.addLog(log, getSendFlag());
    }

    /**
     * Returns whole seconds between two "yyyy-MM-dd HH:mm:ss" strings; e.g. an enter time of
     * 10:00:00 and a leave time of 10:01:30 on the same day give 90. Empty input, an unparsable
     * string or a leave time earlier than the enter time all give 0, so callers never receive a
     * negative value.
     */
    private static long calculateStayDuration(@NonNull String timeEnter, @NonNull String timeLeave) {
        if (TextUtils.isEmpty(timeEnter) || TextUtils.isEmpty(timeLeave)) {
            return 0L;
        }
        try {
            // A new formatter is built on every call; SimpleDateFormat keeps mutable parse state,
            // so one instance is not shared between calls here.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date enterTime = sdf.parse(timeEnter);
            Date leaveTime = sdf.parse(timeLeave);
            if (enterTime == null || leaveTime == null) {
                return 0L;
            }
            // Long division truncates, so a gap of 1.9 seconds counts as 1.
            long duration = (leaveTime.getTime() - enterTime.getTime()) / 1000;
            return Math.max(duration, 0L);
        } catch (Exception e) {
            Timber.e(e, "calculateNewsDetailKeepDuration failed");
            return 0L;
        }
    }

    /**
     * 格式化进度
     */
    public static String formatSchedule(float schedule) {
        // Clamps progress into three shapes: zero or negative gives "0", one or more gives "1.0",
        // anything between is rounded to two decimals, e.g. 0.5 gives "0.50" and 0.987 gives
        // "0.99". A NaN fails both comparisons and falls through to the formatter.
        if (schedule <= 0) {
            return "0";
        } else if (schedule >= 1) {
            return "1.0";
        } else {
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            return String.format(Locale.US, "%.2f", schedule);
        }
    }

    /**
     * Writes the fields every event shares: the action name, clientLable, userId as text and
     * clientVer from getCommParam, plus appChannel, which is looked up from the application
     * context on every call. A null log is ignored.
     */
    private static void putBaseContent(Log log, String action) {
        if (log == null) {
            return;
        }
        Timber.tag("hwj").d("event: " + action);
        log.putContent("action", action);
        log.putContent("clientLable", getCommParam().clientLable);
        log.putContent("userId", String.valueOf(getCommParam().userId));
        log.putContent("clientVer", getCommParam().clientVer);
        String cid = ChannelUtils2.getUmengChannel(AppContext.getApplication());
        log.putContent("appChannel", cid);
    }

    /**
     * newsType is stored under the key contentType, so callers passing either a contentType or a
     * newsType fill the same field.
     */
    private static void putShowContent(Log log, int showType, int newsType) {
        if (log == null) {
            return;
        }
        log.putContent("showType", String.valueOf(showType));
        log.putContent("contentType", String.valueOf(newsType));
    }

    /**
     * Lazily creates one shared BaseCommParam; callers can fill its fields through the returned
     * reference before events are logged.
     */
    public static BaseCommParam getCommParam() {
        if (commParam == null) {
            commParam = new BaseCommParam();
        }
        return commParam;
    }

    public static int getSendFlag() {
        if (logEnabled) {
            return 1;
        }

        return 0;
    }

    /**
     * Collapses any int into "1" or "0": every positive value, e.g. 2, becomes "1", and zero or
     * any negative value becomes "0".
     */
    public static String toFlagString(int flag) {
        if (flag > 0) {
            return String.valueOf(1);
        } else {
            return String.valueOf(0);
        }
    }


    /**
     * 记录app启动
     */
    public static void logAppLaunch() {
        // appEnterTime is assigned outside this class; while it is still empty nothing is sent. It
        // is not cleared after sending, so a later call reports the same enter time with a newer
        // leave time.
        if (TextUtils.isEmpty(appEnterTime)) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "applaunch");
        log.putContent("timeEnter", appEnterTime);//进入app时间
        // timeLeave is the time of this call, so the pair spans from the stored entry time to the
        // moment of reporting.
        log.putContent("timeLeave", TimeFormatUtils.getCurrentDateTimeChina());
        client.addLog(log, getSendFlag());
    }


    public static void logAudioList(long newsId, @NonNull String timePlay, @NonNull String timeStop, float schedule,
                                    int showType, int contentType, long columnId, int columnType, int source,
                                    long actionTime, long playTimes, long playDuration, String playUrl) {
        // Same rules as logVideoList: a zero id or zero actionTime skips the event, a showType of
        // -107 is sent as 3008, and url and md5 are always written; only the action name differs.
        if (newsId == 0 || actionTime == 0) {
            return;
        }

        //显示类型-107按3008上报
        showType = showType == -107 ? 3008 : showType;
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "audioList");
        putShowContent(log, showType, contentType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timePlay", timePlay);
        log.putContent("timeStop", timeStop);
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        log.putContent("schedule", formatSchedule(schedule));//文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
        log.putContent("playSchedule", formatSchedule(schedule));//文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
        log.putContent("source", String.valueOf(source));//曝光来源
        log.putContent("actionTime", String.valueOf(actionTime));
        log.putContent("playTimes", String.valueOf(playTimes));
        log.putContent("playDuration", String.valueOf(playDuration));
        if (!TextUtils.isEmpty(playUrl)) {
            log.putContent("url", playUrl);
            log.putContent("md5", FileNameUtils.getMd5(playUrl));
        } else {
            log.putContent("url", "");
            log.putContent("md5", "");
        }
        client.addLog(log, getSendFlag());
    }

    /**
     * 记录频道切换
     *
     * @param channelId  频道id
     */
    public static void logChannel(long channelId, int columnType) {

        // No id guard, so a channelId of 0 is still reported.
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "channel");
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());
        log.putContent("channelId", String.valueOf(channelId));
        log.putContent("columnType", String.valueOf(columnType));

        client.addLog(log, getSendFlag());
    }

    /**
     * 记录栏目停留
     */
    public static void logChannelKeep(long columnId, int columnType, long duration) {
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "channelKeep");
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());
        // The columnId argument is written under the key channelId, the same key logChannel uses.
        log.putContent("channelId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        // duration is written exactly as given, with no check, so zero or negative values are
        // reported too.
        log.putContent("duration", String.valueOf(duration));
        client.addLog(log, getSendFlag());
    }

    /**
     * 记录收藏
     * newsId 收藏文章id
     */
    public static void logCollect(long newsId, int showType, int newsType) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "collect");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());

        client.addLog(log, getSendFlag());
    }

    /**
     * 记录取消收藏
     * newsId 取消收藏文章id
     */
    public static void logCollectCancel(long newsId, int showType, int newsType) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        // The action name uses an underscore, as like_cancel does, unlike the camel-case names of
        // the other events.
        putBaseContent(log, "collect_cancel");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());

        client.addLog(log, getSendFlag());
    }

    /**
     * 记录评论
     * newsId 评论文章id
     * commentId 评论id
     */
    public static void logComment(long newsId, long commentId, int showType, int newsType) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "comment");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        // commentId is not checked, so 0 is sent as "0".
        log.putContent("commentId", String.valueOf(commentId));
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());

        client.addLog(log, getSendFlag());
    }

    /**
     * 记录单条新闻曝光
     *
     * @param source     曝光来源
     */
    private static void logExposure(long newsId, @NonNull long columnId, @NonNull int columnType,
                                    int showType, int newsType, @NonNull int source) {
        // Private; in this class it is reached only through logExposureNews, which takes ids and
        // types from the NewsData getters and maps sourceTag to an int through
        // AliLogParamUtils.getSource.
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "exposure");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        // actionTime is the call time in epoch milliseconds, not a value from the caller.
        log.putContent("actionTime", String.valueOf(System.currentTimeMillis()));
        log.putContent("source", String.valueOf(source));
        client.addLog(log, getSendFlag());
    }


    /**
     * 允许外部传入一组数据，来批量处理
     */
    public static void logExposureList(List<NewsData> newsDataList, String sourceTag) {
        // A null or empty list is a no-op, which also ends the recursion from logExposureNews when
        // an item has no theme news.
        if (newsDataList == null || newsDataList.isEmpty()) {
            return;
        }
        // Items are reported in list order, and each may add further exposures for its own theme
        // list before the next item.
        for (NewsData newsData : newsDataList) {
            logExposureNews(newsData, sourceTag);
        }
    }

    /**
     * 记录单条新闻曝光
     */
    public static void logExposureNews(NewsData newsData, String sourceTag) {
        if (newsData == null) {
            return;
        }
        // An item whose getIdSafe returns 0 is dropped inside logExposure, but its theme news list
        // is still walked by the following call.
        logExposure(newsData.getIdSafe(), newsData.getColumnIdSafe(), newsData.getColumnTypeSafe(),
                newsData.getShowTypeSafe(), newsData.getContentTypeSafe(), AliLogParamUtils.getSource(sourceTag));
        //同时记录附带的专题新闻列表
        logExposureList(newsData.getLocalThemeNewsList(),sourceTag);
    }

    /**
     * 上报重要事件-阅读完成
     *
     * @param newsId      文章id
     * @param timeEnter   点击时间
     * @param timeLeave   返回时间
     * @param timePlay    播放开始时间
     * @param timeStop    停止播放时间
     * @param videoPlay   是否点击播放视频(1:播放视频  0:没有播放视频)
     * @param schedule    文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
     * @param newsLoad    是否从详情请求：1-是 0-否
     * @param newsType    文章类型
     * @param source      曝光来源
     * @param columnId    栏目id
     * @param columnType  栏目类型
     */
    public static void logFinishRead(long newsId, @NonNull String timeEnter, @NonNull String timeLeave,
                                     @NonNull String timePlay, @NonNull String timeStop, int videoPlay, float schedule,
                                     int newsLoad, int showType, int newsType, long columnId, int columnType, int source) {
        if (newsId == 0) {
            return;
        }
        // A showType of -107 is sent as 3008, as in the playback reporters.
        showType = showType == -107 ? 3008 : showType;
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "finishRead");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timeEnter", timeEnter);
        log.putContent("timeLeave", timeLeave);
        log.putContent("timePlay", timePlay);
        log.putContent("timeStop", timeStop);
        // videoPlay and newsLoad pass through toFlagString, so any positive value is reported as
        // "1".
        log.putContent("videoPlay", toFlagString(videoPlay));
        log.putContent("schedule", formatSchedule(schedule));
        log.putContent("newsLoad", toFlagString(newsLoad));
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        log.putContent("actionTime", String.valueOf(System.currentTimeMillis()));
        log.putContent("source", String.valueOf(source));
        client.addLog(log, getSendFlag());
    }

    /**
     * 记录点赞
     * newsId   点赞文章id
     * commentId   评论文章id
     */
    public static void logLike(long newsId, long commentId, int showType, int newsType) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "like");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("commentId", String.valueOf(commentId));
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());
        client.addLog(log, getSendFlag());
    }


    /**
     * 记录取消点赞
     * newsId   取消点赞文章id
     * commentId   评论文章id
     */
    public static void logLikeCancel(long newsId, long commentId, int showType, int newsType) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "like_cancel");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("commentId", String.valueOf(commentId));
        log.putContent("time", TimeFormatUtils.getCurrentDateTimeChina());
        client.addLog(log, getSendFlag());
    }


    /**
     * 记录直播停留时长
     */
    public static void logLiveKeep(long newsId, String timeEnter, String timeLeave) {
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }

        // Seconds between the two times, or 0 when either is empty, unparsable or out of order.
        long duration = calculateStayDuration(timeEnter, timeLeave);
        Log log = new Log();

        // Unlike logKeep, a zero duration is still sent here, for example when either time string
        // was empty.
        putBaseContent(log, "liveKeep");
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("duration", String.valueOf(duration));
        log.putContent("actionTime", String.valueOf(System.currentTimeMillis()));
        client.addLog(log, getSendFlag());
    }

    public static void logKeep(long newsId, long duration) {
        // A zero or negative duration is dropped, so a stay whose times could not be parsed
        // produces no keep event.
        if (newsId == 0 || duration <= 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "keep");
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("duration", String.valueOf(duration));
        log.putContent("actionTime", String.valueOf(System.currentTimeMillis()));
        client.addLog(log, getSendFlag());
    }


    /**
     * 上报重要事件-新闻详情播放完成
     *
     * @param newsId      文章id
     * @param timeEnter   点击时间
     * @param timeLeave   返回时间
     * @param timePlay    播放开始时间
     * @param timeStop    停止播放时间
     * @param videoPlay   是否点击播放视频(1:播放视频  0:没有播放视频)
     * @param schedule    文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
     * @param newsLoad    是否从详情请求(1:从详情请求数据 0:从本地获取)
     * @param newsType    文章类型
     * @param source      曝光来源
     * @param columnId    栏目id
     * @param columnType  栏目类型
     */
    public static void logNews(long newsId, @NonNull String timeEnter, @NonNull String timeLeave,
                               @NonNull String timePlay, @NonNull String timeStop, int videoPlay, float schedule,
                               int newsLoad, int showType, int newsType, long columnId, int columnType, int source) {
        if (newsId == 0) {
            return;
        }

        // A showType of -107 is sent as 3008.
        showType = showType == -107 ? 3008 : showType;
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "news");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timeEnter", timeEnter);
        log.putContent("timeLeave", timeLeave);
        log.putContent("timePlay", timePlay);
        log.putContent("timeStop", timeStop);
        log.putContent("videoPlay", toFlagString(videoPlay));
        log.putContent("schedule", formatSchedule(schedule));//可以传入1,0.98,0.64
        log.putContent("newsLoad", toFlagString(newsLoad));
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        log.putContent("actionTime", String.valueOf(System.currentTimeMillis()));
        log.putContent("source", String.valueOf(source));
        client.addLog(log, getSendFlag());
        // After the news event is queued, a keep event follows with the stay in seconds between
        // timeEnter and timeLeave; logKeep skips it when that is 0.
        long keepDuration = calculateStayDuration(timeEnter, timeLeave);
        logKeep(newsId, keepDuration);
    }


    /**
     * 上报重要事件-新闻详情播放完成
     *
     * @param newsId      文章id
     * @param timeEnter   点击时间
     * @param timeLeave   返回时间
     * @param timePlay    播放开始时间
     * @param timeStop    停止播放时间
     * @param videoPlay   是否点击播放视频(1:播放视频  0:没有播放视频)
     * @param schedule    文章播放进度，播放完为1.0，其他为小数后两位数，默认值为0
     * @param newsLoad    是否从详情请求(1:从详情请求数据 0:从本地获取)
     * @param newsType    文章类型
     * @param columnId    栏目id
     * @param columnType  栏目类型
     * @param playTimes   播放次数
     * @param playDuration 播放时长
     */
    public static void logNewsPlayed(long newsId, @NonNull String timeEnter, @NonNull String timeLeave,
                                     @NonNull String timePlay, @NonNull String timeStop,
                                     int videoPlay, float schedule, int newsLoad, int showType, int newsType,
                                     long columnId, int columnType, long playTimes, long playDuration) {
        // Sends the same news action as logNews but with playTimes and playDuration instead of
        // actionTime and source, and without remapping showType.
        if (newsId == 0) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "news");
        putShowContent(log, showType, newsType);
        log.putContent("newsId", String.valueOf(newsId));
        log.putContent("timeEnter", timeEnter);
        log.putContent("timeLeave", timeLeave);
        log.putContent("timePlay", timePlay);
        log.putContent("timeStop", timeStop);
        log.putContent("videoPlay", toFlagString(videoPlay));
        log.putContent("schedule", formatSchedule(schedule));//可以传入1,0.98,0.64
        log.putContent("newsLoad", toFlagString(newsLoad));
        log.putContent("columnId", String.valueOf(columnId));
        log.putContent("columnType", String.valueOf(columnType));
        log.putContent("playTimes", String.valueOf(playTimes));
        log.putContent("playDuration", String.valueOf(playDuration));
        client.addLog(log, getSendFlag());

        // newsType 1106 goes to logLiveKeep, which sends even a zero stay; every other type goes
        // through logKeep, which drops it.
        if (newsType == 1106) { //当类型为直播时：
            logLiveKeep(newsId, timeEnter, timeLeave);
        } else {
            long keepDuration = calculateStayDuration(timeEnter, timeLeave);
            logKeep(newsId, keepDuration);
        }
    }

    /**
     * 通知点击
     */
    public static void logPushClick(PushItem pushItem) {
        if (pushItem == null) {
            return;
        }
        LogProducerClient client = getClient();
        if (client == null) {
            return;
        }
        Log log = new Log();
        putBaseContent(log, "pushClick");
        putShowContent(log, pushItem.showType, pushItem.newsType);
        // abs, img, name and region are passed on as they are, with no empty check here.
        log.putContent("abs", pushItem.abs);
        log.putContent("arType", String.valueOf(pushItem.arType));
        log.putContent("badge", String.valueOf(pushItem.badge));
        // docId goes out under newsId, the key the other news events use for the article id.
        log.putContent("newsId", String.valueOf(pushItem.docId));
        log.putContent("img", pushItem.img);
        log.putContent("isSimpleActivity", String.valueOf(pushItem.isSimpleActivity));
        log.putContent("name", pushItem.name);
        log.putContent("pushInfoType", String.valueOf(pushItem.pushInfoType));
        log.putContent("region", pushItem.region);
        client.addLog(log, getSendFlag());
    }

    @ClientOwned
    private static LogProducerClient getClient() {
        // The current config is passed on every call, but LogProducerHolder only uses it while no
        // client exists yet. The first launch builds it in SdkInitManager, later ones in InitServices.
        LogProducerConfig config = SdkInitManager.INSTANCE.getLogProducerConfig();
        // The SdkInitManager config is preferred; InitServices.getProducerConfig() is used only
        // when that is null. The holder returns null when no client exists yet and no config is
        // given.
        LogProducerClient client = LogProducerHolder.obtainClient(config != null ? config : InitServices.getProducerConfig());
        if (client == null) {
            return null;
        }
        return client;
    }

}
