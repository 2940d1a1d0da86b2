package com.dravator.xinhuasdk.mvp;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Base of the presenters. The model and the view are kept under the names the subclasses read
 * (mModel/model, mRootView/mView/rootView/view). The IntegrationManager constructor serves the
 * classes that act as their own model.
 */
public class BasePresenter<M extends IModel, V extends MvpView> implements IPresenter {
    protected M mModel;
    protected M model;
    protected V mRootView;
    protected V mView;
    protected V rootView;
    protected V view;
    protected IntegrationManager integrationManager;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.model = model;
        this.mRootView = rootView;
        this.mView = rootView;
        this.rootView = rootView;
        this.view = rootView;
    }

    public BasePresenter(IntegrationManager integrationManager) {
        this.integrationManager = integrationManager;
    }

    /**
     * Destroys the model and lets go of model, view and manager.
     */
    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.model = null;
        this.mRootView = null;
        this.mView = null;
        this.rootView = null;
        this.view = null;
        this.integrationManager = null;
    }
}
