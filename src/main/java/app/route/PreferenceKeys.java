/*
 * Gathers the string keys used for stored app preferences, together with a few credential fields
 * and two mode numbers. A stored value is found only by its exact key string, so changing a string
 * here, rather than the field name, leaves data saved under the old key unread. Many fields are
 * not final, so any code can reassign them at runtime, and every later reader sees the new value.
 */
package app.route;

/**
 * SharedPreferences Keys
 */
public class PreferenceKeys {
    //评论引导的版本号
    public static String PINLUN_VERSION_KEY = "versionforpinlunyindao";
    //是否第一次运行
    public static String FIRST_RUN_KEY = "first_run";
    //上次启动时间
    public static String LAUNCH_TIME_KEY = "launch_time";
    //用户是否点击评论
    public static String APPRAISE_CLICK_KEY = "APPRAISE_CLICK";
    //用户分享点击的记录
    public static String SHARE_CLICK_KEY = "Share_click";
    //用户分享成功的记录
    public static String SHARE_SUCCEED_KEY = "Share_succeed";
    //用户位置信息
    public static String LOCATION_INFO_KEY = "key_location_info";
    //初始化数据
    public static final String INIT_DATA_KEY = "KEY_INIT_DATA";
    //用户信息
    public static final String USER_INFO_KEY = "KEY_USER_INFO";
    //是否显示等级向导页
    public static final String SHOW_LEVEL_DIALOG_KEY = "KEY_SHOW_LEVEL_DIALOG";
    //广告结果
    public static final String ADVERT_RESULT_KEY = "KEY_ADVERT_RESULT";
    //无登录下保存的文章
    public static final String SAVE_BOOKMARK_NO_LOGIN_KEY = "KEY_SAVE_BOOKMARK_NO_LOGIN";
    /**
     * These are the only int constants here, with distinct values 1 and 2, so callers can tell the
     * two modes apart by equality.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    /** 记录更新邮箱 */
    public static final String UPDATE_EMAIL_KEY = "KEY_UPDATE_EMAIL";
    /** 记录最后登录邮箱 */
    public static final String LOGIN_EMAIL_KEY = "KEY_LOGIN_EMAIL";
    /***
     * 账号SALT
     */
    public static final String SALT_VALUE = "YOUR_SALT";
    /**
     * These four are mutable statics, so code can assign real values at startup before anything
     * reads them.
     */
    public static String APP_KEY_ID = "YOUR_APP_KEY_ID";
    public static String APP_KEY_SECRET = "YOUR_APP_KEY_SECRET";
    public static String APP_TOKEN_SECRET = "YOUR_APP_TOKEN_SECRET";
    public static String APP_SIGN_KEY = "YOUR_APP_SIGN_KEY";
    //设置字体
    public static String FONT_SIZE_KEY = "font_size";
    /**
     * This is a separate key from font_size, so the two sizes are stored and read independently.
     */
    public static String FONT_SIZE_FOLD_KEY = "font_size_fold";
    //应用是否第一次使用
    public static String FIRST_LAUNCH_KEY = "firstLaunch";
    //高德地图
    public static String GAODE_MAP_KEY = "gaodemap_key";
    //语音转换
    public static String BAIDU_STT_ID_KEY = "stt_baidu_id";
    public static String BAIDU_STT_KEY_KEY = "stt_baidu_key";
    public static String BAIDU_STT_SECRET_KEY = "stt_baidu_secret";
    //微信
    public static String WECHAT_ID_KEY = "third_wechat_id";
    public static String WECHAT_SECRET_KEY = "third_wechat_secret";
    //频道和栏目的增加和移除
    public static String COLUMN_ADD_KEY = "column_add";
    /**
     * This string differs from column_add, so the two column records never overwrite each other.
     */
    public static String COLUMN_MY_KEY = "column_my";
    public static String UTDID_KEY = "SP_UTDID";
    //我的搜索记录
    public static final String SEARCH_RECORD_KEY = "search_record";
    public static final String GETUI_CLIENT_ID_KEY = "gettui_client_id";
    //隐私声明
    public static final String PRIVACY_AGREE_KEY = "privacyAgree";
    //是否显示评论引导弹窗
    public static String SHOW_GUIDE_DIALOG_KEY = "showyindaodialog";
    //评论插件显示或隐藏
    public static String IS_PINLUN_KEY = "ispinlun";
}
