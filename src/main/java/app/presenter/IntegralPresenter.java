/*
 * Supplies the integral-task contract with a single network call. fetchIntegralTasks asks
 * UserService, looked up through the IntegrationManager held by BaseModel, for the task list and
 * returns that observable unchanged. The injected Gson and Application are kept until onDestroy
 * clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import app.contract.IntegralTaskContract;
import app.di.FragmentScope;
import api2.UserService;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.IntegralTaskResult;

@FragmentScope
public class IntegralPresenter extends BaseModel implements IntegralTaskContract.IntegralTaskModel {

    private Gson gson;
    private Application application;

    @Inject
    public IntegralPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<IntegralTaskResult>> fetchIntegralTasks(BaseCommParam baseCommParam) {
        return integrationManager.service(UserService.class).getIntegralTask(baseCommParam);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first; after it, both injected references are set to null.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
