package app.route;

/**
 * Event name strings. EVENT_SHUTDOWN and EVENT_APP_SHUTDOWN both hold "shutdown", so events sent
 * under either cannot be told apart by name. Changing a value also starts a new event name.
 */
public interface TrackEvents {
    //程序启动
    String EVENT_APP_LAUNCH = "applaunch";
    //记录系统关闭
    String EVENT_SHUTDOWN = "shutdown";
    //栏目点击
    String EVENT_CHANNEL = "channel";
    //视频列表点击
    String EVENT_VIDEO_LIST = "videoList";
    //音频列表点击
    String EVENT_AUDIO_LIST = "audioList";
    //评论点击
    String EVENT_COMMENT = "comment";
    //收藏点击
    String EVENT_COLLECT = "collect";
    //取消收藏点击
    String EVENT_COLLECT_CANCEL = "collect_cancel";
    //赞操作
    String EVENT_LIKE = "like";
    //取消赞操作
    String EVENT_LIKE_CANCEL = "like_cancel";
    //分享
    String EVENT_SHARE = "share";
    //数据采集
    //页面进入
    String EVENT_TIME_ENTER = "timeEnter";
    //页面跳出
    String EVENT_TIME_LEAVE = "timeLeave";
    //结束
    String EVENT_APP_SHUTDOWN = "shutdown";
    //浏览资讯
    String EVENT_NEWS = "news";
    //文章曝光
    String EVENT_EXPOSURE = "exposure";
    //栏目停留
    String EVENT_CHANNEL_KEEP = "channelKeep";
    //点击推送消息
    String EVENT_PUSH_CLICK = "pushClick";
    //分享页面打开app
    String EVENT_SHARE_PAGE_OPEN_APP = "sharePageOpenApp";
    //停留
    String EVENT_KEEP = "keep";
    //直播页面停留
    String EVENT_LIVE_KEEP = "liveKeep";
    //阅读完成
    String EVENT_FINISH_READ = "finishRead";
}
