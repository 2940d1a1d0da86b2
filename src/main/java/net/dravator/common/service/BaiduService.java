package net.dravator.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import callback.AdListener;
import callback.AuthHelper;

/**
 * ARouter provider grouping SDK init, launch page, ad display and auth flows behind one interface.
 */
public interface BaiduService extends IProvider {

    /**
     * 初始化百度sdk
     */
    void initSdk();

    /**
     * 启动页
     */
    void launchPage(Activity activity, int adContainer);

    void showAd(Activity activity, AdListener adListener);

    void startAuth(Activity context, AuthHelper.Callback callback);

    /**
     * onResume and onPause take no arguments, so they carry no activity reference.
     */
    void onResume();

    void onPause();
}
