/*
 * ARouter provider contract whose single call asks an implementation to fetch the FCM push token.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FCMService extends IProvider {

    /**
     * 初始化FCM push token
     */
    void fetchToken();
}
