/*
 * ARouter provider contract whose single call asks an implementation to start tracking.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SnowballService extends IProvider {

    void startTracking();
}
