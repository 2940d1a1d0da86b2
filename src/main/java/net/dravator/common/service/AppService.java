/*
 * ARouter provider contract that passes a jump path to an implementation for handling.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppService extends IProvider {

    /**
     * 处理跳转地址
     */
    void handleUri(String path);
}
