/*
 * Keeps the user's chosen language as a tag in SharedPrefUtils under KEY_LANGUAGE and builds a
 * Context whose resources use it; the shared instance only answers whether a tag is stored.
 */
package com.dravator.xinhuasdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import net.dravator.common.utils.AppContext;

import java.util.Locale;

/**
 * <br> ClassName:   LanguageUtils
 * <br> Description: 应用内语言：用户选定的语言标签（如 "en"）存于 {@link #KEY_LANGUAGE}，
 * 有值时界面按该语言显示，否则跟随系统。
 */
public class LanguageUtils {

    public static final String KEY_LANGUAGE = "KEY_APP_LANGUAGE";

    private static final LanguageUtils INSTANCE = new LanguageUtils();

    public static LanguageUtils getInstance() {
        return INSTANCE;
    }

    public boolean hasCustomLanguage() {
        // False when AppContext has no Application yet, or when the stored tag is missing or
        // empty.
        return AppContext.getApplication() != null && !TextUtils.isEmpty(getLanguageTag(AppContext.getApplication()));
    }

    private static String getLanguageTag(Context context) {
        return SharedPrefUtils.getString(context, KEY_LANGUAGE, "");
    }

    /**
     * 返回按所选语言配置资源的 Context
     */
    public static Context wrapContext(Context context) {
        // wrapContext applies whatever tag is stored and does not check hasCustomLanguage; for a
        // stored "en" the returned context resolves resources from values-en.
        Locale locale = Locale.forLanguageTag(getLanguageTag(context));
        // The configuration is copied so the given context's own configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
