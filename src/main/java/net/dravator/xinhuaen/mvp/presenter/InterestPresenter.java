/*
 * Drives the first-run interest screen. onStart requests the tag list on the io scheduler and
 * passes it to the view on the main thread, bound to the view's lifecycle. submitInterests turns
 * the chosen tags into id and tag-name pairs and sends them on the io scheduler. That send is not
 * bound to any lifecycle, and its response is ignored. Both calls route stream errors to the
 * shared RxErrorHandler.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import contract.InterestContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.InterestData;
import net.dravator.xinhuaen.mvp.model.entity.params.AddInterestParam;
import net.dravator.xinhuaen.mvp.model.entity.params.InterestParamData;

/**
 * Loads the interest tags offered at first run and sends the user's choice.
 */
public class InterestPresenter extends BasePresenter<InterestContract.Model, InterestContract.View> {
    private final RxErrorHandler rxErrorHandler;
    private final Application application;

    @Inject
    public InterestPresenter(InterestContract.Model model, InterestContract.View view, RxErrorHandler rxErrorHandler,
                             Application application) {
        super(model, view);
        this.rxErrorHandler = rxErrorHandler;
        this.application = application;
    }

    /** A failed load hands the view null, which shows the error hint. */
    public void onStart() {
        // The subscriber below uses this local copy of the view instead of reading the field
        // again.
        InterestContract.View view = mView;
        mModel.getInterests(new BaseCommParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<InterestData>>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<List<InterestData>> result) {
                        // The view gets null for a failed response. It also gets null for a
                        // successful one whose data is null, so it cannot tell these cases apart.
                        view.showInterests(result.isSuccess() ? result.getData() : null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The RxErrorHandler handles the error first, and then the view is given
                        // null so it can show its error hint.
                        super.onError(t);
                        view.showInterests(null);
                    }
                });
    }

    /** Not bound to the screen, which closes as soon as it has asked. */
    public void submitInterests(List<InterestData> selected) {
        // An empty selection sends an empty interest list. A null selection throws a
        // NullPointerException in the loop before any request is made.
        List<InterestParamData> interests = new ArrayList<>();
        // Only id and tagName are copied from each tag, in selection order.
        for (InterestData data : selected) {
            interests.add(new InterestParamData(data.id, data.tagName));
        }
        // There is no observeOn here, so onNext runs on an io thread. Errors still go to the
        // RxErrorHandler.
        mModel.addInterests(new AddInterestParam(application).interest(interests))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
                    // The response is dropped whatever its code, so a rejected submission is not
                    // reported to the user.
                    @Override
                    public void onNext(BaseResult<String> result) {
                    }
                });
    }
}
