/*
 * Hands out one shared instance whose query reads the gray-mode flag from shared preferences on
 * every call. It answers false while no application is set in AppContext.
 */
package settings;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.AppContext;

/**
 * 应用级显示设置：灰色模式（哀悼日等）开关存于 {@link #KEY_GRAY_MODE}，默认关闭
 */
public class AppSettings {

    public static final String KEY_GRAY_MODE = "KEY_GRAY_MODE";

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public boolean isGrayModeEnabled() {
        return AppContext.getApplication() != null
                && SharedPrefUtils.getBoolean(AppContext.getApplication(), KEY_GRAY_MODE, false);
    }
}
