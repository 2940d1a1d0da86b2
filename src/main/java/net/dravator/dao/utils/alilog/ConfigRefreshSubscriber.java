/*
 * Handles the reply of the config fetch that LogProducerHolder starts after a send failure. A
 * successful reply is decoded with the request signature, and its key, secret and token are reset
 * on the same LogProducerConfig the client was built with. Success or error, it clears
 * LogProducerHolder.refreshingConfig so a later failure can start another fetch.
 */
package net.dravator.dao.utils.alilog;

import com.aliyun.sls.android.producer.LogProducerConfig;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ConfigInitResult;
import net.dravator.dao.utils.HttpRequestManager;

class ConfigRefreshSubscriber extends ErrorHandleSubscriber<BaseResult<String>> {


    final LogProducerConfig producerConfig;

    ConfigRefreshSubscriber(RxErrorHandler rxErrorHandler, LogProducerConfig producerConfig) {
        super(rxErrorHandler);
        this.producerConfig = producerConfig;
    }

    @Override
    public void onNext(BaseResult<String> baseResult) {
        if (baseResult != null && baseResult.isSuccess()) {
            ConfigInitResult configInitResult = ConfigInitResult.decode(HttpRequestManager.getInstance().getSign(), baseResult.getData());
            // When the result is unsuccessful or decoding yields null, the credentials stay as
            // they were, but the flag is still cleared below.
            if (configInitResult != null) {
                producerConfig.resetSecurityToken(configInitResult.sls_ali_key,
                        configInitResult.sls_ali_secret,
                        configInitResult.sls_ali_token);
            }
        }
        LogProducerHolder.refreshingConfig = false;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        LogProducerHolder.refreshingConfig = false;
    }
}
