/*
 * Holds the model and view for a screen using PlaceholderContract and starts no requests of its
 * own. It takes the injected handler, application and config at construction, and in onDestroy it
 * runs the base cleanup before nulling them.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.PlaceholderContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@FragmentScope
public class SettingsPresenter extends BasePresenter<PlaceholderContract.PlaceholderModel, PlaceholderContract.PlaceholderView> {
    private Application application;
    private RxErrorHandler errorHandler;
    private ConfigModule sdkConfig;

    @Inject
    public SettingsPresenter(PlaceholderContract.PlaceholderModel model, PlaceholderContract.PlaceholderView rootView, RxErrorHandler handler, Application application, ConfigModule sdkConfig) {
        // model and view are handed to BasePresenter; only the remaining three are kept in this
        // class.
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }
}
