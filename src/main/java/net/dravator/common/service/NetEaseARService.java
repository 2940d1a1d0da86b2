/*
 * ARouter provider contract whose single call asks an implementation to open the capture page.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NetEaseARService extends IProvider {

    /**
     * 启动拍摄页
     */
    void startAr();
}
