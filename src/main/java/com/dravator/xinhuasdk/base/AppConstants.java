/*
 * String keys shared by the SDK; BUGLY_APPID_KEY is read as manifest meta-data in
 * HBaseApplication.initBugly, the rest key display and push-silence settings.
 */
package com.dravator.xinhuasdk.base;

public class AppConstants {
    public static final String BUGLY_APPID_KEY = "BUGLY_APPID";
    public static final String PACKAGE_SIGNATURES_KEY = "PACKAGE_SIGNATURES";
    /**
     * 详情页面正文图片展示模式
     */
    public static final String PIC_TEXT_MODE_KEY = "KEY_PIC_TEXT_MODE";

    //推送静音模式
    public static final String PUSH_SILENT_MODE_KEY = "KEY_PUSH_SILENT_MODE";
    /**
     * 推送静音开始时间值
     */
    public static final String PUSH_SILENT_BEGIN_HOUR_KEY = "KEY_PUSH_SILENT_BEGIN_HOUR";
    /**
     * 推送静音结束时间值
     */
    public static final String PUSH_SILENT_END_HOUR_KEY = "KEY_PUSH_SILENT_END_HOUR";

}
