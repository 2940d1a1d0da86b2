package com.dravator.xinhuasdk.utils;

import android.os.Build;

/**
 * <br> ClassName:   DeviceUtils
 * <br> Description: 机型相关的差异处理
 */
public class DeviceUtils {

    /**
     * 推送点击的 extras 是否打包进一个 Bundle 传递：部分厂商系统会丢弃 Intent 上直接放置的
     * Serializable extras，这些机型改为整体放入一个 Bundle。
     */
    public static boolean useBundleExtras() {
        String manufacturer = Build.MANUFACTURER;
        return "Xiaomi".equalsIgnoreCase(manufacturer) || "HUAWEI".equalsIgnoreCase(manufacturer)
                || "HONOR".equalsIgnoreCase(manufacturer);
    }
}
