/*
 * Fetches the app-wide settings through the AppConfigService that the inherited IntegrationManager
 * hands out, and passes each server call's Observable straight back to the presenter. No state is
 * kept beyond the manager and the injected helpers. onDestroy drops all of them, so neither
 * request may be made afterwards.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.AppConfigService;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentConfigResult;
import app.contract.CommentConfigContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for the app-wide settings the main screen loads: the global (comment) config and the init call.
 */
@FragmentScope
public class CommentModel extends com.dravator.xinhuasdk.mvp.BaseModel implements CommentConfigContract.CommentConfigModel {

    private Gson gson;
    private Application application;

    @Inject
    public CommentModel(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<CommentConfigResult>> getCommentConfig() {
        // Takes no argument, so the global config request is the same on each call.
        return integrationManager.obtainService(AppConfigService.class).getGlobalConfig();
    }

    /**
     * The data is encoded; it is decoded with initParam.sign.
     */
    @Override
    public Observable<BaseResult<String>> initComment(InitParam initParam) {
        // initParam goes to the service as given; nothing is filled in or checked here.
        return integrationManager.obtainService(AppConfigService.class).initApp(initParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
