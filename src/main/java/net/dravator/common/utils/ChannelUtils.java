/*
 * Maps a channel name to a numeric code using a fixed three-entry table. Empty, null and unknown
 * names all get 100000, the same code as google.
 */
package net.dravator.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {

    /**
     * 获取渠道代码编码
     */
    public static int getChannelCode(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return 100000;
        }
        // The table is rebuilt on every call.
        Map<String, Integer> codeMap = new HashMap<>(16);
        codeMap.put("google", 100000);
        codeMap.put("vivo_pre", 100001);
        codeMap.put("en_xinhua_news", 100002);
        if (codeMap.containsKey(channel)) {
            return codeMap.get(channel);
        } else {
            return 100000;
        }
    }
}
