/*
 * Keeps one process-wide LogProducerClient and reacts to its send results. obtainClient builds the
 * client lazily from a non-null config, and every send result is passed to handleSendResult
 * together with that same config. An unauthorized or invalid-parameters result starts one SDK
 * config fetch, guarded by refreshingConfig. Its ConfigRefreshSubscriber then resets credentials
 * on that config object and clears the flag.
 */
package net.dravator.dao.utils.alilog;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import api2.AppConfigService;

import com.dravator.xinhuasdk.base.ComponentProvider;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.params.QuerySdkConfigParam;

public class LogProducerHolder {

    private static LogProducerClient client;
    /**
     * Set to true when a fetch starts and cleared by ConfigRefreshSubscriber on success or error;
     * while it is true, further failures start no new fetch.
     */
    static boolean refreshingConfig;

    public static LogProducerClient obtainClient(LogProducerConfig config) {
        // If construction throws, the exception is printed and client stays null, so this call
        // returns null and the next call tries again.
        if(client == null && config != null) {
            try {
                // The callback captures the config used to build the client, so a later credential
                // reset updates the object the client itself holds.
                client = new LogProducerClient(config, (code, reqId, errorMessage, logBytes, compressedBytes) -> {
                    handleSendResult(config, code, reqId, errorMessage, logBytes, compressedBytes);
                });
            } catch (LogProducerException e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    private static void onSubscribeStart(Disposable disposable) throws Exception {

    }

    private static void onSubscribeEnd() throws Exception {
    }

    private static void handleSendResult(LogProducerConfig config, int code, String reqId, String errorMessage,
                                         int logBytes, int compressedBytes) {
        LogProducerResult result = LogProducerResult.fromInt(code);
        // 鉴权失败或参数无效时重新拉取配置并重置token
        if ((LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result
                || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result) && !refreshingConfig) {
            // The flag is set before the request is built, so send results arriving in the
            // meantime see a fetch already in progress.
            refreshingConfig = true;
            ((ComponentProvider) AppContext.getApplication()).getAppComponent().repositoryManager()
                    .obtainRetrofitService(AppConfigService.class)
                    .getSdkConfig(
                            new QuerySdkConfigParam())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> onSubscribeStart(disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> onSubscribeEnd())
                    .subscribe(new ConfigRefreshSubscriber(
                            ((ComponentProvider) AppContext.getApplication()).getAppComponent().rxErrorHandler(),
                            config));
        }
    }
}
