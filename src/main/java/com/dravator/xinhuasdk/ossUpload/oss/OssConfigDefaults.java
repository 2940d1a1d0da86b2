/*
 * Lazily creates one shared OssUploadConfig with a default ClientConfiguration and an object-key
 * rule.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;

import java.io.File;

/**
 * 上传配置的缺省值：默认客户端设置，对象名取“时间戳_文件名”。节点、存储桶与凭证没有缺省值。
 */
public class OssConfigDefaults {

    private static OssUploadConfig defaultConfig;

    public static synchronized OssUploadConfig getDefaultConfig() {
        if (defaultConfig == null) {
            defaultConfig = new OssUploadConfig();
            defaultConfig.setClientConfiguration(new ClientConfiguration());
            // The key is the current milliseconds, "_", and the file name. For example, a.jpg at
            // time 1000 gives "1000_a.jpg". Two files with the same name in the same millisecond
            // get the same key.
            defaultConfig.setObjectKeyProvider(path -> System.currentTimeMillis() + "_" + new File(path).getName());
        }
        return defaultConfig;
    }
}
