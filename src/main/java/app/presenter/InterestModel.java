/*
 * Fetches the interests a user can pick and sends the picked ones, both through UserService looked
 * up from the integration manager on each call. Its constructor carries no @Inject, so whoever
 * creates it has to pass the manager in.
 */
package app.presenter;

import api2.UserService;

import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import contract.InterestContract;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.InterestData;
import net.dravator.xinhuaen.mvp.model.entity.params.AddInterestParam;

/**
 * Model of the interest choice, over UserService.
 */
public class InterestModel extends BaseModel implements InterestContract.Model {

    public InterestModel(IntegrationManager integrationManager) {
        super(integrationManager);
    }

    @Override
    public Observable<BaseResult<List<InterestData>>> getInterests(BaseCommParam param) {
        return integrationManager.obtainService(UserService.class).getInterests(param);
    }

    @Override
    public Observable<BaseResult<String>> addInterests(AddInterestParam param) {
        // The add call replies with a plain string in the result.
        return integrationManager.obtainService(UserService.class).addInterest(param);
    }
}
