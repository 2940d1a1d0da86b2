/*
 * Sends user feedback. submitFeedback hands the AddFeedbackParam to UserService.addFeedback and
 * returns that Observable, leaving subscription to the caller. The Gson and Application references
 * are only stored, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.UserService;
import app.contract.FeedbackContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.AddFeedbackParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class FeedbackPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements FeedbackContract.FeedbackModel {

    private Gson gson;
    private Application application;

    @Inject
    public FeedbackPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The base class receives the manager, and submitFeedback later uses it as the inherited
        // integrationManager.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<String>> submitFeedback(AddFeedbackParam addFeedbackParam) {
        // obtainService runs on every call because the service is not cached in a field.
        return integrationManager.obtainService(UserService.class).addFeedback(addFeedbackParam);
    }

    @Override
    public void onDestroy() {
        // Fields are nulled only after the base cleanup has run; nothing else in this class uses
        // them.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
