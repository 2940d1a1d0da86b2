/*
 * Carries no data calls of its own. It implements the placeholder contract, passes the integration
 * manager to BaseModel, and keeps the injected Gson and Application. It clears both in onDestroy
 * after the base teardown.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import javax.inject.Inject;

import app.contract.PlaceholderContract;
import app.di.FragmentScope;

@FragmentScope
public class SubscribePresenter extends BaseModel implements PlaceholderContract.PlaceholderModel {

    private Gson gson;
    private Application application;

    @Inject
    public SubscribePresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
