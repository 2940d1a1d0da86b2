/*
 * ARouter provider contract exposing separate init and start calls to an implementation.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppsFlyerService extends IProvider {

    public void init();

    public void start();
}
