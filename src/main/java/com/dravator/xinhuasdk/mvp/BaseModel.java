package com.dravator.xinhuasdk.mvp;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Base of the models: holds the IntegrationManager that hands out the Retrofit services.
 */
public class BaseModel implements IModel {
    protected IntegrationManager integrationManager;

    public BaseModel(IntegrationManager integrationManager) {
        this.integrationManager = integrationManager;
    }

    /**
     * Drops the manager; the model must not be used afterwards.
     */
    @Override
    public void onDestroy() {
        integrationManager = null;
    }
}
