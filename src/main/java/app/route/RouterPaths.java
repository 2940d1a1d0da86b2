/*
 * Defines route path strings, each shaped as /group/name, that let callers name a service, a
 * fragment or an activity by path instead of by class.
 */
package app.route;

/**
 * The first segment is a group shared by several entries, such as /app for the application service
 * and three activities. Each path must stay unique, since two targets with one path could not be
 * told apart.
 */
public class RouterPaths {

    //高德地图
    public static final String AMAP_SERVICE = "/amap/service";
    //阿里云服务
    public static final String OSS_SERVICE = "/oss/service";
    //application服务
    public static final String APP_SERVICE = "/app/service";

    //百度AR服务
    public static final String BAIDU_SERVICE = "/baidu/service";
    //网易AR服务
    public static final String NETEASE_SERVICE = "/netease/service";
    //AppsFlyer服务
    public static final String APPSFLYER_SERVICE = "/appsFlyer/service";
    //雪球服务
    public static final String SNOWBALL_SERVICE = "/snowball/service";
    //Firebase消息
    public static final String FCM_SERVICE = "/fcm/service";

    //VR播放Fragment
    public static final String VR_PLAY_FRAGMENT = "/vr/playFragment";

    //setting
    public static final String SETTING_ACTIVITY = "/app/settingActivity";
    //feedback
    public static final String FEEDBACK_ACTIVITY = "/app/feedbackActivity";
    //app wap
    public static final String WAP_ACTIVITY = "/app/WapActivity";

    //百度AR
    public static final String BAIDU_AR_ACTIVITY = "/baidu/BaiDuARActivity";

    //网易AR
    public static final String NETEASE_AR_ACTIVITY = "/netease/ArInSightActivity";

}
